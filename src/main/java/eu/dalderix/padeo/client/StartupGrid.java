/*
 * Shows the startup modes of the selected version in a single-selection grid with an edit form
 * below it, and sends create, delete, set-default and save requests to the Padeo service.
 * Selecting a row binds the form to that row's StartupModel and enables the fields and buttons,
 * while clearing the selection unbinds and disables them; either way the change is passed on to
 * the StartupGridListener. After a successful change the listeners edit the shared modes list and
 * call reconfigure, which rebuilds the store, clears the selection and then selects the first row.
 * Each service call shows a wait box that both callbacks close.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.binding.SimpleComboBoxFieldBinding;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import eu.dalderix.padeo.client.model.StartupModel;
import eu.dalderix.padeo.objects.client.ShortcutType;
import eu.dalderix.padeo.objects.client.StartupMode;

import java.util.ArrayList;
import java.util.List;

public class StartupGrid extends LayoutContainer {
	/**
	 * Pixel gap placed around the button bar, the grid and the form in the row layout.
	 */
	private static final int	MARGIN	= 10;

	/**
	 * Implemented by the owner to learn which mode is selected; it receives null when the
	 * selection is cleared or the grid is rebuilt.
	 */
	protected interface StartupGridListener {
		void onStartupModeSelected(StartupMode selectedMode);
	}

	private class NewButtonListener extends SelectionListener<ButtonEvent> {
		@Override
		public void componentSelected(ButtonEvent ce) {
			// The create call needs the selected version's id, so nothing happens until a version
			// is chosen.
			if (Padeo.getInstance().getSelectedVersion() == null) {
				return;
			}

			// The dialog is preset with the next free mode number, one above the highest number
			// already in modes.
			final Dialog dialog = new NewStartupModeDialog(new NewStartupModeDialog.NewStartupModeDialogListener() {
				public void onOK(int modeNumber, String parameters, ShortcutType type, String shortcutName, String prowcappURL, String icon) {
					final MessageBox msgBox = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), "Creating startup mode", "");
					msgBox.show();

					Padeo.getPadeoService().createStartupMode(Padeo.getInstance().getSelectedVersion().getId(), modeNumber, parameters, shortcutName, type, prowcappURL, icon,
							new AsyncCallback<StartupMode>() {
						public void onFailure(Throwable caught) {
							msgBox.close();
							MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
						}

						public void onSuccess(StartupMode result) {
							// A null result is reported as a failure; otherwise the new mode is
							// appended and reconfigure redraws the grid and selects its first row.
							if (result != null) {
								modes.add(result);
								reconfigure(modes);

								msgBox.close();
							}
							else {
								msgBox.close();
								MessageBox.info("Padeo", Padeo.getConstants().commonFailure(), null);
							}
						}
					});
				}
			}, getNextStartupModeNumber());
			dialog.show();
		}
	}

	/**
	 * Deletes the selected mode on the server and removes it locally only when the service answers
	 * true; a false answer just closes the wait box.
	 */
	private class DeleteButtonListener extends SelectionListener<ButtonEvent> {
		@Override
		public void componentSelected(ButtonEvent event) {
			final StartupModel model = grid.getSelectionModel().getSelectedItem();
			if (model == null) {
				return;
			}

			final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().startupGridDeleting(), "");
			box.show();
			Padeo.getPadeoService().deleteStartupMode(model.getId(), new AsyncCallback<Boolean>() {
				public void onFailure(Throwable caught) {
					box.close();
					MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
				}

				public void onSuccess(Boolean result) {
					if (result.booleanValue()) {
						// Removal goes by the wrapped StartupMode object, so it depends on that
						// object being the one held in modes.
						modes.remove(model.getObject());
						reconfigure(modes);
					}

					box.close();
				}
			});
		}
	}

	/**
	 * Makes the selected mode the default on the server, then mirrors that locally so the default
	 * check column marks exactly one row.
	 */
	private class DefaultButtonListener extends SelectionListener<ButtonEvent> {
		@Override
		public void componentSelected(ButtonEvent ce) {
			final StartupModel model = grid.getSelectionModel().getSelectedItem();
			if (model == null) {
				return;
			}

			final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().startupGridDefaulting(), "");
			box.show();
			Padeo.getPadeoService().setDefaultMode(model.getId(), new AsyncCallback<Boolean>() {
				public void onFailure(Throwable caught) {
					box.close();
					MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
				}

				public void onSuccess(Boolean result) {
					if (result.booleanValue()) {
						// Every mode is cleared first because the list is updated locally rather
						// than reloaded.
						for (final StartupMode mode : modes) {
							mode.setDefaultMode(false);
						}

						model.getObject().setDefaultMode(true);
						reconfigure(modes);
					}

					box.close();
				}
			});
		}
	}

	/**
	 * Sends the form's current values for the selected mode and, on success, copies the server's
	 * answer back into the model.
	 */
	private class SaveButtonListener extends SelectionListener<ButtonEvent> {
		@Override
		public void componentSelected(ButtonEvent ce) {
			final StartupModel model = grid.getSelectionModel().getSelectedItem();
			if (model == null) {
				return;
			}

			String newParameters = parameters.getValue();
			// A null, empty or whitespace-only name is sent as ""; any other name is trimmed, so "
			// App " becomes "App".
			String newShortcutName = (shortcutName.getValue() == null) || (shortcutName.getValue().trim().length() == 0) ? "" : shortcutName.getValue().trim();
			// The combo holds ShortcutType strings, so the selected text is converted back to the
			// enum.
			ShortcutType newShortcutType = ShortcutType.getShortcutType(shortcutType.getSimpleValue());
			String newProwcappURL = prowcappURL.getValue();
			String newIcon = icon.getValue();

			final MessageBox box = MessageBox.wait(Padeo.getConstants().commonPleaseWait(), Padeo.getConstants().startupGridSaving(), "");
			box.show();

			Padeo.getPadeoService().updateStartupMode(model.getId(), newParameters, newShortcutName, newShortcutType, newProwcappURL, newIcon, new AsyncCallback<StartupMode>() {
				public void onFailure(Throwable caught) {
					box.close();
					MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
					// Reselecting the row rebinds the form to the model's stored values after the
					// failed save.
					grid.getSelectionModel().select(model, false);
				}

				public void onSuccess(StartupMode result) {
					// Values come from the service result, not the form, so the row shows what the
					// server kept.
					model.getObject().setParameter(result.getParameter());
					model.getObject().setShortcutType(result.getShortcutType());
					model.getObject().setShortcutName(result.getShortcutName());
					model.getObject().setProwcappURL(result.getProwcappURL());
					model.getObject().setIcon(result.getIcon());
					// reconfigure selects the first row, so the loop below restores the saved row,
					// matching by id because the store is rebuilt from modes.
					reconfigure(modes);

					for (StartupModel m : grid.getStore().getModels()) {
						if (m.getId().intValue() == model.getId().intValue()) {
							grid.getSelectionModel().select(m, false);
							break;
						}
					}
					box.close();
				}
			});
		}
	}

	private final Grid<StartupModel>	grid;
	private final StartupGridListener	gridListener;
	/**
	 * Binds form fields to the selected model's properties by field name; bound and unbound from
	 * the selection listener.
	 */
	private FormBinding								formBindings;
	private TextField<String>					parameters;
	private TextField<String>					shortcutName;
	private TextField<String>					prowcappURL;
	private TextField<String>					icon;
	private TextField<Integer>				modeNumber;
	private SimpleComboBox<String>		shortcutType;
	private Button										saveButton;
	private Button										deleteButton;
	private Button										defaultButton;
	/**
	 * Modes the store is built from; reconfigure may replace it with the caller's list, and the
	 * button listeners edit it in place.
	 */
	private List<StartupMode>					modes	= new ArrayList<StartupMode>();

	public StartupGrid(StartupGridListener listener) {
		setLayout(new RowLayout());

		gridListener = listener;

		// The store starts empty because modes is still empty; rows appear through reconfigure.
		ListStore<StartupModel> store = StartupModel.getModel(modes);
		grid = new Grid<StartupModel>(store, getStartupModeColumnModel());
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		grid.setAutoExpandColumn("parameter");
		grid.setBorders(true);
		grid.setSize(380, 120);

		FormPanel formPanel = createFormPanel();
		formPanel.setBorders(false);
		// With auto-binding on, fields bind by name; the combo needs its own
		// SimpleComboBoxFieldBinding because its value is a SimpleComboValue rather than a plain
		// string.
		formBindings = new FormBinding(formPanel, true);
		formBindings.addFieldBinding(new SimpleComboBoxFieldBinding(shortcutType, "shortcutType"));

		grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<StartupModel>>() {
			public void handleEvent(SelectionChangedEvent<StartupModel> event) {
				if (event.getSelection().size() > 0) {
					formBindings.bind(event.getSelection().get(0));
					onStartupModeSelected(event.getSelection().get(0).getObject());
				}
				else {
					formBindings.unbind();
					onStartupModeSelected(null);
				}
			}
		});

		ButtonBar bar = new ButtonBar();
		bar.add(new Button(Padeo.getConstants().startupGridCreateButton(), new NewButtonListener()));
		deleteButton = new Button(Padeo.getConstants().startupGridDeleteButton(), new DeleteButtonListener());
		bar.add(deleteButton);
		defaultButton = new Button(Padeo.getConstants().startupGridDefaultButton(), new DefaultButtonListener());
		bar.add(defaultButton);

		// The bar spans the full width, the grid takes the remaining height (1), and the form
		// keeps its natural size (-1).
		add(bar, new RowData(1, -1, new Margins(MARGIN, MARGIN, MARGIN, MARGIN)));
		add(grid, new RowData(-1, 1, new Margins(0, MARGIN, MARGIN, MARGIN)));
		add(formPanel, new RowData(-1, -1, new Margins(0, MARGIN, MARGIN, MARGIN)));
	}

	/**
	 * Builds the edit form; field names must match the model property names that FormBinding binds
	 * by.
	 */
	private FormPanel createFormPanel() {
		FormPanel panel = new FormPanel();
		panel.setHeaderVisible(false);
		panel.setWidth(380);

		// The mode number is shown but not editable; save never sends it.
		modeNumber = new TextField<Integer>();
		modeNumber.setName("number");
		modeNumber.setFieldLabel(Padeo.getConstants().startupModeNumberLabel());
		modeNumber.setReadOnly(true);
		panel.add(modeNumber);

		parameters = new TextField<String>();
		parameters.setName("parameter");
		parameters.setFieldLabel(Padeo.getConstants().startupModeParametersLabel());
		panel.add(parameters);

		shortcutType = new SimpleComboBox<String>();
		// Each ShortcutType is listed by its string form, which the save listener turns back into
		// the enum.
		for (ShortcutType s : ShortcutType.values()) {
			shortcutType.add(s.toString());
		}
		shortcutType.setName("shortcutType");
		shortcutType.setFieldLabel(Padeo.getConstants().startupModeShortcutTypeLabel());
		// ALL makes the trigger list every entry instead of filtering by the typed text.
		shortcutType.setTriggerAction(ComboBox.TriggerAction.ALL);
		panel.add(shortcutType);

		shortcutName = new TextField<String>();
		shortcutName.setName("shortcutName");
		shortcutName.setFieldLabel(Padeo.getConstants().startupModeShortcutNameLabel());
		panel.add(shortcutName);

		prowcappURL = new TextField<String>();
		prowcappURL.setName("prowcappurl");
		prowcappURL.setFieldLabel(Padeo.getConstants().startupModeShortcutProwcappURLLabel());
		panel.add(prowcappURL);

		icon = new TextField<String>();
		icon.setName("icon");
		icon.setFieldLabel(Padeo.getConstants().startupModeShortcutIconLabel());
		panel.add(icon);

		panel.setButtonAlign(Style.HorizontalAlignment.CENTER);
		saveButton = new Button(Padeo.getConstants().startupGridSaveButton(), new SaveButtonListener());
		panel.addButton(saveButton);
		return panel;
	}

	/**
	 * Enables the fields and the save, delete and default buttons only while a mode is selected,
	 * then forwards the mode (or null) to the owner; the create button stays enabled.
	 */
	private void onStartupModeSelected(StartupMode mode) {
		modeNumber.setEnabled(mode != null);
		parameters.setEnabled(mode != null);
		shortcutType.setEnabled(mode != null);
		shortcutName.setEnabled(mode != null);
		prowcappURL.setEnabled(mode != null);
		icon.setEnabled(mode != null);
		saveButton.setEnabled(mode != null);
		deleteButton.setEnabled(mode != null);
		defaultButton.setEnabled(mode != null);

		gridListener.onStartupModeSelected(mode);
	}

	/**
	 * Column ids are model property names; the constructor auto-expands "parameter", so that id
	 * must stay.
	 */
	protected ColumnModel getStartupModeColumnModel() {
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

		ColumnConfig column = new ColumnConfig();
		column.setId("number");
		column.setHeaderHtml(Padeo.getConstants().startupModeNumberColumnLabel());
		column.setWidth(60);
		configs.add(column);

		column = new CheckColumnConfig();
		column.setId("default");
		column.setHeaderHtml(Padeo.getConstants().startupModeDefaultColumnLabel());
		column.setWidth(60);
		configs.add(column);

		column = new CheckColumnConfig();
		column.setId("shortcut");
		column.setHeaderHtml(Padeo.getConstants().startupModeShortcutColumnLabel());
		column.setWidth(60);
		configs.add(column);

		column = new ColumnConfig();
		column.setId("parameter");
		column.setHeaderHtml(Padeo.getConstants().startupModeParametersColumnLabel());
		column.setWidth(200);
		configs.add(column);

		return new ColumnModel(configs);
	}

	/**
	 * Replaces the backing list and rebuilds the store and columns; the form is first disabled,
	 * then selecting the first row fires a selection change that re-enables it. An empty list
	 * leaves everything disabled.
	 */
	protected void reconfigure(List<StartupMode> sms) {
		this.modes = sms;
		this.grid.reconfigure(StartupModel.getModel(modes), getStartupModeColumnModel());
		this.onStartupModeSelected(null);

		if (sms.size() > 0) {
			grid.getSelectionModel().select(this.grid.getStore().getModels().get(0), false);
		}
	}

	/**
	 * Returns one more than the highest startup number, or 1 when there are none; e.g. numbers 1,
	 * 4, 2 give val 2 after 1, then 5 after 4, and 2 leaves it at 5.
	 */
	private int getNextStartupModeNumber() {
		int val = 1;

		for (StartupMode sm : modes) {
			if (sm.getStartupNumber() >= val) {
				val = sm.getStartupNumber() + 1;
			}
		}

		return val;
	}
}
