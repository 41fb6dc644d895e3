/*
 * Holds the top-level configuration. getXmlMappingInfo binds the "policy" children of a "policies"
 * wrapper to the policies array and one "oim-mapping" element to oimMapping.
 */
package oracle.iam.rm.imframework.imconfig;

import oracle.iam.rm.imframework.util.xml.RootXMLMappingInfo;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * Class representing the IM configuration
 * object mapped from XML.
 **/

public class IMConfiguration implements XMLMapped {

	private Policy[] policies;
	private OIMMapping oimMapping;

	public XMLMappingInfo getXmlMappingInfo() {
		XMLMappingInfo.ElementMapping[] mappings = new XMLMappingInfo.ElementMapping[] {
				new XMLMappingInfo.ArrayElementMapping("policies",  "policy","policies"),
				new XMLMappingInfo.ElementMapping("oim-mapping","oimMapping")
			};
		// Unlike nested mapped classes, this returns RootXMLMappingInfo, which also carries the
		// namespace URI and the root element name "im-configuration", so this class is where a
		// document starts.
		return new RootXMLMappingInfo(mappings,"http://xmlns.oracle.com/iam/rm/imframework/imconfig/1_0",
				"im-configuration");
	}

	public Policy[] getPolicies() {
		return policies;
		
	}
	
        public void setPolicies(Policy[] nPolicies) {
                policies = nPolicies;
        }

	public void setOimMapping(OIMMapping oimMap) {
		oimMapping = oimMap;
	}

	public OIMMapping getOimMapping() {
		return oimMapping;
	}

}
