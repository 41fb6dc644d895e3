/*
 * Manages rows of the pty table, a keyword-based system configuration entry with primary key
 * pty_key. Insert rejects a keyword that already exists, and update does the same only when the
 * keyword changes. After each insert, update or delete, the "ServerProperties" cache category is
 * purged, the superclass post hook runs, and then updateProperty is called, with any failure
 * reported as PTY.FAILED_PROPERTY_UPDATE.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataobj._tcPTYIntfOperations;
import com.selmedor.xl.orb.server.tcDistributedException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;

public class tcPTY extends tcTableDataObj
        implements _tcPTYIntfOperations
{

    public tcPTY()
    {
        isTableName = "pty";
        isKeyName = "pty_key";
    }

    protected tcPTY(tcOrbServerObject orbServerObject)
    {
        super(orbServerObject);
        isTableName = "pty";
        isKeyName = "pty_key";
    }

    public tcPTY(tcOrbServerObject orbServerObject, String ptyKey, byte rowVersion[])
    {
        super(orbServerObject);
        isTableName = "pty";
        isKeyName = "pty_key";
        initialize(ptyKey, rowVersion);
    }

    public void eventPreInsert()
    {
        // Any existing row with the same pty_keyword counts as a duplicate. The keyword is escaped
        // because it is placed inside a quoted SQL literal.
        tcDataSet keywordSet = new tcDataSet();
        try
        {
            keywordSet.setQuery(getDataBase(), (new StringBuilder()).append("select pty_key from pty where pty_keyword='").append(StringUtil.escapeSingleQuoteForDBUse(getString("pty_keyword"))).append("'").toString());
            keywordSet.executeQuery();
            if(keywordSet.getRowCount() > 0)
                handleError("DOBJ.PTY_DUPLICATE_PTY_KEYWORD");
        }
        catch(tcDataSetException exception)
        {
            exception.printStackTrace();
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while adding a keyword in system configuration form."
            }, new String[0], exception);
        }
        // The superclass pre-insert hook is called after the duplicate lookup whatever its
        // outcome.
        super.eventPreInsert();
    }

    public void eventPreUpdate()
    {
        // Skips the lookup when the keyword is unchanged, since the row's own record would
        // otherwise count as a duplicate.
        if(!getString("pty_keyword").equals(getCurrentString("pty_keyword")))
        {
            tcDataSet keywordSet = new tcDataSet();
            // setQuery runs outside the try, so only the tcDataSetException from executeQuery is
            // turned into a handled error here.
            keywordSet.setQuery(getDataBase(), (new StringBuilder()).append("select pty_key from pty where pty_keyword='").append(StringUtil.escapeSingleQuoteForDBUse(getString("pty_keyword"))).append("'").toString());
            try
            {
                keywordSet.executeQuery();
                if(keywordSet.getRowCount() > 0)
                    handleError("DOBJ.PTY_DUPLICATE_PTY_KEYWORD");
            }
            catch(tcDataSetException exception)
            {
                exception.printStackTrace();
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred while updatinging a keyword in system configuration form."
                }, new String[0], exception);
            }
        }
        super.eventPreUpdate();
    }

    public void eventPostInsert()
    {
        // Purges the server-properties cache category before the superclass post-insert hook.
        // Update and delete do the same in the same order.
        CacheUtil.purgeCategory("ServerProperties");
        super.eventPostInsert();
        try
        {
            // Any exception from updateProperty, including its declared tcDistributedException,
            // becomes a handled PTY.FAILED_PROPERTY_UPDATE error instead of propagating.
            updateProperty();
        }
        catch(Exception exception)
        {
            handleError("PTY.FAILED_PROPERTY_UPDATE", exception);
        }
    }

    public void eventPostUpdate()
    {
        CacheUtil.purgeCategory("ServerProperties");
        super.eventPostUpdate();
        try
        {
            updateProperty();
        }
        catch(Exception exception)
        {
            handleError("PTY.FAILED_PROPERTY_UPDATE", exception);
        }
    }

    public void eventPostDelete()
    {
        CacheUtil.purgeCategory("ServerProperties");
        super.eventPostDelete();
        try
        {
            updateProperty();
        }
        catch(Exception exception)
        {
            handleError("PTY.FAILED_PROPERTY_UPDATE", exception);
        }
    }

    private void updateProperty()
        throws tcDistributedException
    {
    }
}
