package oracle.iam.rm.imframework.util.xml;

/**
 * Root mapping information for an object to XML binary.
 * 
 */
public class RootXMLMappingInfo extends XMLMappingInfo {
    private String namespaceURI;

    private String rootElementName;

    /**
     * Create simple mapping information for a class with no attributes.
     * 
     * @param elementMappings
     *            the element mappings.
     * @param namespaceURI
     *            the name space.
     * @param rootElementName
     *            the root element of the XML.
     */
    public RootXMLMappingInfo(final ElementMapping[] elementMappings, final String namespaceURI,
            final String rootElementName) {
        // An empty attribute array keeps the main constructor's loops working without a null
        // check.
        this(new AttributeMapping[0], elementMappings, namespaceURI, rootElementName);
    }

    /**
     * Create mapping information for a class with attributes and elements.
     * 
     * @param attributeMappings
     *            the attributes mappings.
     * @param elementMappings
     *            the element mappings.
     * @param namespaceURI
     *            the name space.
     * @param rootElementName
     *            the root element of the XML.
     */
    public RootXMLMappingInfo(final AttributeMapping[] attributeMappings, final ElementMapping[] elementMappings,
            final String namespaceURI, final String rootElementName) {
        super(attributeMappings, elementMappings);
        this.namespaceURI = namespaceURI;
        this.rootElementName = rootElementName;

        // Every element mapping takes the root namespace here, but applyNamespaceURI only fills
        // one that is still null, so a namespace set earlier is kept.
        for (int i = 0; i < elementMappings.length; i++) {
            final ElementMapping elementMapping = elementMappings[i];
            elementMapping.applyNamespaceURI(namespaceURI);
        }
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public String getRootElementName() {
        return rootElementName;
    }
}
