/*
 * Renders a stored XML resource as HTML by running it through a classpath stylesheet and writing
 * the result to the response. doGet maps the servlet name to a resource type. The vendor name then
 * picks the source: the "_template" marker reads base64 content from a stored template, and any
 * other vendor reads a product's file from disk. When no source stream is obtained, a one-element
 * XML message takes its place so that it goes through the same transform. POST is refused.
 */
package eu.dalderix.padeo.server;

import com.google.common.primitives.Ints;
import com.google.gwt.user.server.Base64Utils;

import eu.dalderix.padeo.comm.server.IServletParameters;
import eu.dalderix.padeo.comm.server.PadeoContext;
import eu.dalderix.padeo.comm.server.PadeoUtils;
import eu.dalderix.padeo.objects.client.ResourceType;
import eu.dalderix.padeo.objects.server.Product;
import eu.dalderix.padeo.objects.server.Template;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.cxf.helpers.XMLUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Return an XML file as pretty HTML code.
 */
public class PrettyXML extends HttpServlet {

  private static final Logger LOGGER = LoggerFactory.getLogger(PrettyXML.class);
  private static final long serialVersionUID = -8227027175443834282L;

  /**
   * Maps the servlet name to a resource type, resolves the XML source and renders it as HTML. An
   * unknown servlet name or a non-numeric template number ends the request with no output.
   */
  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    IServletParameters params = PadeoContext.get().getParametersFactory().createServletParameters(request);
    ResourceType type = null;
    InputStream xmlStream = null;

    // Only these eight servlet names are recognised; any other name leaves type null.
    if ("mwxs".equals(params.getServletName()))
      type = ResourceType.MAINWXS;
    else if ("pwxs".equals(params.getServletName()))
      type = ResourceType.PATCHWXS;
    else if ("uwxs".equals(params.getServletName()))
      type = ResourceType.USERWXS;
    else if ("conditions".equals(params.getServletName()))
      type = ResourceType.CONDITIONS;
    else if ("uconditions".equals(params.getServletName()))
      type = ResourceType.PERUSERCONDITIONS;
    else if ("chain".equals(params.getServletName()))
      type = ResourceType.CHAIN;
    else if ("uchain".equals(params.getServletName()))
      type = ResourceType.PERUSERCHAIN;
    else if ("theme".equals(params.getServletName()))
      type = ResourceType.BUNDLE_THEME;

    if (type == null)
      return;

    // "_template" in the vendor position switches to the template store, and the app name then
    // carries the template number.
    if ("_template".equals(params.getVendorName())) {
      // Only a numeric template number is accepted.
      Integer templateId = Ints.tryParse(params.getAppName());
      if (templateId == null)
        return;
      xmlStream = getTemplateInputStream(templateId, type);
    }
    else {
      // For a normal product the vendor and app names identify the product, and this returns null
      // when its file is missing.
      xmlStream = getProductInputStream(params.getVendorName(), params.getAppName(), type);
    }

    // The message names the vendor, app and type joined by slashes, so the rendered page shows
    // which lookup failed.
    if (xmlStream == null)
      xmlStream = returnXmlErrorMsg("Message", "No file found (" + params.getVendorName() + "/" + params.getAppName() + "/" + type + ").");

    // try-with-resources closes the source stream whether or not the transform succeeds; an
    // IOException here is only logged, with no error status sent.
    try (InputStream in = xmlStream) {
      processXML(in, response);

    } catch (IOException caught) {
      LOGGER.error("Error while processing upload", caught);

    }
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    try {
      // Any POST is answered with 405.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);

    } catch (IOException e) {
    }
  }

  private InputStream getTemplateInputStream(int id, ResourceType type) {
    Template tmpl = null;

    // A template number of 0 means the most recent template rather than a template with id 0.
    if (id == 0)
      tmpl = PadeoUtils.getLastTemplate();
    else
      tmpl = PadeoUtils.getTemplate(id);

    // Only these four types have template content. CONDITIONS, PERUSERCONDITIONS, CHAIN and
    // PERUSERCHAIN reach the default case, and the unchecked exception is not caught in doGet.
    switch (type) {
      case MAINWXS:
        // Template content is held as base64 text and is decoded to the raw XML bytes before
        // parsing.
        return new ByteArrayInputStream(Base64Utils.fromBase64(tmpl.getInstaller()));
      case PATCHWXS:
        return new ByteArrayInputStream(Base64Utils.fromBase64(tmpl.getPatch()));
      case USERWXS:
        return new ByteArrayInputStream(Base64Utils.fromBase64(tmpl.getUserInstaller()));
      case BUNDLE_THEME:
        return new ByteArrayInputStream(Base64Utils.fromBase64(tmpl.getBundleTheme()));
      default:
        throw new IllegalArgumentException("Invalid type " + type);
    }
  }

  private InputStream getProductInputStream(String vendor, String app, ResourceType type) {
    Product product = PadeoUtils.getProduct(vendor, app);
    // The product decides which of its files corresponds to the requested type.
    File file = product.getFile(type);

    try {
      return new FileInputStream(file);

    } catch (FileNotFoundException e) {
      // The absolute path is logged for diagnosis, and the null return tells doGet to substitute
      // the "No file found" message.
      LOGGER.error("PrettyXML - File not found '{}'", file.getAbsolutePath());
      return null;
    }
  }

  private void processXML(InputStream xml, HttpServletResponse response) throws IOException {
    // A relative resource name is resolved against this class's package on the classpath.
    InputStream xslt = getClass().getResourceAsStream("xmlverbatim.xsl");

    // The content type is set before the transform starts writing to the output stream.
    response.setContentType("text/html;charset=UTF-8");

    try (xslt) {
      TransformerFactory tf = TransformerFactory.newInstance();
      // Turns on the JAXP secure-processing limits for the stylesheet and for the XML it
      // transforms.
      tf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      Transformer t = tf.newTransformer(new StreamSource(xslt));
      // Passed to the stylesheet as the parameter named indent-elements.
      t.setParameter("indent-elements", "yes");
      // Output streams straight into the response body, with no intermediate buffer.
      t.transform(new StreamSource(xml), new StreamResult(response.getOutputStream()));

    } catch (TransformerException caught) {
      LOGGER.error("TransformerException", caught);
      // A failed transform is logged and answered with 500.
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

    }
  }

  /**
   * Builds a document whose root element is named by name and holds value as text, and returns it
   * serialised; it returns null if building fails.
   */
  private InputStream returnXmlErrorMsg(String name, String value) {
    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    InputStream res = null;

    try {
      DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
      Document doc = docBuilder.newDocument();

      Element rootElement = doc.createElement(name);
      rootElement.setTextContent(value);
      doc.appendChild(rootElement);

      // CXF serialises the DOM document into a readable stream.
      res = XMLUtils.getInputStream(doc);

    } catch (Exception caught) {
      LOGGER.error("Exception", caught);
    }

    return res;
  }
}
