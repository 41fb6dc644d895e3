package com.selmedor.xl.dataobj;

public class tcOracle9 extends tcOracle
{

    /**
     * Does nothing.
     * @param parser The parser holding the portions of the query
     * @param query The select statement to convert
     * @return <code>query</code>
     */
    public String convertQuery(tcQueryParser parser, String query)
    {
        // Skips the (+) rewriting in tcOracle and returns the query unchanged.
        return query;
    }

}
