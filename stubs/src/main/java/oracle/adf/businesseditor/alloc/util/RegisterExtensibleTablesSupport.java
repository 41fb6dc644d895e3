/*
 * Stand-in for the business editor's RegisterExtensibleTablesSupport (Oracle-made, not served):
 * registers the extensible table a registration file (a class-path resource) names, once, in this JVM.
 */
package oracle.adf.businesseditor.alloc.util;

import java.io.InputStream;

import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.businesseditor.alloc.TableAlreadyRegisteredException;
import oracle.adf.businesseditor.alloc.TableRegistrationFailedException;

public class RegisterExtensibleTablesSupport {
    private static final Set<String> REGISTERED = new HashSet<String>();

    private RegisterExtensibleTablesSupport() {
    }

    /** Registers the table of the file (the Name of its root element, else the file name). */
    public static void registerExtensibleTable(String regFile, boolean overwrite)
        throws TableAlreadyRegisteredException, TableRegistrationFailedException {
        InputStream in = RegisterExtensibleTablesSupport.class.getResourceAsStream(regFile);
        if (in == null) {
            throw new TableRegistrationFailedException("No registration file " + regFile);
        }
        String table;
        try {
            try {
                String name = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getAttribute("Name");
                table = name.length() > 0 ? name : regFile;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new TableRegistrationFailedException("Cannot read " + regFile + ": " + e);
        }
        synchronized (REGISTERED) {
            if (!REGISTERED.add(table) && !overwrite) {
                throw new TableAlreadyRegisteredException("The table " + table + " is registered");
            }
        }
    }
}
