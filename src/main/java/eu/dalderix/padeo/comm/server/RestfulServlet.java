/*
 * CXF servlet that, once its bus is loaded, publishes a RestServices instance at "/padeo" with a
 * Jackson provider that writes indented JSON.
 */
package eu.dalderix.padeo.comm.server;

import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import javax.servlet.ServletConfig;

import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

public class RestfulServlet extends CXFNonSpringServlet {
	private static final long serialVersionUID = 7940080079944901927L;

	/**
	 * @see CXFNonSpringServlet#loadBus(ServletConfig sc)
	 */
	@Override
	public void loadBus(ServletConfig servletConfig) {
		// The superclass is called first so that getBus() below returns the bus created for this
		// servlet.
		super.loadBus(servletConfig);
		
		JacksonJsonProvider json = new JacksonJsonProvider();
		json.configure(SerializationFeature.INDENT_OUTPUT, true);

		JAXRSServerFactoryBean sf = new JAXRSServerFactoryBean();
		sf.setBus(getBus());
		sf.setAddress("/padeo");
		sf.setServiceBean(new RestServices());
		sf.setProvider(json);
		// create() builds the server and registers the endpoint on the bus.
		sf.create();
	}
}
