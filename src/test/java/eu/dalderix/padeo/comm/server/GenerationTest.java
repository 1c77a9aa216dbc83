/*
 * Builds versions end to end against the server started by the class rule. Archives are uploaded
 * over HTTP, while PadeoServiceImpl generates the structure, MSI packages, patches and bundles
 * in-process. Results are checked both in the version row and as HTTP downloads. firstVersion
 * prepares a product's first version, zip builds uploads from pairs of names and contents, and
 * portableExecutable builds minimal PE images that tell assemblies from native files. The tests
 * check each tool's return code, and some reports are wrapped in the web services' classes to show
 * how a tool that did not run is reported. Each test uses its own vendor and product, since the
 * data are shared.
 */
package eu.dalderix.padeo.comm.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.objects.client.BundleParameters;
import eu.dalderix.padeo.objects.client.Directory;
import eu.dalderix.padeo.objects.client.File;
import eu.dalderix.padeo.objects.client.MsiAction;
import eu.dalderix.padeo.objects.client.PackageGenerationReport;
import eu.dalderix.padeo.objects.client.PatchGenerationReport;
import eu.dalderix.padeo.objects.client.Product;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.client.ShortcutType;
import eu.dalderix.padeo.objects.client.WebclientVersion;
import eu.dalderix.padeo.objects.server.Version;
import eu.dalderix.padeo.util.HibernateUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.hibernate.Session;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * A version's files and its installers, patches and bundles, built through the WiX stand-ins by
 * the started webapp: uploads and downloads over HTTP, the console's service in-process.
 */
public class GenerationTest {
  @ClassRule
  public static final TestServer server = new TestServer();
  private final PadeoServiceImpl service = new PadeoServiceImpl();

  /** A product's first version, with a webclient version and a default startup mode. */
  private int firstVersion(String vendor, String name, boolean patches) {
    int versionId = TestServer.createProduct(vendor, name, patches).getVersions().get(0).getId();
    // Every test starts from webclient version 11.7, the comment first and startup mode 1.
    service.updateVersion(versionId, "11.7", "first");
    service.createStartupMode(versionId, 1, "-p start.p", "Start", ShortcutType.PROWCINI, "", "");
    return versionId;
  }

  private static byte[] zip(Object... entries) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      // Entries come in name and content pairs. Byte arrays are written as they are, and anything
      // else as its UTF-8 text.
      for (int i = 0; i < entries.length; i += 2) {
        zip.putNextEntry(new ZipEntry((String) entries[i]));
        zip.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : entries[i + 1].toString().getBytes(StandardCharsets.UTF_8));
      }
    }
    return bytes.toByteArray();
  }

  private static int upload(int versionId, byte[] zip) throws Exception {
    // Only the status code is returned; the first test shows that a missing VersionId gives 500.
    return server.postForm("/padeo/upload", "VersionId", Integer.toString(versionId), "UploadFormElement", zip).statusCode();
  }

  /** A PE image whose CLR header entry is set, or not; a 64-bit one (PE32+) that is not has imports. */
  private static byte[] portableExecutable(boolean dotNet, boolean pe32Plus) {
    // 320 zero bytes hold every offset written below; the fields are little-endian, as the PE
    // format stores them.
    ByteBuffer image = ByteBuffer.allocate(320).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    // The PE header sits at 64 and is followed by 24 bytes of signature and file header. The
    // optional header's fields then take 96 bytes in PE32 or 112 in PE32+, so the directories
    // start at 184 or 200.
    int directories = 64 + 24 + (pe32Plus ? 112 : 96);
    // The image starts with MZ, and offset 60 points to the PE header at 64. The eight-byte entry
    // at directories + 112, the fifteenth, is the CLR header entry, and it is set only for an
    // assembly.
    image.put(0, (byte) 'M').put(1, (byte) 'Z').putInt(60, 64).putInt(directories + 112, dotNet ? 0x2008 : 0);
    if (pe32Plus) {
      // The optional header magic 0x20b marks the image as PE32+; the entry at directories + 96 is
      // set only for a non-assembly.
      image.putShort(64 + 24, (short) 0x20b).putInt(directories + 96, dotNet ? 0 : 0x2000);
    }
    return image.array();
  }

  private static File file(Directory directory, String path) {
    // Walks the path one slash at a time: the part before the slash names a child directory, and
    // the rest is looked up inside it. The result is null when any part is missing.
    int slash = path.indexOf('/');
    if (slash < 0) {
      return directory.getFiles().stream().filter(f -> f.getFileName().equals(path)).findFirst().orElse(null);
    }
    return directory.getChildren().stream().filter(d -> d.getName().equals(path.substring(0, slash))).findFirst()
        .map(d -> file(d, path.substring(slash + 1))).orElse(null);
  }

  private static byte[] entry(java.io.File archive, String suffix) throws Exception {
    try (ZipFile zip = new ZipFile(archive)) {
      // Entries are matched by name suffix and the first match wins; when none matches, the test
      // fails with the suffix as its message.
      ZipEntry found = zip.stream().filter(e -> e.getName().endsWith(suffix)).findFirst().orElseThrow(() -> new AssertionError(suffix));
      return zip.getInputStream(found).readAllBytes();
    }
  }

  private static void assertDownload(String path, java.io.File file) throws Exception {
    byte[] body = server.getBytes(path).body();
    // The body is put into the failure message as text, so an error page shows when the download
    // does not match the file.
    assertArrayEquals(path + " " + new String(body, StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()), body);
  }

  @Test
  public void zipUploadStoresTheTreeAndReadStructureRebuildsItWithAssemblies() throws Exception {
    int versionId = firstVersion("Up", "Load", false);
    assertEquals(200, upload(versionId, zip("app.pl", "run", "lib/asm.dll", portableExecutable(true, false), "lib/plain.dll", portableExecutable(false, false),
        "lib/asm64.dll", portableExecutable(true, true), "lib/native64.dll", portableExecutable(false, true))));
    Directory root = service.getDirectory(versionId);
    // After the upload, the version's root directory is the one that getDirectory returns.
    assertEquals(root.getId(), PadeoUtils.getVersion(versionId).getRootDir().intValue());
    File app = file(root, "app.pl");
    assertEquals(3, app.getSize());
    // The stored MD5 is the first eight bytes of the digest read as a big-endian long, which is
    // ByteBuffer's default order.
    assertEquals(ByteBuffer.wrap(MessageDigest.getInstance("MD5").digest("run".getBytes())).getLong(), app.getMd5());
    File assembly = file(root, "lib/asm.dll");
    // The upload alone leaves the assembly with NONE; it becomes an assembly only after
    // generateStructure below.
    assertEquals(MsiAction.NONE, assembly.getMsiAction());

    service.generateStructure(versionId);
    Directory rebuilt = service.getDirectory(versionId);
    // The 32-bit and the 64-bit images with the CLR entry become assemblies, while those without
    // it stay NONE.
    assertEquals(MsiAction.DOT_NET_ASSEMBLY, file(rebuilt, "lib/asm.dll").getMsiAction());
    assertEquals(MsiAction.NONE, file(rebuilt, "lib/plain.dll").getMsiAction());
    assertEquals(MsiAction.DOT_NET_ASSEMBLY, file(rebuilt, "lib/asm64.dll").getMsiAction());
    assertEquals(MsiAction.NONE, file(rebuilt, "lib/native64.dll").getMsiAction());
    // The file keeps its UUID across the rebuild.
    assertEquals(assembly.getUuid(), file(rebuilt, "lib/asm.dll").getUuid());
    // The old root directory row no longer exists after the rebuild.
    try (Session session = HibernateUtil.getSessionFactory().openSession()) {
      assertNull(session.get(eu.dalderix.padeo.objects.server.Directory.class, root.getId()));
    }

    // Without a VersionId field, the upload is refused with 500.
    assertEquals(500, server.postForm("/padeo/upload", "UploadFormElement", zip("a", "b")).statusCode());
  }

  @Test
  public void msiActionIsSetKeptOnUploadAndRefusedForAnUnknownFile() throws Exception {
    int versionId = firstVersion("Msi", "Action", false);
    upload(versionId, zip("ctl.ocx", "ocx"));
    // A file's action is changed through its id; an id that matches no file returns false.
    assertTrue(service.updateMsiAction(file(service.getDirectory(versionId), "ctl.ocx").getId(), MsiAction.SELF_REGISTER));
    // Uploading the file again with new content keeps the action that was set on it.
    upload(versionId, zip("ctl.ocx", "ocx 2"));
    assertEquals(MsiAction.SELF_REGISTER, file(service.getDirectory(versionId), "ctl.ocx").getMsiAction());
    assertFalse(service.updateMsiAction(-1, MsiAction.NONE));
  }

  @Test
  public void msiIsGeneratedAndDownloadedAndARejectedWxsIsReported() throws Exception {
    int versionId = firstVersion("Gen", "App", false);
    upload(versionId, zip("app.pl", "run", "ocx/ctl.ocx", "ocx"));
    service.updateMsiAction(file(service.getDirectory(versionId), "ocx/ctl.ocx").getId(), MsiAction.SELF_REGISTER);
    Version version = PadeoUtils.getVersion(versionId);
    Path mainWxs = version.getProduct().getMainWxs().toPath();
    Path banner = version.getProduct().getBanner().toPath();

    // A product file that cannot be copied fails the generation; its report still converts.
    Files.move(banner, banner.resolveSibling("banner.away"));
    // With the banner moved away, the overall code is 1, and the web services' form can still be
    // built from the failed report.
    assertEquals(1, new eu.dalderix.padeo.objects.server.ws.PackageGenerationReport(service.generateMSI(versionId)).getGenReturnCode());
    Files.move(banner.resolveSibling("banner.away"), banner);
    // The unclosed Product element makes the main source invalid. Candle rejects it with 104,
    // while the per-user package is still present.
    Files.write(mainWxs, "<Wix><Product></Wix>".getBytes());
    PackageGenerationReport rejected = service.generateMSI(versionId);
    assertEquals(104, rejected.getCandleReturnCode());
    assertTrue(String.join("\n", rejected.getCandleReport()), String.join("\n", rejected.getCandleReport()).contains("error CNDL0104"));
    // Light did not run, which its code tells in the web services' form too.
    assertEquals(-1, new eu.dalderix.padeo.objects.server.ws.PackageGenerationReport(rejected).getLightReturnCode());
    assertFalse(rejected.isPackagePresent());
    assertTrue(rejected.isPerUserPackagePresent());

    // Restores the main source from the product template before the run that must succeed.
    service.upgradeProductTemplate(version.getProductId(), ResourceType.MAINWXS);
    PackageGenerationReport report = service.generateMSI(versionId);
    assertEquals(0, report.getGenReturnCode());
    assertEquals(String.join("\n", report.getLightReport()), 0, report.getLightReturnCode());
    assertEquals(0, report.getPerUserLightReturnCode());
    assertTrue(report.isPackagePresent() && report.isPerUserPackagePresent());
    // The self-registering ocx gets a report of its own, with heat's return code 0.
    assertEquals("ctl.ocx", report.getOcxReports().get(0).getFileName());
    assertEquals(0, report.getOcxReports().get(0).getHeatReturnCode());
    // The installers are read as zip archives and must hold the uploaded content.
    assertArrayEquals("run".getBytes(), entry(version.getInstaller(), "/app.pl"));
    assertArrayEquals("ocx".getBytes(), entry(version.getPerUserInstaller(), "/ctl.ocx"));

    // The version is activated before its downloads are compared with the generated files.
    assertEquals(0, service.activateVersion(versionId));
    assertDownload("/Gen.App.installer", version.getInstaller());
    assertDownload("/Gen.App.userinstaller", version.getPerUserInstaller());
  }

  @Test
  public void patchesAreBuiltFromThePreviousVersionOfTheSameMinor() throws Exception {
    int firstId = firstVersion("Pat", "Ch", true);
    upload(firstId, zip("app.pl", "one", "same.txt", "same"));
    service.generateMSI(firstId);
    int productId = PadeoUtils.getVersion(firstId).getProductId();
    // The patch increment turns 1.0.0 into 1.0.1, which shares its minor with the first version
    // and so can be patched from it; the first version has no earlier version to patch from.
    int secondId = service.createVersion(productId, 3).getId();
    assertTrue(PadeoUtils.canPatch(secondId));
    assertFalse(PadeoUtils.canPatch(firstId));

    upload(secondId, zip("app.pl", "two", "same.txt", "same"));
    Files.write(PadeoUtils.getVersion(secondId).getProduct().getPatchWxs().toPath(), "<Wix><Patch></Wix>".getBytes());
    // Candle fails with 104, so light reports -1, and pyro reports -1 in the web services' form.
    PatchGenerationReport failed = service.generateMSI(secondId).getPatchReports().get(0);
    assertEquals(104, failed.getCandleReturnCode());
    assertEquals(-1, failed.getLightReturnCode());
    assertEquals(-1, new eu.dalderix.padeo.objects.server.ws.PatchGenerationReport(failed).getPyroReturnCode());
    service.upgradeProductTemplate(productId, ResourceType.PATCHWXS);
    PackageGenerationReport report = service.generateMSI(secondId);
    // Two patch reports come back, each with pyro code 0 and a package present.
    assertEquals(2, report.getPatchReports().size());
    for (PatchGenerationReport patch : report.getPatchReports()) {
      assertEquals(String.join("\n", patch.getPyroReport()), 0, patch.getPyroReturnCode());
      assertTrue(patch.isPackagePresent());
    }
    Version second = PadeoUtils.getVersion(secondId);
    assertArrayEquals("two".getBytes(), entry(second.getPerUserPatch(), "/app.pl"));
    try (ZipFile patch = new ZipFile(second.getPatch())) {
      // Only app.pl changed between the versions, so the patch holds a single entry under files/.
      assertEquals(1, patch.stream().filter(e -> e.getName().startsWith("files/")).count());
    }

    Files.delete(second.getPatch().toPath());
    // With the patch file deleted, activation answers 6. patchIfPossible then rebuilds the patch,
    // and activation succeeds.
    assertEquals(6, service.activateVersion(secondId));
    assertTrue(PadeoUtils.patchIfPossible(secondId));
    assertEquals(0, service.activateVersion(secondId));
    assertDownload("/Pat.Ch.patch", second.getPatch());
    // admin=0 asks for the per-user patch.
    assertDownload("/Pat.Ch.patch?admin=0", second.getPerUserPatch());

    // A minor increment starts a new minor, so the new version can be neither patched nor given a
    // patch.
    int minorId = service.createVersion(productId, 2).getId();
    assertFalse(PadeoUtils.canPatch(minorId));
    assertFalse(PadeoUtils.patchIfPossible(minorId));
  }

  @Test
  public void bundleIsGeneratedWithClientNetworkingAndAnUnknownWebclientVersionIsRefused() throws Exception {
    Path webclient = server.runDir().resolve("webclient").toAbsolutePath();
    // Each file the bundle takes from the webclient directory holds its own name, so its copy can
    // be recognised inside the bundle.
    for (String name : new String[] {"dotnetfx40.exe", "vcredist_x86_2015.exe", "setup.exe", "PSC-11.7.msi", "PSC-11.7-peruser.msi"}) {
      Files.write(webclient.resolve(name), name.getBytes());
    }
    // The chain for 11.7 has a payload whose source is the CfgFile variable; the test later finds
    // the uploaded configuration in the bundle as clientnetworking.cfg.
    Files.write(webclient.resolve("PSC-11.7-CN.xml"), ("<Chain xmlns='http://schemas.microsoft.com/wix/2006/wi'><ExePackage Id='ClientNetworking' SourceFile='"
        + webclient.resolve("setup.exe") + "'><Payload Name='response.ini' SourceFile='$(var.CfgFile)'/></ExePackage></Chain>").getBytes());
    int versionId = firstVersion("Bun", "Dle", false);
    upload(versionId, zip("app.pl", "run"));
    service.generateMSI(versionId);

    // uploadCfg answers with JSON holding the file in base64, and that value is passed back in the
    // bundle parameters.
    String json = server.postForm("/padeo/uploadCfg", "UploadFormElement", "[Startup]\nDLC=C:\\DLC".getBytes()).body();
    Matcher base64 = Pattern.compile("\\{\"base64\": \"(.*)\"\\}").matcher(json);
    assertTrue(json, base64.matches());
    // The map gives LANG=fr, which must appear as an MsiProperty in the generated bundle.wxs.
    BundleParameters params = new BundleParameters(WebclientVersion.V11_7, true, true, true, base64.group(1), true, Collections.singletonMap("LANG", "fr"));
    PackageGenerationReport report = service.generateBundle(versionId, params);
    assertEquals(String.join("\n", report.getLightReport()), 0, report.getLightReturnCode());
    assertTrue(report.isPackagePresent() && report.isPerUserPackagePresent());
    Version version = PadeoUtils.getVersion(versionId);
    assertArrayEquals("[Startup]\nDLC=C:\\DLC".getBytes(), entry(version.getPerUserBundle(), "/clientnetworking.cfg"));
    assertArrayEquals("vcredist_x86_2015.exe".getBytes(), entry(version.getBundle(), "/vcredist_x86_2015.exe"));
    // The bundle embeds the version's installer under the name vendor.product.msi.
    assertArrayEquals(Files.readAllBytes(version.getInstaller().toPath()), entry(version.getBundle(), "/Bun.Dle.msi"));
    String source = new String(Files.readAllBytes(version.getBundleDirectory().toPath().resolve("bundle.wxs")), StandardCharsets.UTF_8);
    assertTrue(source, source.contains("<MsiProperty Name=\"LANG\" Value=\"fr\"/>"));

    try {
      // The web services take the webclient version as text and refuse 9.9 with this exact
      // message.
      new WebServices().generateBundle(versionId, "9.9", false, false);
      fail();
    } catch (IllegalArgumentException expected) {
      assertEquals("Invalid Webclient version parameter 9.9", expected.getMessage());
    }
    // getVersion maps each constant's id back to that same constant.
    for (WebclientVersion each : WebclientVersion.values()) {
      assertEquals(each, WebclientVersion.getVersion(each.getId()));
    }
    assertEquals(0, service.activateVersion(versionId));
    assertDownload("/Bun.Dle.adminbundle", version.getBundle());
    assertDownload("/Bun.Dle.userbundle", version.getPerUserBundle());
  }

  @Test
  public void activationMarksOnlyThatVersionActiveOrGivesItsReason() throws Exception {
    int firstId = firstVersion("Act", "Ive", false);
    // The activation codes traced here are 3 with nothing uploaded, 4 after the upload but before
    // generation, 0 once generated, and 2 when activating again.
    assertEquals(3, service.activateVersion(firstId));
    upload(firstId, zip("app.pl", "run"));
    assertEquals(4, service.activateVersion(firstId));
    service.generateMSI(firstId);
    assertEquals(0, service.activateVersion(firstId));
    assertEquals(2, service.activateVersion(firstId));

    // The second version, once activated, is active and the first is no longer active.
    int secondId = service.createVersion(PadeoUtils.getVersion(firstId).getProductId(), 2).getId();
    upload(secondId, zip("app.pl", "run 2"));
    service.generateMSI(secondId);
    assertEquals(0, service.activateVersion(secondId));
    Version second = PadeoUtils.getVersion(secondId);
    assertTrue(second.isActive());
    assertTrue(second.getActivationDate() != null);
    assertFalse(PadeoUtils.getVersion(firstId).isActive());
    // An id that matches no version gives 1.
    assertEquals(1, service.activateVersion(-1));
  }
}
