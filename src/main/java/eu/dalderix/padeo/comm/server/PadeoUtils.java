package eu.dalderix.padeo.comm.server;

import eu.dalderix.padeo.objects.client.BundleParameters;
import eu.dalderix.padeo.objects.client.MsiAction;
import eu.dalderix.padeo.objects.client.OcxGenerationReport;
import eu.dalderix.padeo.objects.client.PackageGenerationReport;
import eu.dalderix.padeo.objects.client.PatchGenerationReport;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.client.ShortcutType;
import eu.dalderix.padeo.objects.client.TemplatesVersion;
import eu.dalderix.padeo.objects.client.WebclientVersion;
import eu.dalderix.padeo.objects.server.Directory;
import eu.dalderix.padeo.objects.server.Product;
import eu.dalderix.padeo.objects.server.StartupMode;
import eu.dalderix.padeo.objects.server.Template;
import eu.dalderix.padeo.objects.server.Version;

import eu.dalderix.padeo.util.HibernateUtil;

import com.google.common.hash.Hashing;
import com.google.common.primitives.Longs;
import com.google.common.xml.XmlEscapers;
import com.google.gwt.user.server.Base64Utils;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.io.FileUtils;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Products, versions, startup modes, templates, files and installers: the data and generation
 * work behind the console, the servlets and the web services.
 */
public final class PadeoUtils {

  private static final Logger LOGGER = LoggerFactory.getLogger(PadeoUtils.class);

  private PadeoUtils() {
  }

  /**
   * Runs the work in a new session and transaction: committed when the work returns, rolled back
   * when it throws. Returned entities are detached, with their eager associations loaded.
   */
  private static <T> T inTransaction(Function<Session, T> work) {
    // The session closes when the work is done, so a lazy association not read inside the work
    // cannot be read from the result; indexTree and loadTree read trees inside the session for
    // this.
    try (Session session = HibernateUtil.getSessionFactory().openSession()) {
      Transaction transaction = session.beginTransaction();
      // Only unchecked exceptions can leave a Function, so work wraps checked ones, as
      // createProduct and storeFolder do; they roll back here too.
      try {
        T result = work.apply(session);
        transaction.commit();
        return result;
      } catch (RuntimeException caught) {
        // Rolled back only while still active; the original exception is rethrown either way.
        if (transaction.isActive()) {
          transaction.rollback();
        }
        throw caught;
      }
    }
  }

  /**
   * @return the entity of that id, or null when there is none
   */
  private static <T> T load(Class<T> type, int id) {
    // Each call opens its own session, so two loads of the same id give two separate objects.
    return inTransaction(session -> session.get(type, id));
  }

  private static Product loadProduct(Session session, String vendor, String name) {
    return session.createQuery("from Product where vendorName = :vendor and productName = :name", Product.class)
        .setParameter("vendor", vendor).setParameter("name", name).uniqueResult();
  }

  /**
   * Deletes the Folders rows of a version's tree, from its root folder down, and their Files rows.
   */
  private static void deleteDirectoryRows(Session session, Integer rootDir) {
    // A version whose structure was never generated has no root folder and nothing to delete.
    if (rootDir == null) {
      return;
    }
    List<Integer> folders = new ArrayList<>();
    // Breadth first, one query per level, until a level has no sub-folders. Root 5 with
    // sub-folders 6 and 7, and 8 under 6, gives levels [5], [6, 7], [8], [] and folders 5, 6, 7,
    // 8.
    List<Integer> level = List.of(rootDir);
    while (!level.isEmpty()) {
      folders.addAll(level);
      level = session.createQuery("select id from Directory where parent in (:ids)", Integer.class)
          .setParameterList("ids", level).list();
    }
    // Bulk HQL deletes skip the session and its cascades, so every row is named here; the files go
    // before the folders their parent ids point to.
    session.createQuery("delete from File where parent in (:ids)").setParameterList("ids", folders).executeUpdate();
    session.createQuery("delete from Directory where id in (:ids)").setParameterList("ids", folders).executeUpdate();
  }

  public static List<Product> getProducts() {
    return inTransaction(session -> session.createQuery("from Product order by vendorName, productName", Product.class).list());
  }

  public static Product getProduct(String vendor, String name) {
    return inTransaction(session -> loadProduct(session, vendor, name));
  }

  /**
   * Creates the product's row, with new upgrade and bundle UUIDs, and its directory holding copies
   * of the work-dir templates.
   *
   * @return the product, or null when one of that vendor and name exists or its files cannot be
   *         written
   */
  public static Product createProduct(String vendor, String name, boolean patches) {
    try {
      return inTransaction(session -> {
        // An existing vendor and name gives null before anything is written.
        if (loadProduct(session, vendor, name) != null) {
          return null;
        }
        Product product = new Product();
        product.setVendorName(vendor);
        product.setProductName(name);
        product.setPatches(patches);
        product.setUpgradeUUID(UUID.randomUUID().toString());
        product.setBundleUUID(UUID.randomUUID().toString());
        // Saved before the copies; a failing copy throws out of the work, so the row is rolled
        // back too.
        session.save(product);
        PadeoContext context = PadeoContext.get();
        try {
          FileUtils.copyFile(context.getWxsTemplate(), product.getMainWxs());
          FileUtils.copyFile(context.getPerUserWxsTemplate(), product.getPerUserWxs());
          FileUtils.copyFile(context.getPatchTemplate(), product.getPatchWxs());
          FileUtils.copyFile(context.getBundleThemeTemplate(), product.getBundleTheme());
          FileUtils.copyFile(context.getBannerTemplate(), product.getBanner());
          FileUtils.copyFile(context.getLogoTemplate(), product.getLogo());
          FileUtils.copyFile(context.getIconTemplate(), product.getIcon());
        } catch (IOException caught) {
          throw new IllegalStateException("Unable to create the directory of " + product, caught);
        }
        return product;
      });
    } catch (IllegalStateException caught) {
      LOGGER.error("Product not created", caught);
      return null;
    }
  }

  /**
   * Deletes the product's rows (its versions with their startup modes and file trees) and its
   * directory.
   */
  public static boolean deleteProduct(int productId) {
    Product product = inTransaction(session -> {
      Product p = session.get(Product.class, productId);
      if (p == null) {
        return null;
      }
      for (Version v : p.getVersions()) {
        deleteDirectoryRows(session, v.getRootDir());
        session.createQuery("delete from StartupMode where versionId = :id").setParameter("id", v.getId()).executeUpdate();
      }
      // Child rows go first: each version's startup modes and tree, then the versions, then the
      // product.
      session.createQuery("delete from Version where productId = :id").setParameter("id", productId).executeUpdate();
      session.createQuery("delete from Product where id = :id").setParameter("id", productId).executeUpdate();
      return p;
    });
    if (product == null) {
      return false;
    }
    // The directory goes only after the commit, so a rolled-back delete keeps its files; a
    // directory left behind is only logged, and the result is still true.
    FileUtils.deleteQuietly(product.getProductDirectory());
    if (product.getProductDirectory().exists()) {
      LOGGER.error("Unable to delete '{}'", product.getProductDirectory().getAbsolutePath());
    }
    return true;
  }

  public static boolean updateProduct(int productId, String misc1, String misc2, String misc3, String misc4) {
    return inTransaction(session -> {
      Product product = session.get(Product.class, productId);
      if (product == null) {
        return false;
      }
      // Changes to the loaded entity are written at commit by Hibernate's dirty checking; no save
      // call is needed.
      product.setMisc1(misc1);
      product.setMisc2(misc2);
      product.setMisc3(misc3);
      product.setMisc4(misc4);
      return true;
    });
  }

  public static boolean updateProduct(int productId, UUID upgradeUUID) {
    return inTransaction(session -> {
      Product product = session.get(Product.class, productId);
      if (product == null) {
        return false;
      }
      product.setUpgradeUUID(upgradeUUID.toString());
      return true;
    });
  }

  /**
   * Replaces the product's file of that type with the work-dir template.
   */
  public static boolean upgradeProductTemplate(int productId, ResourceType type) {
    Product product = load(Product.class, productId);
    if (product == null) {
      return false;
    }
    try {
      product.upgradeTemplate(type);
      return true;
    } catch (IOException caught) {
      LOGGER.error("Unable to upgrade " + type + " of " + product, caught);
      return false;
    }
  }

  /**
   * @return the id of the last template and, for each of the product's files, the id of the last
   *         template that holds that same file (0 when none does); null for an unknown product
   */
  public static TemplatesVersion getTemplatesVersion(int productId) {
    Product product = load(Product.class, productId);
    if (product == null) {
      return null;
    }
    Template last = getLastTemplate();
    // Passed in the order main, patch, per-user, bundle theme; each lookup runs in its own
    // transaction.
    return new TemplatesVersion(last == null ? 0 : last.getId(), getTemplateId("installerMD5", product::getMainWxsHash),
        getTemplateId("patchMD5", product::getPatchWxsHash), getTemplateId("userInstallerMD5", product::getPerUserWxsHash),
        getTemplateId("bundleThemeMD5", product::getBundleThemeHash));
  }

  /**
   * The MD5 of one of a product's files, such as {@link Product#getMainWxsHash()}.
   */
  private interface FileHash {
    String get() throws IOException;
  }

  /**
   * @return the id of the last template whose given MD5 property is the file's MD5, or 0
   */
  private static int getTemplateId(String md5Property, FileHash fileHash) {
    String hash;
    try {
      hash = fileHash.get();
    } catch (IOException caught) {
      LOGGER.error("Unable to read a product file", caught);
      return 0;
    }
    // md5Property becomes part of the query text, so it must be a Template property name. max(id)
    // picks the newest of several templates with the same hash, and gives null when none has it.
    Integer id = inTransaction(session -> session.createQuery("select max(id) from Template where " + md5Property + " = :hash", Integer.class)
        .setParameter("hash", hash).uniqueResult());
    return id == null ? 0 : id;
  }

  public static Template getTemplate(int id) {
    return load(Template.class, id);
  }

  public static Template getLastTemplate() {
    // At most one row reaches uniqueResult; null when there is no template.
    return inTransaction(session -> session.createQuery("from Template order by id desc", Template.class).setMaxResults(1).uniqueResult());
  }

  /**
   * Adds the version that follows the product's last one: type 1 raises the major number, 2 the
   * minor number and 3 the patch number. A product's first version is 1.0.0.
   *
   * @return the version, or null for an unknown product or type
   */
  public static Version createVersion(int productId, int versionType) {
    Product product = load(Product.class, productId);
    if (product == null) {
      return null;
    }
    Version last = product.getLastVersion();
    // A product's first version is 1.0.0 whatever the type, an unknown one included, and that type
    // is stored.
    if (last == null) {
      return createVersion(product, versionType, 1, 0, 0);
    }
    switch (versionType) {
      // After 2.3.4: type 1 gives 3.0.0, type 2 gives 2.4.0, type 3 gives 2.3.5.
      case 1:
        return createVersion(product, versionType, last.getMajorVersion() + 1, 0, 0);
      case 2:
        return createVersion(product, versionType, last.getMajorVersion(), last.getMinorVersion() + 1, 0);
      case 3:
        return createVersion(product, versionType, last.getMajorVersion(), last.getMinorVersion(), last.getPatchNumber() + 1);
      default:
        return null;
    }
  }

  /**
   * Adds a version of the given number (type 0), which must be above the product's last version.
   *
   * @return the version, or null for an unknown product or a number not above the last one
   */
  public static Version createVersion(int productId, int major, int minor, int patch) {
    Product product = load(Product.class, productId);
    if (product == null) {
      return null;
    }
    Version last = product.getLastVersion();
    // The new number must be above the last in major, then minor, then patch order. After 2.3.4,
    // the numbers 2.3.5, 2.4.0 and 3.0.0 pass; 2.3.4 and 2.2.9 fail.
    if (last != null && (major < last.getMajorVersion() || major == last.getMajorVersion()
        && (minor < last.getMinorVersion() || minor == last.getMinorVersion() && patch <= last.getPatchNumber()))) {
      return null;
    }
    return createVersion(product, 0, major, minor, patch);
  }

  /**
   * Saves the version numbered after the product's last version, with new UUIDs, the webclient
   * versions and copies of the startup modes of the last version, and creates its directories.
   */
  private static Version createVersion(Product product, int type, int major, int minor, int patch) {
    Version last = product.getLastVersion();
    int versionId = inTransaction(session -> {
      Version version = new Version();
      version.setProductId(product.getId());
      // versionNumber counts the product's versions whatever the major.minor.patch: after number 4
      // comes 5. download and ping look versions up by it.
      version.setVersionNumber(last == null ? 1 : last.getVersionNumber() + 1);
      version.setType(type);
      version.setMajorVersion(major);
      version.setMinorVersion(minor);
      version.setPatchNumber(patch);
      version.setProductUUID(UUID.randomUUID().toString());
      version.setRegistryUUID(UUID.randomUUID().toString());
      version.setDesktopUUID(UUID.randomUUID().toString());
      version.setProductDirUUID(UUID.randomUUID().toString());
      version.setPermissionsUUID(UUID.randomUUID().toString());
      if (last != null) {
        version.setWebclientVersions(last.getWebclientVersions());
      }
      // Saved first so version.getId() is set for the copied modes.
      session.save(version);
      if (last != null) {
        // Modes copy their number and default flag; the file tree is not copied, so the new
        // version has no root folder until its structure is generated.
        for (StartupMode mode : last.getStartupModes()) {
          StartupMode copy = new StartupMode();
          copy.setVersionId(version.getId());
          copy.setStartupNumber(mode.getStartupNumber());
          copy.setDefaultMode(mode.isDefaultMode());
          copy.setParameter(mode.getParameter());
          copy.setShortcutName(mode.getShortcutName());
          copy.setShortcutType(mode.getShortcutType());
          copy.setProwcappURL(mode.getProwcappURL());
          copy.setIcon(mode.getIcon());
          session.save(copy);
        }
      }
      return version.getId();
    });
    // Read again after the commit so the result has its product and startup modes loaded; the
    // directories are made only then.
    Version version = getVersion(versionId);
    version.getInputDirectory().mkdirs();
    version.getOutputDirectory().mkdirs();
    version.getTempDirectory().mkdirs();
    version.getBundleDirectory().mkdirs();
    return version;
  }

  /**
   * @return the version with its product (and the product's versions) and startup modes, or null
   */
  public static Version getVersion(int versionId) {
    return load(Version.class, versionId);
  }

  public static boolean updateVersion(int versionId, String webclientVersion, String comment) {
    return inTransaction(session -> {
      Version version = session.get(Version.class, versionId);
      if (version == null) {
        return false;
      }
      version.setWebclientVersions(webclientVersion);
      version.setComment(comment);
      return true;
    });
  }

  /**
   * Deletes the version's rows and directory when {@link Version#canDelete()} allows it.
   *
   * @return false for an unknown version or one that may not be deleted
   */
  public static boolean deleteVersion(int versionId) {
    Version version = inTransaction(session -> {
      Version v = session.get(Version.class, versionId);
      if (v == null || v.canDelete() != 0) {
        return null;
      }
      deleteDirectoryRows(session, v.getRootDir());
      session.createQuery("delete from StartupMode where versionId = :id").setParameter("id", versionId).executeUpdate();
      session.createQuery("delete from Version where id = :id").setParameter("id", versionId).executeUpdate();
      return v;
    });
    if (version == null) {
      return false;
    }
    FileUtils.deleteQuietly(version.getVersionDirectory());
    if (version.getVersionDirectory().exists()) {
      LOGGER.error("Unable to delete '{}'", version.getVersionDirectory().getAbsolutePath());
    }
    return true;
  }

  /**
   * Activates the version: it becomes the product's only active version, with its activation
   * date.
   *
   * @return 0 when activated, otherwise the reason (the console's versionGridNotActivated1..6):
   *         1 unknown version, 2 already activated, 3 no file structure read, 4 no installer,
   *         5 no per-user installer, 6 no patch from the previous version where one can be built
   */
  public static int activateVersion(int versionId) {
    // The checks run in the order of the codes; the first one that fails gives the result.
    Version version = getVersion(versionId);
    if (version == null) {
      return 1;
    }
    if (version.getActivationDate() != null) {
      return 2;
    }
    if (version.getRootDir() == null) {
      return 3;
    }
    if (!version.getInstaller().exists()) {
      return 4;
    }
    if (!version.getPerUserInstaller().exists()) {
      return 5;
    }
    // Where no patch can be built, the patch files are not required.
    if (canPatch(versionId) && !(version.getPatch().exists() && version.getPerUserPatch().exists())) {
      return 6;
    }
    return inTransaction(session -> {
      // All the product's versions are made inactive, then this one active, in one transaction, so
      // after the commit it is the only active one.
      session.createQuery("update Version set active = :active where productId = :product").setParameter("active", false)
          .setParameter("product", version.getProductId()).executeUpdate();
      Version activated = session.get(Version.class, versionId);
      activated.setActive(true);
      activated.setActivationDate(new Timestamp(System.currentTimeMillis()));
      return 0;
    });
  }

  /**
   * Replaces the content of the version's input directory with the content of the ZIP.
   */
  public static void uploadFiles(int versionId, InputStream zip) throws IOException {
    Version version = getVersion(versionId);
    if (version == null) {
      throw new IllegalArgumentException("Unknown version " + versionId);
    }
    java.io.File input = version.getInputDirectory();
    // The former content is deleted before the ZIP is read, so a ZIP that fails partway leaves
    // only the entries read so far.
    FileUtils.deleteDirectory(input);
    input.mkdirs();
    try (ZipInputStream entries = new ZipInputStream(zip)) {
      for (ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry()) {
        java.io.File target = new java.io.File(input, entry.getName());
        if (entry.isDirectory()) {
          target.mkdirs();
        } else {
          // An entry's folder may come later in the ZIP or not at all, so its parent is made here.
          target.getParentFile().mkdirs();
          // Copies from the ZIP stream up to the end of the current entry only.
          Files.copy(entries, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  public static Version generateStructure(int versionId) {
    return generateStructure(versionId, true);
  }

  /**
   * Stores the tree of the version's input directory as its Folders and Files rows, in place of
   * its former ones. A path that the former tree (or else the previous version's tree) holds
   * keeps its UUID and MSI action; with applyActions, .Net assemblies get the DOT_NET_ASSEMBLY
   * action.
   *
   * @return the version, or null for an unknown version
   */
  public static Version generateStructure(int versionId, boolean applyActions) {
    Version version = getVersion(versionId);
    if (version == null) {
      return null;
    }
    Version previous = previousVersion(version);
    inTransaction(session -> {
      Map<String, String> knownFolders = new HashMap<>();
      Map<String, eu.dalderix.padeo.objects.server.File> knownFiles = new HashMap<>();
      // The previous version's tree is indexed first and the version's own tree second, so for a
      // path in both, the own tree's UUID and file win.
      for (Integer rootDir : Arrays.asList(previous == null ? null : previous.getRootDir(), version.getRootDir())) {
        Directory root = rootDir == null ? null : session.get(Directory.class, rootDir);
        if (root != null) {
          indexTree(root, "", knownFolders, knownFiles);
        }
      }
      // Deleted only after indexing, which reads the former rows.
      deleteDirectoryRows(session, version.getRootDir());
      // The bulk delete does not touch the entities held by the session; clearing drops those
      // copies of deleted rows. The indexed File objects keep their already-read values.
      session.clear();
      // A failing file read throws out of the work, so the former tree stays.
      Directory root = storeFolder(session, version.getInputDirectory(), null, "", knownFolders, knownFiles, applyActions);
      // A bulk update, since the version was loaded in another session.
      session.createQuery("update Version set rootDir = :root where id = :id").setParameter("root", root.getId())
          .setParameter("id", versionId).executeUpdate();
      return root;
    });
    return getVersion(versionId);
  }

  /**
   * @return the root folder of the version's files, with all its folders and files loaded, or
   *         null when the version is unknown or has none
   */
  public static Directory getDirectory(int versionId) {
    return inTransaction(session -> {
      Version version = session.get(Version.class, versionId);
      Directory root = version == null || version.getRootDir() == null ? null : session.get(Directory.class, version.getRootDir());
      if (root != null) {
        // Read inside the session so the whole tree can be read after it closes.
        loadTree(root);
      }
      return root;
    });
  }

  /**
   * @return false for an unknown file
   */
  public static boolean updateMsiAction(int fileId, MsiAction action) {
    return inTransaction(session -> {
      eu.dalderix.padeo.objects.server.File file = session.get(eu.dalderix.padeo.objects.server.File.class, fileId);
      if (file == null) {
        return false;
      }
      file.setAction(action.getId());
      return true;
    });
  }

  /**
   * Writes the stream to the product's file of that type.
   *
   * @throws IllegalArgumentException for an unknown product or a type that has no product file
   */
  public static void uploadResource(int productId, InputStream stream, ResourceType type) throws IOException {
    Product product = load(Product.class, productId);
    if (product == null || product.getFile(type) == null) {
      throw new IllegalArgumentException("Unknown product " + productId + " or resource type " + type);
    }
    FileUtils.copyInputStreamToFile(stream, product.getFile(type));
  }

  /**
   * Builds the version's installers (per machine and per user) into its output directory from the
   * product's WXS files filled for the version in its temp directory, with the product's banner,
   * logo and icon beside them, then its patches when {@link #canPatch(int)} says so.
   *
   * @return the report of each tool run; its generation code is 1 when the version is unknown or
   *         its files could not be prepared
   */
  public static PackageGenerationReport generateMSI(int versionId) {
    PackageGenerationReport report = newPackageReport();
    Version version = getVersion(versionId);
    if (version == null) {
      report.setGenReturnCode(1);
      return report;
    }
    Product product = version.getProduct();
    try {
      // Emptied so no fragment or object of an earlier run gets linked in.
      FileUtils.deleteDirectory(version.getTempDirectory());
      version.getTempDirectory().mkdirs();
      version.getOutputDirectory().mkdirs();
      // Outputs of an earlier run go first, so the package-present flags and activateVersion's
      // checks see only what this run built.
      for (java.io.File output : Arrays.asList(version.getInstaller(), version.getPerUserInstaller(), version.getPatch(), version.getPerUserPatch(),
          getPdb(version.getInstaller()), getPdb(version.getPerUserInstaller()))) {
        FileUtils.deleteQuietly(output);
      }
      FileUtils.copyFile(product.getBanner(), version.getBanner());
      FileUtils.copyFile(product.getLogo(), version.getLogo());
      FileUtils.copyFile(product.getIcon(), version.getIcon());
      Map<String, String> values = getTemplateValues(version);
      // The per-machine package must be built before the per-user one: only its run calls heat,
      // and the per-user one links the fragments left in the temp directory.
      generatePackage(version, product.getMainWxs(), version.getMainWxs(), version.getInstaller(), false, values, report);
      generatePackage(version, product.getPerUserWxs(), version.getPerUserWxs(), version.getPerUserInstaller(), true, values, report);
      // Patches come after the installers, since torch needs the .wixpdb that light has just
      // written beside them.
      if (canPatch(versionId)) {
        report.getPatchReports().addAll(generatePatches(version, previousVersion(version)));
      }
    } catch (IOException caught) {
      // Reports of the tools that already ran are kept.
      LOGGER.error("Unable to generate the installers of version " + versionId, caught);
      report.setGenReturnCode(1);
    }
    return report;
  }

  /**
   * Builds the version's bundles (per machine and per user) in its bundle directory.
   *
   * @return the report of candle and light for each bundle; its generation code is 1 when the
   *         version is unknown or the bundle sources could not be written
   * @throws IllegalArgumentException for a missing webclient version
   */
  public static PackageGenerationReport generateBundle(int versionId, BundleParameters params) {
    // Checked before anything is deleted.
    if (params.getVersion() == null) {
      throw new IllegalArgumentException("Invalid Webclient version parameter " + params.getVersion());
    }
    PackageGenerationReport report = newPackageReport();
    Version version = getVersion(versionId);
    if (version == null) {
      report.setGenReturnCode(1);
      return report;
    }
    java.io.File bundleDir = version.getBundleDirectory();
    try {
      FileUtils.deleteDirectory(bundleDir);
      bundleDir.mkdirs();
      // The theme and localization are copied under the names writeBundle refers to; the .wxl only
      // when the webclient directory has one.
      FileUtils.copyFile(version.getProduct().getBundleTheme(), new java.io.File(bundleDir, "HyperlinkTheme.xml"));
      java.io.File localization = new java.io.File(PadeoContext.get().getWebclientDir(), "HyperlinkTheme.wxl");
      if (localization.exists()) {
        FileUtils.copyFile(localization, new java.io.File(bundleDir, "HyperlinkTheme.wxl"));
      }
      java.io.File cfgFile = new java.io.File(bundleDir, "clientnetworking.cfg");
      // The configuration file is written only for client networking with a configuration; candle
      // gets its path as CfgFile in every case.
      if (params.isCn() && params.getCfgFile() != null) {
        FileUtils.writeByteArrayToFile(cfgFile, Base64Utils.fromBase64(params.getCfgFile()));
      }
      for (boolean perUser : new boolean[] {false, true}) {
        java.io.File wxs = new java.io.File(bundleDir, perUser ? "bundle.peruser.wxs" : "bundle.wxs");
        java.io.File bundle = perUser ? version.getPerUserBundle() : version.getBundle();
        writeBundle(version, params, perUser, wxs);
        // The object goes beside its source: bundle.wxs gives bundle.wixobj.
        String object = wxs.getAbsolutePath().replaceFirst("\\.wxs$", ".wixobj");
        compileAndLink(report, perUser, bundleDir, concat(BUNDLE_EXTENSIONS, Arrays.asList("-dCfgFile=" + cfgFile.getAbsolutePath(), "-out", object,
            wxs.getAbsolutePath())), concat(BUNDLE_EXTENSIONS, Arrays.asList("-out", bundle.getAbsolutePath(), object)), bundle);
      }
    } catch (IOException | ParserConfigurationException | SAXException | TransformerException caught) {
      LOGGER.error("Unable to generate the bundles of version " + versionId, caught);
      report.setGenReturnCode(1);
    }
    return report;
  }

  /**
   * @return true when the product has patches and the previous version, of the same major.minor,
   *         has its installers
   */
  public static boolean canPatch(int versionId) {
    Version version = getVersion(versionId);
    if (version == null || !version.getProduct().hasPatches()) {
      return false;
    }
    Version previous = previousVersion(version);
    // Patches stay within one major.minor: 2.3.5 after 2.3.4 can be patched, 2.4.0 after 2.3.4
    // cannot.
    return previous != null && previous.getMajorVersion() == version.getMajorVersion() && previous.getMinorVersion() == version.getMinorVersion()
        && previous.getInstaller().exists() && previous.getPerUserInstaller().exists();
  }

  /**
   * Builds the version's patches from its previous version's installers to its own, when
   * {@link #canPatch(int)} says so.
   *
   * @return true when both patches were built
   */
  public static boolean patchIfPossible(int versionId) {
    if (!canPatch(versionId)) {
      return false;
    }
    Version version = getVersion(versionId);
    try {
      for (PatchGenerationReport report : generatePatches(version, previousVersion(version))) {
        // False at the first package whose patch was not built.
        if (!report.isPackagePresent()) {
          return false;
        }
      }
      return true;
    } catch (IOException caught) {
      LOGGER.error("Unable to generate the patches of version " + versionId, caught);
      return false;
    }
  }

  /**
   * Adds a startup mode to the version; the first mode of a version is its default one.
   *
   * @return the mode, or null for an unknown version or a mode number the version already has
   */
  public static StartupMode createStartupMode(int versionId, int startupModeNumber, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon) {
    return inTransaction(session -> {
      Version version = session.get(Version.class, versionId);
      if (version == null || version.getStartupModeByNumber(startupModeNumber) != null) {
        return null;
      }
      StartupMode mode = new StartupMode();
      mode.setVersionId(versionId);
      mode.setStartupNumber(startupModeNumber);
      // Only the version's first mode becomes its default.
      mode.setDefaultMode(version.getStartupModes().isEmpty());
      setStartupMode(mode, parameters, shortcutName, shortcutType, baseURL, icon);
      session.save(mode);
      return mode;
    });
  }

  /**
   * @return the updated mode, or null for an unknown one
   */
  public static StartupMode updateStartupMode(int startupModeId, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon) {
    return inTransaction(session -> {
      StartupMode mode = session.get(StartupMode.class, startupModeId);
      if (mode != null) {
        setStartupMode(mode, parameters, shortcutName, shortcutType, baseURL, icon);
      }
      return mode;
    });
  }

  /**
   * Sets the fields of a mode. A base URL that is not empty ends with a single '/', as DbUpdate
   * made the stored ones.
   */
  private static void setStartupMode(StartupMode mode, String parameters, String shortcutName, ShortcutType shortcutType, String baseURL, String icon) {
    if (baseURL != null && baseURL.length() > 0) {
      baseURL = baseURL.replaceAll("/+$", "") + "/";
    }
    mode.setParameter(parameters);
    mode.setShortcutName(shortcutName);
    // shortcutType must not be null.
    mode.setShortcutType(shortcutType.getId());
    mode.setProwcappURL(baseURL);
    mode.setIcon(icon);
  }

  public static boolean deleteStartupMode(int startupModeId) {
    // False for an unknown id. Deleting the default mode does not make another one default.
    return inTransaction(session -> session.createQuery("delete from StartupMode where id = :id").setParameter("id", startupModeId).executeUpdate() == 1);
  }

  /**
   * Makes the mode the default one of its version, and the version's other modes not.
   */
  public static boolean setDefaultMode(int startupModeId) {
    return inTransaction(session -> {
      StartupMode mode = session.get(StartupMode.class, startupModeId);
      if (mode == null) {
        return false;
      }
      for (StartupMode m : session.createQuery("from StartupMode where versionId = :id", StartupMode.class)
          .setParameter("id", mode.getVersionId()).list()) {
        m.setDefaultMode(m.getId() == startupModeId);
      }
      return true;
    });
  }

  /**
   * Counts a download of the version.
   */
  public static void download(String vendor, String app, int versionNumber) {
    count("downloads", vendor, app, versionNumber);
  }

  /**
   * Counts an install of the version, which the installed application reports with a ping.
   *
   * @throws IllegalArgumentException when the product has no such version
   */
  public static void ping(String vendor, String app, int versionNumber) throws IOException {
    if (count("installs", vendor, app, versionNumber) == 0) {
      throw new IllegalArgumentException("Unknown version " + vendor + "." + app + " " + versionNumber);
    }
  }

  /**
   * Adds one to a counter property of a product's version.
   *
   * @return the number of versions counted, 0 or 1
   */
  private static int count(String counter, String vendor, String app, int versionNumber) {
    // counter becomes part of the query text; only "downloads" and "installs" are passed. The
    // result stays 0 or 1 only while versionNumber is unique within a product.
    return inTransaction(session -> session.createQuery("update Version set " + counter + " = " + counter
        + " + 1 where versionNumber = :number and productId in (select id from Product where vendorName = :vendor and productName = :app)")
        .setParameter("number", versionNumber).setParameter("vendor", vendor).setParameter("app", app).executeUpdate());
  }

  /**
   * @return a document describing the product, its versions and their startup modes, or null for
   *         an unknown product
   */
  public static Document exportProduct(int productId) {
    Product product = load(Product.class, productId);
    if (product == null) {
      return null;
    }
    Document doc;
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException caught) {
      throw new IllegalStateException(caught);
    }
    Element root = doc.createElement("product");
    doc.appendChild(root);
    // Null values get no attribute, so a missing attribute in the document means null.
    setAttributes(root, "id", product.getId(), "vendorName", product.getVendorName(), "productName", product.getProductName(),
        "upgradeUUID", product.getUpgradeUUID(), "bundleUUID", product.getBundleUUID(), "patches", product.hasPatches(),
        "misc1", product.getMisc1(), "misc2", product.getMisc2(), "misc3", product.getMisc3(), "misc4", product.getMisc4());
    for (Version v : product.getVersions()) {
      Element version = doc.createElement("version");
      root.appendChild(version);
      setAttributes(version, "id", v.getId(), "versionNumber", v.getVersionNumber(), "version", v.getFullVersionNumber(),
          "type", v.getType(), "active", v.isActive(), "activationDate", v.getActivationDate(), "downloads", v.getDownloads(),
          "installs", v.getInstalls(), "webclientVersions", v.getWebclientVersions(), "comment", v.getComment(),
          "productUUID", v.getProductUUID(), "registryUUID", v.getRegistryUUID(), "desktopUUID", v.getDesktopUUID(),
          "productDirUUID", v.getProductDirUUID(), "permissionsUUID", v.getPermissionsUUID());
      for (StartupMode m : v.getStartupModes()) {
        Element mode = doc.createElement("startupMode");
        version.appendChild(mode);
        setAttributes(mode, "id", m.getId(), "startupNumber", m.getStartupNumber(), "defaultMode", m.isDefaultMode(),
            "parameter", m.getParameter(), "shortcutName", m.getShortcutName(), "shortcutType", m.getShortcutType(),
            "prowcappURL", m.getProwcappURL(), "icon", m.getIcon());
      }
    }
    return doc;
  }

  /**
   * Sets the attributes given as pairs of name and value, leaving out null values.
   */
  private static void setAttributes(Element element, Object... attributes) {
    // Names at even positions must be Strings, and the array must have an even length.
    for (int i = 0; i < attributes.length; i += 2) {
      if (attributes[i + 1] != null) {
        element.setAttribute((String) attributes[i], attributes[i + 1].toString());
      }
    }
  }

  /**
   * @return a new transformer that writes a document as indented UTF-8 XML
   */
  public static Transformer getSerializer() {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      // Named in the Apache Xalan namespace, which the JDK's built-in transformer reads: two
      // spaces per level.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      return transformer;
    } catch (TransformerConfigurationException caught) {
      throw new IllegalStateException(caught);
    }
  }

  // Generation

  /** Placeholder of the work-dir templates: a dollar sign and the name in braces. */
  private static final String PLACEHOLDER = "${%s}";
  /** Id of the PatchBaseline of patch.template.wxs that pyro binds the transform to. */
  private static final String PATCH_BASELINE = "RTM";
  /** The code of a WiX tool that could not be started or did not run. */
  private static final int NOT_RUN = -1;
  private static final String WIX_NAMESPACE = "http://schemas.microsoft.com/wix/2006/wi";
  private static final String BAL_NAMESPACE = "http://schemas.microsoft.com/wix/BalExtension";
  /**
   * Given to both candle and light, as each tool needs the extensions the sources use.
   */
  private static final String[] MSI_EXTENSIONS = {"-ext", "WixUIExtension", "-ext", "WixUtilExtension"};
  private static final String[] BUNDLE_EXTENSIONS = {"-ext", "WixBalExtension", "-ext", "WixUtilExtension"};

  /**
   * Stores a folder of the input directory as a Folders row and its content below it. A file or
   * folder keeps the UUID (and a file its action) of the same path in the known tree; with
   * applyActions, a .Net assembly gets the DOT_NET_ASSEMBLY action.
   */
  private static Directory storeFolder(Session session, java.io.File folder, Integer parent, String path,
      Map<String, String> knownFolders, Map<String, eu.dalderix.padeo.objects.server.File> knownFiles, boolean applyActions) {
    Directory directory = new Directory();
    directory.setName(folder.getName());
    directory.setParent(parent);
    // A known path keeps its UUID, so the WiX ids and component GUIDs built from it in WxsTree
    // stay the same between versions.
    directory.setUuid(knownFolders.getOrDefault(path, UUID.randomUUID().toString()));
    session.save(directory);
    // Null when the folder cannot be listed; its row is still stored, empty.
    java.io.File[] entries = folder.listFiles();
    if (entries == null) {
      return directory;
    }
    // Sorted so the rows are stored in path order on every run.
    Arrays.sort(entries);
    for (java.io.File entry : entries) {
      String entryPath = path + "/" + entry.getName();
      if (entry.isDirectory()) {
        storeFolder(session, entry, directory.getId(), entryPath, knownFolders, knownFiles, applyActions);
        continue;
      }
      eu.dalderix.padeo.objects.server.File known = knownFiles.get(entryPath);
      eu.dalderix.padeo.objects.server.File file = new eu.dalderix.padeo.objects.server.File();
      file.setParent(directory.getId());
      file.setFileName(entry.getName());
      file.setSize(entry.length());
      try {
        // Longs.fromByteArray reads the first 8 bytes, big-endian, so the column holds the first
        // half of the 16-byte digest.
        file.setMd5(Longs.fromByteArray(com.google.common.io.Files.asByteSource(entry).hash(Hashing.md5()).asBytes()));
      } catch (IOException caught) {
        // Wrapped to pass through the transaction's Function, where it rolls the transaction back.
        throw new UncheckedIOException(caught);
      }
      file.setUuid(known == null ? UUID.randomUUID().toString() : known.getUuid());
      file.setAction(known == null ? MsiAction.NONE.getId() : known.getAction());
      // applyActions overrides a known action for every .Net assembly.
      if (applyActions && isDotNetAssembly(entry)) {
        file.setAction(MsiAction.DOT_NET_ASSEMBLY.getId());
      }
      session.save(file);
    }
    return directory;
  }

  private static boolean isDotNetAssembly(java.io.File file) {
    try (FileInputStream input = new FileInputStream(file)) {
      return DotNetAssemblyParser.isDotNetAssembly(input);
    } catch (IOException caught) {
      // Too short for a PE header: not an assembly
      return false;
    }
  }

  /**
   * Adds the folders and files of a stored tree by their path below its root, as storeFolder
   * names them; the lazy children and files are read in the open session.
   */
  private static void indexTree(Directory directory, String path, Map<String, String> folders,
      Map<String, eu.dalderix.padeo.objects.server.File> files) {
    folders.put(path, directory.getUuid());
    for (eu.dalderix.padeo.objects.server.File file : directory.getFiles()) {
      // A root holding bin/app.exe gives folder paths "" and "/bin" and file path "/bin/app.exe".
      files.put(path + "/" + file.getFileName(), file);
    }
    for (Directory child : directory.getChildren()) {
      indexTree(child, path + "/" + child.getName(), folders, files);
    }
  }

  private static void loadTree(Directory directory) {
    Hibernate.initialize(directory.getFiles());
    for (Directory child : directory.getChildren()) {
      loadTree(child);
    }
  }

  /**
   * @return the version of the product numbered just before this one, or null
   */
  private static Version previousVersion(Version version) {
    Version previous = null;
    for (Version v : version.getProduct().getVersions()) {
      // Keeps the last lower-numbered version in list order, which is the one just before only
      // when getVersions lists them by ascending number.
      if (v.getVersionNumber() < version.getVersionNumber()) {
        previous = v;
      }
    }
    return previous;
  }

  /**
   * @return the .wixpdb that light writes beside an installer
   */
  private static java.io.File getPdb(java.io.File installer) {
    // app.msi gives app.wixpdb; the installer's name must end in .msi.
    return new java.io.File(installer.getParentFile(), installer.getName().replaceFirst("\\.msi$", ".wixpdb"));
  }

  private static String escape(Object value) {
    return XmlEscapers.xmlAttributeEscaper().escape(value == null ? "" : value.toString());
  }

  private static String guid(String uuid) {
    // Locale.ROOT keeps upper-casing the same on any server locale; "3f2a-09" gives "{3F2A-09}",
    // null gives "{}".
    return "{" + (uuid == null ? "" : uuid.toUpperCase(Locale.ROOT)) + "}";
  }

  /**
   * @return a WiX identifier made of a prefix and a UUID without its dashes
   */
  private static String wixId(String prefix, String uuid) {
    // WiX identifiers may not hold dashes: "cmp" and "12ab-34cd" give "cmp12ab34cd".
    return prefix + uuid.replace("-", "");
  }

  private static void fillTemplate(java.io.File template, java.io.File target, Map<String, String> values) throws IOException {
    String text = FileUtils.readFileToString(template, StandardCharsets.UTF_8);
    for (Map.Entry<String, String> value : values.entrySet()) {
      // Plain text replacement of every occurrence; a placeholder without value stays as written,
      // and values go in as given, so they must be escaped already.
      text = text.replace(String.format(PLACEHOLDER, value.getKey()), value.getValue());
    }
    FileUtils.writeStringToFile(target, text, StandardCharsets.UTF_8);
  }

  /**
   * @return the values of the template placeholders for the version, XML-escaped
   */
  private static Map<String, String> getTemplateValues(Version version) {
    Product product = version.getProduct();
    Map<String, String> values = new HashMap<>();
    values.put("ProductCode", guid(version.getProductUUID()));
    values.put("ProductName", escape(product.getProductName()));
    values.put("Manufacturer", escape(product.getVendorName()));
    values.put("Version", version.getFullVersionNumber());
    values.put("VersionNumber", Integer.toString(version.getVersionNumber()));
    values.put("UpgradeCode", guid(product.getUpgradeUUID()));
    values.put("Comment", escape(version.getComment()));
    // The short number is read only when the list is set.
    values.put("WebclientVersion", version.getWebclientVersions() == null ? "" : escape(version.getShortWebclientVersionNumber()));
    values.put("WebclientVersions", escape(version.getWebclientVersions()));
    values.put("RegistryGuid", guid(version.getRegistryUUID()));
    values.put("DesktopGuid", guid(version.getDesktopUUID()));
    values.put("ProductDirGuid", guid(version.getProductDirUUID()));
    values.put("PermissionsGuid", guid(version.getPermissionsUUID()));
    StringBuilder icons = new StringBuilder();
    StringBuilder shortcuts = new StringBuilder();
    StringBuilder desktopShortcuts = new StringBuilder();
    for (StartupMode mode : version.getStartupModes()) {
      // A mode without shortcut gets neither a shortcut nor an icon.
      if (!mode.hasShortcut()) {
        continue;
      }
      String icon = "product.ico";
      if (mode.hasCustomIcon()) {
        icon = "mode" + mode.getStartupNumber() + ".ico";
        icons.append("    <Icon Id=\"").append(icon).append("\" SourceFile=\"")
            .append(escape(new java.io.File(version.getInputDirectory(), mode.getIcon()).getAbsolutePath())).append("\" />\n");
      }
      String base = mode.getProwcappURL() == null || mode.getProwcappURL().isEmpty() ? PadeoContext.get().getJSERoot() : mode.getProwcappURL();
      String url = base + (base.endsWith("/") ? "" : "/") + product.getVendorName() + "." + product.getProductName() + ".prowcapp?mode="
          + mode.getStartupNumber();
      boolean exe = ShortcutType.getShortcutType(mode.getShortcutType()) == ShortcutType.PROWCEXE;
      // prowc.exe takes "-prowcapp" then the quoted URL, prowcini.exe the quoted URL only; escape
      // turns the quotes into &quot; inside the attribute.
      String shortcut = "Name=\"" + escape(mode.getShortcutName()) + "\" Target=\"[WEBCLIENTDIR]bin\\" + (exe ? "prowc.exe" : "prowcini.exe")
          + "\" Arguments=\"" + escape((exe ? "-prowcapp \"" : "\"") + url + "\"") + "\" WorkingDirectory=\"INSTALLDIR\" Icon=\"" + icon + "\" />\n";
      shortcuts.append("        <Shortcut Id=\"Shortcut").append(mode.getStartupNumber()).append("\" ").append(shortcut);
      // The default mode also gets a desktop shortcut with the same attributes and its own Id.
      if (mode.isDefaultMode()) {
        desktopShortcuts.append("        <Shortcut Id=\"DesktopShortcut").append(mode.getStartupNumber()).append("\" ").append(shortcut);
      }
    }
    values.put("Icons", icons.toString());
    values.put("Shortcuts", shortcuts.toString());
    values.put("DesktopShortcuts", desktopShortcuts.toString());
    return values;
  }

  /**
   * The version's folders and files as WiX Directory and Component elements, the references to
   * their components, and the self-registering files that heat harvests instead.
   */
  private static final class WxsTree {
    private final StringBuilder directories = new StringBuilder();
    private final StringBuilder componentRefs = new StringBuilder();
    /** For each self-registering file: its path, its folder's Directory id and its ComponentGroup id. */
    private final List<String[]> selfRegistering = new ArrayList<>();

    /**
     * A per-user package keeps every component under the user's profile, so each one has a
     * registry key path and each folder is removed on uninstall.
     */
    private void add(Directory directory, String directoryId, java.io.File folder, boolean perUser, String registryKey) {
      String indent = "            ";
      // INSTALLDIR is left out. A per-user folder's component removes it on uninstall and has an
      // HKCU registry key path, as Windows Installer requires for components in a user profile.
      if (perUser && !"INSTALLDIR".equals(directoryId)) {
        String id = wixId("cmp", directory.getUuid());
        directories.append(indent).append("<Component Id=\"").append(id).append("\" Guid=\"").append(guid(directory.getUuid()))
            .append("\"><RemoveFolder Id=\"rm").append(id).append("\" On=\"uninstall\" /><RegistryValue Root=\"HKCU\" Key=\"")
            .append(registryKey).append("\" Name=\"").append(id).append("\" Type=\"integer\" Value=\"1\" KeyPath=\"yes\" /></Component>\n");
        componentRefs.append("      <ComponentRef Id=\"").append(id).append("\" />\n");
      }
      for (eu.dalderix.padeo.objects.server.File file : directory.getFiles()) {
        java.io.File source = new java.io.File(folder, file.getFileName());
        // Left out of the tree: heat harvests the file into a component group of that id,
        // referenced here.
        if (file.getAction() == MsiAction.SELF_REGISTER.getId()) {
          String group = wixId("cg", file.getUuid());
          selfRegistering.add(new String[] {source.getAbsolutePath(), directoryId, group});
          componentRefs.append("      <ComponentGroupRef Id=\"").append(group).append("\" />\n");
          continue;
        }
        String id = wixId("cmp", file.getUuid());
        String fileId = wixId("fil", file.getUuid());
        // INIFILE files are never overwritten; a .Net assembly names its own file as
        // AssemblyApplication; per user, the HKCU value is the key path instead of the file.
        directories.append(indent).append("<Component Id=\"").append(id).append("\" Guid=\"").append(guid(file.getUuid())).append('"')
            .append(file.getAction() == MsiAction.INIFILE.getId() ? " NeverOverwrite=\"yes\"" : "").append("><File Id=\"").append(fileId)
            .append("\" Name=\"").append(escape(file.getFileName())).append("\" Source=\"").append(escape(source.getAbsolutePath()))
            .append(file.getAction() == MsiAction.DOT_NET_ASSEMBLY.getId() ? "\" Assembly=\".net\" AssemblyApplication=\"" + fileId : "")
            .append(perUser ? "\" KeyPath=\"no\" /><RegistryValue Root=\"HKCU\" Key=\"" + registryKey + "\" Name=\"" + id
                + "\" Type=\"integer\" Value=\"1\" KeyPath=\"yes\" />" : "\" KeyPath=\"yes\" />")
            .append("</Component>\n");
        componentRefs.append("      <ComponentRef Id=\"").append(id).append("\" />\n");
      }
      for (Directory child : directory.getChildren()) {
        String childId = wixId("dir", child.getUuid());
        directories.append(indent).append("<Directory Id=\"").append(childId).append("\" Name=\"").append(escape(child.getName())).append("\">\n");
        add(child, childId, new java.io.File(folder, child.getName()), perUser, registryKey);
        directories.append(indent).append("</Directory>\n");
      }
    }
  }

  private static WxsTree getWxsTree(Version version, boolean perUser) {
    // Escaped once here, since it goes into the attributes as given.
    String registryKey = escape("Software\\" + version.getProduct().getVendorName() + "\\" + version.getProduct().getProductName() + "\\Components");
    // Read in a session, since the tree's children and files are read while building.
    return inTransaction(session -> {
      WxsTree tree = new WxsTree();
      Directory root = version.getRootDir() == null ? null : session.get(Directory.class, version.getRootDir());
      if (root != null) {
        tree.add(root, "INSTALLDIR", version.getInputDirectory(), perUser, registryKey);
      }
      return tree;
    });
  }

  /**
   * Builds one installer: heat for each self-registering file (reported once, with the main
   * package), then candle and light.
   */
  private static void generatePackage(Version version, java.io.File wxsTemplate, java.io.File wxs, java.io.File installer, boolean perUser,
      Map<String, String> values, PackageGenerationReport report) throws IOException {
    PadeoContext context = PadeoContext.get();
    java.io.File temp = version.getTempDirectory();
    WxsTree tree = getWxsTree(version, perUser);
    Map<String, String> packageValues = new HashMap<>(values);
    packageValues.put("Directories", tree.directories.toString());
    packageValues.put("ComponentRefs", tree.componentRefs.toString());
    fillTemplate(wxsTemplate, wxs, packageValues);

    // An -out ending in a separator is a folder: candle writes each source's object there under
    // the source's name, as objects names them.
    List<String> sources = new ArrayList<>(Arrays.asList("-out", temp.getAbsolutePath() + java.io.File.separator, wxs.getAbsolutePath()));
    List<String> objects = new ArrayList<>(Arrays.asList(new java.io.File(temp, wxs.getName().replaceFirst("\\.wxs$", ".wixobj")).getAbsolutePath()));
    List<String> variables = new ArrayList<>();
    for (String[] selfRegistering : tree.selfRegistering) {
      java.io.File fragment = new java.io.File(temp, selfRegistering[2] + ".wxs");
      // heat writes source paths as $(wix.SourceDir<id>), and light's -d gives that variable the
      // file's folder.
      String variable = "SourceDir" + selfRegistering[1];
      // Only the per-machine run calls heat and reports it; the per-user run reuses its fragments
      // from the same temp directory.
      if (!perUser) {
        OcxGenerationReport ocx = new OcxGenerationReport();
        ocx.setFileName(new java.io.File(selfRegistering[0]).getName());
        ocx.setHeatReport(new ArrayList<>());
        // -ag has the component GUIDs generated at build, and -dr places the components in the
        // file's folder.
        ocx.setHeatReturnCode(runTool(context.getHeatExe(), temp, ocx.getHeatReport(), "file", selfRegistering[0], "-ag", "-srd", "-dr",
            selfRegistering[1], "-cg", selfRegistering[2], "-var", "wix." + variable, "-out", fragment.getAbsolutePath()));
        report.getOcxReports().add(ocx);
      }
      sources.add(fragment.getAbsolutePath());
      objects.add(new java.io.File(temp, selfRegistering[2] + ".wixobj").getAbsolutePath());
      variables.add("-d" + variable + "=" + new java.io.File(selfRegistering[0]).getParent());
    }

    // -cultures:en-us picks the en-us strings of WixUIExtension.
    List<String> arguments = new ArrayList<>(Arrays.asList("-cultures:en-us", "-out", installer.getAbsolutePath()));
    arguments.addAll(variables);
    arguments.addAll(objects);
    compileAndLink(report, perUser, temp, concat(MSI_EXTENSIONS, sources), concat(MSI_EXTENSIONS, arguments), installer);
  }

  /**
   * Runs candle, then light when candle succeeded (else light reads NOT_RUN), and sets their
   * codes and lines and whether the output is present on the per-machine or per-user side of the
   * report.
   */
  private static void compileAndLink(PackageGenerationReport report, boolean perUser, java.io.File workDir, List<String> candleArguments,
      List<String> lightArguments, java.io.File output) {
    PadeoContext context = PadeoContext.get();
    List<String> candleReport = new ArrayList<>();
    int candle = runTool(context.getCandleExe(), workDir, candleReport, candleArguments);
    List<String> lightReport = new ArrayList<>();
    // After a failing candle, light reads NOT_RUN with no lines.
    int light = candle == 0 ? runTool(context.getLightExe(), workDir, lightReport, lightArguments) : NOT_RUN;
    if (perUser) {
      report.setPerUserCandleReturnCode(candle);
      report.setPerUserCandleReport(candleReport);
      report.setPerUserLightReturnCode(light);
      report.setPerUserLightReport(lightReport);
      // Read from disk: callers delete the former output first, so this tells what this run built.
      report.setPerUserPackagePresent(output.exists());
    } else {
      report.setCandleReturnCode(candle);
      report.setCandleReport(candleReport);
      report.setLightReturnCode(light);
      report.setLightReport(lightReport);
      report.setPackagePresent(output.exists());
    }
  }

  /**
   * Builds the version's patches from its previous version: for each package, candle and light
   * of the patch WXS, torch between the two versions' .wixpdb and pyro (torch's lines lead the
   * pyro report, and a failing torch gives its code there).
   */
  private static List<PatchGenerationReport> generatePatches(Version version, Version previous) throws IOException {
    Map<String, String> values = getTemplateValues(version);
    // Only the patch template uses PreviousVersion.
    values.put("PreviousVersion", previous.getFullVersionNumber());
    version.getTempDirectory().mkdirs();
    fillTemplate(version.getProduct().getPatchWxs(), version.getPatchWxs(), values);
    // Both patches compile the same patch.wxs, each to its own files in temp: patch.* and
    // patch.peruser.*.
    return Arrays.asList(generatePatch(version, previous.getInstaller(), version.getInstaller(), version.getPatch(), "patch"),
        generatePatch(version, previous.getPerUserInstaller(), version.getPerUserInstaller(), version.getPerUserPatch(), "patch.peruser"));
  }

  private static PatchGenerationReport generatePatch(Version version, java.io.File target, java.io.File updated, java.io.File patch, String name) {
    PadeoContext context = PadeoContext.get();
    java.io.File temp = version.getTempDirectory();
    String base = new java.io.File(temp, name).getAbsolutePath();
    // Deleted first so packagePresent tells whether this run built it.
    FileUtils.deleteQuietly(patch);
    PatchGenerationReport report = new PatchGenerationReport();
    report.setCandleReport(new ArrayList<>());
    report.setLightReport(new ArrayList<>());
    report.setPyroReport(new ArrayList<>());
    report.setLightReturnCode(NOT_RUN);
    report.setPyroReturnCode(NOT_RUN);
    report.setCandleReturnCode(runTool(context.getCandleExe(), temp, report.getCandleReport(), "-out", base + ".wixobj",
        version.getPatchWxs().getAbsolutePath()));
    if (report.getCandleReturnCode() == 0) {
      report.setLightReturnCode(runTool(context.getLightExe(), temp, report.getLightReport(), "-out", base + ".wixmsp", base + ".wixobj"));
    }
    if (report.getCandleReturnCode() == 0 && report.getLightReturnCode() == 0) {
      // torch compares the two versions' .wixpdb, so the previous version's must still be beside
      // its installer. Its lines and a failing code go into the pyro report, and pyro then does
      // not run.
      report.setPyroReturnCode(runTool(context.getTorchExe(), temp, report.getPyroReport(), "-p", "-xi", getPdb(target).getAbsolutePath(),
          getPdb(updated).getAbsolutePath(), "-out", base + ".wixmst"));
      if (report.getPyroReturnCode() == 0) {
        // -t binds the transform to the RTM baseline of the patch template.
        report.setPyroReturnCode(runTool(context.getPyroExe(), temp, report.getPyroReport(), base + ".wixmsp", "-out", patch.getAbsolutePath(),
            "-t", PATCH_BASELINE, base + ".wixmst"));
      }
    }
    report.setPackagePresent(patch.exists());
    return report;
  }

  /**
   * @return a report whose steps read as not run (NOT_RUN, no lines) until they run
   */
  private static PackageGenerationReport newPackageReport() {
    PackageGenerationReport report = new PackageGenerationReport();
    report.setCandleReport(new ArrayList<>());
    report.setLightReport(new ArrayList<>());
    report.setPerUserCandleReport(new ArrayList<>());
    report.setPerUserLightReport(new ArrayList<>());
    report.setCandleReturnCode(NOT_RUN);
    report.setLightReturnCode(NOT_RUN);
    report.setPerUserCandleReturnCode(NOT_RUN);
    report.setPerUserLightReturnCode(NOT_RUN);
    return report;
  }

  private static List<String> concat(String[] first, List<String> second) {
    List<String> all = new ArrayList<>(Arrays.asList(first));
    all.addAll(second);
    return all;
  }

  private static int runTool(java.io.File tool, java.io.File workDir, List<String> report, List<String> arguments) {
    return runTool(tool, workDir, report, arguments.toArray(new String[0]));
  }

  /**
   * Runs a WiX tool and adds its output lines to the report.
   *
   * @return its exit code, or NOT_RUN when it could not be started
   */
  private static int runTool(java.io.File tool, java.io.File workDir, List<String> report, String... arguments) {
    CommandLine command = new CommandLine(tool);
    for (String argument : arguments) {
      // false keeps commons-exec from adding its own quotes.
      command.addArgument(argument, false);
    }
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    DefaultExecutor executor = new DefaultExecutor();
    executor.setWorkingDirectory(workDir);
    // With no exit values set, every exit code returns as a result instead of throwing, so a
    // failing tool still gives its code and lines.
    executor.setExitValues(null);
    // Standard output and error go into the same buffer.
    executor.setStreamHandler(new PumpStreamHandler(output));
    int code;
    try {
      code = executor.execute(command);
    } catch (IOException caught) {
      LOGGER.error("Unable to run " + tool, caught);
      report.add(caught.getMessage());
      return NOT_RUN;
    }
    // Decoded with the platform charset; empty output gives one empty line.
    for (String line : output.toString().split("\\r?\\n")) {
      report.add(line);
    }
    LOGGER.info("{} {} : {}", tool.getName(), arguments, code);
    return code;
  }

  /**
   * Writes the source of one bundle: the product's theme, conditions and custom chain, the
   * .Net framework and Visual C++ runtime of the webclient version, the webclient installer (or
   * the client networking chain with the uploaded configuration as $(var.CfgFile)) and the
   * version's installer with the MSI properties.
   */
  private static void writeBundle(Version version, BundleParameters params, boolean perUser, java.io.File target)
      throws ParserConfigurationException, SAXException, IOException, TransformerException {
    Product product = version.getProduct();
    java.io.File webclientDir = PadeoContext.get().getWebclientDir();
    WebclientVersion webclient = params.getVersion();
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace-aware, so elements made here and imported from files keep the WiX namespace.
    factory.setNamespaceAware(true);
    Document document = factory.newDocumentBuilder().newDocument();
    Element wix = (Element) document.appendChild(document.createElementNS(WIX_NAMESPACE, "Wix"));
    // Declares the bal prefix on the root for the bal:WixStandardBootstrapperApplication element.
    wix.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:bal", BAL_NAMESPACE);
    Element bundle = addElement(wix, "Bundle", "Name", product.getProductName(), "Version", version.getFullVersionNumber(),
        "Manufacturer", product.getVendorName(), "UpgradeCode", guid(product.getBundleUUID()));
    Element application = addElement(bundle, "BootstrapperApplicationRef", "Id", "WixStandardBootstrapperApplication.HyperlinkLicense");
    Element options = (Element) application.appendChild(document.createElementNS(BAL_NAMESPACE, "bal:WixStandardBootstrapperApplication"));
    options.setAttribute("LicenseUrl", "");
    options.setAttribute("ThemeFile", "HyperlinkTheme.xml");
    if (new java.io.File(version.getBundleDirectory(), "HyperlinkTheme.wxl").exists()) {
      options.setAttribute("LocalizationFile", "HyperlinkTheme.wxl");
    }
    importChildren(perUser ? product.getCustomBundleConditionsPerUser() : product.getCustomBundleConditions(), bundle, factory);
    // The chain installs in order: .Net, runtime, webclient, custom chain, then the application.
    Element chain = addElement(bundle, "Chain");
    if (params.isDotNet()) {
      // 10.2B takes dotnetfx30.exe, every other version dotnetfx40.exe.
      addElement(chain, "ExePackage", "Id", "DotNetFramework", "SourceFile",
          new java.io.File(webclientDir, webclient == WebclientVersion.V10_2B ? "dotnetfx30.exe" : "dotnetfx40.exe").getAbsolutePath(),
          "PerMachine", "yes", "Permanent", "yes", "InstallCommand", "/q /norestart");
    }
    if (params.isMsvc()) {
      // 10.2B takes the 2005 runtime, 11.7 the 2015 one, every other version the 2010 one.
      String runtime = webclient == WebclientVersion.V10_2B ? "vcredist_x86_2005.exe" : webclient == WebclientVersion.V11_7 ? "vcredist_x86_2015.exe"
          : "vcredist_x86_2010.exe";
      addElement(chain, "ExePackage", "Id", "VisualCRuntime", "SourceFile", new java.io.File(webclientDir, runtime).getAbsolutePath(),
          "PerMachine", "yes", "Permanent", "yes", "InstallCommand", "/q /norestart");
    }
    if (params.useExternalInstallers()) {
      if (params.isCn()) {
        importChildren(new java.io.File(webclientDir, webclient.getClientNetworkingXML()), chain, factory);
      } else {
        addElement(chain, "MsiPackage", "Id", "WebClient", "SourceFile",
            new java.io.File(webclientDir, "PSC-" + webclient.getValue() + (perUser ? "-peruser.msi" : ".msi")).getAbsolutePath());
      }
    }
    importChildren(perUser ? product.getCustomBundleChainPerUser() : product.getCustomBundleChain(), chain, factory);
    Element msi = addElement(chain, "MsiPackage", "Id", "Application", "SourceFile",
        (perUser ? version.getPerUserInstaller() : version.getInstaller()).getAbsolutePath());
    // Sorted by name so the output is the same on every run.
    for (Map.Entry<String, String> property : new TreeMap<>(params.getProperties()).entrySet()) {
      addElement(msi, "MsiProperty", "Name", property.getKey(), "Value", property.getValue());
    }
    getSerializer().transform(new DOMSource(document), new StreamResult(target));
  }

  private static Element addElement(Element parent, String name, String... attributes) {
    Element element = (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(WIX_NAMESPACE, name));
    for (int i = 0; i < attributes.length; i += 2) {
      // Attributes get no namespace; an odd count throws.
      element.setAttribute(attributes[i], attributes[i + 1]);
    }
    return element;
  }

  /**
   * Adds the elements under the root of an XML file (a product's custom chain or conditions, a
   * client networking chain), when the file exists.
   */
  private static void importChildren(java.io.File file, Element parent, DocumentBuilderFactory factory)
      throws ParserConfigurationException, SAXException, IOException {
    if (!file.exists()) {
      return;
    }
    NodeList children = factory.newDocumentBuilder().parse(file).getDocumentElement().getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      // Only elements are taken; text and comments between them are skipped.
      if (children.item(i) instanceof Element) {
        // Nodes of another document must be imported before they are appended; true copies them
        // deeply.
        parent.appendChild(parent.getOwnerDocument().importNode(children.item(i), true));
      }
    }
  }
}
