/*
 * Shows a modal GXT window where a user can view and replace one resource of a product, chosen by
 * a ResourceType. The constructor sets a heading, then builds a preview for the type. Banner and
 * logo show an image and the icon shows a download link. The chain and conditions types show one
 * frame. The three WXS types and the bundle theme show the product's copy beside the latest
 * template, with an upgrade button. Each listed type also gets a multipart upload form, and the
 * form reloads the preview after a submit; updateVersionNumber fetches template versions to label
 * the product's copy and enable upgrading, and runs again after each successful upgrade.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.Image;

import eu.dalderix.padeo.objects.client.Product;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.client.TemplatesVersion;

public class ProductResources extends Window {
    /**
     * The product whose id and vendor and product names build every resource URL, the hidden
     * productId form value and both service calls.
     */
    private final Product    product;
    /**
     * Fixed for the window's life; it selects the heading, the preview, the upload label and which
     * TemplatesVersion field the version check reads.
     */
    private final ResourceType type;
    /**
     * Each of these six widgets is assigned once per type in the constructor and is null where the
     * type does not show it; the Submit listener picks what to reload by testing them for null.
     */
    private final Image      img;
    private final Frame      productFrame;
    private final Frame      templateFrame;
    private final Label      productVersionLabel;
    private final Label      latestVersionLabel;
    private final Button     upgradeButton;

    public ProductResources(Product product, ResourceType type) {
        this.product = product;
        this.type = type;
        setLayout(new VBoxLayout(VBoxLayout.VBoxLayoutAlign.CENTER));
        // Sets the title only; a type with no case here gets no heading set.
        switch (type) {
            case BANNER:
                setHeadingHtml(Padeo.getConstants().productResourcesBannerTitle());
                break;

            case LOGO:
                setHeadingHtml(Padeo.getConstants().productResourcesLogoTitle());
                break;

            case ICON:
                setHeadingHtml(Padeo.getConstants().productResourcesIconTitle());
                break;

            case MAINWXS:
                setHeadingHtml(Padeo.getConstants().productResourcesWxsTitle());
                break;
                
            case USERWXS:
                setHeadingHtml(Padeo.getConstants().productResourcesUserWxsTitle());
                break;

            case PATCHWXS:
                setHeadingHtml(Padeo.getConstants().productResourcesPatchWxsTitle());
                break;

            case CHAIN:
                setHeadingHtml(Padeo.getConstants().productResourcesCustomChainTitle());
                break;

            case CONDITIONS:
                setHeadingHtml(Padeo.getConstants().productResourcesCustomConditionsTitle());
                break;

            case PERUSERCHAIN:
                setHeadingHtml(Padeo.getConstants().productResourcesCustomChainPerUserTitle());
                break;

            case PERUSERCONDITIONS:
                setHeadingHtml(Padeo.getConstants().productResourcesCustomConditionsPerUserTitle());
                break;
                
            case BUNDLE_THEME:
                setHeadingHtml(Padeo.getConstants().productResourcesBundleThemeTitle());
                break;
        }

        setModal(true);
        setWidth(650);

        setBorders(false);
        setBodyBorder(false);

        // Because the six preview fields are final, every branch must assign each one exactly
        // once, and the default branch lets the compiler see them definitely assigned; a type
        // reaching it gets no preview and no upload form.
        switch (type) {
            case BANNER:
                setHeight(180);
                img = new Image();
                img.setSize("493px", "58px");
                // The URL is relative, built as vendor, product and a type suffix joined by dots:
                // vendor v and product p give v.p.banner. The Submit listener sets this same URL
                // again to refresh the picture.
                img.setUrl(product.getVendorName() + "." + product.getProductName() + ".banner");
                add(img);

                productFrame = null;
                templateFrame = null;
                productVersionLabel = null;
                latestVersionLabel = null;
                upgradeButton = null;
                add(getUploadForm());
                break;

            case LOGO:
                setHeight(500);
                img = new Image();
                img.setSize("493px", "346px");
                img.setUrl(product.getVendorName() + "." + product.getProductName() + ".logo");
                add(img);

                productFrame = null;
                templateFrame = null;
                productVersionLabel = null;
                latestVersionLabel = null;
                upgradeButton = null;
                add(getUploadForm());
                break;

            case ICON:
                setHeight(180);
                // The icon is offered only as a link labelled Download, so the Submit listener has
                // no image or frame to reload for this type.
                Anchor iconAnchor = new Anchor("Download", product.getVendorName() + "." + product.getProductName() + ".icon");
                add(iconAnchor);

                img = null;
                productFrame = null;
                templateFrame = null;
                productVersionLabel = null;
                latestVersionLabel = null;
                upgradeButton = null;
                add(getUploadForm());
                break;

            case MAINWXS:
                // A height of 670 leaves room for two 250px half frames, their labels, the upgrade
                // button and the form.
                setHeight(670);
                img = null;
                productVersionLabel = new Label("This product's version");
                productFrame = getHalfFrame(product.getVendorName() + "." + product.getProductName() + ".mwxs");
                latestVersionLabel = new Label("Latest version available");
                // The template URL is a fixed string, the same for every product, while the first
                // frame's URL carries this product's names.
                templateFrame = getHalfFrame("_template.0.mwxs");
                // Created disabled; the version callback enables it only if the product's copy is
                // behind the latest version.
                upgradeButton = getUpgradeButton(type, product.getId());
                add(productVersionLabel);
                add(productFrame);
                add(latestVersionLabel);
                add(templateFrame);
                add(upgradeButton);
                add(getUploadForm());
                break;
                
            case USERWXS:
                setHeight(670);
                img = null;
                // Same layout as MAINWXS, written with assignments inside add; only the .uwxs
                // suffix and the template URL differ.
                add(productVersionLabel = new Label("This product's version"));
                add(productFrame = getHalfFrame(product.getVendorName() + "." + product.getProductName() + ".uwxs"));
                add(latestVersionLabel = new Label("Latest version available"));
                add(templateFrame = getHalfFrame("_template.0.uwxs"));
                add(upgradeButton = getUpgradeButton(type, product.getId()));
                add(getUploadForm());
                break;

            case PATCHWXS:
                setHeight(670);
                img = null;
                add(productVersionLabel = new Label("This product's version"));
                add(productFrame = getHalfFrame(product.getVendorName() + "." + product.getProductName() + ".pwxs"));
                add(latestVersionLabel = new Label("Latest version available"));
                add(templateFrame = getHalfFrame("_template.0.pwxs"));
                add(upgradeButton = getUpgradeButton(type, product.getId()));
                add(getUploadForm());
                break;

            case CHAIN:
                // The chain and conditions types show one taller 450px frame with nothing to
                // compare, so latestVersionLabel, templateFrame and upgradeButton stay null, and
                // the version callback leaves this label's text unchanged.
                setHeight(600);
                img = null;
                latestVersionLabel = null;
                add(productVersionLabel = new Label("This product's version"));
                add(productFrame = getFullFrame(product.getVendorName() + "." + product.getProductName() + ".chain"));
                templateFrame = null;
                upgradeButton = null;
                add(getUploadForm());
                break;

            case CONDITIONS:
                setHeight(600);
                img = null;
                latestVersionLabel = null;
                add(productVersionLabel = new Label("This product's version"));
                add(productFrame = getFullFrame(product.getVendorName() + "." + product.getProductName() + ".conditions"));
                templateFrame = null;
                upgradeButton = null;
                add(getUploadForm());
                break;

            case PERUSERCHAIN:
                setHeight(600);
                img = null;
                latestVersionLabel = null;
                add(productVersionLabel = new Label("This product's version"));
                add(productFrame = getFullFrame(product.getVendorName() + "." + product.getProductName() + ".uchain"));
                templateFrame = null;
                upgradeButton = null;
                add(getUploadForm());
                break;

            case PERUSERCONDITIONS:
                setHeight(600);
                img = null;
                latestVersionLabel = null;
                add(productVersionLabel = new Label("This product's version"));
                add(productFrame = getFullFrame(product.getVendorName() + "." + product.getProductName() + ".uconditions"));
                templateFrame = null;
                upgradeButton = null;
                add(getUploadForm());
                break;

            case BUNDLE_THEME:
                // Same comparison layout as the WXS types, using the .theme suffix and its own
                // template.
                setHeight(670);
                img = null;
                add(productVersionLabel = new Label("This product's version"));
                add(productFrame = getHalfFrame(product.getVendorName() + "." + product.getProductName() + ".theme"));
                add(latestVersionLabel = new Label("Latest version available"));
                add(templateFrame = getHalfFrame("_template.0.theme"));
                add(upgradeButton = getUpgradeButton(type, product.getId()));
                add(getUploadForm());
                break;

            default:
                img = null;
                productFrame = null;
                templateFrame = null;
                productVersionLabel = null;
                latestVersionLabel = null;
                upgradeButton = null;
        }
        // Runs for every type, but the callback changes the label and button only for the four
        // types that have an upgrade button; for the others productVersionLabel or upgradeButton may
        // be null.
        updateVersionNumber();
    }

    /**
     * Asks the service for the template versions and updates productVersionLabel and the upgrade
     * button. It is called again after each successful upgrade.
     */
    private void updateVersionNumber() {
        // The request is asynchronous, so the label keeps its initial text until a reply arrives;
        // productVersionLabel and upgradeButton are read only in the cases where the constructor
        // set them.
        Padeo.getPadeoService().getTemplatesVersion(product.getId(), new AsyncCallback<TemplatesVersion>() {
            @Override
            public void onSuccess(TemplatesVersion result) {
                // Each type reads its own field of TemplatesVersion, but all compare it with the
                // single getLatestVersion value; other types have no case here and nothing
                // changes.
                switch (type) {
                    case MAINWXS:
                        // Upgrading is offered only when the product's copy is strictly older:
                        // installer version 3 with latest 5 shows [3 → 5] and enables the button,
                        // while 5 and 5, or a higher installer number, shows up-to-date and
                        // disables it.
                        if (result.getInstallerVersion() < result.getLatestVersion()) {
                            productVersionLabel.setHtml("This product's version [" + result.getInstallerVersion() + " \u2192 " + result.getLatestVersion() + "]");
                            upgradeButton.setEnabled(true);
                        } else {
                            productVersionLabel.setHtml("This product's version [up-to-date]");
                            upgradeButton.setEnabled(false);
                        }
                        break;

                    // Same rule as above, but with the per-user installer version.
                    case USERWXS:
                        if (result.getUserInstallerVersion() < result.getLatestVersion()) {
                            productVersionLabel.setHtml("This product's version [" + result.getUserInstallerVersion() + " \u2192 " + result.getLatestVersion() + "]");
                            upgradeButton.setEnabled(true);
                        } else {
                            productVersionLabel.setHtml("This product's version [up-to-date]");
                            upgradeButton.setEnabled(false);
                        }
                        break;

                    // Same rule, using the patch version.
                    case PATCHWXS:
                        if (result.getPatchVersion() < result.getLatestVersion()) {
                            productVersionLabel.setHtml("This product's version [" + result.getPatchVersion() + " \u2192 " + result.getLatestVersion() + "]");
                            upgradeButton.setEnabled(true);
                        } else {
                            productVersionLabel.setHtml("This product's version [up-to-date]");
                            upgradeButton.setEnabled(false);
                        }
                        break;

                    // Same rule, using the bundle theme version.
                    case BUNDLE_THEME:
                        if (result.getBundleThemeVersion() < result.getLatestVersion()) {
                            productVersionLabel.setHtml("This product's version [" + result.getBundleThemeVersion() + " \u2192 " + result.getLatestVersion() + "]");
                            upgradeButton.setEnabled(true);
                        } else {
                            productVersionLabel.setHtml("This product's version [up-to-date]");
                            upgradeButton.setEnabled(false);
                        }
                        break;
                }

            }

            @Override
            public void onFailure(Throwable caught) {
                // Only the types that show a version in productVersionLabel get the failure text,
                // since productVersionLabel is null for the image and icon types.
                switch (type) {
                    case MAINWXS:
                    case USERWXS:
                    case PATCHWXS:
                    case BUNDLE_THEME:
                        productVersionLabel.setHtml("This product's version [version not found]");
                }
            }

        });
    }

    /**
     * Builds the upgrade button for the given type and product id; the listener captures both
     * parameters, so each request uses the values the window was built with.
     */
    private Button getUpgradeButton(final ResourceType type, final int productId) {
        Button upgradeButton = new Button("Upgrade to latest version", new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // Disabled while the upgrade request is pending and enabled again in both
                // callbacks below.
                setEnabled(false);
                Padeo.getPadeoService().upgradeProductTemplate(productId, type, new AsyncCallback<Boolean>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        setEnabled(true);
                        // The server's exception message is shown as is; no callback is passed, so
                        // closing the alert does nothing further.
                        MessageBox.alert(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        setEnabled(true);
                        // Setting the frame to its current URL makes it reload, so the upgraded
                        // content is shown; templateFrame holds the template and does not change.
                        productFrame.setUrl(productFrame.getUrl());
                        // The Boolean result is not inspected: any successful reply refreshes the
                        // version, which disables the button again if the product now matches the
                        // latest version.
                        updateVersionNumber();
                    }

                });
            }
        });
        upgradeButton.setEnabled(false);
        return upgradeButton;
    }

    /**
     * Half frames are 250px tall so that two fit in a 670px window; the width is relative to the
     * container.
     */
    private Frame getHalfFrame(String url) {
        Frame frame = new Frame();
        frame.setWidth("95%");
        frame.setHeight("250px");
        frame.setUrl(url);
        return frame;
    }

    /**
     * A full frame is 450px tall, for the types that show a single frame in a 600px window.
     */
    private Frame getFullFrame(String url) {
        Frame frame = new Frame();
        frame.setWidth("95%");
        frame.setHeight("450px");
        frame.setUrl(url);
        return frame;
    }
   
    private FormPanel getUploadForm() {
        final FormPanel panel = new FormPanel();
        panel.setWidth("90%");
        panel.setHeaderVisible(false);
        panel.setBorders(false);

        // Posts to uploadResources under the module base URL; the browser needs multipart encoding
        // with POST to send the file's bytes.
        panel.setAction(GWT.getModuleBaseURL() + "uploadResources");
        panel.setEncoding(FormPanel.Encoding.MULTIPART);
        panel.setMethod(FormPanel.Method.POST);
        panel.setButtonAlign(Style.HorizontalAlignment.CENTER);
        panel.setLabelWidth(120);

        HiddenField<String> productField = new HiddenField<String>();
        // Sent as a decimal string of the id, so product 42 posts productId=42; the server
        // receives this id together with the numeric type below.
        productField.setValue(Integer.toString(product.getId()));
        productField.setName("productId");
        panel.add(productField);

        HiddenField<String> typeField = new HiddenField<String>();
        // The numeric value from getValue is sent, not the enum name, so this number must match
        // what the upload handler expects.
        typeField.setValue(Integer.toString(type.getValue()));
        typeField.setName("type");
        panel.add(typeField);

        final FileUploadField file = new FileUploadField();
        // A blank field fails validation, which stops the submit button below from posting.
        file.setAllowBlank(false);
        switch (type) {
            case BANNER:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadBanner());
                break;

            case LOGO:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadImage());
                break;

            case ICON:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadIcon());
                break;

            // All text-based types share the WXS upload label; only the banner, logo and icon get
            // their own.
            case MAINWXS:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadWXS());
                break;
                
            case USERWXS:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadWXS());
                break;

            case PATCHWXS:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadWXS());
                break;

            case CHAIN:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadWXS());
                break;

            case CONDITIONS:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadWXS());
                break;

            case PERUSERCHAIN:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadWXS());
                break;

            case PERUSERCONDITIONS:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadWXS());
                break;

            case BUNDLE_THEME:
                file.setFieldLabel(Padeo.getConstants().productResourcesUploadWXS());
                break;
        }
        // The file part of the multipart post is sent under this name.
        file.setName("UploadFormElement");
        file.setBorders(false);
        panel.add(file);

        ProgressBar progressBar = new ProgressBar();
        progressBar.setVisible(false);
        progressBar.auto();
        panel.add(progressBar);

        // Hidden until the BeforeSubmit listener shows it for the duration of the upload.
        final Image spinner = new Image("gxt/images/default/shared/large-loading.gif");
        spinner.setVisible(false);
        panel.add(spinner);

        final Button submit = new Button(Padeo.getConstants().uploadSubmit());
        submit.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // isValid checks the non-blank file field; on failure nothing is sent and the
                // controls stay enabled.
                if (!panel.isValid())
                    return;
                panel.submit();
            }
        });

        // Fires when the form's response returns; it undoes what BeforeSubmit did whatever the
        // response holds, since the response body is not read.
        panel.addListener(Events.Submit, new Listener<FormEvent>() {
          @Override
          public void handleEvent(FormEvent be) 
          {
            spinner.setVisible(false);
            file.setEnabled(true);
            submit.setEnabled(true);
            // Only the first non-null preview is reloaded, in this order: image, then productFrame,
            // then templateFrame. For the comparison types this is productFrame, the product's own
            // copy. The icon type has neither, so nothing reloads.
            if (img != null) {
                img.setUrl(img.getUrl());
            } else if (productFrame != null) {
                productFrame.setUrl(productFrame.getUrl());
            } else if (templateFrame != null) {
                templateFrame.setUrl(templateFrame.getUrl());
            }
          }
        });
        // Runs before the post is sent, locking the button and file field so the same form cannot
        // be submitted twice at once.
        panel.addListener(Events.BeforeSubmit, new Listener<FormEvent>() {
            @Override
            public void handleEvent(FormEvent be) {
                submit.setEnabled(false);
                file.setEnabled(false);
                spinner.setVisible(true);
            }
        });

        // The submit button goes in the form's button bar, centred by setButtonAlign above.
        panel.addButton(submit);
        return panel;
    }

}
