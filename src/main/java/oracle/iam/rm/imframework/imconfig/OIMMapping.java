package oracle.iam.rm.imframework.imconfig;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * Holds the three mapped lists: exported field groups, privilege tables and value mappings.
 */
public class OIMMapping implements XMLMapped {
	
	private ExportedFieldGroup[] exportedFields;
	private PrivilegeTable[] privilegeTables;
	private ValueMapping[] valueMappings;

	public XMLMappingInfo getXmlMappingInfo() {
		// Each wrapper element holds repeated children, one array entry per child; the third
		// argument names the bean property that is filled.
		XMLMappingInfo.ElementMapping[] mappings = new XMLMappingInfo.ElementMapping[] {
			new XMLMappingInfo.ArrayElementMapping("exported-fields", "exported-field-group", "exportedFields"),
			new XMLMappingInfo.ArrayElementMapping("privilege-tables", "privilege-table", "privilegeTables"),
			new XMLMappingInfo.ArrayElementMapping("value-mappings", "value-mapping", "valueMappings")
		};
		// No root info here, so this class is only reached as a child element of the
		// configuration.
		return new XMLMappingInfo(mappings);
	}

	/**
	 * Retrieves the exported fields
	 * @return an array of <code>ExportedFieldGroup</code> objects.
	 */
	public ExportedFieldGroup[] getExportedFields() {
		return exportedFields;
	}

	/**
	 * Sets the exported fields
	 * @param exportedFields an array of <code>ExportedFieldGroup</code> objects.
	 */
	public void setExportedFields(ExportedFieldGroup[] exportedFields) {
		this.exportedFields = exportedFields;
	}

	/**
	 * Retrieves the privilege tables
	 * @return an array of <code>PrivilegeTable</code> objects.
	 */
	public PrivilegeTable[] getPrivilegeTables() {
		return privilegeTables;
	}

	/**
	 * Sets the privilege tables
	 * @param privilegeTables an array of <code>PrivilegeTable</code> objects.
	 */
	public void setPrivilegeTables(PrivilegeTable[] privilegeTables) {
		this.privilegeTables = privilegeTables;
	}

	public ValueMapping[] getValueMappings() {
		return valueMappings;
	}

	public void setValueMappings(ValueMapping[] valueMappings) {
		this.valueMappings = valueMappings;
	}

	
}
