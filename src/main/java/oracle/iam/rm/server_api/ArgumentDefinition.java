/*
 * Describes one operation argument: its ID, title, type, validator and permission filter, plus the
 * related object type and attribute it points to.
 */
package oracle.iam.rm.server_api;

import java.io.Serializable;

import oracle.iam.rm.server_api.model.Type;
import oracle.iam.rm.server_api.model.Validator;

public interface ArgumentDefinition extends Serializable {
    String getArgumentId();
    
    PermissionFilter getPermissionFilter();
    
    Type getType();
    
    String getTitle();
    
    Validator getValidator();

    String getRelatedObjectType();

    String getRelatedObjectAttributeId();
}
