/*
 * Shows the products as a single-selection grid under a bar of buttons and a split-button menu.
 * Each action is handled by an inner listener class. Every selection change goes through
 * onProductSelected, which enables the delete button only when a row is selected and passes the
 * product, or null, to the listener given to the constructor. Create, delete, upgrade and reload
 * call Padeo.getPadeoService() asynchronously while a wait box is open, and feed the resulting
 * list to reconfigure. reconfigure rebuilds the grid's store and columns and selects the first
 * row.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.button.SplitButton;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.user.client.rpc.AsyncCallback;

import eu.dalderix.padeo.client.model.ProductModel;
import eu.dalderix.padeo.objects.client.Product;
import eu.dalderix.padeo.objects.client.ResourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the product list in the products field and uses it as the source for the grid's store, so
 * the list and the grid only match again after reconfigure runs.
 */
public class ProductGrid extends LayoutContainer {
    /**
     * Callback for the owner of this grid; it receives the selected product, or null when the
     * selection is cleared or rebuilt.
     */
    protected interface ProductGridListener {
        public void onProductSelected(Product product);
    }

    /**
     * Pixel sizes: MARGIN is the gap around the button bar and around the grid; the grid width and
     * height are set on the grid itself.
     */
    private static final int              MARGIN      = 10;
    private static final int              GRID_WIDTH  = 260;
    private static final int              GRID_HEIGHT = 600;

    private final Grid<ProductModel>      grid;
    private final ProductGridListener     gridListener;
    private final Button                  createButton;
    private final Button                  deleteButton;
    private final Button                  reloadButton;

    /**
     * Starts as an empty list, so the grid has no rows until reconfigure is called. After
     * reconfigure this field is the very list that was passed in, and create and delete then
     * change that list in place.
     */
    private List<Product>                 products    = new ArrayList<Product>();

    /**
     * Builds the whole widget at once. The listener must be non-null, because every selection
     * change calls it.
     */
    public ProductGrid(ProductGridListener listener) {
        super();
        setLayout(new RowLayout());
        gridListener = listener;

        // The initial store comes from ProductModel.getModel for the still-empty list; reconfigure
        // replaces it later.
        ListStore<ProductModel> store = ProductModel.getModel(products);
        grid = new Grid<ProductModel>(store, getProductColumnModel());
        // The vendor column is declared with width 0 and takes whatever width the other visible
        // columns leave. With a 260 px grid, product (125) and patches (50) leave about 85 px for
        // vendor, less the borders.
        grid.setAutoExpandColumn("vendor");
        // Single selection is what lets the selection handler and the menu and delete actions work
        // on just one product.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        grid.setBorders(true);
        grid.setWidth(GRID_WIDTH);
        grid.setHeight(GRID_HEIGHT);
        // Maps every selection change to one product, or to null, and routes it through
        // onProductSelected so the delete button state and the outside listener are updated
        // together.
        grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<ProductModel>>() {
            @Override
            public void handleEvent(SelectionChangedEvent<ProductModel> event) {
                // An empty selection, for example after the grid is rebuilt, is reported as null;
                // otherwise the first and only selected model's product is reported.
                if (event.getSelection().size() > 0) {
                    onProductSelected(event.getSelection().get(0).getObject());
                } else {
                    onProductSelected(null);
                }
            }
        });

        // Create, remove and reload act straight away; the other actions sit in the split button's
        // drop-down menu.
        ButtonBar bar = new ButtonBar();
        createButton = new Button(Padeo.getConstants().productGridCreateButton(), new CreateButtonListener());
        bar.add(createButton);
        deleteButton = new Button(Padeo.getConstants().productGridRemoveButton(), new DeleteButtonListener());
        bar.add(deleteButton);
        reloadButton = new Button(Padeo.getConstants().productGridReload(), new ReloadButtonListener());
        bar.add(reloadButton);
        // Each menu entry gets its own ViewResourcesListener bound to one ResourceType, so the
        // entries differ only in the type of resource window they open.
        SplitButton additionalOptionsButton = new SplitButton(Padeo.getConstants().productGridAdditionalOptions());
        Menu menu = new Menu();
        menu.add(new MenuItem(Padeo.getConstants().productGridViewBanner(), new ViewResourcesListener(ResourceType.BANNER)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewLogo(), new ViewResourcesListener(ResourceType.LOGO)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewIcon(), new ViewResourcesListener(ResourceType.ICON)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewWxs(), new ViewResourcesListener(ResourceType.MAINWXS)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewUserWxs(), new ViewResourcesListener(ResourceType.USERWXS)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewPatchWxs(),
                              new ViewResourcesListener(ResourceType.PATCHWXS)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewCustomConditions(),
                              new ViewResourcesListener(ResourceType.CONDITIONS)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewCustomConditionsPerUser(),
                              new ViewResourcesListener(ResourceType.PERUSERCONDITIONS)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewCustomChain(),
                              new ViewResourcesListener(ResourceType.CHAIN)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewCustomChainPerUser(),
                              new ViewResourcesListener(ResourceType.PERUSERCHAIN)));
        menu.add(new MenuItem(Padeo.getConstants().productGridViewBundleTheme(),
                              new ViewResourcesListener(ResourceType.BUNDLE_THEME)));
        // The last menu entry starts a server-side template upgrade for the selected product
        // instead of opening a resource window.
        menu.add(new MenuItem(Padeo.getConstants().productGridUpgradeTemplates(), new UpgradeTemplatesListener()));
        additionalOptionsButton.setMenu(menu);
        bar.add(additionalOptionsButton);
        // In the RowLayout, width 1 means the full width and height -1 lets the bar keep its own
        // height. The grid below uses height 1 and so takes the remaining vertical space.
        add(bar, new RowData(1, -1, new Margins(MARGIN, MARGIN, MARGIN, MARGIN)));

        add(grid, new RowData(1, 1, new Margins(0, MARGIN, MARGIN, MARGIN)));
    }

    /**
     * Central point for selection state: the delete button is enabled only when p is non-null, and
     * the outside listener is told every time, including with null.
     */
    private void onProductSelected(Product p) {
        deleteButton.setEnabled(p != null);
        gridListener.onProductSelected(p);
    }

    /**
     * Builds a new column model on each call; reconfigure calls it again every time the grid is
     * rebuilt. The ids given here are the model property names the grid reads.
     */
    protected ColumnModel getProductColumnModel() {
        ColumnConfig column1 = new ColumnConfig("vendor", Padeo.getConstants().productVendorColumnLabel(), 0);
        ColumnConfig column2 = new ColumnConfig("product", Padeo.getConstants().productProductColumnLabel(), 125);
        // Patches and up-to-date are shown as check columns, so their values render as check boxes
        // rather than text.
        ColumnConfig column2bis = new CheckColumnConfig("patches", Padeo.getConstants().productPatchesColumnLabel(), 50);
        ColumnConfig column3 = new ColumnConfig("uuid", Padeo.getConstants().productUpgradeUUIDColumnLabel(), 220);
        // Only vendor, product and patches are visible at the start; the upgrade and bundle UUIDs,
        // the four misc fields and up-to-date are created hidden.
        column3.setHidden(true);
        ColumnConfig column3bis = new ColumnConfig("bundle", Padeo.getConstants().productBundleUUIDColumnLabel(), 220);
        column3bis.setHidden(true);
        ColumnConfig column4 = new ColumnConfig("misc1", "Misc1", 50);
        column4.setHidden(true);
        ColumnConfig column5 = new ColumnConfig("misc2", "Misc2", 50);
        column5.setHidden(true);
        ColumnConfig column6 = new ColumnConfig("misc3", "Misc3", 50);
        column6.setHidden(true);
        ColumnConfig column7 = new ColumnConfig("misc4", "Misc4", 50);
        column7.setHidden(true);
        ColumnConfig column8 = new CheckColumnConfig("uptodate", Padeo.getConstants().productUpToDateColumnLabel(), 50);
        column8.setHidden(true);
        return new ColumnModel(Arrays.asList(column1, column2, column2bis, column3, column3bis, column4, column5, column6,
                                             column7, column8));
    }

    /**
     * Replaces the product list, rebuilds the store and columns, and selects the first row if
     * there is one. Create, delete, upgrade and reload all end here.
     */
    protected void reconfigure(List<Product> products) {
        this.products = products;
        grid.reconfigure(ProductModel.getModel(this.products), getProductColumnModel());
        // Clears the selection state first: the delete button is disabled and the listener gets
        // null. An empty list therefore still leaves a consistent "nothing selected" state.
        onProductSelected(null);
        // With at least one product, the first model in the new store is selected without keeping
        // any earlier selection. This fires the selection handler, which then reports that product
        // to the listener.
        if (products.size() > 0) {
            grid.getSelectionModel().select(grid.getStore().getModels().get(0), false);
        }
    }

    /**
     * Opens the new-product dialog; only when the dialog reports OK is a product created on the
     * server.
     */
    private class CreateButtonListener extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            Dialog dialog = new NewProductDialog(new NewProductDialog.NewProductDialogListener() {
                @Override
                public void onOK(final String vendor, final String product, final boolean patches) {
                    // The new product carries only vendor, product name and the patches flag; the
                    // server's result is what gets added to the list.
                    final Product p = new Product();
                    p.setVendorName(vendor);
                    p.setProductName(product);
                    p.setPatches(patches);

                    // The wait box stays open until the create call returns, whether it succeeds
                    // or fails.
                    final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(),
                                                           Padeo.getConstants().productGridCreating(), "");
                    box.show();

                    Padeo.getPadeoService().createProduct(p, new AsyncCallback<Product>() {

                        public void onFailure(Throwable caught) {
                            box.close();
                            MessageBox.alert(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                        }

                        @Override
                        public void onSuccess(Product result) {
                            box.close();
                            // A null result means the server did not create the product; the user
                            // sees an info message and the grid is left as it was.
                            if (result != null) {
                                // Appends to the current list in place, then rebuilds the grid, so
                                // the selection moves to the first row, not to the new product.
                                products.add(result);
                                reconfigure(products);
                            } else {
                                MessageBox.info(Padeo.getConstants().productGridCreateFailedTitle(),
                                                Padeo.getConstants().productGridCreateFailed(), null);
                            }
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens a resource window of one fixed type for the product selected when the menu entry is
     * clicked.
     */
    private class ViewResourcesListener extends SelectionListener<MenuEvent> {
        private final ResourceType type;

        public ViewResourcesListener(ResourceType type) {
            this.type = type;
        }

        @Override
        public void componentSelected(MenuEvent ce) {
            // Reads the selection at click time; with no row selected the entry does nothing.
            ProductModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) return;

            ProductResources wnd = new ProductResources(model.getObject(), type);
            wnd.show();
        }
    }

    /**
     * Deletes the selected product after a Yes/No confirmation and then removes it from the local
     * list.
     */
    private class DeleteButtonListener extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            final ProductModel model = grid.getSelectionModel().getSelectedItem();
            // Nothing is selected, so there is nothing to delete and no dialog is shown.
            if (model == null) return;

            MessageBox.confirm(Padeo.getConstants().productGridRemoveButton(),
                               Padeo.getConstants().productGridRemoveConfirmation(), new Listener<MessageBoxEvent>() {
                                   @Override
                                   public void handleEvent(MessageBoxEvent be) {
                                       // Only the Yes button goes on; closing the dialog any other
                                       // way does nothing.
                                       if (be.getButtonClicked() == be.getDialog().getButtonById(Dialog.YES)) {
                                           final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(),
                                                                                  Padeo.getConstants().productGridDeleting(),
                                                                                  "");
                                           box.show();

                                           // The id captured from the selected model at click time
                                           // is what gets sent, even if the selection changes
                                           // while the dialog is open.
                                           Padeo.getPadeoService().deleteProduct(model.getId(), new AsyncCallback<Boolean>() {

                                               public void onFailure(Throwable caught) {
                                                   box.close();

                                                   MessageBox.info(Padeo.getConstants().exceptionTitle(),
                                                                   caught.getMessage(), null);
                                               }

                                               @Override
                                               public void onSuccess(Boolean result) {
                                                   if (result) {
                                                       // Remove the deleted product from the local list
                                                       int selectedProductPosition = -1;
                                                       int index = 0;
                                                       // Linear scan by id; the loop stops at the first
                                                       // match, so at most one entry is removed even if ids
                                                       // repeat.
                                                       for (Product product : products) {
                                                           if (product.getId() == model.getId()) {
                                                               selectedProductPosition = index;
                                                               break;
                                                           }
                                                           index++;
                                                       }
                                                       // -1 means no local entry had that id, and the list
                                                       // is left unchanged.
                                                       if (selectedProductPosition > -1) {
                                                           products.remove(selectedProductPosition);
                                                       }
                                                   }

                                                   // Runs whether or not the server reported success,
                                                   // so the grid is always rebuilt and the first row
                                                   // selected again.
                                                   reconfigure(products);
                                                   box.close();
                                               }
                                           });
                                       }
                                   }
                               });
        }
    }

    /**
     * Asks the server to upgrade the selected product's templates, then reloads the whole product
     * list.
     */
    private class UpgradeTemplatesListener extends SelectionListener<MenuEvent> {
        @Override
        public void componentSelected(MenuEvent ce) {
            final ProductModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) return;

            MessageBox.confirm(Padeo.getConstants().productGridUpgradeTemplates(),
                               Padeo.getConstants().productGridUpgradeConfirmation(), new Listener<MessageBoxEvent>() {
                                   @Override
                                   public void handleEvent(MessageBoxEvent be) {
                                       if (be.getButtonClicked() == be.getDialog().getButtonById(Dialog.YES)) {
                                           final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(),
                                                                                  Padeo.getConstants().productGridUpgrading(),
                                                                                  "");
                                           box.show();

                                           // The wait box opened before this call is passed
                                           // through both nested callbacks and is closed by
                                           // whichever one finishes the chain.
                                           Padeo.getPadeoService().upgradeProductTemplates(model.getId(),
                                                                                           new AsyncCallback<Boolean>() {

                                                                                               public void onFailure(Throwable caught) {
                                                                                                   box.close();

                                                                                                   MessageBox.info(Padeo.getConstants().exceptionTitle(),
                                                                                                                   caught.getMessage(),
                                                                                                                   null);
                                                                                               }

                                                                                               @Override
                                                                                               public void onSuccess(Boolean result) {
                                                                                                   // A completed upgrade call is followed by a full
                                                                                                   // reload whatever its Boolean result is, so the grid
                                                                                                   // shows the server's current product state.
                                                                                                   Padeo.getPadeoService().getProducts(new AsyncCallback<List<Product>>() {

                                                                                                       public void onFailure(Throwable caught) {
                                                                                                           box.close();
                                                                                                           MessageBox.info(Padeo.getConstants().exceptionTitle(),
                                                                                                                           caught.getMessage(),
                                                                                                                           null);
                                                                                                       }

                                                                                                       @Override
                                                                                                       public void onSuccess(List<Product> result) {
                                                                                                           // The fetched list replaces the products field
                                                                                                           // through reconfigure, so later creates and deletes
                                                                                                           // change this new list.
                                                                                                           reconfigure(result);
                                                                                                           box.close();
                                                                                                       }
                                                                                                   });
                                                                                               }
                                                                                           });
                                       }
                                   }
                               });
        }
    }

    /**
     * Fetches all products from the server and replaces the local list with them.
     */
    private class ReloadButtonListener extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(),
                                                   Padeo.getConstants().productGridLoading(), "");

            // A failure shows the error message and leaves the current list and grid as they were.
            Padeo.getPadeoService().getProducts(new AsyncCallback<List<Product>>() {

                public void onFailure(Throwable caught) {
                    box.close();
                    MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                }

                @Override
                public void onSuccess(List<Product> result) {
                    // Rebuilds the grid from the server list first and closes the wait box only
                    // afterwards.
                    reconfigure(result);
                    box.close();
                }
            });
        }
    }
}
