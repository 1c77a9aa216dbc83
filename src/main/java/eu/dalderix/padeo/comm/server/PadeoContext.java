/*
 * Lazily created singleton that holds the server's configuration: the JSE root, analytics setting,
 * database alias, port and directory, the work, WiX and webclient directories, and the parameter
 * factory the servlets use. Every setter logs the value it stores. The WiX tool getters build
 * paths against the WiX directory, and the template getters build paths against the work
 * directory, so those directories must be set before the paths are used. get is synchronized, but
 * the setters and getters are not.
 */
package eu.dalderix.padeo.comm.server;

import eu.dalderix.padeo.objects.client.ResourceType;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cette classe contient différents objets servant à la 'gestion' de l'application
 */
public final class PadeoContext {

  private static final Logger LOGGER = LoggerFactory.getLogger(PadeoContext.class);
  /**
   * This stays null until the first call to get creates it.
   */
  private static PadeoContext instance;
  private String jseRoot;
  private String analytics;
  private String dbAlias;
  private Integer dbPort = null;
  private File workDir;
  private File wixDir;
  private File webclientDir;
  private File dbDir;
  /**
   * This stays null until setServletParametersFactory runs, so getParametersFactory returns null
   * before then.
   */
  private ServletParametersFactory factory;

  private PadeoContext() {
  }

  /**
   * Because the method is synchronized, two threads calling it for the first time still share one
   * instance.
   */
  public static synchronized PadeoContext get() {
    if (instance == null) {
      instance = new PadeoContext();
    }
    return instance;
  }

  @SuppressWarnings("unchecked")
  public void setServletParametersFactory(String className) {
    // A null class name selects the default ServletParametersFactory.
    if (className == null) {
      LOGGER.info("Using default ParserFactory");
      this.factory = new ServletParametersFactory();
    } else {
      LOGGER.info("Using {} ParserFactory", className);
      try {
        // The cast is unchecked, so a class of another type fails with ClassCastException at the
        // assignment below instead of IllegalArgumentException. An exception thrown by the
        // constructor also propagates as it is.
        Class<ServletParametersFactory> clazz = (Class<ServletParametersFactory>) Class.forName(className);
        // The class needs an accessible no-argument constructor; otherwise one of the catches
        // below reports the name as invalid.
        this.factory = clazz.newInstance();
      } catch (ClassNotFoundException caught) {
        throw new IllegalArgumentException("Invalid class name : " + className, caught);
      } catch (IllegalAccessException caught) {
        throw new IllegalArgumentException("Invalid class name : " + className, caught);
      } catch (InstantiationException caught) {
        throw new IllegalArgumentException("Invalid class name : " + className, caught);
      }
    }
  }

  public void setAnalytics(String analytics) {
    LOGGER.info("Analytics : \"{}\"", analytics);
    this.analytics = analytics;
  }

  /**
   * This normalizes the value so it ends in exactly one slash; a null value throws
   * NullPointerException.
   */
  public void setJSERoot(String jseRoot) {
    if (jseRoot.endsWith("/") == false) {
      jseRoot += "/";
    }
    while (jseRoot.endsWith("//")) {
      jseRoot = jseRoot.substring(0, jseRoot.length() - 1);
    }
    LOGGER.info("JSERoot : \"{}\"", jseRoot);
    this.jseRoot = jseRoot;
  }

  /**
   * @param workDir
   *          the workDir to set
   */
  public void setWorkDir(File workDir) {
    LOGGER.info("WorkDir : \"{}\"", workDir);
    this.workDir = workDir;
  }

  /**
   * @param wixDir
   *          the wix dir to set
   */
  public void setWixDir(File wixDir) {
    LOGGER.info("WixDir : \"{}\"", wixDir);
    this.wixDir = wixDir;
  }

  /**
   * @param dbDir
   *          the dbDir to set
   */
  public void setDbDir(File dbDir) {
    LOGGER.info("DbDir : \"{}\"", dbDir);
    this.dbDir = dbDir;
  }

  /**
   * @param webclientDir
   *          the dir containing WebClient to set
   */
  public void setWebclientDir(File webclientDir) {
    LOGGER.info("Webclient dir : \"{}\"", webclientDir);
    this.webclientDir = webclientDir;
  }

  /**
   * @return the dbAlias
   */
  public String getDbAlias() {
    return dbAlias;
  }

  /**
   * @param dbAlias
   *          the dbAlias to set
   */
  public void setDbAlias(String dbAlias) {
    LOGGER.info("Database alias : \"{}\"", dbAlias);
    this.dbAlias = dbAlias;
  }

  /**
   * @return the dbPort
   */
  public Integer getDbPort() {
    return dbPort;
  }

  /**
   * @param dbPort
   *          the dbPort to set
   */
  public void setDbPort(Integer dbPort) {
    LOGGER.info("Database port : \"{}\"", dbPort);
    this.dbPort = dbPort;
  }

  /**
   * @return the JSE root, ending with a single '/'
   */
  public String getJSERoot() {
    return jseRoot;
  }

  /**
   * @return the work dir
   */
  public File getWorkDir() {
    return this.workDir;
  }

  /**
   * @return the parser factory
   */
  public ServletParametersFactory getParametersFactory() {
    return this.factory;
  }

  /**
   * @return the dbDir
   */
  public File getDbDir() {
    return this.dbDir;
  }

  /**
   * @return the wix root dir
   */
  public File getWixRoot() {
    return this.wixDir;
  }

  /**
   * @return the dir containing WebClient
   */
  public File getWebclientDir() {
    return webclientDir;
  }

  /*
   * This section is dedicated to ease the use of WiX binaries
   */
  public File getCandleExe() {
    // If the WiX directory was never set, the parent is null and java.io.File treats the result as
    // the relative path candle.exe; the other tool getters behave the same way.
    return new File(getWixRoot(), "candle.exe");
  }

  public File getLightExe() {
    return new File(getWixRoot(), "light.exe");
  }

  public File getHeatExe() {
    return new File(getWixRoot(), "heat.exe");
  }

  public File getTorchExe() {
    return new File(getWixRoot(), "torch.exe");
  }

  public File getPyroExe() {
    return new File(getWixRoot(), "pyro.exe");
  }

  /**
   * This section about templates
   * 
   * @return the template
   */
  public File getWxsTemplate() {
    // A null work directory likewise gives a bare relative file name here and in the other
    // template getters.
    return new File(this.workDir, "webclient.template.wxs");
  }

  public File getPerUserWxsTemplate() {
    return new File(this.workDir, "webclient.peruser.template.wxs");
  }

  public File getPatchTemplate() {
    return new File(this.workDir, "patch.template.wxs");
  }

  public File getBannerTemplate() {
    return new File(this.workDir, "banner.template.bmp");
  }

  public File getLogoTemplate() {
    return new File(this.workDir, "logo.template.bmp");
  }

  public File getIconTemplate() {
    return new File(this.workDir, "product.template.ico");
  }

  public File getBundleThemeTemplate() {
    return new File(this.workDir, "HyperlinkTheme.template.xml");
  }

  /**
   * Each ResourceType with a case maps to the getter above that has the same template. Any other
   * value returns null, and a null type throws NullPointerException when the switch evaluates it.
   */
  public File getTemplate(ResourceType type) {
    File ret = null;
    switch (type) {
    case MAINWXS:
      ret = getWxsTemplate();
      break;
    case USERWXS:
      ret = getPerUserWxsTemplate();
      break;
    case PATCHWXS:
      ret = getPatchTemplate();
      break;
    case BUNDLE_THEME:
      ret = getBundleThemeTemplate();
      break;
    case BANNER:
      ret = getBannerTemplate();
      break;
    case LOGO:
      ret = getLogoTemplate();
      break;
    case ICON:
      ret = getIconTemplate();
      break;
    default:
      break;
    }
    return ret;
  }

  /**
   * @return true if analytics is enabled
   */
  public boolean isAnalyticsEnabled() {
    // Any non-null value passed to setAnalytics enables analytics, and setting it to null disables
    // it again.
    return this.analytics != null;
  }

  public String getAnalytics() {
    return analytics;
  }

}
