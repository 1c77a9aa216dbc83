/*
 * JAX-WS client entry point for the pdo web service. The static block looks up pdo.wsdl on the
 * classpath once. Constructors that take no URL use that location, and the others use the URL the
 * caller passes in. getPdoPort then returns a PdoAPI proxy bound to the pdoPort endpoint.
 */
package eu.dalderix.pdo.ws;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "pdo", wsdlLocation = "classpath:pdo.wsdl", targetNamespace = "urn:ws.pdo.dalderix.eu")
public class Pdo extends Service {

    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("urn:ws.pdo.dalderix.eu", "pdo");
    public final static QName PdoPort = new QName("urn:ws.pdo.dalderix.eu", "pdoPort");
    static {
        // A missing resource is only logged at INFO level, so WSDL_LOCATION can be null. The
        // constructors that take no URL then pass that null to Service.
        URL url = Pdo.class.getClassLoader().getResource("pdo.wsdl");
        if (url == null) {
            Logger.getLogger(Pdo.class.getName()).log(Level.INFO, 
                "Can not initialize the default wsdl from {0}", "classpath:pdo.wsdl");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Passing a URL skips the classpath lookup. The variants that take a serviceName allow a QName
     * other than SERVICE.
     */
    public Pdo(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public Pdo(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Pdo() {
        super(WSDL_LOCATION, SERVICE);
    }

    public Pdo(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public Pdo(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public Pdo(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns PdoAPI
     */
    @WebEndpoint(name = "pdoPort")
    public PdoAPI getPdoPort() {
        // Asks the Service for a proxy typed to PdoAPI under the PdoPort QName. The overload below
        // also configures the given features on it.
        return super.getPort(PdoPort, PdoAPI.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns PdoAPI
     */
    @WebEndpoint(name = "pdoPort")
    public PdoAPI getPdoPort(WebServiceFeature... features) {
        return super.getPort(PdoPort, PdoAPI.class, features);
    }

}
