/*
 * Prepares and opens a tree-style dual list for adding entries linked to the parent row. OnAdd
 * stops early without an editor class or when additions are not allowed. It reads the key in the
 * link column of dataSet and narrows isAssignedQuery to that key, storing the result in
 * isAssignedQuerytmp. It then shows the dual list for a non-empty key, clears current and calls
 * populate.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;

public class tcChildTablePanelTree extends tcChildTablePanelDualList {

    private static final boolean pbDebug = false;

    public void OnAdd() {

        getEditorInstance();
        // If editorClassName is still null after getEditorInstance, no query is built and no list
        // is shown.
        if (editorClassName == null)
            return;

        if (!additionAllowed) {
            return;
        }

        // The first read only prints its failure; the key is read again in both later blocks.
        String msReferencedKey = "";
        try {
            msReferencedKey = dataSet.getString(columnName);
        } catch (Exception tcAPIe) {
            tcAPIe.printStackTrace();
        }

        try {
            // Without a link column, appending 1=2 gives a query that returns no rows.
            if (columnName == null) {
                String qsTmp = " 1=2";
                isAssignedQuerytmp = isAssignedQuery + qsTmp;
            } else {

                // get the key
                msReferencedKey = dataSet.getString(columnName);
                // put a where clause on the isAssignedQuery
                String qsTmp = "";
                String qsAssignedQuery = isAssignedQuery.trim()
                        .toUpperCase();

                // An upper-cased query ending in the word AND or in WHERE already expects a
                // condition, so the key filter is appended directly. (?s) lets . span line breaks,
                // and \b stops a word such as BRAND from counting as AND.
                if (qsAssignedQuery.matches("(?s).*\\bAND")
                        || qsAssignedQuery.endsWith("WHERE")) {
                    // the user already has part of a where clause - just
                    // append
                    // requisite query
                    if (msReferencedKey.trim().equals("")) {
                        // An empty key gives 1=2 so nothing matches; " where" is added only when
                        // the query has no WHERE clause yet.
                        if (!tcDataSet.hasWhereClause(isAssignedQuery)) {
                            qsTmp = " where 1=2";
                        } else {
                            qsTmp = " " + "1=2";
                        }
                    } else {
                        // Single quotes are doubled so the key stays one SQL literal, e.g. O'Neil
                        // becomes <qualified column>='O''Neil'.
                        qsTmp = " "
                                + tcDataSet.getQualifiedName(columnName,
                                isAssignedQuery) + "='"
                                + msReferencedKey.replace("'", "''") + "'";
                    }
                    isAssignedQuerytmp = isAssignedQuery + qsTmp;

                } else {
                    // parse it, and append query accordingly
                    tcQueryParser qp = new tcQueryParser(isAssignedQuery);
                    // Otherwise the query is rebuilt from its parsed parts, so the key filter
                    // lands inside WHERE and ahead of any group by or order by.
                    isAssignedQuerytmp = "select "
                            + qp.getSelectPortion() + " from "
                            + qp.getFromPortion() + " where ";

                    if (qp.getWherePortion().equals("")) {
                        if (msReferencedKey.trim().equals(""))
                            isAssignedQuerytmp += "1=2";
                        else
                            isAssignedQuerytmp += qp
                                    .getQualifiedName(columnName)
                                    + "='" + msReferencedKey.replace("'", "''") + "'";
                    } else {
                        // An existing condition is kept and joined with and, e.g. where a=1
                        // becomes where a=1 and <qualified column>='5'.
                        isAssignedQuerytmp += qp.getWherePortion()
                                + " and ";
                        if (msReferencedKey.trim().equals(""))
                            isAssignedQuerytmp += "1=2";
                        else
                            isAssignedQuerytmp += qp
                                    .getQualifiedName(columnName)
                                    + "='" + msReferencedKey.replace("'", "''") + "'";
                    }
                    if (!qp.getGroupByPortion().equals(""))
                        isAssignedQuerytmp += " group by "
                                + qp.getGroupByPortion();
                    if (!qp.getOrderByPortion().equals(""))
                        isAssignedQuerytmp += " order by "
                                + qp.getOrderByPortion();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // create dual list
        try {
            msReferencedKey = dataSet.getString(columnName);
            // The dual list opens only for a non-empty key, with the wait cursor shown while
            // createDualList builds it.
            if (msReferencedKey.trim().equals("") == false) {
                parentWindow.setWaitCursor(true);
                ioDualList = new tcDualListTree(parentWindow, isTitle);
                ioDualList.setReferencedKey(msReferencedKey);
                createDualList();
                parentWindow.setWaitCursor(false);
                ioDualList.setVisible(true);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // clear current
        current = null;
        populate();

    }
}
