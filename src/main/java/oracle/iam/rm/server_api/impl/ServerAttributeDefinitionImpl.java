/*
 * Holds one attribute's id, title, type, validator and searchable flag, all fixed at construction
 * and returned unchanged. ObjectTypeImpl.getAttributeDefinition matches attributes by the id given
 * here.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.model.ServerAttributeDefinition;
import oracle.iam.rm.server_api.model.Type;
import oracle.iam.rm.server_api.model.Validator;

public class ServerAttributeDefinitionImpl 
  implements ServerAttributeDefinition {

  private static final long serialVersionUID = 1L;

  private String id;
  private String title;
  private Type type;
  private Validator validator;
  private boolean searchable;

  /**
   * Title comes before id in the parameter list. Unlike ArgumentDefinitionImpl, this constructor
   * accepts a null validator and stores it.
   */
  public ServerAttributeDefinitionImpl
    (String id, String title, Type type, Validator validator,
     boolean searchable)
  {
    this.title = title;
    this.id = id;
    this.type = type;
    this.validator = validator;
    this.searchable = searchable;
  }

  public String getId() { return id; }
  public String getTitle(){ return title; }
  public Type getType() { return type; }
  public Validator getValidator() { return validator; }

  public boolean isSearchable() {
    return searchable;
  }

}
