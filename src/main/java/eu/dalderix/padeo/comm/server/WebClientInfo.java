/*
 * Resolves a product by vendor and app name and keeps its active version and summaries of every
 * version with an id up to the active one. It also keeps the startup mode chosen by number, or the
 * default mode when the number is -1. The constructor throws for an unknown product, a missing
 * active version or an unmatched mode. The getters expose details of the active version and the
 * chosen mode's parameter string.
 */
package eu.dalderix.padeo.comm.server;

import eu.dalderix.padeo.objects.server.Product;
import eu.dalderix.padeo.objects.server.StartupMode;
import eu.dalderix.padeo.objects.server.Version;

import java.util.ArrayList;
import java.util.List;

public class WebClientInfo {
	private final Version                           activeVersion;
	private final List<VersionSummary>              previousVersions;
	private final StartupMode                       mode;
	
	public WebClientInfo(String vendorName, String app, int modeNumber) {
		Product                                      p = PadeoUtils.getProduct(vendorName, app);
		StartupMode                                  sm;
		
		if (p == null) {
			throw new IllegalArgumentException("Unknown product");
		}
		
		this.activeVersion = p.getActiveVersion();
		if (this.activeVersion == null) {
			throw new IllegalStateException("No active version for this product");
		}
		
		this.previousVersions = new ArrayList<>();
		for (Version v : p.getVersions()) {
			// Versions are filtered by id. For example, with an active id of 7 and versions 5, 7
			// and 9, the list keeps 5 and 7 in getVersions() order.
			if (v.getId() <= this.activeVersion.getId()) {
				// The summary's id is the version number, not the version id, and Prowcapp filters
				// and keys on that number.
				this.previousVersions.add(new VersionSummary(v.getVersionNumber(), v.getFullVersionNumber(), v.getComment()));
			}
		}
		
		sm = null;
		for (StartupMode m : this.activeVersion.getStartupModes()) {
			// The first matching mode wins. With -1 either a default mode or a mode numbered -1
			// matches; any other number matches only on the startup number.
			if ((m.isDefaultMode() && (modeNumber == -1)) || (m.getStartupNumber() == modeNumber)) {
				sm = m;
				break;
			}
		}
		if (sm != null) {
			this.mode = sm;
		}
		else {
			// The error message differs for a missing default and for an unknown mode number.
			if (modeNumber == -1) {
				throw new IllegalArgumentException("No default startup mode found");
			}
			
			throw new IllegalArgumentException("Startup mode " + modeNumber + " not found");
		}
	}
	
	public String getFullVersionNumber() {
		return this.activeVersion.getFullVersionNumber();
	}

	public String getWebclientVersions() {
		return this.activeVersion.getWebclientVersions();
	}

	public String getStartupParameters() {
		return this.mode.getParameter();
	}
	
	public int getVersionNumber() {
		return this.activeVersion.getVersionNumber();
	}
	
	public Version getActiveVersion() {
		return this.activeVersion;
	}
	
	/**
	 * Returns the list held by this object rather than a copy.
	 */
	public List<VersionSummary> getPreviousVersions() {
		return this.previousVersions;
	}
	
	public static class VersionSummary {
		private final int                      id;
		private final String                   version;
		private final String                   comment;
		
		public VersionSummary(int id, String version, String comment) {
			this.id = id;
			this.version = version;
			this.comment = comment;
		}
		
		public int getId() {
			return this.id;
		}
		
		public String getVersion() {
			return this.version;
		}
		
		public String getComment() {
			return this.comment;
		}
	}
}
