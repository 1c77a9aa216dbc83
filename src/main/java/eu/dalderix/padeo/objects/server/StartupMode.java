/*
 * Maps a row of the Startup table describing one launch mode of a version: its number, parameters,
 * default flag, shortcut settings, URL and icon. VERSION_ID holds the owning version's ID as a
 * plain integer, with no object link. The shortcut type is stored as an int and given as an enum
 * value to the client copy but as the raw int to the web-service copy.
 */
package eu.dalderix.padeo.objects.server;

import eu.dalderix.padeo.objects.client.ShortcutType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "Startup")
public class StartupMode
{
    private int id;
    /**
     * Plain foreign-key value pointing at the version row this mode belongs to.
     */
    private int versionId;
    private int startupNumber;
    /**
     * Stored as a number; values above zero mean a shortcut is to be created, as hasShortcut
     * shows.
     */
    private int shortcutType;
    private boolean defaultMode;
    private String parameter;
    private String shortcutName;
    private String prowcappURL;
    private String icon;

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Column(name = "VERSION_ID")
    public int getVersionId()
    {
        return versionId;
    }

    public void setVersionId(int versionId)
    {
        this.versionId = versionId;
    }

    @Column(name = "STARTUP_NUMBER")
    public int getStartupNumber()
    {
        return startupNumber;
    }

    public void setStartupNumber(int startupNumber)
    {
        this.startupNumber = startupNumber;
    }

    @Column(name = "DEFAULT")
    public boolean isDefaultMode()
    {
        return defaultMode;
    }

    public void setDefaultMode(boolean defaultMode)
    {
        this.defaultMode = defaultMode;
    }

    @Column(name = "PARAMS", length = 256)
    public String getParameter()
    {
        return parameter;
    }

    public void setParameter(String parameter)
    {
        this.parameter = parameter;
    }

    @Column(name = "SHORTCUT_NAME", length = 256)
    public String getShortcutName()
    {
        return shortcutName;
    }

    public void setShortcutName(String name)
    {
        shortcutName = name;
    }

    @Column(name = "SHORTCUT_TYPE")
    public int getShortcutType()
    {
        return shortcutType;
    }

    public void setShortcutType(int type)
    {
        shortcutType = type;
    }

    @Column(name = "BASE_URL", length = 512)
    public String getProwcappURL()
    {
        return prowcappURL;
    }

    public void setProwcappURL(String prowcappURL)
    {
        this.prowcappURL = prowcappURL;
    }

    @Column(name = "ICON", length = 512)
    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    @Transient
    public boolean hasShortcut()
    {
        // Zero or any negative value means no shortcut.
        return shortcutType > 0;
    }

    @Transient
    public boolean hasCustomIcon()
    {
        // A null or empty icon string means the default icon is used, so both count as no custom
        // icon.
        return icon != null && icon.length() > 0;
    }

    @Override
    public int hashCode()
    {
        // Hash and equality use only the generated ID, so two unsaved modes, both ID 0, are equal.
        return id;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (getClass() == obj.getClass())
        {
            StartupMode mode = (StartupMode) obj;
            return id == mode.id;
        }
        return false;
    }

    public eu.dalderix.padeo.objects.client.StartupMode toClient()
    {
        eu.dalderix.padeo.objects.client.StartupMode mode = new eu.dalderix.padeo.objects.client.StartupMode();
        mode.setId(id);
        mode.setDefaultMode(defaultMode);
        mode.setParameter(parameter);
        mode.setStartupNumber(startupNumber);
        mode.setShortcutName(shortcutName);
        // The stored int is turned into a ShortcutType value for the client object, unlike the
        // web-service copy.
        mode.setShortcutType(ShortcutType.getShortcutType(shortcutType));
        mode.setProwcappURL(prowcappURL);
        mode.setIcon(icon);
        return mode;
    }

    public eu.dalderix.padeo.objects.server.ws.StartupMode toWSObject()
    {
        eu.dalderix.padeo.objects.server.ws.StartupMode mode = new eu.dalderix.padeo.objects.server.ws.StartupMode();
        mode.setId(id);
        mode.setDefaultMode(defaultMode);
        mode.setParameter(parameter);
        mode.setStartupNumber(startupNumber);
        mode.setShortcutName(shortcutName);
        // The web-service object gets the raw stored number unchanged.
        mode.setShortcutType(shortcutType);
        mode.setProwcappURL(prowcappURL);
        mode.setIcon(icon);
        return mode;
    }
}
