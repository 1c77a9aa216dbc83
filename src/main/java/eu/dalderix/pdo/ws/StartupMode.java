/*
 * Carries one startup mode as a JAXB data object with eight plain fields and getters and setters
 * that read and write them unchecked. Version holds a list of these. The propOrder fixes the XML
 * element order, which must match the schema for marshalling to line up.
 */
package eu.dalderix.pdo.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly, so any logic added to these getters
 * or setters is skipped during marshalling and unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "startupMode", propOrder = {
    "defaultMode",
    "icon",
    "id",
    "parameter",
    "prowcappURL",
    "shortcutName",
    "shortcutType",
    "startupNumber"
})
public class StartupMode {

    // Primitive fields stay false or 0 when their element is absent, so a missing value cannot be
    // told apart from an explicit zero or false.
    protected boolean defaultMode;
    protected String icon;
    protected int id;
    protected String parameter;
    protected String prowcappURL;
    protected String shortcutName;
    protected int shortcutType;
    protected int startupNumber;

    public boolean isDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(boolean value) {
        this.defaultMode = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String value) {
        this.parameter = value;
    }

    public String getProwcappURL() {
        return prowcappURL;
    }

    public void setProwcappURL(String value) {
        this.prowcappURL = value;
    }

    public String getShortcutName() {
        return shortcutName;
    }

    public void setShortcutName(String value) {
        this.shortcutName = value;
    }

    public int getShortcutType() {
        return shortcutType;
    }

    public void setShortcutType(int value) {
        this.shortcutType = value;
    }

    public int getStartupNumber() {
        return startupNumber;
    }

    public void setStartupNumber(int value) {
        this.startupNumber = value;
    }

}
