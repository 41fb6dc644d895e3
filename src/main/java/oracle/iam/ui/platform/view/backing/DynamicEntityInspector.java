/*
 * Loads attribute metadata for one entity type and renders it as entity-definition XML text and as
 * a properties-style list of label keys. The entity type id and request template name come from a
 * setter or, failing that, from page-flow scope on first read. For User, Role and Organization,
 * getAttributes reads the config manager and sorts by name; getEntityEO and getEntityHints consume
 * that list. For Request, getAttributeReferences reads the restricted request data set, which
 * feeds getRequestEO and getRequestHints. Both lists are cached after the first call, so the id
 * and template must be settled before then.
 */
package oracle.iam.ui.platform.view.backing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.vo.RequestData;
import oracle.iam.ui.platform.exception.OIMUIRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.TaskFlowUtils;

public class DynamicEntityInspector {
    /**
     * These ids are compared with equals, so matching is case-sensitive: "user" is not USER and
     * getAttributes rejects it with IllegalStateException.
     */
    public static final String USER = "User";    
    public static final String ROLE = "Role";
    public static final String ORGANIZATION = "Organization";

    /**
     * Only getAttributeReferences recognises REQUEST; getAttributes treats it as an unknown id and
     * throws.
     */
    public static final String REQUEST = "Request";

    /**
     * Once non-null, this value is never re-read from page-flow scope, so the setter or the first
     * lookup fixes it for the bean's life.
     */
    private String entityTypeId;
    private String requestTemplate;

    private List< AttributeDefinition > attributes;
    private List< AttributeReference > attributeReferences;

    /**
     * Takes effect only for lists not yet cached: attributes or attributeReferences built earlier
     * are not rebuilt for the new id.
     */
    public void setEntityTypeId( String entityTypeId ) {
        this.entityTypeId = entityTypeId;
    }

    /**
     * If neither the setter nor page-flow scope supplies a value, this returns null, and every
     * caller here dereferences it (equals, toUpperCase), so a NullPointerException follows.
     */
    public String getEntityTypeId() {

        if ( entityTypeId == null ) {
            entityTypeId = (String)TaskFlowUtils.getPageFlowScopeParameter( "entityTypeId" );
        }

        return entityTypeId;
    }
    
    /**
     * While the result is null, each call queries page-flow scope again; null is also the signal
     * isEntityForm and isRequestForm use to pick the entity path.
     */
    public String getRequestTemplate() {
        if ( requestTemplate == null ) {
            requestTemplate = (String)TaskFlowUtils.getPageFlowScopeParameter( "requestTemplate" );          
        }

        return requestTemplate;
    }
        
    /**
     * Cached after the first successful build; on any exception the field stays null, so the next
     * call retries the whole lookup.
     */
    public List< AttributeDefinition > getAttributes() {
        
        if ( attributes == null ) {
            
            try {

                Map< String, AttributeDefinition > attributeMap;
                
                // Maps the string id onto the config manager's entity constant; each branch calls
                // getEntityTypeId again, which returns the cached value after the first call.
                if ( getEntityTypeId().equals( USER ) ) {                                 
                    attributeMap = OIMClientFactory.getConfigManager().getAttributes( Constants.Entity.USER );  
                } else if ( getEntityTypeId().equals( ROLE ) ) {
                    attributeMap = OIMClientFactory.getConfigManager().getAttributes( Constants.Entity.ROLE );      
                } else if ( getEntityTypeId().equals( ORGANIZATION ) ) {
                    attributeMap = OIMClientFactory.getConfigManager().getAttributes( Constants.Entity.ORGANIZATION );                      
                } else {
                    throw new IllegalStateException( "Unknown entityTypeId: " + getEntityTypeId() );
                }
                
                // Copies the map values into a fresh list so the sort below never reorders the
                // map's own collection.
                attributes = new ArrayList< AttributeDefinition >();
                attributes.addAll( attributeMap.values() );

                // Example: names "FirstName", "email", "Display Name" sort to "Display Name",
                // "email", "FirstName" because comparison runs on the lowercased forms "display
                // name", "email", "firstname".
                Collections.sort( attributes, new AttributeDefinitionComparator() );
                
            } catch ( NoSuchEntityException e ) {
                // Each checked config-service exception is wrapped in the unchecked
                // OIMUIRuntimeException, so this getter declares no checked exceptions.
                throw new OIMUIRuntimeException(e);
            } catch ( AccessDeniedException e ) {
                throw new OIMUIRuntimeException(e);
            } catch ( ConfigManagerException e ) {
                throw new OIMUIRuntimeException(e);
            }
            
        }
        
        return attributes;
        
    }

    /**
     * Compares names after lowercasing both sides; names equal ignoring case compare as 0, and
     * because Collections.sort is stable they keep the order the map's values had.
     */
    public class AttributeDefinitionComparator implements Comparator< AttributeDefinition > { 
        
        @Override
        public int compare( AttributeDefinition o1, AttributeDefinition o2 ) { 
            return( o1.getName().toLowerCase().compareTo( o2.getName().toLowerCase() ) ); 
        } 
    }
               
    /**
     * The empty list is stored before the Request check, so for any other id this returns and
     * caches an empty list. If the request service throws, the field still holds that empty list,
     * so later calls return it without retrying.
     */
    public List< AttributeReference > getAttributeReferences() {

        if ( attributeReferences == null ) {
                        
            attributeReferences = new ArrayList< AttributeReference >();

            if ( getEntityTypeId().equals( REQUEST ) ) {                
                
                try {

                    // The data set is first fetched with the User entity type; the restricted
                    // data set for the template's model replaces it below.
                    RequestDataSet requestDataset = OIMClientFactory.getRequestService().getRequestDataSet( getRequestTemplate(), USER );
                    RequestData requestData = new RequestData();
                    requestData.setRequestTemplateName( getRequestTemplate() );

                    // The template's model supplies the entity type that the restricted data set
                    // lookup below is keyed on.
                    RequestModel requestModel = OIMClientFactory.getRequestService().getModelForTemplate( getRequestTemplate() );
                    
                    // A template with no model stops the lookup here with a message naming the
                    // template.
                    if ( requestModel == null ) {
                        throw new OIMUIRuntimeException( "requestModel not found for " + getRequestTemplate() );
                    }
                    
                    // The restricted data set replaces the one fetched above and feeds the
                    // result. Any RequestServiceException from this call still aborts the whole
                    // lookup.
                    requestDataset = OIMClientFactory.getRequestService().getRestrictedDataSet( getRequestTemplate(), requestModel.getEntityType() );
                                                           
                    // The result is the data set's own attribute list, in the order the service
                    // returned it; no sorting is applied on this path.
                    attributeReferences = requestDataset.getAttributeReference();
                    
                } catch ( RequestServiceException e ) {
                    throw new OIMUIRuntimeException(e);                                        
                }
                
            }
                        
        }
        
        return attributeReferences;
        
    }

    /**
     * Depends only on whether a request template is present, not on the entity type id;
     * isRequestForm always returns the opposite value.
     */
    public boolean isEntityForm() {
        return getRequestTemplate() == null;
    }
    
    public boolean isRequestForm() {
        return getRequestTemplate() != null;        
    }       

    /**
     * Assembles the XML line by line with CRLF endings, deriving every name from the entity type
     * id. For id "User": Name and AliasName are "UserEO", DBObjectName and TableName are "USEREO",
     * and RowClass is "oracle.iam.ui.model.user.entity.UserEOImpl". Each attribute becomes a
     * non-persistent Attribute element, followed by a synthetic entityID key.
     */
    public String getEntityEO() {
        
        StringBuffer xml = new StringBuffer();

        xml.append( "<?xml version=\"1.0\" encoding=\"US-ASCII\" ?>\r\n" );
        xml.append( "<!DOCTYPE Entity SYSTEM \"jbo_03_01.dtd\">\r\n" );
        xml.append( "<!---->\r\n" );
        xml.append( "<Entity\r\n" );
        xml.append( "  xmlns=\"http://xmlns.oracle.com/bc4j\"\r\n" );
        xml.append( "  xmlns:validation=\"http://xmlns.oracle.com/adfm/validation\"\r\n" );
        xml.append( "  Name=\"" + getEntityTypeId() + "EO\"\r\n" );
        xml.append( "  Version=\"11.1.1.60.13\"\t\n" );
        xml.append( "  DBObjectType=\"table\"\r\n" );
        xml.append( "  DBObjectName=\"" + getEntityTypeId().toUpperCase() + "EO\"\r\n" );
        xml.append( "  AliasName=\"" + getEntityTypeId() + "EO\"\r\n" );
        xml.append( "  BindingStyle=\"OracleName\"\r\n" );
        xml.append( "  UseGlueCode=\"false\"\r\n" );
        xml.append( "  RowClass=\"oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EOImpl\">\r\n" );
        xml.append( "  <DesignTime>\r\n" );
        xml.append( "    <AttrArray Name=\"_publishEvents\"/>\r\n" );
        xml.append( "    <Attr Name=\"_isCodegen\" Value=\"true\"/>\r\n" );
        xml.append( "  </DesignTime>\r\n" );

    // Iterates in the sorted order from getAttributes, which also throws for ids other than User,
    // Role and Organization.
    for ( AttributeDefinition attributeDef : getAttributes() ) {
        xml.append( "  <Attribute\r\n" );
        // Name and ColumnName both use the cleaned form, so "First Name" becomes "firstName" in
        // both places.
        xml.append( "    Name=\"" + clean( attributeDef.getName() ) + "\"\r\n" );
        xml.append( "    IsPersistent=\"false\"\r\n" );
        // IsNotNull is written only for required attributes; optional ones simply omit it.
        if ( attributeDef.isRequired() ) {
            xml.append( "    IsNotNull=\"true\"\r\n" );
        }

        xml.append( "    ColumnName=\"" + clean( attributeDef.getName() ) + "\"\r\n" );

        // Precision appears only for a positive max size; a null or zero size leaves the line out.
        if ( ( attributeDef.getMaxSize() != null ) && ( attributeDef.getMaxSize().intValue() > 0 ) )
            xml.append("    Precision=\"" + attributeDef.getMaxSize() + "\"\r\n");

        // Only "string", "date" and "number" are mapped; any other type value emits no SQLType,
        // Type or ColumnType lines for that attribute.
        if (attributeDef.getType().equals("string")) {
            xml.append("    SQLType=\"VARCHAR\"\r\n");
            xml.append("    Type=\"java.lang.String\"\r\n");
            xml.append("    ColumnType=\"VARCHAR2\"\r\n");
        } else if (attributeDef.getType().equals("date")) {
            xml.append("    SQLType=\"DATE\"\r\n");
            xml.append("    Type=\"oracle.jbo.domain.Date\"\r\n");
            xml.append("    ColumnType=\"DATE\"\r\n");
        } else if (attributeDef.getType().equals("number")) {
            xml.append("    SQLType=\"FLOAT\"\r\n");
            xml.append("    Type=\"java.lang.Long\"\r\n");
            xml.append("    ColumnType=\"NUMBER\"\r\n");
        }

        xml.append("    TableName=\"" + getEntityTypeId().toUpperCase() + "EO\"\r\n");
        xml.append("    PrimaryKey=\"false\">\r\n");
        xml.append("    <Properties>\r\n");
        xml.append("      <CustomProperties>\r\n");
        // Unlike Name and ColumnName, this property keeps the raw attribute name, which is what
        // links the generated attribute back to its source attribute.
        xml.append("        <Property Name=\"OIM_ATTRIBUTE\" Value=\"" + attributeDef.getName() + "\"/>\r\n");
        xml.append("      </CustomProperties>\r\n");
        xml.append("      <SchemaBasedProperties>\r\n");
        // This ResId is built the same way as the keys getEntityHints writes, so each label key
        // there matches an attribute here.
        xml.append("        <LABEL ResId=\"oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EO." + clean( attributeDef.getName() ) + "_LABEL\"/>\r\n");
 
        // only date and checkbox display types get an explicit control type
        if (attributeDef.getDisplayType().equals("TEXT") || attributeDef.getDisplayType().equals("TEXTAREA") || attributeDef.getDisplayType().equals("ENTITY")) {
        } else if (attributeDef.getDisplayType().equals("DATE_ONLY")) {
            xml.append("        <CONTROLTYPE Value=\"date\"/>\r\n");
        } else if ( attributeDef.getDisplayType().equals("NUMBER") || attributeDef.getDisplayType().equals("LOV")) {
        } else if ( attributeDef.getDisplayType().equals("CHECKBOX")) {
            // Display types are matched as upper-case strings here, whereas the request path
            // matches lower-case widget names.
            xml.append("        <CONTROLTYPE Value=\"check_box\"/>\r\n");
        } else if ( attributeDef.getDisplayType().equals("TIME_ZONE")) {
        }

        xml.append("      </SchemaBasedProperties>\r\n");
        xml.append("    </Properties>\r\n");
        xml.append("    </Attribute>\r\n");

    }

        // Every generated attribute above is emitted with PrimaryKey="false", so this synthetic
        // entityID is the entity's only primary-key attribute.
        xml.append( "  <Attribute\r\n" );
        xml.append( "    Name=\"entityID\"\r\n" );
        xml.append( "    IsNotNull=\"true\"\r\n" );
        xml.append("    Precision=\"80\"\r\n");
        xml.append("    ColumnName=\"ENTITY_ID\"\r\n");
        xml.append("    SQLType=\"VARCHAR\"\r\n");
        xml.append("    Type=\"java.lang.String\"\r\n");
        xml.append("    ColumnType=\"VARCHAR2\"\r\n");
        xml.append("    TableName=\"" + getEntityTypeId().toUpperCase() + "EO\"\r\n");
        xml.append("    PrimaryKey=\"true\"/>\r\n");
        // Two keys follow: the primary key and a not-null check constraint, both naming entityID
        // by its fully qualified attribute path.
        xml.append("  <Key\r\n");
        xml.append("    Name=\"" + getEntityTypeId() + "eoPrimaryKey\"\r\n");
        xml.append("    PrimaryKey=\"true\">\r\n");
        xml.append("    <DesignTime>\r\n");
        xml.append("      <Attr Name=\"_DBObjectName\" Value=\"" + getEntityTypeId().toUpperCase() + "EO_PRIMARY_KEY\"/>\r\n");
        xml.append("    </DesignTime>\r\n");
        xml.append("    <AttrArray Name=\"Attributes\">\r\n");
        xml.append("      <Item Value=\"oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EO.entityID\"/>\r\n");
        xml.append("    </AttrArray>\r\n");
        xml.append("  </Key>\r\n");
        xml.append("  <Key\r\n");
        xml.append("    Name=\"" + getEntityTypeId() + "eoEntityIdCheck\">\r\n");
        xml.append("    <DesignTime>\r\n");
        xml.append("      <Attr Name=\"_isNotNull\" Value=\"true\"/>\r\n");
        xml.append("      <Attr Name=\"_DBObjectName\" Value=\"" + getEntityTypeId().toUpperCase() + "EO_ENTITY_ID_CHECK\"/>\r\n");
        xml.append("      <Attr Name=\"_checkCondition\" Value='\"ENTITY_ID\" IS NOT NULL'/>\r\n");
        xml.append("      <Attr Name=\"_isCheck\" Value=\"true\"/>\r\n");
        xml.append("    </DesignTime>\r\n");
        xml.append("    <AttrArray Name=\"Attributes\">\r\n");
        xml.append("      <Item Value=\"oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EO.entityID\"/>\r\n");
        xml.append("    </AttrArray>\r\n");
        xml.append("  </Key>\r\n");
        xml.append("  <ResourceBundle>\r\n");
        xml.append("    <PropertiesBundle\r\n");
        xml.append("      PropertiesFile=\"oracle.iam.ui.model.OIMApplicationModelBundle\"/>\r\n");
        xml.append("  </ResourceBundle>\r\n");
        // Unlike getRequestEO, the closing tag here is written with no trailing CRLF.
        xml.append( "</Entity>" );

        return xml.toString();

    }

    /**
     * Writes one "key=value" line per attribute, with the display name as the value. Example for
     * id "User" and attribute "First Name" shown as "First Name":
     * "oracle.iam.ui.model.user.entity.UserEO.firstName_LABEL=First Name".
     */
    public String getEntityHints() {
        
        StringBuffer xml = new StringBuffer();

        for ( AttributeDefinition attributeDef : getAttributes() ) {
            xml.append( "oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EO." + clean( attributeDef.getName() ) + "_LABEL="  + attributeDef.getDisplayName() + "\r\n" );                                 
        }

        return xml.toString();

    }

    /**
     * Uses the same header as getEntityEO but takes its attributes from getAttributeReferences.
     * For any id other than Request that list is empty, so only the requestID attribute and its
     * keys are emitted.
     */
    public String getRequestEO() {

        StringBuffer xml = new StringBuffer();
    
        xml.append("<?xml version=\"1.0\" encoding=\"US-ASCII\" ?>\r\n");
        xml.append("<!DOCTYPE Entity SYSTEM \"jbo_03_01.dtd\">\r\n");
        xml.append("<!---->\r\n");
        xml.append("<Entity\r\n");
        xml.append("  xmlns=\"http://xmlns.oracle.com/bc4j\"\r\n");
        xml.append("  xmlns:validation=\"http://xmlns.oracle.com/adfm/validation\"\r\n");
        xml.append("  Name=\"" + getEntityTypeId() + "EO\"\r\n");
        xml.append("  Version=\"11.1.1.60.13\"\r\n");
        xml.append("  DBObjectType=\"table\"\r\n");
        xml.append("  DBObjectName=\"" + getEntityTypeId().toUpperCase() + "EO\"\r\n");
        xml.append("  AliasName=\"" + getEntityTypeId() + "EO\"\r\n");
        xml.append("  BindingStyle=\"OracleName\"\r\n");
        xml.append("  UseGlueCode=\"false\"\r\n");
        xml.append("  RowClass=\"oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EOImpl\">\r\n");
        xml.append("  <DesignTime>\r\n");
        xml.append("    <AttrArray Name=\"_publishEvents\"/>\r\n");
        xml.append("    <Attr Name=\"_isCodegen\" Value=\"true\"/>\r\n");
        xml.append("  </DesignTime>\r\n");

        for ( AttributeReference attributeDef : getAttributeReferences() ) {

            xml.append("  <Attribute\r\n");
            xml.append("    Name=\"" + clean( attributeDef.getName() ) + "\"\r\n");
            xml.append("    IsPersistent=\"false\"\r\n");
            // IsNotNull is always written, as true or false, whereas the entity path omits it for
            // optional attributes.
            xml.append("    IsNotNull=\"" + attributeDef.isRequired() + "\"\r\n");
            xml.append("    ColumnName=\"" + clean( attributeDef.getName() ) + "\"\r\n");
            
            // Type names here are capitalised ("String", "Date", "Boolean", "Long"); any other
            // value gets no type lines. Precision is written only for String and comes from the
            // reference's length.
            if ( attributeDef.getType().equals( "String" ) ) {
                xml.append("    Precision=\"" + attributeDef.getLength() + "\"\r\n");
                xml.append("    SQLType=\"VARCHAR\"\r\n");
                xml.append("    Type=\"java.lang.String\"\r\n");
                xml.append("    ColumnType=\"VARCHAR2\"\r\n");
            } else if ( attributeDef.getType().equals( "Date" ) ) {
                xml.append("    SQLType=\"DATE\"\r\n");
                xml.append("    Type=\"oracle.jbo.domain.Date\"\r\n");
                xml.append("    ColumnType=\"DATE\"\r\n");
            } else if ( attributeDef.getType().equals( "Boolean" ) ) {
                // A Boolean is mapped to a BIT SQL type stored in a NUMBER column.
                xml.append("    SQLType=\"BIT\"\r\n");
                xml.append("    Type=\"java.lang.Boolean\"\r\n");
                xml.append("    ColumnType=\"NUMBER\"\r\n");
            } else if ( attributeDef.getType().equals( "Long" ) ) {
                xml.append("    SQLType=\"FLOAT\"\r\n");
                xml.append("    Type=\"java.lang.Long\"\r\n");
                xml.append("    ColumnType=\"NUMBER\"\r\n");
            }
            
            xml.append("    TableName=\"" + getEntityTypeId().toUpperCase() + "EO\"\r\n");
            // The primary flag comes from each reference, so data-set attributes can join
            // requestID as key attributes.
            xml.append("    PrimaryKey=\"" + attributeDef.isPrimary() + "\">\r\n");
            xml.append("    <Properties>\r\n");
            xml.append("      <CustomProperties>\r\n");
            xml.append("        <Property Name=\"OIM_ATTRIBUTE\" Value=\"" + attributeDef.getName() + "\"/>\r\n");
            xml.append("      </CustomProperties>\r\n");
            xml.append("      <SchemaBasedProperties>\r\n");
            xml.append("        <LABEL ResId=\"oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EO." + clean( attributeDef.getName() ) + "_LABEL\"/>\r\n");
            
            // The widget names compared here are lower case; any other widget value gets no
            // CONTROLTYPE element.
            if ( attributeDef.getWidget().equals( "checkbox" ) ) {
                xml.append("        <CONTROLTYPE Value=\"check_box\"/>\r\n");
            } else if ( attributeDef.getWidget().equals( "date" ) ) {
                xml.append("        <CONTROLTYPE Value=\"date\"/>\r\n");
            }
                       
            xml.append("      </SchemaBasedProperties>\r\n");
            xml.append("    </Properties>\r\n");
            xml.append("    </Attribute>\r\n");
        }

        // Synthetic requestID attribute, always not-null and a primary key, with a fixed precision
        // of 80.
        xml.append("  <Attribute\r\n");
        xml.append("    Name=\"requestID\"\r\n");
        xml.append("    IsNotNull=\"true\"\r\n");
        xml.append("    Precision=\"80\"\r\n");
        xml.append("    ColumnName=\"REQUEST_ID\"\r\n");
        xml.append("    SQLType=\"VARCHAR\"\r\n");
        xml.append("    Type=\"java.lang.String\"\r\n");
        xml.append("    ColumnType=\"VARCHAR2\"\r\n");
        xml.append("    TableName=\"" + getEntityTypeId().toUpperCase() + "EO\"\r\n");
        xml.append("    PrimaryKey=\"true\"/>\r\n");
        xml.append("  <Key\r\n");
        xml.append("    Name=\"" + getEntityTypeId() + "eoPrimaryKey\"\r\n");
        xml.append("    PrimaryKey=\"true\">\r\n");
        xml.append("    <DesignTime>\r\n");
        xml.append("      <Attr Name=\"_DBObjectName\" Value=\"" + getEntityTypeId().toUpperCase() +"EO_PRIMARY_KEY\"/>\r\n");
        xml.append("    </DesignTime>\r\n");
        xml.append("    <AttrArray Name=\"Attributes\">\r\n");
        xml.append("      <Item Value=\"oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EO.requestID\"/>\r\n");
        xml.append("    </AttrArray>\r\n");
        xml.append("  </Key>\r\n");
        xml.append("  <Key\r\n");
        xml.append("    Name=\"" + getEntityTypeId() + "eoRequestIdCheck\">\r\n");
        xml.append("    <DesignTime>\r\n");
        xml.append("      <Attr Name=\"_isNotNull\" Value=\"true\"/>\r\n");
        xml.append("      <Attr Name=\"_DBObjectName\" Value=\"" + getEntityTypeId().toUpperCase() + "EO_REQUEST_ID_CHECK\"/>\r\n");
        xml.append("      <Attr Name=\"_checkCondition\" Value='\"REQUEST_ID\" IS NOT NULL'/>\r\n");
        xml.append("      <Attr Name=\"_isCheck\" Value=\"true\"/>\r\n");
        xml.append("    </DesignTime>\r\n");
        xml.append("    <AttrArray Name=\"Attributes\">\r\n");
        xml.append("      <Item Value=\"oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EO.requestID\"/>\r\n");
        xml.append("    </AttrArray>\r\n");
        xml.append("  </Key>\r\n");
        xml.append("  <ResourceBundle>\r\n");
        xml.append("    <PropertiesBundle\r\n");
        xml.append("      PropertiesFile=\"oracle.iam.ui.model.OIMApplicationModelBundle\"/>\r\n");
        xml.append("  </ResourceBundle>\r\n");
        xml.append("</Entity>\r\n");
    
        return( xml.toString() );
    }

    /**
     * Same key format as getEntityHints, but the value is the raw attribute name rather than a
     * display name.
     */
    public String getRequestHints() {

        StringBuffer xml = new StringBuffer();
        
        for ( AttributeReference attributeDef : getAttributeReferences() ) {
            xml.append( "oracle.iam.ui.model." + getEntityTypeId().toLowerCase() + ".entity." + getEntityTypeId() + "EO." + clean( attributeDef.getName() ) + "_LABEL="  + attributeDef.getName() + "\r\n" );                                 
        }                    

        return xml.toString();  
    }

    /**
     * Removes every space and underscore, then lowercases the first character: "First_Name"
     * becomes "FirstName" and then "firstName". Names that differ only in spaces or underscores
     * ("Last Name" and "Last_Name") collide as "lastName". A name that is empty after removal
     * makes substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    private String clean( String original ) {
        original = original.replaceAll( " ", "" ).replaceAll( "_", "" );
        return( original.substring( 0, 1 ).toLowerCase().concat( original.substring( 1, original.length() ) ) );
    }

}
