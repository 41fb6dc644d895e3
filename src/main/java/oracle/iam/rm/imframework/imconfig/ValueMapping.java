/*
 * Pairs an identifier with an OIM-side Parameter and an ORM-side Parameter. getXmlMappingInfo
 * binds the "id" element, the "oim-value" element to oimValue and the "orm-value" element to
 * ormValue, through the matching setters.
 */
package oracle.iam.rm.imframework.imconfig;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

public class ValueMapping implements XMLMapped {

	private String id;
	private Parameter oimValue;
	private Parameter ormValue;

	public XMLMappingInfo getXmlMappingInfo() {
		XMLMappingInfo.ElementMapping[] elementMappings = new XMLMappingInfo.ElementMapping[] {
			new XMLMappingInfo.ElementMapping("id"),
			new XMLMappingInfo.ElementMapping("oim-value", "oimValue"),
			new XMLMappingInfo.ElementMapping("orm-value", "ormValue")
		};
		return new XMLMappingInfo(elementMappings);
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Parameter getOimValue() {
		return oimValue;
	}
	public void setOimValue(Parameter oimValue) {
		this.oimValue = oimValue;
	}
	public Parameter getOrmValue() {
		return ormValue;
	}
	public void setOrmValue(Parameter ormValue) {
		this.ormValue = ormValue;
	}
	
}
