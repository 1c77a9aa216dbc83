package eu.dalderix.pdo.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for packageGenerationReport complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="packageGenerationReport">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="candleReport" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="candleReturnCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="genReturnCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="lightReport" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="lightReturnCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ocxReports" type="{urn:ws.pdo.dalderix.eu}ocxGenerationReport" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="packagePresent" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="patchReports" type="{urn:ws.pdo.dalderix.eu}patchGenerationReport" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "packageGenerationReport", propOrder = {"candleReport", "candleReturnCode", "genReturnCode", "lightReport", "lightReturnCode", "ocxReports", "packagePresent", "patchReports"})
public class PackageGenerationReport {

    // The list fields here are all nillable, so null entries are written as nil instead of being
    // dropped.
    @XmlElement(nillable = true)
    protected List<String> candleReport;
    // The return codes are primitive ints and default to 0 when they are not present.
    protected int candleReturnCode;
    protected int genReturnCode;
    @XmlElement(nillable = true)
    protected List<String> lightReport;
    protected int lightReturnCode;
    @XmlElement(nillable = true)
    protected List<OcxGenerationReport> ocxReports;
    // Defaults to false when the element is absent.
    protected boolean packagePresent;
    @XmlElement(nillable = true)
    protected List<PatchGenerationReport> patchReports;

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
        // Every list getter creates its list on first call and returns the live field, so adds
        // made through it are kept.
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
     * Gets the value of the genReturnCode property.
     * 
     */
    public int getGenReturnCode() {
        return genReturnCode;
    }

    /**
     * Sets the value of the genReturnCode property.
     * 
     */
    public void setGenReturnCode(int value) {
        this.genReturnCode = value;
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
     * Gets the value of the ocxReports property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ocxReports property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOcxReports().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link OcxGenerationReport }
     * 
     * 
     */
    public List<OcxGenerationReport> getOcxReports() {
        // Holds the nested OCX reports; an empty list is written as no elements.
        if (ocxReports == null) {
            ocxReports = new ArrayList<>();
        }
        return this.ocxReports;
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
     * Gets the value of the patchReports property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the patchReports property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPatchReports().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link PatchGenerationReport }
     * 
     * 
     */
    public List<PatchGenerationReport> getPatchReports() {
        // Holds the nested patch reports; created lazily like the other lists.
        if (patchReports == null) {
            patchReports = new ArrayList<>();
        }
        return this.patchReports;
    }

}
