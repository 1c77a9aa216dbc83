/*
 * Modal form that asks for a vendor name, a product name and whether patches are wanted, and
 * reports them to a NewProductDialogListener on OK. The patches box starts checked.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;

public class NewProductDialog extends Dialog {
	private final TextField<String> vendorName;
	private final TextField<String> productName;
	private final CheckBox patches;
	private final NewProductDialogListener listener;

	public NewProductDialog(NewProductDialogListener listener) {
		final FormPanel panel = new FormPanel();
		panel.setHeaderVisible(false);
		panel.setBodyBorder(false);
		panel.setAutoWidth(true);

		this.vendorName = new TextField<String>();
		this.vendorName.setFieldLabel(Padeo.getConstants().productVendorLabel());

		this.productName = new TextField<String>();
		this.productName.setFieldLabel(Padeo.getConstants().productProductLabel());

		this.patches = new CheckBox();
		this.patches.setFieldLabel(Padeo.getConstants().productPatchesLabel());
		this.patches.setValue(true);

		this.listener = listener;

		setHeadingHtml(Padeo.getConstants().newProductTitle());
		setBodyBorder(false);
		setButtons(Dialog.OKCANCEL);
		setButtonAlign(Style.HorizontalAlignment.CENTER);
		setScrollMode(Style.Scroll.AUTO);
		// Buttons do not close the dialog by themselves; onButtonPressed hides it after handling
		// OK or Cancel.
		setHideOnButtonClick(false);
		setAutoHeight(true);
		setWidth(340);
		setResizable(false);
		setModal(true);
		setFocusWidget(this.vendorName);

		add(panel);
		panel.add(vendorName);
		panel.add(productName);
		panel.add(patches);
	}

	/**
	 * OK passes the text field values as they are, with no checks, then closes; Cancel only
	 * closes; other buttons fall back to the default handling.
	 */
	@Override
	protected void onButtonPressed(Button button) {
		if (button == getButtonById(OK)) {
			listener.onOK(vendorName.getValue(), productName.getValue(), patches.getValue());
			hide();
		} else if (button == getButtonById(CANCEL)) {
			hide();
		} else {
			super.onButtonPressed(button);
		}
	}

	public interface NewProductDialogListener {
		public void onOK(String vendor, String product, boolean patches);
	}
}
