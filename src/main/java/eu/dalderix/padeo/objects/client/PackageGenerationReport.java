/*
 * Collects the outcome of one package generation. It keeps the return codes and output lines of
 * the gen, candle and light steps, a parallel set for a per-user build, flags telling whether each
 * package exists, and nested reports for patches and generated files. Scalar fields and report
 * lists are set one by one through setters. The two nested lists have no setters and are filled by
 * adding to the lists their getters return. An unset int code reads as 0 and an unset report list
 * as null.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageGenerationReport implements Serializable {
    private static final long serialVersionUID = 7069615823576866733L;
    
    private int genReturnCode;
    private int candleReturnCode;
    private int lightReturnCode;
    /**
     * The perUser fields mirror candleReturnCode and lightReturnCode for the per-user package.
     */
    private int perUserCandleReturnCode;
    private int perUserLightReturnCode;
    /**
     * Both presence flags stay false until a setter marks the package present.
     */
    private boolean packagePresent;
    private boolean perUserPackagePresent;
    /**
     * These lists stay null until a setter stores one; the reference passed in is kept, not
     * copied.
     */
    private List<String> candleReport;
    private List<String> lightReport;
    private List<String> perUserCandleReport;
    private List<String> perUserLightReport;
    /**
     * Created empty here so callers can add to them through the getters without a null check.
     */
    private List<PatchGenerationReport> patchReports = new ArrayList<>();
    private List<OcxGenerationReport> ocxReports = new ArrayList<>();

    
    public int getGenReturnCode() {
        return genReturnCode;
    }
    public void setGenReturnCode(int genReturnCode) {
        this.genReturnCode = genReturnCode;
    }
    public boolean isPackagePresent() {
        return packagePresent;
    }
    public void setPackagePresent(boolean packagePresent) {
        this.packagePresent = packagePresent;
    }

    public boolean isPerUserPackagePresent() {
        return perUserPackagePresent;
    }

    public void setPerUserPackagePresent(boolean perUserPackagePresent) {
        this.perUserPackagePresent = perUserPackagePresent;
    }
    public int getCandleReturnCode() {
        return candleReturnCode;
    }
    
    public void setCandleReturnCode(int candleReturnCode) {
        this.candleReturnCode = candleReturnCode;
    }
    public int getLightReturnCode() {
        return lightReturnCode;
    }
    public void setLightReturnCode(int lightReturnCode) {
        this.lightReturnCode = lightReturnCode;
    }
    public List<String> getCandleReport() {
        return candleReport;
    }
    public void setCandleReport(List<String> candleReport) {
        this.candleReport = candleReport;
    }
    public List<String> getLightReport() {
        return lightReport;
    }
    public void setLightReport(List<String> lightReport) {
        this.lightReport = lightReport;
    }
    public List<PatchGenerationReport> getPatchReports() {
        // Returns the live list; adding to it is how patch reports are attached.
        return patchReports;
    }
    public List<OcxGenerationReport> getOcxReports() {
        // Like getPatchReports, this returns the stored list, so additions go into this report.
        return ocxReports;
    }

    /**
     * @return the perUserCandleReturnCode
     */
    public int getPerUserCandleReturnCode() {
        return perUserCandleReturnCode;
    }

    /**
     * @return the perUserLightReturnCode
     */
    public int getPerUserLightReturnCode() {
        return perUserLightReturnCode;
    }

    /**
     * @return the perUserCandleReport
     */
    public List<String> getPerUserCandleReport() {
        return perUserCandleReport;
    }

    /**
     * @return the perUserLightReport
     */
    public List<String> getPerUserLightReport() {
        return perUserLightReport;
    }

    /**
     * @param perUserCandleReturnCode the perUserCandleReturnCode to set
     */
    public void setPerUserCandleReturnCode(int perUserCandleReturnCode) {
        this.perUserCandleReturnCode = perUserCandleReturnCode;
    }

    /**
     * @param perUserLightReturnCode the perUserLightReturnCode to set
     */
    public void setPerUserLightReturnCode(int perUserLightReturnCode) {
        this.perUserLightReturnCode = perUserLightReturnCode;
    }

    /**
     * @param perUserCandleReport the perUserCandleReport to set
     */
    public void setPerUserCandleReport(List<String> perUserCandleReport) {
        this.perUserCandleReport = perUserCandleReport;
    }

    /**
     * @param perUserLightReport the perUserLightReport to set
     */
    public void setPerUserLightReport(List<String> perUserLightReport) {
        this.perUserLightReport = perUserLightReport;
    }
}
