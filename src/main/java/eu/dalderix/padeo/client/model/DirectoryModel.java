package eu.dalderix.padeo.client.model;

import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.store.TreeStore;

import eu.dalderix.padeo.objects.client.Directory;
import eu.dalderix.padeo.objects.client.File;

/**
 * Tree model of one folder of a version, with its sub-folders and files (FileModel) as children.
 * Its property names are the column ids of FilesGrid.
 */
public class DirectoryModel extends BaseTreeModel {
    private static final long serialVersionUID = 1L;

    /**
     * For FileModel, which sets its own properties.
     */
    protected DirectoryModel() {
    }

    public DirectoryModel(Directory dir) {
        set("id", dir.getId());
        set("name", dir.getName());
        set("uuid", dir.getUuid());
        // Sub-folders go in before files, so each folder lists its folders first; the whole tree
        // is built at once, recursively.
        for (Directory child : dir.getChildren()) {
            add(new DirectoryModel(child));
        }
        for (File file : dir.getFiles()) {
            add(new FileModel(file));
        }
    }

    /**
     * Fills the store with the content of the given root folder; a null folder leaves it empty.
     */
    public static void updateDirectoryStore(TreeStore<DirectoryModel> store, Directory dir) {
        store.removeAll();
        if (dir != null) {
            DirectoryModel root = new DirectoryModel(dir);
            // The root folder itself is not shown: each of its children becomes a top-level node,
            // added with all its descendants.
            for (int i = 0; i < root.getChildCount(); i++) {
                store.add((DirectoryModel) root.getChild(i), true);
            }
        }
    }

    public Integer getId() {
        return get("id");
    }

    public boolean isFile() {
        return false;
    }
}
