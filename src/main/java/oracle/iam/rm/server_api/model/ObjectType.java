package oracle.iam.rm.server_api.model;

import java.io.Serializable;

/**
 *  Represents a data object type served by a backend engine. It
 *  describes which operations are supported for this type and which attributes & 
 *  relationship paths an object within this type has.<p>
 *  
 *  This interface is part of the meta definition of the model (i.e. what attributes, relationships
 *  and operations the object type has).<p>
 */
public interface ObjectType extends Serializable {
   /**
    *  Gets the id of the object type.
    */
   public String getId();
   
   /**
    *  Gets the user visible name of the object type.
    */
   public String getTitle();
   
   /**
    *  Gets a single attribute metadata by id.
    */
   public ServerAttributeDefinition getAttributeDefinition( String attributeId);
   
   /**
    *  Gets the array of the attribute's metadata.
    */
   public ServerAttributeDefinition[] getServerAttributeDefinitions();
   
   /**
    *  Gets a single relationship path metadata by id.
    */
   public ServerRelationshipPathDefinition getRelationshipPathDefinition( String pathId);
   
   /**
    *  Gets the array of the relationship path's metadata.
    */
   public ServerRelationshipPathDefinition[] getRelationshipPathDefinitions();
   
   /**
    *  Gets an operation for this type of object.
    */
   public EntityOperationMapping getOperation( String operationId);
   
   /**
    *  Gets the id of an attribute describing an object. That is, what 
    *  attribute would a user recognize to identify an object.
    */
   public String getTitleAttribute();
}
