/*
 * Command-line generator that writes two files for a named table: an XML table definition listing
 * extension columns, and a SQL CREATE TABLE script. The constructor fills a fixed list of five
 * column kinds, and each generator writes 100 numbered columns per kind, 500 in all. Both
 * generators walk the list in the same order, so the two files describe matching columns. main
 * reads the table name and an optional output directory, then calls genArtifacts, which writes the
 * XML before the SQL.
 */
package oracle.iam.ui.platform.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EOUtil {

    private List<Column> columns = new ArrayList<Column>();

    public EOUtil() {
        super();

        columns.add(new Column("NUMBER_ATTR_", "Number", "NUMBER"));
        columns.add(new Column("VARCHAR_ATTR_", "Text", "VARCHAR2(2000 BYTE)"));
        columns.add(new Column("TIMESTAMP_ATTR_", "DateTime", "TIMESTAMP(6)"));
        columns.add(new Column("DATE_ATTR_", "Date", "DATE"));
        columns.add(new Column("CHECKBOX_ATTR_", "Checkbox", "VARCHAR2(1 BYTE)"));
    }

    private String getFileName(String name, String location) {
        String fname = name;
        // An empty or null location leaves the bare name, so the files land in the working
        // directory. With name "T" and location "out", the result is out/T where the separator is
        // a slash.
        if (location != null && !location.equals("")) {
            fname = location + System.getProperty("file.separator") + fname;
        }
        return fname;
    }

    public void genArtifacts(String name, String location) {
        createTableDefXML(name, location);
        createTableScript(name, location);
    }

    public void createTableDefXML(String name, String location) {
        try {
            String fn = getFileName(name, location) + ".xml";
            System.out.println("XML filename: " + fn);
            BufferedWriter out = new BufferedWriter(new FileWriter(fn));

            out.write("<Table Name=\"" + name + "\">");
            out.newLine();
            out.write("\t<ExtensionColumns>");
            out.newLine();

            for (Column col : columns) {
                // The index runs from 1 to 100 and is appended to the prefix, giving names from
                // NUMBER_ATTR_1 through NUMBER_ATTR_100.
                for (int index = 1; index <= 100; index++) {
                    out.write("\t\t<Column Name=\"" + col.name + index + "\" Indexed=\"false\" " +
                              "LogicalDatatype=\"" + col.type + "\"/>");
                    out.newLine();
                }
            }
            out.write("\t</ExtensionColumns>");
            out.newLine();
            out.write("</Table>");
            out.close();

        } catch (IOException e) {
            // A write failure is only printed to standard output. No exception reaches
            // genArtifacts, so the SQL script is still attempted.
            System.out.println("Error: File not generated. " + e.getMessage());
        }
    }

    public void createTableScript(String name, String location) {
        try {
            String fn = getFileName(name, location) + ".sql";
            System.out.println("SQL filename: " + fn);
            BufferedWriter out = new BufferedWriter(new FileWriter(fn));

            out.write("CREATE TABLE " + name + "");
            out.newLine();
            out.write("(");
            out.newLine();
            // ID is the only column written without a leading comma, so each generated line can
            // start with ", " and the column list stays valid.
            out.write("ID NUMBER");
            out.newLine();

            for (Column col : columns) {
                for (int index = 1; index <= 100; index++) {
                    out.write(", " + col.name + index + " " + col.sqlType);
                    out.newLine();
                }
            }
            out.write(")");
            out.newLine();
            out.close();

        } catch (IOException e) {
            System.out.println("Error: File not generated. " + e.getMessage());
        }
    }

    /**
     * Each entry pairs a column-name prefix with its logical type for the XML file and its column
     * type for the SQL script.
     */
    private class Column {
        public String name;
        public String type;
        public String sqlType;

        public Column(String colname, String xmlType, String sqltype) {
            name = colname;
            type = xmlType;
            sqlType = sqltype;
        }
    }

    public static void main(String[] args) {
        // With no arguments, main prints the usage line and returns without writing any file.
        if (args == null || args.length == 0) {
            System.out.println("Usage: EOUtil <EOName> [<destination>]");
            return;
        }

        String name = null;
        if (args.length > 0) {
            System.out.println("param name: " + args[0]);
            name = args[0];
        }

        String location = "";
        if (args.length > 1) {
            System.out.println("param destination: " + args[1]);
            location = args[1];
        }

        EOUtil util = new EOUtil();
        util.genArtifacts(name, location);
    }
}
