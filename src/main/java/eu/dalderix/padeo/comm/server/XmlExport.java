/*
 * Serves a product's configuration as a downloadable XML file. A GET request is parsed into vendor
 * and application names, and the matching product is looked up. PadeoUtils builds a DOM document
 * for it, and the shared serializer writes that document straight to the response stream. Unknown
 * products get 404, serialization failures get 500, and POST is refused with 405.
 */
package eu.dalderix.padeo.comm.server;

import eu.dalderix.padeo.objects.server.Product;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Servlet class used to export the configuration of an Product in XML format.
 */
public class XmlExport extends HttpServlet {

    /** LOGGER. */
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlExport.class);
    /** UID. */
    private static final long serialVersionUID = 2216243046336342754L;

    /**
     * Handle GET request.
     * Extract vendor name and app name from the request and create an XML document that
     * describes this product.
     */
    @Override
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws IOException {
        // How vendor and application names are read from the request is decided by the parameters
        // factory held in PadeoContext.
        IServletParameters params =
                PadeoContext.get().getParametersFactory().createServletParameters(request);
        Product p = PadeoUtils.getProduct(params.getVendorName(), params.getAppName());
        if (p == null) {
            // The return stops the export from running for a product that was not found, after the
            // 404 is sent.
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        Document doc = PadeoUtils.exportProduct(p.getId());
        try {
            response.setContentType("text/xml");
            response.setCharacterEncoding("utf-8");
            response.setHeader("pragma", "no-cache");
            // The download name joins the two request values with dots, so vendor v and
            // application a give v.a.xml.
            response.setHeader("Content-Disposition", "attachment; filename="
                    + params.getVendorName() + "." + params.getAppName() + ".xml");
            PadeoUtils.getSerializer().transform(new DOMSource(doc), new StreamResult(response.getOutputStream()));
        } catch (TransformerException | IOException e) {
            // The failure is logged with its exception and answered with a 500 status.
            LOGGER.error("Unable to create XML export", e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Only GET is supported; POST requests are answered with 405.
     */
    @Override
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws IOException {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
    }
}
