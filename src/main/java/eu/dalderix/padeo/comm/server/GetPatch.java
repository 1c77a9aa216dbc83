/*
 * Serves the active version's MSP patch, picking the per-user patch or the machine-wide one
 * according to the request's user mode.
 */
package eu.dalderix.padeo.comm.server;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetPatch extends AbstractGetFileServlet {

  private static final long serialVersionUID = 2489511515403143135L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);
    WebClientInfo info = getInfo(request);
    PadeoUtils.download(params.getVendorName(), params.getAppName(), info.getVersionNumber());
    // If getUserMode is true, getPerUserPatch is streamed; otherwise getPatch is. Both use the
    // same .msp download name, so the name does not show which one was sent.
    dumpFile(response, params.getUserMode() ? info.getActiveVersion().getPerUserPatch() : info.getActiveVersion().getPatch(),
        params.getVendorName() + "." + params.getAppName() + "-" + info.getFullVersionNumber() + ".msp", "application/x-msi");
  }
}
