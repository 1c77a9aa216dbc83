/*
 * Checked exception mapped to a SOAP fault named RecordNotFoundException; it carries no extra
 * data.
 */
package eu.dalderix.padeo.objects.server.ws;

import javax.xml.ws.WebFault;

@WebFault(name = "RecordNotFoundException")
public class RecordNotFoundException extends Exception {

	private static final long serialVersionUID = 5145396829383142138L;

}
