/*
 * Web service form of a folder tree, bound by JAXB as a Directory root element through its public
 * getter and setter pairs. Sub-folders and files are arrays that stay null until set, unlike the
 * UI Directory, whose lists start empty. Code that reads them must check for null.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Folder as the web services send it, with its sub-folders and files.
 */
@XmlRootElement(name = "Directory")
public class Directory implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Integer, so it can be null, unlike the int parent of the server File entity.
     */
    private Integer parent;
    private String name;
    private String uuid;
    private Directory[] children;
    private File[] files;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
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

    public Directory[] getChildren() {
        return children;
    }

    public void setChildren(Directory[] children) {
        this.children = children;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }
}
