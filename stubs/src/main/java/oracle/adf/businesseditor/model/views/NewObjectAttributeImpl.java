/*
 * Stand-in for the business editor's new-attribute row (Oracle-made, not served): the names of its
 * picklist properties.
 */
package oracle.adf.businesseditor.model.views;

public class NewObjectAttributeImpl {
    public static final String LOOKUPTYPEMEANING = "LookupTypeMeaning";
    public static final String PARENTLOOKUPTYPEMEANING = "ParentLookupTypeMeaning";
    public static final String PICKLISTDEFAULTVALUE = "PicklistDefaultValue";
    public static final String ISCASCADINGPICKLIST = "IsCascadingPicklist";
}
