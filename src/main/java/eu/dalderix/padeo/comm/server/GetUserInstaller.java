/*
 * Serves the active version's per-user MSI installer, calling PadeoUtils.download for the client's
 * version first, the same way GetInstaller does.
 */
package eu.dalderix.padeo.comm.server;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetUserInstaller extends AbstractGetFileServlet {

  private static final long serialVersionUID = 1371046943979291912L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);
    WebClientInfo info = getInfo(request);
    PadeoUtils.download(params.getVendorName(), params.getAppName(), info.getVersionNumber());
    // The .peruser.msi suffix keeps this download name apart from GetInstaller's .msi name for the
    // same version.
    dumpFile(response, info.getActiveVersion().getPerUserInstaller(),
        params.getVendorName() + "." + params.getAppName() + "-" + info.getFullVersionNumber() + ".peruser.msi", "application/x-msi");
  }
}
