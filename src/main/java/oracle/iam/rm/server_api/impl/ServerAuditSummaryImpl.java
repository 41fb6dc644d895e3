/*
 * Records, for one entity key, who created and who last updated the entity and when. The times are
 * nullable Long values, and toString renders all five fields on one line.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.EntityKey;
import oracle.iam.rm.server_api.model.ServerAuditSummary;

public class ServerAuditSummaryImpl implements ServerAuditSummary {

  private static final long serialVersionUID = 1L;

  private EntityKey entityKey;
  /**
   * The times are boxed so that a missing time can be null; the class does not fix their unit.
   */
  private Long created;
  private String createdBy;
  private Long lastUpdated;
  private String lastUpdatedBy;

  public ServerAuditSummaryImpl
    (EntityKey entityKey, 
     Long created,
     String createdBy,
     Long lastUpdated,
     String lastUpdatedBy)
  {
    this.entityKey = entityKey;
    this.created = created;
    this.createdBy = createdBy;
    this.lastUpdated = lastUpdated;
    this.lastUpdatedBy = lastUpdatedBy;
  }

  public Long getCreated() { return created; }
  public String getCreatedBy() { return createdBy; }
  public EntityKey getEntityKey() { return entityKey; }
  public Long getLastUpdated() { return lastUpdated; }
  public String getLastUpdatedBy() { return lastUpdatedBy; }

  /**
   * A null field prints as the text null; for example, a summary with created=5 and every other
   * field null renders "ServerAuditSummary: entityKey=null created=5 createdBy=null
   * lastUpdated=null lastUpdatedBy=null".
   */
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    buf.append("ServerAuditSummary: entityKey=").append(entityKey);
    buf.append(" created=").append(created);
    buf.append(" createdBy=").append(createdBy);
    buf.append(" lastUpdated=").append(lastUpdated);
    buf.append(" lastUpdatedBy=").append(lastUpdatedBy);
    return buf.toString();
  }

}
