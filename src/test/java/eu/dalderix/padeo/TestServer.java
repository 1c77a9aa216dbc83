package eu.dalderix.padeo;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import eu.dalderix.padeo.comm.server.PadeoServiceImpl;
import eu.dalderix.padeo.objects.client.Product;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.JmxConfiguration;
import org.eclipse.jetty.webapp.JndiConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.rules.ExternalResource;

/**
 * The webapp as the README's start runs it: src/main/webapp (with the GWT output of target/padeo
 * when built) unpacked in a run directory, WEB-INF/wix3 pointing at the WiX stand-ins, the JNDI
 * entry of stubs/jetty-env.xml, free ports. Its classes are those of the test class path, so a
 * test shares PadeoContext and Hibernate with the webapp. As a class rule it runs the webapp with
 * data in a new run directory around a test class.
 */
public final class TestServer extends ExternalResource {
  private Server server;
  private Path run;
  private int port;
  private final HttpClient client = HttpClient.newHttpClient();

  @Override
  protected void before() throws Exception {
    // Files.createTempDirectory needs target to exist, as it does under a Maven build; each test
    // class gets its own run directory.
    startIn(Files.createTempDirectory(Paths.get("target"), "run"));
  }

  @Override
  protected void after() {
    try {
      stop();
    } catch (Exception e) {
      // after() cannot throw a checked exception, so a failed stop is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }

  /** Starts the webapp with data in the given run directory (work, webclient, db). */
  public static TestServer start(Path run) throws Exception {
    TestServer started = new TestServer();
    started.startIn(run);
    return started;
  }

  private void startIn(Path run) throws Exception {
    Path webapp = run.resolve("webapp");
    // Deleting first lets a reused run directory get a fresh copy, and keeps createSymbolicLink
    // from failing on an existing wix3 link.
    FileUtils.deleteDirectory(webapp.toFile());
    FileUtils.copyDirectory(Paths.get("src/main/webapp").toFile(), webapp.toFile());
    // The GWT output is optional; without a build, the webapp runs without the compiled client.
    if (Files.isDirectory(Paths.get("target/padeo/padeo"))) {
      FileUtils.copyDirectory(Paths.get("target/padeo/padeo").toFile(), webapp.resolve("padeo").toFile());
    }
    // Needs an OS and a user that may create symbolic links; otherwise start throws.
    Files.createSymbolicLink(webapp.resolve("WEB-INF/wix3"), Paths.get("stubs/wix3").toAbsolutePath());
    port = freePort();
    // Set before server.start() so they are in place while the webapp starts; being JVM-wide, a
    // later start overwrites them.
    System.setProperty("padeo.run", run.toAbsolutePath().toString());
    System.setProperty("padeo.jseRoot", "http://localhost:" + port + "/");
    System.setProperty("padeo.dbPort", Integer.toString(freePort()));

    server = new Server(port);
    WebAppContext context = new WebAppContext(webapp.toAbsolutePath().toString(), "/");
    // Test class path classes win, so the test and the webapp share the same static state.
    context.setParentLoaderPriority(true);
    // A failed webapp startup makes server.start() throw instead of leaving the context
    // unavailable.
    context.setThrowUnavailableOnStartupException(true);
    EnvConfiguration env = new EnvConfiguration();
    // Relative paths such as this one resolve against the working directory, so tests must run
    // from the project root.
    env.setJettyEnvXml(Paths.get("stubs/jetty-env.xml").toUri().toURL());
    // Jetty applies these in list order; env comes before PlusConfiguration so its JNDI entries
    // are read before Plus binds them.
    context.setConfigurations(new Configuration[] {new JmxConfiguration(), new WebAppConfiguration(), new JndiConfiguration(), new WebInfConfiguration(), new WebXmlConfiguration(),
        new MetaInfConfiguration(), new FragmentConfiguration(), env, new PlusConfiguration(),
        new JettyWebXmlConfiguration()});
    server.setHandler(context);
    server.start();
    // Set only after a successful start, so runDir stays null if startup throws.
    this.run = run;
  }

  /** A product created as the console creates it, with its first version 1.0.0. */
  public static Product createProduct(String vendor, String name, boolean patches) {
    Product product = new Product();
    product.setVendorName(vendor);
    product.setProductName(name);
    product.setPatches(patches);
    // Called in the test JVM, not over HTTP, so it needs a started server whose context is shared
    // through the class path.
    return new PadeoServiceImpl().createProduct(product);
  }

  /** Stops the webapp, which runs its listeners' contextDestroyed. */
  public void stop() throws Exception {
    // The run directory and its data are left in place.
    server.stop();
  }

  public Path runDir() {
    return run;
  }

  public String url(String path) {
    return "http://localhost:" + port + path;
  }

  /** GET of a path of the server, answered as text. */
  public HttpResponse<String> get(String path) throws IOException, InterruptedException {
    return client.send(HttpRequest.newBuilder(URI.create(url(path))).build(), HttpResponse.BodyHandlers.ofString());
  }

  /** GET of a path of the server, answered as bytes. */
  public HttpResponse<byte[]> getBytes(String path) throws IOException, InterruptedException {
    return client.send(HttpRequest.newBuilder(URI.create(url(path))).build(), HttpResponse.BodyHandlers.ofByteArray());
  }

  /** POST of a multipart form: pairs of field name and value, a byte[] value sent as a file. */
  public HttpResponse<String> postForm(String path, Object... fields) throws IOException, InterruptedException {
    // The boundary must not occur in any field value, or the body splits wrongly.
    String boundary = "----padeo" + System.nanoTime();
    java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
    // Fields go in pairs; an odd count throws ArrayIndexOutOfBoundsException when the last value
    // is read.
    for (int i = 0; i < fields.length; i += 2) {
      // Strings are encoded in the platform default charset.
      body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"").getBytes());
      if (fields[i + 1] instanceof byte[]) {
        // The file name is the field name plus ".bin", for example "upload" gives "upload.bin".
        body.write(("; filename=\"" + fields[i] + ".bin\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
        body.write((byte[]) fields[i + 1]);
      } else {
        // A value is turned into text by concatenation, so null is sent as "null".
        body.write(("\r\n\r\n" + fields[i + 1]).getBytes());
      }
      body.write("\r\n".getBytes());
    }
    // A closing delimiter ending in "--" ends the multipart body.
    body.write(("--" + boundary + "--\r\n").getBytes());
    HttpRequest request = HttpRequest.newBuilder(URI.create(url(path)))
        .header("Content-Type", "multipart/form-data; boundary=" + boundary)
        .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
    return client.send(request, HttpResponse.BodyHandlers.ofString());
  }

  private static int freePort() throws IOException {
    // Port 0 lets the OS pick a free port, which is read before the socket closes.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
