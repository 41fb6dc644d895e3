/*
 * Generates form artifacts in MDS: createForm validates a Form through FormServiceMDSHelper, then
 * has BC4JModelGenerator write the model artifacts and ADFViewControllerGenerator the view and
 * controller artifacts, flushing the MDS session after each step. init builds the shared
 * collaborators once per instance and hands each generator this instance, so they reach the
 * config, binding context and content generator through the package-private getters. The other
 * public methods delegate a single task to one generator, and some of them flush afterwards. A
 * static lock serializes createForm across every instance in the class loader.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfdt.model.PageDefinitionService;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.exception.DuplicateFormCreationException;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.uicli.mom.JUMetaObjectManager;
import oracle.mds.core.ConcurrentMOChangeException;
import oracle.mds.core.MDSSession;
import oracle.mds.core.ValidationException;
import oracle.mds.persistence.MDSIOException;

public class FormService {

	/**
	 * Binding context reused from session scope, or created and loaded by init; the design-time
	 * context is built on it.
	 */
	private BindingContext bindingCtx;
	private PageDefinitionService pageDefService;
	private MDSModelDesignTimeContext mdsDTctx;
	private BC4JModelGenerator bc4jModelGenerator;
	private FormServiceConfig config;
	private ContentGenerator contentGenerator;
	private ADFViewControllerGenerator adfViewControllerGenerator;
	private FormServiceMDSHelper mdsHelper;

	private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);

	/**
	 * Static, so every FormService instance shares this one lock and only one createForm runs at a
	 * time, whichever instance it is called on.
	 */
	private static final Lock lock = new ReentrantLock();

	/**
	 * Component names, namespaces, template resource paths, default MDS paths and catalog
	 * application module names used by the generators; INPUT_COMPONENTS is an ArrayList filled by
	 * an anonymous subclass initializer.
	 */
	public static class Constants {
		static String PANEL_FORM_LAYOUT = "panelFormLayout";
		static String PANEL_TABBED = "panelTabbed";
		static String PANEL_COLLECTION = "panelCollection";

		static String TABLE = "table";
		static String FRAGMENT_ROOT_COMPONENT = "panelGroupLayout";
		static String FRAGMENT_ROOT_COMPONENT_ID = "pgl1";
		static String ADF_NAMESPACE = "http://xmlns.oracle.com/adf/faces/rich";
		static String ADF_UI_MODEL_NAMESPACE = "http://xmlns.oracle.com/adfm/uimodel";
		static String JSF_NAMESPACE = "http://java.sun.com/jsf/core";
		static String MAX_COLUMNS_ATTR = "maxColumns";
		static String ROWS_ATTR = "rows";
		static String AUTO_SUBMIT = "autoSubmit";
		static String CHANGED = "changed";
		static String CHANGED_DESC = "changedDesc";
		static String STYLE_CLASS = "styleClass";
		static String AF_STRETCH = "AFStretchWidth";
		static String ID = "id";
		static String ADF_FORM_PATTERN = "form_adf_faces";
		static String FACET = "facet";
		static String NAME = "name";
		static String FULL_NAME = "fullname";
		static String FOOTER = "footer";
		static List<String> INPUT_COMPONENTS = new ArrayList<String>() {
			{
				add("inputText");
				add("selectBooleanCheckbox");
				add("inputDate");
				add("selectOneChoice");
			}
		};

		final static String MDS_SEP = "/";
		final static String PAGEDEF_PACKAGE = "Package";
		final static String PAGEDEF_SUFFIX = "PageDef";

		final static String DEFAULT_VIEW_FRAGMENT_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/fragment.vm";
		final static String DEFAULT_VIEW_FRAGMENT_PAGEDEF_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/fragmentPageDef.vm";
		final static String DEFAULT_TASKFLOW_DEFN_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/taskflow.vm";
		final static String DEFAULT_BC4J_XCFG_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/bc4j.vm";
		final static String INPUT_LIST_OF_VALUES_BINDINGS_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/inputListOfValues.vm";
		final static String COMBO_LIST_OF_VALUES_BINDINGS_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/inputComboboxListOfValues.vm";
		final static String ROW_INPUT_LIST_OF_VALUES_BINDINGS_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/rowInputListOfValues.vm";
		final static String ROW_COMBO_LIST_OF_VALUES_BINDINGS_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/rowInputComboboxListOfValues.vm";
		final static String PASSWORD_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/password.vm";
		final static String ROW_PASSWORD_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/rowPassword.vm";
		final static String ATTR_VALUES_BINDINGS_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/attributeValuesBindings.vm";
		final static String CONTEXT_INFO_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/contextInfo.vm";
		final static String TABLE_WRAPPER_TMPLT = "oracle/iam/ui/formservice/model/modeler/template/tableWrapper.vm";
		final static String DEFAULT_APP_MODULE_NAME = "AppModule";
		final static String DEFAULT_MODEL_PKG = "oracle.iam.ui.runtime.form.model";
		final static String DEFAULT_MODEL_PATH = "/oracle/iam/ui/runtime/form/model";

		final static String DEFAULT_ROOT_PATH = "/oracle/iam/ui/runtime/form";
		final static String DEFAULT_VIEW_ROOT_PATH = "/oracle/iam/ui/runtime/form/view/";
		final static String DEFAULT_PAGE_DEF_ROOT_PATH = "/pageDefs/oracle/iam/ui/runtime/form/view/";

		final static String TF_EXT = ".xml";
		final static String FRAGMENT_EXT = ".jsff";
		final static String PAGEDEF_EXT = ".xml";

		final static String TF_DIR = "tfs";
		final static String PAGE_DIR = "pages";
		final static String ROOT_AM = "CatalogAMDataControl";
		final static String ROOT_AM_NAME = "CatalogAM";
		final static String ROOT_AM_CONFIG = "CatalogAMLocal";
		final static String ROOT_AM_PKG = "oracle.iam.ui.catalog.model.am";
		final static String RUNTIIME_CPX = "oracle.iam.ui.formservice.runtime.DataBindings.cpx";
		final static String DEFAULT_XCFG_LOC = "/am/common/bc4j.xcfg";
		final static String PERS_DEF = "persdef";
		final static String SESSION_DEF = "sessiondef";

		public static final String COMMON_USER_VO = "oracle.iam.ui.common.model.user.view.UserVO";
		/**
		 * Resolves to "sessiondef.oracle.iam.ui.runtime.form.model.user.view.userVO".
		 */
		public static final String CREATE_MODIFY_VO = SESSION_DEF + "." + Constants.DEFAULT_MODEL_PKG + ".user.view.userVO";
	}

	/**
	 * Reuses the binding context stored under "data" in session scope; when none is there, it
	 * creates one and passes it to loadCpx under "_binding_Context" so RUNTIIME_CPX is loaded into
	 * it. The new context is not put back into session scope.
	 */
	private void init() {
		bindingCtx = (BindingContext)ADFContext.getCurrent().getSessionScope().get("data");
		if (bindingCtx == null) {
			bindingCtx = new BindingContext();
			Map map = new HashMap(4);
			map.put("_binding_Context", bindingCtx);
			JUMetaObjectManager.loadCpx(Constants.RUNTIIME_CPX, map);
		}
		mdsDTctx = new MDSModelDesignTimeContext(bindingCtx);
		pageDefService = mdsDTctx.getPageDefintionService();
		bc4jModelGenerator = BC4JModelGenerator.newInstance(this);
		adfViewControllerGenerator = ADFViewControllerGenerator.newInstance(this);
		contentGenerator = new ContentGenerator(this);
		// Built last because it takes both generators; moving it above them would hand it null
		// references.
		mdsHelper = new FormServiceMDSHelper(bc4jModelGenerator, adfViewControllerGenerator);
	}

	/**
	 * config is assigned before init, so getConfig already returns it when init passes this
	 * instance to the generators.
	 */
	private FormService(FormServiceConfig config) {
		this.config = config;
		this.init();
	}

	public static FormService newInstance(FormServiceConfig config) {
		return new FormService(config);
	}

	/**
	 * Uses the MDS session of the calling thread's current ADF context, so flushChanges writes to
	 * whichever session that thread holds.
	 */
	MDSSession getMDSSession() {
		return (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
	}

	/**
	 * Looks up the data control in the thread's current binding context, not in bindingCtx, by the
	 * configured name (by default CatalogAMDataControl); returns null when no data control has
	 * that name.
	 */
	ApplicationModule getCatalogAM() {
		// Get Binding Context
		BindingContext bindingContext = BindingContext.getCurrent();
		DCJboDataControl dc =
			(DCJboDataControl)bindingContext.get(this.config.getAmDataControlName()); //Use Property
		ApplicationModule applicationModule = null;
		if (dc != null) {
			applicationModule = dc.getApplicationModule();
		}
		return applicationModule;
	}

	/**
	 * Each of the three checked MDS failures is logged at severe and rethrown as
	 * FormServiceRuntimeException, so callers only handle one unchecked type; the fine message is
	 * logged only after a successful flush.
	 */
	void flushChanges() {
		try {
			getMDSSession().flushChanges();
		} catch (MDSIOException e) {
			sLog.severe(e);
			throw new FormServiceRuntimeException(e);
		} catch (ConcurrentMOChangeException e) {
			sLog.severe(e);
			throw new FormServiceRuntimeException(e);
		} catch (ValidationException e) {
			sLog.severe(e);
			throw new FormServiceRuntimeException(e);
		}
		sLog.fine("Flushed MDS Changes...");
	}

	/**
	 * This API is called in a multi-threaded environment.
	 * @param form
	 * @return
	 * @throws DuplicateFormCreationException
	 */
	public String createForm(Form form) throws DuplicateFormCreationException {

		// A null form returns null before the lock is taken.
		if (form == null) {
			sLog.finer("createForm -  " + form + "form is null");
			return null;
		}
		sLog.finer("createForm - " + form);
		// The lock is taken before the validity check, so two concurrent calls cannot both pass
		// the check before either has written its artifacts.
		lock.lock();
		try {
			// An invalid form raises DuplicateFormCreationException with the bundle message;
			// finally still releases the lock.
			if (!mdsHelper.isFormValid(form)) {
				String localizedMsg = "";
				localizedMsg =
						UIResourceBundleUtil.getStringFromResourceBundle("oracle.iam.ui.common.model.CommonModelBundle",
								"oracle.iam.ui.common.model.formservice.exception.DuplicateFormCreation");
				throw new DuplicateFormCreationException(localizedMsg);
			}
			// The model artifacts are flushed before the view and controller artifacts are
			// generated; if that flush fails, the runtime exception skips the view step.
			bc4jModelGenerator.createADFModelArtifacts(form);
			flushChanges();
			adfViewControllerGenerator.createADFViewControllerArtifacts(form);
			flushChanges();
		} finally {
			lock.unlock();
		}
		sLog.finer("Form successfully created.....");
		// Returns null on success as well as for a null form.
		return null;
	}

	/**
	 * Only the name is set on the Form handed to the generator, and this runs without the
	 * createForm lock.
	 */
	public void regenerateFormView(String formName) {
		Form form = new Form();
		form.setName(formName);
		adfViewControllerGenerator.regenerateADFViewControllerArtifacts(form);
		flushChanges();

	}
	
	/**
	 * Generates only model artifacts for the child object, then flushes; no lock is taken.
	 */
	public void createChildForm(String parentFormName, String childName) {
		bc4jModelGenerator.createADFModelArtifactsForChildObj(parentFormName, childName);
		flushChanges();
	}

	/**
	 * The view object name comes from the entity type and subtype through toVOName.
	 */
	public List<String> getFormAttributeNames(EntityType entType, String subType) {
		return bc4jModelGenerator.getFormAttributeNames(entType.toVOName(subType));
	}

	/**
	 * For USER the same attributes are also added to the common UserVO; neither overload flushes
	 * the MDS session.
	 */
	public void addFormAttribute(EntityType entType, String subType, List<Attribute> attrs) {
		bc4jModelGenerator.addFormAttributes(entType.toVOName(subType), attrs);
		if (entType == EntityType.USER) {
			this.addFormAttribute(Constants.COMMON_USER_VO, attrs);
		}
	}

	public void addFormAttribute(String voName, List<Attribute> attrs) {
		bc4jModelGenerator.addFormAttributes(voName, attrs);
	}

	ContentGenerator getContentGenerator() {
		return contentGenerator;
	}

	FormServiceConfig getConfig() {
		return config;
	}

	BindingContext getBindingCtx() {
		return bindingCtx;
	}

	public List<String> getAllModelArtifactsPaths(String formName) {
		return bc4jModelGenerator.getAllModelArtifactsPaths(formName);
	}

	public List<String> getAllViewControllerArtifactsPaths() {
		return adfViewControllerGenerator.getAllViewControllerArtifactsPaths();
	}
}
