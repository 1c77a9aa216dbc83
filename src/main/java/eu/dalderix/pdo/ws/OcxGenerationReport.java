package eu.dalderix.pdo.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ocxGenerationReport complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ocxGenerationReport">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fileName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="heatReport" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="heatReturnCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ocxGenerationReport", propOrder = {"fileName", "heatReport", "heatReturnCode"})
public class OcxGenerationReport {

    protected String fileName;
    // Nillable, so null lines in the report are kept as nil elements.
    @XmlElement(nillable = true)
    protected List<String> heatReport;
    // Primitive, so it reads as 0 when the element is missing; 0 cannot be told apart from an
    // unset value.
    protected int heatReturnCode;

    /**
     * Gets the value of the fileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets the value of the heatReport property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the heatReport property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getHeatReport().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getHeatReport() {
        // Created lazily so that a report with no lines returns an empty list rather than null.
        if (heatReport == null) {
            heatReport = new ArrayList<>();
        }
        return this.heatReport;
    }

    /**
     * Gets the value of the heatReturnCode property.
     * 
     */
    public int getHeatReturnCode() {
        return heatReturnCode;
    }

    /**
     * Sets the value of the heatReturnCode property.
     * 
     */
    public void setHeatReturnCode(int value) {
        this.heatReturnCode = value;
    }

}
