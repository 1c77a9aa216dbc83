/*
 * Handles a GET by packing the server's data into a zip archive and returning it as a download
 * named backup.zip. doGet first writes the whole archive to a temporary file through backup, then
 * streams that file to the client and deletes it. backup collects database files, the files of the
 * web client directory, the work-directory templates, each product's files and the installers of
 * each active version, all read through PadeoContext. addFileEntry copies one file into one named
 * entry.
 */
package eu.dalderix.padeo.server;

import eu.dalderix.padeo.comm.server.PadeoContext;
import eu.dalderix.padeo.comm.server.PadeoUtils;
import eu.dalderix.padeo.objects.server.Product;
import eu.dalderix.padeo.objects.server.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Backup extends HttpServlet {

  private static final long serialVersionUID = -5709204784812479670L;
  private static final Logger LOGGER = LoggerFactory.getLogger(Backup.class);

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    LOGGER.info("Backup request");
    File backupFile = null;
    try {
      backupFile = File.createTempFile("padeo", ".backup");
    } catch (IOException caught) {
      LOGGER.error("Error while processing request", caught);
      return;
    }
    // Building the archive completely before writing any response header means the length is known
    // up front, and a failure can still be answered with a 500 status because nothing has been
    // sent yet.
    try (FileOutputStream out = new FileOutputStream(backupFile)) {
      backup(out);
    } catch (IOException caught) {
      LOGGER.error("Error while processing request", caught);
      backupFile.delete();
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return;
    }
    LOGGER.info("Backup successful");
    // Set the response.
    response.setContentLength((int) backupFile.length());
    response.setContentType("application/zip");
    response.setHeader("Content-Disposition", "attachment; filename=backup.zip");
    response.setHeader("pragma", "no-cache");

    try (InputStream input = new FileInputStream(backupFile); OutputStream out = response.getOutputStream()) {
      int len = 0;
      byte[] buf = new byte[1024];
      while ((len = input.read(buf)) >= 0) {
        out.write(buf, 0 , len);
      }
    } catch (IOException caught) {
      LOGGER.error("Error while processing request", caught);
    } finally {
      // The temporary file is removed whether or not streaming to the client succeeded.
      backupFile.delete();
    }
  }

  private void backup(OutputStream output) throws IOException {
    ZipOutputStream out = new ZipOutputStream(output);

    File dbDir = PadeoContext.get().getDbDir();
    // Each listed database file except padeo.backup must exist: a missing one makes addFileEntry
    // throw, which ends the backup and makes doGet answer with a 500 status.
    if (dbDir != null) {
      // Compress the files
      addFileEntry(out, new File(dbDir, "customdbversion"), "db/customdbversion");
      addFileEntry(out, new File(dbDir, "dbversion"), "db/dbversion");
      addFileEntry(out, new File(dbDir, "template"), "db/template");
      addFileEntry(out, new File(dbDir, "padeo.data"), "db/padeo.data");
      addFileEntry(out, new File(dbDir, "padeo.log"), "db/padeo.log");
      addFileEntry(out, new File(dbDir, "padeo.properties"), "db/padeo.properties");
      addFileEntry(out, new File(dbDir, "padeo.script"), "db/padeo.script");
      if (new File(dbDir, "padeo.backup").exists()) {
        addFileEntry(out, new File(dbDir, "padeo.backup"), "db/padeo.backup");
      }
    }

    // Create entry for folder
    out.putNextEntry(new ZipEntry(PadeoContext.get().getWixRoot().getName() + "/"));
    // The entry name ends with a slash, so the zip records it as a directory; it is closed with no
    // data, which leaves an empty folder in the archive.
    out.closeEntry();

    // Only regular files directly inside the web client directory are copied; subdirectories are
    // not walked.
    for (File f : PadeoContext.get().getWebclientDir().listFiles()) {
      if (f.isFile()) {
        addFileEntry(out, f, "webclient/" + f.getName());
      }
    }

    // Templates are stored flat under the work directory's own name, for example "work/" followed
    // by the template's file name.
    String workDirName = PadeoContext.get().getWorkDir().getName();
    addFileEntry(out, PadeoContext.get().getBannerTemplate(),
        workDirName + "/" + PadeoContext.get().getBannerTemplate().getName());
    addFileEntry(out, PadeoContext.get().getIconTemplate(),
        workDirName + "/" + PadeoContext.get().getIconTemplate().getName());
    addFileEntry(out, PadeoContext.get().getLogoTemplate(),
        workDirName + "/" + PadeoContext.get().getLogoTemplate().getName());
    addFileEntry(out, PadeoContext.get().getWxsTemplate(),
        workDirName + "/" + PadeoContext.get().getWxsTemplate().getName());
    addFileEntry(out, PadeoContext.get().getPerUserWxsTemplate(),
        workDirName + "/" + PadeoContext.get().getPerUserWxsTemplate().getName());
    addFileEntry(out, PadeoContext.get().getPatchTemplate(),
        workDirName + "/" + PadeoContext.get().getPatchTemplate().getName());
    addFileEntry(out, PadeoContext.get().getBundleThemeTemplate(), workDirName + "/"
        + PadeoContext.get().getBundleThemeTemplate().getName());

    // A product whose directory is missing is only logged and skipped, so it does not fail the
    // whole backup the way a missing database file does.
    for (Product p : PadeoUtils.getProducts()) {
      if (!p.getProductDirectory().exists()) {
        LOGGER.error("Product {}/{} : directory not found", p.getVendorName(), p.getProductName());
        continue;
      }
      for (File f : p.getProductDirectory().listFiles()) {
        if (f.isFile()) {
          addFileEntry(out, f, workDirName + "/" + p.getVendorName() + "/" + p.getProductName() + "/"
              + f.getName());
        }
      }

      // Only the active version is handled: its input, output, temp and bundle folders are
      // recreated empty, for example "work/V/P/1.0/output/" for vendor V, product P and version
      // 1.0.
      Version v = p.getActiveVersion();
      if (v != null) {
        // $work$/<vendor>/<product>/<version>
        out.putNextEntry(new ZipEntry(workDirName + "/" + p.getVendorName() + "/" + p.getProductName()
            + "/" + v.getVersionNumber() + "/input/"));
        out.closeEntry();
        out.putNextEntry(new ZipEntry(workDirName + "/" + p.getVendorName() + "/" + p.getProductName()
            + "/" + v.getVersionNumber() + "/output/"));
        out.closeEntry();
        out.putNextEntry(new ZipEntry(workDirName + "/" + p.getVendorName() + "/" + p.getProductName()
            + "/" + v.getVersionNumber() + "/temp/"));
        out.closeEntry();
        out.putNextEntry(new ZipEntry(workDirName + "/" + p.getVendorName() + "/" + p.getProductName()
            + "/" + v.getVersionNumber() + "/bundle/"));
        out.closeEntry();

        // Installers are optional; when present they are the only files placed in the output
        // folder.
        if (v.getInstaller().exists()) {
          addFileEntry(out, v.getInstaller(), workDirName + "/" + p.getVendorName() + "/" + p.getProductName()
              + "/" + v.getVersionNumber() + "/output/" + v.getInstaller().getName());
        }
        if (v.getPerUserInstaller().exists()) {
          addFileEntry(out, v.getPerUserInstaller(), workDirName + "/" + p.getVendorName() + "/" + p.getProductName()
              + "/" + v.getVersionNumber() + "/output/" + v.getPerUserInstaller().getName());
        }
      }
    }
    // Closing writes the zip's central directory, without which the archive cannot be read, and
    // also closes the stream passed in.
    out.close();
  }

  /**
   * The source file is opened before the entry is started, so a missing file throws before any
   * partial entry is written. ZipOutputStream rejects a name already used in the archive with a
   * ZipException.
   */
  private static void addFileEntry(ZipOutputStream out, File f, String name) throws IOException {
    byte[] buf = new byte[1024];
    int len;
    try (FileInputStream input = new FileInputStream(f)) {
      out.putNextEntry(new ZipEntry(name));
      while ((len = input.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
      out.closeEntry();
    }
  }

}
