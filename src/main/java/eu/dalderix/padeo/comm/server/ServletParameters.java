/*
 * Parses a servlet path of the form "/vendor.app.servlet" and the raw mode, version, previous and
 * admin parameters into immutable values. Any number that cannot be parsed becomes -1, and admin
 * "0" marks a per-user request. ServletParametersFactory builds instances and Prowcapp reads them.
 */
package eu.dalderix.padeo.comm.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServletParameters implements IServletParameters {
  /**
   * The whole path must match. For example, "/Shop.Sales.prowcapp" gives vendor "Shop", app
   * "Sales" and servlet "prowcapp", while an extra "/segment" fails the match.
   */
  private static final String   PATH_PATTERN = "/([a-zA-Z0-9_]+)\\.([a-zA-Z0-9_]+)\\.(\\w+)";
  private final String          vendorName;
  private final String          appName;
  private final String          servletName;
  private final int             version;
  private final int             mode;
  private final int             previousVersion;
  private final boolean         perUser;

  public ServletParameters(String path, String mode, String version, String previous, String admin) {
  	Pattern                 pattern = Pattern.compile(PATH_PATTERN);
  	Matcher                 matcher = pattern.matcher(path);
  	int                     parsedMode, parsedVersion, parsedPrevious;
    
  	// A non-matching path is rejected before any field is set.
  	if (!matcher.matches()) {
  		throw new IllegalArgumentException("Invalid pattern : " + path);
  	}
  	this.vendorName = matcher.group(1);
  	this.appName = matcher.group(2);
  	this.servletName = matcher.group(3);
  	
  	try {
  		// Integer.parseInt throws NumberFormatException for null as well, so an absent parameter
  		// also becomes -1, the same as a literal "-1".
  		parsedMode = Integer.parseInt(mode);
  	}
  	catch (NumberFormatException uncaught) {
  		parsedMode = -1;
  	}
  	try {
  		parsedVersion = Integer.parseInt(version);
  	}
  	catch (NumberFormatException uncaught) {
  		parsedVersion = -1;
  	}
  	try {
  		parsedPrevious = Integer.parseInt(previous);
  	}
  	catch (NumberFormatException uncaught) {
  		parsedPrevious = -1;
  	}
  	// Per-user only when admin is exactly "0"; null, "1" or any other value gives false.
  	perUser = admin != null ? ("0".equals(admin)) : false;
  	
  	this.mode = parsedMode;
  	this.version = parsedVersion;
  	this.previousVersion = parsedPrevious;
  }
  
  /**
	 * @see IServletParameters#getVendorName()
	 */
  @Override
	public String getVendorName() {
	  return this.vendorName;
  }

	/**
	 * @see IServletParameters#getAppName()
	 */
	@Override
	public String getAppName() {
		return this.appName;
	}

	/**
	 * @see IServletParameters#getServletName()
	 */
	@Override
	public String getServletName() {
		return this.servletName;
	}

	/**
	 * @see IServletParameters#getVersion()
	 */
	@Override
	public int getVersion() {
		return this.version;
	}

	/**
	 * @see IServletParameters#getMode()
	 */
	@Override
	public int getMode() {
		return this.mode;
	}

	/**
	 * @see IServletParameters#getPreviousVersion()
	 */
	@Override
	public int getPreviousVersion() {
		return this.previousVersion;
	}

	/**
	 * @see IServletParameters#getUserMode()
	 */
	@Override
	public boolean getUserMode() {
		return this.perUser;
	}
  
  @Override
  public String toString() {
  	// Fields equal to -1 are left out of the text, and the per-user flag is never shown.
  	StringBuffer            sb = new StringBuffer("Requête application ").append(this.vendorName).append(" - ").append(this.appName);
  	
  	sb.append(" - servlet ").append(this.servletName);
  	if (this.version != -1) {
  		sb.append(" - Version ").append(this.version);
  	}
  	if (this.mode != -1) {
  		sb.append(" - Mode ").append(this.mode);
  	}
  	if (this.previousVersion != -1) {
  		sb.append(" - Previous version ").append(this.previousVersion);
  	}
  	return sb.toString();
  }
}
