/*
 * Serves the active version's per-user bundle, using the same download name as the machine-wide
 * bundle servlet.
 */
package eu.dalderix.padeo.comm.server;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetUserBundle extends AbstractGetFileServlet {

	private static final long serialVersionUID = -1672141626487303480L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);
		WebClientInfo info = new WebClientInfo(params.getVendorName(), params.getAppName(), params.getMode());
		// Only the file differs from GetBundle, so a client cannot tell the per-user bundle from
		// the machine-wide one by name.
		dumpFile(response, info.getActiveVersion().getPerUserBundle(), params.getVendorName() + "." + params.getAppName() + "-" + info.getFullVersionNumber() + "-bundle.exe",
				"application/exe");
	}

}
