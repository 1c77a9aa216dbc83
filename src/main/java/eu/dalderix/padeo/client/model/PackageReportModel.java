/*
 * Turns a package generation report into grid rows, one per tool run, in a fixed order: both main
 * packages, each patch's three tools, then each heat run. A row keeps the exit code, a status word
 * derived from it and the output as escaped HTML.
 */
package eu.dalderix.padeo.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.store.ListStore;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import eu.dalderix.padeo.objects.client.OcxGenerationReport;
import eu.dalderix.padeo.objects.client.PackageGenerationReport;
import eu.dalderix.padeo.objects.client.PatchGenerationReport;

import java.util.List;

/**
 * One step of a package generation, as a row of PackageReportGrid: "process", "retCode", "status"
 * and "desc" (the step's output as HTML lines). Only the steps whose output was set are listed.
 */
public class PackageReportModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Any nonzero code reads Error, including NOT_RUN (-1) for a tool that was skipped or could
     * not start.
     */
    public PackageReportModel(String process, int retCode, List<String> report) {
        set("process", process);
        set("retCode", retCode);
        set("status", retCode == 0 ? "OK" : "Error");
        StringBuilder desc = new StringBuilder();
        // Each line is HTML-escaped before its <br/> is added, so tool output cannot inject
        // markup; lines "a<b" and "ok" give "a&lt;b<br/>ok<br/>".
        for (String line : report) {
            desc.append(SafeHtmlUtils.htmlEscape(line)).append("<br/>");
        }
        set("desc", desc.toString());
    }

    public static ListStore<PackageReportModel> getReportModel(PackageGenerationReport report) {
        ListStore<PackageReportModel> store = new ListStore<PackageReportModel>();
        add(store, "candle", report.getCandleReturnCode(), report.getCandleReport());
        add(store, "light", report.getLightReturnCode(), report.getLightReport());
        add(store, "candle (per user)", report.getPerUserCandleReturnCode(), report.getPerUserCandleReport());
        add(store, "light (per user)", report.getPerUserLightReturnCode(), report.getPerUserLightReport());
        // Patches are numbered from 1 in list order, giving "patch 1 candle", "patch 1 light",
        // "patch 1 pyro", then "patch 2 candle" and so on.
        int patch = 1;
        for (PatchGenerationReport p : report.getPatchReports()) {
            add(store, "patch " + patch + " candle", p.getCandleReturnCode(), p.getCandleReport());
            add(store, "patch " + patch + " light", p.getLightReturnCode(), p.getLightReport());
            add(store, "patch " + patch + " pyro", p.getPyroReturnCode(), p.getPyroReport());
            patch++;
        }
        for (OcxGenerationReport o : report.getOcxReports()) {
            add(store, "heat " + o.getFileName(), o.getHeatReturnCode(), o.getHeatReport());
        }
        return store;
    }

    private static void add(ListStore<PackageReportModel> store, String process, int retCode, List<String> report) {
        // Only a null list is skipped; an empty one still gives a row, so a step left at the empty
        // list of newPackageReport shows as Error with no description.
        if (report != null) {
            store.add(new PackageReportModel(process, retCode, report));
        }
    }
}
