/*
 * Maps an application row of the Application table, with vendor, name, installer UUIDs, four
 * free-text fields and its versions sorted by number. Each product owns a work folder, the work
 * directory plus vendor name plus product name, which holds fixed-name resource files; getFile
 * maps each ResourceType to one of them. The WXS and bundle theme files can be compared with the
 * templates from PadeoContext (isUpToDate), hashed, or overwritten by the template
 * (upgradeTemplate). toClient and toWSObject copy the fields and versions, and each computes the
 * up-to-date flag by reading the files.
 */
package eu.dalderix.padeo.objects.server;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import eu.dalderix.padeo.comm.server.PadeoContext;
import eu.dalderix.padeo.objects.client.ResourceType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.io.FileUtils;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Objet représentant une application Webclient. Une application porte un nom, un éditeur et
 * possède une liste de versions (cf. la classe correspondante).
 */
@Entity
@Table(name = "Application")
public class Product
{
    private int id;
    private String vendorName;
    private String productName;
    private String upgradeUUID;
    private String bundleUUID;
    private String misc1, misc2, misc3, misc4;
    private boolean patches;
    /**
     * Starts empty so a new product has no versions; getLastVersion and the other lookups still
     * check for null because a setter may store null.
     */
    private List<Version> versions = new ArrayList<>();

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Column(name = "VENDOR", length = 25)
    public String getVendorName()
    {
        return vendorName;
    }

    public void setVendorName(String vendorName)
    {
        this.vendorName = vendorName;
    }

    @Column(name = "NAME", length = 25)
    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    @Column(name = "UPGRADE_UUID", length = 40)
    public String getUpgradeUUID()
    {
        return upgradeUUID;
    }

    public void setUpgradeUUID(String upgradeUUID)
    {
        this.upgradeUUID = upgradeUUID;
    }

    @Column(name = "BUNDLE_UUID", length = 40)
    public String getBundleUUID()
    {
        return bundleUUID;
    }

    public void setBundleUUID(String bundleUUID)
    {
        this.bundleUUID = bundleUUID;
    }

    @Column(name = "MISC1", length = 255)
    public String getMisc1()
    {
        return misc1;
    }

    public void setMisc1(String misc)
    {
        this.misc1 = misc;
    }

    @Column(name = "MISC2", length = 255)
    public String getMisc2()
    {
        return misc2;
    }

    public void setMisc2(String misc)
    {
        this.misc2 = misc;
    }

    @Column(name = "MISC3", length = 255)
    public String getMisc3()
    {
        return misc3;
    }

    public void setMisc3(String misc)
    {
        this.misc3 = misc;
    }

    @Column(name = "MISC4", length = 255)
    public String getMisc4()
    {
        return misc4;
    }

    public void setMisc4(String misc)
    {
        this.misc4 = misc;
    }

    @Column(name = "PATCHES")
    public boolean isPatches()
    {
        return patches;
    }

    public boolean hasPatches()
    {
        return patches;
    }

    public void setPatches(boolean patches)
    {
        this.patches = patches;
    }

    /**
     * Versions are the rows whose PRODUCT_ID equals this ID, loaded eagerly with one subselect for
     * all products of a query and sorted ascending by versionNumber.
     */
    @OneToMany(targetEntity = Version.class, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    @JoinColumn(name = "PRODUCT_ID", insertable = false, updatable = false)
    @OrderBy("versionNumber")
    public List<Version> getVersions()
    {
        return versions;
    }

    public void setVersions(List<Version> versions)
    {
        this.versions = versions;
    }

    @Transient
    public String getMainWxsHash() throws IOException {
        // Reads the whole main WXS file and returns its MD5 digest as lowercase hex; a missing or
        // unreadable file makes it throw IOException. The three methods below do the same for
        // their own file.
        return Hashing.md5().hashBytes(Files.toByteArray(getMainWxs())).toString();
    }

    @Transient
    public String getPatchWxsHash() throws IOException {
        return Hashing.md5().hashBytes(Files.toByteArray(getPatchWxs())).toString();
    }

    @Transient
    public String getPerUserWxsHash() throws IOException {
        return Hashing.md5().hashBytes(Files.toByteArray(getPerUserWxs())).toString();
    }

    @Transient
    public String getBundleThemeHash() throws IOException {
        return Hashing.md5().hashBytes(Files.toByteArray(getBundleTheme())).toString();
    }

    /**
     * Détermine si les fichiers WXS et le thème du bundle de cette application sont identiques aux modèles.
     * @return {@code true} si tous ces fichiers sont à jour, {@code false} sinon ou en cas d'erreur de lecture
     */
    @Transient
    public boolean isUpToDate()
    {
        try
        {
            // Compares CRC32 checksums of the four template and product file pairs; the && chain
            // stops at the first mismatch, so later files are not read.
            return FileUtils.checksumCRC32(PadeoContext.get().getWxsTemplate()) == FileUtils.checksumCRC32(getMainWxs())
                    &&
                    FileUtils.checksumCRC32(PadeoContext.get().getPerUserWxsTemplate()) == FileUtils.checksumCRC32(getPerUserWxs())
                    &&
                    FileUtils.checksumCRC32(PadeoContext.get().getPatchTemplate()) == FileUtils.checksumCRC32(getPatchWxs())
                    &&
                    FileUtils.checksumCRC32(PadeoContext.get().getBundleThemeTemplate()) == FileUtils.checksumCRC32(getBundleTheme());
        } catch (IOException caught)
        {
            // Any read failure, such as a product file not yet created, counts as not up to date
            // instead of raising the error.
            return false;
        }
    }

    @Transient
    public Version getLastVersion()
    {
        // Relies on the list being in ascending versionNumber order, as loaded by the mapping, so
        // the last element is the highest number; with versions 1, 2 and 5 it returns 5.
        if (versions == null || versions.size() == 0)
            return null;
        return versions.get(versions.size() - 1);
    }

    /**
     * Renvoie la version de cette application qui est active.
     *
     * @return Instance de la classe {@link eu.dalderix.padeo.objects.server.Version} ou {@code null}
     */
    @Transient
    public Version getActiveVersion()
    {
        if (versions == null || versions.size() == 0)
            return null;
        Version activeVersion = null;
        // Returns the first active version in number order; if several are flagged active, later
        // ones are ignored.
        for (Version v : versions)
            if (v.isActive())
            {
                activeVersion = v;
                break;
            }
        return activeVersion;
    }

    @Transient
    public Version getVersionByNumber(int number)
    {
        if (versions == null || versions.size() == 0)
            return null;
        // Linear search by number; null means no version has that number.
        for (Version v : versions)
            if (v.getVersionNumber() == number)
                return v;
        return null;
    }

    /**
     * Renvoie le répertoire correspondant à l'éditeur de cette application (il y a un sous-répertoire
     * distinct par éditeur dans le répertoire de travail).
     *
     * @return Instance de la classe {@link java.io.File}
     */
    @Transient
    public java.io.File getVendorDirectory()
    {
        // The vendor folder is the vendor name used as a child of the configured work directory,
        // so two products of one vendor share it.
        return new java.io.File(PadeoContext.get().getWorkDir(), vendorName);
    }

    @Transient
    public void upgradeTemplate(ResourceType type) throws IOException {
        // Overwrites the product's file of that type with the matching template; a type for which
        // getFile returns null cannot be upgraded this way.
        FileUtils.copyFile(PadeoContext.get().getTemplate(type), getFile(type));
    }

    @Transient
    public java.io.File getProductDirectory()
    {
        return new java.io.File(getVendorDirectory(), productName);
    }

    @Transient
    public java.io.File getFile(ResourceType type) {
        // Maps each resource type to its fixed file name in the product folder; the File objects
        // are built each time and the files may not exist.
        switch (type) {
            case BANNER:
                return getBanner();
            case CHAIN:
                return getCustomBundleChain();
            case CONDITIONS:
                return getCustomBundleConditions();
            case ICON:
                return getIcon();
            case LOGO:
                return getLogo();
            case MAINWXS:
                return getMainWxs();
            case PATCHWXS:
                return getPatchWxs();
            case PERUSERCHAIN:
                return getCustomBundleChainPerUser();
            case PERUSERCONDITIONS:
                return getCustomBundleConditionsPerUser();
            case USERWXS:
                return getPerUserWxs();
            case BUNDLE_THEME:
                return getBundleTheme();
            // Resource types not listed above have no product file and give null.
            default:
                return null;
        }
    }

    @Transient
    public java.io.File getMainWxs()
    {
        // Each resource file sits directly in the product folder, the work directory plus vendor
        // name plus product name.
        return new java.io.File(getProductDirectory(), "webclient.wxs");
    }

    @Transient
    public java.io.File getPerUserWxs()
    {
        return new java.io.File(getProductDirectory(), "webclient.peruser.wxs");
    }

    @Transient
    public java.io.File getPatchWxs()
    {
        return new java.io.File(getProductDirectory(), "patch.wxs");
    }

    @Transient
    public java.io.File getBanner()
    {
        return new java.io.File(getProductDirectory(), "banner.bmp");
    }

    @Transient
    public java.io.File getLogo()
    {
        return new java.io.File(getProductDirectory(), "logo.bmp");
    }

    @Transient
    public java.io.File getIcon()
    {
        return new java.io.File(getProductDirectory(), "product.ico");
    }

    @Transient
    public java.io.File getCustomBundleConditions()
    {
        return new java.io.File(getProductDirectory(), "conditions.bundle.xml");
    }

    @Transient
    public java.io.File getCustomBundleConditionsPerUser()
    {
        return new java.io.File(getProductDirectory(), "conditions.bundle.peruser.xml");
    }

    @Transient
    public java.io.File getCustomBundleChain()
    {
        return new java.io.File(getProductDirectory(), "chain.bundle.xml");
    }
    
    @Transient
    public java.io.File getCustomBundleChainPerUser()
    {
        return new java.io.File(getProductDirectory(), "chain.bundle.peruser.xml");
    }

    @Transient
    public java.io.File getBundleTheme()
    {
        return new java.io.File(getProductDirectory(), "HyperlinkTheme.xml");
    }

    @Override
    public int hashCode()
    {
        // Identity is the generated ID, so equal products hash alike; unsaved products all share
        // ID 0 and so are equal to one another.
        return id;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (getClass() == obj.getClass())
        {
            Product prod = (Product) obj;
            // Compares only the database ID, ignoring names and versions.
            return id == prod.id;
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Produces "vendor-product"; vendorName must be non-null because the StringBuffer
        // constructor rejects null.
        return new StringBuffer(vendorName).append('-').append(productName).toString();
    }

    public eu.dalderix.padeo.objects.client.Product toClient()
    {
        eu.dalderix.padeo.objects.client.Product product = new eu.dalderix.padeo.objects.client.Product();
        product.setId(id);
        product.setProductName(productName);
        product.setUpgradeUUID(upgradeUUID);
        product.setBundleUUID(bundleUUID);
        product.setVendorName(vendorName);
        product.setMisc1(misc1);
        product.setMisc2(misc2);
        product.setMisc3(misc3);
        product.setMisc4(misc4);
        // isUpToDate reads up to eight files from disk on every conversion.
        product.setUpToDate(isUpToDate());
        product.setPatches(patches);
        for (Version v : versions)
            product.getVersions().add(v.toClient());
        return product;
    }

    public eu.dalderix.padeo.objects.server.ws.Product toWSObject()
    {
        eu.dalderix.padeo.objects.server.ws.Product product = new eu.dalderix.padeo.objects.server.ws.Product();
        product.setId(id);
        product.setProductName(productName);
        product.setUpgradeUUID(upgradeUUID);
        product.setBundleUUID(bundleUUID);
        product.setVendorName(vendorName);
        product.setMisc1(misc1);
        product.setMisc2(misc2);
        product.setMisc3(misc3);
        product.setMisc4(misc4);
        product.setUpToDate(isUpToDate());
        product.setPatches(patches);
        // The array keeps the ascending versionNumber order of the list.
        eu.dalderix.padeo.objects.server.ws.Version[] vs = new eu.dalderix.padeo.objects.server.ws.Version[versions.size()];
        int index = 0;
        for (Version v : versions)
            vs[index++] = v.toWSObject();
        product.setVersions(vs);
        return product;
    }
}
