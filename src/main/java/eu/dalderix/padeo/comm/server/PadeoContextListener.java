/*
 * Runs once when the servlet context starts. It finds a configuration object in JNDI and reads its
 * getters by reflection, storing the values in the PadeoContext singleton. It then copies bundled
 * web, template and WiX resources into the configured directories and runs reg.exe to check the
 * installed .Net Framework versions. Finally it can seed and start an embedded HSQLDB server. Any
 * failure aborts startup with IllegalStateException. When the context is destroyed, the server is
 * stopped if embeddedDB is true, and the optional Hibernate connection URL stays in a static
 * Properties for other code to read.
 */
package eu.dalderix.padeo.comm.server;

import eu.dalderix.padeo.util.HibernateUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteResultHandler;
import org.apache.commons.exec.PumpStreamHandler;
import org.hsqldb.Server;
import org.hsqldb.server.ServerConstants;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lifecycle listener for servlet context. It copies the bundled resources to the configured
 * directories, checks the .Net Framework version and starts the embedded database if needed.
 */
public class PadeoContextListener implements ServletContextListener {
  private static final Logger LOGGER             = LoggerFactory.getLogger(PadeoContextListener.class);
  private static final String UNABLE_TO_LOAD     = "Unable to load PDO";
  /**
   * Static, so every listener instance and every caller of getAdditionalHibernateProperties share
   * it; it stays empty unless contextInitialized finds a non-blank hibernate connection value.
   */
  private static Properties   hibernateProperties = new Properties();

  /**
   * Decides whether contextDestroyed stops the database; it starts as true and is replaced by the
   * JNDI getStartEmbeddedDb value only after the .Net check passes.
   */
  private boolean             embeddedDB         = true;
  /**
   * Assigned only in startEmbeddedDatabase; stopEmbeddedDatabase polls its state, so stopping
   * relies on a prior start.
   */
  private Server              server;

  /**
   * Shuts the database with an SQL SHUTDOWN through a stateless session, then closes the Hibernate
   * session factory, then polls the server once a second until it reports its shutdown state. The
   * wait has no timeout, so it blocks until the server reaches that state; an interrupt during the
   * wait is kept for the caller once it ends.
   */
  protected void stopEmbeddedDatabase() {
    LOGGER.info("Stopping database...");
    // SHUTDOWN must be sent before the session factory is closed below, since closing the factory
    // first would leave no session to get this connection from.
    Connection connection = HibernateUtil.getSessionFactory().openStatelessSession().connection();
    try (Statement stmt = connection.createStatement();) {
      stmt.execute("SHUTDOWN");
    } catch (SQLException caught) {
      LOGGER.error("Error while stopping database", caught);
    }
    HibernateUtil.getSessionFactory().close();
    int state = server.getState();
    boolean interrupted = false;
    while (state != ServerConstants.SERVER_STATE_SHUTDOWN) {
      LOGGER.info("Database status : {} - {}", server.getState(), server.getStateDescriptor());
      LOGGER.info("Attente d'arrêt de la base...");
      try {
        Thread.sleep(1000);
      } catch (InterruptedException caught) {
        interrupted = true;
      }
      state = server.getState();
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Builds a new HSQLDB Server from the values contextInitialized stored in PadeoContext, so dbDir
   * and dbAlias must be set first. Database 0 is the file database "padeo" inside dbDir, and it is
   * published under the alias; for example dbDir /var/db and alias padeo give
   * "database.0=/var/db/padeo" and "dbname.0=padeo". The port is set only when one was configured;
   * otherwise the server's default port applies.
   */
  protected void startEmbeddedDatabase() {
    LOGGER.info("Démarrage de la base de données...");
    server = new Server();
    // Passing null turns off the server's own message logging; its state is logged through LOGGER
    // instead.
    server.setLogWriter(null);
    server.putPropertiesFromString("database.0=" + PadeoContext.get().getDbDir().getAbsolutePath() + "/padeo");
    server.putPropertiesFromString("dbname.0=" + PadeoContext.get().getDbAlias());
    if (PadeoContext.get().getDbPort() != null) {
      server.putPropertiesFromString("port=" + PadeoContext.get().getDbPort());
    }

    server.start();
    LOGGER.info("Etat de la base de données : {} - {}", server.getState(), server.getStateDescriptor());
  }

  @Override
  public void contextDestroyed(ServletContextEvent event) {
    if (embeddedDB) {
      stopEmbeddedDatabase();
    }
  }

  @Override
  public void contextInitialized(ServletContextEvent event) {
    // getRealPath returns null when the application is not expanded on disk, as when it is served
    // from a WAR; usingWar records that, and realPath otherwise locates the default WiX directory.
    String realPath = event.getServletContext().getRealPath("/index.css");
    final boolean usingWar = realPath == null;

    try {
      Context ic = new InitialContext();
      // May return null when neither of the two JNDI names resolves; see getJNDIContext.
      Object jndiContext = getJNDIContext(ic, event.getServletContext().getContextPath());
      if (jndiContext == null) {
        LOGGER.error("Error while loading JNDI context");
        throw new IllegalStateException(UNABLE_TO_LOAD);
      }

      // The JNDI object's class is not known at compile time, so all getters are resolved by name
      // before any is called; a missing getter raises NoSuchMethodException, which is caught and
      // rethrown as "Unable to load PDO".
      Method getJseRootMethod = jndiContext.getClass().getMethod("getJseRoot");
      Method getWorkDirMethod = jndiContext.getClass().getMethod("getWorkDir");
      Method getStartEmbeddedDbMethod = jndiContext.getClass().getMethod("getStartEmbeddedDb");
      Method getHibernateConnectionMethod = jndiContext.getClass().getMethod("getHibernateConnection");
      Method getDbAliasMethod = jndiContext.getClass().getMethod("getDbAlias");
      Method getDbPortMethod = jndiContext.getClass().getMethod("getDbPort");
      Method getWixDirMethod = jndiContext.getClass().getMethod("getWixDir");
      Method getAnalyticsMethod = jndiContext.getClass().getMethod("getAnalytics");
      Method getDbDirMethod = jndiContext.getClass().getMethod("getDbDir");
      Method getUriParserFactoryMethod = jndiContext.getClass().getMethod("getUriParserFactory");
      Method getWebclientDirMethod = jndiContext.getClass().getMethod("getWebclientDir");

      // Each result is cast to the type expected here; a getter returning another type throws
      // ClassCastException, which the catch blocks below do not cover.
      String jseRoot = (String) getJseRootMethod.invoke(jndiContext);
      if (jseRoot == null) {
        throw new IllegalStateException("Unable to load Padeo - No jseRoot attribute defined");
      }
      PadeoContext.get().setJSERoot(jseRoot);

      String workDir = (String) getWorkDirMethod.invoke(jndiContext);
      // isDirectoryValid also rejects null, so an absent workDir and an unusable one give the same
      // error.
      if (!isDirectoryValid(workDir)) { throw new IllegalStateException("Unable to load Padeo - No or invalid workDir attribute defined"); }
      PadeoContext.get().setWorkDir(new File(workDir));

      String factoryClass = (String) getUriParserFactoryMethod.invoke(jndiContext);
      PadeoContext.get().setServletParametersFactory(factoryClass);

      // WiX directory
      boolean copyWix = false;
      String wixDir = null;
      wixDir = (String) getWixDirMethod.invoke(jndiContext);
      // Without a configured wixDir, the WiX files are used in place from WEB-INF/wix3 of the
      // expanded application and nothing is copied; a WAR has no such directory on disk, hence the
      // error. With a configured wixDir, copyWix makes the bundled files get copied there further
      // down.
      if (wixDir == null) {
        if (usingWar) {
          throw new IllegalStateException("Unable to load Padeo - No wixDir attribute defined and using WAR");
        }
        // For example, a realPath of /opt/app/index.css gives /opt/app/WEB-INF/wix3.
        PadeoContext.get().setWixDir(new File(new File(realPath).getParentFile(), "WEB-INF/wix3"));
      } else {
        if (!isDirectoryValid(wixDir)) { throw new IllegalStateException("Unable to load Padeo - No or invalid wixDir attribute defined"); }
        copyWix = true;
        PadeoContext.get().setWixDir(new File(wixDir));
      }

      // Resources
      String webclientDir = (String) getWebclientDirMethod.invoke(jndiContext);
      if (!isDirectoryValid(webclientDir)) { throw new IllegalStateException("Unable to load Padeo - No or invalid webclientDir attribute defined"); }
      PadeoContext.get().setWebclientDir(new File(webclientDir));

      // Analytics
      PadeoContext.get().setAnalytics((String) getAnalyticsMethod.invoke(jndiContext));

      // Each entry is written directly under webclientDir using only its last path segment,
      // overwriting any existing file; /WEB-INF/webclient/app.js becomes <webclientDir>/app.js.
      for (String resource : event.getServletContext().getResourcePaths("/WEB-INF/webclient")) {
        File outputFile = new File(webclientDir, resource.substring(resource.lastIndexOf('/') + 1));
        copyStream(event.getServletContext().getResourceAsStream(resource), new FileOutputStream(outputFile));
      }

      for (String resource : event.getServletContext().getResourcePaths("/WEB-INF/workdir")) {
        // Only names with ".template." between other characters are copied: main.template.wxs
        // matches, main.wxs does not.
        if (resource.matches(".+\\.template\\..+")) {
          File outputFile = new File(workDir, resource.substring(resource.lastIndexOf('/') + 1));
          // Icons and bitmaps are copied only when missing, so an existing copy in workDir is
          // kept; every other template is overwritten on each start.
          if (resource.endsWith(".ico") || resource.endsWith(".bmp")) {
            // Those files are not replaced when already present
            if (!outputFile.exists()) {
              copyStream(event.getServletContext().getResourceAsStream(resource), new FileOutputStream(outputFile));
            }
          } else {
            copyStream(event.getServletContext().getResourceAsStream(resource), new FileOutputStream(outputFile));
          }
        }
      }

      if (copyWix) {
        // The x86 folder must exist before the second loop writes into it; mkdir's result is
        // ignored, so an existing folder is fine.
        new File(wixDir, "x86").mkdir();
        for (String resource : event.getServletContext().getResourcePaths("/WEB-INF/wix3")) {
          // Entries ending in '/' are subdirectories such as x86/, whose files the next loop
          // copies.
          if (resource.charAt(resource.length() - 1) != '/') {
            copyStream(event.getServletContext().getResourceAsStream(resource), new FileOutputStream(new File(wixDir, resource.substring(resource.lastIndexOf('/') + 1))));
          }
        }
        for (String resource : event.getServletContext().getResourcePaths("/WEB-INF/wix3/x86")) {
          copyStream(event.getServletContext().getResourceAsStream(resource), new FileOutputStream(new File(wixDir, "x86/" + resource.substring(resource.lastIndexOf('/') + 1))));
        }
      }

      // Check .Net Framework version
      PipedOutputStream output = new PipedOutputStream();
      // Errors go apart: a pump closes the pipe when its stream ends, so a shared pipe could be
      // closed by the error pump before the output is written.
      final PumpStreamHandler streamHandler = new PumpStreamHandler(output, System.err);

      // The pipe carries reg.exe's standard output to CheckDotNetOutHandler on its own thread. The
      // reader runs on a separate thread because a pipe read and written by one thread can block
      // forever once its buffer fills. It is started before execute so the output is drained while
      // the process writes.
      BufferedReader reader = new BufferedReader(new InputStreamReader(new PipedInputStream(output)));
      final CheckDotNetOutHandler outHandler = new CheckDotNetOutHandler(reader);
      Thread regThread = new Thread(outHandler);
      regThread.start();

      CommandLine commandLine = new CommandLine("reg.exe");
      commandLine.addArgument("query");
      commandLine.addArgument("HKLM\\Software\\Microsoft\\NET Framework Setup\\NDP");
      commandLine.addArgument("/s");
      commandLine.addArgument("/v");
      commandLine.addArgument("version");

      DefaultExecutor executor = new DefaultExecutor();
      // Only exit code 0 counts as success; any other exit reaches onProcessFailed.
      executor.setExitValue(0);
      executor.setStreamHandler(streamHandler);
      // With a result handler, execute returns without waiting for reg.exe; the outcome reaches
      // outHandler through these callbacks.
      executor.execute(commandLine, new ExecuteResultHandler() {
        @Override
        public void onProcessFailed(ExecuteException e) {
          // The recorded failure is checked after regThread has been joined.
          outHandler.setFailure(e);
        }

        @Override
        public void onProcessComplete(int exitValue) {
          // Nothing to do
        }
      });

      try {
        // The handler's failure flag and versions are read only after its thread has ended.
        regThread.join();
        if (outHandler.isFailure()) {
          throw new IllegalStateException("Failed to load .Net Framework versions", outHandler.getException());
        }
        LOGGER.info("Version .Net Framework : " + outHandler.getHighestVersion());
        if (!outHandler.hasValidVersion()) { throw new IllegalStateException(
            "Unable to load Padeo - .Net framework version is " + outHandler.getHighestVersion() + " while minimum version is 3.5"); }
      } catch (InterruptedException caught) {
        LOGGER.error("Unable to load Padeo");
        Thread.currentThread().interrupt();
        throw new IllegalStateException(UNABLE_TO_LOAD, caught);
      }

      // Embedded database
      embeddedDB = (Boolean) getStartEmbeddedDbMethod.invoke(jndiContext);
      LOGGER.info("Utilisation base de données intégrée : " + embeddedDB);
      if (embeddedDB) {
        File dbDir = null;
        String sDbDir = (String) getDbDirMethod.invoke(jndiContext);
        if (sDbDir != null) {
          dbDir = new File(sDbDir);
        } else {
          // Falls back to the container's temporary directory, which the servlet specification
          // exposes as a File under this attribute.
          dbDir = (File) event.getServletContext().getAttribute("javax.servlet.context.tempdir");
        }
        // The directory is stored before it is validated, so PadeoContext may hold null or an
        // unusable directory when startup then fails.
        PadeoContext.get().setDbDir(dbDir);
        if (dbDir == null) {
          LOGGER.error("No database directory");
          throw new IllegalStateException(UNABLE_TO_LOAD);
        }
        if (!dbDir.exists() || !dbDir.canWrite()) {
          LOGGER.error("Invalid database directory : {}", dbDir.getAbsolutePath());
          throw new IllegalStateException(UNABLE_TO_LOAD);
        }
        // padeo.script is the file in which HSQLDB keeps the "padeo" database set in
        // startEmbeddedDatabase. If it is missing, the bundled script and the version and template
        // files seed a new database; an existing database is left untouched.
        File script = new File(dbDir, "padeo.script");
        if (!script.exists()) {
          LOGGER.info("Base non présente - Création d'une nouvelle base");
          copyStream(event.getServletContext().getResourceAsStream("/WEB-INF/db/padeo.script"), new FileOutputStream(script));
          copyStream(event.getServletContext().getResourceAsStream("/WEB-INF/db/dbversion"), new FileOutputStream(new File(dbDir, "dbversion")));
          copyStream(event.getServletContext().getResourceAsStream("/WEB-INF/db/customdbversion"), new FileOutputStream(new File(dbDir, "customdbversion")));
          copyStream(event.getServletContext().getResourceAsStream("/WEB-INF/db/template"), new FileOutputStream(new File(dbDir, "template")));
        }
        String dbAlias = (String) getDbAliasMethod.invoke(jndiContext);
        if (dbAlias == null) {
          dbAlias = "padeo";
        }
        PadeoContext.get().setDbAlias(dbAlias);
        Integer dbPort = (Integer) getDbPortMethod.invoke(jndiContext);
        if (dbPort != null) {
          PadeoContext.get().setDbPort(dbPort);
        } else {
          LOGGER.info("Port par défaut");
        }
        startEmbeddedDatabase();
      }

      // Only a non-null value that is not blank after trimming is stored; for example "  " or null
      // leaves hibernateProperties unchanged.
      if (getHibernateConnectionMethod.invoke(jndiContext) != null && ((String) getHibernateConnectionMethod.invoke(jndiContext)).trim().length() > 0) {
        LOGGER.info("Propriété hibernate.connection.url : " + getHibernateConnectionMethod.invoke(jndiContext));
        hibernateProperties.put("hibernate.connection.url", getHibernateConnectionMethod.invoke(jndiContext));
      }

    } catch (NamingException caught) {
      // Each checked failure is logged and rethrown as IllegalStateException, so the container
      // treats context initialization as failed.
      LOGGER.error("Error while loading JNDI context", caught);
      throw new IllegalStateException(UNABLE_TO_LOAD, caught);
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException caught) {
      LOGGER.error("Error while reading JNDI context", caught);
      throw new IllegalStateException(UNABLE_TO_LOAD, caught);
    } catch (IOException caught) {
      LOGGER.error("Error while copying resources", caught);
      throw new IllegalStateException(UNABLE_TO_LOAD, caught);
    }
  }

  /**
   * Returns the shared static instance itself, not a copy, so changes made by callers or a later
   * initialization are seen by all.
   */
  public static Properties getAdditionalHibernateProperties() {
    return hibernateProperties;
  }

  /**
   * Looks up java:comp/env/padeo/context first. If that throws or yields null, it tries
   * java:comp/env/padeo-<name>/context, where name is the context path with every '/' removed, or
   * ROOT for a null, empty or "/" path; for example "/apps/padeo" gives padeo-appspadeo. Returns
   * null when both lookups fail.
   */
  private Object getJNDIContext(Context context, String contextPath) {
    Object jndiContext = null;
    try {
      // Try without context path
      jndiContext = context.lookup("java:comp/env/padeo/context");
    } catch (NamingException caught) {
      // Next strategy will be used
    }

    if (jndiContext == null) {
      String contextName = "";
      if (contextPath != null && !"/".equals(contextPath) && !"".equals(contextPath)) {
        contextName = contextPath.replace("/", "");
      } else {
        contextName = "ROOT";
      }

      try {
        // Try with padeo-<context path>
        jndiContext = context.lookup("java:comp/env/padeo-" + contextName + "/context");
      } catch (NamingException caught) {
        // No context found, null is returned
      }
    }
    return jndiContext;
  }

  /**
   * Both streams are closed, whether copying succeeds or fails. A null input stream, such as a
   * missing resource, throws NullPointerException.
   */
  private static final void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[4096];
    int len;
    try (in; out) {
      // read returns -1 only at end of stream; a read of 0 bytes writes nothing and loops again.
      while ((len = in.read(buffer)) >= 0) {
        out.write(buffer, 0, len);
      }
    }
  }

  /**
   * True only for a non-null path that exists and is readable, writable and executable by this
   * process.
   */
  private static final boolean isDirectoryValid(String dir) {
    if (dir == null) { return false; }
    File f = new File(dir);
    return f.exists() && f.canRead() && f.canWrite() && f.canExecute();
  }
}
