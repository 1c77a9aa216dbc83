package eu.dalderix.pdo.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for product complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "product", propOrder = {
    "bundleUUID",
    "id",
    "misc1",
    "misc2",
    "misc3",
    "misc4",
    "patches",
    "productName",
    "upToDate",
    "upgradeUUID",
    "vendorName",
    "versions"
})
public class Product {

    // With FIELD access, JAXB binds these fields directly, and their names are the element names
    // listed in propOrder. Renaming a field without updating propOrder makes JAXB context creation
    // fail.
    protected String bundleUUID;
    // Primitive type, so an absent id element reads as 0. The same holds for patches and upToDate,
    // which read as false.
    protected int id;
    protected String misc1;
    protected String misc2;
    protected String misc3;
    protected String misc4;
    protected boolean patches;
    protected String productName;
    protected boolean upToDate;
    protected String upgradeUUID;
    protected String vendorName;
    // Because the element is nillable, a null entry in the list is written as an element marked
    // xsi:nil instead of being dropped.
    @XmlElement(nillable = true)
    protected List<Version> versions;

    /**
     * Gets the value of the bundleUUID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBundleUUID() {
        return bundleUUID;
    }

    /**
     * Sets the value of the bundleUUID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBundleUUID(String value) {
        this.bundleUUID = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the misc1 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMisc1() {
        return misc1;
    }

    /**
     * Sets the value of the misc1 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMisc1(String value) {
        this.misc1 = value;
    }

    /**
     * Gets the value of the misc2 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMisc2() {
        return misc2;
    }

    /**
     * Sets the value of the misc2 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMisc2(String value) {
        this.misc2 = value;
    }

    /**
     * Gets the value of the misc3 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMisc3() {
        return misc3;
    }

    /**
     * Sets the value of the misc3 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMisc3(String value) {
        this.misc3 = value;
    }

    /**
     * Gets the value of the misc4 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMisc4() {
        return misc4;
    }

    /**
     * Sets the value of the misc4 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMisc4(String value) {
        this.misc4 = value;
    }

    /**
     * Gets the value of the patches property.
     * 
     */
    public boolean isPatches() {
        return patches;
    }

    /**
     * Sets the value of the patches property.
     * 
     */
    public void setPatches(boolean value) {
        this.patches = value;
    }

    /**
     * Gets the value of the productName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Sets the value of the productName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setProductName(String value) {
        this.productName = value;
    }

    /**
     * Gets the value of the upToDate property.
     * 
     */
    public boolean isUpToDate() {
        return upToDate;
    }

    /**
     * Sets the value of the upToDate property.
     * 
     */
    public void setUpToDate(boolean value) {
        this.upToDate = value;
    }

    /**
     * Gets the value of the upgradeUUID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUpgradeUUID() {
        return upgradeUUID;
    }

    /**
     * Sets the value of the upgradeUUID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUpgradeUUID(String value) {
        this.upgradeUUID = value;
    }

    /**
     * Gets the value of the vendorName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVendorName() {
        return vendorName;
    }

    /**
     * Sets the value of the vendorName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVendorName(String value) {
        this.vendorName = value;
    }

    /**
     * Gets the value of the versions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the versions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVersions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Version }
     * 
     * 
     */
    public List<Version> getVersions() {
        // Never returns null. An absent versions element and an empty one both yield an empty list
        // here.
        if (versions == null) {
            // The list is created on first access so that callers can add to the returned
            // reference. There is no setter for this property.
            versions = new ArrayList<Version>();
        }
        return this.versions;
    }

}
