package eu.dalderix.padeo.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.store.ListStore;

import eu.dalderix.padeo.objects.client.Version;

import java.util.List;

/**
 * Grid and form model of one version. Its property names are the column ids and the form field
 * names of VersionGrid.
 */
public class VersionModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private final Version version;

    public VersionModel(Version version) {
        this.version = version;
        set("id", version.getId());
        set("version", version.getMajorVersion() + "." + version.getMinorVersion() + "." + version.getPatchNumber());
        set("active", version.isActive());
        set("versionNumber", version.getVersionNumber());
        set("downloads", version.getDownloads());
        set("installs", version.getInstalls());
        set("webclientVersions", version.getWebclientVersions());
        set("comment", version.getComment());
    }

    /**
     * A store with one model per version, in the order of the list.
     */
    public static ListStore<VersionModel> getModel(List<Version> versions) {
        ListStore<VersionModel> store = new ListStore<VersionModel>();
        for (Version v : versions) {
            store.add(new VersionModel(v));
        }
        return store;
    }

    public Version getObject() {
        return version;
    }

    public Integer getId() {
        return get("id");
    }

    /**
     * The two setters change only the model's properties; the Version that getObject returns keeps
     * its former values.
     */
    public void setWebclientVersions(String webclientVersions) {
        set("webclientVersions", webclientVersions);
    }

    public void setComment(String comment) {
        set("comment", comment);
    }
}
