/*
 * Serializable folder node for the UI: a tree is built by nesting Directory objects in each
 * other's children list, with the folder's File entries kept beside them.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder POJO for UI, with its sub-folders and files.
 */
public class Directory implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String uuid;
    /**
     * Both lists start empty and have no setter, so the getters hand out the live lists that
     * callers add to.
     */
    private List<Directory> children = new ArrayList<>();
    private List<File> files = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<Directory> getChildren() {
        return children;
    }

    public List<File> getFiles() {
        return files;
    }
}
