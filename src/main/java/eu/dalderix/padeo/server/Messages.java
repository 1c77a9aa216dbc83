package eu.dalderix.padeo.server;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Values of the bundle eu.dalderix.padeo.server.messages (build number and id).
 */
public final class Messages {
  /**
   * Loaded once when the class is initialized; if the bundle is missing, the class fails to
   * initialize and every call fails.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("eu.dalderix.padeo.server.messages");

  private Messages() {
  }

  /**
   * @return the value of the key, or !key! when the bundle lacks it
   */
  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException caught) {
      // A missing key such as "x" gives "!x!" rather than an exception.
      return '!' + key + '!';
    }
  }
}
