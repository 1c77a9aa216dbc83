/*
 * Declares the SOAP operations of the PdoAPI web service in namespace urn:ws.pdo.dalderix.eu,
 * which JAX-WS binds to either a client proxy or an endpoint. Every operation is RPC style: the
 * request carries positional parts arg0 to argN under the operation's name, and any result comes
 * back in a single part named return. The return types split the operations into lookups that
 * return Product, Version or Directory, changes that return a boolean, an int or nothing, and a
 * large family of generate operations that return PackageGenerationReport. Arguments are known
 * only by position and Java type, so callers must pass them in declared order, and reordering or
 * retyping a parameter changes the wire contract. Only some operations declare faults, as
 * RecordNotFoundException_Exception or IOException_Exception.
 */
package eu.dalderix.pdo.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "urn:ws.pdo.dalderix.eu", name = "PdoAPI")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface PdoAPI {
    // Takes two ints and returns a primitive boolean. It declares no fault, so a server-side
    // failure reaches the caller as an unchecked SOAP fault exception rather than a checked one.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public boolean updateMsiAction(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        int arg1
    );

    // Takes a single int and returns a boolean. setDefaultMode, deleteProduct, deleteVersion,
    // canPatch, patchIfPossible and upgradeProductTemplates share this exact signature, so a call
    // to the wrong one still compiles.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public boolean deleteStartupMode(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public boolean setDefaultMode(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public boolean deleteProduct(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    // Takes no parameters. The result arrives wrapped in ProductArray rather than as a Java array
    // or list, because an RPC part is one element.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public ProductArray getProducts();

    // Takes two strings and returns an int. When the service replies with the declared fault, the
    // call throws RecordNotFoundException_Exception instead of returning a value.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public int getProductId(
        @WebParam(partName = "arg0", name = "arg0")
        String arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1
    ) throws RecordNotFoundException_Exception;

    // Has no @WebResult, so the response carries no return part. It is not marked one-way, so the
    // call still waits for the reply and can raise a fault. Its parameters match
    // updateStartupMode's, plus a sixth String as arg5.
    @WebMethod
    public void updateStartupMode2(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1,
        @WebParam(partName = "arg2", name = "arg2")
        String arg2,
        @WebParam(partName = "arg3", name = "arg3")
        int arg3,
        @WebParam(partName = "arg4", name = "arg4")
        String arg4,
        @WebParam(partName = "arg5", name = "arg5")
        String arg5
    );

    // The Product that comes back is a new object deserialized from the response, not the arg0
    // instance that was sent, so changes the service makes show up only on the returned object.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public Product createProduct(
        @WebParam(partName = "arg0", name = "arg0")
        Product arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1
    ) throws RecordNotFoundException_Exception;

    // Takes one int and returns a PackageGenerationReport. Like the other generate operations, it
    // declares no checked fault.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateMSI(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    // Has the same signature as patchIfPossible. Both take one int and return a boolean.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public boolean canPatch(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    // operationName sets the wire name, which keeps the underscore that the Java name drops.
    // Renaming the Java method leaves the contract intact, but changing operationName does not.
    // The byte[] travels as base64 text inside the message, so the whole array is held in memory
    // on both ends.
    @WebMethod(operationName = "generateV11_1CNBundle")
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV111CNBundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        byte[] arg3
    );

    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public boolean deleteVersion(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    // Has no operationName, so the wire name is the Java name. Its parameters are an int and two
    // booleans, shared by the V10, V11_1, V11_2 and V11_3 bundle operations.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV11Bundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2
    );

    // Takes an int, a FileUploadParameter and a String, and returns nothing. A declared fault
    // surfaces as the checked IOException_Exception.
    @WebMethod
    public void uploadResource(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        FileUploadParameter arg1,
        @WebParam(partName = "arg2", name = "arg2")
        String arg2
    ) throws IOException_Exception;

    // The CN form of generateV113Bundle: the same int and two booleans, followed by a byte[] as
    // arg3.
    @WebMethod(operationName = "generateV11_3CNBundle")
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV113CNBundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        byte[] arg3
    );

    // Its parameters are those of generateBundle with a byte[] added as arg4.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateClientNetworkingBundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        boolean arg3,
        @WebParam(partName = "arg4", name = "arg4")
        byte[] arg4
    );

    // Takes an int, a String and two booleans. generateBundleExt and generateBundleProps extend
    // this list with more parameters.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateBundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        boolean arg3
    );

    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public boolean upgradeProductTemplates(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    // Returns nothing and declares no fault. The caller learns only that the call completed
    // without a SOAP fault.
    @WebMethod
    public void updateVersion(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1,
        @WebParam(partName = "arg2", name = "arg2")
        String arg2
    );

    // Takes an int and a String and returns no part.
    @WebMethod
    public void updateUpgradeUUID(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1
    );

    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public boolean patchIfPossible(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    // Takes two ints and returns a Version. A declared fault arrives as
    // RecordNotFoundException_Exception.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public Version createVersion(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        int arg1
    ) throws RecordNotFoundException_Exception;

    // Takes the same FileUploadParameter type that uploadResource takes as arg1, but alone here as
    // arg0.
    @WebMethod
    public void uploadFiles(
        @WebParam(partName = "arg0", name = "arg0")
        FileUploadParameter arg0
    ) throws IOException_Exception;

    // Takes an int and returns an int, not a boolean as most of the change operations do.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public int activateVersion(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    );

    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV10Bundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2
    );

    // The wire name generateV11_2Bundle differs from the Java name. Client and server must agree
    // on the annotated name.
    @WebMethod(operationName = "generateV11_2Bundle")
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV112Bundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2
    );

    // Same as above: the wire name generateV11_1Bundle differs from the Java name.
    @WebMethod(operationName = "generateV11_1Bundle")
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV111Bundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2
    );

    // Its parameters are generateBundle's, then a third boolean, then a MsiInstallerPropertyArray
    // as arg5. That type wraps a collection the way ProductArray does.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateBundleProps(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        boolean arg3,
        @WebParam(partName = "arg4", name = "arg4")
        boolean arg4,
        @WebParam(partName = "arg5", name = "arg5")
        MsiInstallerPropertyArray arg5
    );

    // Looks up by one int and throws RecordNotFoundException_Exception when the service faults
    // with it.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public Version getVersion(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    ) throws RecordNotFoundException_Exception;

    // The wire name is generateV11_3Bundle. Its parameters are the shared int and two booleans.
    @WebMethod(operationName = "generateV11_3Bundle")
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV113Bundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2
    );

    // The CN variant of generateV112Bundle, with an added byte[] as arg3.
    @WebMethod(operationName = "generateV11_2CNBundle")
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV112CNBundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        byte[] arg3
    );

    // Takes five parameters in the order int, String, String, int, String. updateStartupMode2
    // takes these same five plus a sixth String.
    @WebMethod
    public void updateStartupMode(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1,
        @WebParam(partName = "arg2", name = "arg2")
        String arg2,
        @WebParam(partName = "arg3", name = "arg3")
        int arg3,
        @WebParam(partName = "arg4", name = "arg4")
        String arg4
    );

    // Takes an int followed by four Strings. Because all four are the same type, swapped arguments
    // compile without complaint.
    @WebMethod
    public void updateProduct(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1,
        @WebParam(partName = "arg2", name = "arg2")
        String arg2,
        @WebParam(partName = "arg3", name = "arg3")
        String arg3,
        @WebParam(partName = "arg4", name = "arg4")
        String arg4
    );

    // Has the same two-String signature as getProductId but returns the whole Product instead of
    // an int.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public Product getProduct(
        @WebParam(partName = "arg0", name = "arg0")
        String arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1
    ) throws RecordNotFoundException_Exception;

    // Also takes two Strings and returns a Version. It throws RecordNotFoundException_Exception
    // when the service reports that fault.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public Version getActiveVersion(
        @WebParam(partName = "arg0", name = "arg0")
        String arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1
    ) throws RecordNotFoundException_Exception;

    // Has no operationName override, unlike the V11_1, V11_2 and V11_3 CN variants.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV11CNBundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        byte[] arg3
    );

    // Its parameters are those of generateV10Bundle with a byte[] added as arg3.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateV10CNBundle(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        byte[] arg3
    );

    // Takes one int and returns a Directory, or throws RecordNotFoundException_Exception.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public Directory getDirectory(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0
    ) throws RecordNotFoundException_Exception;

    // Its parameters are createStartupMode's six plus a trailing String as arg6.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public StartupMode createStartupMode2(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        int arg1,
        @WebParam(partName = "arg2", name = "arg2")
        String arg2,
        @WebParam(partName = "arg3", name = "arg3")
        String arg3,
        @WebParam(partName = "arg4", name = "arg4")
        int arg4,
        @WebParam(partName = "arg5", name = "arg5")
        String arg5,
        @WebParam(partName = "arg6", name = "arg6")
        String arg6
    ) throws RecordNotFoundException_Exception;

    // Its parameters are generateBundle's four plus a third boolean as arg4.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public PackageGenerationReport generateBundleExt(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        String arg1,
        @WebParam(partName = "arg2", name = "arg2")
        boolean arg2,
        @WebParam(partName = "arg3", name = "arg3")
        boolean arg3,
        @WebParam(partName = "arg4", name = "arg4")
        boolean arg4
    );

    // Takes int, int, String, String, int, String and returns a StartupMode. It can fail with
    // RecordNotFoundException_Exception.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public StartupMode createStartupMode(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        int arg1,
        @WebParam(partName = "arg2", name = "arg2")
        String arg2,
        @WebParam(partName = "arg3", name = "arg3")
        String arg3,
        @WebParam(partName = "arg4", name = "arg4")
        int arg4,
        @WebParam(partName = "arg5", name = "arg5")
        String arg5
    ) throws RecordNotFoundException_Exception;

    // Takes four ints where createVersion takes two. Because they share one type, argument order
    // matters and is not checked at compile time.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public Version createCustomVersion(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        int arg1,
        @WebParam(partName = "arg2", name = "arg2")
        int arg2,
        @WebParam(partName = "arg3", name = "arg3")
        int arg3
    ) throws RecordNotFoundException_Exception;

    // Returns a Version, as createVersion does, but declares no checked fault. Any failure
    // therefore reaches the caller as an unchecked SOAP fault exception.
    @WebMethod
    @WebResult(name = "return", targetNamespace = "urn:ws.pdo.dalderix.eu", partName = "return")
    public Version generateStructure(
        @WebParam(partName = "arg0", name = "arg0")
        int arg0,
        @WebParam(partName = "arg1", name = "arg1")
        boolean arg1
    );
}
