package eu.dalderix.pdo.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for msiInstallerProperty complex type: one MSI property, a name and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msiInstallerProperty", propOrder = {"name", "value"})
public class MsiInstallerProperty {

    protected String name;
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
