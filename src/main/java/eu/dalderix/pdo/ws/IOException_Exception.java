package eu.dalderix.pdo.ws;

import javax.xml.ws.WebFault;

/**
 * Wraps the fault bean so a SOAP fault named IOException in this namespace maps to a checked Java
 * exception; the bean is the detail element.
 */
@WebFault(name = "IOException", targetNamespace = "urn:ws.pdo.dalderix.eu")
public class IOException_Exception extends Exception {

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private IOException faultInfo;

    public IOException_Exception() {
        super();
    }

    public IOException_Exception(String message) {
        super(message);
    }

    public IOException_Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Only these two constructors set the fault bean; with the others, getFaultInfo returns null.
     */
    public IOException_Exception(String message, IOException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public IOException_Exception(String message, IOException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public IOException getFaultInfo() {
        return this.faultInfo;
    }
}
