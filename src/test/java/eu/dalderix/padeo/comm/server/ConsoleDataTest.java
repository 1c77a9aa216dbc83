/*
 * Calls PadeoServiceImpl in-process against the data and work directory of the server started by
 * the class rule. The tests create and delete products, create, update and delete versions, and
 * manage startup modes. Each test starts from TestServer.createProduct, which returns null when
 * the vendor and product already exist. Results are read back through the service and PadeoUtils,
 * and the product's files are checked under the run directory's work folder. Because the server
 * and its data are shared, each test uses its own product name.
 */
package eu.dalderix.padeo.comm.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.objects.client.Product;
import eu.dalderix.padeo.objects.client.ShortcutType;
import eu.dalderix.padeo.objects.client.StartupMode;
import eu.dalderix.padeo.objects.client.Version;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The console's products, versions and startup modes, through the service of the started webapp.
 */
public class ConsoleDataTest {
  @ClassRule
  public static final TestServer server = new TestServer();
  /**
   * Each test gets a new service instance, but the data it works on belongs to the shared server.
   */
  private final PadeoServiceImpl service = new PadeoServiceImpl();

  /**
   * Formats a version as major.minor.patch, such as 2.1.1; getVersionNumber is a separate running
   * count of the product's versions.
   */
  private static String number(Version version) {
    return version.getMajorVersion() + "." + version.getMinorVersion() + "." + version.getPatchNumber();
  }

  @Test
  public void productIsCreatedWithItsFirstVersionAndDirectoryThenDeleted() throws Exception {
    Product product = TestServer.createProduct("Acme", "Tool", false);
    assertEquals(1, product.getVersions().size());
    assertEquals("1.0.0", number(product.getVersions().get(0)));
    assertEquals(1, product.getVersions().get(0).getVersionNumber());
    // Both ids must parse as UUIDs, and they must differ.
    assertNotEquals(UUID.fromString(product.getUpgradeUUID()), UUID.fromString(product.getBundleUUID()));
    int versionId = product.getVersions().get(0).getId();
    eu.dalderix.padeo.objects.server.Version row = PadeoUtils.getVersion(versionId);
    for (String uuid : new String[] {row.getProductUUID(), row.getRegistryUUID(), row.getDesktopUUID(), row.getProductDirUUID(), row.getPermissionsUUID()}) {
      // The parse is the check: UUID.fromString throws when any of the row's ids is not a UUID.
      UUID.fromString(uuid);
    }
    assertTrue(product.isUpToDate());
    Path work = server.runDir().resolve("work");
    Path directory = work.resolve("Acme/Tool");
    // Each pair names a template in the work directory and the name its copy must have, byte for
    // byte, in the vendor/product directory.
    for (String[] copy : new String[][] {{"webclient.template.wxs", "webclient.wxs"}, {"webclient.peruser.template.wxs", "webclient.peruser.wxs"},
        {"patch.template.wxs", "patch.wxs"}, {"HyperlinkTheme.template.xml", "HyperlinkTheme.xml"}, {"banner.template.bmp", "banner.bmp"},
        {"logo.template.bmp", "logo.bmp"}, {"product.template.ico", "product.ico"}}) {
      assertArrayEquals(copy[1], Files.readAllBytes(work.resolve(copy[0])), Files.readAllBytes(directory.resolve(copy[1])));
    }
    // A second product with the same vendor and name is refused with null, even though its patches
    // flag differs, and only one such product is listed.
    assertNull(TestServer.createProduct("Acme", "Tool", true));
    assertEquals(1, service.getProducts().stream().filter(p -> p.getProductName().equals("Tool")).count());

    assertTrue(service.deleteProduct(product.getId()));
    assertFalse(Files.exists(directory));
    assertNull(service.getProduct("Acme", "Tool"));
    assertNull(PadeoUtils.getVersion(versionId));
    // Deleting the product again returns false.
    assertFalse(service.deleteProduct(product.getId()));
  }

  @Test
  public void versionsFollowTheLastOneAndAreDeletedAsCanDeleteAllows() {
    Product product = TestServer.createProduct("Acme", "Versions", true);
    int id = product.getId();
    // The argument picks which part grows. 1 raises the major and zeroes the rest (1.0.0 becomes
    // 2.0.0), 2 raises the minor (2.1.0), and 3 raises the patch (2.1.1).
    assertEquals("2.0.0", number(service.createVersion(id, 1)));
    assertEquals("2.1.0", number(service.createVersion(id, 2)));
    Version patch = service.createVersion(id, 3);
    assertEquals("2.1.1", number(patch));
    // This is the fourth version of the product, after 1.0.0, 2.0.0 and 2.1.0.
    assertEquals(4, patch.getVersionNumber());
    // An explicit number equal to the last one, 2.1.1, is refused with null; 3.0.5, which is above
    // it, becomes the fifth version.
    assertNull(service.createVersion(id, 2, 1, 1));
    Version custom = service.createVersion(id, 3, 0, 5);
    assertEquals("3.0.5", number(custom));
    assertEquals(5, custom.getVersionNumber());
    assertTrue(custom.isDeletionOK());

    // The webclient versions are a comma-separated string, and it is read back unchanged.
    service.updateVersion(custom.getId(), "11.7.3,11.6", "Fixes");
    Version saved = service.getProduct("Acme", "Versions").getVersions().get(4);
    assertEquals("11.7.3,11.6", saved.getWebclientVersions());
    assertEquals("Fixes", saved.getComment());
    // A new version copies the webclient versions of the product's last version.
    Version last = service.createVersion(id, 3);
    assertEquals("11.7.3,11.6", last.getWebclientVersions());

    // A version between the first and the last one (1), then the first one of a product with
    // patches while the last one is 3.0.x (0: allowed), then the last one (0).
    assertFalse(service.deleteVersion(patch.getId()));
    // A version's directory is named after its running number, here 1 for the first version.
    Path first = server.runDir().resolve("work/Acme/Versions/1");
    assertTrue(Files.isDirectory(first.resolve("input")));
    assertTrue(service.deleteVersion(product.getVersions().get(0).getId()));
    assertFalse(Files.exists(first));
    assertTrue(service.deleteVersion(last.getId()));
    // Of the six versions, the first and the last were deleted and 2.1.1 was kept, which leaves
    // four.
    assertEquals(4, service.getProduct("Acme", "Versions").getVersions().size());
  }

  @Test
  public void startupModesAreCreatedUpdatedDeletedAndMadeDefault() {
    Product product = TestServer.createProduct("Acme", "Modes", false);
    int versionId = product.getVersions().get(0).getId();
    // The first mode of a version becomes its default.
    StartupMode first = service.createStartupMode(versionId, 1, "-p main.p", "Tool", ShortcutType.PROWCINI, "http://host/app", "");
    assertTrue(first.isDefaultMode());
    // A trailing slash is added here, and the doubled slash in the update below is reduced to one.
    assertEquals("http://host/app/", first.getProwcappURL());
    StartupMode second = service.createStartupMode(versionId, 2, "-p other.p", "", ShortcutType.NONE, "", "");
    assertFalse(second.isDefaultMode());
    // Mode number 2 is already taken, so this mode is refused with null.
    assertNull(service.createStartupMode(versionId, 2, "-p again.p", "", ShortcutType.NONE, "", ""));

    StartupMode updated = service.updateStartupMode(second.getId(), "-p new.p", "Other", ShortcutType.PROWCEXE, "http://host/b//", "tool.ico");
    assertEquals("-p new.p", updated.getParameter());
    assertEquals(ShortcutType.PROWCEXE, updated.getShortcutType());
    assertEquals("http://host/b/", updated.getProwcappURL());

    // Making the second mode the default clears the default flag on the first.
    assertTrue(service.setDefaultMode(second.getId()));
    Version version = service.getProduct("Acme", "Modes").getVersions().get(0);
    assertFalse(version.getStartupModes().get(0).isDefaultMode());
    assertTrue(version.getStartupModes().get(1).isDefaultMode());
    assertEquals("tool.ico", version.getStartupModes().get(1).getIcon());

    // The next version starts with copies of the modes.
    Version next = service.createVersion(product.getId(), 2);
    assertEquals(2, next.getStartupModes().size());
    assertTrue(next.getStartupModes().get(1).isDefaultMode());

    assertTrue(service.deleteStartupMode(first.getId()));
    // Deleting the same mode a second time returns false.
    assertFalse(service.deleteStartupMode(first.getId()));
    // Only the first version is counted here; it drops from two modes to one.
    assertEquals(1, service.getProduct("Acme", "Modes").getVersions().get(0).getStartupModes().size());
  }
}
