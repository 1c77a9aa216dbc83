/*
 * Drives the SOAP service through the generated client port. start creates the port once with MTOM
 * enabled, points it at the test server, and adds an outgoing interceptor that records each
 * request's content type in a shared list. The tests cover products and versions, startup modes,
 * the record-not-found fault, MTOM uploads with package generation, WSDL equality, and the
 * generated console client. The port and the list are static and shared by all tests, so the
 * upload test clears the list before the two calls it counts. Tests that need a product create one
 * under their own name.
 */
package eu.dalderix.padeo.ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.comm.server.PadeoUtils;
import eu.dalderix.pdo.ws.Directory;
import eu.dalderix.pdo.ws.File;
import eu.dalderix.pdo.ws.FileUploadParameter;
import eu.dalderix.pdo.ws.PackageGenerationReport;
import eu.dalderix.pdo.ws.Pdo;
import eu.dalderix.pdo.ws.PdoAPI;
import eu.dalderix.pdo.ws.PdoAPI_PdoPort_Client;
import eu.dalderix.pdo.ws.Product;
import eu.dalderix.pdo.ws.RecordNotFoundException_Exception;
import eu.dalderix.pdo.ws.StartupMode;
import eu.dalderix.pdo.ws.Version;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.MTOMFeature;

import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * WebServices published by WebServicesServlet at /ws/padeo, driven through the generated client
 * (new Pdo(), that is the classpath pdo.wsdl, pointed at the test server).
 */
public class WebServicesTest {
  /**
   * As a class rule, the server runs for all tests, and start can read its URL.
   */
  @ClassRule
  public static final TestServer server = new TestServer();
  /**
   * Set once in start and used by every test.
   */
  private static PdoAPI port;
  /** Content types of the requests the client sent. */
  private static final List<String> requestContentTypes = new ArrayList<>();

  @BeforeClass
  public static void start() throws Exception {
    // MTOMFeature sends DataHandler content as binary attachments, which the upload test checks.
    // The request context then replaces the WSDL's address with this server's /ws/padeo.
    port = new Pdo().getPdoPort(new MTOMFeature());
    ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, server.url("/ws/padeo"));
    // The interceptor runs in the WRITE phase of each outgoing message and stores its content
    // type. It never alters the message.
    ClientProxy.getClient(port).getOutInterceptors().add(new AbstractPhaseInterceptor<Message>(Phase.WRITE) {
      @Override
      public void handleMessage(Message message) {
        requestContentTypes.add((String) message.get(Message.CONTENT_TYPE));
      }
    });
  }

  /**
   * The returned product carries one version, which the tests below read as their starting
   * version.
   */
  private static Product createProduct(String name) throws Exception {
    Product product = new Product();
    product.setVendorName("Acme");
    product.setProductName(name);
    product.setPatches(true);
    return port.createProduct(product, true);
  }

  /**
   * Wrapping the file in a DataHandler is what lets MTOM send it as an attachment. The resource
   * upload passes 0 as the version id.
   */
  private static FileUploadParameter upload(int versionId, Path file) {
    FileUploadParameter param = new FileUploadParameter();
    param.setVersionId(versionId);
    param.setFile(new DataHandler(new FileDataSource(file.toFile())));
    return param;
  }

  @Test
  public void productsAndVersions() throws Exception {
    Product product = createProduct("Soap");
    int id = product.getId();
    assertEquals(1, product.getVersions().size());
    assertEquals(id, port.getProductId("Acme", "Soap"));
    assertTrue(port.getProducts().getItem().stream().anyMatch(p -> p.getProductName().equals("Soap")));

    String uuid = UUID.randomUUID().toString();
    // The misc fields and the upgrade UUID are set by two separate calls, then read back together.
    port.updateProduct(id, "one", "two", "three", "four");
    port.updateUpgradeUUID(id, uuid);
    Product read = port.getProduct("Acme", "Soap");
    assertEquals("four", read.getMisc4());
    assertEquals(uuid, read.getUpgradeUUID());
    assertTrue(port.upgradeProductTemplates(id));

    // The new version's minor number must be 1.
    Version minor = port.createVersion(id, 2);
    assertEquals(1, minor.getMinorVersion());
    Version custom = port.createCustomVersion(id, 3, 2, 1);
    port.updateVersion(custom.getId(), "11.7", "from SOAP");
    Version updated = port.getVersion(custom.getId());
    assertEquals("from SOAP", updated.getComment());
    assertEquals("11.7", updated.getWebclientVersions());
    assertTrue(port.deleteVersion(custom.getId()));
    // Two versions remain: the one created with the product and the minor one, since the custom
    // one was deleted.
    assertEquals(2, port.getProduct("Acme", "Soap").getVersions().size());

    assertTrue(port.deleteProduct(id));
    // After deletion, the lookup must throw the fault; returning normally fails the test.
    try {
      port.getProduct("Acme", "Soap");
      fail("deleted product found");
    } catch (RecordNotFoundException_Exception expected) {
      // the fault of an unknown record
    }
  }

  @Test
  public void startupModes() throws Exception {
    int versionId = createProduct("Modes").getVersions().get(0).getId();
    // The "2" variants also take an icon.
    StartupMode first = port.createStartupMode(versionId, 1, "-p first", "First", 0, "http://localhost/");
    StartupMode second = port.createStartupMode2(versionId, 2, "-p second", "Second", 1, "http://localhost/", "second.ico");
    port.updateStartupMode(first.getId(), "-p one", "One", 0, "http://localhost/");
    port.updateStartupMode2(second.getId(), "-p two", "Two", 1, "http://localhost/", "two.ico");
    // The second mode is made default and the first is deleted, so the one mode left must show the
    // updated parameter, the updated icon and the default flag.
    assertTrue(port.setDefaultMode(second.getId()));
    assertTrue(port.deleteStartupMode(first.getId()));

    List<StartupMode> modes = port.getVersion(versionId).getStartupModes();
    assertEquals(1, modes.size());
    assertEquals("-p two", modes.get(0).getParameter());
    assertEquals("two.ico", modes.get(0).getIcon());
    assertTrue(modes.get(0).isDefaultMode());
  }

  @Test
  public void unknownIdsAnswerTheRecordNotFoundFault() throws Exception {
    // Each of the four calls uses an unknown id or name. Only a thrown fault adds to the counter,
    // so 4 proves every call threw. Any other exception escapes and fails the test.
    int faults = 0;
    try {
      port.getVersion(987654);
    } catch (RecordNotFoundException_Exception expected) {
      faults++;
    }
    try {
      port.getDirectory(987654);
    } catch (RecordNotFoundException_Exception expected) {
      faults++;
    }
    try {
      port.createStartupMode2(987654, 1, "", "", 0, "", "");
    } catch (RecordNotFoundException_Exception expected) {
      faults++;
    }
    try {
      port.getActiveVersion("Acme", "Nothing");
    } catch (RecordNotFoundException_Exception expected) {
      faults++;
    }
    assertEquals(4, faults);
  }

  @Test
  public void mtomUploadsAndGeneration() throws Exception {
    Product product = createProduct("Files");
    int versionId = product.getVersions().get(0).getId();
    Path zip = server.runDir().resolve("files.zip");
    // The zip is written to disk because FileDataSource reads a file. Its single entry,
    // bin/app.exe, becomes the child directory "bin" holding "app.exe".
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("bin/app.exe"));
      out.write("MZ not really a program".getBytes());
    }
    byte[] banner = "BM a banner".getBytes();
    Path bannerFile = Files.write(server.runDir().resolve("banner.bmp"), banner);

    // Clearing the list means only the two upload requests below are counted.
    requestContentTypes.clear();
    port.uploadFiles(upload(versionId, zip));
    port.uploadResource(product.getId(), upload(0, bannerFile), "banner");
    assertEquals(2, requestContentTypes.size());
    for (String contentType : requestContentTypes) {
      // An MTOM request is multipart/related with an application/xop+xml root part.
      assertTrue(contentType, contentType.startsWith("multipart/related") && contentType.contains("application/xop+xml"));
    }
    // The banner is stored byte for byte, as read back from the product's banner file.
    assertArrayEquals(banner, Files.readAllBytes(PadeoUtils.getProduct("Acme", "Files").getBanner().toPath()));

    Directory root = port.getDirectory(versionId);
    Directory bin = root.getChildren().get(0);
    File app = bin.getFiles().get(0);
    assertEquals("bin", bin.getName());
    assertEquals("app.exe", app.getFileName());
    // updateMsiAction answers true for a known file and false for an unknown id, rather than
    // throwing a fault.
    assertTrue(port.updateMsiAction(app.getId(), 1));
    assertFalse(port.updateMsiAction(987654, 1));
    assertNotNull(port.generateStructure(versionId, false));

    // an unknown version answers its report, not a fault
    assertEquals(1, port.generateMSI(987654).getGenReturnCode());
    // An unknown version makes the bundle generation report return code 1 as well.
    assertEquals(1, port.generateBundle(987654, "11.7", false, false).getGenReturnCode());
    PackageGenerationReport msi = port.generateMSI(versionId);
    assertTrue(msi.isPackagePresent());
    assertFalse(port.canPatch(versionId));
    assertFalse(port.patchIfPossible(versionId));
    // the webclient installer that the bundle chains
    Files.write(server.runDir().resolve("webclient/PSC-11.7.msi"), "MSI".getBytes());
    // With the webclient installer present, bundle generation yields a package.
    assertTrue(port.generateBundle(versionId, "11.7", false, false).isPackagePresent());
    // Activation answers 0, and the version then becomes the active one.
    assertEquals(0, port.activateVersion(versionId));
    assertEquals(versionId, port.getActiveVersion("Acme", "Files").getId());
  }

  @Test
  public void classpathWsdlIsThePublishedOne() throws Exception {
    // The published WSDL carries this server's address. Replacing it with the address of the
    // classpath copy leaves only real differences.
    String published = server.get("/ws/padeo?wsdl").body().replace(server.url("/ws/padeo"), "http://localhost:8080/ws/padeo");
    Document classpath = parse(new InputSource(Pdo.WSDL_LOCATION.toString()));
    // Comparing canonical forms ignores the order of attributes and children, and whitespace
    // between them.
    assertEquals(canonical(classpath.getDocumentElement()), canonical(parse(new InputSource(new java.io.StringReader(published))).getDocumentElement()));
  }

  @Test
  public void consoleClientRunsUntilItsFirstUncaughtFault() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    // System.out is redirected to capture what the client prints, and the finally block restores
    // it even when an assertion fails.
    System.setOut(new PrintStream(out, true));
    try {
      // The generated client runs its calls in sequence. It must stop with a WebServiceException
      // about an invalid webclient version, not run to its end.
      PdoAPI_PdoPort_Client.main(new String[] {server.url("/ws/padeo?wsdl")});
      fail("the client ran past generateBundleExt");
    } catch (WebServiceException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().contains("Invalid Webclient version"));
    } finally {
      System.setOut(console);
    }
    // "\R" splits on any kind of line break.
    String[] lines = out.toString().split("\\R");
    assertEquals("Invoking createStartupMode...", lines[0]);
    assertEquals("Expected exception: RecordNotFoundException has occurred.", lines[1]);
    assertEquals("Invoking generateBundleExt...", lines[lines.length - 1]);
  }

  private static Document parse(InputSource source) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness makes the parser track namespaces while tag names keep their prefixes.
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(source);
  }

  /** The element with its attributes and its children in a fixed order, whitespace left out. */
  private static String canonical(Element element) {
    // TreeSet sorts the attributes, so their order in the document does not matter.
    TreeSet<String> parts = new TreeSet<>();
    for (int i = 0; i < element.getAttributes().getLength(); i++) {
      parts.add("@" + element.getAttributes().item(i));
    }
    List<String> children = new ArrayList<>();
    // Child elements are canonicalised recursively. Other nodes add their trimmed text, and nodes
    // that are blank after trimming are skipped, so indentation does not count.
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        children.add(canonical((Element) child));
      } else if (!child.getTextContent().trim().isEmpty()) {
        children.add(child.getTextContent().trim());
      }
    }
    // Sorting the children removes sibling order. For example, <a><c/><b/></a> gives
    // "<a[][<b[][]>, <c[][]>]>".
    children.sort(null);
    return "<" + element.getTagName() + parts + children + ">";
  }
}
