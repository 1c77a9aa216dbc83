/*
 * Wraps a RecordNotFoundException fault bean in a checked exception so a JAX-WS service can report
 * it as a SOAP fault. The @WebFault name and namespace tie it to the fault element in the
 * package's XML namespace. The two constructors that take a bean store it for getFaultInfo, and
 * the other three leave it null.
 */
package eu.dalderix.pdo.ws;

import javax.xml.ws.WebFault;

@WebFault(name = "RecordNotFoundException", targetNamespace = "urn:ws.pdo.dalderix.eu")
public class RecordNotFoundException_Exception extends Exception {

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private RecordNotFoundException recordNotFoundException;

    public RecordNotFoundException_Exception() {
		super();
	}

    public RecordNotFoundException_Exception(String message) {
		super(message);
	}

    public RecordNotFoundException_Exception(String message, Throwable cause) {
		super(message, cause);
	}

    public RecordNotFoundException_Exception(String message, RecordNotFoundException recordNotFoundException) {
        super(message);
        this.recordNotFoundException = recordNotFoundException;
    }

    public RecordNotFoundException_Exception(String message, RecordNotFoundException recordNotFoundException, Throwable cause) {
        super(message, cause);
        this.recordNotFoundException = recordNotFoundException;
    }

    /**
     * 
     * @return
     *     returns fault bean: RecordNotFoundException
     */
    public RecordNotFoundException getFaultInfo() {
        // Returns null if the exception was built without a bean, so callers should check before
        // reading fault details.
        return recordNotFoundException;
    }

}
