/*
 * AuditDelta gathers one change set for an auditee: changed attributes with old and new values,
 * foreign attributes, a map of foreign relationships, an XML action and a path of XML node tags.
 * The add helpers build instances of the inner classes and append them to the lists. The setters
 * replace whole lists, and the getters return the live lists, so callers can change them in place.
 * The five-argument addAttribute hashes values flagged as encrypted or password before storing
 * them, and Attribute.toString masks those values again when printing.
 */
package com.selmedor.xl.audit.engine;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AuditDelta implements Serializable {

	/**
	 * Static, so it is not part of the serialized state; in the code shown it only logs hashing
	 * failures from addAttribute.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Auditor");

	private static final long serialVersionUID = 1L;
	/**
	 * Holds Attribute instances: containsAttribute and toString cast every element to Attribute,
	 * so a list given to setAttributes must contain only that type.
	 */
	private List attributes = new ArrayList();
	private List foreignAttributes = new ArrayList();
	/**
	 * Keyed by relationship name; addForeignRelationship with an existing key replaces the earlier
	 * ForeignAttribute.
	 */
	private HashMap foreignRelationship = new HashMap();
	private String xmlAction;
	private List targetXMLNodePath= new ArrayList();
	private String auditeeID;
	private String changeReason;
	private long changeReasonKey;
	/**
	 * Only stored and returned in this class; nothing here reads it to filter attributes.
	 */
	private boolean ignoreDOBChanges = false;
	
	/** 
	 * Returns the changeReason.
	 * @return String
	 */
	public String getChangeReason() {
		return changeReason;
	}

	/** 
	 * Sets the changeReason.
	 * @param changeReason The changeReason to set
	 */
	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}

	/**
	 * Returns the changeReasonKey.
	 * @return long
	 */
	public long getChangeReasonKey() {
		return changeReasonKey;
	}

	/** 
	 * Sets the changeReasonKey.
	 * @param changeReasonKey The changeReasonKey to set
	 */
	public void setChangeReasonKey(long changeReasonKey) {
		this.changeReasonKey = changeReasonKey;
	}

	
	/**
	 * Gets the attributes
	 * @return Returns a List
	 */
	public List getAttributes() {
		return attributes;
	}
	/**
	 * Sets the attributes
	 * @param attributes The attributes to set
	 */
	public void setAttributes(List attributes) {
		this.attributes = attributes;
	}
	
	public void addAttribute(Attribute attrib) {
		attributes.add(attrib);
	}

	/**
	 * Values are stored as given and both flags stay false, so toString prints them in full.
	 */
	public void addAttribute(String fieldname, String newValue, String oldValue) {
		Attribute attribute = new Attribute();
		attribute.setName(fieldname);
		attribute.setNewValue(newValue);
		attribute.setOldValue(oldValue);
		this.addAttribute(attribute);
	}

	public void addAttribute(String fieldname, String newValue, String oldValue, boolean encrypted, boolean password) {
		Attribute attribute = new Attribute();
		attribute.setName(fieldname);
		// Either flag alone is enough to hash, so what gets stored is the hash and not the
		// original value.
		if (encrypted || password) {
			try {
				// Null and empty values are left untouched, so a blank old value stays blank
				// rather than becoming the hash of an empty string.
				if (newValue != null && newValue.length() > 0)
					newValue = tcCryptoUtil.hash(newValue);
				
				if (oldValue != null && oldValue.length() > 0)
					oldValue = tcCryptoUtil.hash(oldValue);
			} catch (tcCryptoException cex) {
				if (newValue != null)
					newValue = "********";
				if (oldValue != null)
					oldValue = "****";
				
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AuditDelta/addAttribute", cex.getMessage()));
			}
		}
		// The flags are recorded even after hashing so that toString hides both values.
		attribute.setNewValue(newValue);
		attribute.setOldValue(oldValue);
		attribute.setEncrypted(encrypted);
		attribute.setPassword(password);
		this.addAttribute(attribute);
	}

	/**
	 * @param attrName	
	 * @return	true	if the attribute with the attrName exists in the delta
	 * 			false	otherwise
	 */
	public boolean containsAttribute(String attrName) {
		// Linear scan that stops at the first case-insensitive match, so "Email" finds an
		// attribute named "EMAIL". Every stored attribute needs a non-null name, because getName()
		// is the receiver of equalsIgnoreCase. A null attrName simply yields false.
		boolean containsAttribute = false;

		Iterator iter = attributes.iterator();
		while (iter.hasNext()) {
			Attribute attr = (Attribute) iter.next();
			if (attr.getName().equalsIgnoreCase( attrName )) {
				containsAttribute = true;
				break;
			}
		}
		
		return containsAttribute;
	}
	
	/**
	 * Gets the auditeeID
	 * @return Returns a String
	 */
	public String getAuditeeID() {
		return auditeeID;
	}
	/**
	 * Sets the auditeeID
	 * @param auditeeID The auditeeID to set
	 */
	public void setAuditeeID(String auditeeID) {
		this.auditeeID = auditeeID;
	}
	
	public List getForeignAttributes() {
		return foreignAttributes;
	}

	public void setForeignAttributes(List foreignAttributes) {
		this.foreignAttributes = foreignAttributes;
	}

	public void addForeignAttribute(ForeignAttribute foreignAttr) {
		foreignAttributes.add(foreignAttr);
	}
	
	/**
	 * Returns the new instance so the caller can keep configuring it, for example with
	 * setChangesTrackedImplicitly, or register it through addForeignRelationship.
	 * changesTrackedImplicitly is left false.
	 */
	public ForeignAttribute addForeignAttribute(String key, String name, String value, boolean trackChanges) {
		ForeignAttribute foreignAttr = new ForeignAttribute();
		
		foreignAttr.setKey(key);
		foreignAttr.setName(name);
		foreignAttr.setValue(value);
		foreignAttr.setTrackChanges(trackChanges);
		
		this.addForeignAttribute(foreignAttr);
		
		return foreignAttr;
	}

	public HashMap getForeignRelationships() {
		return foreignRelationship;
	}
	
	public void addForeignRelationship(String keyName, ForeignAttribute foreignAttr) {
		foreignRelationship.put(keyName, foreignAttr);
	}
	
	public String getXMLAction() {
		return xmlAction;
	}

	public void setXMLAction(String xmlAction) {
		this.xmlAction = xmlAction;
	}

	public List getTargetXMLNodePath() {
		return targetXMLNodePath;
	}

	public void setTargetXMLNodePath(List targetXMLNodePath) {
		this.targetXMLNodePath = targetXMLNodePath;
	}
	
	public void addTargetXMLNodePath(XMLNodeTag nodeTag) {
		targetXMLNodePath.add(nodeTag);
	}
	
	/**
	 * The predicate goes into the qualifier field. Successive calls append tags in call order, so
	 * the path runs from the first tag added to the last.
	 */
	public void addTargetXMLNodePath(String tagName, String predicate) {
        XMLNodeTag xmlpos = new XMLNodeTag();
        xmlpos.setQualifier(predicate);
        xmlpos.setTagName(tagName);
        
		this.addTargetXMLNodePath(xmlpos);
	}
	
	public void setIgnoreDOBChanges( boolean ignoreDOBChanges ) {
		this.ignoreDOBChanges = ignoreDOBChanges;
	}
	
	public boolean getIgnoreDOBChanges() {
		return ignoreDOBChanges;
	}
	
	/**
	 * Entries within each section are appended back to back with no separator, and unset fields
	 * print as "null". Attribute entries arrive already masked by Attribute.toString.
	 */
	public String toString() {
		int i;
		StringBuffer retval = new StringBuffer();
		
		retval.append("XmlAction = '");
		retval.append(xmlAction);
		
		retval.append("'; auditeeID = '");
		retval.append(auditeeID);
		retval.append("'");
		
		retval.append("\nAttributes: ");
		for (i = 0; i < attributes.size(); i++) {
			Attribute attrib = (Attribute) attributes.get(i);
			retval.append(attrib.toString());
		}
		
		retval.append("\nForeign Attributes: ");
		for (i = 0; i < foreignAttributes.size(); i++) {
			ForeignAttribute attrib = (ForeignAttribute) foreignAttributes.get(i);
			retval.append(attrib.toString());
		}
		
		retval.append("\nForeign Relationship: ");
		retval.append(foreignRelationship.toString());
		
		retval.append("\nXML Node Path: ");
		for (i = 0; i < targetXMLNodePath.size(); i++) {
			XMLNodeTag attrib = (XMLNodeTag) targetXMLNodePath.get(i);
			retval.append(attrib.toString());
		}
		
		return retval.toString();
	}
	
	/**
	 * A non-static inner class, so every tag keeps a reference to its enclosing AuditDelta, which
	 * Java serialization writes along with the tag.
	 */
	public class XMLNodeTag implements Serializable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Reached through getQualifier and setQualifier rather than under its own name.
		 */
		String tagName;
		String predicate;
		
		public String getQualifier() {
			return predicate;
		}
		
		public void setQualifier(String qualifier) {
			this.predicate = qualifier;
		}
		
		public String getTagName() {
			return tagName;
		}
		
		public void setTagName(String tagName) {
			this.tagName = tagName;
		}
		
		public String toString() {
			StringBuffer retval = new StringBuffer();
			
			retval.append("Tag Name = '");
			retval.append(tagName);
			retval.append("'; Predicate = '");
			retval.append(predicate);
			retval.append("'");
			
			return retval.toString();
		}
	}

	/**
	 * One changed field. Its values may already be hashes or masks, depending on which
	 * addAttribute overload created it.
	 */
	public class Attribute implements Serializable{
		private static final long serialVersionUID = 1L;
		
		String name;
		String oldValue;
		String newValue;
		
		boolean encrypted=false;
		boolean password=false;

		public String getName() {
			return name;
		}
		public void setName( String name ) {
			this.name = name;
		}
		
		public String getNewValue() {
			return newValue;
		}
		public void setNewValue( String newValue ) {
			this.newValue = newValue;
		}

		public String getOldValue() {
			return oldValue;
		}
		public void setOldValue( String oldValue ) {
			this.oldValue = oldValue;
		}
		
		public String toString() {
			StringBuffer retval = new StringBuffer();
			
			retval.append("Name = '");
			retval.append(name);
			
			retval.append("'; New Value = '");
			// Both values are hidden whenever either flag is set, whether or not hashing
			// succeeded. Attributes added through the three-argument overload always print their
			// values.
			if( !password && !encrypted ) {
				retval.append(newValue);
			}
			else {
				retval.append( "****" );
			}
			
			retval.append("'; Old Value = '");
			if( !password && !encrypted ) {
				retval.append(oldValue);
			}
			else {
				retval.append( "****" );
			}
			
			retval.append("'; encrypted = '");
			retval.append(encrypted);
			
			retval.append("'; password = '");
			retval.append(password);
			
			retval.append("'");

			return retval.toString();
		}

		public boolean isEncrypted() {
			return encrypted;
		}
		
		public void setEncrypted(boolean encrypted) {
			this.encrypted = encrypted;
		}
		
		public boolean isPassword() {
			return password;
		}
		
		public void setPassword(boolean password) {
			this.password = password;
		}
	}

	/**
	 * A named value looked up by key, with flags that record whether its changes are tracked.
	 */
	public class ForeignAttribute implements Serializable{
		private static final long serialVersionUID = 1L;
		
		String name;
		String key;
		String value;
		boolean trackChanges;
		/**
		 * addForeignAttribute never sets this field, and toString leaves it out; it changes only
		 * through its setter.
		 */
		boolean changesTrackedImplicitly;
		
		public boolean isChangesTrackedImplicitly() {
			return changesTrackedImplicitly;
		}
		
		public void setChangesTrackedImplicitly(boolean changesTrackedImplicitly) {
			this.changesTrackedImplicitly = changesTrackedImplicitly;
		}
		
		public boolean isTrackChanges() {
			return trackChanges;
		}
		
		public void setTrackChanges(boolean trackChanges) {
			this.trackChanges = trackChanges;
		}
		
		public String getKey() {
			return key;
		}
		
		public void setKey(String key) {
			this.key = key;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		
		/**
		 * Prints name, value, key and trackChanges only, and does not mask the value.
		 */
		public String toString() {
			StringBuffer retval = new StringBuffer();
			
			retval.append("Name = '");
			retval.append(name);
			
			retval.append("'; Value = '");
			retval.append(value);
			
			retval.append("'; Key = '");
			retval.append(key);
			
			retval.append("'; Track Changes = '");
			retval.append(trackChanges);
			
			retval.append("'");
			
			return retval.toString();
		}
	}
}
