/*
 * Captures what FormManagementMetaData.main prints by swapping System.out for a UTF-8 buffer,
 * restoring the console in finally even if main throws. The text is then matched for the report
 * heading, an encrypted password attribute, a lookup label with its value, and the registration
 * and approval form sections. These matches are exact, with tabs, trailing spaces and line breaks
 * included.
 */
package com.selmedor.xl.util.metadata;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.Test;

public class FormManagementMetaDataTest
{
    @Test
    public void mainPrintsTheMetaDataOfTheStore() throws Exception
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try
        {
            FormManagementMetaData.main(new String[0]);
        } finally
        {
            System.setOut(out);
        }
        String printed = buf.toString("UTF-8");
        assertTrue(printed, printed.startsWith("FORM MANAGEMENT META DATA:"));
        // a password field is kept encrypted
        assertTrue(printed, Pattern.compile("(?m)^\\tAttribute .*encrypt: true .*name: Users.Password  $").matcher(printed).find());
        assertTrue(printed, printed.contains("LABEL: Full Time VALUE: Full-Time"));
        // the registration's user form is editable; its approval form takes the user form's
        // fields less the password ones, read-only
        assertTrue(printed, printed.contains("REGISTRATION META DATA: organization: Xellerate Users  default: true"));
        assertTrue(printed, printed.contains("\t\t\t\tAttribute name: Users.First Name recursive: false  optional: false  editable: true"));
        assertTrue(printed, printed.contains("APPROVAL FORM : \n\t\tname: Approval  \n\t\tFORM ATTRIBUTES: \n"
                + "\t\t\t\tAttribute name: Users.First Name recursive: false  optional: false  editable: false  \n"
                + "\t\t\t\tAttribute name: Users.Role recursive: false  optional: false  editable: false  \n\n"));
    }
}
