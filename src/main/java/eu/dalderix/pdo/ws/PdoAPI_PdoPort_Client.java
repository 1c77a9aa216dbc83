/*
 * Runs a command-line smoke test of a SOAP service port: it picks a WSDL location, builds the
 * service proxy from it, and then calls each remote operation once with placeholder arguments,
 * printing every result. The WSDL source is the compiled-in default on Pdo unless the first
 * program argument names an existing file or parses as a URL. Every call goes through the single
 * port obtained at start, in the fixed order written, so a failure in one block stops every block
 * after it unless that block catches it. Checked faults declared by an operation are caught and
 * printed, while anything else propagates out of main.
 */
package eu.dalderix.pdo.ws;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Holds only static state and one entry point, so it is run as a program rather than used as an
 * object; the final modifier and the private constructor keep it that way.
 */
public final class PdoAPI_PdoPort_Client {

    /**
     * Qualified name of the service element the proxy is bound to; its namespace and local part
     * must match the service entry in whichever WSDL is loaded, or building the proxy cannot
     * locate the port.
     */
    private static final QName SERVICE_NAME = new QName("urn:ws.pdo.dalderix.eu", "pdo");

    /**
     * Empty and private so no instance can be created; every member used here is static.
     */
    private PdoAPI_PdoPort_Client() {
    }

    /**
     * Optional args[0] overrides the WSDL location; all other arguments are ignored. Declaring
     * throws Exception lets any undeclared failure from the proxy end the run with a stack trace
     * instead of being handled here.
     */
    public static void main(String args[]) throws Exception {
        // Starts from the default location so that an absent, empty or unusable argument still
        // leaves a working value for building the proxy.
        URL wsdlURL = Pdo.WSDL_LOCATION;
        // The three checks run left to right and short-circuit, so args[0] is read only when the
        // array has at least one element; an empty string falls through to the default just like a
        // missing argument.
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) { 
            java.io.File wsdlFile = new java.io.File(args[0]);
            try {
                // A local path wins over URL parsing: if a file named service.wsdl exists in the
                // working directory, the argument becomes a file-scheme URL built from its
                // absolute path.
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    // Reached only when no such file exists; a string with a scheme such as http
                    // parses here, while a bare name like missing.wsdl has no protocol and throws
                    // MalformedURLException.
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
              // Printing the trace is the only handling, and because wsdlURL is assigned only
              // after a URL is fully built, a failed parse leaves it at the default, so the
              // missing.wsdl example above continues with the default location.
              e.printStackTrace();
            }
        }
      
        // Builds the service proxy from the chosen WSDL and the fixed service name; every later
        // call depends on this object and the port taken from it.
        Pdo ss = new Pdo(wsdlURL, SERVICE_NAME);
        // One port instance is reused for every call below, so any state the proxy keeps between
        // requests is shared by all of them in order.
        eu.dalderix.pdo.ws.PdoAPI port = ss.getPdoPort();  
        
        {
        // Each operation sits in its own brace block so its locals go out of scope before the next
        // block; changing one call's arguments never touches another's.
        System.out.println("Invoking createStartupMode...");
        // All arguments here are fixed defaults, zero for ints, empty strings, false for booleans,
        // and null or empty arrays for objects; edit these locals to send real values.
        int _createStartupMode_arg0 = 0;
        int _createStartupMode_arg1 = 0;
        java.lang.String _createStartupMode_arg2 = "";
        java.lang.String _createStartupMode_arg3 = "";
        int _createStartupMode_arg4 = 0;
        java.lang.String _createStartupMode_arg5 = "";
        try {
            // String concatenation of the result calls its toString, so a null return prints as
            // createStartupMode.result=null.
            eu.dalderix.pdo.ws.StartupMode _createStartupMode__return = port.createStartupMode(_createStartupMode_arg0, _createStartupMode_arg1, _createStartupMode_arg2, _createStartupMode_arg3, _createStartupMode_arg4, _createStartupMode_arg5);
            System.out.println("createStartupMode.result=" + _createStartupMode__return);

        } catch (RecordNotFoundException_Exception e) { 
            // Only RecordNotFoundException_Exception is caught; the message is printed and the run
            // goes on to the next block, while any other exception type escapes main.
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        // No try block here, so unlike the previous block any exception from this call ends main
        // and skips every later operation and the final exit call.
        System.out.println("Invoking generateBundleExt...");
        int _generateBundleExt_arg0 = 0;
        java.lang.String _generateBundleExt_arg1 = "";
        boolean _generateBundleExt_arg2 = false;
        boolean _generateBundleExt_arg3 = false;
        boolean _generateBundleExt_arg4 = false;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateBundleExt__return = port.generateBundleExt(_generateBundleExt_arg0, _generateBundleExt_arg1, _generateBundleExt_arg2, _generateBundleExt_arg3, _generateBundleExt_arg4);
        System.out.println("generateBundleExt.result=" + _generateBundleExt__return);

        }
        {
        System.out.println("Invoking getDirectory...");
        int _getDirectory_arg0 = 0;
        try {
            eu.dalderix.pdo.ws.Directory _getDirectory__return = port.getDirectory(_getDirectory_arg0);
            System.out.println("getDirectory.result=" + _getDirectory__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking patchIfPossible...");
        int _patchIfPossible_arg0 = 0;
        // Boolean and int results concatenate as their literal values, for example
        // patchIfPossible.result=false.
        boolean _patchIfPossible__return = port.patchIfPossible(_patchIfPossible_arg0);
        System.out.println("patchIfPossible.result=" + _patchIfPossible__return);

        }
        {
        System.out.println("Invoking updateStartupMode2...");
        int _updateStartupMode2_arg0 = 0;
        java.lang.String _updateStartupMode2_arg1 = "";
        java.lang.String _updateStartupMode2_arg2 = "";
        int _updateStartupMode2_arg3 = 0;
        java.lang.String _updateStartupMode2_arg4 = "";
        java.lang.String _updateStartupMode2_arg5 = "";
        // Declared void, so nothing is printed after the call; only the Invoking line shows that
        // this step was reached.
        port.updateStartupMode2(_updateStartupMode2_arg0, _updateStartupMode2_arg1, _updateStartupMode2_arg2, _updateStartupMode2_arg3, _updateStartupMode2_arg4, _updateStartupMode2_arg5);

        }
        {
        System.out.println("Invoking generateV113Bundle...");
        int _generateV113Bundle_arg0 = 0;
        boolean _generateV113Bundle_arg1 = false;
        boolean _generateV113Bundle_arg2 = false;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV113Bundle__return = port.generateV113Bundle(_generateV113Bundle_arg0, _generateV113Bundle_arg1, _generateV113Bundle_arg2);
        System.out.println("generateV113Bundle.result=" + _generateV113Bundle__return);

        }
        {
        System.out.println("Invoking upgradeProductTemplates...");
        int _upgradeProductTemplates_arg0 = 0;
        boolean _upgradeProductTemplates__return = port.upgradeProductTemplates(_upgradeProductTemplates_arg0);
        System.out.println("upgradeProductTemplates.result=" + _upgradeProductTemplates__return);

        }
        {
        System.out.println("Invoking generateV10Bundle...");
        int _generateV10Bundle_arg0 = 0;
        boolean _generateV10Bundle_arg1 = false;
        boolean _generateV10Bundle_arg2 = false;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV10Bundle__return = port.generateV10Bundle(_generateV10Bundle_arg0, _generateV10Bundle_arg1, _generateV10Bundle_arg2);
        System.out.println("generateV10Bundle.result=" + _generateV10Bundle__return);

        }
        {
        System.out.println("Invoking getActiveVersion...");
        java.lang.String _getActiveVersion_arg0 = "";
        java.lang.String _getActiveVersion_arg1 = "";
        try {
            eu.dalderix.pdo.ws.Version _getActiveVersion__return = port.getActiveVersion(_getActiveVersion_arg0, _getActiveVersion_arg1);
            System.out.println("getActiveVersion.result=" + _getActiveVersion__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking generateClientNetworkingBundle...");
        int _generateClientNetworkingBundle_arg0 = 0;
        java.lang.String _generateClientNetworkingBundle_arg1 = "";
        boolean _generateClientNetworkingBundle_arg2 = false;
        boolean _generateClientNetworkingBundle_arg3 = false;
        // A zero-length array rather than null, so a byte array of length 0 is passed; replace it
        // with real content to send data.
        byte[] _generateClientNetworkingBundle_arg4 = new byte[0];
        eu.dalderix.pdo.ws.PackageGenerationReport _generateClientNetworkingBundle__return = port.generateClientNetworkingBundle(_generateClientNetworkingBundle_arg0, _generateClientNetworkingBundle_arg1, _generateClientNetworkingBundle_arg2, _generateClientNetworkingBundle_arg3, _generateClientNetworkingBundle_arg4);
        System.out.println("generateClientNetworkingBundle.result=" + _generateClientNetworkingBundle__return);

        }
        {
        System.out.println("Invoking updateMsiAction...");
        int _updateMsiAction_arg0 = 0;
        int _updateMsiAction_arg1 = 0;
        boolean _updateMsiAction__return = port.updateMsiAction(_updateMsiAction_arg0, _updateMsiAction_arg1);
        System.out.println("updateMsiAction.result=" + _updateMsiAction__return);

        }
        {
        System.out.println("Invoking deleteVersion...");
        int _deleteVersion_arg0 = 0;
        boolean _deleteVersion__return = port.deleteVersion(_deleteVersion_arg0);
        System.out.println("deleteVersion.result=" + _deleteVersion__return);

        }
        {
        System.out.println("Invoking setDefaultMode...");
        int _setDefaultMode_arg0 = 0;
        boolean _setDefaultMode__return = port.setDefaultMode(_setDefaultMode_arg0);
        System.out.println("setDefaultMode.result=" + _setDefaultMode__return);

        }
        {
        System.out.println("Invoking createVersion...");
        int _createVersion_arg0 = 0;
        int _createVersion_arg1 = 0;
        try {
            eu.dalderix.pdo.ws.Version _createVersion__return = port.createVersion(_createVersion_arg0, _createVersion_arg1);
            System.out.println("createVersion.result=" + _createVersion__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking generateV112CNBundle...");
        int _generateV112CNBundle_arg0 = 0;
        boolean _generateV112CNBundle_arg1 = false;
        boolean _generateV112CNBundle_arg2 = false;
        byte[] _generateV112CNBundle_arg3 = new byte[0];
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV112CNBundle__return = port.generateV112CNBundle(_generateV112CNBundle_arg0, _generateV112CNBundle_arg1, _generateV112CNBundle_arg2, _generateV112CNBundle_arg3);
        System.out.println("generateV112CNBundle.result=" + _generateV112CNBundle__return);

        }
        {
        System.out.println("Invoking getVersion...");
        int _getVersion_arg0 = 0;
        try {
            eu.dalderix.pdo.ws.Version _getVersion__return = port.getVersion(_getVersion_arg0);
            System.out.println("getVersion.result=" + _getVersion__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking uploadFiles...");
        // The parameter object is left null, so no upload content is built; populate a
        // FileUploadParameter here to send a real request.
        eu.dalderix.pdo.ws.FileUploadParameter _uploadFiles_arg0 = null;
        try {
            port.uploadFiles(_uploadFiles_arg0);

        } catch (IOException_Exception e) { 
            // This block catches IOException_Exception instead of the record-not-found fault,
            // matching the checked exception this operation declares; other blocks' handlers do
            // not apply here.
            System.out.println("Expected exception: IOException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking getProduct...");
        java.lang.String _getProduct_arg0 = "";
        java.lang.String _getProduct_arg1 = "";
        try {
            eu.dalderix.pdo.ws.Product _getProduct__return = port.getProduct(_getProduct_arg0, _getProduct_arg1);
            System.out.println("getProduct.result=" + _getProduct__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking generateV113CNBundle...");
        int _generateV113CNBundle_arg0 = 0;
        boolean _generateV113CNBundle_arg1 = false;
        boolean _generateV113CNBundle_arg2 = false;
        byte[] _generateV113CNBundle_arg3 = new byte[0];
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV113CNBundle__return = port.generateV113CNBundle(_generateV113CNBundle_arg0, _generateV113CNBundle_arg1, _generateV113CNBundle_arg2, _generateV113CNBundle_arg3);
        System.out.println("generateV113CNBundle.result=" + _generateV113CNBundle__return);

        }
        {
        System.out.println("Invoking createProduct...");
        // A null product is passed along with false for the second flag; a real call would need a
        // populated Product from the shown bean.
        eu.dalderix.pdo.ws.Product _createProduct_arg0 = null;
        boolean _createProduct_arg1 = false;
        try {
            eu.dalderix.pdo.ws.Product _createProduct__return = port.createProduct(_createProduct_arg0, _createProduct_arg1);
            System.out.println("createProduct.result=" + _createProduct__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking updateStartupMode...");
        int _updateStartupMode_arg0 = 0;
        java.lang.String _updateStartupMode_arg1 = "";
        java.lang.String _updateStartupMode_arg2 = "";
        int _updateStartupMode_arg3 = 0;
        java.lang.String _updateStartupMode_arg4 = "";
        port.updateStartupMode(_updateStartupMode_arg0, _updateStartupMode_arg1, _updateStartupMode_arg2, _updateStartupMode_arg3, _updateStartupMode_arg4);

        }
        {
        System.out.println("Invoking deleteProduct...");
        int _deleteProduct_arg0 = 0;
        boolean _deleteProduct__return = port.deleteProduct(_deleteProduct_arg0);
        System.out.println("deleteProduct.result=" + _deleteProduct__return);

        }
        {
        System.out.println("Invoking generateV111CNBundle...");
        int _generateV111CNBundle_arg0 = 0;
        boolean _generateV111CNBundle_arg1 = false;
        boolean _generateV111CNBundle_arg2 = false;
        byte[] _generateV111CNBundle_arg3 = new byte[0];
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV111CNBundle__return = port.generateV111CNBundle(_generateV111CNBundle_arg0, _generateV111CNBundle_arg1, _generateV111CNBundle_arg2, _generateV111CNBundle_arg3);
        System.out.println("generateV111CNBundle.result=" + _generateV111CNBundle__return);

        }
        {
        System.out.println("Invoking getProducts...");
        // Takes no arguments; ProductArray defines no toString, so the printed result is the class
        // name and hash code rather than the products, and getItem would be needed to list them.
        eu.dalderix.pdo.ws.ProductArray _getProducts__return = port.getProducts();
        System.out.println("getProducts.result=" + _getProducts__return);

        }
        {
        System.out.println("Invoking generateV11Bundle...");
        int _generateV11Bundle_arg0 = 0;
        boolean _generateV11Bundle_arg1 = false;
        boolean _generateV11Bundle_arg2 = false;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV11Bundle__return = port.generateV11Bundle(_generateV11Bundle_arg0, _generateV11Bundle_arg1, _generateV11Bundle_arg2);
        System.out.println("generateV11Bundle.result=" + _generateV11Bundle__return);

        }
        {
        System.out.println("Invoking updateUpgradeUUID...");
        int _updateUpgradeUUID_arg0 = 0;
        java.lang.String _updateUpgradeUUID_arg1 = "";
        port.updateUpgradeUUID(_updateUpgradeUUID_arg0, _updateUpgradeUUID_arg1);

        }
        {
        System.out.println("Invoking generateMSI...");
        int _generateMSI_arg0 = 0;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateMSI__return = port.generateMSI(_generateMSI_arg0);
        System.out.println("generateMSI.result=" + _generateMSI__return);

        }
        {
        System.out.println("Invoking generateBundle...");
        int _generateBundle_arg0 = 0;
        java.lang.String _generateBundle_arg1 = "";
        boolean _generateBundle_arg2 = false;
        boolean _generateBundle_arg3 = false;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateBundle__return = port.generateBundle(_generateBundle_arg0, _generateBundle_arg1, _generateBundle_arg2, _generateBundle_arg3);
        System.out.println("generateBundle.result=" + _generateBundle__return);

        }
        {
        System.out.println("Invoking generateV112Bundle...");
        int _generateV112Bundle_arg0 = 0;
        boolean _generateV112Bundle_arg1 = false;
        boolean _generateV112Bundle_arg2 = false;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV112Bundle__return = port.generateV112Bundle(_generateV112Bundle_arg0, _generateV112Bundle_arg1, _generateV112Bundle_arg2);
        System.out.println("generateV112Bundle.result=" + _generateV112Bundle__return);

        }
        {
        System.out.println("Invoking activateVersion...");
        int _activateVersion_arg0 = 0;
        // The return is a primitive int, so unlike the object-returning calls this line can never
        // print null.
        int _activateVersion__return = port.activateVersion(_activateVersion_arg0);
        System.out.println("activateVersion.result=" + _activateVersion__return);

        }
        {
        System.out.println("Invoking generateBundleProps...");
        int _generateBundleProps_arg0 = 0;
        java.lang.String _generateBundleProps_arg1 = "";
        boolean _generateBundleProps_arg2 = false;
        boolean _generateBundleProps_arg3 = false;
        boolean _generateBundleProps_arg4 = false;
        // The property array is left null while the other five arguments are defaults, so no
        // installer properties are sent with this request.
        eu.dalderix.pdo.ws.MsiInstallerPropertyArray _generateBundleProps_arg5 = null;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateBundleProps__return = port.generateBundleProps(_generateBundleProps_arg0, _generateBundleProps_arg1, _generateBundleProps_arg2, _generateBundleProps_arg3, _generateBundleProps_arg4, _generateBundleProps_arg5);
        System.out.println("generateBundleProps.result=" + _generateBundleProps__return);

        }
        {
        System.out.println("Invoking generateV111Bundle...");
        int _generateV111Bundle_arg0 = 0;
        boolean _generateV111Bundle_arg1 = false;
        boolean _generateV111Bundle_arg2 = false;
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV111Bundle__return = port.generateV111Bundle(_generateV111Bundle_arg0, _generateV111Bundle_arg1, _generateV111Bundle_arg2);
        System.out.println("generateV111Bundle.result=" + _generateV111Bundle__return);

        }
        {
        System.out.println("Invoking getProductId...");
        java.lang.String _getProductId_arg0 = "";
        java.lang.String _getProductId_arg1 = "";
        try {
            int _getProductId__return = port.getProductId(_getProductId_arg0, _getProductId_arg1);
            System.out.println("getProductId.result=" + _getProductId__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking uploadResource...");
        int _uploadResource_arg0 = 0;
        // Same null parameter pattern as the earlier upload call, here paired with an int and an
        // empty string; the IOException_Exception handler below applies only to this block.
        eu.dalderix.pdo.ws.FileUploadParameter _uploadResource_arg1 = null;
        java.lang.String _uploadResource_arg2 = "";
        try {
            port.uploadResource(_uploadResource_arg0, _uploadResource_arg1, _uploadResource_arg2);

        } catch (IOException_Exception e) { 
            System.out.println("Expected exception: IOException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking generateStructure...");
        int _generateStructure_arg0 = 0;
        boolean _generateStructure_arg1 = false;
        eu.dalderix.pdo.ws.Version _generateStructure__return = port.generateStructure(_generateStructure_arg0, _generateStructure_arg1);
        System.out.println("generateStructure.result=" + _generateStructure__return);

        }
        {
        System.out.println("Invoking generateV11CNBundle...");
        int _generateV11CNBundle_arg0 = 0;
        boolean _generateV11CNBundle_arg1 = false;
        boolean _generateV11CNBundle_arg2 = false;
        byte[] _generateV11CNBundle_arg3 = new byte[0];
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV11CNBundle__return = port.generateV11CNBundle(_generateV11CNBundle_arg0, _generateV11CNBundle_arg1, _generateV11CNBundle_arg2, _generateV11CNBundle_arg3);
        System.out.println("generateV11CNBundle.result=" + _generateV11CNBundle__return);

        }
        {
        System.out.println("Invoking canPatch...");
        int _canPatch_arg0 = 0;
        boolean _canPatch__return = port.canPatch(_canPatch_arg0);
        System.out.println("canPatch.result=" + _canPatch__return);

        }
        {
        System.out.println("Invoking createCustomVersion...");
        int _createCustomVersion_arg0 = 0;
        int _createCustomVersion_arg1 = 0;
        int _createCustomVersion_arg2 = 0;
        int _createCustomVersion_arg3 = 0;
        try {
            eu.dalderix.pdo.ws.Version _createCustomVersion__return = port.createCustomVersion(_createCustomVersion_arg0, _createCustomVersion_arg1, _createCustomVersion_arg2, _createCustomVersion_arg3);
            System.out.println("createCustomVersion.result=" + _createCustomVersion__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }
        {
        System.out.println("Invoking deleteStartupMode...");
        int _deleteStartupMode_arg0 = 0;
        boolean _deleteStartupMode__return = port.deleteStartupMode(_deleteStartupMode_arg0);
        System.out.println("deleteStartupMode.result=" + _deleteStartupMode__return);

        }
        {
        System.out.println("Invoking updateProduct...");
        int _updateProduct_arg0 = 0;
        java.lang.String _updateProduct_arg1 = "";
        java.lang.String _updateProduct_arg2 = "";
        java.lang.String _updateProduct_arg3 = "";
        java.lang.String _updateProduct_arg4 = "";
        port.updateProduct(_updateProduct_arg0, _updateProduct_arg1, _updateProduct_arg2, _updateProduct_arg3, _updateProduct_arg4);

        }
        {
        System.out.println("Invoking updateVersion...");
        int _updateVersion_arg0 = 0;
        java.lang.String _updateVersion_arg1 = "";
        java.lang.String _updateVersion_arg2 = "";
        port.updateVersion(_updateVersion_arg0, _updateVersion_arg1, _updateVersion_arg2);

        }
        {
        System.out.println("Invoking generateV10CNBundle...");
        int _generateV10CNBundle_arg0 = 0;
        boolean _generateV10CNBundle_arg1 = false;
        boolean _generateV10CNBundle_arg2 = false;
        byte[] _generateV10CNBundle_arg3 = new byte[0];
        eu.dalderix.pdo.ws.PackageGenerationReport _generateV10CNBundle__return = port.generateV10CNBundle(_generateV10CNBundle_arg0, _generateV10CNBundle_arg1, _generateV10CNBundle_arg2, _generateV10CNBundle_arg3);
        System.out.println("generateV10CNBundle.result=" + _generateV10CNBundle__return);

        }
        {
        System.out.println("Invoking createStartupMode2...");
        int _createStartupMode2_arg0 = 0;
        int _createStartupMode2_arg1 = 0;
        java.lang.String _createStartupMode2_arg2 = "";
        java.lang.String _createStartupMode2_arg3 = "";
        int _createStartupMode2_arg4 = 0;
        java.lang.String _createStartupMode2_arg5 = "";
        java.lang.String _createStartupMode2_arg6 = "";
        try {
            eu.dalderix.pdo.ws.StartupMode _createStartupMode2__return = port.createStartupMode2(_createStartupMode2_arg0, _createStartupMode2_arg1, _createStartupMode2_arg2, _createStartupMode2_arg3, _createStartupMode2_arg4, _createStartupMode2_arg5, _createStartupMode2_arg6);
            System.out.println("createStartupMode2.result=" + _createStartupMode2__return);

        } catch (RecordNotFoundException_Exception e) { 
            System.out.println("Expected exception: RecordNotFoundException has occurred.");
            System.out.println(e.toString());
        }
        }

        // Reached only when every block ran without an uncaught exception; it ends the JVM with
        // status 0 even if threads started by the web service stack are still alive, which would
        // otherwise keep the process running.
        System.exit(0);
    }

}
