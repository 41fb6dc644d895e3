/*
 * Keeps a set of principals as a java.security.acl.Group whose members may themselves be groups.
 * addMember and removeMember report whether the set changed, isMember also searches member groups,
 * and members hands out a copy. Membership depends on the principals' equals and hashCode, so for
 * example an XLUser and an XLRole with the same name are distinct members.
 */
package com.selmedor.xl.security;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

/**
 * Represents a collection of Groups and Users.
 * Membership checks also search nested groups.
 * 
 */
public class XellerateRoles implements Group {
 
	// where we keep all the role principals
	HashSet principals = null; 
	
	/**
	 * Default constructor.
	 *
	 */
	public XellerateRoles() {
		principals = new HashSet();
	}
	
	/**
	 * Adds the specified member to the group.
	 *
	 * @param user the principal to add to this group.
	 *
	 * @return true if the member was successfully added,
	 * false if the principal was already a member.
	 */
	public boolean addMember(Principal user) {
		boolean result = true;
		// A duplicate, judged by equals and hashCode, is not added again and returns false.
		if (principals.contains(user))
			return false;
		else
			principals.add(user);	
		
		return result;
	}

	/**
	 * Removes the specified member from the group.
	 *
	 * @param user the principal to remove from this group.
	 *
	 * @return true if the principal was removed, or
	 * false if the principal was not a member.                                 
	 */
	public boolean removeMember(Principal user) {
		boolean result = true;
		
		if (!principals.contains(user))
			return false;
		else
			principals.remove(user);
		
		return result;
	}

	/**
	 * Returns true if the passed principal is a member of the group.
	 * This method does a recursive search, so if a principal belongs to a 
	 * Group which is a member of this group, true is returned.
	 *
	 * @param user the principal whose membership is to be checked.
	 *
	 * @return true if the principal is a member of this group,
	 * false otherwise.
	 */
	public boolean isMember(Principal user) {
		boolean isMember = false;
		
		// Direct members are checked first. Otherwise each member that is a Group is asked in
		// turn, so a user two levels down in nested groups is still found.
		if (principals.contains(user))
			return true;
		else {
			Enumeration e = members();
			while (e.hasMoreElements()) {
				Object member = e.nextElement();
				if (member instanceof Group) {
					Group g = (Group)member;
					if (g.isMember(user))
						return true;
				}
			}
		}			
		return isMember;
	}

	/**
	 * Returns an enumeration of the members in the group.
	 * The returned objects can be instances of either Principal 
	 * or Group (which is a subclass of Principal).
	 *
	 * @return an enumeration of the group members.
	 */
	public Enumeration members() {
		
		// Copies the set into a Vector, so adding or removing members while enumerating does not
		// affect the enumeration; the order follows the HashSet and is not fixed.
		return new Vector(principals).elements();

	}

	/**
	 * Returns the name for this principal.
	 *
	 * @return the name for this principal.
	 */
	public String getName() {
				// The name is the set's toString, so it changes whenever the membership changes.
				return principals.toString();
	}

}
