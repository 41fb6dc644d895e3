/*
 * Keeps a user's rule-based group memberships in line with the group membership rules the user
 * matches. On insert, each group of each matching rule is added. On update, the same group-to-rule
 * map is compared with the user's usg rows: missing groups are added, and rule-based memberships
 * no longer backed by a rule are deleted. Each add and delete is saved under an Auto Group
 * Membership audit reason carrying the rule key. Any change sets usr_policy_update to 1 on the
 * user being saved.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSG;
import com.selmedor.xl.dataobj.util.tcRuleEvaluator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class tcUSRautoGroupMembership extends tcBaseEvent {

    public tcUSRautoGroupMembership()
    {
        // Starts false and becomes true after any membership add or removal below.
        ibUpdatePolicies = false;
        setEventName("Auto-Group Membership Event.");
    }

    protected void implementation()
        throws Exception
    {
        AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
        if(getDataObject().isInserting())
        {
            tcRuleEvaluator lobjRuleEvaluator = new tcRuleEvaluator(getDataBase());
            String arrGRuleKeys[] = (String[])null;
            // Rule keys are spliced into SQL and later parsed with Long.parseLong, so they must be
            // numeric strings.
            arrGRuleKeys = lobjRuleEvaluator.findGroupMembershipRules(getDataObject().getSqlText("usr_key"));
            HashMap lprocessedKeys = new HashMap();
            if(arrGRuleKeys != null)
            {
                for(int i = 0; i < arrGRuleKeys.length; i++)
                {
                    String lQuery = (new StringBuilder()).append("select ugp_key from rgp rgp where rul_key= ").append(arrGRuleKeys[i]).toString();
                    tcDataSet lobjTC = new tcDataSet();
                    lobjTC.setQuery(getDataBase(), lQuery);
                    lobjTC.executeQuery();
                    // Every group of each rule is added on insert, as on update; the first rule
                    // that maps to a group wins.
                    for(int j = 0; j < lobjTC.getRowCount(); j++)
                    {
                        lobjTC.goToRow(j);
                        if(lprocessedKeys.containsKey(lobjTC.getString("ugp_key")))
                            continue;
                        lprocessedKeys.put(lobjTC.getString("ugp_key"), arrGRuleKeys[i]);
                        // Each membership is marked rule-based with its rule key, which is what
                        // the update path uses to find memberships to remove.
                        tcUSG lobjUSG = new tcUSG(getDataObject(), getDataObject().getString("usr_key"), lobjTC.getString("ugp_key"), null);
                        lobjUSG.setString("usg_rule_based", "1");
                        lobjUSG.setString("rul_key", arrGRuleKeys[i]);
                        engine.pushReason("Auto Group Membership", Long.parseLong(arrGRuleKeys[i]));
                        lobjUSG.save();
                        engine.popReason();
                        ibUpdatePolicies = true;
                    }
                }

            }
        } else
        if(getDataObject().isUpdating())
        {
            tcRuleEvaluator lobjRuleEvaluator = new tcRuleEvaluator(getDataBase());
            String arrGRuleKeys[] = (String[])null;
            arrGRuleKeys = lobjRuleEvaluator.findGroupMembershipRules(getDataObject().getSqlText("usr_key"));
            HashMap lprocessedKeys = new HashMap();
            Vector lvidsToBeRemoved = new Vector();
            Vector lvgidsToBeRemoved = new Vector();
            if(arrGRuleKeys != null)
            {
                for(int i = 0; i < arrGRuleKeys.length; i++)
                {
                    String lQuery = (new StringBuilder()).append("select ugp_key from rgp rgp where rul_key= ").append(arrGRuleKeys[i]).toString();
                    tcDataSet lobjTC = new tcDataSet();
                    lobjTC.setQuery(getDataBase(), lQuery);
                    lobjTC.executeQuery();
                    int lrowCount = lobjTC.getRowCount();
                    // Moves with next rather than goToRow, reading the first row before any move
                    // and breaking on the last; with zero rows the loop does not run.
                    for(int j = 0; j < lrowCount; j++)
                    {
                        if(!lprocessedKeys.containsKey(lobjTC.getString("ugp_key")))
                            lprocessedKeys.put(lobjTC.getString("ugp_key"), arrGRuleKeys[i]);
                        if(j != lrowCount - 1)
                            lobjTC.next();
                        else
                            break;
                    }

                }

            }
            // Reads all current memberships, both rule-based and manual.
            String lQuery = (new StringBuilder()).append("select ugp_key,rul_key,usg_rule_based from usg where usr_key = ").append(getDataObject().getSqlText("usr_key")).toString();
            tcDataSet lobjTC = new tcDataSet();
            lobjTC.setQuery(getDataBase(), lQuery);
            lobjTC.executeQuery();
            for(int i = 0; i < lobjTC.getRowCount(); i++)
            {

                lobjTC.goToRow(i);
                String ugp_key = lobjTC.getString("ugp_key");
                String usg_rule_based = lobjTC.getString("usg_rule_based");
                String ruleKey = lobjTC.getString("rul_key");
                // Only rule-based memberships without a matching rule are removed. For example, R1
                // giving G1 and G2 and R2 giving G2 and G3 map G1 and G2 to R1 and G3 to R2.
                // Existing rows G1 from R1, G4 from R5 and manual G5 then mark only G4, with R5 as
                // its audit key.
                if(usg_rule_based.equals("1") && !lprocessedKeys.containsKey(ugp_key))
                {
                    lvidsToBeRemoved.add(ugp_key);
                    lvgidsToBeRemoved.add(ruleKey);
                }
            }

            // Drops groups the user already belongs to, rule-based or not; in the example only G2
            // and G3 remain to be added.
            for(int i = 0; i < lobjTC.getRowCount(); i++)
            {
                lobjTC.goToRow(i);
                String ugp_key = lobjTC.getString("ugp_key");
                if(lprocessedKeys.containsKey(ugp_key))
                    lprocessedKeys.remove(ugp_key);
            }

            String key;
            // ibUpdatePolicies is set by the loop's update step, so it becomes true only when at
            // least one group is added.
            for(Iterator iterator = lprocessedKeys.keySet().iterator(); iterator.hasNext(); ibUpdatePolicies = true)
            {
                key = (String)iterator.next();
                tcUSG lobjUSG = new tcUSG(getDataObject(), getDataObject().getString("usr_key"), key, null);
                lobjUSG.setString("usg_rule_based", "1");
                String value = (String)lprocessedKeys.get(key);
                lobjUSG.setString("rul_key", value);
                engine.pushReason("Auto Group Membership", Long.parseLong(value));
                lobjUSG.save();
                engine.popReason();
            }

            for(int i = 0; i < lvidsToBeRemoved.size(); i++)
            {
                key = (String)lvidsToBeRemoved.elementAt(i);
                tcUSG lobjUSG = new tcUSG(getDataObject(), getDataObject().getString("usr_key"), key, null);
                // lvgidsToBeRemoved holds the rule key at the same index as each group key in
                // lvidsToBeRemoved.
                lobjUSG.setRemovalByRule();
                ibUpdatePolicies = true;
                engine.pushReason("Auto Group Membership", Long.parseLong((String)lvgidsToBeRemoved.get(i)));
                lobjUSG.delete();
                engine.popReason();
            }

        }
        if(ibUpdatePolicies)
            getDataObject().setString("usr_policy_update", "1");
    }

    /**
     * Instance field that only the constructor resets.
     */
    boolean ibUpdatePolicies;
}
