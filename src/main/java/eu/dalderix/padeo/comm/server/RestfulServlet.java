package eu.dalderix.padeo.comm.server;

import javax.servlet.ServletConfig;
import javax.xml.ws.Endpoint;

import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

public class RestfulServlet extends CXFNonSpringServlet {
	private static final long serialVersionUID = 7940080079944901927L;

	/**
	 * @see CXFNonSpringServlet#loadBus(ServletConfig sc)
	 */
	@Override
	public void loadBus(ServletConfig servletConfig) {
		super.loadBus(servletConfig);
		
		Endpoint ep = Endpoint.publish("/padeo", new RestServices());
		ep.getProperties().put("jaxb.formatted.output", true);
	}
}
