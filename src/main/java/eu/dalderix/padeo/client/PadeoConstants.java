/*
 * Declares every user-visible text of the client as a GWT Constants interface. GWT generates the
 * implementation at compile time. Each method returns the value stored under its own name as key
 * in this interface's properties files, chosen by the current locale. Callers reach the single
 * generated instance through Padeo.getConstants, and the dialogs, grids and message boxes read
 * their labels, titles, button texts and messages from it. A new method needs a matching key in
 * the default properties file, or the GWT compile fails.
 */
package eu.dalderix.padeo.client;

import com.google.gwt.i18n.client.Constants;

public interface PadeoConstants extends Constants {
    String directoryNameColumnLabel();
    String directorySizeColumnLabel();
    String directoryActionColumnLabel();
    String directoryUUIDColumnLabel();
    String directoryMD5ColumnLabel();

    String productVendorLabel();
    String productVendorColumnLabel();
    String productProductLabel();
    String productProductColumnLabel();
    String productPatchesLabel();
    String productPatchesColumnLabel();
    String productUpgradeUUIDColumnLabel();
    String productBundleUUIDColumnLabel();
    String productUpToDateColumnLabel();

    String versionNumberLabel();
    String versionFullNumberLabel();
    String versionFullNumberColumnLabel();
    String versionActiveColumnLabel();
    String versionWCVersionsLabel();
    String versionDownlodsLabel();
    String versionInstallsLabel();
    String versionCommentLabel();

    /**
     * Form labels and grid column headers for startup modes. The Label methods name the fields of
     * NewStartupModeDialog, and the ColumnLabel methods name the startup grid's columns.
     */
    String startupModeNumberLabel();
    String startupModeNumberColumnLabel();
    String startupModeParametersLabel();
    String startupModeParametersColumnLabel();
    String startupModeShortcutLabel();
    String startupModeShortcutColumnLabel();
    String startupModeShortcutNameLabel();
    String startupModeShortcutTypeLabel();
    String startupModeDefaultColumnLabel();
    String startupModeShortcutProwcappURLLabel();
    String startupModeShortcutIconLabel();

    /**
     * Shared titles and common words: commonPleaseWait and exceptionTitle head the wait and error
     * boxes that Padeo opens, and newStartupModeTitle heads NewStartupModeDialog.
     */
    String commonPleaseWait();
    String commonFailure();
    String commonAbout();
    String exceptionTitle();
    String newProductTitle();
    String customVersionTitle();
    String majorLabel();
    String minorLabel();
    String patchLabel();
    String newStartupModeTitle();
    /**
     * Headings of the three panels Padeo lays out: products on the left, then versions above
     * version details.
     */
    String padeoProductsPanelTitle();
    String padeoVersionsPanelTitle();
    String padeoVersionDetailsPanelTitle();

    /**
     * Buttons, progress texts and confirmations of the product grid. productGridLoading is the
     * message shown while Padeo loads the product list at start.
     */
    String productGridCreateButton();
    String productGridCreating();
    String productGridCreateFailed();
    String productGridCreateFailedTitle();
    String productGridRemoveButton();
    String productGridRemoveConfirmation();
    String productGridDeleting();
    String productGridReload();
    String productGridLoading();
    String productGridAdditionalOptions();
    String productGridViewBanner();
    String productGridViewLogo();
    String productGridViewIcon();
    String productGridViewWxs();
    String productGridViewUserWxs();
    String productGridViewPatchWxs();
    String productGridViewCustomConditions();
    String productGridViewCustomConditionsPerUser();
    String productGridViewCustomChain();
    String productGridViewCustomChainPerUser();
    String productGridViewBundleTheme();
    String productGridUpgradeTemplates();
    String productGridUpgradeConfirmation();
    String productGridUpgrading();

    /**
     * Titles and upload prompts for the product resource windows, one title for each resource
     * kind.
     */
    String productResourcesBannerTitle();
    String productResourcesLogoTitle();
    String productResourcesIconTitle();
    String productResourcesWxsTitle();
    String productResourcesUserWxsTitle();
    String productResourcesPatchWxsTitle();
    String productResourcesCustomConditionsTitle();
    String productResourcesCustomConditionsPerUserTitle();
    String productResourcesCustomChainTitle();
    String productResourcesCustomChainPerUserTitle();
    String productResourcesBundleThemeTitle();
    String productResourcesUploadBanner();
    String productResourcesUploadImage();
    String productResourcesUploadIcon();
    String productResourcesUploadWXS();

    /**
     * Texts of the version grid; versionGridLoadingDir is shown while a selected version's
     * directory is being requested. The numbered NotActivated methods are separate entries, and
     * each needs its own key in the properties files.
     */
    String versionGridAddVersion();
    String versionGridCustom();
    String versionGridMajor();
    String versionGridMinor();
    String versionGridPatch();
    String versionGridReadStructure();
    String versionGridGenerateMSI();
    String versionGridActivate();
    String versionGridGenerateBundle();
    String versionGridSaveButton();
    String versionGridCreating();
    String versionGridReadingStructure();
    String versionGridGenerating();
    String versionGridActivating();
    String versionGridActivated();
    String versionGridNotActivated();
    String versionGridNotActivated1();
    String versionGridNotActivated2();
    String versionGridNotActivated3();
    String versionGridNotActivated4();
    String versionGridNotActivated5();
    String versionGridNotActivated6();
    String versionGridSaving();
    String versionGridDelete();
    String versionGridDeleting();
    String versionGridUnableToDelete();
    String versionGridUploadButton();
    String versionGridUploadOk();
    String versionGridUploadFailure();
    String versionGridRemoveConfirmation();
    String versionGridLoadingDir();
    String versionGridInvalidExpression();

    /**
     * startupGridVersionNumberPositive is the message that both the mode number validator and the
     * OK check of NewStartupModeDialog show for a number that is not positive.
     */
    String startupGridCreateButton();
    String startupGridDeleteButton();
    String startupGridDefaultButton();
    String startupGridSaveButton();
    String startupGridSaving();
    String startupGridDefaulting();
    String startupGridDeleting();
    String startupGridVersionNumberPositive();

    /**
     * Texts for the choices of the files grid toggle.
     */
    String filesGridToggleNone();
    String filesGridToggleSelfReg();
    String filesGridToggleDotNet();
    String filesGridToggleIni();
    String filesGridToggleMessage();

    /**
     * Headers of the process and return code columns in PackageReportGrid; the status column there
     * has an empty header.
     */
    String packageReportProcessColumnLabel();
    String packageReportReturnValueColumnLabel();

    String uploadSubmit();
    String uploadBrowseLabel();

    /**
     * Unit names for sizes, ordered from the smallest unit up to terabyte.
     */
    String noexpByte();
    String kilobyte();
    String megabyte();
    String gigabyte();
    String terabyte();

    /**
     * Labels used for bundle settings.
     */
    String bundleTitle();
    String bundleWebclientVersion();
    String bundleDotNet();
    String bundleMsvc();
    String bundleExtInst();
    String bundleClientNetworking();
    String bundleCfgFile();

    String noFileFound();
}
