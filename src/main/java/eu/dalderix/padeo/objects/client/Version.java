/*
 * Serializable UI view of a product version: its numbering, download and install counters,
 * comment, web client versions, active flag, root folder id, activation date, deletion permission
 * and startup modes. Unlike the web service Version, it carries activationDate and deletionOK and
 * keeps its startup modes in a List rather than an array. The numbering fields versionNumber,
 * majorVersion, minorVersion and patchNumber are independent ints here; nothing in this class
 * derives one from another.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Version POJO for UI. Startup modes are added through getStartupModes(), which returns the live list.
 */
public class Version implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int productId;
    private int versionNumber;
    private int majorVersion;
    private int minorVersion;
    private int patchNumber;
    private int downloads;
    private int installs;
    private String comment;
    private String webclientVersions;
    private boolean active;
    /**
     * Integer rather than int, so it can be null, unlike the other ids.
     */
    private Integer rootDir;
    /**
     * Date is mutable, and the getter and setter pass the same object along, so a caller that
     * changes the returned Date changes this version.
     */
    private Date activationDate;
    private boolean deletionOK;
    /**
     * There is no setter, so to replace the modes, clear the returned list and then add to it.
     */
    private List<StartupMode> startupModes = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public int getPatchNumber() {
        return patchNumber;
    }

    public void setPatchNumber(int patchNumber) {
        this.patchNumber = patchNumber;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public int getInstalls() {
        return installs;
    }

    public void setInstalls(int installs) {
        this.installs = installs;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getWebclientVersions() {
        return webclientVersions;
    }

    public void setWebclientVersions(String webclientVersions) {
        this.webclientVersions = webclientVersions;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Integer getRootDir() {
        return rootDir;
    }

    public void setRootDir(Integer rootDir) {
        this.rootDir = rootDir;
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }

    public boolean isDeletionOK() {
        return deletionOK;
    }

    public void setDeletionOK(boolean deletionOK) {
        this.deletionOK = deletionOK;
    }

    /**
     * Whether the server allows deleting this version (see isDeletionOK).
     */
    public boolean canDelete() {
        // Returns the same flag as isDeletionOK, since both read the one field.
        return deletionOK;
    }

    public List<StartupMode> getStartupModes() {
        return startupModes;
    }
}
