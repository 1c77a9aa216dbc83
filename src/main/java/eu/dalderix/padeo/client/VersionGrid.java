/*
 * Builds a GXT panel that lists the versions of the selected product in a single-selection grid,
 * shows the selected one in a bound detail form, and offers buttons that call the remote Padeo
 * service to create, delete, upload to, read, package, bundle, activate and save a version. The
 * shared versions list is the source of truth: each handler that changes it, on a successful
 * reply, edits the list and calls reconfigure, which rebuilds the store and reselects a row. Each
 * selection change goes through onVersionSelected, which sets which buttons and fields are enabled
 * and then forwards the choice to the outer VersionGridListener.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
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
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.button.SplitButton;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.MarginData;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.user.client.rpc.AsyncCallback;

import eu.dalderix.padeo.client.model.VersionModel;
import eu.dalderix.padeo.objects.client.BundleParameters;
import eu.dalderix.padeo.objects.client.Directory;
import eu.dalderix.padeo.objects.client.PackageGenerationReport;
import eu.dalderix.padeo.objects.client.Product;
import eu.dalderix.padeo.objects.client.Version;
import eu.dalderix.padeo.objects.client.WebclientVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Container stacking a button bar above a horizontal row holding the grid and the detail form; the
 * owner supplies a listener and feeds versions through reconfigure.
 */
public class VersionGrid extends LayoutContainer {
    private static final int MARGIN = 10;

    /**
     * Callback the owner implements to follow the grid's selection; it also receives null when
     * nothing is selected.
     */
    protected interface VersionGridListener {
        /**
         * User has selected a Version in the grid
         * @param version
         */
        void onVersionSelected(Version version);
    }

    private final Grid<VersionModel> grid;
    private final LayoutContainer panel;
    private final VersionGridListener gridListener;

    /**
     * Binds the detail form to the selected VersionModel; the selection listener rebinds it on
     * each change and unbinds it when the selection empties.
     */
    private FormBinding formBindings;

    /**
     * Editable comment field, kept as a field so onVersionSelected can enable it and
     * SaveVersionHandler can read it.
     */
    private TextField<String> comment;
    private TextField<String> webclientVersions;

    /**
     * Assigned inside createVersionForm, so the constructor must build the form before any
     * selection change can reach onVersionSelected.
     */
    private Button saveButton;
    private Button deleteButton;
    private Button uploadButton;
    private Button readButton;
    private Button generateButton;
    private Button activateButton;
    private Button bundleButton;

    /**
     * Versions currently shown; every handler mutates this list in place and passes it back to
     * reconfigure so grid and list stay in step.
     */
    private List<Version> versions = new ArrayList<Version>();

    public VersionGrid(VersionGridListener listener) {
        setLayout(new FlowLayout(MARGIN));

        ListStore<VersionModel> store = VersionModel.getModel(versions);
        panel = new LayoutContainer(new RowLayout(Style.Orientation.HORIZONTAL));
        panel.setSize(630, 190);
        panel.setBorders(false);

        // Column ids "version" and "active" must match VersionModel property names; "version" is
        // also the auto-expand column set just below.
        grid = new Grid<VersionModel>(store, getVersionColumnModel());
        grid.setBorders(true);
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        grid.setAutoExpandColumn("version");

        // On a non-empty selection the first item is bound and its wrapped Version is pushed
        // through onVersionSelected; single-selection mode means there is at most one item anyway.
        grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<VersionModel>>() {
            @Override
            public void handleEvent(SelectionChangedEvent<VersionModel> event) {
                if (event.getSelection().size() > 0) {
                    formBindings.bind(event.getSelection().get(0));
                    onVersionSelected(event.getSelection().get(0).getObject());
                }
                else {
                    formBindings.unbind();
                    onVersionSelected(null);
                }
            }
        });

        FormPanel formPanel = createVersionForm();
        formPanel.setBorders(false);
        // FormBinding is created after the listener above refers to it; this works because no
        // selection change happens while the constructor runs. The true flag binds each form field
        // to the model property of the same name.
        formBindings = new FormBinding(formPanel, true);

        // The grid gets a fixed 130 px width and the form 500 px with a 10 px left gap, both
        // filling the row height.
        panel.add(grid, new RowData(130, 1));
        panel.add(formPanel, new RowData(500, 1, new Margins(0, 0, 0, MARGIN)));

        ButtonBar bar = new ButtonBar();

        // The split button's menu offers a custom version plus three automatic kinds;
        // AddVersionHandler receives 1, 2 or 3 for the major, minor and patch items and forwards
        // that number to the service.
        SplitButton addVersionButton = new SplitButton(Padeo.getConstants().versionGridAddVersion());
        Menu menu = new Menu();
        menu.add(new MenuItem(Padeo.getConstants().versionGridCustom(), new AddCustomVersionHandler()));
        menu.add(new MenuItem(Padeo.getConstants().versionGridMajor(), new AddVersionHandler(1)));
        menu.add(new MenuItem(Padeo.getConstants().versionGridMinor(), new AddVersionHandler(2)));
        menu.add(new MenuItem(Padeo.getConstants().versionGridPatch(), new AddVersionHandler(3)));
        addVersionButton.setMenu(menu);
        bar.add(addVersionButton);

        deleteButton = new Button(Padeo.getConstants().versionGridDelete(), new DeleteVersionListener());
        bar.add(deleteButton);

        uploadButton = new Button(Padeo.getConstants().versionGridUploadButton(), new UploadDataHandler());
        bar.add(uploadButton);

        readButton = new Button(Padeo.getConstants().versionGridReadStructure(), new ReadStructureListener());
        bar.add(readButton);

        generateButton = new Button(Padeo.getConstants().versionGridGenerateMSI(), new GenerateInstallerHandler());
        bar.add(generateButton);

        activateButton = new Button(Padeo.getConstants().versionGridActivate(), new ActivationListener());
        bar.add(activateButton);

        bundleButton = new Button(Padeo.getConstants().versionGridGenerateBundle(), new GenerateBundleHandler());
        bar.add(bundleButton);

        add(bar, new MarginData(0, 0, MARGIN, 0));
        add(panel);

        // Assigned last; onVersionSelected calls it, so no selection may be triggered earlier in
        // the constructor.
        gridListener = listener;
    }

    /**
     * Enable/Disable buttons depending of the version status
     * @param version the selected version
     */
    private void onVersionSelected(Version version) {
        // Delete follows the version's own canDelete rule, while bundle needs only a selection;
        // every other action and both editable fields require a version with no activation date.
        // With null every control is disabled.
        deleteButton.setEnabled((version != null) && (version.canDelete()));
        uploadButton.setEnabled((version != null) && (version.getActivationDate() == null));
        readButton.setEnabled((version != null) && (version.getActivationDate() == null));
        generateButton.setEnabled((version != null) && (version.getActivationDate() == null));
        activateButton.setEnabled((version != null) && (version.getActivationDate() == null));
        bundleButton.setEnabled((version != null));
        saveButton.setEnabled((version != null) && (version.getActivationDate() == null));
        webclientVersions.setEnabled((version != null) && (version.getActivationDate() == null));
        comment.setEnabled((version != null) && (version.getActivationDate() == null));

        // Forwarded after the buttons are updated, including null, so the owner can clear its own
        // views.
        gridListener.onVersionSelected(version);
    }

    /**
     * Define the ColumnModel for the version grid
     */
    private ColumnModel getVersionColumnModel() {
        // A width of 60 is only a starting size, since the constructor makes this column
        // auto-expand.
        ColumnConfig column1 = new ColumnConfig("version", Padeo.getConstants().versionFullNumberColumnLabel(), 60);

        // CheckColumnConfig renders the boolean "active" property as a check box, which is how the
        // activated version is shown in the grid.
        ColumnConfig column2 = new CheckColumnConfig("active", Padeo.getConstants().versionActiveColumnLabel(), 60);

        return new ColumnModel(Arrays.asList(column1, column2));
    }

    /**
     * Create the version detail form
     */
    private FormPanel createVersionForm() {
        FormPanel formPanel = new FormPanel();
        formPanel.setHeaderVisible(false);
        formPanel.setLabelWidth(120);
        formPanel.setButtonAlign(Style.HorizontalAlignment.CENTER);
        formPanel.setBodyBorder(false);

        // Two half-width columns hold the short read-only numbers, while the comment field added
        // later spans the full form width beneath them.
        LayoutContainer main = new LayoutContainer();
        main.setLayout(new ColumnLayout());

        LayoutContainer left = new LayoutContainer();
        left.setStyleAttribute("paddingRight", "10px");
        FormLayout layout = new FormLayout();
        layout.setLabelWidth(120);
        layout.setDefaultWidth(90);
        left.setLayout(layout);

        LayoutContainer right = new LayoutContainer();
        right.setStyleAttribute("paddingLeft", "10px");
        layout = new FormLayout();
        layout.setLabelWidth(120);
        layout.setDefaultWidth(90);
        right.setLayout(layout);

        // Field names must equal VersionModel property names because the auto-binding FormBinding
        // matches them by name; these read-only fields only display bound values.
        TextField<Integer> versionNumber = new TextField<Integer>();
        versionNumber.setName("versionNumber");
        versionNumber.setFieldLabel(Padeo.getConstants().versionNumberLabel());
        versionNumber.setReadOnly(true);
        versionNumber.addStyleName("greyTextBox");
        versionNumber.setWidth(80);
        left.add(versionNumber);

        TextField<Integer> version = new TextField<Integer>();
        version.setName("version");
        version.setFieldLabel(Padeo.getConstants().versionFullNumberLabel());
        version.setReadOnly(true);
        version.addStyleName("greyTextBox");
        version.setWidth(80);
        left.add(version);

        TextField<Integer> downloads = new TextField<Integer>();
        downloads.setName("downloads");
        downloads.setFieldLabel(Padeo.getConstants().versionDownlodsLabel());
        downloads.setReadOnly(true);
        downloads.addStyleName("greyTextBox");
        downloads.setWidth(80);
        right.add(downloads);

        TextField<Integer> installs = new TextField<Integer>();
        installs.setName("installs");
        installs.setFieldLabel(Padeo.getConstants().versionInstallsLabel());
        installs.setReadOnly(true);
        installs.addStyleName("greyTextBox");
        installs.setWidth(80);
        right.add(installs);

        // Only this field and the comment are user-editable; the validator limits it to the
        // comma-separated formats checked in WebClientVersionValidator.
        webclientVersions = new TextField<String>();
        webclientVersions.setName("webclientVersions");
        webclientVersions.setFieldLabel(Padeo.getConstants().versionWCVersionsLabel());
        webclientVersions.setWidth(80);
        webclientVersions.setValidator(new WebClientVersionValidator());
        left.add(webclientVersions);

        main.add(left, new ColumnData(.5));
        main.add(right, new ColumnData(.5));

        formPanel.add(main);

        comment = new TextField<String>();
        comment.setName("comment");
        comment.setFieldLabel(Padeo.getConstants().versionCommentLabel());
        formPanel.add(comment, new FormData("100%"));

        // The save button lives in the form's own button area, not in the toolbar, and is enabled
        // by onVersionSelected.
        saveButton = new Button(Padeo.getConstants().versionGridSaveButton(), new SaveVersionHandler());
        formPanel.addButton(saveButton);

        return formPanel;
    }

    /**
     * Reconfigure the Grid with new Version list
     * @param versions
     */
    protected void reconfigure(List<Version> versions) {
        // The given list becomes the shared list, so later handler edits affect the caller's list
        // as well.
        this.versions = versions;

        grid.reconfigure(VersionModel.getModel(this.versions), getVersionColumnModel());
        // Disables every control first; with an empty list nothing is then selected and they stay
        // disabled.
        onVersionSelected(null);
        if (versions.size() > 0) {
            // Selecting the last model of the new store fires the selection listener, which binds
            // the form and re-enables the controls for that version.
            grid.getSelectionModel().select(grid.getStore().getModels().get(grid.getStore().getModels().size() - 1), false);
        }
    }

    private class DeleteVersionListener extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            // Read on each click rather than captured, so it always acts on the row selected at
            // that moment.
            final VersionModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) {
                return;
            }

            MessageBox.confirm(Padeo.getConstants().versionGridDelete(), Padeo.getConstants().versionGridRemoveConfirmation(), new Listener<MessageBoxEvent>() {
                public void handleEvent(MessageBoxEvent event) {
                    // Only the YES button proceeds; any other way of closing the confirmation
                    // leaves the version untouched.
                    if (event.getButtonClicked() == event.getDialog().getButtonById(Dialog.YES)) {
                        final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().versionGridDeleting(), "");
                        box.show();

                        Padeo.getPadeoService().deleteVersion(model.getId(), new AsyncCallback<Boolean>() {
                            @Override
                            public void onFailure(Throwable caught) {
                                box.close();
                                MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                            }

                            @Override
                            public void onSuccess(Boolean result) {
                                box.close();
                                // True means the server deleted it: the version leaves the list
                                // and reconfigure moves the selection to the new last row. False
                                // keeps the list and shows the unable-to-delete message.
                                if (result) {
                                    versions.remove(model.getObject());
                                    reconfigure(versions);
                                }
                                else {
                                    MessageBox.info("Padeo", Padeo.getConstants().versionGridUnableToDelete(), null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private class AddCustomVersionHandler extends SelectionListener<MenuEvent> {
        @Override
        public void componentSelected(MenuEvent ce) {
            // Without a selected product there is nothing to attach a version to, so the menu item
            // does nothing.
            final Product product = Padeo.getInstance().getSelectedProduct();
            if (product == null) {
                return;
            }

            // The last list entry seeds the dialog's numbers; with an empty list the dialog opens
            // at 1, 0, 0.
            final Version lastVersion = (versions.size() == 0) ? null : versions.get(versions.size() - 1);

            CustomVersionDialog.CustomVersionDialogListener listener = new CustomVersionDialog.CustomVersionDialogListener() {
                @Override
                public void onOK(int major, int minor, int patch) {
                    final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().versionGridCreating(), "");
                    box.show();
                    Padeo.getPadeoService().createVersion(product.getId(), major, minor, patch, new AsyncCallback<Version>() {
                        @Override
                        public void onFailure(Throwable caught) {
                            box.close();
                            MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                        }

                        @Override
                        public void onSuccess(Version result) {
                            // A null reply adds nothing; either way the wait box closes after the
                            // grid is rebuilt.
                            if (result != null) {
                                versions.add(result);
                                reconfigure(versions);
                            }

                            box.close();
                        }
                    });
                }
            };

            Dialog dialog = new CustomVersionDialog(listener,
                (lastVersion == null) ? 1 : lastVersion.getMajorVersion(),
                (lastVersion == null) ? 0 : lastVersion.getMinorVersion(),
                (lastVersion == null) ? 0 : lastVersion.getPatchNumber());
            dialog.show();
        }
    }

    private class AddVersionHandler extends SelectionListener<MenuEvent> {
        /**
         * Kind of version requested, passed unchanged to createVersion as the number set by its
         * menu item.
         */
        private final int type;

        public AddVersionHandler(int type) {
            this.type = type;
        }

        @Override
        public void componentSelected(MenuEvent ce) {
            Product product = Padeo.getInstance().getSelectedProduct();
            if (product == null) {
                return;
            }

            final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().versionGridCreating(), "");
            box.show();
            // The server picks the new numbers from the kind; the reply is appended to the list
            // and reconfigure selects the last row.
            Padeo.getPadeoService().createVersion(product.getId(), type, new AsyncCallback<Version>() {
                @Override
                public void onFailure(Throwable caught) {
                    box.close();
                    MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                }

                @Override
                public void onSuccess(Version result) {
                    if (result != null) {
                        versions.add(result);
                        reconfigure(versions);
                    }

                    box.close();
                }
            });
        }
    }

    private class ReadStructureListener extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            final VersionModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) {
                return;
            }

            final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().versionGridReadingStructure(), "");
            box.show();

            Padeo.getPadeoService().generateStructure(model.getId(), new AsyncCallback<Version>() {
                @Override
                public void onFailure(Throwable caught) {
                    box.close();
                    MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                }

                @Override
                public void onSuccess(Version result) {
                    // The returned Version replaces the old object in the list; it is appended at
                    // the end, so list order can change.
                    versions.remove(model.getObject());
                    versions.add(result);
                    reconfigure(versions);
                    // Reconfigure has just selected the last row; this loop then selects the row
                    // whose id matches the version that was read, and since select is not additive
                    // it replaces that selection. Ids are compared as int values rather than as
                    // Integer objects.
                    for (VersionModel m : grid.getStore().getModels()) {
                        if (m.getId().intValue() == model.getId().intValue()) {
                            grid.getSelectionModel().select(m, false);
                        }
                    }

                    box.close();
                }
            });
        }
    }

    private class UploadDataHandler extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            final VersionModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) {
                return;
            }

            final UploadPanel dialog = new UploadPanel(model.getId());
            dialog.setHandler(new UploadPanel.UploadPanelHandler() {
                @Override
                public void onSubmit(String retVal) {
                    // Removes opening and closing pre tags in any letter case, which can wrap the
                    // upload reply; for example "<pre>42</pre>" becomes "42", parses to 42 and
                    // counts as success.
                    String idArchiveStr = retVal.replaceAll("<(/)?[pP][rR][eE]([^>]*)?>", "");
                    dialog.hide();
                    // Stays -1 when the reply is not a plain integer, which leads to the failure
                    // alert below.
                    int id = -1;
                    try {
                        id = Integer.parseInt(idArchiveStr);
                    }
                    catch (NumberFormatException e) {
                    }

                    //read archive dir and set it in version
                    Padeo.getPadeoService().getDirectory(model.getId(), new AsyncCallback<Directory>() {
                        @Override
                        public void onFailure(Throwable caught) {
                            MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                        }

                        @Override
                        public void onSuccess(Directory result) {
                            Version v = model.getObject();
                            v.setRootDir(result.getId());
                            gridListener.onVersionSelected(v);
                        }

                    });

                    // Any id of zero or more counts as a successful upload.
                    if (id >= 0) {
                        MessageBox.info(Padeo.getConstants().versionGridUploadButton(), Padeo.getConstants().versionGridUploadOk(), null);
                    }
                    else {
                        MessageBox.alert(Padeo.getConstants().versionGridUploadButton(), Padeo.getConstants().versionGridUploadFailure(), null);
                    }
                }
            });
            dialog.show();
        }
    }

    private class GenerateInstallerHandler extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            VersionModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) {
                return;
            }

            final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().versionGridGenerating(), "");
            box.show();
            Padeo.getPadeoService().generateMSI(model.getId(), new AsyncCallback<PackageGenerationReport>() {
                @Override
                public void onFailure(Throwable caught) {
                    box.close();
                    MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                }

                @Override
                public void onSuccess(PackageGenerationReport result) {
                    box.close();
                    // Return code 0 opens a modal 600 by 400 window with the detailed report; any
                    // other code shows only a generic failure message.
                    if (result.getGenReturnCode() == 0) {
                        //open detailed report
                        Window window = new Window();
                        window.setLayout(new FitLayout());
                        window.setSize(600, 400);
                        window.setModal(true);
                        window.add(new PackageReportGrid(result));
                        window.show();
                    }
                    else {
                        MessageBox.info("Padeo", Padeo.getConstants().commonFailure(), null);
                    }

                }
            });
        }
    }

    private class GenerateBundleHandler extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            final VersionModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) {
                return;
            }

            // The bundle dialog collects the options; the generation call starts only when the
            // user confirms with OK.
            Dialog dialog = new BundleDialog(new BundleDialog.BundleListener() {
                @Override
                public void onOK(WebclientVersion wcVersion, boolean incDotNetFW, boolean incMSVC, boolean incExtInst, boolean cnExec, String cfgFile) {
                    final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().versionGridGenerating(), "");
                    box.show();

                    // BundleParameters takes cnExec and cfgFile before incExtInst, an order
                    // different from onOK's parameters, so keep it in mind when adding options.
                    BundleParameters params = new BundleParameters(wcVersion, incDotNetFW, incMSVC, cnExec, cfgFile, incExtInst);
                    Padeo.getPadeoService().generateBundle(model.getId(), params, new AsyncCallback<PackageGenerationReport>() {
                        @Override
                        public void onFailure(Throwable caught) {
                            box.close();
                            MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                        }

                        @Override
                        public void onSuccess(PackageGenerationReport result) {
                            box.close();
                            // Same handling as the installer: code 0 shows the report window,
                            // anything else a generic failure.
                            if (result.getGenReturnCode() == 0) {
                                Window window = new Window();
                                window.setLayout(new FitLayout());
                                window.setSize(600, 400);
                                window.setModal(true);
                                window.add(new PackageReportGrid(result));
                                window.show();
                            }
                            else {
                                MessageBox.info("Padeo", Padeo.getConstants().commonFailure(), null);
                            }
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    private class ActivationListener extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            final VersionModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) {
                return;
            }

            final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().versionGridActivating(), "");
            box.show();
            Padeo.getPadeoService().activateVersion(model.getId(), new AsyncCallback<Integer>() {
                @Override
                public void onFailure(Throwable caught) {
                    box.close();
                    MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                }

                @Override
                public void onSuccess(Integer result) {
                    box.close();
                    // Zero means success: every listed version is marked inactive and then only
                    // the selected one is set active, so the check column shows a single active
                    // row after the rebuild.
                    if (result == 0) {
                        MessageBox.info(Padeo.getConstants().versionGridActivate(), Padeo.getConstants().versionGridActivated(), null);

                        for (Version v : versions) {
                            v.setActive(false);
                        }

                        model.getObject().setActive(true);
                        reconfigure(versions);
                        // Reselects after reconfigure, which on its own would move the selection
                        // to the last row.
                        grid.getSelectionModel().select(model, false);
                    }
                    else {
                        // Codes 1 to 6 each append their own text after the prefix; any other
                        // non-zero code shows the prefix alone.
                        String message = Padeo.getConstants().versionGridNotActivated() + " : ";
                        if (result == 1) {
                            message += Padeo.getConstants().versionGridNotActivated1();
                        }
                        else if (result == 2) {
                            message += Padeo.getConstants().versionGridNotActivated2();
                        }
                        else if (result == 3) {
                            message += Padeo.getConstants().versionGridNotActivated3();
                        }
                        else if (result == 4) {
                            message += Padeo.getConstants().versionGridNotActivated4();
                        }
                        else if (result == 5) {
                            message += Padeo.getConstants().versionGridNotActivated5();
                        }
                        else if (result == 6) {
                            message += Padeo.getConstants().versionGridNotActivated6();
                        }

                        MessageBox.alert(Padeo.getConstants().versionGridActivate(), message, null);
                    }
                }
            });

        }
    }

    private class SaveVersionHandler extends SelectionListener<ButtonEvent> {
        @Override
        public void componentSelected(ButtonEvent ce) {
            final VersionModel model = grid.getSelectionModel().getSelectedItem();
            if (model == null) {
                return;
            }

            // Values are read before the call, so the callback stores exactly what was sent even
            // if the fields change while waiting.
            final String newComment = comment.getValue();
            final String newVersions = webclientVersions.getValue();

            final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().versionGridSaving(), "");
            box.show();
            Padeo.getPadeoService().updateVersion(model.getId(), newVersions, newComment, new AsyncCallback<Void>() {
                @Override
                public void onFailure(Throwable caught) {
                    box.close();
                    MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                }

                @Override
                public void onSuccess(Void result) {
                    // Both the grid model and its wrapped Version are updated, so rebinding and
                    // later reconfigure calls see the saved text.
                    model.setWebclientVersions(newVersions);
                    model.setComment(newComment);
                    model.getObject().setComment(newComment);
                    model.getObject().setWebclientVersions(newVersions);
                    box.close();
                }
            });
        }
    }

    /**
     * Accepts a comma-separated list with no spaces in one of two forms; a mixed list matches
     * neither pattern and is rejected.
     */
    private static class WebClientVersionValidator implements Validator {
        @Override
        public String validate(Field<?> field, String value) {
            // First form: digits, dot, digits, one capital letter and optional digits per entry,
            // for example "3.2B" or "3.2B,3.10C4".
            if (value.matches("\\d+\\.\\d+[A-Z](\\d+)?(\\,\\d+\\.\\d+[A-Z](\\d+)?)*")) {
                return null;
            }

            // Second form: entries starting with "11." followed by digits and an optional further
            // dot part, for example "11.4,11.4.2"; "3.2" fails both forms and gets the message.
            if (value.matches("11\\.\\d+(\\.\\d+)?(\\,11\\.\\d+(\\.\\d+)?)*")) {
                return null;
            }

            return Padeo.getConstants().versionGridInvalidExpression();
        }
    }
}
