/*
 * Serializable web-service form of a client package generation report. It holds three return
 * codes, a package-present flag, two arrays of report lines, and nested arrays of patch and OCX
 * reports. The copying constructor turns every client list into an array and wraps each nested
 * client report in its server-side counterpart, so the whole tree becomes arrays of plain objects.
 * The no-argument constructor and setters let a serializer build it piece by piece.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

public class PackageGenerationReport implements Serializable {

	private static final long serialVersionUID = 6735886585892011727L;

	private int genReturnCode;
	private int candleReturnCode;
	private int lightReturnCode;
	private boolean packagePresent;
	private String[] candleReport;
	private String[] lightReport;
	private PatchGenerationReport[] patchReports;
	private OcxGenerationReport[] ocxReports;

	public PackageGenerationReport() {
	}

	/**
	 * Every list getter of the client report must return a non-null list, since each is sized and
	 * copied here; empty lists produce zero-length arrays.
	 */
	public PackageGenerationReport(eu.dalderix.padeo.objects.client.PackageGenerationReport report) {
		genReturnCode = report.getGenReturnCode();
		candleReturnCode = report.getCandleReturnCode();
		lightReturnCode = report.getLightReturnCode();
		packagePresent = report.isPackagePresent();
		candleReport = report.getCandleReport().toArray(new String[report.getCandleReport().size()]);
		lightReport = report.getLightReport().toArray(new String[report.getLightReport().size()]);
		// The array is sized from the list before the loop, and index fills it in iteration order;
		// for a list of three patch reports, slots 0, 1 and 2 are filled.
		patchReports = new PatchGenerationReport[report.getPatchReports().size()];
		int index = 0;
		for (eu.dalderix.padeo.objects.client.PatchGenerationReport r : report.getPatchReports()) {
			patchReports[index++] = new PatchGenerationReport(r);
		}
		ocxReports = new OcxGenerationReport[report.getOcxReports().size()];
		// index is reset so the OCX reports also start at index 0.
		index = 0;
		for (eu.dalderix.padeo.objects.client.OcxGenerationReport r : report.getOcxReports()) {
			// Each OCX report is converted by its own copying constructor, which also copies its
			// heat report lines.
			ocxReports[index++] = new OcxGenerationReport(r);
		}
	}

	public int getGenReturnCode() {
		return this.genReturnCode;
	}

	public void setGenReturnCode(int genReturnCode) {
		this.genReturnCode = genReturnCode;
	}

	public boolean isPackagePresent() {
		return this.packagePresent;
	}

	public void setPackagePresent(boolean packagePresent) {
		this.packagePresent = packagePresent;
	}

	public int getCandleReturnCode() {
		return this.candleReturnCode;
	}

	public void setCandleReturnCode(int candleReturnCode) {
		this.candleReturnCode = candleReturnCode;
	}

	public int getLightReturnCode() {
		return this.lightReturnCode;
	}

	public void setLightReturnCode(int lightReturnCode) {
		this.lightReturnCode = lightReturnCode;
	}

	public String[] getCandleReport() {
		return this.candleReport;
	}

	public void setCandleReport(String[] candleReport) {
		this.candleReport = candleReport;
	}

	public String[] getLightReport() {
		return this.lightReport;
	}

	public void setLightReport(String[] lightReport) {
		this.lightReport = lightReport;
	}

	public PatchGenerationReport[] getPatchReports() {
		return this.patchReports;
	}

	public void setPatchReports(PatchGenerationReport[] reports) {
		this.patchReports = reports;
	}

	public OcxGenerationReport[] getOcxReports() {
		return this.ocxReports;
	}

	public void setOcxReports(OcxGenerationReport[] reports) {
		this.ocxReports = reports;
	}

}
