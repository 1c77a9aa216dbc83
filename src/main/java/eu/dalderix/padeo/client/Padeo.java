/*
 * Starts the client application: it sets the theme, builds a three-level master-detail screen and
 * asks the server for the product list. Picking a product fills the version grid with that
 * product's versions. Picking a version fills the startup grid from the version at once and loads
 * the version's directory from the server into the files grid. The selected product and version
 * are kept on the single Padeo object, which other classes reach through getInstance. The service
 * proxy and the localized texts are shared static objects reached through getPadeoService and
 * getConstants.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.themes.client.Slate;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.ThemeManager;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

import eu.dalderix.padeo.comm.client.PadeoService;
import eu.dalderix.padeo.comm.client.PadeoServiceAsync;
import eu.dalderix.padeo.objects.client.Directory;
import eu.dalderix.padeo.objects.client.Product;
import eu.dalderix.padeo.objects.client.StartupMode;
import eu.dalderix.padeo.objects.client.Version;

import java.util.ArrayList;
import java.util.List;

public class Padeo implements EntryPoint {
    /**
     * Set by the constructor, so getInstance returns null until GWT has created the entry point.
     */
    private static Padeo                  singleton = null;
    /**
     * Both are made by GWT deferred binding: an asynchronous proxy for PadeoService and a
     * generated PadeoConstants that returns the texts for the current locale.
     */
    private static final PadeoServiceAsync SERVICE = GWT.create(PadeoService.class);
    private static final PadeoConstants    CONSTANTS = GWT.create(PadeoConstants.class);

    private Product                        selectedProduct;
    private Version                        selectedVersion;

    public static Padeo getInstance() {
        return singleton;
    }

    public static PadeoServiceAsync getPadeoService() {
        return SERVICE;
    }

    public static PadeoConstants getConstants() {
        return CONSTANTS;
    }

    private Padeo() {
        singleton = this;
    }

    public Version getSelectedVersion() {
        return selectedVersion;
    }

    public Product getSelectedProduct() {
        return selectedProduct;
    }

    @Override
    public void onModuleLoad() {
        ThemeManager.register(Slate.SLATE);
        GXT.setDefaultTheme(Slate.SLATE, true);

        final FilesGrid filesGrid = new FilesGrid();
        final StartupGrid startupGrid = new StartupGrid(new StartupGrid.StartupGridListener() {
            @Override
            public void onStartupModeSelected(StartupMode mode) {
            }
        });
        final VersionGrid versionGrid = new VersionGrid(new VersionGrid.VersionGridListener() {
            @Override
            public void onVersionSelected(final Version version) {
                // Stored before the directory request is sent, because the reply callbacks compare
                // their own version with this field.
                selectedVersion = version;
                // A cleared selection empties both detail grids without any server call.
                if (version == null) {
                    startupGrid.reconfigure(new ArrayList<StartupMode>());
                    filesGrid.reconfigure(null);
                }
                else {
                    // Startup modes come with the version object itself, so only the directory
                    // needs a request.
                    startupGrid.reconfigure(version.getStartupModes());
                    final MessageBox msgBox = MessageBox.wait(Padeo.getConstants().commonPleaseWait(),
                                                              Padeo.getConstants().versionGridLoadingDir(),
                                                              "");
                    msgBox.show();
                    // A reply fills the files grid only while its version is still the selected
                    // one, so a late reply for an earlier selection is dropped.
                    SERVICE.getDirectory(version.getId(), new AsyncCallback<Directory>() {
                        @Override
                        public void onFailure(Throwable caught) {
                            msgBox.close();
                            MessageBox.alert(CONSTANTS.exceptionTitle(), caught.getMessage(), null);
                            // The check compares references, so only the very same Version object,
                            // if it is still selected, counts.
                            if (version == selectedVersion) {
                                filesGrid.reconfigure(null);
                            }
                        }

                        @Override
                        public void onSuccess(Directory result) {
                            msgBox.close();
                            if (version == selectedVersion) {
                                filesGrid.reconfigure(result);
                            }
                        }
                    });
                }
            }
        });
        final ProductGrid productGrid = new ProductGrid(new ProductGrid.ProductGridListener() {
            @Override
            public void onProductSelected(Product product) {
                selectedProduct = product;
                // A cleared product selection empties the version grid rather than leaving the
                // previous product's versions in place.
                if (product == null) {
                    versionGrid.reconfigure(new ArrayList<Version>());
                }
                else {
                    versionGrid.reconfigure(product.getVersions());
                }
            }
        });
        final Viewport viewport = new Viewport();
        RootPanel.get().add(viewport);
        // The viewport is laid out as a horizontal row: a products panel 310 pixels wide on the
        // left and a container taking the rest of the width, both at full height. In GXT RowData,
        // values above 1 are pixels, values from 0 to 1 are shares of the remaining space, and -1
        // keeps the component's own size.
        viewport.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
        final ContentPanel productsPanel = new ContentPanel(new FitLayout());
        productsPanel.setHeadingHtml(CONSTANTS.padeoProductsPanelTitle());
        viewport.add(productsPanel, new RowData(310, 1));
        productsPanel.add(productGrid);
        // The right side stacks a versions panel 270 pixels high above a details panel that takes
        // the remaining height.
        final LayoutContainer container = new LayoutContainer(new RowLayout());
        viewport.add(container, new RowData(1, 1));
        final ContentPanel versionsPanel = new ContentPanel();
        versionsPanel.setHeadingHtml(CONSTANTS.padeoVersionsPanelTitle());
        container.add(versionsPanel, new RowData(1, 270));
        versionsPanel.add(versionGrid);
        final ContentPanel versionDetailsPanel = new ContentPanel(new RowLayout(Style.Orientation.HORIZONTAL));
        versionDetailsPanel.setHeadingHtml(CONSTANTS.padeoVersionDetailsPanelTitle());
        container.add(versionDetailsPanel, new RowData(1, 1));
        // The files and startup grids sit side by side in the details panel, each at its own width
        // and at full height.
        versionDetailsPanel.add(filesGrid, new RowData(-1, 1));
        versionDetailsPanel.add(startupGrid, new RowData(-1, 1));
        // Forces the first layout now that all the panels have been added.
        viewport.layout();
        final MessageBox box = MessageBox.wait(getConstants().commonPleaseWait(),
                                               getConstants().productGridLoading(),
                                               "");
        // Products are loaded once, at start. On failure only an alert is shown, and the product
        // grid is left as it was built.
        SERVICE.getProducts(new AsyncCallback<List<Product>>() {
            @Override
            public void onFailure(Throwable caught) {
                box.close();
                MessageBox.alert(CONSTANTS.exceptionTitle(), caught.getMessage(), null);
            }

            @Override
            public void onSuccess(List<Product> result) {
                // The grid is filled before the wait box closes.
                productGrid.reconfigure(result);
                box.close();
            }
        });
    }
}
