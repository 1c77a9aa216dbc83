/*
 * Describes one product for display. It holds a numeric id, vendor and product names, upgrade and
 * bundle UUID strings, four free misc strings, flags for being up to date and having patches, and
 * a list of versions. Scalar fields go through plain accessors. The version list has no setter and
 * is filled through the list that getVersions returns.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Propath product POJO for UI.
 * 
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 3718137234142575135L;
    private int id;
    private String vendorName;
    private String productName;
    private String upgradeUUID;
    private String bundleUUID;
    /**
     * The four misc fields carry no fixed meaning in this class, and each has its own getter and
     * setter that behave alike.
     */
    private String misc1;
    private String misc2;
    private String misc3;
    private String misc4;
    /**
     * Both flags start false until their setters run.
     */
    private boolean upToDate;
    private boolean patches;
    /**
     * Starts empty so getVersions does not return null for a new product.
     */
    private List<Version> versions = new ArrayList<>();
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVendorName() {
        return vendorName;
    }
     public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUpgradeUUID() {
        return upgradeUUID;
    }

    public void setUpgradeUUID(String upgradeUUID) {
        this.upgradeUUID = upgradeUUID;
    }

    
    public String getBundleUUID() {
        return bundleUUID;
    }

    public void setBundleUUID(String bundleUUID) {
        this.bundleUUID = bundleUUID;
    }

    public String getMisc1() {
        return misc1;
    }

    public void setMisc1(String misc) {
        this.misc1 = misc;
    }

    public String getMisc2() {
        return misc2;
    }

    public void setMisc2(String misc) {
        this.misc2 = misc;
    }

    public String getMisc3() {
        return misc3;
    }

    public void setMisc3(String misc) {
        this.misc3 = misc;
    }

    public String getMisc4() {
        return misc4;
    }

    public void setMisc4(String misc) {
        this.misc4 = misc;
    }

    
    public List<Version> getVersions() {
        // Returns the stored list, so additions and removals through it change this product.
        return versions;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    /**
     * Reads the patches field; because it is named hasPatches rather than isPatches, JavaBeans
     * introspection does not treat it as the getter of a property.
     */
    public boolean hasPatches() {
        return patches;
    }

    public void setPatches(boolean patches) {
        this.patches = patches;
    }
}
