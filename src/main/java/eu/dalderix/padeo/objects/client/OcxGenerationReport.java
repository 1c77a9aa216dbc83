/*
 * A serializable result holder for one generated file, keeping its name, the heat return code and
 * the heat report lines, which are filled through setters and read through getters. Until set, the
 * name and report are null and the code is 0.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;
import java.util.List;

public class OcxGenerationReport implements Serializable {
    private static final long serialVersionUID = 1086796355375959908L;

    private String fileName;
    private int heatReturnCode;
    private List<String> heatReport;
    
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public int getHeatReturnCode() {
        return heatReturnCode;
    }
    public void setHeatReturnCode(int heatReturnCode) {
        this.heatReturnCode = heatReturnCode;
    }
    public List<String> getHeatReport() {
        return heatReport;
    }
    public void setHeatReport(List<String> heatReport) {
        this.heatReport = heatReport;
    }
}
