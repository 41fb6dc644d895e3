package oracle.iam.sod.registration.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the oracle.iam.sod.registration.jaxb package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Every registration QNAME uses the sil/registration namespace even though the package is
	 * named sod; XML in any other namespace will not bind.
	 */
	private final static QName _IdMSystemType_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "IdMSystemType");
	private final static QName _AttrSoD_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "AttrSoD");
	private final static QName _SILRegistration_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "SILRegistration");
	private final static QName _Parameter_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "Parameter");
	private final static QName _ServiceComponent_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "ServiceComponent");
	private final static QName _SystemTypes_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "SystemTypes");
	/**
	 * The long names are wrapped across lines only for width; the values are whole, unbroken
	 * strings.
	 */
	private final static QName _DataTransformation_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration",
			"DataTransformation");
	private final static QName _ServiceComponents_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration",
			"ServiceComponents");
	private final static QName _SoDEngineType_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "SoDEngineType");
	/**
	 * srcSystemType begins lower case unlike its siblings; names are case-sensitive, so a
	 * capitalised tag in XML will not match.
	 */
	private final static QName _SrcSystemType_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "srcSystemType");
	/**
	 * The hyphen in Impl-Class is allowed in XML but not in Java, hence the factory method
	 * createImplClass.
	 */
	private final static QName _ImplClass_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "Impl-Class");
	/**
	 * Param and Parameter are separate elements with separate classes; they cannot stand in for
	 * each other.
	 */
	private final static QName _Param_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "Param");
	private final static QName _Validation_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "Validation");
	private final static QName _SystemType_QNAME = new QName(
			"http://xmlns.oracle.com/oim/sil/registration", "SystemType");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: oracle.iam.sod.registration.jaxb
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ServiceComponents }
	 * 
	 */
	public ServiceComponents createServiceComponents() {
		return new ServiceComponents();
	}

	/**
	 * Create an instance of {@link SystemTypes }
	 * 
	 */
	public SystemTypes createSystemTypes() {
		return new SystemTypes();
	}

	/**
	 * Create an instance of {@link SystemType }
	 * 
	 */
	public SystemType createSystemType() {
		return new SystemType();
	}

	/**
	 * Create an instance of {@link Param }
	 * 
	 */
	public Param createParam() {
		return new Param();
	}

	/**
	 * Create an instance of {@link ServiceComponent }
	 * 
	 */
	public ServiceComponent createServiceComponent() {
		return new ServiceComponent();
	}

	/**
	 * Create an instance of {@link DataTransformation }
	 * 
	 */
	public DataTransformation createDataTransformation() {
		return new DataTransformation();
	}

	/**
	 * Create an instance of {@link SILRegistration }
	 * 
	 */
	public SILRegistration createSILRegistration() {
		return new SILRegistration();
	}

	/**
	 * Create an instance of {@link Parameter }
	 * 
	 */
	public Parameter createParameter() {
		return new Parameter();
	}

	/**
	 * Create an instance of {@link Validation }
	 * 
	 */
	public Validation createValidation() {
		return new Validation();
	}

	/**
	 * Create an instance of {@link AttrSoD }
	 * 
	 */
	public AttrSoD createAttrSoD() {
		return new AttrSoD();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "IdMSystemType")
	public JAXBElement<String> createIdMSystemType(String value) {
		// Every declaration here has a null scope, so each element is global and can appear
		// wherever the schema refers to it.
		return new JAXBElement<String>(_IdMSystemType_QNAME, String.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link AttrSoD }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "AttrSoD")
	public JAXBElement<AttrSoD> createAttrSoD(AttrSoD value) {
		// This wrapper overload shares its name with the no-argument createAttrSoD; the argument
		// picks the one that returns a JAXBElement.
		return new JAXBElement<AttrSoD>(_AttrSoD_QNAME, AttrSoD.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SILRegistration }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "SILRegistration")
	public JAXBElement<SILRegistration> createSILRegistration(
			SILRegistration value) {
		// Wrapping gives the object its root element name so it can be marshalled as a whole
		// document.
		return new JAXBElement<SILRegistration>(_SILRegistration_QNAME,
				SILRegistration.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Parameter }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "Parameter")
	public JAXBElement<Parameter> createParameter(Parameter value) {
		return new JAXBElement<Parameter>(_Parameter_QNAME, Parameter.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ServiceComponent }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "ServiceComponent")
	public JAXBElement<ServiceComponent> createServiceComponent(
			ServiceComponent value) {
		return new JAXBElement<ServiceComponent>(_ServiceComponent_QNAME,
				ServiceComponent.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SystemTypes }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "SystemTypes")
	public JAXBElement<SystemTypes> createSystemTypes(SystemTypes value) {
		return new JAXBElement<SystemTypes>(_SystemTypes_QNAME,
				SystemTypes.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DataTransformation }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "DataTransformation")
	public JAXBElement<DataTransformation> createDataTransformation(
			DataTransformation value) {
		return new JAXBElement<DataTransformation>(_DataTransformation_QNAME,
				DataTransformation.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ServiceComponents }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "ServiceComponents")
	public JAXBElement<ServiceComponents> createServiceComponents(
			ServiceComponents value) {
		return new JAXBElement<ServiceComponents>(_ServiceComponents_QNAME,
				ServiceComponents.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "SoDEngineType")
	public JAXBElement<String> createSoDEngineType(String value) {
		// SoDEngineType, srcSystemType and IdMSystemType all carry a plain String; only the QName
		// tells them apart.
		return new JAXBElement<String>(_SoDEngineType_QNAME, String.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "srcSystemType")
	public JAXBElement<String> createSrcSystemType(String value) {
		return new JAXBElement<String>(_SrcSystemType_QNAME, String.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "Impl-Class")
	public JAXBElement<String> createImplClass(String value) {
		// Holds a class name as text; nothing here loads or checks it.
		return new JAXBElement<String>(_ImplClass_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Param }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "Param")
	public JAXBElement<Param> createParam(Param value) {
		// The same form as createParameter but with its own QName; mixing the two writes the wrong
		// tag.
		return new JAXBElement<Param>(_Param_QNAME, Param.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Validation }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "Validation")
	public JAXBElement<Validation> createValidation(Validation value) {
		return new JAXBElement<Validation>(_Validation_QNAME, Validation.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SystemType }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/sil/registration", name = "SystemType")
	public JAXBElement<SystemType> createSystemType(SystemType value) {
		// SystemType is the single-item element; SystemTypes above is its container.
		return new JAXBElement<SystemType>(_SystemType_QNAME, SystemType.class,
				null, value);
	}

}
