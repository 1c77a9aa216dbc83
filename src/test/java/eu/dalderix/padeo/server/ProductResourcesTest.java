/*
 * Checks a product's resource servlets and the PadeoServiceImpl service, which is called in the
 * test's own JVM. Fetched banner, logo and icon are compared with the work templates, and the text
 * resources with template 0. One resource of each ResourceType is then uploaded by form post, and
 * the template version counters are followed through the upgrades. The order matters: the version
 * checks after the upload loop expect each upload to have reset the product's copies to 0 until
 * they are upgraded.
 */
package eu.dalderix.padeo.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.comm.server.PadeoServiceImpl;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.client.TemplatesVersion;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * A product's resources as the console shows, uploads and upgrades them.
 */
public class ProductResourcesTest {
  /** The servlet extension of each ResourceType, in the order of its values. */
  private static final String[] EXTENSIONS = {"banner", "logo", "icon", "mwxs", "uwxs", "pwxs", "conditions", "uconditions", "chain", "uchain", "theme"};
  /**
   * As a class rule, the server is shared by every test of the class.
   */
  @ClassRule
  public static final TestServer server = new TestServer();
  /**
   * The service is called directly, not over HTTP.
   */
  private final PadeoServiceImpl service = new PadeoServiceImpl();

  /**
   * Joins the five counters with spaces in the order latest, installer, user installer, patch,
   * bundle theme. For example, "1 0 0 0 0" means latest 1 with all four product copies at 0.
   */
  private String versions(int productId) {
    TemplatesVersion v = service.getTemplatesVersion(productId);
    return v.getLatestVersion() + " " + v.getInstallerVersion() + " " + v.getUserInstallerVersion() + " " + v.getPatchVersion() + " "
        + v.getBundleThemeVersion();
  }

  @Test
  public void resourcesAreShownUploadedAndUpgraded() throws Exception {
    int id = TestServer.createProduct("Acme", "Tool", false).getId();
    Path work = server.runDir().resolve("work");
    // A fresh product's banner, logo and icon are served as the exact bytes of the work
    // directory's templates.
    assertArrayEquals(Files.readAllBytes(work.resolve("banner.template.bmp")), server.getBytes("/Acme.Tool.banner").body());
    assertArrayEquals(Files.readAllBytes(work.resolve("logo.template.bmp")), server.getBytes("/Acme.Tool.logo").body());
    assertArrayEquals(Files.readAllBytes(work.resolve("product.template.ico")), server.getBytes("/Acme.Tool.icon").body());
    // The product's copies are those of the seed's template, shown side by side by the console.
    assertEquals("1 1 1 1 1", versions(id));
    // Text resources come back HTML-escaped, which is why "&lt;" is searched instead of "<". The
    // number in the path selects the template.
    assertTrue(server.get("/_template.0.mwxs").body().contains("&lt;Wix"));
    assertTrue(server.get("/_template.1.theme").body().contains("&lt;Theme"));
    for (String extension : new String[] {"mwxs", "uwxs", "pwxs", "theme"}) {
      assertEquals(server.get("/_template.0." + extension).body(), server.get("/Acme.Tool." + extension).body());
    }
    // A fresh product has no chain file, so the servlet answers with a message rather than an
    // error status.
    assertTrue(server.get("/Acme.Tool.chain").body().contains("No file found"));
    Path banner = work.resolve("Acme/Tool/banner.bmp");
    // Without the product's banner file the servlet answers 500. The file is put back before the
    // uploads.
    Files.move(banner, work.resolve("banner.moved"));
    assertEquals(500, server.getBytes("/Acme.Tool.banner").statusCode());
    Files.move(work.resolve("banner.moved"), banner);

    // Each type uploads "<rN/>", where N is its value, and the answer "0" is expected. EXTENSIONS
    // is indexed by value minus one, so values must run 1 to 11. Types 1 to 3 come back raw; the
    // rest come back escaped, so type 4 must contain "&lt;r4".
    for (ResourceType type : ResourceType.values()) {
      byte[] content = ("<r" + type.getValue() + "/>").getBytes();
      assertEquals("0", server.postForm("/padeo/uploadResources", "productId", id, "type", type.getValue(), "UploadFormElement", content).body());
      String shown = server.get("/Acme.Tool." + EXTENSIONS[type.getValue() - 1]).body();
      assertTrue(type + ": " + shown, type.getValue() <= 3 ? shown.equals(new String(content)) : shown.contains("&lt;r" + type.getValue()));
    }
    // id + 1 is expected to name no product, so the upload fails with 500.
    assertEquals(500, server.postForm("/padeo/uploadResources", "productId", id + 1, "type", "1", "UploadFormElement", new byte[1]).statusCode());

    // After the uploads the four product counters read 0, while the latest version stays 1.
    assertEquals("1 0 0 0 0", versions(id));
    // Upgrading MAINWXS alone lifts only the second field, the installer counter.
    assertTrue(service.upgradeProductTemplate(id, ResourceType.MAINWXS));
    assertEquals("1 1 0 0 0", versions(id));
    // Upgrading all templates brings every counter back to 1, and the product then reports itself
    // up to date.
    assertTrue(service.upgradeProductTemplates(id));
    assertEquals("1 1 1 1 1", versions(id));
    assertTrue(service.getProduct("Acme", "Tool").isUpToDate());
  }
}
