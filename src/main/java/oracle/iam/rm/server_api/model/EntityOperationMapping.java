package oracle.iam.rm.server_api.model;

import java.io.Serializable;

import oracle.iam.rm.server_api.ArgumentDefinition;

/**
 *  Maps one operation from the model onto the backing operation.<p>
 *  
 *  This interface is part of the meta definition of the model (i.e. what attributes, relationships
 *  and operations the object type has).<p>
 */
public interface EntityOperationMapping extends Serializable {
   /**
    *  Gets the id used for this operation within the object type.
    */
   public String getDefinitionId();
   
   /**
    *  Gets the id of the operation on the backend side.
    */
   public String getOperationId();
   
   /**
    *  Gets the user visible name of the operation.
    */
   public String getTitle();
   
   /**
    *  Gets the plain text description of the operation.
    */
   public String getDescription();

   /**
    *  Gets a list of the operation's arguments.
    */
   public ArgumentDefinition[] getArgumentDefinitions();

   /**
    *  Gets the id of the operation that is target of the logic
    *  mapped with this bean.
    */
   public String getBackingOperationId();
   
   /**
    *  Gets an expression to determine the object key
    *  value to use from the operation arguments.
    */
   public String getObjectKeyArgumentMapping();
}
