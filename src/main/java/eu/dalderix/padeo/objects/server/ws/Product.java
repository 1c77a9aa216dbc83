/*
 * JAXB root element and serializable transfer object for a product. It holds an id, vendor and
 * product names, two UUID strings, four misc strings, two flags and its versions as an array. It
 * only stores values and neither checks nor derives them.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * No accessor type is declared, so JAXB's default maps public getter and setter pairs, and the
 * bound properties follow the get/set and is/set names below.
 */
@XmlRootElement(name = "Product")
public class Product implements Serializable {

	private static final long serialVersionUID = 8811761551968098894L;

	private int id;
	private String vendorName;
	private String productName;
	private String upgradeUUID;
	private String bundleUUID;
	private String misc1;
	private String misc2;
	private String misc3;
	private String misc4;
	private boolean upToDate;
	private boolean patches;
	/**
	 * This field is null until setVersions is called; the array reference is stored and returned
	 * as given, with no copy.
	 */
	private Version[] versions;

	public int getId() {
		return this.id;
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
		return this.upgradeUUID;
	}

	public void setUpgradeUUID(String upgradeUUID) {
		this.upgradeUUID = upgradeUUID;
	}

	public String getBundleUUID() {
		return this.bundleUUID;
	}

	public void setBundleUUID(String bundleUUID) {
		this.bundleUUID = bundleUUID;
	}

	public String getMisc1() {
		return this.misc1;
	}

	public void setMisc1(String misc) {
		this.misc1 = misc;
	}

	public String getMisc2() {
		return this.misc2;
	}

	public void setMisc2(String misc) {
		this.misc2 = misc;
	}

	public String getMisc3() {
		return this.misc3;
	}

	public void setMisc3(String misc) {
		this.misc3 = misc;
	}

	public String getMisc4() {
		return this.misc4;
	}

	public void setMisc4(String misc) {
		this.misc4 = misc;
	}

	public Version[] getVersions() {
		return this.versions;
	}

	public void setVersions(Version[] versions) {
		this.versions = versions;
	}

	public boolean isUpToDate() {
		return this.upToDate;
	}

	public void setUpToDate(boolean upToDate) {
		this.upToDate = upToDate;
	}

	/**
	 * hasPatches and isPatches both return the same field, but only isPatches follows the bean
	 * getter naming that introspection-based tools look for.
	 */
	public boolean hasPatches() {
		return this.patches;
	}

	public void setPatches(boolean patches) {
		this.patches = patches;
	}

	public boolean isPatches() {
		return patches;
	}
}
