/*
 * Serializable UI view of one file: its id, name, size, shortened MD5 value, uuid and the
 * MsiAction that applies to it. The server entity's toClient method fills it in.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;

/**
 * File POJO for UI: one file of a version and its MSI action.
 */
public class File implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String fileName;
    /**
     * A long, so sizes above 2 GiB fit.
     */
    private long size;
    private long md5;
    private String uuid;
    /**
     * Holds an MsiAction object rather than the numeric action id that the server and web service
     * forms keep.
     */
    private MsiAction msiAction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getMd5() {
        return md5;
    }

    public void setMd5(long md5) {
        this.md5 = md5;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public MsiAction getMsiAction() {
        return msiAction;
    }

    public void setMsiAction(MsiAction msiAction) {
        this.msiAction = msiAction;
    }
}
