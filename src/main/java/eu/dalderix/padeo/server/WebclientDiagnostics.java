/*
 * Reports which expected files are present in the configured webclient directory, with an MD5
 * digest for each one found. First it checks a fixed list of installer and theme files. Then, for
 * every WebclientVersion constant, it checks a per-machine and a per-user MSI. Each entry prints a
 * label with print, then a "found" line with the digest or "not found" with println, so each check
 * occupies one line of the plain-text report.
 */
package eu.dalderix.padeo.server;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import eu.dalderix.padeo.comm.server.PadeoContext;
import eu.dalderix.padeo.objects.client.WebclientVersion;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Expose information about the webclient directory.
 */
public class WebclientDiagnostics extends HttpServlet {

  private static final Logger LOGGER = LoggerFactory.getLogger(WebclientDiagnostics.class);
  /**
   * Followed by the Guava HashCode string, which is the digest in lowercase hex.
   */
  private static final String FOUND = "found - MD5 : ";
  private static final String NOT_FOUND = "not found";
  private static final long serialVersionUID = 7713916996057256941L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    response.setContentType("text/plain");
    response.setHeader("pragma", "no-cache");

    // Every checked file is resolved relative to this directory, whose absolute path heads the
    // report.
    File wcDir = PadeoContext.get().getWebclientDir();

    try (ServletOutputStream out = response.getOutputStream()) {
      out.println("Webclient directory : " + wcDir.getAbsolutePath());
      out.println();

      File vcr2005 = new File(wcDir, "vcredist_x86_2005.exe");
      out.print("Visual C++ Redist 2005 (vcredist_x86_2005.exe) : ");
      // Files.hash reads the whole file. An IOException from it stops the report at that entry,
      // because the only catch surrounds the whole block.
      if (vcr2005.exists())
        out.println(FOUND + Files.hash(vcr2005, Hashing.md5()));
      else
        out.println(NOT_FOUND);

      File vcr2010 = new File(wcDir, "vcredist_x86_2010.exe");
      out.print("Visual C++ Redist 2010 (vcredist_x86_2010.exe) : ");
      if (vcr2010.exists())
        out.println(FOUND + Files.hash(vcr2010, Hashing.md5()));
      else
        out.println(NOT_FOUND);

      // Blank lines only separate groups of related entries in the output.
      out.println();
      File vcr2015 = new File(wcDir, "vcredist_x86_2015.exe");
      out.print("Visual C++ Redist 2015 (vcredist_x86_2015.exe) : ");
      if (vcr2015.exists())
        out.println(FOUND + Files.hash(vcr2015, Hashing.md5()));
      else
        out.println(NOT_FOUND);

      out.println();
      File dotNet3 = new File(wcDir, "dotnetfx30.exe");
      out.print(".Net framework 3.x (dotnetfx30.exe) : ");
      if (dotNet3.exists())
        out.println(FOUND + Files.hash(dotNet3, Hashing.md5()));
      else
        out.println(NOT_FOUND);

      File dotNet4 = new File(wcDir, "dotnetfx40.exe");
      out.print(".Net framework 4.x (dotnetfx40.exe) : ");
      if (dotNet4.exists())
        out.println(FOUND + Files.hash(dotNet4, Hashing.md5()));
      else
        out.println(NOT_FOUND);

      out.println();
      File hyperlinkTheme = new File(wcDir, "HyperlinkTheme.xml");
      out.print("HyperlinkTheme.xml : ");
      if (hyperlinkTheme.exists())
        out.println(FOUND + Files.hash(hyperlinkTheme, Hashing.md5()));
      else
        out.println(NOT_FOUND);

      File hyperlinkThemeLocalization = new File(wcDir, "HyperlinkTheme.wxl");
      out.print("HyperlinkTheme.wxl : ");
      if (hyperlinkThemeLocalization.exists())
        out.println(FOUND + Files.hash(hyperlinkThemeLocalization, Hashing.md5()));
      else
        out.println(NOT_FOUND);

      out.println();
      // Constants are visited in declaration order. For a constant whose value is v, the names
      // checked are "PSC-v.msi" and "PSC-v-peruser.msi".
      for (WebclientVersion v : WebclientVersion.values()) {
        File perMachine = new File(wcDir, "PSC-" + v.getValue() + ".msi");
        File perUser = new File(wcDir, "PSC-" + v.getValue() + "-peruser.msi");
        out.print("Webclient " + v.getValue() + " perMachine MSI : ");
        if (perMachine.exists())
          out.println(FOUND + Files.hash(perMachine, Hashing.md5()));
        else
          out.println(NOT_FOUND);
        // The three extra spaces align this label with the 10-letter "perMachine" label on the
        // line above.
        out.print("Webclient " + v.getValue() + " perUser    MSI : ");
        if (perUser.exists())
          out.println(FOUND + Files.hash(perUser, Hashing.md5()));
        else
          out.println(NOT_FOUND);

        out.println();
      }

    } catch (IOException caught) {
      // Only logged, because part of the report may already have been sent.
      LOGGER.error("Error while processing request", caught);

    }
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // Any POST is answered with 405.
    response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }
}
