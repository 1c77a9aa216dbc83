/*
 * Web service name and value pair, bound by JAXB through its getters and setters as an
 * InstallerProperty root element. Either string stays null if it is never set.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One MSI property (name and value) passed to a bundle generation.
 */
@XmlRootElement(name = "InstallerProperty")
public class MsiInstallerProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
