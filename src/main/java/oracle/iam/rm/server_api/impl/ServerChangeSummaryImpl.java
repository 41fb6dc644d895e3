/*
 * Value holding when a change happened, as a Long, and the name of the actor who made it, with a
 * toString that prints both fields.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.model.ServerChangeSummary;

public class ServerChangeSummaryImpl implements ServerChangeSummary
{
    private static final long serialVersionUID = 1L; // Serializable

    private Long date;
    private String actorName;

    public ServerChangeSummaryImpl( Long date,String  actorName){
		this.actorName = actorName;
		this.date = date;
	}

    public Long getDate(){
		return date;
	}

    public String getActorName(){
		return actorName; 
    }

    /**
     * Null fields print as the text null, e.g. "ServerChangeSummary:  date=null actorName=admin".
     */
    public String toString(){
		StringBuilder buf = new StringBuilder();
		buf.append("ServerChangeSummary: ");
		buf.append(" date=").append(date);
		buf.append(" actorName=").append(actorName);
		return buf.toString();
    }

}
