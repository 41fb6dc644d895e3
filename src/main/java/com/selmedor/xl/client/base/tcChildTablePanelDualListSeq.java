/*
 * Variant of the dual-list child panel that opens a tcDualListSeq, a dual list with a sequence
 * column, when rows are added. OnAdd builds a copy of the assigned query filtered on the parent's
 * key and opens the sequence dual list for that key. It then clears the current row and
 * repopulates. The sequence column name set here is passed to the dual list when it is created and
 * again whenever assignDualListVars runs.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;

public class tcChildTablePanelDualListSeq extends tcChildTablePanelDualList
{
    private static final boolean pbDebug = false;

    // Sequence column name; null keeps the dual list's default
    protected String isSeqColumnName = null;

    /**
     * Pushes the configured sequence column name into the dual list after the parent assigns its
     * variables; the cast relies on ioDualList being a tcDualListSeq.
     */
    protected void assignDualListVars()
    {
        super.assignDualListVars();
//Only proceed if the dual list was created
        if (ioDualList == null) {
            return;
        }
//Make sure column name is set correctly
        if (isSeqColumnName != null) {
          ((tcDualListSeq)ioDualList).setSeqColumnName(isSeqColumnName);
        }
    }

    public void OnAdd()
    {
        // Adding needs both an editor class and permission; without either, nothing happens.
        if (editorClassName == null) {
            return;
        }
        if (!additionAllowed) {
            return;
        }
        String msCol;
        try {
            msCol = dataSet.getString(columnName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Takes the assigned query apart so a filter on the parent's key column can be spliced
        // into its where clause.
        tcQueryParser parser = new tcQueryParser(isAssignedQuery);
        try {
            String query = "select "+parser.getSelectPortion()+" from "+parser.getFromPortion();
            // "where 1=2" matches no rows; it is used when there is no key column, or when the key
            // is blank and the assigned query has no where clause of its own.
            if (columnName == null)
                query += " where 1=2";
            else
            {
              msCol = dataSet.getString(columnName);
                if (msCol.trim().equals(""))
                {

                    if( !tcDataSet.hasWhereClause( isAssignedQuery ))
                        query+= " where 1=2";
                }
                else
                {
                    // With where portion "x=1" and key 12, the query ends "where x=1 and "
                    // followed by the qualified column and "='12'"; a blank where portion leaves
                    // only the column test.
                    query+= " where "
					+ (parser.getWherePortion().trim().equals("") ? "" : parser.getWherePortion().trim()+" and ")+tcDataSet.getQualifiedName(columnName, isAssignedQuery)
					+ "='"+quoteLiteral(msCol) + "'";

                    if (!parser.getOrderByPortion().trim().equals(""))
                        query+= " order by "+parser.getOrderByPortion() ;

                    if (!parser.getGroupByPortion().trim().equals(""))
                        query+= " group by "+parser.getGroupByPortion() ;
               }
            }

            // The filtered query is stored in isAssignedQuerytmp and is left unchanged when
            // building it threw.
            isAssignedQuerytmp = query;
          } catch (Exception e) {
          		e.printStackTrace();
          }

        try {

          String msReferencedKey = dataSet.getString(columnName);

          // The dual list opens only when there is a parent key; a blank key goes straight to
          // repopulating.
          if (!msReferencedKey.trim().equals("")) {
              // The column name is passed only when one was set, so otherwise the dual list keeps
              // its default.
              if (getSeqColumnName() != null) {
                ioDualList = new tcDualListSeq(parentWindow, isTitle,
                                               isSeqColumnName);
              } else {
                ioDualList = new tcDualListSeq(parentWindow, isTitle);
              }
              ioDualList.setReferencedKey(msReferencedKey);
				createDualList();
              ioDualList.setVisible(true);
          }
       }
       catch (Exception e)
       {
            e.printStackTrace();
       }
      // Runs even when the dual list failed or was skipped, clearing the current row and
      // reloading.
      current=null;
      populate();
    }

	public void setSeqColumnName(String psSeqColumnName)
	{
		isSeqColumnName = psSeqColumnName;
	}

	public String getSeqColumnName()
	{
		return isSeqColumnName;
	}

	/**
	 * Doubles each single quote so the value stays one SQL string literal, e.g. it's becomes
	 * it''s.
	 */
	private static String quoteLiteral(String psValue)
	{
		StringBuffer moBuf = new StringBuffer(psValue.length());
		for (int i = 0; i < psValue.length(); i++) {
			char c = psValue.charAt(i);
			if (c == '\'') {
				moBuf.append('\'');
			}
			moBuf.append(c);
		}
		return moBuf.toString();
	}


}
