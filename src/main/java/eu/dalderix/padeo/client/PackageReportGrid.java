/*
 * Shows the steps of a package generation report as a grid that fills its container, with one row
 * per entry of the store that PackageReportModel.getReportModel builds from the report. Columns
 * show the process, its return code and a status, and each row can be expanded to show its desc
 * text in a paragraph.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.RowExpander;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

import eu.dalderix.padeo.client.model.PackageReportModel;
import eu.dalderix.padeo.objects.client.PackageGenerationReport;

import java.util.ArrayList;
import java.util.List;

public class PackageReportGrid extends LayoutContainer {
    private final Grid<PackageReportModel>           grid;

    public PackageReportGrid(PackageGenerationReport report) {
        setLayout(new FitLayout());

        final ListStore<PackageReportModel> store = PackageReportModel.getReportModel(report);
        final List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        // {desc} is filled from the row model's desc property when a row is expanded.
        final XTemplate tpl = XTemplate.create("<p class=\"textReport\">{desc}</p>");
        final RowExpander expander = new RowExpander();

        expander.setTemplate(tpl);
        // The expander is both the first column, where its toggle appears, and a grid plugin;
        // without the addPlugin call below, the toggle does not expand rows.
        configs.add(expander);
        ColumnConfig column = new ColumnConfig();
        // Column ids are the model property names each cell reads, so they must match the
        // properties PackageReportModel stores.
        column.setId("process");
        column.setHeaderHtml(Padeo.getConstants().packageReportProcessColumnLabel());
        column.setWidth(300);
        configs.add(column);
        column = new ColumnConfig();
        column.setId("retCode");
        column.setHeaderHtml(Padeo.getConstants().packageReportReturnValueColumnLabel());
        column.setWidth(100);
        configs.add(column);
        column = new ColumnConfig();
        column.setId("status");
        column.setHeaderHtml("");
        column.setWidth(60);
        configs.add(column);
        final ColumnModel colModel = new ColumnModel(configs);

        grid = new Grid<PackageReportModel>(store, colModel);
        grid.addPlugin(expander);
        // The process column takes whatever width is left after the fixed-width columns.
        grid.setAutoExpandColumn("process");
        add(grid);
    }
}
