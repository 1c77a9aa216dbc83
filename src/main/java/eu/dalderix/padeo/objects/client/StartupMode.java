/*
 * Describes one way of starting a product: an id, a startup number, whether it is the default
 * mode, a parameter string, a shortcut kind with its name and icon, and a URL. Fields are set and
 * read through plain accessors. hasShortcut derives a flag from the shortcut kind.
 */
package eu.dalderix.padeo.objects.client;

import java.io.Serializable;

/**
 * Startup mode POJO for UI.
 * 
 * @see Product
 * 
 *
 */
public class StartupMode implements Serializable {
    private static final long serialVersionUID = -940492074280168456L;
    private int id;
    private int startupNumber;
    /**
     * Stays null until setShortcutType runs; nothing here sets it to NONE.
     */
    private ShortcutType shortcutType;       
    private boolean defaultMode;
    private String parameter;
    private String shortcutName;
    private String prowcappURL;
    private String icon;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStartupNumber() {
        return startupNumber;
    }

    public void setStartupNumber(int startupNumber) {
        this.startupNumber = startupNumber;
    }

    public boolean isDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(boolean defaultMode) {
        this.defaultMode = defaultMode;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
    
    public String getShortcutName() {
        return shortcutName;
    }

    public void setShortcutName(String name) {
        this.shortcutName = name;
    }

    public ShortcutType getShortcutType() {
        return shortcutType;
    }

    public void setShortcutType(ShortcutType shortcutType) {
        this.shortcutType = shortcutType;
    }

    public boolean hasShortcut() {
        // Only NONE gives false; a null shortcutType, which is the state of a new instance, gives
        // true, so new StartupMode().hasShortcut() is true.
        return !(shortcutType == ShortcutType.NONE);
    }

    public String getProwcappURL() {
        return prowcappURL;
    }

    public void setProwcappURL(String prowcappURL) {
        this.prowcappURL = prowcappURL;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
