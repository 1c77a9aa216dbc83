/*
 * Records the result of building one patch: whether the patch package exists, plus a return code
 * and output lines for each of the candle, light and pyro steps. Values are written through
 * setters and read back through getters. Until set, codes are 0, the flag is false and the lists
 * are null. PackageGenerationReport keeps a list of these.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;
import java.util.List;

public class PatchGenerationReport implements Serializable {
    private static final long serialVersionUID = 7080862924182902131L;
    private boolean packagePresent;
    private int candleReturnCode;
    private int lightReturnCode;
    /**
     * pyroReturnCode and pyroReport have no counterpart in PackageGenerationReport and belong to
     * the patch build only.
     */
    private int pyroReturnCode;    
    private List<String> candleReport;
    private List<String> lightReport;
    private List<String> pyroReport;
    
    public boolean isPackagePresent() {
        return packagePresent;
    }
    public void setPackagePresent(boolean packagePresent) {
        this.packagePresent = packagePresent;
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
    public int getPyroReturnCode() {
        return pyroReturnCode;
    }
    public void setPyroReturnCode(int pyroReturnCode) {
        this.pyroReturnCode = pyroReturnCode;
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
    public List<String> getPyroReport() {
        return pyroReport;
    }
    public void setPyroReport(List<String> pyroReport) {
        // Keeps the passed list itself, so later changes by the caller show here.
        this.pyroReport = pyroReport;
    }
}
