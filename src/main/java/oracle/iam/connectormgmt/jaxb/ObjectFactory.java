/*
 * Lets JAXB build and wrap the objects of the connector descriptor schema. The class is an
 * @XmlRegistry, so a JAXBContext that is given it finds every factory here. The first group of
 * methods creates the complex element types. The second group pairs a global element name with a
 * value inside a JAXBElement, which is what marshalling needs to emit the right tag for a type
 * that has no root annotation. The static QName constants hold those element names, and each
 * wrapping method reuses one of them.
 */
package oracle.iam.connectormgmt.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Each QName has an empty namespace URI and the element's local name, so these elements match
	 * only unqualified tags whose names are exactly these strings, including case.
	 */
	private final static QName _ConnectorVersion_QNAME = new QName("","connector-version");
	private final static QName _ConnectorName_QNAME = new QName("","connector-name");
	private final static QName _Filecopy_QNAME = new QName("", "filecopy");
	private final static QName _DependencyConnector_QNAME = new QName("", "dependency-connector");
	private final static QName _Destination_QNAME = new QName("", "destination");
	private final static QName _Title_QNAME = new QName("", "title");
	private final static QName _DependencyConnectorName_QNAME = new QName("", "dependency-connector-name");
	private final static QName _Source_QNAME = new QName("", "source");
	private final static QName _DependencyConnectorVersion_QNAME = new QName("", "dependency-connector-version");
	private final static QName _File_QNAME = new QName("", "file");
	private final static QName _PreInstall_QNAME = new QName("", "pre-Install");
	private final static QName _Connector_QNAME = new QName("", "connector");
	private final static QName _Configuration_QNAME = new QName("", "configuration");
	private final static QName _Step_QNAME = new QName("", "step");
	
	/**
	 * Plain constructors for the complex types, used when building an object tree by hand to
	 * marshal and also available to JAXB when it creates objects during unmarshalling.
	 */
	public TTitle createTTitle() {
		return new TTitle();
	}
	public TConnector createTConnector(){
		return new TConnector();
	}
	public TDependencyConnector createTDependencyConnector(){
		return new TDependencyConnector();
	}
	public TFilecopy createTFilecopy(){
		return new TFilecopy();
	}
	public TConfiguration createTConfiguration(){
		return new TConfiguration();
	}
	public TSource createTSource(){
		return new TSource();
	}
	public TPreInstall createTPreInstall(){
		return new TPreInstall();
	}
	public TDestination createTDestination(){
		return new TDestination();
	}
	
	@XmlElementDecl(namespace = "", name = "connector-version")
	public JAXBElement<String> createConnectorVersion(String value) {
		return new JAXBElement<String>(_ConnectorVersion_QNAME, String.class,
				null, value);
	}

	@XmlElementDecl(namespace = "", name = "connector-name")
	public JAXBElement<String> createConnectorName(String value) {
		return new JAXBElement<String>(_ConnectorName_QNAME, String.class, null,
				value);
	}

	@XmlElementDecl(namespace = "", name = "filecopy")
	public JAXBElement<TFilecopy> createFilecopy(TFilecopy value) {
		return new JAXBElement<TFilecopy>(_Filecopy_QNAME, TFilecopy.class,
				null, value);
	}

	@XmlElementDecl(namespace = "", name = "dependency-connector")
	public JAXBElement<TDependencyConnector> createDependencyConnector(
			TDependencyConnector value) {
		return new JAXBElement<TDependencyConnector>(
				_DependencyConnector_QNAME, TDependencyConnector.class, null,
				value);
	}

	@XmlElementDecl(namespace = "", name = "destination")
	public JAXBElement<TDestination> createDestination(TDestination value) {
		return new JAXBElement<TDestination>(_Destination_QNAME,
				TDestination.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "title")
	public JAXBElement<TTitle> createTitle(TTitle value) {
		return new JAXBElement<TTitle>(_Title_QNAME, TTitle.class, null, value);
	}

	/**
	 * String-valued elements carry only text content, so the value is written as the element's
	 * text with no child elements.
	 */
	@XmlElementDecl(namespace = "", name = "dependency-connector-name")
	public JAXBElement<String> createDependencyConnectorName(String value) {
		return new JAXBElement<String>(_DependencyConnectorName_QNAME,
				String.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "source")
	public JAXBElement<TSource> createSource(TSource value) {
		return new JAXBElement<TSource>(_Source_QNAME, TSource.class, null,
				value);
	}

	@XmlElementDecl(namespace = "", name = "dependency-connector-version")
	public JAXBElement<String> createDependencyConnectorVersion(String value) {
		return new JAXBElement<String>(_DependencyConnectorVersion_QNAME,
				String.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "file")
	public JAXBElement<String> createFile(String value) {
		return new JAXBElement<String>(_File_QNAME, String.class, null, value);
	}

	/**
	 * The local name keeps its capital I, so a tag spelled pre-install in a document would not
	 * bind to this declaration.
	 */
	@XmlElementDecl(namespace = "", name = "pre-Install")
	public JAXBElement<TPreInstall> createPreInstall(TPreInstall value) {
		return new JAXBElement<TPreInstall>(_PreInstall_QNAME,
				TPreInstall.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "connector")
	public JAXBElement<TConnector> createConnector(TConnector value) {
		return new JAXBElement<TConnector>(_Connector_QNAME, TConnector.class,
				null, value);
	}

	@XmlElementDecl(namespace = "", name = "configuration")
	public JAXBElement<TConfiguration> createConfiguration(TConfiguration value) {
		return new JAXBElement<TConfiguration>(_Configuration_QNAME,
				TConfiguration.class, null, value);
	}

	/**
	 * Like the other String elements, step holds only text; the wrapper adds the tag name that a
	 * bare String lacks.
	 */
	@XmlElementDecl(namespace = "", name = "step")
	public JAXBElement<String> createStep(String value) {
		return new JAXBElement<String>(_Step_QNAME, String.class, null, value);
	}
}
