/*
 * Holds a process-wide, lazily built map from lookup field names to lookup type codes, read once
 * from the lku table. getInstance creates and loads the single instance on first use, and
 * getFieldName answers lookups from that map.
 */
package com.selmedor.xl.audit.genericauditor;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.util.HashMap;

public class LookupFields {
    private static Logger logger = Logger.getLogger("Xellerate.Auditor");
    private static LookupFields instance = null;
    private HashMap fields = new HashMap();

    private LookupFields(){
    }

    /**
     * Only the first successful call's database is used; later callers get the cached instance and
     * their argument is ignored. The instance is assigned only after initialize returns.
     */
    public static LookupFields getInstance(tcDataProvider database){
        if(instance != null){
            return instance;
        } else {
            synchronized(LookupFields.class){
                if(instance != null){
                    return instance;
                }
                LookupFields newInstance = new LookupFields();
                newInstance.initialize(database);
                instance = newInstance;
                return instance;
            }
        }
    }

    /**
     * Loads only rows with lku_type 'f'; if the query fails, the error is logged and the map stays
     * empty, and that empty instance is still cached.
     */
    private void initialize(tcDataProvider database){
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        pstmt.setStatement(database,"select lku_field, lku_type_string_key from lku where lku_type='f'");

        try{
            pstmt.execute(1);
            tcDataSet dataset = pstmt.getDataSet();
            for(int i=0; i<dataset.getRowCount(); i++){
                dataset.goToRow(i);
                this.fields.put(dataset.getString("lku_field"), dataset.getString("lku_type_string_key"));
            }
        } catch(tcDataAccessException e){
            logger.error("Could not retrieve lku information",e);

        } catch(tcDataSetException e){
            logger.error("Could not retrieve lku information",e);
        }
    }

    /**
     * The column name is upper-cased before the lookup, so it must not be null, and null is
     * returned when no field matches.
     */
    public String getFieldName(String columname){
        return (String)this.fields.get(columname.toUpperCase());
    }
}
