/*
 * Stand-in for the business editor's data type filter (Oracle-made, not served): whether the editor
 * offers a kind of attribute for the view object being edited.
 */
package oracle.adf.businesseditor.model;

import oracle.jbo.ApplicationModule;

public interface ObjectDataTypeFilter {
    boolean isDataTypeSupported(ApplicationModule businesseditor, String sFullName, DataTypeHandler handler);
}
