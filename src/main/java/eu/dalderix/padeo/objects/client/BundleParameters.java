/*
 * Holds the options for building one bundle: a webclient version, three include/exec flags,
 * whether installers are external, a config file name and extra string properties. The
 * constructors chain from fewest to most arguments and set all values, which are then read back
 * through getters. Only the properties map can change afterwards, through the map that
 * getProperties returns.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bundle parameters POJO
 * 
 */
public class BundleParameters implements Serializable {
    private static final long serialVersionUID = 7424971362671605177L;
    private WebclientVersion version;
    private boolean dotNet;
    private boolean msvc;
    private boolean cn;
    private boolean externalInstallers;
    private String cfgFile;
    /**
     * Starts empty, so the no-argument constructor leaves an empty map rather than null.
     */
    private Map<String, String> properties = new HashMap<>();

    public BundleParameters() {
    }

    public BundleParameters(WebclientVersion wcVersion, boolean incDotNetFW, boolean incMSVC, boolean cnExec, String cfgFile) {
        // The shorter form sets externalInstallers to true.
        this(wcVersion, incDotNetFW, incMSVC, cnExec, cfgFile, true);
    }

    public BundleParameters(WebclientVersion wcVersion, boolean incDotNetFW, boolean incMSVC, boolean cnExec, String cfgFile, boolean externalInstallers) {
        // Passes an empty map, so no extra properties are added.
        this(wcVersion, incDotNetFW, incMSVC, cnExec, cfgFile, externalInstallers, Collections.<String, String>emptyMap());
    }

    public BundleParameters(WebclientVersion wcVersion, boolean incDotNetFW, boolean incMSVC, boolean cnExec, String cfgFile, boolean externalInstallers, Map<String, String> properties) {

        this.version = wcVersion;
        this.dotNet = incDotNetFW;
        this.msvc = incMSVC;
        this.cn = cnExec;
        this.cfgFile = cfgFile;
        this.externalInstallers = externalInstallers;
        // Copies the entries into this object's own map, so later changes to the caller's map are
        // not seen here; a null map makes putAll throw a NullPointerException.
        this.properties.putAll(properties);
    }

    public WebclientVersion getVersion() {
        return version;
    }

    public boolean isDotNet() {
        return dotNet;
    }

    public boolean isMsvc() {
        return msvc;
    }

    public boolean isCn() {
        return cn;
    }

    public boolean useExternalInstallers() {
        return externalInstallers;
    }

    public String getCfgFile() {
        return cfgFile;
    }

    public Map<String, String> getProperties() {
        // Returns the internal map itself, so entries put through it change this object.
        return properties;
    }
}
