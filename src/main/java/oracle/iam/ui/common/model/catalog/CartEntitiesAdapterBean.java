/*
 * Holds one entity row of a cart request: seven @ModelAttr string fields, each read and written
 * directly by its getter and setter with no checks. CartAdapterBean keeps a list of these beans in
 * requestEntities, with this class named as the element type.
 */
package oracle.iam.ui.common.model.catalog;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class CartEntitiesAdapterBean extends StaticModelAdapterBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * id is a separate field from request_id; both are plain strings with no format check here.
	 */
	@ModelAttr
	private String id;
	
	/**
	 * Same field name as request_id in CartAdapterBean.
	 */
	@ModelAttr
	private String request_id;
	
	@ModelAttr
	private String entityKey;
	
	@ModelAttr
	private String entityType;
	
	@ModelAttr
	private String entitySubType;
	
	@ModelAttr
	private String entityDisplayName;
	
	@ModelAttr
	private String entityDescription;
	
	public CartEntitiesAdapterBean() {
		super();
	}

	/**
	 * Passes the row to StaticModelAdapterBean; unlike CartAdapterBean there is no deferChildren
	 * flag, and this bean holds no child lists.
	 */
	public CartEntitiesAdapterBean(Row row) {
		super(row);
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	public String getRequest_id() {
		return request_id;
	}

	public void setEntityKey(String entityKey) {
		this.entityKey = entityKey;
	}

	public String getEntityKey() {
		return entityKey;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntitySubType(String entitySubType) {
		this.entitySubType = entitySubType;
	}

	public String getEntitySubType() {
		return entitySubType;
	}

	public void setEntityDisplayName(String entityDisplayName) {
		this.entityDisplayName = entityDisplayName;
	}

	public String getEntityDisplayName() {
		return entityDisplayName;
	}

	public void setEntityDescription(String entityDescription) {
		this.entityDescription = entityDescription;
	}

	public String getEntityDescription() {
		return entityDescription;
	}
}
