/*
 * Stand-in for the JDK's java.security.acl.Group, gone from the run time after JDK 11: the group of
 * principals that the JBoss security library (SimpleGroup, the login modules' getRoleSets) is built
 * on. The build compiles it into target/acl-group.jar, which the tests and the README's java command
 * put on the boot class path (-Xbootclasspath/a:); a java.* class can't load from the class path.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal
{
    boolean addMember(Principal user);

    boolean removeMember(Principal user);

    boolean isMember(Principal member);

    Enumeration<? extends Principal> members();
}
