/*
 * Data object for oba rows keyed by obj_key and ugp_key, which keeps oba_priority as a ranking
 * starting at 1 among the rows sharing one obj_key. A lower number ranks first. An insert goes to
 * the end of the ranking, and a delete moves every later row up one. An update that changes a
 * row's priority shifts the rows between its two values by one in the opposite direction. Shifted
 * rows are saved as child tcOBA objects flagged by dontUpdatePriority, so their own saves start no
 * further shifting. Failures are logged and passed to handleError.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcOBAIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcOBA
    extends tcLinkDataObj
    implements _tcOBAIntfOperations
{
    private static Logger logger;
    /**
     * When true, eventPostUpdate leaves other rows alone. It starts false in every constructor and
     * is only set through dontUpdatePriority.
     */
    private boolean ibDontUpdatePriority;

    public tcOBA()
    {
        ibDontUpdatePriority = false;
        isTableName = "oba";
    }

    protected tcOBA(tcOrbServerObject iParentDataObj)
    {
        super(iParentDataObj);
        ibDontUpdatePriority = false;
        isTableName = "oba";
    }

    /**
     * Builds an object for an existing row. Key order must match names(): obj_key, then ugp_key.
     */
    public tcOBA(tcOrbServerObject iParentDataObj, String iOBJKey, String iUGPKey, byte iRowVer[])
    {
        super(iParentDataObj);
        ibDontUpdatePriority = false;
        isTableName = "oba";
        String keyValues[] = {
            iOBJKey, iUGPKey
        };
        initialize(keyValues, iRowVer);
    }

    protected void names()
    {
        isKeyNames = new String[2];
        isKeyNames[0] = "obj_key";
        isKeyNames[1] = "ugp_key";
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBA/eventPreInsert"));
        try
        {
            // The aggregate returns one row even for an obj_key with no rows yet, and that case is
            // checked below as an empty string.
            String query = (new StringBuffer()).append("select max(oba_priority) as oba_priority from oba where obj_key = ").append(getSqlText("obj_key")).append(" order by oba_priority ").toString();

            tcDataSet iDataSet = new tcDataSet();
            iDataSet.setQuery(getDataBase(), query);
            iDataSet.executeQuery();
            // The first row for an obj_key gets priority 1, and later rows get one past the
            // current maximum; for example, rows at 1..3 give the new row 4.
            if(iDataSet.getString("oba_priority").equals(""))
                setInt("oba_priority", 1);
            else
                setInt("oba_priority", iDataSet.getInt("oba_priority") + 1);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBA/eventPreInsert", e.getMessage()), e);

            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Pre Insert of the OBA object, contact system administrator."
            }, new String[0], e);
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBA/eventPreInsert"));
    }

    public void eventPreUpdate()
    {
        super.eventPreUpdate();
    }

    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBA/eventPostUpdate"));
        // Runs only when the two priority values differ and this object is not itself being
        // shifted by another row's update or delete.
        if(getCurrentInt("oba_priority") != getInt("oba_priority") && !ibDontUpdatePriority)
            try
            {
                // When getInt is larger, rows above getCurrentInt up to getInt move up one. For
                // example, going from 2 to 4, the rows at 3 and 4 become 2 and 3.
                if(getInt("oba_priority") > getCurrentInt("oba_priority"))
                {
                    // The obj_key/ugp_key inequality leaves this row out. Since obj_key is fixed,
                    // that means every row with another ugp_key.
                    String query = (new StringBuffer()).append("select obj_key,ugp_key,oba_rowver from oba where obj_key = ").append(getSqlText("obj_key")).append(" and oba_priority <= ").append(getInt("oba_priority")).append(" and oba_priority > ").append(getCurrentInt("oba_priority")).append(" and (obj_key != ").append(getSqlText("obj_key")).append(" or ugp_key != ").append(getSqlText("ugp_key")).append(")").toString();
                    tcDataSet iDataSet = new tcDataSet();
                    iDataSet.setQuery(getDataBase(), query);
                    iDataSet.executeQuery();
                    for(int i = 0; i < iDataSet.getRowCount(); i++)
                    {
                        iDataSet.goToRow(i);
                        // Each row is loaded with its own row version and this object as parent.
                        // It is flagged before save, so saving it starts no new cascade.
                        tcOBA oba = new tcOBA(this, iDataSet.getString("obj_key"), iDataSet.getString("ugp_key"), iDataSet.getByteArray("oba_rowver"));
                        oba.increasePriority();
                        oba.dontUpdatePriority();
                        oba.save();
                    }

                } else
                {
                    // When getInt is smaller, rows from getInt up to just below getCurrentInt move
                    // down one. For example, going from 4 to 2, the rows at 2 and 3 become 3 and
                    // 4.
                    String query = (new StringBuffer()).append("select obj_key,ugp_key,oba_rowver from oba where obj_key = ").append(getSqlText("obj_key")).append(" and oba_priority >= ").append(getInt("oba_priority")).append(" and oba_priority < ").append(getCurrentInt("oba_priority")).append(" and (obj_key != ").append(getSqlText("obj_key")).append(" or ugp_key != ").append(getSqlText("ugp_key")).append(")").toString();
                    tcDataSet iDataSet = new tcDataSet();
                    iDataSet.setQuery(getDataBase(), query);
                    iDataSet.executeQuery();
                    for(int i = 0; i < iDataSet.getRowCount(); i++)
                    {
                        iDataSet.goToRow(i);
                        tcOBA oba = new tcOBA(this, iDataSet.getString("obj_key"), iDataSet.getString("ugp_key"), iDataSet.getByteArray("oba_rowver"));
                        oba.decreasePriority();
                        oba.dontUpdatePriority();
                        oba.save();
                    }

                }
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBA/eventPostUpdate", e.getMessage()), e);

                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred in event post update of the OBA object, contact system administrator."
                }, new String[0], e);
            }
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBA/eventPostUpdate"));
    }

    protected void eventPostDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBA/eventPostDelete"));
        try
        {
            // Every row after the deleted row's priority moves up one to close the gap. For
            // example, deleting 2 of 1..4 turns 3 and 4 into 2 and 3.
            String query = (new StringBuffer()).append("select obj_key,ugp_key,oba_rowver from oba where obj_key = ").append(getSqlText("obj_key")).append(" and oba_priority > ").append(getInt("oba_priority")).toString();
            tcDataSet iDataSet = new tcDataSet();
            iDataSet.setQuery(getDataBase(), query);
            iDataSet.executeQuery();
            for(int i = 0; i < iDataSet.getRowCount(); i++)
            {
                iDataSet.goToRow(i);
                tcOBA oba = new tcOBA(this, iDataSet.getString("obj_key"), iDataSet.getString("ugp_key"), iDataSet.getByteArray("oba_rowver"));
                oba.increasePriority();
                oba.dontUpdatePriority();
                oba.save();
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBA/eventPostDelete", e.getMessage()), e);

            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in event post update of the OBA object, contact system administrator."
            }, new String[0], e);
        }
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBA/eventPostDelete"));
    }

    /**
     * Call this before save on rows changed as part of another row's reshuffle. No shown method
     * clears the flag again.
     */
    public void dontUpdatePriority()
    {
        ibDontUpdatePriority = true;
    }

    /**
     * Raises the rank by lowering the number; a row already at 1 stays there.
     */
    public void increasePriority()
    {
        int priority = getInt("oba_priority");
        if(priority > 1)
            setInt("oba_priority", priority - 1);
    }

    /**
     * Lowers the rank by raising the number, unless the priority already equals the count of oba
     * rows for its obj_key. For example, with 4 rows, 3 becomes 4 and 4 stays 4.
     */
    public void decreasePriority()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBA/decreasePriority"));
        try
        {
            int priority = getInt("oba_priority");
            // The count is aliased oba_priority so it is read back under that column name.
            String query = (new StringBuffer()).append("select count(ugp_key) as oba_priority from oba where obj_key = ").append(getSqlText("obj_key")).toString();
            tcDataSet iDataSet = new tcDataSet();
            iDataSet.setQuery(getDataBase(), query);
            iDataSet.executeQuery();
            if(priority != iDataSet.getInt("oba_priority"))
                setInt("oba_priority", priority + 1);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBA/decreasePriority", ex.getMessage()), ex);

            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in  decreasePriority of the OBA object, contact system administrator."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBA/decreasePriority"));
    }

    /**
     * Clamps the request to the range from 1 to the current maximum for this obj_key. For example,
     * with a maximum of 5, a request of 0 gives 1 and a request of 9 gives 5. Only this row's
     * value is set here.
     */
    public void setPriority(int iPriority)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBA/setPriority"));
        try
        {
            if(iPriority < 1)
                iPriority = 1;
            getInt("oba_priority");
            String query = (new StringBuffer()).append("select max(oba_priority) as oba_priority from oba where obj_key = ").append(getSqlText("obj_key")).toString();
            tcDataSet iDataSet = new tcDataSet();
            iDataSet.setQuery(getDataBase(), query);
            iDataSet.executeQuery();
            if(iPriority > iDataSet.getInt("oba_priority"))
                setInt("oba_priority", iDataSet.getInt("oba_priority"));
            else
                setInt("oba_priority", iPriority);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBA/setPriority", ex.getMessage()), ex);

            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in setPriority of the OBA object, contact system administrator."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBA/setPriority"));
    }

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
    }
}
