package oracle.iam.rm.server_api.model;

import java.io.Serializable;

/**
 *  Describes an attribute of an entity.<p>
 *  
 *  This interface is part of the meta definition of the model (i.e. what attributes, relationships
 *  and operations the object type has).<p>
 */
public interface ServerAttributeDefinition extends Serializable {
   /**
    *  Gets the user visible name of the attribute.
    */
   public String getTitle();
   
   /**
    *  Gets the id of the attribute.
    */
   public String getId();
   
   /**
    *  Gets the type of the attribute's values.
    */
   public Type getType();
   
   /**
    *  Gets the validator used to validate changes of this attribute.
    *  
    *  Note: This validator only sees the value, not the entity 
    *        the value may be attached to.
    */
   public Validator getValidator();
   
   /**
    *  Gets the flag indicating whether or not the value of this 
    *  attribute can be used as predicate for search expressions.
    */
   public boolean isSearchable();
}
