/*
 * Prepares an active version the way the console does: a startup mode, a webclient version, a zip
 * upload over HTTP, MSI generation and activation. It then calls the public vendor.product URLs
 * that installed applications and their users request over HTTP. The version row is read back
 * afterwards to check which calls were counted as installs and downloads.
 */
package eu.dalderix.padeo.comm.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.dalderix.padeo.TestServer;
import eu.dalderix.padeo.objects.client.ShortcutType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.ClassRule;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * What the installed applications and their users ask of an active version.
 */
public class EndUserServletsTest {
  @ClassRule
  public static final TestServer server = new TestServer();

  @Test
  public void activeVersionIsDescribedPingedExportedAndDownloaded() throws Exception {
    PadeoServiceImpl service = new PadeoServiceImpl();
    int versionId = TestServer.createProduct("Acme", "Tool", false).getVersions().get(0).getId();
    service.createStartupMode(versionId, 1, "-p main.p", "Tool", ShortcutType.PROWCINI, "", "");
    service.updateVersion(versionId, "11.7", "First");
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry("main.r"));
      out.write("run".getBytes());
    }
    // On success, the upload servlet answers 0 in its body.
    assertEquals("0", server.postForm("/padeo/upload", "VersionId", versionId, "UploadFormElement", zip.toByteArray()).body());
    service.generateMSI(versionId);
    // activateVersion returns 0 when the version has become active.
    assertEquals(0, service.activateVersion(versionId));

    String latest = server.get("/Acme.Tool.prowcapp").body();
    assertTrue(latest, latest.contains("StartupParameters=-p main.p") && latest.contains("AppInstallVersion=1")
        && latest.contains("0=1.0.0") && latest.contains("EndUserDescription=First"));
    // With version=2, the answer points to an installer for version 2 and leaves out the 0=1.0.0
    // line.
    String update = server.get("/Acme.Tool.prowcapp?version=2").body();
    assertTrue(update, update.contains(".installer?version=2") && !update.contains("0=1.0.0"));

    assertEquals("<html><body>OK</body></html>", server.get("/Acme.Tool.ping?version=1").body());
    // A ping for a version or product that does not exist is 404, so only the first ping is
    // counted and installs is 1.
    assertEquals(404, server.get("/Acme.Tool.ping?version=2").statusCode());
    assertEquals(404, server.get("/Acme.Other.ping?version=1").statusCode());
    assertEquals(1, PadeoUtils.getVersion(versionId).getInstalls());

    Document export = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(server.getBytes("/Acme.Tool.xml").body()));
    assertEquals("Tool", export.getDocumentElement().getAttribute("productName"));
    Element version = (Element) export.getElementsByTagName("version").item(0);
    assertEquals("1.0.0", version.getAttribute("version"));
    assertEquals("true", version.getAttribute("active"));
    assertEquals("-p main.p", ((Element) version.getElementsByTagName("startupMode").item(0)).getAttribute("parameter"));
    assertEquals(404, server.get("/Acme.Other.xml").statusCode());

    // The installers and the patch count as downloads of the version, the bundles do not.
    assertArrayEquals(Files.readAllBytes(PadeoUtils.getVersion(versionId).getInstaller().toPath()), server.getBytes("/Acme.Tool.installer").body());
    assertEquals(200, server.get("/Acme.Tool.userinstaller").statusCode());
    // This version's product has no patches and no bundle was generated, and these requests answer
    // 500.
    assertEquals(500, server.get("/Acme.Tool.patch").statusCode());
    assertEquals(500, server.get("/Acme.Tool.adminbundle").statusCode());
    assertEquals(500, server.get("/Acme.Tool.userbundle").statusCode());
    // Three downloads are counted: the installer, the per-user installer and the patch request,
    // even though that last request answered 500.
    assertEquals(3, PadeoUtils.getVersion(versionId).getDownloads());
  }
}
