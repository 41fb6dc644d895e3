/*
 * Decides which business-editor data types may be offered for a view definition. The catalog items
 * VO gets a narrower set than every other VO, and a handler passes when its logical type name is
 * in the matching list.
 */
package oracle.iam.ui.formservice.view;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.ObjectDataTypeFilter;
import oracle.jbo.ApplicationModule;

/**
 * <li>This Bean supports Basic Data Types for UDFs
 */
public class BusinessEditorDataTypeFilter implements ObjectDataTypeFilter {
	private static final List<String> supportedDataTypes =
		new ArrayList<String>() {
		{
			add("Checkbox"); // CheckboxHandler
			add("Text"); // TextHandler
			add("Number"); // NumberHandler
			add("Date"); // DateHandler
			add("Picklist"); // PicklistHandler
		}
	};

	/**
	 * Catalog items allow only text and picklist, so a Date handler passes for other VOs but is
	 * rejected here.
	 */
	private static final List<String> catalogsupportedDataTypes =
		new ArrayList<String>() {
		{
			add("Text"); // TextHandler
			add("Picklist"); // PicklistHandler
		}
	};
	private final String CATALOG_VO =
		"oracle.iam.ui.common.model.catalog.view.CatalogItemsVO";
	public boolean isDataTypeSupported(ApplicationModule businesseditor,
		String sFullName, DataTypeHandler handler) {

		if (CATALOG_VO.equals(sFullName)) {
			return catalogsupportedDataTypes.contains(handler.getLogicalTypeName());
		} else {
			return supportedDataTypes.contains(handler.getLogicalTypeName());
		}
	}
}
