/*
 * Holds one cart request for the model layer: four @ModelAttr scalar fields and two
 * @ModelAccessorAttr lists of child beans. Each getter and setter reads or writes its field
 * directly, with no checks or conversion, so a null is stored and returned as given.
 */
package oracle.iam.ui.common.model.catalog;

import java.util.List;

import oracle.iam.ui.platform.model.common.ModelAccessorAttr;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;
import oracle.jbo.domain.Date;

public class CartAdapterBean extends StaticModelAdapterBean {
	private static final long serialVersionUID = 1L;

	@ModelAttr
	private String request_id;
	
	@ModelAttr
	private Date executionDate;
	
	@ModelAttr
	private String justification;
	
	@ModelAttr
	private String requestTemplateName;
	
	/**
	 * The annotation's type element gives the list's element class, CartEntitiesAdapterBean, as a
	 * value readable at runtime, where the generic parameter is erased.
	 */
	@ModelAccessorAttr(type=CartEntitiesAdapterBean.class)
	private List<CartEntitiesAdapterBean> requestEntities;
	
	/**
	 * Same pattern as requestEntities, with CartItemsAdapterBean as the element class.
	 */
	@ModelAccessorAttr(type=CartItemsAdapterBean.class)
	private List<CartItemsAdapterBean> requestItemsAdapterBean;
	
	public CartAdapterBean() {
		super();
	}

	/**
	 * Passes the row and the deferChildren flag unchanged to StaticModelAdapterBean and adds no
	 * work of its own.
	 */
	public CartAdapterBean(Row row, boolean deferChildren) {
		super(row, deferChildren);
	}

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	public String getRequest_id() {
		return request_id;
	}

	public void setExecutionDate(Date executionDate) {
		this.executionDate = executionDate;
	}

	public Date getExecutionDate() {
		return executionDate;
	}

	public void setJustification(String justification) {
		this.justification = justification;
	}

	public String getJustification() {
		return justification;
	}

	public void setRequestTemplateName(String requestTemplateName) {
		this.requestTemplateName = requestTemplateName;
	}

	public String getRequestTemplateName() {
		return requestTemplateName;
	}
	
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getRequestEntities.
	 */
	public void setRequestEntities(List<CartEntitiesAdapterBean> requestEntities) {
		this.requestEntities = requestEntities;
	}

	public List<CartEntitiesAdapterBean> getRequestEntities() {
		return requestEntities;
	}
	
	public void setRequestItemsAdapterBean(List<CartItemsAdapterBean> requestItemsAdapterBean) {
		this.requestItemsAdapterBean = requestItemsAdapterBean;
	}

	public List<CartItemsAdapterBean> getRequestItemsAdapterBean() {
		return requestItemsAdapterBean;
	}
}
