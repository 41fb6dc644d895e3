/*
 * Value holder that describes one argument of an operation: its id, type, title, a required
 * validator, an optional related object type and attribute, and a permission filter. Each field is
 * set once in the constructor and returned unchanged by its getter. The only input the constructor
 * rejects is a null validator.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.ArgumentDefinition;
import oracle.iam.rm.server_api.PermissionFilter;
import oracle.iam.rm.server_api.model.Type;
import oracle.iam.rm.server_api.model.Validator;

public class ArgumentDefinitionImpl implements ArgumentDefinition {

  private static final long serialVersionUID = 1L;

  private String argumentId;
  private Type type;
  private String title;
  private Validator validator;
  private String relatedObjectType;
  private String relatedObjectAttributeId;
  private PermissionFilter permissionFilter;

  public ArgumentDefinitionImpl(
    String argumentId,
    Type type,
    String title,
    Validator validator,
    String relatedObjectType,
    String relatedObjectAttributeId,
    PermissionFilter permissionFilter) {

    this.argumentId = argumentId;
    this.type = type;
    this.title = title;
    // The check runs after argumentId, type and title are assigned, but because it throws, no
    // half-built instance reaches the caller; every other argument may be null.
    if (validator == null) {
      throw new IllegalArgumentException("The validor must be specified");
    }
    this.validator = validator;
    this.relatedObjectType = relatedObjectType;
    this.relatedObjectAttributeId = relatedObjectAttributeId;
    this.permissionFilter = permissionFilter;
  }


  public String getArgumentId() { return argumentId; }
  public Type getType() { return type; }
  public String getTitle() { return title; }
  public Validator getValidator() { return validator; }
  public String getRelatedObjectType() { return relatedObjectType; }
  public String getRelatedObjectAttributeId() {
    return relatedObjectAttributeId;
  }
  public PermissionFilter getPermissionFilter() { return permissionFilter; }

}
