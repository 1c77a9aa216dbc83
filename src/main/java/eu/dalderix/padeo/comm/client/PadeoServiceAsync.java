/*
 * Mirrors PadeoService for client code: each method returns at once and later calls its trailing
 * callback once. onSuccess gets the boxed result of the synchronous method, and onFailure gets the
 * thrown exception or a transport failure. Names, parameter order and types must match
 * PadeoService exactly, with the callback added last, or GWT rejects the pair when compiling.
 */
package eu.dalderix.padeo.comm.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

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
 * Asynchronous twin of PadeoService, as GWT.create gives it.
 */
public interface PadeoServiceAsync {

  void getProduct(String vendor, String name, AsyncCallback<Product> callback);

  void createProduct(Product p, AsyncCallback<Product> callback);

  void createProduct(Product p, boolean createFirstVersion, AsyncCallback<Product> callback);

  /**
   * Boolean here carries the primitive boolean that PadeoService returns.
   */
  void deleteProduct(int productId, AsyncCallback<Boolean> callback);

  void upgradeProductTemplate(int productId, ResourceType type, AsyncCallback<Boolean> callback);

  void upgradeProductTemplates(int productId, AsyncCallback<Boolean> callback);

  /**
   * The list arrives whole in a single response.
   */
  void getProducts(AsyncCallback<List<Product>> callback);

  void getTemplatesVersion(int productId, AsyncCallback<TemplatesVersion> callback);

  void createVersion(int productId, int versionType, AsyncCallback<Version> callback);

  void createVersion(int productId, int major, int minor, int patch, AsyncCallback<Version> callback);

  /**
   * onSuccess receives null, the only value of Void, once the update has completed.
   */
  void updateVersion(int versionId, String webclientVersion, String comment, AsyncCallback<Void> callback);

  void deleteVersion(int versionId, AsyncCallback<Boolean> callback);

  void generateStructure(int versionId, AsyncCallback<Version> callback);

  /**
   * The callback fires only once the server returns the whole report, so the client sees no
   * progress in between.
   */
  void generateMSI(int versionId, AsyncCallback<PackageGenerationReport> callback);

  void generateBundle(int versionId, BundleParameters params, AsyncCallback<PackageGenerationReport> callback);

  /**
   * The Integer boxes the int code that PadeoService.activateVersion returns.
   */
  void activateVersion(int versionId, AsyncCallback<Integer> callback);

  void getDirectory(int versionId, AsyncCallback<Directory> callback);

  void updateStartupMode(int startupModeId, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon, AsyncCallback<StartupMode> callback);

  void createStartupMode(int versionId, int startupModeNumber, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon, AsyncCallback<StartupMode> callback);

  void deleteStartupMode(int startupModeId, AsyncCallback<Boolean> callback);

  void setDefaultMode(int startupModeId, AsyncCallback<Boolean> callback);

  void updateMsiAction(int fileId, MsiAction action, AsyncCallback<Boolean> callback);
}
