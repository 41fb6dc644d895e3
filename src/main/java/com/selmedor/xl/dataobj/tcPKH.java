/*
 * Maintains rows of the pkh table, each linking a parent package (pkg_key) to a child package
 * (pkh_child_pkg_key), and enforces hierarchy rules in the insert, update and delete hooks
 * inherited from tcTableDataObj. Before an insert it fills blank keys from the values given at
 * construction and rejects three kinds of link: self-links, links that would form a cycle (found
 * by checkPackageExists), and children whose obj_key differs from a parent that has one. After an
 * insert, a parent with no obj_key takes obj_key and pkg_type from the first descendant that has
 * one. Execution order follows pkd predecessor links: calculateSequence puts a row one above its
 * highest predecessor, and the update and delete hooks re-run it on successors. Nested tcPKG,
 * tcPKD and tcPKH objects report errors back here while this object is registered as their error
 * receiver.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPKHIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.HashSet;

public class tcPKH extends tcTableDataObj implements _tcPKHIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Fallback parent key, written to pkg_key by eventPreInsert when that column is null or blank;
     * empty unless passed to the full constructor or initialize.
     */
    private String isParentPKGKey;
    /**
     * Fallback child key, written to pkh_child_pkg_key by eventPreInsert under the same rule as
     * the parent key.
     */
    private String isChildPKGKey;

    public tcPKH() {
        super();
        isTableName = "pkh";
        isKeyName = "pkh_key";
        isParentPKGKey = "";
        isChildPKGKey = "";
    }

    protected tcPKH(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "pkh";
        isKeyName = "pkh_key";
        isParentPKGKey = "";
        isChildPKGKey = "";
    }

    /**
     * Binds this object to an existing pkh_key and row version through initialize, which also
     * stores the parent and child fallbacks.
     */
    public tcPKH(tcOrbServerObject serverObject, String pkhKey, String parentPkgKey,
            String childPkgKey, byte rowVersion[]) {
        super(serverObject);
        isTableName = "pkh";
        isKeyName = "pkh_key";
        isParentPKGKey = parentPkgKey;
        isChildPKGKey = childPkgKey;
        initialize(pkhKey, parentPkgKey, childPkgKey, rowVersion);
    }

    public void PKH_initialize(String pkhKey, String parentPkgKey, String childPkgKey, byte rowVersion[]) {
        initialize(pkhKey, parentPkgKey, childPkgKey, rowVersion);
    }

    /**
     * The inherited two-argument initialize runs first; the fallback keys are only kept in fields
     * here and reach the columns only in eventPreInsert.
     */
    public void initialize(String pkhKey, String parentPkgKey, String childPkgKey, byte rowVersion[]) {
        initialize(pkhKey, rowVersion);
        isParentPKGKey = parentPkgKey;
        isChildPKGKey = childPkgKey;
    }

    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/eventPreInsert"));

        // A null or whitespace-only column is replaced by the constructor value, so callers may
        // supply the keys either as columns or as arguments.
        if (getString("pkg_key") == null
                || getString("pkg_key").trim().equals(""))
            setString("pkg_key", isParentPKGKey);

        if (getString("pkh_child_pkg_key") == null
                || getString("pkh_child_pkg_key").trim().equals(""))
            setString("pkh_child_pkg_key", isChildPKGKey);

        String parentPkgKey = getString("pkg_key");
        String childPkgKey = getString("pkh_child_pkg_key");

        // A package may not be its own child; with parent 5 and child 5 the insert is refused
        // before any query runs.
        if (parentPkgKey.equals(childPkgKey)) {
            logger.error(LoggerMessages.getMessage("PKGdeponself",
                    "tcPKH/eventPreInsert"));
            handleError("DOBJ.PKG_DEP_ON_SELF");
            return;
        }
        try {
            // The search starts at the proposed child: if the parent is already reachable below
            // it, the new link would close a loop. With links 7->9 and 9->5, inserting 5->7
            // searches from 7, finds 9 and then 5, and is refused.
            if (checkPackageExists(childPkgKey, parentPkgKey)) {
                logger.error(LoggerMessages.getMessage("DEPCirDep",
                        "tcPKH/eventPreInsert"));
                handleError("DOBJ.DEP_CIRCULAR_DEPENDENCY");
                return;
            }
        } catch (Exception e) {
            logger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcPKH/eventPreInsert", e.getMessage()),
                            e);

            handleError("DOBJ.EVT_REJECTION", e);
            return;
        }
        // New rows keep a given sequence or default to 0, and are marked as required to complete.
        if (isNull("pkh_sequence"))
            setInt("pkh_sequence", 0);
        setInt("pkh_required_complete", 1);
        try {
            tcDataSet parentPackageSet = new tcDataSet();
            parentPackageSet.setQuery(ioDataBase,
                    "select obj_key from pkg where pkg_key="
                            + getSqlText("pkg_key"));

            parentPackageSet.executeQuery();
            // A parent with a non-empty obj_key only accepts a child with exactly the same
            // obj_key; a parent with an empty obj_key accepts any child.
            if (!parentPackageSet.getString("obj_key").equals("")) {
                tcDataSet childPackageSet = new tcDataSet();
                childPackageSet.setQuery(ioDataBase,
                        "select obj_key from pkg where pkg_key="
                                + getSqlText("pkh_child_pkg_key"));

                childPackageSet.executeQuery();
                if (!childPackageSet.getString("obj_key").equals(
                        parentPackageSet.getString("obj_key"))) {
                    handleError("DOBJ.PKH_CHILD_WRONG_OBJ_KEY");
                    return;
                }
            }
        } catch (Exception e) {
            logger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcPKH/eventPreInsert", e.getMessage()),
                            e);

            handleError("DOBJ.PKH_EX_WHILE_WRONG_OBJ_CHECK", e);
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/eventPreInsert"));
        return;
    }

    protected void eventPostInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/eventPostInsert"));
        String pkgKey = getString("pkg_key");
        getString("pkh_child_pkg_key");

        try {
            tcDataSet parentPackageSet = new tcDataSet();
            parentPackageSet
                    .setQuery(
                            ioDataBase,
                            "select pkg.obj_key, pkg.pkg_rowver from pkg pkg where pkg.pkg_key="
                                    + getSqlText("pkg_key"));
            parentPackageSet.executeQuery();

            // Only a parent whose obj_key is still empty is changed, so getChildObjKey, which
            // starts at the parent itself, gets its answer from a descendant.
            if (parentPackageSet.getString("obj_key").equals("")) {
                String childObj[] = getChildObjKey(pkgKey);

                if (childObj != null && !childObj[0].equals("")) {
                    // The parent's row version from the query is passed in, and this object
                    // receives the package's errors only for the duration of the save.
                    tcPKG parentPkg = new tcPKG(this, pkgKey, parentPackageSet
                            .getByteArray("pkg_rowver"));

                    parentPkg.setString("obj_key", childObj[0]);
                    parentPkg.setString("pkg_type", childObj[1]);
                    parentPkg.addErrorReceiver(this);
                    parentPkg.save();
                    parentPkg.removeErrorReceiver(this);
                }
            }
        } catch (Exception e) {
            logger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcPKH/eventPostInsert", e.getMessage()),
                            e);
            handleError("DOBJ.EVT_REJECTION", e);
            return;
        }
        super.eventPostInsert();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/eventPostInsert"));
        return;
    }

    /*
     * Returns the object key and package type of the given package, or of the
     * first package below it in the hierarchy that has an object key.
     */
    private String[] getChildObjKey(String pkgKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/getChildObjKey"));
        try {
            tcDataSet packageSet = new tcDataSet();
            // A non-numeric key makes Long.parseLong throw, which the catch reports as
            // DOBJ.EVT_REJECTION and answers with null.
            packageSet.setQuery(ioDataBase,
                    "select pkg.pkg_type, pkg.obj_key from pkg pkg where pkg.pkg_key="
                            + Long.parseLong(pkgKey.trim()));

            packageSet.executeQuery();
            if (!packageSet.getString("obj_key").equals("")) {
                String result[] = { packageSet.getString("obj_key"),
                        packageSet.getString("pkg_type") };

                return result;
            }
            // Otherwise descend: direct children are tried depth-first in query order and the
            // first non-empty result wins; null means nothing in the subtree has an obj_key.
            tcDataSet childSet = new tcDataSet();
            childSet
                    .setQuery(
                            ioDataBase,
                            "select pkg.obj_key,pkh.pkh_child_pkg_key from pkh pkh,pkg pkg where pkh.pkg_key="
                                    + Long.parseLong(pkgKey.trim())
                                    + " and pkh.pkh_child_pkg_key=pkg.pkg_key");

            childSet.executeQuery();
            for (int i = 0; i < childSet.getRowCount(); i++) {
                childSet.goToRow(i);
                String childResult[] = getChildObjKey(childSet
                        .getString("pkh_child_pkg_key"));

                if (childResult != null && !childResult[0].equals(""))
                    return childResult;
            }

        }

        catch (Exception e) {
            logger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcPKH/getChildObjKey", e.getMessage()),
                            e);

            handleError("DOBJ.EVT_REJECTION", e);
            return null;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/getChildObjKey"));
        return null;
    }

    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/eventPreUpdate"));
        try {
            String currentConditional = getCurrentString("pkh_conditional").trim();
            String newConditional = getString("pkh_conditional").trim();

            // Only a change of pkh_conditional to 1 is checked, and the parent must keep at least
            // one other child link whose pkh_conditional is null or not 1. Parent 4 with children
            // 8 (conditional) and 9 (unconditional): making 9 conditional counts 0 such siblings
            // and is refused.
            if (newConditional.equals("1") && !newConditional.equals(currentConditional)) {
                String pkgKey = getString("pkg_key");
                String childPkgKey = getString("pkh_child_pkg_key");
                tcDataSet siblingCountSet = new tcDataSet();

                siblingCountSet.setQuery(ioDataBase,
                        "select count(*) as counter from pkh pkh where pkg_key="
                                + Long.parseLong(pkgKey.trim()) + " and pkh_child_pkg_key !="
                                + Long.parseLong(childPkgKey.trim())
                                + " and (pkh.pkh_conditional is null or"
                                + " pkh.pkh_conditional !=1)");

                siblingCountSet.executeQuery();
                if (siblingCountSet.getInt("counter") == 0) {
                    logger.error(LoggerMessages.getMessage("SCHTMPKGMissUncond",
                            "tcPKH/eventPreUpdate"));
                    handleError("DOBJ.SCHTM_PKG_MISSING_UNCOND");
                    return;
                }
            }
        } catch (Exception e) {
            logger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcPKH/eventPreUpdate", e.getMessage()),
                            e);

            handleError("DOBJ.EVT_REJECTION", e);
            return;
        }
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/eventPreUpdate"));
        return;
    }

    protected void eventPostUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/eventPostUpdate"));

        try {
            // Successors are recalculated only when pkh_sequence actually changed. A successor is
            // any row whose pkd entry names this row as its predecessor.
            if (getCurrentInt("pkh_sequence") != getInt("pkh_sequence")) {
                tcDataSet successorSet = new tcDataSet();

                successorSet
                        .setQuery(
                                ioDataBase,
                                "select pkd.pkh_key, pkh_rowver from pkh pkh, pkd pkd where pkd_predecessor_pkh_key="
                                        + getSqlText("pkh_key")
                                        + " and pkd.pkh_key = pkh.pkh_key");

                successorSet.executeQuery();
                for (int i = 0; i < successorSet.getRowCount(); i++) {
                    successorSet.goToRow(i);
                    String pkhKey = successorSet.getString("pkh_key");
                    byte rowVersion[] = successorSet.getByteArray("pkh_rowver");

                    // Successors are built with empty parent and child fallbacks because they are
                    // only re-sequenced, never inserted.
                    tcPKH successor = new tcPKH(this, pkhKey, "", "", rowVersion);
                    successor.addErrorReceiver(this);
                    successor.calculateSequence();
                    successor.removeErrorReceiver(this);
                }

            }
        } catch (Exception e) {
            logger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcPKH/eventPostUpdate", e.getMessage()),
                            e);

            handleError("DOBJ.EVT_REJECTION", e);
            return;
        }
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/eventPostUpdate"));
    }
    private boolean parentdeleting = false;

    protected void eventPreDelete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/eventPreDelete"));

        try {
            tcDataSet referenceSet = new tcDataSet();
            String query = "select count(*) as counter from orc where pkh_key = "
                    + getSqlText("pkh_key");

            referenceSet.setQuery(ioDataBase, query);

            referenceSet.executeQuery();
            // A link referenced by any orc row cannot be removed; this check comes before all
            // deletions, so a refused delete changes nothing.
            if (referenceSet.getInt("counter") > 0) {
                logger.error(LoggerMessages.getMessage("Unabletomovethisprocess", "tcPKH/eventPreDelete"));

                handleError("DOBJ.GEN_ERROR", new String[] {"Unable to remove this process since this process is already in use."}, new String[]{});
                return;
            }

            referenceSet = new tcDataSet();
            referenceSet
                    .setQuery(
                            ioDataBase,
                            "select count(*) as counter from pkd  where pkd_predecessor_pkh_key="
                                    + getSqlText("pkh_key") + "");

            referenceSet.executeQuery();
            // Deletion is also refused while some other link names this one as predecessor in pkd,
            // so only links without successors can be removed.
            if (referenceSet.getInt("counter") > 0) {
                handleError("DOBJ.PKH_DELETE_DENY_DEP");
                return;
            }
            referenceSet = new tcDataSet();
            referenceSet
                    .setQuery(
                            ioDataBase,
                            "select pkd_key, pkd_predecessor_pkh_key, pkd_rowver from pkd where pkh_key="
                                    + getSqlText("pkh_key") + "");

            referenceSet.executeQuery();
            // This row's own pkd entries, where it is the dependent, are deleted one by one with
            // the PKH-deleting flag set on each.
            for (int i = 0; i < referenceSet.getRowCount(); i++) {
                referenceSet.goToRow(i);
                String pkdKey = referenceSet.getString("pkd_key");
                String predecessorPkhKey = referenceSet.getString("pkd_predecessor_pkh_key");
                byte rowVersion[] = referenceSet.getByteArray("pkd_rowver");
                tcPKD pkd = new tcPKD(this, pkdKey, getString("pkh_key"), predecessorPkhKey,
                        rowVersion);

                pkd.addErrorReceiver(this);
                pkd.setPKHDeleting(true);
                pkd.delete();
                pkd.removeErrorReceiver(this);
            }

            // A second pass runs over pkd rows for this pkh_key and deletes any still present,
            // this time without setting that flag.
            deletePkdReferences();
            // Reached only when none of the checks above refused the delete and no exception
            // occurred.
            super.eventPreDelete();
        } catch (Exception e) {
            logger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcPKH/eventPreDelete", e.getMessage()),
                            e);

            handleError("DOBJ.EVT_REJECTION", e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcPKH/eventPreDelete"));
            return;
        }
    }

    protected void eventPostDelete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/eventPostDelete"));

        getString("pkg_key");
        getString("pkh_child_pkg_key");

        try {
            if (!parentdeleting)
                ;
            // Each row that had this link as predecessor recalculates its sequence from the
            // predecessors it has left.
            tcDataSet successorSet = new tcDataSet();
            successorSet
                    .setQuery(
                            ioDataBase,
                            "select pkd.pkh_key, pkh_rowver from pkh pkh, pkd pkd where pkd_predecessor_pkh_key="
                                    + getSqlText("pkh_key")
                                    + " and pkd.pkh_key = pkh.pkh_key");

            successorSet.executeQuery();
            for (int i = 0; i < successorSet.getRowCount(); i++) {
                successorSet.goToRow(i);
                String pkhKey = successorSet.getString("pkh_key");
                byte rowVersion[] = successorSet.getByteArray("pkh_rowver");

                tcPKH successor = new tcPKH(this, pkhKey, "", "", rowVersion);
                successor.addErrorReceiver(this);
                successor.calculateSequence();
                successor.removeErrorReceiver(this);
            }

            tcDataSet childCountSet = new tcDataSet();

            childCountSet
                    .setQuery(
                            ioDataBase,
                            "select count(*) as count from pkh pkh  where pkh.pkg_key="
                                    + getSqlText("pkg_key") + " and "
                                    + "pkh_child_pkg_key is not null");

            childCountSet.executeQuery();
            // When the parent has no child links left, its obj_key and pkg_type are cleared.
            // Removing the only link 4->8 gives count 0, and package 4 is reset.
            if (childCountSet.getInt("count") == 0) {
                tcDataSet parentPackageSet = new tcDataSet();

                parentPackageSet.setQuery(ioDataBase,
                        "select pkg.pkg_rowver from pkg pkg  where pkg.pkg_key="
                                + getSqlText("pkg_key"));

                parentPackageSet.executeQuery();
                tcPKG parentPkg = new tcPKG(this, getString("pkg_key"), parentPackageSet
                        .getByteArray("pkg_rowver"));
                parentPkg.setString("obj_key", "");
                parentPkg.setString("pkg_type", "");
                parentPkg.setByteArray("pkg_rowver", parentPackageSet
                        .getByteArray("pkg_rowver"));

                parentPkg.save();
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcPKH/eventPostDelete", e.getMessage()),
                    e);

            handleError("DOBJ.EVT_REJECTION", e);
            return;
        }
        super.eventPostDelete();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/eventPostDelete"));
    }

    /*
     * Returns true if targetPkgKey can be reached from startPkgKey by
     * following the package hierarchy downwards.
     */
    private boolean checkPackageExists(String startPkgKey, String targetPkgKey) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/checkPackageExists"));
        tcDataSet childSet = new tcDataSet();

        // A non-numeric key throws out of this method, and eventPreInsert turns that into
        // DOBJ.EVT_REJECTION.
        childSet.setQuery(ioDataBase,
                "select pkh_child_pkg_key as childPkg from pkh where pkg_key="
                        + Long.parseLong(startPkgKey.trim()) + "");

        childSet.executeQuery();
        int rowCount = childSet.getRowCount();

        // A package with no child links ends the search along that branch.
        if (rowCount == 0)
            return false;
        // The set drops duplicate child keys, and all direct children are tested against the
        // target before any deeper search.
        HashSet childPkgKeys = new HashSet();

        for (int j = 0; j < rowCount; j++) {
            childSet.goToRow(j);
            childPkgKeys.add(childSet.getString("childPkg").trim());
        }

        if (childPkgKeys.contains(targetPkgKey.trim()))
            return true;

        // Each child subtree is searched in turn, and the search stops at the first hit.
        for (Object childPkgKey : childPkgKeys)
            if (checkPackageExists((String) childPkgKey, targetPkgKey))
                return true;

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/checkPackageExists"));
        return false;
    }

    /**
     * Sets pkh_sequence to one more than the largest sequence among this row's pkd predecessors,
     * or to 0 when there are none. Predecessors at 2 and 5 give 6, and a row whose predecessors
     * are all gone drops to 0.
     */
    public void calculateSequence() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/calculateSequence"));
        try {
            tcDataSet predecessorSet = new tcDataSet();
            predecessorSet
                    .setQuery(
                            ioDataBase,
                            "select pkh.pkh_key, pkh_sequence, pkh_rowver from pkh pkh, pkd pkd where pkh.pkh_key=pkd.pkd_predecessor_pkh_key "
                                    + " and pkd.pkh_key=" + getSqlText("pkh_key")
                                    + "");

            predecessorSet.executeQuery();
            int currentSequence = getInt("pkh_sequence");
            int newSequence = 0;

            for (int k = 0; k < predecessorSet.getRowCount(); k++) {
                predecessorSet.goToRow(k);
                predecessorSet.getString("pkh_key");
                predecessorSet.getString("pkh_rowver");
                int predecessorSequence = predecessorSet.getInt("pkh_sequence");

                if (predecessorSequence + 1 > newSequence)
                    newSequence = predecessorSequence + 1;
            }

            // The save happens only on a change, so recalculating an already correct row writes
            // nothing.
            if (newSequence != currentSequence) {
                setInt("pkh_sequence", newSequence);
                save();
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcPKH/calculateSequence", e.getMessage()),
                    e);
            handleError("DOBJ.DEP_MIL_SEQUENCE_UPDATE_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/calculateSequence"));
    }

    public void setParentDeleting(boolean deleting) {
        parentdeleting = deleting;
    }

    public boolean isOperationAllowed(String operation) throws Exception {
        /*
         * Users may insert/update/delete package hierarchy rows only if one
         * of their groups has write permission on the package.
         */
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcPKH/isOperationAllowed"));

        // When this object has a parent data object, as when another data object built it, no
        // permission check is made.
        if (ioParentDataObj != null) {
            return true;
        }
        Boolean cached;
        // A result already held in ihOperationAllowed for this operation is returned without
        // querying.
        if ((cached = (Boolean) ihOperationAllowed.get(operation)) != null) {
            return cached.booleanValue();
        }
        // The current database user's group keys feed the IN clause, so one write-enabled pug row
        // for this pkg_key and any of those groups is enough.
        ArrayList groups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                getDataBase(), getDataBase().getUser()), "ugp_key");
        // Operation names are matched case-insensitively, and any name other than these three is
        // refused outright.
        if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW") || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            tcDataSet tempDataSet = new tcDataSet();
            tempDataSet.setQuery(
                            getDataBase(),
                            "SELECT count(*) as count FROM pug WHERE pug_write="
                                    + "'1' AND pkg_key="
                                    + getSqlText("pkg_key") + " "
                                    + APIUtils.getInClause(groups, "ugp_key"));

            tempDataSet.executeQuery();

            if (tempDataSet.getInt("count") > 0) {
                return true;
            }
        } else {
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/eisOperationAllowed"));
        return false;
    }

    /**
     * Deletes each pkd row whose pkh_key is this row, through a tcPKD object carrying the row
     * version. An exception ends the loop and is reported as DOBJ.GEN_ERROR without being
     * rethrown.
     */
    private void deletePkdReferences(){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcPKH/deletePkdReferences"));
        try {
            tcDataSet pkdSet = new tcDataSet();
            pkdSet.setQuery(getDataBase(),
                    "SELECT pkd_key, pkh_key,pkd_predecessor_pkh_key, " +
                    "pkd_rowver FROM pkd WHERE pkh_key="+getDataSet().getSqlText("pkh_key"));
            pkdSet.executeQuery();
            for(int i=0; i < pkdSet.getRowCount(); i++){
                pkdSet.goToRow(i);
                tcPKD pkd = new tcPKD(this,pkdSet.getString("pkd_key"),
                        pkdSet.getString("pkh_key"),pkdSet.getString("pkd_predecessor_pkh_key"),
                        pkdSet.getByteArray("pkd_rowver"));
                pkd.addErrorReceiver(this);
                pkd.delete();
                pkd.removeErrorReceiver(this);
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcPKH/deletePkdReferences", e.getMessage()), e);

            handleError("DOBJ.GEN_ERROR",
                    new String[] { "Error occurred while deleting PKD entry" },
                    new String[]{"Contact System Administrator"},e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcPKH/deletePkdReferences"));
    }
}
