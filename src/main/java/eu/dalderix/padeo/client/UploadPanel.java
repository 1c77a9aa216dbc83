/*
 * Modal window with a multipart form that posts a chosen file and a version id to the module's
 * "upload" endpoint. The submit button validates the form, which rejects a blank file, and then
 * submits it. BeforeSubmit disables the button and file field and shows a loading image, and
 * Submit hands the server's response HTML to the handler. The handler must be set with setHandler
 * before submitting, or the response is dropped.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Image;

public class UploadPanel extends Window {
	/**
	 * Receives the raw HTML the upload endpoint returned, left for the handler to interpret.
	 */
	interface UploadPanelHandler {
		void onSubmit(String resultHtml);
	}

	private UploadPanelHandler		handler;
	private final Button					submit;
	private final Image						img;
	private final FileUploadField	file;

	public void setHandler(UploadPanelHandler handler) {
		this.handler = handler;
	}

	public UploadPanel(int versionId) {
		setLayout(new FitLayout());
		setStyleAttribute("margin", "10px");
		setModal(true);
		setSize(400, 150);
		setBodyBorder(false);

		final FormPanel panel = new FormPanel();
		panel.setHeaderVisible(false);
		panel.setBorders(false);
		// The endpoint is resolved against the GWT module base URL.
		panel.setAction(GWT.getModuleBaseURL() + "upload");
		panel.setEncoding(FormPanel.Encoding.MULTIPART);
		panel.setMethod(FormPanel.Method.POST);
		panel.setButtonAlign(Style.HorizontalAlignment.CENTER);

		panel.addListener(Events.Submit, new Listener<FormEvent>() {
			public void handleEvent(FormEvent be) {
				if (handler != null) {
					handler.onSubmit(be.getResultHtml());
				}
			}
		});

		panel.addListener(Events.BeforeSubmit, new Listener<FormEvent>() {
			public void handleEvent(FormEvent be) {
				// The button and field stay disabled after the response, so a second upload needs
				// a new window.
				submit.setEnabled(false);
				file.setEnabled(false);
				img.setVisible(true);
			}
		});

		// The version id is sent as the hidden "VersionId" field next to the file field
		// "UploadFormElement".
		HiddenField<String> version = new HiddenField<String>();
		version.setValue(Integer.toString(versionId));
		version.setName("VersionId");
		panel.add(version);

		file = new FileUploadField();
		file.setAllowBlank(false);
		file.setFieldLabel(Padeo.getConstants().uploadBrowseLabel());
		file.setName("UploadFormElement");
		panel.add(file);

		ProgressBar progressBar = new ProgressBar();
		progressBar.setVisible(false);
		progressBar.auto();
		panel.add(progressBar);

		img = new Image("../gxt/images/default/shared/large-loading.gif");
		img.setVisible(false);
		panel.add(img);

		submit = new Button(Padeo.getConstants().uploadSubmit());
		submit.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				if (!panel.isValid()) {
					return;
				}

				panel.submit();
			}
		});
		panel.addButton(submit);
		add(panel);
	}
}
