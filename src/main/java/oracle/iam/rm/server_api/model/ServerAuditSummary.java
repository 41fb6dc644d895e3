package oracle.iam.rm.server_api.model;

import java.io.Serializable;

import oracle.iam.rm.server_api.EntityKey;

/**
 *  Represents the current audit data for an object. This includes who 
 *  created & modified the object and when.<p>
 */
public interface ServerAuditSummary extends Serializable {
   /**
    *  Gets the identifier of the monitored object.
    */
   public EntityKey getEntityKey();
   
   /**
    *  Gets the timestamp of when the object was created.
    */
   public Long getCreated();
   
   /**
    *  Gets the name of who created the object.
    */
   public String getCreatedBy();
   
   /**
    *  Gets the timestamp of when the object was last updated.
    */
   public Long getLastUpdated();

   /**
    *  Gets the name of who updated the object.
    */
   public String getLastUpdatedBy();   
}
