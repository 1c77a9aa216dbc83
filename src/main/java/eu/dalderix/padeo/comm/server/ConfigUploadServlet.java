/*
 * Accepts a multipart POST and sends back the uploaded file's bytes as Base64, wrapped in a
 * one-field JSON text. getFileItem parses the request and picks the file part. doPost encodes that
 * part, writes it and deletes the stored item. Any parse or I/O failure becomes a 500.
 */
package eu.dalderix.padeo.comm.server;

import com.google.gwt.user.server.Base64Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigUploadServlet extends HttpServlet {

	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigUploadServlet.class);

	private static final long serialVersionUID = 6823669232562689889L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			// This throws IllegalArgumentException when the upload is missing or malformed, and
			// the RuntimeException branch below turns that into a 500.
			FileItem uploadItem = getFileItem(request);
			// The reply is sent as text/html even though its body is JSON.
			response.setContentType("text/html");
			PrintWriter writer = response.getWriter();
			// For example, an upload of the bytes of "abc" yields {"base64": "YWJj"}.
			writer.print("{\"base64\": \"" + Base64Utils.toBase64(uploadItem.get()) + "\"}");
			// The item is deleted only after it has been encoded, which frees any temporary disk
			// copy that DiskFileItemFactory made.
			uploadItem.delete();
		} catch (IOException | RuntimeException caught) {
			LOGGER.error("Error while processing upload", caught);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	@SuppressWarnings("unchecked")
	private FileItem getFileItem(HttpServletRequest request) {
		FileItemFactory factory = new DiskFileItemFactory();
		ServletFileUpload upload = new ServletFileUpload(factory);

		FileItem fileItem = null;
		try {
			// Every part is parsed into a FileItem, whether it is a form field or a file.
			List<FileItem> items = upload.parseRequest(request);
			for (FileItem item : items) {
				// If several file parts share this field name, the loop keeps overwriting
				// fileItem, so the last one wins.
				if (!item.isFormField() && "UploadFormElement".equals(item.getFieldName())) {
					fileItem = item;
				}
			}

		} catch (FileUploadException caught) {
			throw new IllegalArgumentException(caught);
		}

		if (fileItem == null) {
			throw new IllegalArgumentException("Invalid arguments");
		}

		return fileItem;
	}
}
