package oracle.iam.rm.server_api.model;

import java.io.Serializable;

/**
 *  Describes a path through several relationships to another entity.<p>
 *  
 *  This interface is part of the meta definition of the model (i.e. what attributes, relationships
 *  and operations the object type has).<p>
 */
public interface ServerRelationshipPathDefinition extends Serializable {
   /**
    *  Gets the user visible name of the relationship.
    */
   public String getTitle();
   
   /**
    *  Gets the id of the relationship.
    */
   public String getId();
   
   /**
    *  Gets the type of the object that is target of the relationship.
    */
   public String getForeignObjectType();
}
