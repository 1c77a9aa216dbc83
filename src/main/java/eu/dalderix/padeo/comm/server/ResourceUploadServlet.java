/*
 * Receives a multipart POST carrying a file part "UploadFormElement" and the form fields
 * "productId" and "type". It passes the file's stream to PadeoUtils.uploadResource and replies
 * with the body "0" on success. getUploadedItems parses and validates the parts, and UploadedItems
 * carries the three results. Any IOException or RuntimeException, including validation failures,
 * produces a 500.
 */
package eu.dalderix.padeo.comm.server;

import eu.dalderix.padeo.objects.client.ResourceType;

import java.io.IOException;
import java.io.InputStream;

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
 * Servlet implementation class ResourceUploadServlet
 */
public class ResourceUploadServlet extends HttpServlet {
	private static final Logger LOGGER = LoggerFactory.getLogger(ResourceUploadServlet.class);
	private static final long serialVersionUID = -2331769173785822568L;
  
  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    try {
    	// Validation problems surface as IllegalArgumentException, a RuntimeException, so the
    	// catch below turns them into a 500.
    	UploadedItems uploadItem = getUploadedItems(request);
      try (InputStream input = uploadItem.file.getInputStream()) {
        PadeoUtils.uploadResource(uploadItem.productId, input, uploadItem.type);
      } finally {
        // The item is deleted in finally so its temporary storage is released whether or not the
        // upload succeeds.
        uploadItem.file.delete();
      }
      // A body of "0" is the success signal.
      response.getWriter().write(Integer.toString(0));
    }
    catch (IOException | RuntimeException caught) {
    	LOGGER.error("Error while processing upload", caught);
    	try {
        // An IOException from sendError is dropped because the original failure is already logged.
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    	}
    	catch (IOException ignored) {
    		;
    	}
    }
  }
  
  private UploadedItems getUploadedItems(HttpServletRequest request) {
  	FileItemFactory            factory = new DiskFileItemFactory();
    ServletFileUpload          upload = new ServletFileUpload(factory);
    FileItem                   fileItem = null;
    int                        productId = -1;
    ResourceType               type = null;

    try {
      // When a field name repeats, the later part overwrites the earlier one; for example, two
      // productId fields keep the last value.
      for (FileItem item : upload.parseRequest(request)) {
        // Only a non-form part counts as the file. A form field named UploadFormElement matches
        // none of the branches and is skipped.
        if (!item.isFormField() && "UploadFormElement".equals(item.getFieldName())) {
        	fileItem = item;
        }
        else if ("productId".equals(item.getFieldName())) {
        	try {
      	    productId = Integer.parseInt(item.getString());
        	}
        	catch (NumberFormatException caught) {
            // A non-numeric productId is reported as a bad argument and becomes a 500 in doPost.
            throw new IllegalArgumentException("Invalid productId argument", caught);
        	}
        }
        else if ("type".equals(item.getFieldName())) {
        	type = ResourceType.getResourceType(item.getString());
        }
      }
    }
    catch (FileUploadException caught) {
      throw new IllegalArgumentException(caught);
    }
    
    // Because -1 is the "unset" sentinel, an explicit productId of -1 is rejected as well.
    if ((fileItem == null) || (productId == -1) || (type == null)) {
    	throw new IllegalArgumentException("Invalid arguments");
    }
    
    return new UploadedItems(fileItem, productId, type);
  }
  
  /**
   * Immutable holder that carries the parsed upload values from getUploadedItems to doPost.
   */
  private static class UploadedItems {
  	private final FileItem file;
  	private final int productId;
  	private final ResourceType type;
  	
  	public UploadedItems(FileItem item, int productId, ResourceType type) {
  		this.file = item;
  		this.productId = productId;
  		this.type = type;
  	}
  }
}
