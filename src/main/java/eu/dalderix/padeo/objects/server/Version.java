/*
 * Persists one release of a product as a JPA entity and derives from it the file paths and
 * artifact names used to build that release. Scalar columns such as major, minor and patch map
 * directly. The product, root directory and startup modes are read-only associations resolved
 * through foreign-key columns kept in plain fields. Every path helper hangs off
 * getVersionDirectory, which needs the product association loaded, and the installer and patch
 * names combine the product's vendor and product names. canDelete inspects the product's ordered
 * version list, and toClient and toWSObject copy the state into two transfer types, the first also
 * carrying the deletion verdict.
 */
package eu.dalderix.padeo.objects.server;

import eu.dalderix.padeo.objects.client.ResourceType;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "Version")
public class Version {

    /**
     * Matches a comma-separated list whose entries are digits, a dot, digits and one uppercase
     * letter, optionally followed by more digits; group 1 captures the first entry without its
     * trailing digits, so "10.2F3,10.3A" yields "10.2F".
     */
    private static final Pattern V10_PATTERN = Pattern
            .compile("(\\d+\\.\\d+[A-Z])(\\d+)?(\\,\\d+\\.\\d+[A-Z](\\d+)?)*");
    /**
     * Matches a comma-separated list of entries starting with "11.", a number and an optional
     * ".number" suffix; group 1 keeps only the first entry's "11.x" part, so "11.4.2,11.5" yields
     * "11.4".
     */
    private static final Pattern V11_PATTERN = Pattern
            .compile("(11\\.\\d+)(\\.\\d+)?(\\,11\\.\\d+(\\.\\d+)?)*");

    private int id;
    /**
     * Holds the PRODUCT_ID foreign key; the product association maps the same column as neither
     * insertable nor updatable, so the stored owner is changed through this field, not through
     * setProduct.
     */
    private int productId;
    private int versionNumber;
    private int major;
    private int minor;
    private int patch;
    private int downloads;
    private int installs;
    private int type;
    private String comment;
    /**
     * Stored in WEBCLIENT_VERSION up to 500 characters and parsed by
     * getShortWebclientVersionNumber with the two patterns above.
     */
    private String webclientVersions;
    private String productUUID;
    private String registryUUID;
    private String desktopUUID;
    private String productDirUUID;
    private String permissionsUUID;
    private boolean active;
    /**
     * Writable side of ROOT_DIR; rootDirectory is the read-only object view of the same column.
     */
    private Integer rootDir;
    private Product product;
    private Directory rootDirectory;
    /**
     * Starts as an empty list, so toClient and toWSObject can iterate a new instance that has no
     * loaded modes.
     */
    private List<StartupMode> startupModes = new ArrayList<>();
    private Timestamp activationDate = null;

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Column(name = "PRODUCT_ID")
    public int getProductId() {
        return this.productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Read-only many-to-one over PRODUCT_ID; the path helpers, installer names and canDelete
     * dereference it, so it must be loaded or set before they are called.
     */
    @ManyToOne(targetEntity = Product.class)
    @JoinColumn(name = "PRODUCT_ID", insertable = false, updatable = false)
    public Product getProduct() {
        return this.product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    @Column(name = "VERSION_NUMBER")
    public int getVersionNumber() {
        return this.versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Column(name = "TYPE")
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Column(name = "MAJOR")
    public int getMajorVersion() {
        return major;
    }

    public void setMajorVersion(int majorVersion) {
        this.major = majorVersion;
    }

    @Column(name = "MINOR")
    public int getMinorVersion() {
        return minor;
    }

    public void setMinorVersion(int minorVersion) {
        this.minor = minorVersion;
    }

    @Column(name = "PATCH")
    public int getPatchNumber() {
        return patch;
    }

    public void setPatchNumber(int patchNumber) {
        this.patch = patchNumber;
    }

    @Column(name = "DOWNLOADS")
    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    @Column(name = "INSTALLS")
    public int getInstalls() {
        return installs;
    }

    public void setInstalls(int installs) {
        this.installs = installs;
    }

    @Column(name = "COMMENT", length = 500)
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Column(name = "WEBCLIENT_VERSION", length = 500)
    public String getWebclientVersions() {
        return webclientVersions;
    }

    public void setWebclientVersions(String versions) {
        this.webclientVersions = versions;
    }

    @Column(name = "PRODUCT_UUID", length = 40)
    public String getProductUUID() {
        return productUUID;
    }

    public void setProductUUID(String productUUID) {
        this.productUUID = productUUID;
    }

    @Column(name = "REGISTRY_UUID", length = 40)
    public String getRegistryUUID() {
        return registryUUID;
    }

    public void setRegistryUUID(String registryUUID) {
        this.registryUUID = registryUUID;
    }

    @Column(name = "DESKTOP_UUID", length = 40)
    public String getDesktopUUID() {
        return desktopUUID;
    }

    public void setDesktopUUID(String desktopUUID) {
        this.desktopUUID = desktopUUID;
    }

    @Column(name = "PRODUCT_DIR_UUID", length = 40)
    public String getProductDirUUID() {
        return productDirUUID;
    }

    public void setProductDirUUID(String productDirUUID) {
        this.productDirUUID = productDirUUID;
    }

    @Column(name = "PERMISSIONS_UUID", length = 40)
    public String getPermissionsUUID() {
        return permissionsUUID;
    }

    public void setPermissionsUUID(String permissionsUUID) {
        this.permissionsUUID = permissionsUUID;
    }

    @Column(name = "ACTIVE")
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Column(name = "ACTIVATE_TS")
    public Timestamp getActivationDate() {
        return this.activationDate;
    }

    public void setActivationDate(Timestamp ts) {
        this.activationDate = ts;
    }

    @Column(name = "ROOT_DIR")
    public Integer getRootDir() {
        return rootDir;
    }

    public void setRootDir(Integer rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * Fetched eagerly by a join in the same query as the version; only setRootDir controls the
     * stored ROOT_DIR value.
     */
    @OneToOne(targetEntity = Directory.class, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.JOIN)
    @JoinColumn(name = "ROOT_DIR", insertable = false, updatable = false)
    public Directory getRootDirectory() {
        return this.rootDirectory;
    }

    public void setRootDirectory(Directory dir) {
        this.rootDirectory = dir;
    }

    /**
     * Holds every startup mode whose VERSION_ID equals this id, loaded eagerly by a separate
     * subselect and sorted ascending by startupNumber; the join column is marked neither
     * insertable nor updatable from this side.
     */
    @OneToMany(targetEntity = StartupMode.class, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    @JoinColumn(name = "VERSION_ID", insertable = false, updatable = false)
    @OrderBy("startupNumber")
    public List<StartupMode> getStartupModes() {
        return startupModes;
    }

    public void setStartupModes(List<StartupMode> modes) {
        this.startupModes = modes;
    }

    @Transient
    public StartupMode getStartupModeByNumber(int number) {
        if (startupModes == null || startupModes.size() == 0)
            return null;
        for (StartupMode s : startupModes) {
            if (s.getStartupNumber() == number)
                return s;
        }
        return null;
    }

    @Transient
    public StartupMode getDefaultStartupMode() {
        if (startupModes == null)
            return null;

        for (StartupMode s : startupModes) {
            if (s.isDefaultMode())
                return s;
        }

        return null;
    }

    @Transient
    public String getFullVersionNumber() {
        return new StringBuffer().append(this.major).append('.').append(this.minor).append('.')
                .append(this.patch).toString();
    }

    @Transient
    public String getShortWebclientVersionNumber() {
        Matcher m1 = V10_PATTERN.matcher(webclientVersions);
        if (m1.matches())
            return m1.group(1);
        else {
            Matcher m2 = V11_PATTERN.matcher(webclientVersions);
            if (m2.matches())
                return m2.group(1);
            else
                return "";
        }
    }

    @Transient
    public File getVersionDirectory() {
        return new File(product.getProductDirectory(), Integer.toString(this.versionNumber));
    }

    @Transient
    public File getInputDirectory() {
        return new File(this.getVersionDirectory(), "input");
    }

    @Transient
    public File getOutputDirectory() {
        return new File(this.getVersionDirectory(), "output");
    }

    @Transient
    public File getBundleDirectory() {
        return new File(this.getVersionDirectory(), "bundle");
    }

    @Transient
    public File getTempDirectory() {
        return new File(this.getVersionDirectory(), "temp");
    }

    @Transient
    public File getInstaller() {
        StringBuilder sb = new StringBuilder(this.product.getVendorName()).append('.')
                .append(this.product.getProductName()).append(".msi");
        return new File(this.getOutputDirectory(), sb.toString());
    }

    @Transient
    public File getPerUserInstaller() {
        StringBuilder sb = new StringBuilder(this.product.getVendorName()).append('.')
                .append(this.product.getProductName()).append(".peruser.msi");
        return new File(this.getOutputDirectory(), sb.toString());
    }

    @Transient
    public File getPatch() {
        StringBuilder sb = new StringBuilder(this.product.getVendorName()).append('.')
                .append(this.product.getProductName()).append(".msp");
        return new File(this.getOutputDirectory(), sb.toString());
    }

    @Transient
    public File getPerUserPatch() {
        StringBuilder sb = new StringBuilder(this.product.getVendorName()).append('.')
                .append(this.product.getProductName()).append(".peruser.msp");
        return new File(this.getOutputDirectory(), sb.toString());
    }

    @Transient
    public File getBundle() {
        // Bundle executables sit in the bundle subfolder, whereas the MSI and MSP files go to
        // output.
        return new File(this.getBundleDirectory(), "bundle.exe");
    }

    @Transient
    public File getPerUserBundle() {
        return new File(this.getBundleDirectory(), "bundle.peruser.exe");
    }

    @Deprecated
    @Transient
    public File getPatch(int previousVersion) {
        return this.getPatch();
    }

    @Transient
    public File getFile(ResourceType type) {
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
            default:
                return null;
        }
    }

    @Transient
    public File getMainWxs() {
        return new File(this.getTempDirectory(), "webclient.wxs");
    }

    @Transient
    public File getPerUserWxs() {
        return new File(this.getTempDirectory(), "webclient.peruser.wxs");
    }

    @Transient
    public File getPatchWxs() {
        return new File(this.getTempDirectory(), "patch.wxs");
    }

    @Transient
    public File getBanner() {
        return new File(this.getTempDirectory(), "banner.bmp");
    }

    @Transient
    public File getLogo() {
        return new File(this.getTempDirectory(), "logo.bmp");
    }

    @Transient
    public File getIcon() {
        return new File(this.getTempDirectory(), "product.ico");
    }

    @Transient
    public File getCustomBundleConditions() {
        return new File(this.getTempDirectory(), "conditions.bundle.xml");
    }

    @Transient
    public File getCustomBundleConditionsPerUser() {
        return new File(this.getTempDirectory(), "conditions.bundle.peruser.xml");
    }

    @Transient
    public File getCustomBundleChain() {
        return new File(this.getTempDirectory(), "chain.bundle.xml");
    }

    @Transient
    public File getCustomBundleChainPerUser() {
        return new File(this.getTempDirectory(), "chain.bundle.peruser.xml");
    }

    @Transient
    public int canDelete() {
        Version lastVersion = null;
        Version firstVersion = null;

        // The first and last entries are later compared with this version by id, not by reference.
        if (this.product.getVersions().size() > 0) {
            firstVersion = this.product.getVersions().get(0);
            lastVersion = this.product.getVersions().get(this.product.getVersions().size() - 1);
        }

        // This version is neither the first nor the last product version.
        if (firstVersion.getId() != this.id && lastVersion.getId() != this.id)
            return 1;

        // The version is both first and last version. Need to check if it is active.
        if (firstVersion.getId() == lastVersion.getId()) {
            // A sole version may be deleted only while inactive: inactive falls through to 0,
            // active returns 2.
            if (lastVersion.isActive())
                return 2;
        } else {
            // With several versions only the first or last reaches here; e.g. versions 1.0.0 and
            // 1.0.1 with patches present block deleting 1.0.0 with 3, while 1.0.0 and 1.1.0 do
            // not, because the minor numbers differ.
            if (this.id == firstVersion.getId()) {
                // The version is the first version, need to check for patches within the same major/minor version.
                if (this.product.hasPatches() && firstVersion.getMajorVersion() == lastVersion.getMajorVersion()
                        && firstVersion.getMinorVersion() == lastVersion.getMinorVersion()) {
                    // Cannot delete.
                    return 3;
                }
            } else {
                if (this.id == lastVersion.getId()) {
                    // The last version is blocked with 4 only while active; an inactive last
                    // version falls through to 0.
                    if (lastVersion.isActive())
                        return 4;
                }
            }
        }

        // Reached by an inactive sole version, a first version without the patch conflict, and an
        // inactive last version.
        return 0;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class rather than instanceof, so an instance of a subclass never
        // equals a Version even with the same id.
        if (this.getClass() == obj.getClass()) {
            Version version = (Version) obj;
            return (this.id == version.id);
        } else {
            return false;
        }
    }

    /**
     * Copies every persistent scalar plus the activation date into the client type and sets
     * deletionOK from canDelete() == 0, which needs the product and its version list loaded;
     * startup modes are converted in list order.
     */
    public eu.dalderix.padeo.objects.client.Version toClient() {
        eu.dalderix.padeo.objects.client.Version version = new eu.dalderix.padeo.objects.client.Version();
        version.setId(this.id);
        version.setActive(this.active);
        version.setComment(this.comment);
        version.setDownloads(this.downloads);
        version.setInstalls(this.installs);
        version.setMajorVersion(this.major);
        version.setMinorVersion(this.minor);
        version.setPatchNumber(this.patch);
        version.setProductId(this.productId);
        version.setRootDir(this.rootDir);
        version.setVersionNumber(this.versionNumber);
        version.setWebclientVersions(this.webclientVersions);
        version.setActivationDate(this.activationDate);
        version.setDeletionOK(this.canDelete() == 0);

        for (StartupMode mode : startupModes) {
            version.getStartupModes().add(mode.toClient());
        }

        return version;
    }

    /**
     * Builds the web-service view; unlike toClient it carries neither the activation date nor a
     * deletion verdict, and the startup modes become an array sized to the list.
     */
    public eu.dalderix.padeo.objects.server.ws.Version toWSObject() {
        eu.dalderix.padeo.objects.server.ws.Version version = new eu.dalderix.padeo.objects.server.ws.Version();
        version.setId(this.id);
        version.setActive(this.active);
        version.setComment(this.comment);
        version.setDownloads(this.downloads);
        version.setInstalls(this.installs);
        version.setMajorVersion(this.major);
        version.setMinorVersion(this.minor);
        version.setPatchNumber(this.patch);
        version.setProductId(this.productId);
        version.setRootDir(this.rootDir);
        version.setVersionNumber(this.versionNumber);
        version.setWebclientVersions(this.webclientVersions);

        eu.dalderix.padeo.objects.server.ws.StartupMode[] wsModes = new eu.dalderix.padeo.objects.server.ws.StartupMode[this.startupModes
                .size()];
        // The index advances once per mode, so the array ends fully filled in startupNumber order
        // with no empty slots.
        int index = 0;
        for (StartupMode m : startupModes)
            wsModes[index++] = m.toWSObject();
        version.setStartupModes(wsModes);
        return version;
    }
}
