/*
 * Plain ADF entity implementation for resources whose only addition is a synchronized, lazily
 * cached lookup of the ResourceEO entity definition.
 */
package oracle.iam.ui.common.model.syscat.entity;

import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

public class ResourceEOImpl extends EntityImpl {
	private static EntityDefImpl mDefinitionObject;


	public ResourceEOImpl() {
	}

	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.syscat.entity.ResourceEO");
		}
		return mDefinitionObject;
	}
}
