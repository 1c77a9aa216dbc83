/*
 * Writes a plain-text diagnostic report for GET requests. It lists the host name and port, the
 * servlet container, JVM properties and memory use, and the operating system. It then adds the
 * application's build numbers, database version and configured directories. Each value is read at
 * request time, so the report reflects the current state. POST is refused with 405.
 */
package eu.dalderix.padeo.server;

import eu.dalderix.padeo.comm.server.PadeoContext;

import java.io.IOException;
import java.lang.management.ManagementFactory;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Expose some information about the server.
 */
public class ServerInfo extends HttpServlet {

  private static final Logger LOGGER = LoggerFactory.getLogger(ServerInfo.class);
  private static final long serialVersionUID = -8227027175443834282L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    response.setContentType("text/plain");
    response.setHeader("pragma", "no-cache");

    // The stream is closed after the last line, and a write failure is only logged.
    try (ServletOutputStream out = response.getOutputStream()) {
      // Server and servlet container info
      out.println("Server name : " + request.getServerName());
      out.println("Server port : " + request.getServerPort());
      out.println();
      out.println("Container name : " + getServletContext().getServerInfo());
      out.println();

      // Java Virtual Machine info
      out.println("JVM vendor : " + System.getProperty("java.vendor"));
      out.println("JVM version : " + System.getProperty("java.version"));
      out.println("JVM home : " + System.getProperty("java.home"));
      out.println();
      // Each MemoryUsage prints its init, used, committed and max byte counts.
      out.println("Heap memory : " + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage());
      out.println("Non-heap memory : " + ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage());
      out.println();

      // OS info
      out.println("OS name : " + System.getProperty("os.name"));
      out.println("OS version : " + System.getProperty("os.version"));
      out.println("OS architecture : " + System.getProperty("os.arch"));
      out.println();

      // Build values come from the Messages bundle and the database version from DbUpdate; the
      // directories and analytics setting come from the shared PadeoContext.
      out.println("PDO informations");
      out.println("------------------");
      out.println("Build number : " + Messages.getString("buildNumber"));
      out.println("Build ID : " + Messages.getString("buildId"));
      out.println("DB version : " + DbUpdate.getDbVersion());
      out.println("JSE root : " + PadeoContext.get().getJSERoot());
      out.println("Wix directory : " + PadeoContext.get().getWixRoot());
      out.println("Work directory : " + PadeoContext.get().getWorkDir());
      out.println("Webclient directory : " + PadeoContext.get().getWebclientDir());
      out.println("Analytics : " + PadeoContext.get().getAnalytics());

    } catch (IOException caught) {
      LOGGER.error("Error while processing request", caught);

    }
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // Any POST is answered with 405.
    response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }
}
