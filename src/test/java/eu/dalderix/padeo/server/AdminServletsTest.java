/*
 * Runs one test against the shared server: it creates a product, fetches /backup and checks the
 * zip's entry names, then makes a second backup fail by moving a database file aside, and reads
 * the /info and /diagnostics pages as text. The number of ".backup" files in the system temp
 * directory is taken before the first backup and checked again after both the good and the failed
 * backup. A temp file left behind by either request therefore fails the test.
 */
package eu.dalderix.padeo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import eu.dalderix.padeo.TestServer;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The administrator's backup, server information and webclient diagnostics.
 */
public class AdminServletsTest {
  /**
   * As a JUnit class rule, one server instance serves every test method of this class.
   */
  @ClassRule
  public static final TestServer server = new TestServer();

  @Test
  public void backupZipServerInfoAndDiagnostics() throws Exception {
    // The product gives the backup its work/Acme/Tool entries, which are checked below.
    TestServer.createProduct("Acme", "Tool", false);

    // The backup is built in a temp file, deleted once sent or failed.
    java.io.File temp = new java.io.File(System.getProperty("java.io.tmpdir"));
    // The files are counted again on each call, so the count can be compared before and after a
    // request.
    IntSupplier backupFiles = () -> temp.list((dir, name) -> name.endsWith(".backup")).length;
    int backups = backupFiles.getAsInt();
    HttpResponse<byte[]> backup = server.getBytes("/backup");
    // An unchanged count shows that the temp file of a successful backup was removed once it had
    // been sent.
    assertEquals(backups, backupFiles.getAsInt());
    assertEquals("application/zip", backup.headers().firstValue("Content-Type").get());
    Set<String> entries = new HashSet<>();
    // The zip is read from memory. Only the entry names are collected; their contents are not
    // checked.
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(backup.body()))) {
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        entries.add(entry.getName());
      }
    }
    // containsAll allows extra entries. "wix3/" ends in a slash, so it is matched as a directory
    // entry. The assertion message prints the whole set.
    assertTrue(entries.toString(), entries.containsAll(List.of("db/padeo.data", "db/padeo.log", "db/padeo.script", "db/dbversion",
        "db/template", "wix3/", "webclient/HyperlinkTheme.wxl", "work/webclient.template.wxs", "work/product.template.ico",
        "work/Acme/Tool/webclient.wxs", "work/Acme/Tool/banner.bmp")));
    Path db = server.runDir().resolve("db");
    // With customdbversion moved away, the backup must answer 500. The file is moved back at once
    // so that the /info and /diagnostics requests see the database files as they were.
    java.nio.file.Files.move(db.resolve("customdbversion"), db.resolve("customdbversion.moved"));
    assertEquals(500, server.getBytes("/backup").statusCode());
    java.nio.file.Files.move(db.resolve("customdbversion.moved"), db.resolve("customdbversion"));
    // The failed backup must not leave a temp file either.
    assertEquals(backups, backupFiles.getAsInt());

    // Each request reads the database version through a connection of the pool, given back after.
    for (int i = 0; i < 20; i++) {
      // Every one of the twenty requests must report the same version line.
      assertTrue(server.get("/info").body().contains("DB version : 29"));
    }
    String info = server.get("/info").body();
    // The work directory is compared with the absolute form of the run directory's work path.
    assertTrue(info, info.contains("DB version : 29") && info.contains("Work directory : " + server.runDir().resolve("work").toAbsolutePath()));
    // The build values come filtered from the Messages bundle.
    assertTrue(info, info.contains("Build number : 1.0-SNAPSHOT") && info.matches("(?s).*Build ID : \\d{4}-.*"));

    String diagnostics = server.get("/diagnostics").body();
    // The expected MD5 is computed with Guava over the file in the run directory, so the check
    // holds whatever that file contains.
    String md5 = Files.asByteSource(server.runDir().resolve("webclient/HyperlinkTheme.wxl").toFile()).hash(Hashing.md5()).toString();
    // The run directory has no dotnetfx40.exe, so diagnostics must list it as not found.
    assertTrue(diagnostics, diagnostics.contains("HyperlinkTheme.wxl : found - MD5 : " + md5)
        && diagnostics.contains("(dotnetfx40.exe) : not found"));
  }
}
