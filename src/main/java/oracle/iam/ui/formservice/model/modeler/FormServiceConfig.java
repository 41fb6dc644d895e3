/*
 * Serializable settings holder that FormService and its generators read through getConfig: the
 * data control name used to find the application module, the application module name, package and
 * configuration, the view and page definition root paths, and the entity, view, child view and row
 * implementation classes. Every field starts at a default from FormService.Constants or a platform
 * class, so a no-argument instance works without setters. Setters override one value each; nothing
 * is validated.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.io.Serializable;

import oracle.iam.ui.platform.model.common.OIMChildResourceVO;
import oracle.iam.ui.platform.model.common.OIMResourceEO;
import oracle.iam.ui.platform.model.common.OIMResourceVO;
import oracle.iam.ui.platform.model.common.OIMResourceVORowImpl;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * A configuration class for FormService. Helps customizing the amDataControlName, amName,
 * package names, root path, etc.
 *
 */

public class FormServiceConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private Class entityImplClass = OIMResourceEO.class;
	private Class viewImplClass = OIMResourceVO.class;
	private Class childViewImplClass = OIMChildResourceVO.class;
	private Class viewRowImplClass = OIMResourceVORowImpl.class;
	/**
	 * Transient, so it is not serialized and is null after deserialization, whatever constructor
	 * was used.
	 */
	private transient ApplicationModuleImpl applicationModuleImpl;

	/**
	 * FormService.getCatalogAM looks up the data control by this name; a name with no matching
	 * data control makes it return null.
	 */
	private String amDataControlName = FormService.Constants.ROOT_AM;
	private String amName = FormService.Constants.ROOT_AM_NAME;
	private String amPackage = FormService.Constants.ROOT_AM_PKG;
	private String amConfigName = FormService.Constants.ROOT_AM_CONFIG;
	
	private String viewRootPath = FormService.Constants.DEFAULT_VIEW_ROOT_PATH;
	private String pageDefRootPath = FormService.Constants.DEFAULT_PAGE_DEF_ROOT_PATH;
	
	/**
	 * Key names exposed as constants; this class itself stores no values under them.
	 */
	public static final String IS_CHILD_FORM = "isChildForm";
	public static final String PARENT_FORM_NAME = "parentFormName";



	/**
	 * Leaves the application module implementation null; the other defaults come from the field
	 * initializers.
	 */
	public FormServiceConfig() {
		this.applicationModuleImpl = null;
	}

	public FormServiceConfig(ApplicationModuleImpl applicationModuleImpl) {
		this.applicationModuleImpl = applicationModuleImpl;
	}

	public void setEntityImplClass(Class eoImplClz) {
		this.entityImplClass = eoImplClz;
	}

	public Class getEntityImplClass() {
		return entityImplClass;
	}

	public void setViewImplClass(Class voImplClz) {
		this.viewImplClass = voImplClz;
	}

	public Class getViewImplClass() {
		return viewImplClass;
	}

	/**
	 * Changing this changes which data control getCatalogAM resolves in the current binding
	 * context.
	 */
	public void setAmDataControlName(String amDataControlName) {
		this.amDataControlName = amDataControlName;
	}

	public String getAmDataControlName() {
		return amDataControlName;
	}

	public void setAmName(String amName) {
		this.amName = amName;
	}

	public String getAmName() {
		return amName;
	}

	public void setAmPackage(String amPackage) {
		this.amPackage = amPackage;
	}

	public String getAmPackage() {
		return amPackage;
	}

	public void setAmConfigName(String amConfigName) {
		this.amConfigName = amConfigName;
	}

	public String getAmConfigName() {
		return amConfigName;
	}

	public void setViewRootPath(String viewRootPath) {
		this.viewRootPath = viewRootPath;
	}

	public String getViewRootPath() {
		return viewRootPath;
	}


	public void setPageDefRootPath(String pageDefRootPath) {
		this.pageDefRootPath = pageDefRootPath;
	}

	public String getPageDefRootPath() {
		return pageDefRootPath;
	}

	public void setViewRowImplClass(Class viewRowImplClass) {
		this.viewRowImplClass = viewRowImplClass;
	}

	public Class getViewRowImplClass() {
		return viewRowImplClass;
	}

	public void setChildViewImplClass(Class childViewImplClass) {
		this.childViewImplClass = childViewImplClass;
	}

	public Class getChildViewImplClass() {
		return childViewImplClass;
	}

	public void setApplicationModuleImpl(ApplicationModuleImpl applicationModuleImpl) {
		this.applicationModuleImpl = applicationModuleImpl;
	}

	public ApplicationModuleImpl getApplicationModuleImpl() {
		return applicationModuleImpl;
	}
}
