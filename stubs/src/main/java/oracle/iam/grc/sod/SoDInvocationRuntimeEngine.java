/*
 * Stand-in for the segregation-of-duties engine's runtime entry point (outside product, not
 * served). It holds its own configuration: named topologies (the registration ids of the identity
 * system, the engine and the data source, and whether the engine answers at once), the policies (two
 * duties one user must not hold together) and the duties each user already holds in the identity
 * system. An analysis puts together a user's held duties and the entitlements requested on the
 * process form and its child forms (rows of the child tables, read through the connection handed in)
 * and reports every policy both of whose duties the user would hold. An asynchronous
 * analysis is kept under a numeric reference until its result is fetched.
 */
package oracle.iam.grc.sod;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.grc.sod.exception.SILException;
import oracle.iam.grc.sod.exception.SILInfrastructureException;
import oracle.iam.grc.sod.exception.SILRegistrationException;
import oracle.iam.grc.sod.exception.SILServiceComponentException;
import oracle.iam.grc.sod.exception.SILTopologyException;
import oracle.iam.grc.sod.vo.AsynchAnalysisReference;
import oracle.iam.grc.sod.vo.Duty;
import oracle.iam.grc.sod.vo.Policy;
import oracle.iam.grc.sod.vo.SILTopology;
import oracle.iam.grc.sod.vo.SoDAnalysisInput;
import oracle.iam.grc.sod.vo.SoDAnalysisResult;
import oracle.iam.grc.sod.vo.User;
import oracle.iam.grc.sod.vo.Violation;

public class SoDInvocationRuntimeEngine {

    private static final Map topologies = new HashMap();
    private static final Set synchEngines = new HashSet();
    private static final List policies = new ArrayList();
    private static final Map heldDuties = new HashMap();
    private static final Map asynchResults = new HashMap();
    private static long nextReference = 1;

    /** Configures a topology; synch says whether its engine answers at once. */
    public static synchronized void registerTopology(String name, SILTopology topology, boolean synch) {
        topologies.put(name, topology);
        if (synch) {
            synchEngines.add(Long.valueOf(topology.getSodId()));
        } else {
            synchEngines.remove(Long.valueOf(topology.getSodId()));
        }
    }

    public static synchronized void addPolicy(Policy policy) {
        policies.add(policy);
    }

    /** Records a duty the user (by user ID) already holds in the identity system. */
    public static synchronized void grantDuty(String userId, String duty) {
        Set duties = (Set) heldDuties.get(userId);
        if (duties == null) {
            duties = new HashSet();
            heldDuties.put(userId, duties);
        }
        duties.add(duty);
    }

    /** The topology of that name, or null if none is configured. */
    public static synchronized SILTopology getIdsFromTopology(String name) throws SILTopologyException {
        return name == null ? null : (SILTopology) topologies.get(name);
    }

    /**
     * One input for each user of "Target System User": the duties the user holds, the non-empty
     * values of "ParentFormEntitlementMap" and the values in the entitlement column
     * ("EntitlementFieldsList") of the rows of each child form ("ChildFormsList") of the process
     * instance ("Process Instance.Key").
     */
    public static synchronized SoDAnalysisInput[] getDataTransformationInput(Map input, long idmId, long sodId,
            long sdsId, Connection db) throws SILException, SILInfrastructureException, SILRegistrationException,
            SILServiceComponentException {
        checkRegistered(idmId, sodId);
        List requested = new ArrayList();
        Map entitlements = (Map) input.get("ParentFormEntitlementMap");
        if (entitlements != null) {
            for (Iterator it = entitlements.values().iterator(); it.hasNext();) {
                Object value = it.next();
                if (value != null && value.toString().length() > 0) {
                    requested.add(value.toString());
                }
            }
        }
        List childForms = (List) input.get("ChildFormsList");
        List columns = (List) input.get("EntitlementFieldsList");
        for (int i = 0; childForms != null && i < childForms.size(); i++) {
            String column = (String) columns.get(i);
            if (column != null && column.length() > 0) {
                requested.addAll(childFormValues(db, (String) childForms.get(i), column,
                        (String) input.get("Process Instance.Key")));
            }
        }
        List users = (List) input.get("Target System User");
        if (users == null) {
            throw new SILException("No user to analyse");
        }
        SoDAnalysisInput[] inputs = new SoDAnalysisInput[users.size()];
        for (int i = 0; i < inputs.length; i++) {
            User user = (User) users.get(i);
            List duties = new ArrayList(requested);
            inputs[i] = new SoDAnalysisInput(user, duties);
            Set held = (Set) heldDuties.get(inputs[i].getUserId());
            if (held != null) {
                duties.addAll(held);
            }
        }
        return inputs;
    }

    public static synchronized boolean isSynch(long sodId, Connection db) throws SILException,
            SILInfrastructureException, SILRegistrationException, SILServiceComponentException {
        return synchEngines.contains(Long.valueOf(sodId));
    }

    public static synchronized SoDAnalysisResult[] executeSynchronousSoDSimulation(SoDAnalysisInput[] inputs,
            long idmId, long sodId, Connection db, boolean persist) throws SILException, SILInfrastructureException,
            SILRegistrationException, SILServiceComponentException {
        checkRegistered(idmId, sodId);
        SoDAnalysisResult[] results = new SoDAnalysisResult[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            results[i] = analyse(inputs[i]);
        }
        return results;
    }

    public static synchronized AsynchAnalysisReference[] executeAsynchronousSoDSimulation(SoDAnalysisInput[] inputs,
            long idmId, long sodId, Connection db, boolean persist) throws SILException, SILInfrastructureException,
            SILRegistrationException, SILServiceComponentException {
        checkRegistered(idmId, sodId);
        AsynchAnalysisReference[] references = new AsynchAnalysisReference[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            references[i] = new AsynchAnalysisReference();
            references[i].setReferenceId(String.valueOf(nextReference++));
            asynchResults.put(references[i].getReferenceId(), analyse(inputs[i]));
        }
        return references;
    }

    public static synchronized SoDAnalysisResult[] getPreventiveAsynchConflictSimulationResult(
            AsynchAnalysisReference[] references, long idmId, long sodId, Connection db, boolean persist)
            throws SILException, SILInfrastructureException, SILRegistrationException, SILServiceComponentException {
        checkRegistered(idmId, sodId);
        SoDAnalysisResult[] results = new SoDAnalysisResult[references.length];
        for (int i = 0; i < references.length; i++) {
            results[i] = (SoDAnalysisResult) asynchResults.get(references[i].getReferenceId());
            if (results[i] == null) {
                throw new SILException("No analysis with reference " + references[i].getReferenceId());
            }
        }
        return results;
    }

    private static void checkRegistered(long idmId, long sodId) throws SILRegistrationException {
        for (Iterator it = topologies.values().iterator(); it.hasNext();) {
            SILTopology topology = (SILTopology) it.next();
            if (topology.getIdmId() == idmId && topology.getSodId() == sodId) {
                return;
            }
        }
        throw new SILRegistrationException("No topology joins identity system " + idmId + " and engine " + sodId);
    }

    private static List childFormValues(Connection db, String childFormKey, String column, String processInstanceKey)
            throws SILInfrastructureException {
        List values = new ArrayList();
        try {
            String table;
            PreparedStatement form = db.prepareStatement("select sdk_name from sdk where sdk_key=?");
            try {
                form.setLong(1, Long.parseLong(childFormKey));
                ResultSet rs = form.executeQuery();
                if (!rs.next()) {
                    return values;
                }
                table = rs.getString(1);
            } finally {
                form.close();
            }
            PreparedStatement rows = db.prepareStatement("select " + column + " from " + table + " where orc_key=?");
            try {
                rows.setLong(1, Long.parseLong(processInstanceKey));
                ResultSet rs = rows.executeQuery();
                while (rs.next()) {
                    if (rs.getString(1) != null) {
                        values.add(rs.getString(1));
                    }
                }
            } finally {
                rows.close();
            }
        } catch (SQLException e) {
            throw new SILInfrastructureException("Cannot read child form " + childFormKey + ": " + e.getMessage());
        }
        return values;
    }

    private static SoDAnalysisResult analyse(SoDAnalysisInput input) {
        List violations = new ArrayList();
        for (Iterator it = policies.iterator(); it.hasNext();) {
            Policy policy = (Policy) it.next();
            if (input.getDuties().contains(policy.getFirstDuty()) && input.getDuties().contains(policy.getSecondDuty())) {
                violations.add(new Violation(policy, new Duty[] { new Duty("Entitlement", policy.getFirstDuty()),
                        new Duty("Entitlement", policy.getSecondDuty()) }));
            }
        }
        return new SoDAnalysisResult(true, 100, (Violation[]) violations.toArray(new Violation[violations.size()]));
    }
}
