/*
 * Maintains sdh rows that link a parent form (sdh_parent_key, matched to sdk_key) at a parent
 * version to a child form at a child version. Every constructor starts with ibBypassChecks true,
 * and only the constructor that takes a bypassChecks argument can turn the checks on. With checks
 * on, the pre-insert, pre-update and pre-delete hooks run private validations before the
 * superclass hook. The child version must have no other parent, the parent version must not be
 * locked in sdl, and it must have no child versions in sdl; for update and delete, the parent
 * form's table must also hold no rows at that version. Each validation reports a failure through
 * handleError with DOBJ.GEN_ERROR and a message text.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSDHIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcSDH extends tcLinkDataObj
    implements _tcSDHIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    // When set, the version validations before insert, update and delete are skipped.
    private boolean ibBypassChecks;

    public tcSDH() {
        ibBypassChecks = true;
        isTableName = "sdh";
    }

    protected tcSDH(tcOrbServerObject serverObject) {
        super(serverObject);
        ibBypassChecks = true;
        isTableName = "sdh";
    }

    /**
     * Sets all four key columns; the checks stay bypassed.
     */
    public tcSDH(tcOrbServerObject serverObject, String parentKey, String childKey, String parentVersion, String childVersion, byte rowVersion[]) {
        super(serverObject);
        ibBypassChecks = true;
        isTableName = "sdh";
        ibBypassChecks = true;
        initialize(new String[] {
                parentKey, childKey, parentVersion, childVersion
        }, rowVersion);
    }

    /**
     * This is the only constructor that can enable the validations, which happens when false is
     * passed for bypassChecks.
     */
    public tcSDH(tcOrbServerObject serverObject, String parentKey, String childKey, String parentVersion, String childVersion, byte rowVersion[], boolean bypassChecks) {
        super(serverObject);
        ibBypassChecks = true;
        isTableName = "sdh";
        ibBypassChecks = bypassChecks;
        initialize(new String[] {
                parentKey, childKey, parentVersion, childVersion
        }, rowVersion);
    }

    /**
     * Supplies only the parent and child keys to initialize; the checks stay bypassed.
     */
    public tcSDH(tcOrbServerObject serverObject, String parentKey, String childKey, byte rowVersion[]) {
        super(serverObject);
        ibBypassChecks = true;
        isTableName = "sdh";
        initialize(new String[] {
                parentKey, childKey
        }, rowVersion);
    }

    /**
     * Key order matches the arrays passed to initialize: parent key, child key, parent version,
     * child version.
     */
    protected void names() {
        isKeyNames = (new String[] {
                "sdh_parent_key", "sdh_child_key", "sdh_parent_version", "sdh_child_version"
        });
    }

    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDH/eventPreInsert"));

        if (!ibBypassChecks) {
            validateNoExistingParent();
            validateActive();
            checkHasChilds();
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDH/eventPreInsert"));
    }

    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDH/eventPreUpdate"));

        if (!ibBypassChecks) {
            validateNoExistingParent();
            validateActive();
            checkHasChilds();
            validateDataOnIt();
        }
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDH/eventPreUpdate"));
    }

    protected void eventPreDelete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDH/eventPreDelete"));

        // Delete leaves out validateNoExistingParent but keeps the other three checks.
        if (!ibBypassChecks) {
            validateActive();
            checkHasChilds();
            validateDataOnIt();
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDH/eventPreDelete"));
    }

    private void validateActive() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDH/validateActive"));

        try {
            // Looks up the sdl row of the parent form whose sdl_current_version equals the link's
            // parent version; a lock value of 1 refuses any add, update or delete on that version.
            String query = (new StringBuffer()).append("select sdl_lock from sdl where sdk_key = ").append(getSqlText("sdh_parent_key")).append(" ").append("and sdl_current_version = ").append(getSqlText("sdh_parent_version")).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            if (dataSet.getString("sdl_lock").equals("1")) {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "This version has been made active. Add/Update/Delete is not allowed."
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("VersionActive", "tcSDH/validateActive"));
            }
        }
        catch (Exception e) {
            // A failed query is reported with its own message naming this check, apart from the
            // lock failure above.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDH/validateActive", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in validateActive of the SDH object, contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDH/validateActive"));
    }

    private void validateDataOnIt() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDH/validateDataOnIt"));

        try {
            // The parent form's sdk_name is used as a table name, and its version column is that
            // name plus _version. For example, name UD_X with parent version 3 gives select
            // count(*) as counter from UD_X where  UD_X_version = 3.
            String nameQuery = (new StringBuffer()).append("select sdk_name from sdk where sdk_key = ").append(getSqlText("sdh_parent_key")).toString();
            tcDataSet nameDataSet = new tcDataSet();
            nameDataSet.setQuery(getDataBase(), nameQuery);
            nameDataSet.executeQuery();
            String formName = nameDataSet.getString("sdk_name");
            String countQuery = (new StringBuffer()).append("select count(*) as counter from ").append(formName).append(" ").append("where  ").append(formName).append("_version = ").append(getInt("sdh_parent_version")).toString();
            tcDataSet countDataSet = new tcDataSet();
            countDataSet.setQuery(getDataBase(), countQuery);
            countDataSet.executeQuery();
            // Any row at that version blocks the update or delete.
            if (countDataSet.getInt("counter") > 0) {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "This version has data on it. Update/Delete is not allowed."
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("VersionHasData", "tcSDH/validateDataOnIt"));
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDH/validateDataOnIt", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Validation of the SDH object, contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDH/validateDataOnIt"));
    }

    private void checkHasChilds() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDH/checkHasChilds"));

        try {
            // Counts sdl versions of the same parent form whose sdl_parent_version is this link's
            // parent version; even one blocks the change.
            String query = (new StringBuffer()).append("select count(*) as counter from sdl sdl where sdl_parent_version = ").append(getInt("sdh_parent_version")).append(" ").append("and sdl.sdk_key = ").append(getSqlText("sdh_parent_key")).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            if (dataSet.getInt("counter") > 0) {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "This version has child version. Add/Update/Delete is not allowed."
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("HasChildVersion", "tcSDH/checkHasChilds"));
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDH/checkHasChilds", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in HasChilds of the SDH object, contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDH/checkHasChilds"));
    }

    private void validateNoExistingParent() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDH/validateNoExistingParent"));

        try {
            tcDataSet dataSet = new tcDataSet();
            // Searches other sdh links for the same child form and child version whose parent
            // differs from this link's parent, joined to sdk to get that parent's name and
            // description; relinking to the same parent is therefore not an error.
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select sdh.sdh_parent_key,sdk.sdk_name,  sdk.sdk_form_description from sdh sdh,sdk sdk  where sdk.sdk_key=sdh.sdh_parent_key  and sdh.sdh_child_key= ").append(getSqlText("sdh_child_key")).append(" and sdh.sdh_parent_key!= ").append(getSqlText("sdh_parent_key")).append(" and sdh.sdh_child_version= ").append(getSqlText("sdh_child_version")).toString());
            dataSet.executeQuery();
            // Only the current row is read; its form description and name go into the message, as
            // in Existing Parent Form: description (name).
            if (!dataSet.isNull("sdh_parent_key")) {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    (new StringBuffer()).append("The selected child form already has a parent form associated with it.  Please remove the existing parent reference before attempting to attach a new one.  Existing Parent Form: ").append(dataSet.getString("sdk_form_description")).append(" (").append(dataSet.getString("sdk_name")).append(")").toString()
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("ChildFormAlreadyAsstd", "tcSDH/validateNoExistingParent"));
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDH/validateNoExistingParent", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in validateNoExistingParent of the SDH object, contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDH/validateNoExistingParent"));
    }

    /**
     * Readies the link row for insert; the deployment manager calls it before it saves an
     * imported row.
     */
    public boolean inserting()
    {
        return super.inserting();
    }

}
