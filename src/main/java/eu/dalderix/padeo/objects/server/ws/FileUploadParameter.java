/*
 * Holds the input of one file upload sent over the web service: a version id, an apply-actions
 * flag and the file content as a DataHandler. JAXB maps it to a complex type whose elements must
 * appear in the order versionId, applyActions, file.
 */
package eu.dalderix.padeo.objects.server.ws;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access JAXB reads and writes the private fields directly, so the getters and setters
 * below do not shape the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileUploadParameter", propOrder = { "versionId", "applyActions", "file" })
public class FileUploadParameter {

	@XmlElement(name = "versionId", required = true)
	private int versionId;
	@XmlElement(name = "applyActions", required = true)
	private boolean applyActions;
	@XmlElement(name = "file", required = true)
	@XmlMimeType("application/octet-stream")
	private DataHandler file;

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public void setApplyActions(boolean applyActions) {
		this.applyActions = applyActions;
	}

	public boolean isApplyActions() {
		return applyActions;
	}

	public DataHandler getFile() {
		return file;
	}

	public void setFile(DataHandler file) {
		this.file = file;
	}

}
