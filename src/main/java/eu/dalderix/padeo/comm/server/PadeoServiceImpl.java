/*
 * GWT RPC servlet that implements PadeoService by forwarding each call to static PadeoUtils
 * methods. Server-side entities from eu.dalderix.padeo.objects.server are turned into their client
 * types with toClient, and most methods pass a null result through as null. Template versions,
 * generation reports and boolean or int results are returned unchanged. The servlet keeps no state
 * of its own, so concurrent requests share only what PadeoUtils holds. It also overrides where GWT
 * looks up the serialization policy.
 */
package eu.dalderix.padeo.comm.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.google.gwt.user.server.rpc.SerializationPolicy;

import eu.dalderix.padeo.comm.client.PadeoService;
import eu.dalderix.padeo.objects.client.BundleParameters;
import eu.dalderix.padeo.objects.client.Directory;
import eu.dalderix.padeo.objects.client.MsiAction;
import eu.dalderix.padeo.objects.client.PackageGenerationReport;
import eu.dalderix.padeo.objects.client.Product;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.client.ShortcutType;
import eu.dalderix.padeo.objects.client.StartupMode;
import eu.dalderix.padeo.objects.client.TemplatesVersion;
import eu.dalderix.padeo.objects.client.Version;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class PadeoServiceImpl extends RemoteServiceServlet implements PadeoService {
  private static final long serialVersionUID = 5867726113097290944L;

  /**
   * When a request carries the X-GWT-Module-Base header, its value replaces the module base URL
   * that GWT uses to find the serialization policy file; without the header, the value sent by the
   * client is kept.
   */
  @Override
  protected SerializationPolicy doGetSerializationPolicy(HttpServletRequest request, String moduleBaseURL, String strongName) {
    String moduleBaseURLHdr = request.getHeader("X-GWT-Module-Base");
    if (moduleBaseURLHdr != null) {
      moduleBaseURL = moduleBaseURLHdr;
    }
    return super.doGetSerializationPolicy(request, moduleBaseURL, strongName);
  }

  @Override
  public Product getProduct(String vendor, String name) {
    eu.dalderix.padeo.objects.server.Product product = PadeoUtils.getProduct(vendor, name);
    return product == null ? null : product.toClient();
  }

  @Override
  public Product createProduct(Product p) {
    // Creates the product together with its first version.
    return createProduct(p, true);
  }

  @Override
  public Product createProduct(Product p, boolean createFirstVersion) {
    eu.dalderix.padeo.objects.server.Product product = PadeoUtils.createProduct(p.getVendorName(), p.getProductName(), p.hasPatches());
    // After the version is created, the product is read again by vendor and name, so the returned
    // object reflects the state after version creation rather than the object created above.
    if (product != null && createFirstVersion) {
      PadeoUtils.createVersion(product.getId(), 1);
      product = PadeoUtils.getProduct(p.getVendorName(), p.getProductName());
    }
    return product == null ? null : product.toClient();
  }

  @Override
  public boolean deleteProduct(int productId) {
    return PadeoUtils.deleteProduct(productId);
  }

  @Override
  public boolean upgradeProductTemplate(int productId, ResourceType type) {
    return PadeoUtils.upgradeProductTemplate(productId, type);
  }

  @Override
  public boolean upgradeProductTemplates(int productId) {
    // &= does not short-circuit, so all four template types are upgraded even after a failure. The
    // result is true only if every upgrade returns true; for example, MAINWXS failing with the
    // other three succeeding still runs all four and returns false.
    boolean upgraded = PadeoUtils.upgradeProductTemplate(productId, ResourceType.MAINWXS);
    upgraded &= PadeoUtils.upgradeProductTemplate(productId, ResourceType.USERWXS);
    upgraded &= PadeoUtils.upgradeProductTemplate(productId, ResourceType.PATCHWXS);
    upgraded &= PadeoUtils.upgradeProductTemplate(productId, ResourceType.BUNDLE_THEME);
    return upgraded;
  }

  @Override
  public List<Product> getProducts() {
    List<Product> products = new ArrayList<Product>();
    // Each server product is converted in the order PadeoUtils returns them; an empty result gives
    // an empty list, not null.
    for (eu.dalderix.padeo.objects.server.Product p : PadeoUtils.getProducts()) {
      products.add(p.toClient());
    }
    return products;
  }

  @Override
  public TemplatesVersion getTemplatesVersion(int productId) {
    return PadeoUtils.getTemplatesVersion(productId);
  }

  @Override
  public Version createVersion(int productId, int versionType) {
    eu.dalderix.padeo.objects.server.Version v = PadeoUtils.createVersion(productId, versionType);
    return v == null ? null : v.toClient();
  }

  @Override
  public Version createVersion(int productId, int major, int minor, int patch) {
    eu.dalderix.padeo.objects.server.Version v = PadeoUtils.createVersion(productId, major, minor, patch);
    return v == null ? null : v.toClient();
  }

  @Override
  public void updateVersion(int versionId, String webclientVersion, String comment) {
    PadeoUtils.updateVersion(versionId, webclientVersion, comment);
  }

  @Override
  public boolean deleteVersion(int versionId) {
    return PadeoUtils.deleteVersion(versionId);
  }

  @Override
  public Version generateStructure(int versionId) {
    // The result is converted without a null check, unlike the other conversions in this class.
    return PadeoUtils.generateStructure(versionId).toClient();
  }

  @Override
  public PackageGenerationReport generateMSI(int versionId) {
    return PadeoUtils.generateMSI(versionId);
  }

  @Override
  public PackageGenerationReport generateBundle(int versionId, BundleParameters params) {
    return PadeoUtils.generateBundle(versionId, params);
  }

  @Override
  public int activateVersion(int versionId) {
    // The int from PadeoUtils is passed back to the client unchanged.
    return PadeoUtils.activateVersion(versionId);
  }

  @Override
  public Directory getDirectory(int versionId) {
    eu.dalderix.padeo.objects.server.Directory d = PadeoUtils.getDirectory(versionId);
    return d == null ? null : d.toClient();
  }

  @Override
  public StartupMode updateStartupMode(int startupModeId, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon) {
    eu.dalderix.padeo.objects.server.StartupMode sm = PadeoUtils.updateStartupMode(startupModeId, parameters, shortcutName, shortcutType, baseURL, icon);
    return sm == null ? null : sm.toClient();
  }

  @Override
  public StartupMode createStartupMode(int versionId, int startupModeNumber, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon) {
    eu.dalderix.padeo.objects.server.StartupMode mode = PadeoUtils.createStartupMode(versionId, startupModeNumber, parameters, shortcutName, shortcutType, baseURL, icon);
    return mode == null ? null : mode.toClient();
  }

  @Override
  public boolean deleteStartupMode(int startupModeId) {
    return PadeoUtils.deleteStartupMode(startupModeId);
  }

  @Override
  public boolean setDefaultMode(int startupModeId) {
    return PadeoUtils.setDefaultMode(startupModeId);
  }

  @Override
  public boolean updateMsiAction(int fileId, MsiAction action) {
    return PadeoUtils.updateMsiAction(fileId, action);
  }

}
