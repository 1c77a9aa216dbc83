/*
 * Serializable web-service form of a client patch generation report, with return codes and report
 * lines for several build steps and a package-present flag. The copying constructor takes the
 * candle, light and pyro data and the package flag from the client report. The patch number and
 * the torch data are filled with fixed values instead. The no-argument constructor and setters let
 * a serializer fill the object.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

public class PatchGenerationReport implements Serializable {

	private static final long serialVersionUID = 7956826249079804054L;

	private int patchNumber;
	private boolean packagePresent;
	private int torchReturnCode;
	private int candleReturnCode;
	private int lightReturnCode;
	private int pyroReturnCode;
	private String[] torchReport;
	private String[] candleReport;
	private String[] lightReport;
	private String[] pyroReport;

	public PatchGenerationReport() {
	}

	public PatchGenerationReport(eu.dalderix.padeo.objects.client.PatchGenerationReport report) {
		// The patch number is 0 on this path, and nothing in this class changes it afterward.
		patchNumber = 0;
		packagePresent = report.isPackagePresent();
		candleReturnCode = report.getCandleReturnCode();
		lightReturnCode = report.getLightReturnCode();
		// The torch return code is fixed at 0 rather than read from the client report.
		torchReturnCode = 0;
		pyroReturnCode = report.getPyroReturnCode();
		// Each client list must be non-null; its elements are copied into a new array of the same
		// length.
		candleReport = report.getCandleReport().toArray(new String[report.getCandleReport().size()]);
		lightReport = report.getLightReport().toArray(new String[report.getLightReport().size()]);
		// This is a one-element array holding an empty string, so readers see length 1 rather than
		// an empty array.
		torchReport = new String[] { "" };
		pyroReport = report.getPyroReport().toArray(new String[report.getPyroReport().size()]);
	}

	public int getPatchNumber() {
		return this.patchNumber;
	}

	public boolean isPackagePresent() {
		return this.packagePresent;
	}

	public void setPackagePresent(boolean packagePresent) {
		this.packagePresent = packagePresent;
	}

	public int getTorchReturnCode() {
		return this.torchReturnCode;
	}

	public void setTorchReturnCode(int torchReturnCode) {
		this.torchReturnCode = torchReturnCode;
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

	public int getPyroReturnCode() {
		return this.pyroReturnCode;
	}

	public void setPyroReturnCode(int pyroReturnCode) {
		this.pyroReturnCode = pyroReturnCode;
	}

	public String[] getTorchReport() {
		return this.torchReport;
	}

	public void setTorchReport(String[] torchReport) {
		this.torchReport = torchReport;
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

	public String[] getPyroReport() {
		return this.pyroReport;
	}

	public void setPyroReport(String[] pyroReport) {
		this.pyroReport = pyroReport;
	}

}
