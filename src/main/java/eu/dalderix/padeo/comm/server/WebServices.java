/*
 * Publishes a SOAP web service (RPC style, literal use, MTOM attachments) for managing products,
 * their versions, startup modes, uploaded files and resources, and for generating MSI packages and
 * bundles. The class holds no fields, and each method delegates to static PadeoUtils calls.
 * Server-side objects come back converted into their web-service counterparts through toWSObject.
 * Lookups and creations turn a null result into RecordNotFoundException. The bundle operations are
 * Java overloads that all end in PadeoUtils.generateBundle, with a BundleParameters built from a
 * WebclientVersion. @WebMethod operation names give the overloads separate SOAP operations, and
 * uploads store files before the directory structure of the version is regenerated.
 */
package eu.dalderix.padeo.comm.server;

import com.google.gwt.user.server.Base64Utils;

import eu.dalderix.padeo.objects.client.BundleParameters;
import eu.dalderix.padeo.objects.client.MsiAction;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.client.ShortcutType;
import eu.dalderix.padeo.objects.client.WebclientVersion;
import eu.dalderix.padeo.objects.server.ws.Directory;
import eu.dalderix.padeo.objects.server.ws.FileUploadParameter;
import eu.dalderix.padeo.objects.server.ws.MsiInstallerProperty;
import eu.dalderix.padeo.objects.server.ws.PackageGenerationReport;
import eu.dalderix.padeo.objects.server.ws.Product;
import eu.dalderix.padeo.objects.server.ws.RecordNotFoundException;
import eu.dalderix.padeo.objects.server.ws.StartupMode;
import eu.dalderix.padeo.objects.server.ws.Version;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.soap.MTOM;

/**
 * WebServices class that implements functions available to download
 * automatically generated bundles.
 */
@SOAPBinding(style = SOAPBinding.Style.RPC, use = SOAPBinding.Use.LITERAL)
@WebService(name = "PdoAPI",
            serviceName = "pdo",
            portName = "pdoPort",
            targetNamespace = "urn:ws.pdo.dalderix.eu")
@MTOM
public class WebServices {

    /**
     * Returns PadeoUtils' answer unchanged; unlike the lookups below, an unknown id is not mapped
     * to RecordNotFoundException, so the caller only sees the boolean.
     */
    public boolean deleteProduct(int productId) {
        return PadeoUtils.deleteProduct(productId);
    }

    /**
     * Upgrades four template resource types in turn. Because &= on booleans does not
     * short-circuit, every upgrade is attempted even after an earlier one fails. The result is
     * true only if all four returned true; for example MAINWXS false and the rest true gives
     * false, yet USERWXS, PATCHWXS and BUNDLE_THEME are still upgraded.
     */
    public boolean upgradeProductTemplates(int productId) {
        boolean upgraded = PadeoUtils.upgradeProductTemplate(productId, ResourceType.MAINWXS);
        upgraded &= PadeoUtils.upgradeProductTemplate(productId, ResourceType.USERWXS);
        upgraded &= PadeoUtils.upgradeProductTemplate(productId, ResourceType.PATCHWXS);
        upgraded &= PadeoUtils.upgradeProductTemplate(productId, ResourceType.BUNDLE_THEME);
        return upgraded;
    }

    /**
     * Converts each server Product to its web-service form in the order PadeoUtils lists them;
     * with no products the caller gets an empty array rather than null.
     */
    public Product[] getProducts() {
        List<Product> products = new ArrayList<>();
        for (eu.dalderix.padeo.objects.server.Product p : PadeoUtils.getProducts()) {
            products.add(p.toWSObject());
        }
        return products.toArray(new Product[products.size()]);
    }

    /**
     * Creates the product from the vendor name, product name and patches flag of the incoming
     * object; its other fields are not read here. With createFirstVersion set, a version of type 1
     * is added right after creation.
     */
    public Product createProduct(Product p,
                                 boolean createFirstVersion) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.Product product;
        product = PadeoUtils.createProduct(p.getVendorName(), p.getProductName(), p.hasPatches());
        if ((product != null) && createFirstVersion) {
            // The created Version is not kept; the product is fetched again on the next line
            // instead.
            PadeoUtils.createVersion(product.getId(), 1);
            // Re-reading the product by vendor and name returns its state after the version was
            // added, rather than the object from before that change.
            product = PadeoUtils.getProduct(p.getVendorName(), p.getProductName());
        }
        // Covers both a failed creation and a failed re-read after creating the first version.
        if (product == null) {
            throw new RecordNotFoundException();
        }
        return product.toWSObject();
    }

    public Product getProduct(String vendor, String name) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.Product product;
        product = PadeoUtils.getProduct(vendor, name);
        if (product == null) {
            throw new RecordNotFoundException();
        }
        return product.toWSObject();
    }

    /**
     * Same lookup as getProduct, but returns only the numeric id for callers that need it for the
     * id-based operations.
     */
    public int getProductId(String vendor, String name) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.Product p = PadeoUtils.getProduct(vendor, name);
        if (p == null) {
            throw new RecordNotFoundException();
        }
        return p.getId();
    }

    /**
     * The four free-form strings are handed to PadeoUtils as given, with no checks here.
     */
    public void updateProduct(int productId, String misc1, String misc2, String misc3,
                              String misc4) {
        PadeoUtils.updateProduct(productId, misc1, misc2, misc3, misc4);
    }

    public void updateUpgradeUUID(int productId, String upgradeUUID) {
        // UUID.fromString throws IllegalArgumentException for a string not in UUID form, and
        // NullPointerException for null, before PadeoUtils is reached.
        PadeoUtils.updateProduct(productId, UUID.fromString(upgradeUUID));
    }

    public Version getVersion(int versionId) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.Version v = PadeoUtils.getVersion(versionId);
        if (v == null) {
            throw new RecordNotFoundException();
        }
        return v.toWSObject();
    }

    /**
     * Two different failures, an unknown product and a product with no active version, raise the
     * same RecordNotFoundException, so the caller cannot tell them apart.
     */
    public Version getActiveVersion(String vendor, String name) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.Product p = PadeoUtils.getProduct(vendor, name);
        if (p == null) {
            throw new RecordNotFoundException();
        }
        eu.dalderix.padeo.objects.server.Version v = p.getActiveVersion();
        if (v == null) {
            throw new RecordNotFoundException();
        }
        return v.toWSObject();
    }

    /**
     * The versionType code is passed through as is; createProduct uses the value 1 for the first
     * version.
     */
    public Version createVersion(int productId, int versionType) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.Version v = PadeoUtils.createVersion(productId, versionType);
        if (v == null) {
            throw new RecordNotFoundException();
        }
        return v.toWSObject();
    }

    /**
     * Unlike createVersion, the caller chooses the major, minor and patch numbers explicitly.
     */
    public Version createCustomVersion(int productId, int major, int minor,
                                       int patch) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.Version v = PadeoUtils.createVersion(productId, major, minor,
                                                                          patch);
        if (v == null) {
            throw new RecordNotFoundException();
        }
        return v.toWSObject();
    }

    /**
     * The webclientVersion string is stored as given; only the bundle operations check such a
     * string through WebclientVersion.getVersion.
     */
    public void updateVersion(int versionId, String webclientVersion, String comment) {
        PadeoUtils.updateVersion(versionId, webclientVersion, comment);
    }

    public boolean deleteVersion(int versionId) {
        return PadeoUtils.deleteVersion(versionId);
    }

    /**
     * The product id comes from the argument, while the upload parameter supplies only the file
     * stream; the type name is mapped through ResourceType.getResourceType.
     */
    public void uploadResource(int productId, FileUploadParameter param,
                               String type) throws IOException {
        PadeoUtils.uploadResource(productId, param.getFile().getInputStream(),
                                  ResourceType.getResourceType(type));
    }

    /**
     * Upload a ZIP file for this Version and regenerate its directory structure.
     *
     * @param param parameter to upload
     * @throws IOException if the stream is invalid.
     */
    public void uploadFiles(FileUploadParameter param) throws IOException {
        // The version id is taken from the upload parameter itself. Files are stored first so that
        // the structure generated next is built from the new content, using the parameter's
        // apply-actions flag.
        PadeoUtils.uploadFiles(param.getVersionId(), param.getFile().getInputStream());
        PadeoUtils.generateStructure(param.getVersionId(), param.isApplyActions());
    }

    /**
     * Generate the directory tree structure for the source directory.
     *
     * @param versionId    ID of this Version
     * @param applyActions not used
     * @return an updated Version record
     */
    public Version generateStructure(int versionId, boolean applyActions) {
        // Calls the one-argument PadeoUtils.generateStructure, whereas uploadFiles passes an
        // apply-actions flag; the updated server Version is converted for the SOAP reply.
        return PadeoUtils.generateStructure(versionId).toWSObject();
    }

    /**
     * Generate the MSI and return a report about the generated files.
     *
     * @param versionId Version ID
     * @return a generation report
     */
    public PackageGenerationReport generateMSI(int versionId) {
        // Wraps whatever PadeoUtils.generateMSI returns into the report sent back to the caller.
        return new PackageGenerationReport(PadeoUtils.generateMSI(versionId));
    }

    public PackageGenerationReport generateBundle(int versionId, String version,
                                                  boolean includeDotNet,
                                                  boolean includeMSVC) {
        // External installers are included by default.
        return generateBundle(versionId, version, includeDotNet, includeMSVC, true);
    }

    @WebMethod(operationName = "generateBundleExt")
    public PackageGenerationReport generateBundle(int versionId, String version,
                                                  boolean includeDotNet,
                                                  boolean includeMSVC,
                                                  boolean includeExternalInstallers) {
        // The version string is resolved first, so an unknown value fails with
        // IllegalArgumentException before any generation work starts.
        WebclientVersion wcVersion = WebclientVersion.getVersion(version);

        if (wcVersion == null) {
            throw new IllegalArgumentException("Invalid Webclient version parameter " + version);
        }
        // The false and null arguments are the ones the client-networking overloads replace with
        // true and a Base64-encoded config file.
        BundleParameters params = new BundleParameters(wcVersion, includeDotNet, includeMSVC, false,
                                                       null, includeExternalInstallers);
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId, params));
    }

    @WebMethod(operationName = "generateBundleProps")
    public PackageGenerationReport generateBundle(int versionId, String version,
                                                  boolean includeDotNet,
                                                  boolean includeMSVC,
                                                  boolean includeExternalInstallers,
                                                  List<MsiInstallerProperty> properties) {
        // The property list is turned into a map before the version string is checked, so the list
        // is walked even when the call then fails.
        WebclientVersion wcVersion = WebclientVersion.getVersion(version);
        Map<String, String> props = new HashMap<>();

        // A null list is accepted and yields an empty property map.
        if (properties != null) {
            for (MsiInstallerProperty prop : properties) {
                // HashMap.put lets a later duplicate name win; for example A=1 followed by A=2
                // leaves A mapped to 2.
                props.put(prop.getName(), prop.getValue());
            }
        }
        if (wcVersion == null) {
            throw new IllegalArgumentException("Invalid Webclient version parameter " + version);
        }
        BundleParameters params = new BundleParameters(wcVersion, includeDotNet, includeMSVC, false,
                                                       null, includeExternalInstallers, props);
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId, params));
    }

    /**
     * Builds a client-networking bundle: the config bytes are Base64-encoded with GWT's
     * Base64Utils, and the flag argument is true. It uses the shorter BundleParameters
     * constructor, so there is no external-installers argument here.
     */
    @WebMethod(operationName = "generateClientNetworkingBundle")
    public PackageGenerationReport generateBundle(int versionId, String version,
                                                  boolean includeDotNet,
                                                  boolean includeMSVC,
                                                  byte[] cfgFile) {
        WebclientVersion wcVersion = WebclientVersion.getVersion(version);

        if (wcVersion == null) {
            throw new IllegalArgumentException("Invalid Webclient version parameter " + version);
        }
        BundleParameters params = new BundleParameters(wcVersion, includeDotNet, includeMSVC, true,
                                                       Base64Utils.toBase64(cfgFile));
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId, params));
    }

    /**
     * The deprecated operations pin a fixed WebclientVersion constant instead of parsing a string,
     * so they have no invalid-version path. This one uses V10_2B without a config file.
     */
    @Deprecated
    public PackageGenerationReport generateV10Bundle(int versionId, boolean includeDotNet,
                                                     boolean includeMSVC) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V10_2B,
                                                                             includeDotNet,
                                                                             includeMSVC, false,
                                                                             null)));
    }

    /**
     * Client-networking variant for V10_2B; the config bytes are Base64-encoded before being
     * passed on.
     */
    @Deprecated
    public PackageGenerationReport generateV10CNBundle(int versionId, boolean includeDotNet,
                                                       boolean includeMSVC, byte[] cfgFile) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V10_2B,
                                                                             includeDotNet,
                                                                             includeMSVC, true,
                                                                             Base64Utils.toBase64(
                                                                                     cfgFile))));
    }

    /**
     * Same pattern as generateV10Bundle, pinned to V11_0.
     */
    @Deprecated
    public PackageGenerationReport generateV11Bundle(int versionId, boolean includeDotNet,
                                                     boolean includeMSVC) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V11_0,
                                                                             includeDotNet,
                                                                             includeMSVC, false,
                                                                             null)));
    }

    /**
     * Client-networking variant pinned to V11_0.
     */
    @Deprecated
    public PackageGenerationReport generateV11CNBundle(int versionId, boolean includeDotNet,
                                                       boolean includeMSVC, byte[] cfgFile) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V11_0,
                                                                             includeDotNet,
                                                                             includeMSVC, true,
                                                                             Base64Utils.toBase64(
                                                                                     cfgFile))));
    }

    /**
     * Plain bundle pinned to V11_1.
     */
    @Deprecated
    public PackageGenerationReport generateV11_1Bundle(int versionId, boolean includeDotNet,
                                                       boolean includeMSVC) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V11_1,
                                                                             includeDotNet,
                                                                             includeMSVC, false,
                                                                             null)));
    }

    /**
     * Client-networking variant pinned to V11_1.
     */
    @Deprecated
    public PackageGenerationReport generateV11_1CNBundle(int versionId, boolean includeDotNet,
                                                         boolean includeMSVC, byte[] cfgFile) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V11_1,
                                                                             includeDotNet,
                                                                             includeMSVC, true,
                                                                             Base64Utils.toBase64(
                                                                                     cfgFile))));
    }

    /**
     * Plain bundle pinned to V11_2.
     */
    @Deprecated
    public PackageGenerationReport generateV11_2Bundle(int versionId, boolean includeDotNet,
                                                       boolean includeMSVC) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V11_2,
                                                                             includeDotNet,
                                                                             includeMSVC, false,
                                                                             null)));
    }

    /**
     * Client-networking variant pinned to V11_2.
     */
    @Deprecated
    public PackageGenerationReport generateV11_2CNBundle(int versionId, boolean includeDotNet,
                                                         boolean includeMSVC, byte[] cfgFile) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V11_2,
                                                                             includeDotNet,
                                                                             includeMSVC, true,
                                                                             Base64Utils.toBase64(
                                                                                     cfgFile))));
    }

    /**
     * Plain bundle pinned to V11_3.
     */
    @Deprecated
    public PackageGenerationReport generateV11_3Bundle(int versionId, boolean includeDotNet,
                                                       boolean includeMSVC) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V11_3,
                                                                             includeDotNet,
                                                                             includeMSVC, false,
                                                                             null)));
    }

    /**
     * Client-networking variant pinned to V11_3.
     */
    @Deprecated
    public PackageGenerationReport generateV11_3CNBundle(int versionId, boolean includeDotNet,
                                                         boolean includeMSVC, byte[] cfgFile) {
        return new PackageGenerationReport(PadeoUtils.generateBundle(versionId,
                                                                     new BundleParameters(
                                                                             WebclientVersion.V11_3,
                                                                             includeDotNet,
                                                                             includeMSVC, true,
                                                                             Base64Utils.toBase64(
                                                                                     cfgFile))));
    }

    /**
     * The int result from PadeoUtils is returned unchanged, with no exception mapping.
     */
    public int activateVersion(int versionId) {
        return PadeoUtils.activateVersion(versionId);
    }

    /**
     * The directory is looked up by version id, not by a directory id.
     */
    public Directory getDirectory(int versionId) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.Directory d = PadeoUtils.getDirectory(versionId);
        if (d == null) {
            throw new RecordNotFoundException();
        }
        return d.toWSObject();
    }

    /**
     * Older operation without an icon; it forwards to updateStartupMode2 with an empty icon
     * string.
     */
    public void updateStartupMode(int startupModeId, String parameters, String shortcutName,
                                  int shortcutType,
                                  String baseURL) {
        updateStartupMode(startupModeId, parameters, shortcutName, shortcutType, baseURL, "");
    }

    @WebMethod(operationName = "updateStartupMode2")
    public void updateStartupMode(int startupModeId, String parameters, String shortcutName,
                                  int shortcutType,
                                  String baseURL, String icon) {
        // The int shortcut code is translated by ShortcutType.getShortcutType and passed straight
        // on.
        PadeoUtils.updateStartupMode(startupModeId, parameters, shortcutName,
                                     ShortcutType.getShortcutType(shortcutType), baseURL, icon);
    }

    public StartupMode createStartupMode(int versionId, int startupModeNumber, String parameters,
                                         String shortcutName, int shortcutType,
                                         String baseURL) throws RecordNotFoundException {
        // Older operation without an icon; it forwards to createStartupMode2 with an empty icon
        // string.
        return createStartupMode(versionId, startupModeNumber, parameters, shortcutName,
                                 shortcutType, baseURL, "");
    }

    @WebMethod(operationName = "createStartupMode2")
    public StartupMode createStartupMode(int versionId, int startupModeNumber, String parameters,
                                         String shortcutName, int shortcutType,
                                         String baseURL, String icon) throws RecordNotFoundException {
        eu.dalderix.padeo.objects.server.StartupMode mode;
        mode = PadeoUtils.createStartupMode(versionId, startupModeNumber, parameters, shortcutName,
                                            ShortcutType.getShortcutType(shortcutType), baseURL,
                                            icon);
        // A null from PadeoUtils is reported as RecordNotFoundException, as in the other creation
        // methods.
        if (mode == null) {
            throw new RecordNotFoundException();
        }
        return mode.toWSObject();
    }

    public boolean deleteStartupMode(int startupModeId) {
        return PadeoUtils.deleteStartupMode(startupModeId);
    }

    public boolean setDefaultMode(int startupModeId) {
        return PadeoUtils.setDefaultMode(startupModeId);
    }

    /**
     * An unknown action id returns false without calling PadeoUtils, so false can mean either a
     * bad action id or a failed update.
     */
    public boolean updateMsiAction(int fileId, int actionId) {
        MsiAction action = MsiAction.get(actionId);
        if (action == null) {
            return false;
        }
        return PadeoUtils.updateMsiAction(fileId, action);
    }

    /**
     * Both patch methods pass the version id through and return PadeoUtils' boolean unchanged.
     */
    public boolean canPatch(int versionId) {
        return PadeoUtils.canPatch(versionId);
    }

    public boolean patchIfPossible(int versionId) {
        return PadeoUtils.patchIfPossible(versionId);
    }
}
