package eu.dalderix.padeo.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.store.ListStore;

import eu.dalderix.padeo.objects.client.StartupMode;

import java.util.List;

/**
 * Grid and form model of one startup mode. Its property names are the column ids and the form
 * field names of StartupGrid; "shortcutType" holds the type's name, as the combo box lists it.
 */
public class StartupModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Kept for getObject; editing the form changes the model's properties, not this mode.
     */
    private final StartupMode mode;

    public StartupModel(StartupMode mode) {
        this.mode = mode;
        set("id", mode.getId());
        set("number", mode.getStartupNumber());
        set("default", mode.isDefaultMode());
        set("shortcut", mode.hasShortcut());
        set("parameter", mode.getParameter());
        set("shortcutType", mode.getShortcutType() == null ? null : mode.getShortcutType().toString());
        set("shortcutName", mode.getShortcutName());
        set("prowcappurl", mode.getProwcappURL());
        set("icon", mode.getIcon());
    }

    /**
     * A store with one model per startup mode, in the order of the list.
     */
    public static ListStore<StartupModel> getModel(List<StartupMode> modes) {
        ListStore<StartupModel> store = new ListStore<StartupModel>();
        for (StartupMode m : modes) {
            store.add(new StartupModel(m));
        }
        return store;
    }

    public StartupMode getObject() {
        return mode;
    }

    public Integer getId() {
        return get("id");
    }
}
