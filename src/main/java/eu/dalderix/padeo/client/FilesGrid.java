/*
 * Shows a Directory as a tree grid of directory and file rows and lets the user set the MSI action
 * of one file through a context menu. reconfigure loads a Directory into the tree store and
 * remembers it. A menu choice sends the new action to the Padeo service; on success it updates the
 * file locally and calls reconfigure again with the remembered directory. The menu is enabled only
 * while a version is selected and that version has no activation date.
 */
package eu.dalderix.padeo.client;

import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridCellRenderer;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;

import eu.dalderix.padeo.client.model.DirectoryModel;
import eu.dalderix.padeo.client.model.FileModel;
import eu.dalderix.padeo.objects.client.Directory;
import eu.dalderix.padeo.objects.client.MsiAction;

import java.util.Arrays;
import java.util.List;

public class FilesGrid extends LayoutContainer {
	private final TreeGrid<DirectoryModel> table;
	private final TreeStore<DirectoryModel> store;
	private final Menu contextMenu;

	/**
	 * Holds the Directory last passed to reconfigure; it starts as an empty Directory and is
	 * reused to rebuild the grid after an action change.
	 */
	private Directory mainDirectory = new Directory();

	public FilesGrid() {
		setLayout(new FitLayout());
		setWidth(380);
		this.store = new TreeStore<DirectoryModel>();
		this.table = new TreeGrid<DirectoryModel>(store, getDirectoryColumnModel());
		this.table.setAutoExpandColumn("name");
		this.table.setBorders(true);
		this.table.setWidth(380);

		this.contextMenu = new Menu();
		this.contextMenu.setAutoWidth(true);

		// Each menu item carries a fixed MsiAction through its own ToggleActionListener.
		MenuItem toggleActionNone = new MenuItem(Padeo.getConstants().filesGridToggleNone());
		toggleActionNone.addSelectionListener(new ToggleActionListener(MsiAction.NONE));
		MenuItem toggleActionSelfReg = new MenuItem(Padeo.getConstants().filesGridToggleSelfReg());
		toggleActionSelfReg.addSelectionListener(new ToggleActionListener(MsiAction.SELF_REGISTER));
		MenuItem toggleActionDotNet = new MenuItem(Padeo.getConstants().filesGridToggleDotNet());
		toggleActionDotNet.addSelectionListener(new ToggleActionListener(MsiAction.DOT_NET_ASSEMBLY));
		MenuItem toggleActionIni = new MenuItem(Padeo.getConstants().filesGridToggleIni());
		toggleActionIni.addSelectionListener(new ToggleActionListener(MsiAction.INIFILE));

		this.contextMenu.add(toggleActionNone);
		this.contextMenu.add(toggleActionSelfReg);
		this.contextMenu.add(toggleActionDotNet);
		this.contextMenu.add(toggleActionIni);

		this.table.setContextMenu(contextMenu);
		
		// FitLayout makes the grid fill the container, with a margin of 10.
		add(this.table, new FitData(10));
	}

	/**
	 * Builds five columns keyed by model property ids. The name column has width 0 but is the
	 * auto-expand column, so it takes the remaining space. The size column uses the byte-unit
	 * format, and uuid and md5 start hidden.
	 */
	protected ColumnModel getDirectoryColumnModel() {    
		ColumnConfig column1 = new ColumnConfig("name", Padeo.getConstants().directoryNameColumnLabel(), 0);
		column1.setRenderer(new TreeGridCellRenderer<DirectoryModel>());
		ColumnConfig column2 = new ColumnConfig("size", Padeo.getConstants().directorySizeColumnLabel(), 40);
		column2.setNumberFormat(FileWeightNumberFormat.getFileWeightNumberFormat());
		ColumnConfig column3 = new ColumnConfig("actionLabel", Padeo.getConstants().directoryActionColumnLabel(), 45);
		ColumnConfig column4 = new ColumnConfig("uuid", Padeo.getConstants().directoryUUIDColumnLabel(), 220);
		column4.setHidden(true);
		ColumnConfig column5 = new ColumnConfig("md5", Padeo.getConstants().directoryMD5ColumnLabel(), 50);
		column5.setNumberFormat(NumberFormat.getDecimalFormat());
		column5.setHidden(true);

		return new ColumnModel(Arrays.asList(column1, column2, column3, column4, column5));
	}

	protected void reconfigure(Directory dir) {
		mainDirectory = dir;
		DirectoryModel.updateDirectoryStore(this.store, dir);
		// Actions can only be changed for a selected version that is not yet activated; with no
		// selected version the menu is disabled as well.
		contextMenu.setEnabled(Padeo.getInstance().getSelectedVersion() != null
				&& Padeo.getInstance().getSelectedVersion().getActivationDate() == null);
	}

	/**
	 * Bound to one MsiAction; it acts only when exactly one row is selected and that row is a
	 * file, and otherwise does nothing.
	 */
	private final class ToggleActionListener extends SelectionListener<MenuEvent> {
		private MsiAction action;

		public ToggleActionListener(MsiAction action) {
			this.action = action;
		}

		@Override
		public void componentSelected(MenuEvent ce) {
			List<DirectoryModel> list = table.getSelectionModel().getSelectedItems();
			if (list != null && list.size() == 1) {
				DirectoryModel model = list.get(0);
				if (!model.isFile()) {
					return;
				}
				updateMsiAction((FileModel)model, action);
			}
		}

		/**
		 * A wait box is shown until the service answers. On failure the box is closed and the
		 * error message shown. On success the file's action is set in memory and the grid rebuilt
		 * before the box closes.
		 */
		private void updateMsiAction(final FileModel fileModel, final MsiAction action) {
			final MessageBox msgBox = MessageBox.wait(
					Padeo.getConstants().commonPleaseWait(),
					Padeo.getConstants().filesGridToggleMessage(),
					"");
			msgBox.show();
			Padeo.getPadeoService().updateMsiAction(fileModel.getId(), action, new AsyncCallback<Boolean>() {
				@Override
				public void onFailure(Throwable caught) {
					msgBox.close();
					MessageBox.info(Padeo.getConstants().exceptionTitle(), caught.getMessage(), null);
				}

				@Override
				public void onSuccess(Boolean result) {
					fileModel.getOriginalFile().setMsiAction(action);
					reconfigure(mainDirectory);
					msgBox.close();
				}
			});
		}
	}
}
