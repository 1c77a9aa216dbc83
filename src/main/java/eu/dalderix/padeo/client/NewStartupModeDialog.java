/*
 * Collects the settings of a new startup mode in a modal form and hands them to the listener given
 * at construction. The constructor builds six fields, fills the mode number with the value passed
 * in and fills the shortcut type list from every ShortcutType constant; onButtonPressed then reads
 * the fields when OK is pressed. A mode number that does not parse as a positive integer is
 * refused twice. The field's validator marks the field, and the OK handler shows a message and
 * keeps the dialog open. Only a valid number reaches onOK, after which the dialog hides itself.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;

import eu.dalderix.padeo.objects.client.ShortcutType;

public class NewStartupModeDialog extends Dialog {
    public interface NewStartupModeDialogListener {
        public void onOK(int modeNumber, String parameters,
                         ShortcutType shortcutType, String shortcutName,
                         String shortcutURL, String shortcutIcon);
    }

    private final NewStartupModeDialogListener  listener;
    private final TextField<String>             parameters;
    private final TextField<String>             shortcutName;
    private final TextField<String>             baseURL;
    private final TextField<String>             icon;
    /**
     * Declared as Integer, but both checks read it through String.valueOf and parseInt, so they
     * work whatever type the field actually holds.
     */
    private final TextField<Integer>            modeNumber;
    private SimpleComboBox<String> shortcutType;

    public NewStartupModeDialog(NewStartupModeDialogListener listener, int modeNum) {
        FormPanel form = new FormPanel();
        form.setHeaderVisible(false);
        form.setBodyBorder(false);
        form.setAutoWidth(true);
        modeNumber = new TextField<Integer>();
        modeNumber.setFieldLabel(Padeo.getConstants().startupModeNumberLabel());
        modeNumber.setValue(modeNum);
        modeNumber.setValidator(new Validator() {
            @Override
            public String validate(Field<?> field, String value) {
                try {
                    int i = Integer.parseInt(String.valueOf(field.getValue()));
                    if (i > 0) {
                        return null;
                    }
                    return Padeo.getConstants().startupGridVersionNumberPositive();
                }
                catch (NumberFormatException caught) { }
                return Padeo.getConstants().startupGridVersionNumberPositive();
            }
        });
        parameters = new TextField<String>();
        parameters.setFieldLabel(Padeo.getConstants().startupModeParametersLabel());
        shortcutName = new TextField<String>();
        shortcutName.setFieldLabel(Padeo.getConstants().startupModeShortcutNameLabel());
        shortcutType = new SimpleComboBox<String>();
        // Forced selection with editing turned off limits the value to one of the listed type
        // names. TriggerAction.ALL lists every entry when the trigger is clicked, instead of
        // filtering by the current text.
        shortcutType.setForceSelection(true);
        shortcutType.setEditable(false);
        shortcutType.setTriggerAction(ComboBox.TriggerAction.ALL);
        // The entries are the constants' toString texts, which ShortcutType.getShortcutType maps
        // back to a type when OK is pressed.
        for (ShortcutType s : ShortcutType.values()) {
            shortcutType.add(s.toString());
        }
        shortcutType.setFieldLabel(Padeo.getConstants().startupModeShortcutTypeLabel());
        baseURL = new TextField<String>();
        baseURL.setFieldLabel(Padeo.getConstants().startupModeShortcutProwcappURLLabel());
        icon = new TextField<String>();
        icon.setFieldLabel(Padeo.getConstants().startupModeShortcutIconLabel());
        this.listener = listener;
        setHeadingHtml(Padeo.getConstants().newStartupModeTitle());
        setBodyBorder(false);
        setButtons(Dialog.OKCANCEL);
        setButtonAlign(Style.HorizontalAlignment.CENTER);
        setScrollMode(Style.Scroll.AUTO);
        // Buttons must not close the dialog on their own, because OK has to leave it open after a
        // rejected mode number; onButtonPressed calls hide itself.
        setHideOnButtonClick(false);
        setAutoHeight(true);
        setWidth(360);
        setResizable(false);
        setModal(true);
        // Focus goes to the parameters field, not to the prefilled mode number.
        setFocusWidget(parameters);
        add(form);
        // The form shows the fields in this order, which differs from the order they are built in
        // above.
        form.add(modeNumber);
        form.add(parameters);
        form.add(shortcutType);
        form.add(shortcutName);
        form.add(baseURL);
        form.add(icon);
    }

    @Override
    protected void onButtonPressed(final Button button) {
        if (button == this.getButtonById(Dialog.OK)) {
            // The validator only flags the field and does not block OK, so the number is checked
            // again here. A value that fails to parse leaves mode at 0, which the test below
            // rejects.
            Object modeValue = modeNumber.getValue();
            Integer mode = 0;
            try {
                mode = Integer.parseInt(String.valueOf(modeValue));
            }
            catch (NumberFormatException caught) {
                
            }
            if (mode <= 0) {
                MessageBox.info("Padeo",
                        Padeo.getConstants().startupGridVersionNumberPositive(),
                        null);
                return;
            }
            listener.onOK(mode,
                          parameters.getValue(),
                          ShortcutType.getShortcutType(shortcutType.getSimpleValue()),
                          shortcutName.getValue(),
                          baseURL.getValue(), icon.getValue());
            // The dialog hides only after the listener has been called.
            hide();
        }
        else if (button == this.getButtonById(Dialog.CANCEL)) {
            hide();
        }
        else {
            // Any other button keeps the base Dialog handling.
            super.onButtonPressed(button);
        }
    }
}
