package eu.dalderix.pdo.ws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the eu.dalderix.pdo.ws package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName must match the element name in the namespace of the matching XmlElementDecl
     * below, or those root elements are not recognised.
     */
    private static final QName _Product_QNAME = new QName("urn:ws.pdo.dalderix.eu", "Product");
    private static final QName _IOException_QNAME = new QName("urn:ws.pdo.dalderix.eu", "IOException");
    private static final QName _StartupMode_QNAME = new QName("urn:ws.pdo.dalderix.eu", "StartupMode");
    private static final QName _File_QNAME = new QName("urn:ws.pdo.dalderix.eu", "File");
    private static final QName _Directory_QNAME = new QName("urn:ws.pdo.dalderix.eu", "Directory");
    private static final QName _RecordNotFoundException_QNAME = new QName("urn:ws.pdo.dalderix.eu", "RecordNotFoundException");
    private static final QName _Version_QNAME = new QName("urn:ws.pdo.dalderix.eu", "Version");
    /**
     * The element is InstallerProperty, but it binds to the MsiInstallerProperty class.
     */
    private static final QName _InstallerProperty_QNAME = new QName("urn:ws.pdo.dalderix.eu", "InstallerProperty");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: eu.dalderix.pdo.ws
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RecordNotFoundException }
     * 
     */
    public RecordNotFoundException createRecordNotFoundException() {
        return new RecordNotFoundException();
    }

    /**
     * Create an instance of {@link Version }
     * 
     */
    public Version createVersion() {
        return new Version();
    }

    /**
     * Create an instance of {@link MsiInstallerProperty }
     * 
     */
    public MsiInstallerProperty createMsiInstallerProperty() {
        return new MsiInstallerProperty();
    }

    /**
     * Create an instance of {@link Product }
     * 
     */
    public Product createProduct() {
        return new Product();
    }

    /**
     * Create an instance of {@link StartupMode }
     * 
     */
    public StartupMode createStartupMode() {
        return new StartupMode();
    }

    /**
     * Create an instance of {@link eu.dalderix.pdo.ws.IOException }
     * 
     */
    public IOException createIOException() {
        return new IOException();
    }

    /**
     * Create an instance of {@link File }
     * 
     */
    public File createFile() {
        return new File();
    }

    /**
     * Create an instance of {@link Directory }
     * 
     */
    public Directory createDirectory() {
        return new Directory();
    }

    /**
     * Create an instance of {@link PackageGenerationReport }
     * 
     */
    public PackageGenerationReport createPackageGenerationReport() {
        return new PackageGenerationReport();
    }

    /**
     * Create an instance of {@link PatchGenerationReport }
     * 
     */
    public PatchGenerationReport createPatchGenerationReport() {
        return new PatchGenerationReport();
    }

    /**
     * Create an instance of {@link FileUploadParameter }
     * 
     */
    public FileUploadParameter createFileUploadParameter() {
        return new FileUploadParameter();
    }

    /**
     * Create an instance of {@link OcxGenerationReport }
     * 
     */
    public OcxGenerationReport createOcxGenerationReport() {
        return new OcxGenerationReport();
    }

    /**
     * Create an instance of {@link ProductArray }
     * 
     */
    public ProductArray createProductArray() {
        return new ProductArray();
    }

    /**
     * Create an instance of {@link MsiInstallerPropertyArray }
     * 
     */
    public MsiInstallerPropertyArray createMsiInstallerPropertyArray() {
        return new MsiInstallerPropertyArray();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Product }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:ws.pdo.dalderix.eu", name = "Product")
    public JAXBElement<Product> createProduct(Product value) {
        // Wraps a bare object so it can be written as a root element; the null scope makes it a
        // global element.
        return new JAXBElement<>(_Product_QNAME, Product.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link eu.dalderix.pdo.ws.IOException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:ws.pdo.dalderix.eu", name = "IOException")
    public JAXBElement<IOException> createIOException(IOException value) {
        // Uses the package IOException type, not java.io.IOException.
        return new JAXBElement<>(_IOException_QNAME, IOException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StartupMode }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:ws.pdo.dalderix.eu", name = "StartupMode")
    public JAXBElement<StartupMode> createStartupMode(StartupMode value) {
        return new JAXBElement<>(_StartupMode_QNAME, StartupMode.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link File }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:ws.pdo.dalderix.eu", name = "File")
    public JAXBElement<File> createFile(File value) {
        return new JAXBElement<>(_File_QNAME, File.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Directory }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:ws.pdo.dalderix.eu", name = "Directory")
    public JAXBElement<Directory> createDirectory(Directory value) {
        return new JAXBElement<>(_Directory_QNAME, Directory.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RecordNotFoundException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:ws.pdo.dalderix.eu", name = "RecordNotFoundException")
    public JAXBElement<RecordNotFoundException> createRecordNotFoundException(RecordNotFoundException value) {
        return new JAXBElement<>(_RecordNotFoundException_QNAME, RecordNotFoundException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Version }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:ws.pdo.dalderix.eu", name = "Version")
    public JAXBElement<Version> createVersion(Version value) {
        return new JAXBElement<>(_Version_QNAME, Version.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MsiInstallerProperty }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:ws.pdo.dalderix.eu", name = "InstallerProperty")
    public JAXBElement<MsiInstallerProperty> createInstallerProperty(MsiInstallerProperty value) {
        // The method name follows the element name, so it differs from createMsiInstallerProperty.
        return new JAXBElement<>(_InstallerProperty_QNAME, MsiInstallerProperty.class, null, value);
    }

}
