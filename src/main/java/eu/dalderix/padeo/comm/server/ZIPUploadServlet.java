package eu.dalderix.padeo.comm.server;

import java.io.IOException;
import java.io.InputStream;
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

/**
 * Servlet class used to upload a ZIP file.
 */
public class ZIPUploadServlet extends HttpServlet {

    /** LOGGER. */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(ZIPUploadServlet.class);
    /** UID. */
    private static final long serialVersionUID = 3476766358918180934L;

    /**
     * Process POST request and store the uploaded file for the version given in the
     * VersionId field.
     * After the upload of the file generate the structure of the folder.
     *
     * @param request  the request to process
     * @param response the response
     * @throws ServletException if a generic problem occurs
     * @throws IOException      if a I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException, IOException {
        // Any runtime error, including invalid form arguments from getUploadedItems, is logged and
        // answered with 500 instead of propagating.
        try {
            UploadedItems uploadItem = getUploadedItems(request);
            // try-with-resources closes the stream whether the upload or the generation fails.
            try (InputStream input = uploadItem.file.getInputStream()) {
                PadeoUtils.uploadFiles(uploadItem.versionId, input);
                // The structure is rebuilt from the newly stored files, without applying actions.
                PadeoUtils.generateStructure(uploadItem.versionId, false);
            } finally {
                // DiskFileItemFactory may keep the upload in a temporary file, so the item is
                // deleted even when processing fails.
                uploadItem.file.delete();
            }

            response.setContentType("text/plain");
            // A plain-text "0" is the success reply.
            response.getWriter().write(Integer.toString(0));
        } catch (RuntimeException | IOException e) {
            LOGGER.error("Error while processing upload", e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Parses the multipart request. It requires a non-form file field named UploadFormElement and
     * an integer VersionId field. If a field repeats, the last occurrence wins.
     */
    private UploadedItems getUploadedItems(HttpServletRequest request) {
        FileItemFactory factory = new DiskFileItemFactory();
        // Create a new file upload handler
        ServletFileUpload upload = new ServletFileUpload(factory);

        FileItem fileItem = null;
        // -1 marks a missing VersionId, so an explicit value of -1 is rejected as well.
        int versionId = -1;
        try {
            List<FileItem> fileItems = upload.parseRequest(request);
            for (FileItem item : fileItems) {
                // A plain form field named UploadFormElement does not count as the file.
                if (!item.isFormField() && "UploadFormElement".equals(item.getFieldName())) {
                    fileItem = item;
                } else if ("VersionId".equals(item.getFieldName())) {
                    try {
                        versionId = Integer.parseInt(item.getString());
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("Invalid versionId argument", e);
                    }
                }
            }
        } catch (FileUploadException e) {
            // Wrapped as a RuntimeException so that doPost turns it into a 500 response.
            throw new IllegalArgumentException(e);
        }

        if ((fileItem == null) || (versionId == -1)) {
            throw new IllegalArgumentException("Invalid arguments");
        }

        return new UploadedItems(fileItem, versionId);
    }

    /**
     * Holds the file item and version id parsed from a single request.
     */
    private static class UploadedItems {

        private final FileItem file;
        private final int versionId;

        public UploadedItems(FileItem item, int versionId) {
            file = item;
            this.versionId = versionId;
        }
    }
}
