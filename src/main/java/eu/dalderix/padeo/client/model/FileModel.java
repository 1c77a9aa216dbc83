/*
 * Wraps one file as a tree node with its size, MSI action label and MD5, keeping the file object
 * for callers who need more than the properties.
 */
package eu.dalderix.padeo.client.model;

import eu.dalderix.padeo.objects.client.File;

/**
 * Tree model of one file of a version: a leaf of the FilesGrid tree.
 */
public class FileModel extends DirectoryModel {
    private static final long serialVersionUID = 1L;

    private final File file;

    /**
     * The implicit super() is DirectoryModel's empty constructor, so a file node never gets
     * children.
     */
    public FileModel(File file) {
        this.file = file;
        set("id", file.getId());
        set("name", file.getFileName());
        set("size", file.getSize());
        set("actionLabel", file.getMsiAction() == null ? "" : file.getMsiAction().toString());
        set("uuid", file.getUuid());
        set("md5", file.getMd5());
    }

    public File getOriginalFile() {
        return file;
    }

    @Override
    public boolean isFile() {
        return true;
    }
}
