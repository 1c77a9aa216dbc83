package eu.dalderix.padeo.comm.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServletParameters implements IServletParameters {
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
  	int                     tmp1, tmp2, tmp3;
    
  	if (!matcher.matches()) {
  		throw new IllegalArgumentException("Invalid pattern : " + path);
  	}
  	this.vendorName = matcher.group(1);
  	this.appName = matcher.group(2);
  	this.servletName = matcher.group(3);
  	
  	try {
  		tmp1 = Integer.parseInt(mode);
  	}
  	catch (NumberFormatException uncaught) {
  		tmp1 = -1;
  	}
  	try {
  		tmp2 = Integer.parseInt(version);
  	}
  	catch (NumberFormatException uncaught) {
  		tmp2 = -1;
  	}
  	try {
  		tmp3 = Integer.parseInt(previous);
  	}
  	catch (NumberFormatException uncaught) {
  		tmp3 = -1;
  	}
  	perUser = admin != null ? ("0".equals(admin)) : false;
  	
  	this.mode = tmp1;
  	this.version = tmp2;
  	this.previousVersion = tmp3;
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
