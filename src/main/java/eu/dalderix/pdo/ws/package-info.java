/**
 * Sets the default XML namespace for all JAXB types in this package.
 */
@XmlSchema(namespace = "urn:ws.pdo.dalderix.eu")
package eu.dalderix.pdo.ws;

import javax.xml.bind.annotation.XmlSchema;
