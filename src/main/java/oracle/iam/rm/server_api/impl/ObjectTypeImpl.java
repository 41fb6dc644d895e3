/*
 * Describes an object type by id and title, together with its attribute definitions, relationship
 * path definitions, operation mappings and the name of its title attribute. The three lookup
 * methods each scan their array in order for an entry whose id equals the requested name and
 * return the first match. When nothing matches they throw IllegalArgumentException, naming the
 * requested item and the type's title.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.model.EntityOperationMapping;
import oracle.iam.rm.server_api.model.ObjectType;
import oracle.iam.rm.server_api.model.ServerAttributeDefinition;
import oracle.iam.rm.server_api.model.ServerRelationshipPathDefinition;

public class ObjectTypeImpl implements ObjectType {

  private static final long serialVersionUID = 1L;

  private String id;
  private String title;
  private ServerAttributeDefinition[] serverAttributeDefinitions;
  private ServerRelationshipPathDefinition[] serverRelationshipPathDefinitions;
  private EntityOperationMapping[] entityOperationMappings;
  private String titleAttribute;

  public ObjectTypeImpl
    (String id,
     String title,
     ServerAttributeDefinition[] serverAttributeDefinitions,
     ServerRelationshipPathDefinition[] serverRelationshipPathDefinitions,
     EntityOperationMapping[] entityOperationMappings,
     String titleAttribute)
  {
    this.id = id;
    this.title = title;
    this.serverAttributeDefinitions = serverAttributeDefinitions;
    this.serverRelationshipPathDefinitions = serverRelationshipPathDefinitions;
    this.entityOperationMappings = entityOperationMappings;
    this.titleAttribute = titleAttribute;
  }


  public String getId() { return id; }
  public String getTitle() { return title; }

  /**
   * A null attributeName never matches, because equals is called on each definition's id rather
   * than on the name. The array must be non-null: with a null array the loop throws
   * NullPointerException instead of the not-found message.
   */
  public ServerAttributeDefinition getAttributeDefinition(String attributeName)
  {
    for (int i=0; i<serverAttributeDefinitions.length; i++) {
      ServerAttributeDefinition sad = serverAttributeDefinitions[i];
      if (sad.getId().equals(attributeName)) {
        return sad;
      }
    }

    throw new IllegalArgumentException
      ("Attribute " + attributeName + " was not found on object type " +
       title + ".");
  }

  public ServerAttributeDefinition[] getServerAttributeDefinitions() {
    return serverAttributeDefinitions;
  }

  /**
   * The array must be non-null here as well; with a null array the loop throws
   * NullPointerException before the not-found message can be built.
   */
  public ServerRelationshipPathDefinition getRelationshipPathDefinition
    (String relationshipPathName)
  {
    for (int i=0; i<serverRelationshipPathDefinitions.length; i++) {
      ServerRelationshipPathDefinition srpd =
        serverRelationshipPathDefinitions[i];
      if (srpd.getId().equals(relationshipPathName)) {
        return srpd;
      }
    }

    throw new IllegalArgumentException
      ("Relationship path " + relationshipPathName +
       " was not found on object type " + title + ".");
  }

  public ServerRelationshipPathDefinition[] getRelationshipPathDefinitions() {
    return serverRelationshipPathDefinitions;
  }

  /**
   * A null mappings array is treated like an empty one, so the lookup falls straight through to
   * the exception; for example, getOperation("x") on a type titled "User" with no mappings throws
   * "Operation x was not found on object type User.".
   */
  public EntityOperationMapping getOperation(String operationId)
  {
    if (entityOperationMappings != null) {
      for (int i=0; i<entityOperationMappings.length; i++) {
        EntityOperationMapping eom = entityOperationMappings[i];
        if (eom.getOperationId().equals(operationId)) {
          return eom;
        }
      }
    }

    throw new IllegalArgumentException
      ("Operation " + operationId + " was not found on object type " +
       title + ".");
  }

  public String getTitleAttribute() { return titleAttribute; }

}
