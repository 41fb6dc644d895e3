package oracle.iam.rm.server_api;

import java.io.Serializable;

/**
 * A wrapper class for <code>ServerEntity</code> that introduces information
 * about the active status and children. 
 */
public interface ServerHierarchyNode extends Serializable {
      
  /**
   * <p>Returns the parent entity of this node.</p>
   * @return An instance of <code>ServerEntity</code>
   * @see oracle.iam.rm.server_api.ServerEntity
   */
  ServerEntity getParentEntity();
  
  
  /**
   * <p>Signals that node may have children.</p>
   * @return <code>true</code> if the node may have children
   */
  public boolean mayHaveChildren();
  
  /**
   * <p>Returns the type of this node.</p>
   * @return the type
   */
  String getType();
    
  
  /**
   * <p>Determines whether this object represents an active member of
   * its parent.</p>
   * @return <code>true</code> if this node is an active member,
   *      else <code>false</code>
   */
  boolean isActiveMember();
 
}
