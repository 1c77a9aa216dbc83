package eu.dalderix.pdo.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for msiInstallerPropertyArray complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="msiInstallerPropertyArray">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="item" type="{urn:ws.pdo.dalderix.eu}InstallerProperty" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msiInstallerPropertyArray", propOrder = {"item"})
public class MsiInstallerPropertyArray {

    // Nillable, so null entries appear as nil elements instead of being dropped.
    @XmlElement(nillable = true)
    protected List<MsiInstallerProperty> item;

    /**
     * Gets the value of the item property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the item property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link MsiInstallerProperty }
     * 
     * 
     */
    public List<MsiInstallerProperty> getItem() {
        // Created on first access so callers can add items straight away; an array with no items
        // gives an empty list, never null.
        if (item == null) {
            item = new ArrayList<>();
        }
        return this.item;
    }

}
