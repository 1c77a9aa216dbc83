/*
 * Serializable web-service copy of a client-side OCX generation report, holding a file name, a
 * return code and the report lines as a String array. The copying constructor fills it from the
 * client object, while the no-argument constructor and setters let a serializer rebuild it.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

public class OcxGenerationReport implements Serializable {

	private static final long serialVersionUID = 3526571631770117635L;

	private String fileName;
	private int heatReturnCode;
	private String[] heatReport;

	public OcxGenerationReport() {
	}

	public OcxGenerationReport(eu.dalderix.padeo.objects.client.OcxGenerationReport report) {
		fileName = report.getFileName();
		heatReturnCode = report.getHeatReturnCode();
		// Copies the lines into a new array sized to the list, so the client list must be non-null
		// and an empty list gives a zero-length array.
		heatReport = report.getHeatReport().toArray(new String[report.getHeatReport().size()]);
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getHeatReturnCode() {
		return this.heatReturnCode;
	}

	public void setHeatReturnCode(int heatReturnCode) {
		this.heatReturnCode = heatReturnCode;
	}

	public String[] getHeatReport() {
		return this.heatReport;
	}

	public void setHeatReport(String[] heatReport) {
		this.heatReport = heatReport;
	}
}
