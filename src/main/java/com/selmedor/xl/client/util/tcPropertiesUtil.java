/*
 * Loads keyword and value pairs from the PTY table rows whose pty_system is '1' into a static
 * table that every instance shares, then answers lookups from it. Each constructor call reruns the
 * query and overwrites entries that have the same keyword.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;

import java.util.Hashtable;

/**
 *
 * Returns System properties; those where PTY_SYSTEM set to =1
 */
public class tcPropertiesUtil {

    /**
     * Static, so a lookup from any instance sees rows loaded by every constructor call so far;
     * entries are never removed.
     */
    private static Hashtable ihProperties = new Hashtable();
    tcDataProvider ioDataProvider;

    /**
     * Constructor.
     *
     */
    public tcPropertiesUtil(tcDataProvider poDataProvider) {
        ioDataProvider = poDataProvider;
        getAllSystemProperties();
    }

    /**
     *
     * Returns the property key value
     */
    public String getProperty(String psKeyword) {

        String msKeyword = psKeyword.trim();
        // Keys were trimmed on load, so trimming the argument lets a padded keyword still match.
        String msValue = (String) ihProperties.get(msKeyword);

        // A missing keyword and a stored empty value both log a message and yield an empty string.
        if (msValue == null) {
            System.out.println("Keyword " + msKeyword + " not found");
            return "";
        } else if (msValue.equals("")) {
            System.out.println("Keyword " + msKeyword + " not found");
        }

        return msValue;
    }

    // This method will populate all the System properties into the Hashtable.
    private void getAllSystemProperties() {
        try {
            tcDataSet moPropertyDataSet = new tcDataSet();

            String msText = "";
            String msOther = "";


            moPropertyDataSet.setQuery(ioDataProvider, "select pty_keyword, pty_value from PTY where pty_system = '1'");
            moPropertyDataSet.executeQuery();
            int i = moPropertyDataSet.getRowCount();
            for (int j = 0; j < i; j++) {
                moPropertyDataSet.goToRow(j);
                String msValue = moPropertyDataSet.getString("pty_value").trim();
                String msKeyword = moPropertyDataSet.getString("pty_keyword").trim();
                // If two rows share a keyword, the value from the later row is kept.
                ihProperties.put(msKeyword, msValue);
            }

        } catch (Exception exception) {
            // A failed query is only logged, and the table keeps whatever rows were put before the
            // failure.
            exception.printStackTrace();
        }


    }
}
