package oracle.iam.platform.entitymgr.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the oracle.iam.platform.entitymgr.jaxb package. 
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

    private final static QName _EntityDefinition_QNAME = new QName("http://www.oracle.com/schema/oim/entity", "entity-definition");
    private final static QName _RepositoryDefinition_QNAME = new QName("http://www.oracle.com/schema/oim/entity", "repository-definition");
    private final static QName _DerivedDatatypeDefinition_QNAME = new QName("http://www.oracle.com/schema/oim/entity", "derived-datatype-definition");
    private final static QName _ProviderDefinition_QNAME = new QName("http://www.oracle.com/schema/oim/entity", "provider-definition");
    private final static QName _RelationDefinition_QNAME = new QName("http://www.oracle.com/schema/oim/entity", "relation-definition");
    private final static QName _DatatypeDefinition_QNAME = new QName("http://www.oracle.com/schema/oim/entity", "datatype-definition");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: oracle.iam.platform.entitymgr.jaxb
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RepositoryInstance.Parameters.Parameter }
     * 
     */
    public RepositoryInstance.Parameters.Parameter createRepositoryInstanceParametersParameter() {
        // Nested parameter types are reached through their outer classes. The factory method name
        // joins the outer class and member names in order.
        return new RepositoryInstance.Parameters.Parameter();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RepositoryInstance }
     * 
     */
    public RepositoryInstance createRepositoryInstance() {
        // A plain no-argument constructor. JAXB may call either this method or the constructor
        // directly, so any setup must live in the class itself.
        return new RepositoryInstance();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RelationDefinitionType.TargetFields }
     * 
     */
    public RelationDefinitionType.TargetFields createRelationDefinitionTypeTargetFields() {
        return new RelationDefinitionType.TargetFields();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RelationDefinitionType.AttributeMaps }
     * 
     */
    public RelationDefinitionType.AttributeMaps createRelationDefinitionTypeAttributeMaps() {
        return new RelationDefinitionType.AttributeMaps();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.ProviderInstanceType.Parameters }
     * 
     */
    public ProviderInstanceType.Parameters createProviderInstanceTypeParameters() {
        return new ProviderInstanceType.Parameters();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.ProviderInstanceType.Parameters.Parameter }
     * 
     */
    public ProviderInstanceType.Parameters.Parameter createProviderInstanceTypeParametersParameter() {
        return new ProviderInstanceType.Parameters.Parameter();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.ContainerDefinitionType }
     * 
     */
    public ContainerDefinitionType createContainerDefinitionType() {
        // Container definitions have no root element declaration in this factory. They only appear
        // nested inside other elements.
        return new ContainerDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.MetadataAttachmentType }
     * 
     */
    public MetadataAttachmentType createMetadataAttachmentType() {
        // The same holds for metadata attachments. Entity and attribute definitions each also have
        // their own nested MetadataAttachment class, created below.
        return new MetadataAttachmentType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.FieldDefinitionType }
     * 
     */
    public FieldDefinitionType createFieldDefinitionType() {
        return new FieldDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RepositoryDefinitionType.Parameters }
     * 
     */
    public RepositoryDefinitionType.Parameters createRepositoryDefinitionTypeParameters() {
        return new RepositoryDefinitionType.Parameters();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.AttributeDefinitionType }
     * 
     */
    public AttributeDefinitionType createAttributeDefinitionType() {
        return new AttributeDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RelationEntityType }
     * 
     */
    public RelationEntityType createRelationEntityType() {
        return new RelationEntityType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType.MetadataAttachment }
     * 
     */
    public EntityDefinitionType.MetadataAttachment createEntityDefinitionTypeMetadataAttachment() {
        // This nested class is distinct from the top-level MetadataAttachmentType, and the two are
        // not interchangeable.
        return new EntityDefinitionType.MetadataAttachment();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType }
     * 
     */
    public EntityDefinitionType createEntityDefinitionType() {
        return new EntityDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.AttributeDefinitionType.MetadataAttachment }
     * 
     */
    public AttributeDefinitionType.MetadataAttachment createAttributeDefinitionTypeMetadataAttachment() {
        // This is the attribute-level attachment, separate from the entity-level one above.
        return new AttributeDefinitionType.MetadataAttachment();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.ProviderInstanceType }
     * 
     */
    public ProviderInstanceType createProviderInstanceType() {
        return new ProviderInstanceType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType.TargetFields }
     * 
     */
    public EntityDefinitionType.TargetFields createEntityDefinitionTypeTargetFields() {
        return new EntityDefinitionType.TargetFields();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RelationDefinitionType.RelationAttributes }
     * 
     */
    public RelationDefinitionType.RelationAttributes createRelationDefinitionTypeRelationAttributes() {
        return new RelationDefinitionType.RelationAttributes();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType.EntityType }
     * 
     */
    public EntityDefinitionType.EntityType createEntityDefinitionTypeEntityType() {
        // The element's content determines which entity type this object describes. The factory
        // only creates an empty instance.
        return new EntityDefinitionType.EntityType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.ProviderDefinitionType.Type }
     * 
     */
    public ProviderDefinitionType.Type createProviderDefinitionTypeType() {
        return new ProviderDefinitionType.Type();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.DerivedDatatypeDefinitionType.Parameters.Parameter }
     * 
     */
    public DerivedDatatypeDefinitionType.Parameters.Parameter createDerivedDatatypeDefinitionTypeParametersParameter() {
        return new DerivedDatatypeDefinitionType.Parameters.Parameter();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType.EntityAttributes }
     * 
     */
    public EntityDefinitionType.EntityAttributes createEntityDefinitionTypeEntityAttributes() {
        return new EntityDefinitionType.EntityAttributes();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RepositoryDefinitionType }
     * 
     */
    public RepositoryDefinitionType createRepositoryDefinitionType() {
        return new RepositoryDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType.ChildEntities }
     * 
     */
    public EntityDefinitionType.ChildEntities createEntityDefinitionTypeChildEntities() {
        return new EntityDefinitionType.ChildEntities();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RepositoryInstance.Parameters }
     * 
     */
    public RepositoryInstance.Parameters createRepositoryInstanceParameters() {
        return new RepositoryInstance.Parameters();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.RelationDefinitionType }
     * 
     */
    public RelationDefinitionType createRelationDefinitionType() {
        return new RelationDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType.ControlAttributes.Attribute }
     * 
     */
    public EntityDefinitionType.ControlAttributes.Attribute createEntityDefinitionTypeControlAttributesAttribute() {
        // A control attribute is nested two levels deep, under ControlAttributes, which is itself
        // nested in EntityDefinitionType.
        return new EntityDefinitionType.ControlAttributes.Attribute();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.ProviderDefinitionType.Parameters }
     * 
     */
    public ProviderDefinitionType.Parameters createProviderDefinitionTypeParameters() {
        return new ProviderDefinitionType.Parameters();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.AttributeMapDefinitionType }
     * 
     */
    public AttributeMapDefinitionType createAttributeMapDefinitionType() {
        return new AttributeMapDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType.ControlAttributes }
     * 
     */
    public EntityDefinitionType.ControlAttributes createEntityDefinitionTypeControlAttributes() {
        // This creates the list holder, and its Attribute children come from the method above. The
        // holder and its children are built separately.
        return new EntityDefinitionType.ControlAttributes();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.DerivedDatatypeDefinitionType.Parameters }
     * 
     */
    public DerivedDatatypeDefinitionType.Parameters createDerivedDatatypeDefinitionTypeParameters() {
        return new DerivedDatatypeDefinitionType.Parameters();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.DatatypeDefinitionType }
     * 
     */
    public DatatypeDefinitionType createDatatypeDefinitionType() {
        return new DatatypeDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.ProviderDefinitionType }
     * 
     */
    public ProviderDefinitionType createProviderDefinitionType() {
        return new ProviderDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.DerivedDatatypeDefinitionType }
     * 
     */
    public DerivedDatatypeDefinitionType createDerivedDatatypeDefinitionType() {
        return new DerivedDatatypeDefinitionType();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.EntityDefinitionType.AttributeMaps }
     * 
     */
    public EntityDefinitionType.AttributeMaps createEntityDefinitionTypeAttributeMaps() {
        return new EntityDefinitionType.AttributeMaps();
    }

    /**
     * Create an instance of {@link oracle.iam.platform.entitymgr.jaxb.ParameterDefinitionType }
     * 
     */
    public ParameterDefinitionType createParameterDefinitionType() {
        return new ParameterDefinitionType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EntityDefinitionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/schema/oim/entity", name = "entity-definition")
    public JAXBElement<EntityDefinitionType> createEntityDefinition(EntityDefinitionType value) {
        // The scope argument is null, so this is a global element declaration that can appear as a
        // document root rather than one local to an enclosing type. When marshalling, the QName
        // supplies the element name, because the type alone carries none.
        return new JAXBElement<EntityDefinitionType>(_EntityDefinition_QNAME, EntityDefinitionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RepositoryDefinitionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/schema/oim/entity", name = "repository-definition")
    public JAXBElement<RepositoryDefinitionType> createRepositoryDefinition(RepositoryDefinitionType value) {
        // Same pattern as the entity definition: a global root element in the shared namespace,
        // wrapped so the element name travels with the value.
        return new JAXBElement<RepositoryDefinitionType>(_RepositoryDefinition_QNAME, RepositoryDefinitionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DerivedDatatypeDefinitionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/schema/oim/entity", name = "derived-datatype-definition")
    public JAXBElement<DerivedDatatypeDefinitionType> createDerivedDatatypeDefinition(DerivedDatatypeDefinitionType value) {
        // The declared type passed here fixes the xsi:type handling. A subclass instance
        // marshalled through this wrapper is written with a type attribute.
        return new JAXBElement<DerivedDatatypeDefinitionType>(_DerivedDatatypeDefinition_QNAME, DerivedDatatypeDefinitionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ProviderDefinitionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/schema/oim/entity", name = "provider-definition")
    public JAXBElement<ProviderDefinitionType> createProviderDefinition(ProviderDefinitionType value) {
        // The value is stored as given and not copied, so later changes to it show in the
        // marshalled output.
        return new JAXBElement<ProviderDefinitionType>(_ProviderDefinition_QNAME, ProviderDefinitionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RelationDefinitionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/schema/oim/entity", name = "relation-definition")
    public JAXBElement<RelationDefinitionType> createRelationDefinition(RelationDefinitionType value) {
        // The wrapper neither checks nor replaces a null value. The JAXBElement constructor
        // accepts it, and JAXB treats the result as a nil element.
        return new JAXBElement<RelationDefinitionType>(_RelationDefinition_QNAME, RelationDefinitionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DatatypeDefinitionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/schema/oim/entity", name = "datatype-definition")
    public JAXBElement<DatatypeDefinitionType> createDatatypeDefinition(DatatypeDefinitionType value) {
        // The local name must stay equal to the annotation's name attribute. The runtime uses the
        // annotation to map this root back to the factory method when unmarshalling.
        return new JAXBElement<DatatypeDefinitionType>(_DatatypeDefinition_QNAME, DatatypeDefinitionType.class, null, value);
    }

}
