/*
 * Request parameters that the servlets read to choose a vendor, application, mode, version and
 * user mode.
 */
package eu.dalderix.padeo.comm.server;

public interface IServletParameters {
	public abstract String getVendorName();

	public abstract String getAppName();

	public abstract String getServletName();

	public abstract int getVersion();

	public abstract int getMode();

	public abstract int getPreviousVersion();

	public abstract boolean getUserMode();
}
