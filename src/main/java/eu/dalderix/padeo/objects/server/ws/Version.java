/*
 * Web service form of a product version, sent as a Version root element. It carries the same
 * numbering, counters, comment, web client versions, active flag and root folder id as the UI
 * Version, but has no activation date or deletion permission, and its startup modes are an array.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Version as the web services send it. With no XmlAccessorType, JAXB binds the public getter and setter pairs.
 */
@XmlRootElement(name = "Version")
public class Version implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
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
    /**
     * Being a boolean, its getter is isActive, and JAXB binds that is-getter together with
     * setActive as the property active.
     */
    private boolean active;
    /**
     * Integer, so it can be null, as in the UI Version.
     */
    private Integer rootDir;
    /**
     * Null until setStartupModes is called, so null and an empty array are different states, and
     * readers must check for null before iterating.
     */
    private StartupMode[] startupModes;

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

    public StartupMode[] getStartupModes() {
        return startupModes;
    }

    public void setStartupModes(StartupMode[] startupModes) {
        this.startupModes = startupModes;
    }
}
