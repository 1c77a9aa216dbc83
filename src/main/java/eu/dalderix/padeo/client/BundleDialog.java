/*
 * Collects bundle options in a modal form and hands them to a BundleListener when OK is pressed.
 * With client networking unchecked, OK calls the listener at once with a null base64 value. With
 * it checked, the form and the chosen config file are posted as multipart to the module's
 * uploadCfg URL, and the Submit listener calls the listener only if the reply is a JSON object
 * whose "base64" entry is a string. The clientNetworking checkbox also decides whether the file
 * field is shown.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONException;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

import eu.dalderix.padeo.objects.client.WebclientVersion;

public class BundleDialog extends Dialog {
	private final FormPanel panel = new FormPanel();
	private final BundleListener listener;
	private final SimpleComboBox<String> webclientVersion;
	private final CheckBox dotNet;
	private final CheckBox msvc;
	private final CheckBox extInst;
	private final CheckBox clientNetworking;
	private final FileUploadField upload;

	public BundleDialog(BundleListener bundleListener) {
		this.panel.setLabelWidth(300);
		this.panel.setAutoWidth(true);
		this.panel.setHeaderVisible(false);
		this.panel.setBodyBorder(false);
		this.panel.setMethod(FormPanel.Method.POST);
		this.panel.setEncoding(FormPanel.Encoding.MULTIPART);
		this.panel.setAction(GWT.getModuleBaseURL() + "uploadCfg");
		// Runs when the upload reply arrives; until then the dialog stays open, because button
		// clicks do not hide it. Any reply other than an object with a string "base64" entry
		// closes the dialog and shows the raw reply in an alert.
		this.panel.addListener(Events.Submit, new Listener<FormEvent>() {
			@Override
			public void handleEvent(FormEvent be) {
				// parseStrict throws on a response that is not strict JSON, such as an error page:
				// that answer is kept as a string, which fails the checks below.
				JSONValue jsonValue;
				try {
					jsonValue = JSONParser.parseStrict(be.getResultHtml());
				} catch (JSONException | IllegalArgumentException caught) {
					jsonValue = new JSONString(be.getResultHtml());
				}
				JSONObject obj = jsonValue.isObject();
				// Example: {"base64":"..."} reaches onOK, while {"base64":3} fails the isString
				// check and a bare string fails here.
				if (obj != null && obj.containsKey("base64")) {
					JSONValue b64val = obj.get("base64");
					if (b64val.isString() != null) {
						// The option values are read when the reply arrives, and base64 is the
						// string value taken from the JSON entry.
						listener.onOK(
								WebclientVersion.getVersion(webclientVersion.getSimpleValue()),
								dotNet.getValue(),
								msvc.getValue(),
								extInst.getValue(),
								clientNetworking.getValue(),
								b64val.isString().stringValue());
						hide();
					} else {
						// Closing first means a failed upload also dismisses the dialog, so the
						// user has to open it again to retry.
						hide();
						MessageBox.alert("Error", "Invalid config file : " + jsonValue, null);
					}
				} else {
					hide();
					MessageBox.alert("Error", "Invalid config file : " + jsonValue, null);
				}
			}
		});

		this.webclientVersion = new SimpleComboBox<String>();
		this.webclientVersion.setName("wcversion");
		this.webclientVersion.setForceSelection(true);
		this.webclientVersion.setEditable(false);
		this.webclientVersion.setTriggerAction(ComboBox.TriggerAction.ALL);
		this.webclientVersion.setFieldLabel(Padeo.getConstants().bundleWebclientVersion());
		// Entries are the enum constants' toString forms, and the selected label is passed through
		// WebclientVersion.getVersion on OK.
		for (WebclientVersion version : WebclientVersion.values()) {
			this.webclientVersion.add(version.toString());
		}

		this.dotNet = new CheckBox();
		this.dotNet.setName("dotnet");
		this.dotNet.setFieldLabel(Padeo.getConstants().bundleDotNet());

		this.msvc = new CheckBox();
		this.msvc.setName("msvc");
		this.msvc.setFieldLabel(Padeo.getConstants().bundleMsvc());
		// msvc and extinst start checked; dotnet starts unchecked.
		this.msvc.setValue(true);

		this.extInst = new CheckBox();
		this.extInst.setName("extinst");
		this.extInst.setFieldLabel(Padeo.getConstants().bundleExtInst());
		this.extInst.setValue(true);

		this.clientNetworking = new CheckBox();
		this.clientNetworking.setFieldLabel(Padeo.getConstants().bundleClientNetworking());
		// Shows the file field only while client networking is checked; upload is assigned below,
		// before any change event can fire.
		this.clientNetworking.addListener(Events.Change, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				upload.setVisible(clientNetworking.getValue());
			}
		});

		this.upload = new FileUploadField();
		this.upload.setFieldLabel(Padeo.getConstants().bundleCfgFile());
		// Hidden at first to match the unchecked client networking box.
		this.upload.setVisible(false);
		// The chosen file is posted under this field name.
		this.upload.setName("UploadFormElement");

		this.listener = bundleListener;
		
		setHeadingHtml(Padeo.getConstants().bundleTitle());
		setBodyBorder(false);
		setButtons(Dialog.OKCANCEL);
		setButtonAlign(Style.HorizontalAlignment.CENTER);
		setScrollMode(Style.Scroll.AUTO);
		// Buttons do not auto-hide, so onButtonPressed decides when to close, which keeps the
		// dialog open while an upload is pending.
		setHideOnButtonClick(false);
		setAutoHeight(true);
		setWidth(600);
		setResizable(false);
		setModal(true);
		setFocusWidget(webclientVersion);

		add(panel);
		panel.add(this.webclientVersion);
		panel.add(this.dotNet);
		panel.add(this.msvc);
		panel.add(this.extInst);
		panel.add(this.clientNetworking);
		panel.add(this.upload);
	}

	/**
	 * OK either submits the form and leaves the outcome to the Submit listener, or reports the
	 * options directly with a null base64; Cancel only hides; other buttons get the default
	 * handling.
	 */
	@Override
	protected void onButtonPressed(Button button) {
		if (button == getButtonById(OK)) {
			if (clientNetworking.getValue()) {
				panel.submit();
			} else {
				listener.onOK(
						WebclientVersion.getVersion(webclientVersion.getSimpleValue()),
						dotNet.getValue(),
						msvc.getValue(),
						extInst.getValue(),
						clientNetworking.getValue(),
						null);
				hide();
			}
		} else if (button == getButtonById(CANCEL)) {
			hide();
		} else {
			super.onButtonPressed(button);
		}
	}

	/**
	 * Receives the chosen options; base64 is null unless client networking was checked and the
	 * upload reply carried it.
	 */
	public interface BundleListener {
		public void onOK(
				WebclientVersion version,
				boolean dotNet,
				boolean msvc,
				boolean extInst,
				boolean clientNetworking,
				String base64);
	}
}
