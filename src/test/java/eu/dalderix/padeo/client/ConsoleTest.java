package eu.dalderix.padeo.client;

import static org.junit.Assert.assertTrue;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.comm.server.PadeoServiceImpl;
import eu.dalderix.padeo.objects.client.Product;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console (the GWT module built by mvn package) opened in headless Chromium lists the products.
 */
public class ConsoleTest {
  private static final Path CHROMIUM = Paths.get("/usr/bin/chromium");

  private static TestServer server;

  @BeforeClass
  public static void start() throws Exception {
    server = TestServer.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  @Test
  public void consoleListsProducts() throws Exception {
    Assume.assumeTrue("Chromium is not installed", Files.isExecutable(CHROMIUM));
    Product product = new Product();
    product.setVendorName("ConsoleVendor");
    product.setProductName("ConsoleProduct");
    product.setPatches(true);
    new PadeoServiceImpl().createProduct(product);

    Path dom = server.runDir().resolve("console.html");
    Process chromium = new ProcessBuilder(CHROMIUM.toString(), "--headless", "--no-sandbox", "--disable-gpu",
        "--disable-quic", "--no-first-run", "--disable-background-networking", "--disable-component-update",
        "--disable-sync", "--user-data-dir=" + Files.createDirectories(server.runDir().resolve("chromium")),
        "--window-size=1280,900", "--virtual-time-budget=15000", "--dump-dom", server.url("/"))
        .redirectOutput(dom.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    if (!chromium.waitFor(120, TimeUnit.SECONDS)) {
      chromium.destroyForcibly();
    }

    String html = new String(Files.readAllBytes(dom), StandardCharsets.UTF_8);
    // the products grid, with the created product in a row
    assertTrue(html, html.contains("x-grid3-col-vendor\">ConsoleVendor<"));
    assertTrue(html, html.contains("x-grid3-col-product\">ConsoleProduct<"));
  }
}
