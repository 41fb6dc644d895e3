/*
 * Holds one entity publication for the UI model. The @ModelAttr fields carry the publication id,
 * the entity id and type, and the scope id, name, type and hierarchy flag. Passing an
 * EntityPublication to setEntityPublication stores the object and copies its values into those
 * fields through setAttributes, and the plain getters then return the copied values. The row-based
 * constructors just pass the row to StaticModelAdapterBean.
 */
package oracle.iam.ui.common.model.publish;

import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class EntityPublicationAdapterBean extends StaticModelAdapterBean {
	private static final long serialVersionUID = 1L;

	public EntityPublicationAdapterBean() {
		super();
	}

	public EntityPublicationAdapterBean(Row row) {
		super(row);
	}

	public EntityPublicationAdapterBean(Row row, boolean deferChildren) {
		super(row, deferChildren);
	}

	/**
	 * The backing value object. getEntityPublication creates an empty one on first read if none
	 * was set, so that getter never returns null. That empty object is not copied into the
	 * attribute fields.
	 */
	private EntityPublication entityPublication;

	@ModelAttr
	private String entityId;
	@ModelAttr
	private Long entityPublicationId;
	@ModelAttr
	private String scopeId;
	@ModelAttr
	private String entityType;
	@ModelAttr
	private Boolean hierarchicalScope;
	@ModelAttr
	private Boolean dynamicScope;
	@ModelAttr
	private String scopeName;
	@ModelAttr
	private String scopeType;

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityPublicationId(Long entityPublicationId) {
		this.entityPublicationId = entityPublicationId;
	}

	public Long getEntityPublicationId() {
		return entityPublicationId;
	}

	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}

	public String getScopeId() {
		return scopeId;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setHierarchicalScope(Boolean hierarchicalScope) {
		this.hierarchicalScope = hierarchicalScope;
	}

	public Boolean getHierarchicalScope() {
		return hierarchicalScope;
	}

	public void setDynamicScope(Boolean dynamicScope) {
		this.dynamicScope = dynamicScope;
	}

	public Boolean getDynamicScope() {
		return dynamicScope;
	}

	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}

	public String getScopeName() {
		return scopeName;
	}

	public void setScopeType(String scopeType) {
		this.scopeType = scopeType;
	}

	public String getScopeType() {
		return scopeType;
	}

	public void setEntityPublication(EntityPublication entityPublication) {
		this.entityPublication = entityPublication;
		// The copy runs right after the assignment so the fields match the new object. Passing
		// null keeps the old field values, because setAttributes skips a null source.
		setAttributes();
	}

	public EntityPublication getEntityPublication() {
		if (entityPublication == null) {
			entityPublication = new EntityPublication();
		}
		return entityPublication;
	}

	public void setAttributes() {
		// Without a backing object this does nothing, so the fields keep whatever values the
		// individual setters gave them.
		if (entityPublication != null) {
			setEntityId(entityPublication.getEntityId());
			setEntityPublicationId(entityPublication.getEntityPublicationId());
			setEntityType(entityPublication.getEntityType());
			setHierarchicalScope(entityPublication.isHierarchicalScope());
			setScopeId(entityPublication.getScopeId());
			setScopeName(entityPublication.getScopeName());
			setScopeType(entityPublication.getScopeType());
		}
	}
}
