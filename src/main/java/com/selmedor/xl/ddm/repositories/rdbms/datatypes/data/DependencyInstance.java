/*
 * Holds a numeric foreign-key value and, on demand, walks from the referenced row up through each
 * ancestor table to record the readable path to it. Each step reads a row's name and parent key,
 * first from the NameKeyPair cache in the shared SchemaInstanceFacade and otherwise by a query.
 * The PreparedStatement for that query is cached in the same facade, so repeated keys cost no
 * database work. Results are stored in parentPath as tag-to-name entries; recursive tables add
 * entries keyed by tag plus row key, linked by "-child" entries.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Dependency;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedChild;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class DependencyInstance extends AttributeDataInstance
{

	   DependencyInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement)
	    {
	        super(schemaInstance, schemaElement);
	    }
	    /**
	     * Filled by populateDependency and never cleared here, so entries from several calls
	     * accumulate; the getter returns this same map.
	     */
	    HashMap<String, String> parentPath;
	    {
	    	parentPath = new HashMap<String, String>();
	    }

	    public HashMap<String, String> getDependencyValues()
	    {
	        return parentPath;
	    }

	    /**
	     * Returns how many rows had to be queried, that is, the cache misses, so a fully cached
	     * path returns 0. The value must be set before the call because it is parsed as a long.
	     */
	    public int populateDependency(Connection con)
	        throws SQLException, DDMException
	    {
	        Table dep = ((Dependency)getSchemaElement()).getDependency();
	        int count = 0;
	        String previousKey = null;
	        // The loop ends only when a non-recursive step moves to a table with no parent; a
	        // recursive step keeps the same table and follows the new key.
	        for(Long key = new Long(getValue().toString()); dep != null;)
	        {
	            boolean recursive = false;
	            SchemaInstanceFacade.NameKeyPair pair = getSchemaInstance().findNameKeyPair(dep, key);
	            if(pair == null)
	            {
	                String query = dep.queryNameAndParent();
	                SchemaFacade.db.info(query);
	                // Statements are cached by query text in the facade and reused, so only the
	                // key parameter is bound again.
	                PreparedStatement pstmt = (PreparedStatement)getSchemaInstance().getPstmtCache().get(query);
	                if(pstmt == null)
	                {
	                    pstmt = con.prepareStatement(query);
	                    getSchemaInstance().getPstmtCache().put(query, pstmt);
	                }
	                pstmt.setLong(1, key.longValue());
	                ResultSet rs = pstmt.executeQuery();
	                boolean nullparent = false;
	                if(!rs.next())
	                    throw new DDMException("Unable to find name or parent in the parent path for table: " + dep + " for key " + key);
	                String name;
	                if((dep instanceof NamedChild) && ((NamedChild)dep).getNameColumnCount() > 1)
	                {
	                    // Multi-column names are the concatenation of the leading result columns
	                    int nameColCount = ((NamedChild)dep).getNameColumnCount();
	                    StringBuffer buf = new StringBuffer();
	                    for(int i = 0; i < nameColCount; i++)
	                    {
	                        String val = rs.getString(i + 1);
	                        if(val != null)
	                            buf.append(val);
	                    }

	                    name = buf.toString();
	                } else
	                {
	                    name = rs.getString("NAME");
	                }
	                Long newkey = new Long(rs.getLong("PARENTKEY"));
	                // wasNull must be checked right after getLong, because getLong returns 0 for
	                // SQL NULL.
	                nullparent = rs.wasNull();
	                if(dep instanceof PKTable)
	                    if(((PKTable)dep).isRecursive())
	                    {
	                        long recursiveParent = rs.getLong("RECURSIVEPARENT");
	                        // A non-null recursive parent takes precedence over PARENTKEY, so the
	                        // next step stays on this table with the recursive key.
	                        if(!rs.wasNull())
	                        {
	                            newkey = new Long(recursiveParent);
	                            recursive = true;
	                            nullparent = false;
	                        }
	                    }
	                if(nullparent)
	                {
	                    // A null parent is allowed only for a top-level table; the key then
	                    // becomes null and the walk stops after this step.
	                    if(dep.getParent() != null)
	                        throw new DDMException("Unable to find parent of table: " + dep + " for key " + key);
	                    newkey = null;
	                }
	                rs.close();
	                pair = getSchemaInstance().new NameKeyPair(name, newkey == null ? null : newkey.toString(), recursive);
	                getSchemaInstance().addNameKeyPair(dep, key.toString(), pair);
	                count++;
	            }
	            recursive = pair.recursive;
	            // Links the current level to the recursive entry recorded one step earlier.
	            // Example: for a recursive table with tag "Org", key 42 with recursive parent 7
	            // stores "Org42" and remembers it. If row 7 is not recursive, the next pass stores
	            // "Org-child" -> "Org42" and "Org" -> row 7's name.
	            if(previousKey != null)
	                if(recursive)
	                    parentPath.put(dep.getXmlTag() + key + "-child", previousKey);
	                else
	                    parentPath.put(dep.getXmlTag() + "-child", previousKey);
	            previousKey = null;
	            if(pair.name != null)
	            {
	                if(recursive)
	                {
	                    previousKey = dep.getXmlTag() + key;
	                    parentPath.put(previousKey, pair.name);
	                } else
	                {
	                    parentPath.put(dep.getXmlTag(), pair.name);
	                }
	            } else
	            if(dep instanceof PKTable)
	                parentPath.put(dep.getXmlTag(), (new StringBuilder()).append(dep.getName()).append(key).toString());
	            key = pair.key == null ? null : new Long(pair.key);
	            if(!pair.recursive)
	                dep = (Table)dep.getParent();
	        }
	        return count;
	    }

	    public void readValue(ResultSet rs)
	        throws SQLException
	    {
	        // A SQL NULL column reads as 0 and is stored as "0".
	        setValue((new Long(rs.getLong(((Column)getSchemaElement()).getName()))).toString());
	    }
}
