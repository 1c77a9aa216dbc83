package eu.dalderix.pdo.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for patchGenerationReport complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="patchGenerationReport">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="candleReport" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="candleReturnCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="lightReport" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="lightReturnCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="packagePresent" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="pyroReport" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="pyroReturnCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="torchReport" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="torchReturnCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patchGenerationReport", propOrder = {"candleReport", "candleReturnCode", "lightReport", "lightReturnCode", "packagePresent", "pyroReport", "pyroReturnCode", "torchReport", "torchReturnCode"})
public class PatchGenerationReport {

    // The four report lists are nillable; null lines are written as nil elements.
    @XmlElement(nillable = true)
    protected List<String> candleReport;
    protected int candleReturnCode;
    @XmlElement(nillable = true)
    protected List<String> lightReport;
    protected int lightReturnCode;
    // Primitive, so it is false when the element is missing.
    protected boolean packagePresent;
    @XmlElement(nillable = true)
    protected List<String> pyroReport;
    // Each return code is a primitive int that reads as 0 when unset.
    protected int pyroReturnCode;
    @XmlElement(nillable = true)
    protected List<String> torchReport;
    protected int torchReturnCode;

    /**
     * Gets the value of the candleReport property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the candleReport property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCandleReport().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getCandleReport() {
        // Each report getter creates its list on first access and never returns null.
        if (candleReport == null) {
            candleReport = new ArrayList<>();
        }
        return this.candleReport;
    }

    /**
     * Gets the value of the candleReturnCode property.
     * 
     */
    public int getCandleReturnCode() {
        return candleReturnCode;
    }

    /**
     * Sets the value of the candleReturnCode property.
     * 
     */
    public void setCandleReturnCode(int value) {
        this.candleReturnCode = value;
    }

    /**
     * Gets the value of the lightReport property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lightReport property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLightReport().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getLightReport() {
        if (lightReport == null) {
            lightReport = new ArrayList<>();
        }
        return this.lightReport;
    }

    /**
     * Gets the value of the lightReturnCode property.
     * 
     */
    public int getLightReturnCode() {
        return lightReturnCode;
    }

    /**
     * Sets the value of the lightReturnCode property.
     * 
     */
    public void setLightReturnCode(int value) {
        this.lightReturnCode = value;
    }

    /**
     * Gets the value of the packagePresent property.
     * 
     */
    public boolean isPackagePresent() {
        return packagePresent;
    }

    /**
     * Sets the value of the packagePresent property.
     * 
     */
    public void setPackagePresent(boolean value) {
        this.packagePresent = value;
    }

    /**
     * Gets the value of the pyroReport property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pyroReport property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPyroReport().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getPyroReport() {
        // Lazy creation, the same as the other report lists.
        if (pyroReport == null) {
            pyroReport = new ArrayList<>();
        }
        return this.pyroReport;
    }

    /**
     * Gets the value of the pyroReturnCode property.
     * 
     */
    public int getPyroReturnCode() {
        return pyroReturnCode;
    }

    /**
     * Sets the value of the pyroReturnCode property.
     * 
     */
    public void setPyroReturnCode(int value) {
        this.pyroReturnCode = value;
    }

    /**
     * Gets the value of the torchReport property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the torchReport property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTorchReport().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTorchReport() {
        // Lazy creation, the same as the other report lists.
        if (torchReport == null) {
            torchReport = new ArrayList<>();
        }
        return this.torchReport;
    }

    /**
     * Gets the value of the torchReturnCode property.
     * 
     */
    public int getTorchReturnCode() {
        return torchReturnCode;
    }

    /**
     * Sets the value of the torchReturnCode property.
     * 
     */
    public void setTorchReturnCode(int value) {
        this.torchReturnCode = value;
    }

}
