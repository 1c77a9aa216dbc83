package eu.dalderix.padeo.objects.server;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe utilisée pour mapper le résultat sérialisé en XML renvoyé par une instance Prowcapp.
 */
@XmlRootElement(name = "WebclientApplication")
public class ProwcappResponse implements Serializable
{
    private static final long serialVersionUID = 4137745338696665910L;

    public String vendorName;
    public String productName;
    public String misc1, misc2, misc3, misc4;
    public String startupParameters;
    public int version;
    public String serverRoot;
}
