/*
 * Serves the active version's machine-wide bundle executable for the vendor, application and mode
 * named in the request.
 */
package eu.dalderix.padeo.comm.server;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetBundle extends AbstractGetFileServlet {

	private static final long serialVersionUID = -756356620202803592L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);
		WebClientInfo info = new WebClientInfo(params.getVendorName(), params.getAppName(), params.getMode());
		// For example, vendor Vendor, app App and a full version number of 1.0 give the download
		// name Vendor.App-1.0-bundle.exe.
		dumpFile(response, info.getActiveVersion().getBundle(), params.getVendorName() + "." + params.getAppName() + "-" + info.getFullVersionNumber() + "-bundle.exe",
				"application/exe");
	}

}
