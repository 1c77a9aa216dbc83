package eu.dalderix.padeo.server;

import com.google.common.hash.Hashing;
import com.google.common.io.CharStreams;
import com.google.common.io.Files;
import com.google.gwt.user.server.Base64Utils;

import eu.dalderix.padeo.comm.server.PadeoContext;
import eu.dalderix.padeo.comm.server.PadeoUtils;
import eu.dalderix.padeo.objects.server.Product;
import eu.dalderix.padeo.util.HibernateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.hibernate.StatelessSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs at web application start and applies update&lt;N&gt;.sql scripts from the classpath one
 * after another, where N is the version read from DBVERSION, until no script exists for the
 * current version.
 */
public class DbUpdate implements ServletContextListener {

  private static final Logger LOGGER = LoggerFactory.getLogger(HibernateUtil.class);

  @Override
  public void contextDestroyed(ServletContextEvent event) {
  }

  @Override
  public void contextInitialized(ServletContextEvent event) {
    LOGGER.info("Entering contextInitialized");
    StatelessSession session = HibernateUtil.getSessionFactory().openStatelessSession();
    Connection connx = session.connection();
    int dbVersion = getDbVersion();
    LOGGER.info("Database version number : {}", dbVersion);
    boolean error = false;
    boolean end = false;
    // Each script must raise the DBVERSION value itself; if it does not, the next pass loads the
    // same script again.
    while (!error && !end) {
      try {
        connx.setAutoCommit(false);
        try (Statement stmt = connx.createStatement();
            InputStream stream = DbUpdate.class.getResourceAsStream("update" + dbVersion + ".sql")) {
          // A missing script for the current version is the normal end of the upgrade chain.
          if (stream == null) {
            end = true;
            LOGGER.info("No database upgrade");
            break;
          }
          for (String line : CharStreams.readLines(new InputStreamReader(stream))) {
            // Lines of two characters or fewer and lines starting with "--" are ignored, so every
            // other line must be one complete statement.
            if (line.length() > 2 && !"--".equals(line.substring(0, 2))) {
              LOGGER.info("Executing SQL statement : {}", line);
              // execute returns true when the statement yields a result set, so that result is
              // counted as a failure here and leads to a rollback.
              error |= stmt.execute(line);
              LOGGER.info(error ? "Failure" : "Success");
            }
          }
          if (error) {
            connx.rollback();
            // A failed script ends the upgrade before any special processing.
            break;
          } else {
            connx.commit();
          }
          // Special processing for some versions
          if (dbVersion == 7) update7(connx);
          if (dbVersion == 14) update14(connx);
          if (dbVersion == 19) update19(connx);
          if (dbVersion == 22) update22(connx);
          if (dbVersion == 28) update28(connx);
          // Update version number
          dbVersion = getDbVersion();
          LOGGER.info("Database new version number : {}", dbVersion);
        }
      } catch (SQLException sqle) {
        LOGGER.error("SQLException while processing upgrade file", sqle);
        error = true;
      } catch (IOException caught) {
        LOGGER.error("SQLException while processing upgrade file", caught);
        error = true;
      }
    }
    try {
      // A statement that threw leaves its script's changes uncommitted: they are undone before
      // the session gives its connection back, which would commit them.
      connx.rollback();
    } catch (SQLException sqle) {
      LOGGER.error("SQLException while rolling back upgrade file", sqle);
    }
    session.close();
    if (error) {
      // Throwing here makes startup fail rather than run on a partly upgraded schema.
      throw new IllegalStateException("Error during DB upgrade, stopping PDO instance");
    }
  }

  /**
   * Returns the first column of the first row of DBVERSION, or 0 when the table is empty or the
   * query fails.
   */
  protected static int getDbVersion() {
    int dbVersion = 0;
    try (StatelessSession session = HibernateUtil.getSessionFactory().openStatelessSession()) {
      Statement stmt = session.connection().createStatement();
      try (stmt) {
        ResultSet rs = stmt.executeQuery("SELECT * FROM DBVERSION");
        try (rs) {
          if (rs.next()) {
            dbVersion = rs.getInt(1);
          }
        }
      }
    } catch (SQLException sqle) {
      LOGGER.error("No DbVersion table !", sqle);
    }
    return dbVersion;
  }

  /**
   * <p>
   * Add BUNDLE_UUID for all applications.
   * </p>
   * 
   * @param connx database connection to use
   * @throws SQLException if an error occurs
   */
  private void update7(Connection connx) throws SQLException {
    Statement stmt = connx.createStatement();
    // Updates go through a second statement so the open result set stays valid
    try (stmt; Statement updStmt = connx.createStatement()) {
      ResultSet rs = stmt.executeQuery("SELECT ID FROM Application WHERE BUNDLE_UUID IS NULL");
      try (rs) {
        while (rs.next()) {
          int id = rs.getInt(1);
          int upd = updStmt
              .executeUpdate("UPDATE Application SET BUNDLE_UUID = '" + UUID.randomUUID().toString()
                  + "' WHERE ID = " + id);
          if (upd != 1) {
            LOGGER.error("Unable to update BUNDLE_UUID for ID {} - Return code {}", id, upd);
          }
        }
        connx.commit();
      }
    }
  }

  /**
   * <p>
   * Make sure the BASE_URL value in Startup ends with a single / (slash).
   * </p>
   * 
   * @param connx database connection to use
   * @throws SQLException if an error occurs
   */
  private void update14(Connection connx) throws SQLException {
    Statement stmt = connx.createStatement();
    try (stmt; PreparedStatement updStmt =
        connx.prepareStatement("UPDATE Startup SET BASE_URL = ? WHERE ID = ?")) {
      ResultSet rs = stmt.executeQuery(
          "SELECT ID, BASE_URL FROM Startup WHERE BASE_URL IS NOT NULL AND LENGTH(BASE_URL) > 0");
      try (rs) {
        while (rs.next()) {
          int id = rs.getInt(1);
          String baseUrl = rs.getString(2);
          // A slash is appended first, then extra trailing slashes are stripped, so "a" becomes
          // "a/" and "a///" becomes "a/".
          if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
          }
          while (baseUrl.endsWith("//")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
          }
          updStmt.setString(1, baseUrl);
          updStmt.setInt(2, id);
          int upd = updStmt.executeUpdate();
          if (upd != 1) {
            LOGGER.error("Unable to update BASE_URL for ID {} - Return code {}", id, upd);
          }
        }
        connx.commit();
      }
    }
  }

  /**
   * <p>
   * Copy the default bundle theme to every product directory.
   * </p>
   * 
   * @param connx database connection to use
   * @throws SQLException if an error occurs
   */
  private void update19(Connection connx) throws SQLException {
    // A failed copy for one product is logged and the loop goes on to the next product.
    for (Product p : PadeoUtils.getProducts()) {
      try {
        LOGGER.info("DB upgrade : copying '{}' to '{}'",
            PadeoContext.get().getBundleThemeTemplate().getAbsolutePath(),
            p.getBundleTheme().getAbsolutePath());
        Files.copy(PadeoContext.get().getBundleThemeTemplate(), p.getBundleTheme());
      } catch (IOException caught) {
        LOGGER.error("Unable to copy file", caught);
      }
    }
  }

  /**
   * <p>
   * Compute a MD5 hash for sotring it in an additionnal field.
   * </p>
   * <p>
   * If an external tool accesses the table directly, it would have to store the appropriate MD5
   * value or leave it empty.
   * </p>
   * 
   * @param connx database connection to use
   * @throws SQLException if an error occurs
   */
  private void update22(Connection connx) throws SQLException {
    Statement stmt = connx.createStatement();
    // Updates go through a second statement so the open result set stays valid
    try (stmt; Statement updStmt = connx.createStatement()) {
      ResultSet rs =
          stmt.executeQuery("SELECT ID, INSTALLER, PATCH, USERINSTALLER, BUNDLETHEME FROM Template");
      try (rs) {
        while (rs.next()) {
          int id = rs.getInt(1);
          LOGGER.info("Updating MD5 hash for template {}", id);
          // The columns hold Base64 text; the hash covers the decoded bytes and is stored as
          // lowercase hex.
          String installerHash = Hashing.md5().hashBytes(Base64Utils.fromBase64(rs.getString(2))).toString();
          String patchHash = Hashing.md5().hashBytes(Base64Utils.fromBase64(rs.getString(3))).toString();
          String userInstallerHash = Hashing.md5().hashBytes(Base64Utils.fromBase64(rs.getString(4))).toString();
          String bundleThemeHash = Hashing.md5().hashBytes(Base64Utils.fromBase64(rs.getString(5))).toString();
          int upd = updStmt.executeUpdate("UPDATE Template SET INSTALLER_MD5 = '" + installerHash
              + "', PATCH_MD5 = '" + patchHash + "', USERINSTALLER_MD5 = '" + userInstallerHash
              + "', BUNDLETHEME_MD5 = '" + bundleThemeHash + "' WHERE ID = " + id);
          if (upd != 1) {
            LOGGER.error("Unable to update MD5 hash for ID {} - Return code {}", id, upd);
          }
        }
        connx.commit();
      }
    }
  }

  /**
   * <p>
   * Set a UUID for applying permissions
   * </p>
   * 
   * @param connx database connection to use
   * @throws SQLException if an error occurs
   */
  private void update28(Connection connx) throws SQLException {
    Statement stmt = connx.createStatement();
    // Updates go through a second statement so the open result set stays valid
    try (stmt; Statement updStmt = connx.createStatement()) {
      ResultSet rs = stmt.executeQuery("SELECT ID FROM Version WHERE PERMISSIONS_UUID IS NULL");
      try (rs) {
        while (rs.next()) {
          int id = rs.getInt(1);
          int upd = updStmt
              .executeUpdate("UPDATE Version SET PERMISSIONS_UUID = '" + UUID.randomUUID().toString()
                  + "' WHERE ID = " + id);
          if (upd != 1) {
            LOGGER.error("Unable to update PERMISSIONS_UUID for ID {} - Return code {}", id, upd);
          }
        }
        connx.commit();
      }
    }
  }

}
