/*
 * Holds five template version numbers: one each for the installer, patch, per-user installer and
 * bundle theme, plus a latest version. Values come from the full constructor or the setters and
 * are read through getters. The no-argument constructor leaves all five at 0.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;

/**
 * templates version POJO
 * 
 */
public class TemplatesVersion implements Serializable {
    private static final long serialVersionUID = 655401889709292652L;
    private int installerVersion;
    private int patchVersion;
    private int userInstallerVersion;
    private int bundleThemeVersion;
    private int latestVersion;
    
    public TemplatesVersion() {
    }
    
    /**
     * Arguments come in the order latest, installer, patch, user installer, bundle theme, which
     * differs from the field order. Because all five are int, swapped arguments still compile, so
     * callers must keep to this order.
     */
    public TemplatesVersion(int latestVersion, int installerVersion, int patchVersion, int userInstallerVersion, int bundleThemeVersion) {
        this.latestVersion = latestVersion;
        this.installerVersion = installerVersion;
        this.patchVersion = patchVersion;
        this.userInstallerVersion = userInstallerVersion;
        this.bundleThemeVersion = bundleThemeVersion;
    }

    public int getInstallerVersion() {
        return installerVersion;
    }

    public void setInstallerVersion(int installerVersion) {
        this.installerVersion = installerVersion;
    }

    public int getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public int getUserInstallerVersion() {
        return userInstallerVersion;
    }

    public void setUserInstallerVersion(int userInstallerVersion) {
        this.userInstallerVersion = userInstallerVersion;
    }

    public int getBundleThemeVersion() {
        return bundleThemeVersion;
    }

    public void setBundleThemeVersion(int bundleThemeVersion) {
        this.bundleThemeVersion = bundleThemeVersion;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }
}
