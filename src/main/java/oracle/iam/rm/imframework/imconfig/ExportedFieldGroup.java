/*
 * Describes one exported-field group read from XML. getXmlMappingInfo binds the "table-name"
 * attribute to the tableName property and the "fields" element's repeated "field" children to the
 * exportedFields array, through the matching getters and setters.
 */
package oracle.iam.rm.imframework.imconfig;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

public class ExportedFieldGroup implements XMLMapped {

	private Field[] exportedFields;
	private String tableName;

	public Field[] getExportedFields() {
		return exportedFields;
	}
	
	public void setExportedFields(Field[] exportedFields) {
		this.exportedFields = exportedFields;
	}

	public XMLMappingInfo getXmlMappingInfo() {
		XMLMappingInfo.AttributeMapping[] attributeMappings = new XMLMappingInfo.AttributeMapping[] {
			new XMLMappingInfo.AttributeMapping("table-name", "tableName")
		};
		// Field elements are nested inside a "fields" wrapper element rather than appearing
		// directly under the group.
		XMLMappingInfo.ElementMapping[] elementMappings = new XMLMappingInfo.ElementMapping[] {
			new XMLMappingInfo.ArrayElementMapping("fields", "field", "exportedFields")
		};
		return new XMLMappingInfo(attributeMappings, elementMappings);
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
}
