/*
 * Declares the synchronous GWT RPC contract for products, versions, packages, file trees, startup
 * modes and MSI actions. GWT builds a client proxy from it and PadeoServiceAsync. The annotation
 * sets the servlet path, relative to the module base URL, that the proxy posts to, and every
 * parameter and return type has to be GWT-serializable.
 */
package eu.dalderix.padeo.comm.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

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

import java.util.List;

/**
 * The console's RPC service, served by PadeoServiceImpl.
 */
@RemoteServiceRelativePath("padeo")
public interface PadeoService extends RemoteService {

  Product getProduct(String vendor, String name);

  Product createProduct(Product p);

  /**
   * Overloads of one name are told apart by the parameter types that GWT RPC sends with each call.
   */
  Product createProduct(Product p, boolean createFirstVersion);

  boolean deleteProduct(int productId);

  boolean upgradeProductTemplate(int productId, ResourceType type);

  boolean upgradeProductTemplates(int productId);

  List<Product> getProducts();

  TemplatesVersion getTemplatesVersion(int productId);

  Version createVersion(int productId, int versionType);

  Version createVersion(int productId, int major, int minor, int patch);

  /**
   * The only void method; its async twin takes AsyncCallback<Void>.
   */
  void updateVersion(int versionId, String webclientVersion, String comment);

  boolean deleteVersion(int versionId);

  Version generateStructure(int versionId);

  PackageGenerationReport generateMSI(int versionId);

  PackageGenerationReport generateBundle(int versionId, BundleParameters params);

  /**
   * Returns an int code rather than a boolean, so callers can tell more than success or failure.
   */
  int activateVersion(int versionId);

  Directory getDirectory(int versionId);

  StartupMode updateStartupMode(int startupModeId, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon);

  StartupMode createStartupMode(int versionId, int startupModeNumber, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon);

  boolean deleteStartupMode(int startupModeId);

  boolean setDefaultMode(int startupModeId);

  boolean updateMsiAction(int fileId, MsiAction action);
}
