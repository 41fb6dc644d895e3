/*
 * Stand-in for the application server's security helper (package weblogic.security): runs an
 * action as a given Subject, handing on to the JDK's Subject.doAs.
 */
package weblogic.security;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;

public class Security
{
    private Security()
    {
    }

    public static Object runAs(Subject subject, PrivilegedAction action)
    {
        return Subject.doAs(subject, action);
    }
}
