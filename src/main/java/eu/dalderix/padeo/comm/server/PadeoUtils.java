package eu.dalderix.padeo.comm.server;

import eu.dalderix.padeo.objects.client.BundleParameters;
import eu.dalderix.padeo.objects.client.MsiAction;
import eu.dalderix.padeo.objects.client.PackageGenerationReport;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.client.ShortcutType;
import eu.dalderix.padeo.objects.client.TemplatesVersion;
import eu.dalderix.padeo.objects.server.Directory;
import eu.dalderix.padeo.objects.server.Product;
import eu.dalderix.padeo.objects.server.StartupMode;
import eu.dalderix.padeo.objects.server.Template;
import eu.dalderix.padeo.objects.server.Version;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import javax.xml.transform.Transformer;

import org.w3c.dom.Document;

/**
 * Products, versions, startup modes, templates, files and installers: the data and generation
 * work behind the console, the servlets and the web services.
 */
public final class PadeoUtils {

  private PadeoUtils() {
  }

  public static List<Product> getProducts() {
    throw new UnsupportedOperationException("getProducts");
  }

  public static Product getProduct(String vendor, String name) {
    throw new UnsupportedOperationException("getProduct");
  }

  public static Product createProduct(String vendor, String name, boolean patches) {
    throw new UnsupportedOperationException("createProduct");
  }

  public static boolean deleteProduct(int productId) {
    throw new UnsupportedOperationException("deleteProduct");
  }

  public static boolean updateProduct(int productId, String misc1, String misc2, String misc3, String misc4) {
    throw new UnsupportedOperationException("updateProduct");
  }

  public static boolean updateProduct(int productId, UUID upgradeUUID) {
    throw new UnsupportedOperationException("updateProduct");
  }

  public static boolean upgradeProductTemplate(int productId, ResourceType type) {
    throw new UnsupportedOperationException("upgradeProductTemplate");
  }

  public static TemplatesVersion getTemplatesVersion(int productId) {
    throw new UnsupportedOperationException("getTemplatesVersion");
  }

  public static Template getTemplate(int id) {
    throw new UnsupportedOperationException("getTemplate");
  }

  public static Template getLastTemplate() {
    throw new UnsupportedOperationException("getLastTemplate");
  }

  public static Version createVersion(int productId, int versionType) {
    throw new UnsupportedOperationException("createVersion");
  }

  public static Version createVersion(int productId, int major, int minor, int patch) {
    throw new UnsupportedOperationException("createVersion");
  }

  public static Version getVersion(int versionId) {
    throw new UnsupportedOperationException("getVersion");
  }

  public static boolean updateVersion(int versionId, String webclientVersion, String comment) {
    throw new UnsupportedOperationException("updateVersion");
  }

  public static boolean deleteVersion(int versionId) {
    throw new UnsupportedOperationException("deleteVersion");
  }

  public static int activateVersion(int versionId) {
    throw new UnsupportedOperationException("activateVersion");
  }

  public static void uploadFiles(int versionId, InputStream zip) throws IOException {
    throw new UnsupportedOperationException("uploadFiles");
  }

  public static Version generateStructure(int versionId) {
    return generateStructure(versionId, true);
  }

  public static Version generateStructure(int versionId, boolean applyActions) {
    throw new UnsupportedOperationException("generateStructure");
  }

  public static Directory getDirectory(int versionId) {
    throw new UnsupportedOperationException("getDirectory");
  }

  public static boolean updateMsiAction(int fileId, MsiAction action) {
    throw new UnsupportedOperationException("updateMsiAction");
  }

  public static void uploadResource(int productId, InputStream stream, ResourceType type) throws IOException {
    throw new UnsupportedOperationException("uploadResource");
  }

  public static PackageGenerationReport generateMSI(int versionId) {
    throw new UnsupportedOperationException("generateMSI");
  }

  public static PackageGenerationReport generateBundle(int versionId, BundleParameters params) {
    throw new UnsupportedOperationException("generateBundle");
  }

  public static boolean canPatch(int versionId) {
    throw new UnsupportedOperationException("canPatch");
  }

  public static boolean patchIfPossible(int versionId) {
    throw new UnsupportedOperationException("patchIfPossible");
  }

  public static StartupMode createStartupMode(int versionId, int startupModeNumber, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon) {
    throw new UnsupportedOperationException("createStartupMode");
  }

  public static StartupMode updateStartupMode(int startupModeId, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon) {
    throw new UnsupportedOperationException("updateStartupMode");
  }

  public static boolean deleteStartupMode(int startupModeId) {
    throw new UnsupportedOperationException("deleteStartupMode");
  }

  public static boolean setDefaultMode(int startupModeId) {
    throw new UnsupportedOperationException("setDefaultMode");
  }

  public static void download(String vendor, String app, int versionNumber) {
    throw new UnsupportedOperationException("download");
  }

  public static void ping(String vendor, String app, int versionNumber) throws IOException {
    throw new UnsupportedOperationException("ping");
  }

  public static Document exportProduct(int productId) {
    throw new UnsupportedOperationException("exportProduct");
  }

  public static Transformer getSerializer() {
    throw new UnsupportedOperationException("getSerializer");
  }
}
