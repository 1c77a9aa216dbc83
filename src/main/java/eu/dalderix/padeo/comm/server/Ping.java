/*
 * Servlet for availability checks. A GET builds request parameters with the factory held in
 * PadeoContext and passes the vendor, application name and version to PadeoUtils.ping. On success
 * it writes a fixed HTML OK body; a POST always gets 405.
 */
package eu.dalderix.padeo.comm.server;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers OK to a ping for a product version, or 404 when the version is unknown
 */
public class Ping extends HttpServlet {
  private static final Logger LOGGER           = LoggerFactory.getLogger(Ping.class);
  private static final long   serialVersionUID = -7031944001375074902L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);
    try {
      // PadeoUtils.ping signals an unknown version with IllegalArgumentException. That exception
      // is thrown before anything is written, so sendError can still set 404.
      PadeoUtils.ping(params.getVendorName(), params.getAppName(), params.getVersion());

      response.setContentType("text/html");
      ServletOutputStream out = response.getOutputStream();
      out.print("<html><body>OK</body></html>");
      out.close();
    } catch (IllegalArgumentException caught) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
    } catch (IOException caught) {
      LOGGER.error("Error while processing request", caught);
    }
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }

}
