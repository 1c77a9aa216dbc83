/*
 * Base class for the download servlets: a subclass builds a WebClientInfo from the request
 * parameters, usually through getInfo, and passes the chosen file to dumpFile, which sets the
 * download headers and copies the bytes. POST always answers 405, so only GET can serve files.
 */
package eu.dalderix.padeo.comm.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cette classe est dédiée à la récupération de fichiers
 *
 */
public abstract class AbstractGetFileServlet extends HttpServlet {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractGetFileServlet.class);
	private static final String ERROR = "Error while processing request";

	/**
	 * The parameters come from the factory held by PadeoContext, so setServletParametersFactory
	 * must have run before the first request.
	 */
	protected WebClientInfo getInfo(HttpServletRequest request) {
		IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);
		return new WebClientInfo(params.getVendorName(), params.getAppName(), params.getMode());
	}

	protected void dumpFile(HttpServletResponse response, File file, String name, String contentType) {
		// A missing or unreadable file gets a 500 and an error log, and no body is written.
		if (file.canRead() == false) {
			LOGGER.error("Fichier '{}' inexistant", file.getAbsolutePath());
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (IOException caught) {
				LOGGER.error(ERROR, caught);
			}
			return;
		}

		@SuppressWarnings("boxing")
		int length = (int) file.length();
		// All headers are set before the output stream is opened, because they cannot change once
		// the response is committed.
		response.setContentLength(length);
		response.setContentType(contentType);
		response.setHeader("Content-Disposition", "attachment; filename=" + name);
		response.setHeader("pragma", "no-cache");

		try (InputStream in = new FileInputStream(file); OutputStream out = response.getOutputStream()) {
			int count = 0;
			byte[] buf = new byte[8192];
			// read returns -1 only at end of file, so a zero count just writes nothing and the
			// loop goes on; try-with-resources then closes both streams.
			while ((count = in.read(buf)) >= 0) {
				out.write(buf, 0, count);
			}
		} catch (IOException caught) {
			// Copy failures are only logged and no error status is sent, since the headers may
			// already have gone out.
			LOGGER.error(ERROR, caught);
		}
	}

	/**
	 * POST is not supported: always answers 405
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
		} catch (IOException caught) {
			LOGGER.error(ERROR, caught);
		}
	}

}
