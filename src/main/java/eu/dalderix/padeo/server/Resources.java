/*
 * Streams a product's stored file of the requested type to the client byte for byte. The servlet
 * name selects the resource type, and the vendor and app names select the product, which supplies
 * the file. An unknown type gets a 500 and POST gets a 405.
 */
package eu.dalderix.padeo.server;

import eu.dalderix.padeo.comm.server.IServletParameters;
import eu.dalderix.padeo.comm.server.PadeoContext;
import eu.dalderix.padeo.comm.server.PadeoUtils;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.server.Product;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This servlet send the resources to the client.
 */
public class Resources extends HttpServlet {

  private static final Logger LOGGER = LoggerFactory.getLogger(Resources.class);
  private static final long serialVersionUID = -4686236517182219400L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    int count = 0;
    byte buf[] = new byte[1024];

    IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);

    // Verify the file type
    ResourceType type = ResourceType.getResourceType(params.getServletName());
    // A servlet name that maps to no resource type is answered with 500.
    if (type == null) {
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return;
    }

    Product product = PadeoUtils.getProduct(params.getVendorName(), params.getAppName());
    File file = product.getFile(type);

    response.setContentLength((int) file.length());
    response.setHeader("pragma", "no-cache");

    try (FileInputStream in = new FileInputStream(file);
        OutputStream out = response.getOutputStream()) {

      // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte file is written
      // as 1024, 1024 and 452 bytes.
      while (true) {
        count = in.read(buf);

        if (count < 0)
          break;

        out.write(buf, 0, count);
      }

    } catch (IOException caught) {
      LOGGER.error("Error while processing request", caught);
      // The failure is logged first, then reported with 500.
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }
}
