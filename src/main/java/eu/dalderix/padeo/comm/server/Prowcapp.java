/*
 * Answers a GET with an INI-style application descriptor and rejects POST with 405. The request is
 * first parsed into IServletParameters by the factory from PadeoContext. WebClientInfo then
 * resolves the product, its active version and the startup mode. The output has the sections
 * [Main], [VersionInfo], [Prowcapp] and [Versions], then one section per listed version.
 * Installer, update and bundle URLs are the JSE root plus "vendor.app" plus a suffix picked by the
 * user-mode flag.
 */
package eu.dalderix.padeo.comm.server;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Prowcapp extends HttpServlet {
	private static final Logger LOGGER = LoggerFactory.getLogger(Prowcapp.class);
	private static final long serialVersionUID = -6978275322777564118L;

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Both this call and the WebClientInfo constructor can throw IllegalArgumentException
		// (unmatched path, unknown product or startup mode) before the try block, so those
		// failures leave doGet uncaught.
		IServletParameters      params = PadeoContext.get().getParametersFactory().createServletParameters(request);
		WebClientInfo       info  = new WebClientInfo(params.getVendorName(), params.getAppName(), params.getMode());

		response.setContentType("application/progress-wcapp");
		// The file name matches the ProwcappFileName entry written below, e.g. vendor "Shop" and
		// app "Sales" give "Shop.Sales.prowcapp".
		response.setHeader("Content-Disposition", "inline; filename=" + params.getVendorName() + "." + params.getAppName() +
		                   ".prowcapp");
		response.setHeader("pragma", "no-cache");

		try (ServletOutputStream out = response.getOutputStream()) {
			out.println("[Main]");
			out.println("VendorName=" + params.getVendorName());
			out.println("ApplicationName=" + params.getAppName());
			out.println("StartupParameters=" + info.getStartupParameters());
			// Per-user requests (admin=0) get the ".userinstaller" suffix and all others get
			// ".installer"; the update URL below repeats the same choice.
			out.println("AppInstallerURL=" + PadeoContext.get().getJSERoot() + params.getVendorName() + "." + params.getAppName() +
			            (params.getUserMode() ? ".userinstaller" : ".installer"));
			out.println("AppUpdateURL=" + PadeoContext.get().getJSERoot() + params.getVendorName() + "." + params.getAppName() +
			            (params.getUserMode() ? ".userinstaller" : ".installer") + "?version=" + params.getVersion());
			out.println("AppInstallVersion=" + info.getVersionNumber());
			out.println("WebClientInstallerURL=" + PadeoContext.get().getJSERoot() + params.getVendorName() + "." +
			            params.getAppName() + (params.getUserMode() ? ".userbundle" : ".adminbundle"));
			out.println("WebClientVersion=" + info.getWebclientVersions());
			out.println("ProwcappFileName=" + params.getVendorName() + "." + params.getAppName() + ".prowcapp");
			out.println("CodebaseLocator=Codebase");
			out.println("ProwcappFileLocator=Prowcapp");
			out.println();

			out.println("[VersionInfo]");
			out.println("FormatVersion=2.0");
			out.println("ProwcappVersion=" + info.getVersionNumber());
			out.println();

			out.println("[Prowcapp]");
			out.println("LocatorType=InternetServer");
			out.println("LocatorURL=" + PadeoContext.get().getJSERoot());
			out.println("EndUserDescription=");
			out.println("InternetServerSecurityPrompt=No");
			out.println("DisablePersistentCache=No");
			out.println();

			out.println("[Versions]");
			// A version of -1 means the version parameter was missing or not numeric.
			if (params.getVersion() == -1) {
				// No version requested, send the latest version available
				WebClientInfo.VersionSummary summary = info.getPreviousVersions().get(info.getPreviousVersions().size() - 1);
				out.println((summary.getId() - 1) + "=" + summary.getVersion());

				out.println();
				out.println("[" + (summary.getId() - 1) + "]");
				out.println("EndUserDescription=" + summary.getComment());
				out.println();
			}
			else {
				for (WebClientInfo.VersionSummary vs : info.getPreviousVersions()) {
					// Only versions numbered at or above the requested one are listed. For
					// example, a request for 3 with summaries 2, 3 and 4 writes keys 2 and 3.
					if (vs.getId() >= params.getVersion()) {
						out.println((vs.getId() - 1) + "=" + vs.getVersion());
					}
				}
				out.println();

				// A second pass with the same filter writes one section per key listed above, so
				// keys and sections stay paired.
				for (WebClientInfo.VersionSummary vs : info.getPreviousVersions()) {
					if (vs.getId() >= params.getVersion()) {
						out.println("[" + (vs.getId() - 1) + "]");
						out.println("EndUserDescription=" + vs.getComment());
						out.println();
					}
				}
			}
		}
		catch (IOException caught) {
			// A write failure is only logged, because the headers and part of the body may already
			// have been sent.
			LOGGER.error("Error while processing request", caught);
		}
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest req, HttpServletResponse resp)
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Only GET produces a descriptor.
		response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}
}
