/*
 * Reuses the Oracle formatting of tcOracle, except that it supplies null instead of "commit" as
 * the commit statement.
 */
package com.selmedor.xl.dataobj;

public class tcOracle8 extends tcOracle
{

    public String getCommitStatement()
    {
        return null;
    }

}
