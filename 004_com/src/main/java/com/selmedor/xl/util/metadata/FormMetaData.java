/*
 * Holds one form definition: a name stored as a property of the inherited MetaData store, a list
 * of attribute references, an optional password setting and an optional email attribute.
 * Package-level setters fill it in, public getters read it, and the copy constructor duplicates
 * it. toStringDetails builds an indented multi-line dump from the same fields.
 */
package com.selmedor.xl.util.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a JAVA representation of the self management form definition.
 * 
 */
public class FormMetaData extends MetaData {

	
	final static String NAME="name";
	
	/**
	 * Stays null until the copy constructor or setAttributes supplies a non-null list, so
	 * getAttributes can return null.
	 */
	private List fFormAttributes=null; // List of AttributeReferences
	private Attribute fEmailAttribute=null;
	private PasswordMetaData fPasswordMetaData=null;
	
	/**
	 * Starts with an empty name so getName returns "" before setName is called.
	 */
	FormMetaData(){
		setProperty(NAME,"");
	}
	
	/**
	 * Copy Constructor
	 */
	FormMetaData(FormMetaData f){
	
		setName(f.getName());
		
		if ( f.getAttributes() != null ) {
			if ( fFormAttributes == null ) {
				fFormAttributes = new ArrayList();
			}
		
			for (Iterator iter = f.getAttributes().iterator(); iter.hasNext();) {
				// Each reference is copied, so edits to entries in the new list do not reach the
				// source form.
				AttributeReference attrRef = new AttributeReference((AttributeReference)iter.next());
				fFormAttributes.add(attrRef);	
			}
		}
		
		if (f.getPasswordMetaData()!= null ) {
			this.fPasswordMetaData = new PasswordMetaData(f.getPasswordMetaData());
		}
		
		if (f.getEmailAttribute() != null ) {
			// Only the reference is assigned, so both forms share one email Attribute object.
			fEmailAttribute = f.getEmailAttribute();
		}
	} 
	
	public String getName() {
		return getProperty(NAME); 
	}
	
	public PasswordMetaData getPasswordMetaData(){
		return fPasswordMetaData;
	}
	
	public Attribute getEmailAttribute(){
		return fEmailAttribute;
	}
	
	public List getAttributes(){
		// Returns the internal list itself, so changes made by callers alter this form.
		return fFormAttributes;
	}
	
	void setEmailAttribute(Attribute attribute) {
		fEmailAttribute = attribute;
	}
	
	void setPasswordMetaData(PasswordMetaData password) {
		fPasswordMetaData = password;
	}
	
	void setName(String formName) {
		setProperty(NAME,formName);
	}
	
	void setAttributes(List formAttributes) {

		if ( formAttributes != null ) {
			if ( fFormAttributes == null ) {
					fFormAttributes = new ArrayList();
			}
			// Appends rather than replaces, so call resetFormAttributes first to avoid keeping
			// earlier entries.
			fFormAttributes.addAll(formAttributes);
		}
	}
	
	void resetFormAttributes(){
		if ( fFormAttributes != null ) {
			fFormAttributes.clear();
		}
	}
	
	public String toString() {
		return "FORM: NAME: " + getName();
	}
	
	public String toStringDetails(String baseIndent) {
		
		// With baseIndent "\t", indent is "\t\t\t", and attribute lines get baseIndent plus
		// indent, four tabs in all.
		String indent = baseIndent + "\t\t";
		
		// generate printable form metadata string information
		String stringRepresentation = "FORM : \n";
		stringRepresentation += baseIndent + "\t" + super.toString() + "\n";
		stringRepresentation += baseIndent + "\t" + "FORM ATTRIBUTES: " + "\n";
		// add the attribute references for this form
		stringRepresentation += toStringAttrReferences(fFormAttributes, baseIndent + indent);
		// add the password metadata associated with this form
		if ( getPasswordMetaData() != null ) {
			stringRepresentation += baseIndent + "\t" + "PASSWORD META DATA: " + "\n";
			stringRepresentation += baseIndent + indent + getPasswordMetaData().toString() + "\n";
		}
		// add the email associated with this form.
		if ( getEmailAttribute() != null ) {
			stringRepresentation += baseIndent + "\t" + "EMAIL " + "\n";
			stringRepresentation += baseIndent + indent + getEmailAttribute().toStringDetails() + "\n";
		}
		
		return stringRepresentation;
	}
	
		private String toStringAttrReferences(List attrRefs, String indent) {
		
		// attrRefs ArrayList is populated with AttributeReferences.
				
		String stringRepresentation = "";
		// A null list yields an empty string instead of failing.
		if ( attrRefs == null ) {
			return stringRepresentation;
		}
		for (Iterator iter = attrRefs.iterator(); iter.hasNext();) {
			AttributeReference attrRef = (AttributeReference) iter.next();
			stringRepresentation += indent + attrRef.toString() + "\n";
		}
		return stringRepresentation;
	}
	
}
