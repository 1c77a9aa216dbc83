/*
 * Serves the active version's MSI installer, calling PadeoUtils.download for the client's version
 * number before streaming the file.
 */
package eu.dalderix.padeo.comm.server;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetInstaller extends AbstractGetFileServlet {

  private static final long serialVersionUID = 2037600683636871747L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);
    WebClientInfo info = getInfo(request);
    // This runs before dumpFile, so anything it does to the installer happens before the file is
    // read; the params and the info each come from their own parse of the same request.
    PadeoUtils.download(params.getVendorName(), params.getAppName(), info.getVersionNumber());
    dumpFile(response, info.getActiveVersion().getInstaller(), params.getVendorName() + "." + params.getAppName() + "-" + info.getFullVersionNumber() + ".msi",
        "application/x-msi");
  }
}
