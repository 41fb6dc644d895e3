/*
 * Builds attestation work lists from the database. For a request key, it reads the request's
 * reviewer type and scope parameter, then maps reviewer keys (as strings) to the user keys
 * reporting to the scoped manager. Separately, it lists the assignment keys of one user's
 * financially significant resources. Both methods run parameterised queries through the data
 * provider passed to the constructor.
 */
package com.selmedor.xl.attestation;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagerAttestationScope
	implements AttestationScope
{

	public ManagerAttestationScope(tcDataProvider dataProvider)
	{
		ioDataBase = dataProvider;
	}

	public HashMap getReviewersAndTargets(long attestationRequestKey)
		throws tcDataAccessException, tcDataSetException
	{
		HashMap reviewerAndTargets = new HashMap();
		PreparedStatementUtil statement = new PreparedStatementUtil();
		statement.setStatement(ioDataBase, "select apd_key, atr_scope_type, atr_scope_parameter,  atr_reviewer_type, atr_reviewer from atr where atr_key=?");
		statement.setLong(1, attestationRequestKey);
        statement.execute();
        tcDataSet requestdata = statement.getDataSet();
        // Only the single current row of the request dataset is read; atr_scope_parameter is the
        // manager whose direct reports become the targets.
        String reviewerType = requestdata.getString("atr_reviewer_type");
        long reviewerParam = requestdata.getLong("atr_reviewer");
        long scopeParam = requestdata.getLong("atr_scope_parameter");
        // All direct reports go to the one reviewer stored in atr_reviewer, e.g. reviewer 7 and
        // manager 3 with reports 10 and 11 give {"7": ["10", "11"]}.
        if(reviewerType.equals("Specific User"))
        {
        	statement = new PreparedStatementUtil();
        	statement.setStatement(ioDataBase, "select usr_key from usr where usr_manager_key=?");
        	statement.setLong(1, scopeParam);
        	statement.execute();
        	tcDataSet targetData = statement.getDataSet();
        	List targets = new ArrayList();
        	for(int i = 0; i < targetData.getRowCount(); i++)
        	{
        		targetData.goToRow(i);
        		targets.add(targetData.getString("usr_key"));
        	}

        	reviewerAndTargets.put(String.valueOf(reviewerParam), targets);
        }
        // Each report is grouped under its own usr_manager_key, but the filter makes that equal
        // the scope parameter, so one entry results. Any other reviewer type returns an empty map.
        if(reviewerType.equals("User Manager"))
        {
        	statement = new PreparedStatementUtil();
        	statement.setStatement(ioDataBase, "select usr_key as target, usr_manager_key as reviewer from usr where usr_manager_key=?");
        	statement.setLong(1, scopeParam);
        	statement.execute();
        	tcDataSet targetData = statement.getDataSet();
        	for(int i = 0; i < targetData.getRowCount(); i++)
        	{
        		targetData.goToRow(i);
        		String reviewer = targetData.getString("reviewer");
        		// Reuse the reviewer's list when present, otherwise start a new one.
        		if(reviewerAndTargets.containsKey(reviewer))
        		{
        			List existingTargets = (List)reviewerAndTargets.get(reviewer);
        			existingTargets.add(targetData.getString("target"));
        			reviewerAndTargets.put(reviewer, existingTargets);
        		} else
        		{
        			List targets = new ArrayList();
        			targets.add(targetData.getString("target"));
        			reviewerAndTargets.put(reviewer, targets);
        		}
        	}

        }
        return reviewerAndTargets;
	}

	/**
	 * Only scopeValue is used, as the user key; reviewerType and reviewerKey do not affect the
	 * query. Rows whose status is Revoked, Waiting or Ready are excluded.
	 */
	public List getListOfEntitlements(String reviewerType, long reviewerKey, long scopeValue)
		throws tcDataAccessException, tcDataSetException
	{
		List entitlments = new ArrayList();
		PreparedStatementUtil statement = new PreparedStatementUtil();
		statement.setStatement(ioDataBase, "select oiu.oiu_key from oiu oiu, ost ost, obj obj, obi obi, usr usr where oiu.obi_key = obi.obi_key and obi.obj_key = obj.obj_key and obj.obj_financially_significant=1 and oiu.usr_key=usr.usr_key and usr.usr_key=? and oiu.ost_key=ost.ost_key and ost.ost_status not in ('Revoked', 'Waiting', 'Ready')");
		statement.setLong(1, scopeValue);
		statement.execute();
		tcDataSet entDataSet = statement.getDataSet();
		for(int i = 0; i < entDataSet.getRowCount(); i++)
		{
			entDataSet.goToRow(i);
			entitlments.add(entDataSet.getString("oiu_key"));
		}

		return entitlments;
	}

	/**
	 * Set once in the constructor and shared by every query.
	 */
	private  tcDataProvider ioDataBase;
}
