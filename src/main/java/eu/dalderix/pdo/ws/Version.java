/*
 * Describes one product version as a JAXB data object bound by field access. It holds version
 * numbers, counters, a product id, an optional root directory and a list of StartupMode entries.
 * Scalar values pass through plain getters and setters. The startup modes have only a getter,
 * which creates the list on first use, so callers add to the returned live list rather than
 * replacing it.
 */
package eu.dalderix.pdo.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "version", propOrder = {
    "active",
    "comment",
    "downloads",
    "id",
    "installs",
    "majorVersion",
    "minorVersion",
    "patchNumber",
    "productId",
    "rootDir",
    "startupModes",
    "versionNumber",
    "webclientVersions"
})
public class Version {

    protected boolean active;
    protected String comment;
    protected int downloads;
    protected int id;
    protected int installs;
    protected int majorVersion;
    protected int minorVersion;
    protected int patchNumber;
    protected int productId;
    // Boxed Integer, unlike the other numeric fields, so null can mark the value as absent where
    // the int fields fall back to 0.
    protected Integer rootDir;
    // With nillable, null entries in the list are written as elements marked xsi:nil rather than
    // being dropped.
    @XmlElement(nillable = true)
    protected List<StartupMode> startupModes;
    protected int versionNumber;
    protected String webclientVersions;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int value) {
        this.downloads = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getInstalls() {
        return installs;
    }

    public void setInstalls(int value) {
        this.installs = value;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int value) {
        this.majorVersion = value;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int value) {
        this.minorVersion = value;
    }

    public int getPatchNumber() {
        return patchNumber;
    }

    public void setPatchNumber(int value) {
        this.patchNumber = value;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int value) {
        this.productId = value;
    }

    public Integer getRootDir() {
        return rootDir;
    }

    public void setRootDir(Integer value) {
        this.rootDir = value;
    }

    public List<StartupMode> getStartupModes() {
        // Lazy creation means this never returns null. A Version with no startupModes elements
        // yields an empty list, and adding to that list changes this object.
        if (startupModes == null) {
            startupModes = new ArrayList<StartupMode>();
        }
        return this.startupModes;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int value) {
        this.versionNumber = value;
    }

    public String getWebclientVersions() {
        return webclientVersions;
    }

    public void setWebclientVersions(String value) {
        this.webclientVersions = value;
    }

}
