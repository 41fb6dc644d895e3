package oracle.iam.rm.server_api.model;

import java.io.Serializable;

/**
 *  Represents a change set performed on an object.
 */
public interface ServerChangeSummary extends Serializable {
   /**
    *  Gets the date when the change occurred.
    */
   public Long getDate();
   
   /**
    *  Gets the name of the actor who did the change.
    */
   public String getActorName();
}
