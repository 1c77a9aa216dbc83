/*
 * Lets the user pick a version number no lower than a given starting major.minor.patch, using
 * three integer spinners, and passes the result to a CustomVersionDialogListener on OK. Change
 * listeners keep the lower bounds consistent: a change to major recomputes the minor floor and
 * then re-fires minor's change event, which recomputes the patch floor. A single edit of major
 * therefore cascades down to both lower fields.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SpinnerField;
import com.google.gwt.i18n.client.NumberFormat;

public class CustomVersionDialog extends Dialog {
	private final SpinnerField majorSpinner;
	private final SpinnerField minorSpinner;
	private final SpinnerField patchSpinner;
	private final CustomVersionDialogListener listener;

	public CustomVersionDialog(CustomVersionDialogListener listener, final int major, final int minor, final int patch) {
		final FormPanel panel = new FormPanel();
		panel.setHeaderVisible(false);
		panel.setBodyBorder(false);
		panel.setAutoWidth(true);

		// The pattern "#" shows whole numbers with no decimal part.
		NumberFormat d0Format = NumberFormat.getFormat("#");

		this.majorSpinner = new SpinnerField();
		this.majorSpinner.setFormat(d0Format);
		this.majorSpinner.setFieldLabel(Padeo.getConstants().majorLabel());
		this.majorSpinner.setValue(major);
		// Major may never drop below the current major; minor and patch start floored at the
		// current minor and patch, and their floors are adjusted by the listeners below.
		this.majorSpinner.setMinValue(major);
		// Major and minor are capped at 255, patch at 65535.
		this.majorSpinner.setMaxValue(255);
		this.majorSpinner.setAllowDecimals(false);
		this.majorSpinner.setAllowBlank(false);
		this.majorSpinner.addListener(Events.Change, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				// Example with start 2.3.7: raising major to 3 drops the minor floor to 0, so
				// 3.0.x becomes reachable. Setting major back to 2 restores the floor of 3 and
				// lifts a lower minor up to 3.
				if (majorSpinner.getValue().intValue() == major) {
					minorSpinner.setMinValue(minor);
					if (minorSpinner.getValue().intValue() < minor) {
						minorSpinner.setValue(minor);
					}
				} else {
					minorSpinner.setMinValue(0);
				}
				// The patch floor depends on major as well.
				minorSpinner.fireEvent(Events.Change);
			}
		});

		this.minorSpinner = new SpinnerField();
		this.minorSpinner.setValue(minor);
		this.minorSpinner.setMinValue(minor);
		this.minorSpinner.setFieldLabel(Padeo.getConstants().minorLabel());
		this.minorSpinner.setFormat(d0Format);
		this.minorSpinner.setMaxValue(255);
		this.minorSpinner.setAllowBlank(false);
		this.minorSpinner.setAllowDecimals(false);
		this.minorSpinner.addListener(Events.Change, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				// Same rule one level down: patch is floored only while both major and minor
				// equal the starting ones.
				if (majorSpinner.getValue().intValue() == major && minorSpinner.getValue().intValue() == minor) {
					patchSpinner.setMinValue(patch);
					if (patchSpinner.getValue().intValue() < patch) {
						patchSpinner.setValue(patch);
					}
				} else {
					patchSpinner.setMinValue(0);
				}
			}
		});

		// patchSpinner is assigned here, after the minor listener that uses it; that listener runs
		// only once a value changes.
		this.patchSpinner = new SpinnerField();
		this.patchSpinner.setFieldLabel(Padeo.getConstants().patchLabel());
		this.patchSpinner.setFormat(d0Format);
		this.patchSpinner.setValue(patch);
		this.patchSpinner.setMinValue(patch);
		this.patchSpinner.setMaxValue(65535);
		this.patchSpinner.setAllowBlank(false);
		this.patchSpinner.setAllowDecimals(false);
		
		this.listener = listener;

		setHeadingHtml(Padeo.getConstants().customVersionTitle());
		setBodyBorder(false);
		setButtons(Dialog.OKCANCEL);
		setButtonAlign(Style.HorizontalAlignment.CENTER);
		setScrollMode(Style.Scroll.AUTO);
		// Button clicks do not auto-hide; onButtonPressed closes the dialog itself.
		setHideOnButtonClick(false);
		setAutoHeight(true);
		setWidth(360);
		setResizable(false);
		setModal(true);
		setFocusWidget(this.majorSpinner);

		add(panel);
		panel.add(this.majorSpinner);
		panel.add(this.minorSpinner);
		panel.add(this.patchSpinner);
	}

	/**
	 * OK reports the three spinner values as ints and closes; Cancel only closes; other buttons
	 * get the default handling.
	 */
	@Override
	protected void onButtonPressed(Button button) {
		if (button == getButtonById(OK)) {
			this.listener.onOK(
					this.majorSpinner.getValue().intValue(),
					this.minorSpinner.getValue().intValue(),
					this.patchSpinner.getValue().intValue());
			hide();
		} else if (button == getButtonById(CANCEL)) {
			this.hide();
		} else {
			super.onButtonPressed(button);
		}
	}

	public interface CustomVersionDialogListener {
		public void onOK(int major, int minor, int patch);
	}
}
