/*
 * Holds one operation on an entity type: its ids, the id of the operation that backs it, its title
 * and description, the mapping of the object key to an argument, and its argument definitions. All
 * are fixed at construction and no argument is checked, so nulls are stored as given.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.ArgumentDefinition;
import oracle.iam.rm.server_api.model.EntityOperationMapping;

public class EntityOperationMappingImpl implements EntityOperationMapping {

  private String definitionId;
  private String operationId;
  private String backingOperationId;
  private String title;
  private String description;
  private String objectKeyArgumentMapping;
  private ArgumentDefinition[] argumentDefinitions;

  /**
   * The first two parameters are operationId then definitionId, the reverse of the field order, so
   * callers must pass them in this order to avoid swapping the two ids.
   */
  public EntityOperationMappingImpl(
    String operationId,
    String definitionId,
    String backingOperationId,
    String title,
    String description,
    String objectKeyArgumentMapping,
    ArgumentDefinition[] argumentDefinitions) {
    this.definitionId = definitionId;
    this.operationId = operationId;
    this.backingOperationId = backingOperationId;
    this.title = title;
    this.description = description;
    this.objectKeyArgumentMapping = objectKeyArgumentMapping;
    this.argumentDefinitions = argumentDefinitions;
  }

  public String getDefinitionId() { return definitionId; }
  public String getOperationId() { return operationId; }
  public String getTitle() { return title; }
  public String getDescription() { return description; }

  /**
   * The stored array reference is returned, so a change a caller makes to its elements is seen by
   * every later caller of this getter.
   */
  public ArgumentDefinition[] getArgumentDefinitions() {
    return argumentDefinitions;
  }

  public String getBackingOperationId() { return backingOperationId; }

  public String getObjectKeyArgumentMapping() {
    return objectKeyArgumentMapping;
  }

}
