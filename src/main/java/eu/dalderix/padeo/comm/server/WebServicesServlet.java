/*
 * Publishes a WebServices instance at /padeo once the CXF servlet loads its bus. The servlet's bus
 * is made the default first, so the publish call registers on it, and then MTOM is switched on for
 * the endpoint's SOAP binding.
 */
package eu.dalderix.padeo.comm.server;

import javax.servlet.ServletConfig;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.SOAPBinding;

import org.apache.cxf.BusFactory;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

/**
 * Servlet class used to expose the WebServices.
 */
public class WebServicesServlet extends CXFNonSpringServlet {

    /** UID. */
    private static final long serialVersionUID = 7940080079944901927L;

    @Override
    public void loadBus(ServletConfig servletConfig) {
        super.loadBus(servletConfig);
        BusFactory.setDefaultBus(getBus());

        Endpoint ep = Endpoint.publish("/padeo", new WebServices());
        SOAPBinding binding = (SOAPBinding)ep.getBinding();

        binding.setMTOMEnabled(true);
    }
}
