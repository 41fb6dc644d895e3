/*
 * Builds ADF Business Components metadata for a form and its child forms. Each form gets entity
 * and view definitions registered as session definitions, plus personalization definitions that
 * carry the form's custom attributes. Each child also gets an entity association and a view link,
 * and the views are added to the catalog application module's personalization.
 * createADFModelArtifacts drives the flow, and each register or create helper first looks up a
 * definition by its full name and returns it if found, so repeated runs reuse rather than
 * duplicate. Attribute labels, descriptions and tooltips are written to the global override
 * resource bundle through setResource.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.syscat.view.AdditionalMetaData;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.javatools.resourcebundle.ResourceBundleOperationResult;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.server.AMViewUsage;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefApplicationModule;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.exception.MDSException;

import org.w3c.dom.Document;

/**
 * Generator of ADF model artifacts for one FormService; instances are created only through
 * newInstance and read configuration, the MDS session and the catalog application module from that
 * service.
 */
@SuppressWarnings("oracle.jdeveloper.java.unchecked-assignment")
class BC4JModelGenerator {
    
    /**
     * Logs under FormService's class, so this generator's messages appear with that service's
     * logger output.
     */
    private static ADFLogger sLog =
        ADFLogger.createADFLogger(FormService.class);
    
    /**
     * Supplies the configured implementation classes, the template content generator, the MDS
     * session, the catalog application module and flushChanges.
     */
    private FormService formService = null;
    
    private Map<String, EntityAssociation> assocMap = new HashMap<String, EntityAssociation>();
    
    private BC4JModelGenerator(FormService formService) {
        this.formService = formService;
    }
    
    /**
     * Static factory wrapping the private constructor; the returned generator keeps a reference to
     * the given service for all later calls.
     */
    static BC4JModelGenerator newInstance(FormService formService) {
        return new BC4JModelGenerator(formService);
    }

    /**
     * Copies one form Attribute onto an entity personalization definition, reusing an existing
     * attribute def of the same name or adding a new one. Every flag set below is rewritten on
     * each call, so calling again with a changed Attribute updates the definition in place.
     */
    @SuppressWarnings("unchecked")
    private void addAttribute2EntityDef(PDefEntityObject entDef,
                                        Attribute attr) {
        String attrName = attr.getName();
        int ix = entDef.getAttributeIndexOf(attrName);
        AttributeDefImpl attrDef = null;
        // getAttributeIndexOf returns -1 when no attribute has this name, which selects the add
        // branch.
        if (ix != -1) {
            attrDef = (AttributeDefImpl) entDef.getAttributeDef(ix);
        } else {
            // The column name is the upper-cased attribute name, e.g. "firstName" becomes
            // "FIRSTNAME"; the persistent flag comes straight from the Attribute.
            attrDef =
                    entDef.addAttribute(attrName,
                                        attrName.toUpperCase(),
                                        attr.getDataType().getDataTypeClass(),
                                        attr.isPersistent());
        }

        attrDef.setMandatory(attr.isMandatory());
        attrDef.setQueriable(attr.isSearchable());
        attrDef.setDefaultValue(attr.getDefaultValue());
        // Marks the attribute as a custom extension so it can be told apart from the internal
        // attributes added in registerEOSDef.
        attrDef.setProperty(Attribute.Property.EXTNCUSTOM.getName(), "Y");
        
        if(attr.getRefAttrName()!= null)
        {
            attrDef.setProperty(Attribute.Property.REF_ATTR_NAME.getName(), attr.getRefAttrName());
        }
        
        if (attr.getDescription() != null) {
            // The description key always uses the userEO prefix, whatever entity is passed, and
            // appends attrName plus "_description", e.g. "dept" gives an expression ending in
            // "userEO.dept_description']}".
            String desc_ResId =
                "${adfBundle['oracle.adf.businesseditor.model.util.BaseRuntimeResourceBundle']['" +
                "persdef.sessiondef.oracle.iam.ui.runtime.form.model.user.entity.userEO." +
                attrName + "_description" + "']}";
            attrDef.setProperty("description_ResId", desc_ResId);
            // The whole EL expression string, not only the inner key, is passed as the resource
            // name to setResource.
            setResource (Helper.getGlobalResourceBundleId(), desc_ResId, attr.getDescription());
        }
        
        if (attr.getHelpText() != null) {
            // Built like the description key but with the "_TOOLTIP" suffix, and stored under the
            // TOOLTIPID property.
            String desc_ResId =
                "${adfBundle['oracle.adf.businesseditor.model.util.BaseRuntimeResourceBundle']['" +
                "persdef.sessiondef.oracle.iam.ui.runtime.form.model.user.entity.userEO." +
                attrName + "_TOOLTIP" + "']}";
            attrDef.setProperty(Attribute.Property.TOOLTIPID.getName(),
                                desc_ResId);
            setResource (Helper.getGlobalResourceBundleId(), desc_ResId, attr.getHelpText());
        }

        if (attr.isReadOnly()) {
            // The updateable flag is only touched when the attribute is read-only; otherwise it
            // keeps whatever value the definition already has.
            attrDef.setUpdateableFlag((byte) 0);
        }
        if (attr.isEncrypted()) {
            attrDef.setProperty(Attribute.Property.ENCRYPTED.getName(), "Y");
        }
        if (attr.getDisplayHint() == Attribute.DisplayHint.PASSWORD) {
            attrDef.setProperty(Attribute.Property.SECRET.getName(), "Y");
        }
        if (attr.isBulkUpdatable()) {
            attrDef.setProperty(Attribute.Property.BULK_UPDATABLE.getName(),
                                "Y");
        }
        attrDef.setProperty(Attribute.Property.ATTRIBUTE_TYPE.getName(),
                            attr.getDataType().asJboType());
        // Precision comes from the Attribute length with scale 0, e.g. length 80 gives precision
        // 80, scale 0.
        attrDef.setPrecisionScale(attr.getLength(), 0);
        // Boolean and checkbox attributes run after the general setup, so they replace the default
        // value set earlier and force precision 10 over the length-based one.
        if (attr.getDataType() == Attribute.DataType.BOOLEAN || attr.getDataType().equals(Attribute.DataType.CHECKBOX)) {
            attrDef.setDefaultValue(attr.getCheckboxDefaultValue());
            attrDef.setPrecisionScale(10, 0);
            attrDef.setProperty("CONTROLTYPE", "check_box");
        }
        // An explicit display width wins; without one, TEXT attributes get "40" and all other
        // types get no width property.
        if (attr.getDisplayWidth() != null) {
            attrDef.setProperty(Attribute.Property.DISPLAYWIDTH.getName(),
                                attr.getDisplayWidth());
        } else if (attr.getDataType().equals(Attribute.DataType.TEXT)) {
            attrDef.setProperty(Attribute.Property.DISPLAYWIDTH.getName(),
                                "40");
        }
        // A lookup code turns off querying even when the Attribute is searchable, because this
        // runs after setQueriable above.
        if (attr.getLookupCode() != null) {
            attrDef.setProperty(Attribute.Property.LOOKUPTYPE.getName(),
                                attr.getLookupCode());
            attrDef.setQueriable(false);
            if (attr.getDisplayHint() == Attribute.DisplayHint.INPUT_TEXT_LOV) {
                attrDef.setProperty(AdditionalMetaData.SEARCHABLE_PICKLIST.getKey(),
                               "Y");

                // Hidden companion attribute holding the selected id of the searchable picklist
                String derivedAttrName = attrName + "_Id__c";
                // The companion name appends "_Id__c", e.g. "dept" gives "dept_Id__c" with column
                // "DEPT_ID__C"; an existing companion is reused rather than added twice.
                int deriIdx = entDef.getAttributeIndexOf(derivedAttrName);
                AttributeDefImpl deriAttrDef = null;
                if (deriIdx == -1) {
                    deriAttrDef =
                            entDef.addAttribute(derivedAttrName, derivedAttrName.toUpperCase(),
                                                attr.getDataType().getDataTypeClass(),
                                                false);
                } else {
                    deriAttrDef = (AttributeDefImpl) entDef.getAttributeDef(deriIdx);
                }
                deriAttrDef.setProperty(Attribute.Property.ATTR_INTERNAL_USE.getName(),
                                             "Y");
                deriAttrDef.setProperty(Attribute.Property.DISPLAYHINT.getName(),
                                             "Hide");
                deriAttrDef.setProperty(Attribute.Property.EXTNCUSTOM.getName(),
                                             "Y");
                if(attr.getRefAttrName() != null)
                {
                    deriAttrDef.setProperty(Attribute.Property.REF_ATTR_NAME.getName(), attr.getRefAttrName());
                }
            }
        }
        // The label key is the entity full name plus "." plus the attribute name and "_LABEL",
        // e.g. "...entity.EmpEO.dept_LABEL"; LABEL_ResId wraps that key in an adfBundle
        // expression.
        String resourceName =
            entDef.getFullName() + "." + attrName + "_LABEL";
        attrDef.setProperty("LABEL_ResId",
                            "${adfBundle['oracle.adf.businesseditor.model.util.BaseRuntimeResourceBundle']['" +
                            resourceName + "']}");
        // A null or empty display name deletes an existing label entry instead of writing one.
        setResource (Helper.getGlobalResourceBundleId(), resourceName, attr.getDisplayName());
        sLog.finer(attrName + " Attribute added to Entity def - " +
                     entDef.getFullName());
    }
    
    /**
     * Writes one entry to the override bundle named by resourceBundleId. An existing key is
     * updated when the value is non-empty and deleted when it is null or empty; a new key is added
     * only for a non-empty value. A missing bundle raises JboException.
     */
    private void setResource (String resourceBundleId, String resourceName, String resourceValue)
    {
        //get the resourceBundle object from key
        ResourceBundleWrapper bundle =
            Helper.getOverrideResourceBundle(resourceBundleId);
        if (bundle != null) {
            boolean noOp = false;
            ResourceBundleOperationResult result = null;
            //if the resource name exists update or delete the entry, otherwise add it
            Boolean resultDelete = false;
            Set<String> Allkeys = bundle.keySet();
            // The key set may be null; that case is treated like a missing key, so the entry is
            // added or nothing happens.
            if (Allkeys != null && Allkeys.contains(resourceName)) {
                if (resourceValue != null && resourceValue.length() > 0) {
                    result =
                            bundle.updateEntryNoDialog(resourceName,
                                                       resourceValue, null);
                } else {
                    resultDelete = bundle.deleteEntry(resourceName);
                }
            } else {
                if (resourceValue != null && resourceValue.length() > 0) {
                    result =
                            bundle.addEntryNoDialog(resourceName, resourceValue, null);
                } else {
                    noOp = true;
                }
            }
        }
        else
            throw new JboException ("Bundle Not Found");
    }

    /**
     * Finds or creates the session entity definition for a form. A new definition gets the given
     * internal text attributes and one association accessor per child form, then is resolved,
     * registered in the session and written out as XML.
     */
    @SuppressWarnings("unchecked")
    private EntityDefImpl registerEOSDef(Form form, Form parentForm,
                                         Class eoImplClz, String[] attrNames) {
        String name = form.getName();
        // A root form "Emp" gives "sessiondef.oracle.iam.ui.runtime.form.model.Emp.entity.EmpEO".
        // A child "Addr" under "Emp" gives "...model.Emp.entity.AddrEO", so child artifacts live
        // under the root form's package.
        String fName =
            (parentForm == null) ? "sessiondef.oracle.iam.ui.runtime.form.model." + name +
            ".entity." + name + "EO" :
            "sessiondef.oracle.iam.ui.runtime.form.model." +
            parentForm.getName() + ".entity." + name + "EO";
        EntityDefImpl entDef = null;
        try {
            // NoDefException means no definition exists yet; it is caught so the code falls
            // through and creates one.
            entDef = (EntityDefImpl) EntityDefImpl.findDefObject(fName);
        } catch (NoDefException nde) {
        }
        if (entDef != null)
            return entDef;
        // The short name is the form name plus "EO"; getAssocFullName and createEntityAssociation
        // rely on this suffix when building association names.
        entDef = new EntityDefImpl(1, name + "EO");
        entDef.setFullName(fName);
        entDef.setName(entDef.getName());
        entDef.setAliasName(entDef.getName());
        entDef.setSource("OIM_RUNTIME_CUSTOM_ENTITY");
        entDef.setSourceType("table");
        entDef.setRowClass(eoImplClz);
        entDef.setBindingStyle(2);
        // Each listed name becomes a TEXT attribute whose column has the same name and is marked
        // for internal use; callers pass ID, rowType, requestId, and parentID for children.
        for (String aName : attrNames) {
            AttributeDefImpl attrDefImpl =
                entDef.addAttribute(aName, aName,
                                    Attribute.DataType.TEXT.getDataTypeClass(),
                                    true, false, false);
            attrDefImpl.setProperty(Attribute.Property.ATTR_INTERNAL_USE.getName(), "Y");
        }
        // Accessors point at association full names built by getAssocFullName before the
        // association itself exists, so that name must match what createEntityAssociation later
        // creates.
        for (Form cf : form.getChildForms()) {
            String accessorName = cf.getName() + "Accessor";
            String assocFullName = getAssocFullName(form, cf);
            entDef.addAssocAccessor(accessorName, assocFullName,
                                    RowIterator.class);
        }
        // The definition is resolved before it is registered in the session and before its XML is
        // written and saved.
        entDef.resolveDefObject();
        entDef.registerSessionDefObject();
        entDef.writeXMLContents();
        entDef.saveXMLContents();
        sLog.finer("Entity Definition object created in session def - " +
                     entDef.getFullName());
        return entDef;
    }

    /**
     * Finds or creates the personalization definition that shares the session entity's full name,
     * applies every Attribute to it through addAttribute2EntityDef, then resolves it and saves its
     * XML.
     */
    @SuppressWarnings("unchecked")
    private PDefEntityObject registerEOPDefWithAttrs(EntityDefImpl eDef,
                                                     List<Attribute> attrs) {
        PDefEntityObject pdeo =
            (PDefEntityObject) PDefEntityObject.findDefObject(eDef.getFullName());
        if (pdeo == null) {
            pdeo = new PDefEntityObject();
            pdeo.setFullName(eDef.getFullName());
        } else {
            pdeo.setEditable(true);
            // The existing definition is first made editable and then replaced by its edit object,
            // and all attribute changes go to that edit object.
            pdeo = (PDefEntityObject) pdeo.getEditObject();
        }

        for (Attribute attr : attrs) {
            addAttribute2EntityDef(pdeo, attr);
        }
        pdeo.resolveDefObject();
        pdeo.writeXMLContents();
        pdeo.saveXMLContents();
        sLog.finer("Entity Definition object created in p def - " +
                     pdeo.getFullName());
        return pdeo;
    }


    /**
     * Finds or creates the session view definition for a form, built over a single entity usage of
     * the given entity. Full names follow the same pattern as registerEOSDef with ".view." and a
     * "VO" suffix, e.g. "...model.Emp.view.EmpVO".
     */
    @SuppressWarnings("unchecked")
    private ViewDefImpl registerVOSDef(Form form, Form parentForm,
                                       EntityDefImpl entityDef,
                                       Class voImplClz, Class voRowImplClz) {
        String name = form.getName();
        ViewDefImpl viewDef = null;
        String fName =
            (parentForm == null) ? "sessiondef.oracle.iam.ui.runtime.form.model." + name +
            ".view." + name + "VO" :
            "sessiondef.oracle.iam.ui.runtime.form.model." +
            parentForm.getName() + ".view." + name + "VO";
        try {
            viewDef = (ViewDefImpl) ViewDefImpl.findDefObject(fName);
        } catch (NoDefException nde) {
        }
        if (viewDef != null)
            return viewDef;
        viewDef = new ViewDefImpl(1, name + "VO");

        viewDef.setFullName(fName);
        viewDef.setUseGlueCode(false);
        viewDef.setIterMode(1);
        viewDef.setBindingStyle(2);
        viewDef.setSelectClauseFlags(1);
        viewDef.setFromClauseFlags(1);
        viewDef.setUseGlueCode(false);
        viewDef.setComponentClass(voImplClz);
        viewDef.setRowClass(voRowImplClz);
        // The entity usage is named after the entity's short name, e.g. "EmpEO"; callers later
        // pass that same name to registerVOPDefWithAttrs to add attributes from this usage.
        viewDef.addEntityUsage(entityDef.getName(), entityDef.getFullName(),
                               false, false);
        viewDef.addAllEntityAttributes(entityDef.getName());
        // View link accessors use full names from getLinkFullName, which must equal the names
        // createViewLink builds, e.g. "...model.Emp.link.EmpVOToAddrVOLink".
        for (Form cf : form.getChildForms()) {
            String linkName = cf.getName() + "Accessor";
            String linkFullName = getLinkFullName(form, cf);
            viewDef.addViewLinkAccessor(linkName, linkFullName, Row.class);
        }
        // Resolve, session registration and XML write and save happen in the same order as for the
        // entity definition.
        viewDef.resolveDefObject();
        viewDef.registerSessionDefObject();
        viewDef.writeXMLContents();
        viewDef.saveXMLContents();
        sLog.finer("View Definition object created in session def - " +
                     viewDef.getFullName());
        return viewDef;
    }

    /**
     * Finds or creates the view personalization definition matching the session view and adds one
     * view attribute per form Attribute, sourced from the named entity usage. Lookup and boolean
     * attributes are handed to helper classes; the rest are added or reused directly.
     */
    @SuppressWarnings("unchecked")
    private PDefViewObject registerVOPDefWithAttrs(ViewDefImpl vDef,
                                                   String entityUsageName, List<Attribute> attrs) {
        PDefViewObject pdvo =
            (PDefViewObject) PDefViewObject.findDefObject(vDef.getFullName());
        if (pdvo == null) {
            pdvo = new PDefViewObject();
            pdvo.setFullName(vDef.getFullName());
        } else {
            pdvo.setEditable(true);
            pdvo = (PDefViewObject) pdvo.getEditObject();
        }

        String attrName = null;
        for (Attribute attr : attrs) {
            attrName = attr.getName();
            String lookupCode = (attr.getLookupCode());
            // A non-empty lookup code takes precedence, so a BOOLEAN attribute that also has a
            // lookup code goes to LookupHelper and not to BooleanHelper.
            if (lookupCode != null && lookupCode.length() > 0) {
                LookupHelper.handleLookupCode(pdvo, attr, entityUsageName);
            } else if (attr.getDataType().equals(Attribute.DataType.BOOLEAN) || attr.getDataType().equals(Attribute.DataType.CHECKBOX)) {
                BooleanHelper.handleBooleanAttribute(pdvo, attr,
                                                     entityUsageName);
            } else {
                // A view attribute with this name is reused if present; otherwise it is mapped to
                // the entity attribute of the same name in the usage.
                int ix = pdvo.getAttributeIndexOf(attrName);
                ViewAttributeDefImpl vadi = null;
                if (ix != -1)
                    vadi = (ViewAttributeDefImpl) pdvo.getAttributeDef(ix);
                else {
                    vadi =
                            pdvo.addEntityAttribute(attrName, entityUsageName, attrName,
                                                    attr.isPersistent());
                }
                // Plain attributes get the same alias as their name, auto-submit and the custom
                // extension marker on every call.
                vadi.setAliasName(attrName);
                vadi.setProperty("AUTOSUBMIT", "true");
                vadi.setProperty("ExtnCustom", "Y");
            }
        }
        pdvo.resolveDefObject();
        pdvo.writeXMLContents();
        pdvo.saveXMLContents();
        sLog.finer("View Definition object created in Pdef - " +
                     pdvo.getFullName());
        return pdvo;
    }
    
    /**
     * Builds a session application module definition holding one usage of the given view and
     * writes its bc4j.xcfg configuration to MDS.
     */
    private ApplicationModuleDefImpl registerAMSessionDef(String name, ViewDefImpl viewDef)
    {
        ApplicationModuleDefImpl appDefImpl =
            new ApplicationModuleDefImpl (1, "AppModule");
        // getName() still returns "AppModule" here because setName(name) runs afterwards, so the
        // full name ends with ".am.AppModule" while the short name becomes the form name.
        appDefImpl.setFullName (appDefImpl.getBasePackage()+ "." + "oracle.iam.ui.runtime.form.model" + "."+
                                name + ".am." + appDefImpl.getName() );
        appDefImpl.setEditable(true);
        appDefImpl.setName(name);
        appDefImpl.createViewObject(viewDef.getName(), viewDef.getFullName());
        appDefImpl.resolveDefObject();
        appDefImpl.registerSessionDefObject();
        appDefImpl.writeXMLContents();
        appDefImpl.saveXMLContents();
        
        //Create the BC4J Configuration File
        String configPath =
            "/" + appDefImpl.getBasePackage() + "/oracle/iam/ui/runtime/form/model" + "/" + name +
            "/am" + "/common/bc4j.xcfg";
        createAMConfig(appDefImpl, configPath);
        sLog.fine("Created Application Module  - " + appDefImpl.getFullName());
        return appDefImpl;
    }
    
    /**
     * Like registerAMSessionDef, but names the module under the persdef package and registers it
     * with registerDefObject rather than as a session definition.
     */
    private ApplicationModuleDefImpl registerAMPersDef(String name, ViewDefImpl viewDef)
    {
        ApplicationModuleDefImpl appDefImpl =
            new ApplicationModuleDefImpl (2, "AppModule");
        // As above, the full name is set before the rename, so it ends with ".am.AppModule", e.g.
        // "persdef.oracle.iam.ui.runtime.form.model.Emp.am.AppModule".
        appDefImpl.setFullName("persdef.oracle.iam.ui.runtime.form.model" + "."+ name + 
                               ".am." + appDefImpl.getName());
        appDefImpl.setEditable(true);
        appDefImpl.setName(name);
        appDefImpl.createViewObject(viewDef.getName(), viewDef.getFullName());
        appDefImpl.resolveDefObject();
        appDefImpl.registerDefObject();
        appDefImpl.writeXMLContents();
        appDefImpl.saveXMLContents();
        
        //Create the BC4J Configuration File
        String configPath =
            "/persdef" + "/oracle/iam/ui/runtime/form/model" + "/" + name +
            "/am" + "/common/bc4j.xcfg";
        createAMConfig(appDefImpl, configPath);
        sLog.fine("Created Application Module  - " + appDefImpl.getFullName());
        return appDefImpl;
    }
    
    /**
     * Renders the bc4j.vm template with the module's full and short names into a DOM document,
     * then stores it in MDS at dstPath. An MDSException is logged and rethrown as
     * FormServiceRuntimeException, so no config document is left half created here.
     */
    private void createAMConfig(ApplicationModuleDefImpl amDef, String dstPath)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(FormService.Constants.FULL_NAME, amDef.getFullName());
        params.put(FormService.Constants.NAME, amDef.getName());
        Document destDoc =
            formService.getContentGenerator().getXmlDocument("oracle/iam/ui/formservice/model/modeler/template/bc4j.vm",
                                                             params);
        //AM config Creation.
        try {
            MDSSession mdsSession = formService.getMDSSession();
            mdsSession.createMetadataObject(dstPath, destDoc);
        } catch (MDSException e) {
            sLog.severe(e);
            throw new FormServiceRuntimeException(e);
        }
        sLog.fine("bc4j.xcfg config file created for " +
                     amDef.getFullName());                
    }
    
    /**
     * Form without child forms: only the parent view usage is added, with no child view and no
     * view link.
     */
    private void personalizeRootApplicationModule(ApplicationModule appModule,
                                                 ViewDefImpl viewDef) {
        personalizeRootApplicationModule(appModule, viewDef, null, null);
    }

    /**
     * Adds view usages and an optional view link usage to the personalization definition of the
     * given application module, creating that definition if it does not exist. Usages already
     * present by name are not added again; the view link usage is added only when vlFullName has a
     * non-empty last segment.
     */
    private void personalizeRootApplicationModule (ApplicationModule appModule,
    ViewDefImpl parentViewDef, ViewDefImpl childViewDef, String vlFullName)
    {
        PDefApplicationModule pAM = (PDefApplicationModule)PDefApplicationModule.findDefObject(appModule.getDefFullName());
        //If the Pers Def Do not exist create a new object.
        if(pAM == null)
        {
            pAM = new PDefApplicationModule();
            pAM.setFullName(appModule.getDefFullName());
        }
        else
        {
            pAM.setEditable(true);    
        }
        if(parentViewDef != null && !hasAMViewUsage(pAM, parentViewDef))
            pAM.createViewObject(parentViewDef.getName(),parentViewDef.getFullName());
        
        if(childViewDef != null && !hasAMViewUsage(pAM, childViewDef))
            pAM.createViewObject(childViewDef.getName(),childViewDef.getFullName());
        
        // A null full name gives a null vlName, which skips the view link; e.g.
        // "...link.EmpVOToAddrVOLink" gives usage name "EmpVOToAddrVOLink".
        String vlName = getLastPartName(vlFullName);
        // Reaching createViewLink needs both view defs to be non-null; the only caller that passes
        // a link name also passes both views.
        if(vlName != null)
            pAM.createViewLink(vlName, vlFullName, parentViewDef.getName(), childViewDef.getName());
        pAM.writeXMLContents();
        pAM.saveXMLContents();
        sLog.fine("Personalized " + pAM.getFullName() + " with view usages and view link usages");
    }    
        
    /**
     * Tests for a usage by comparing each usage name with the view definition's short name, e.g.
     * "EmpVO"; a null or empty usage array returns false.
     */
    private boolean hasAMViewUsage (PDefApplicationModule pAM,
    ViewDefImpl viewDef)
    {
        AMViewUsage[] avus = pAM.getAMViewUsages();
        if(avus != null && avus.length > 0)
        {
            for (AMViewUsage avu: avus) {
                if(avu.getName().equals(viewDef.getName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Finds or creates the association from a parent entity to a child entity, named like
     * "EmpEOToAddrEOAssoc" under the parent form's ".assoc." package. The source end has
     * cardinality 1 on the parent's ID attribute and the destination end uses the child's
     * parentID. Both attributes are the internal ones that registerEOSDef adds.
     */
    @SuppressWarnings("unchecked")
    private EntityAssociation createEntityAssociation(Form parentForm,
                                                      EntityDefImpl parentEntityDef,
                                                      EntityDefImpl childEntityDef) {
        String formName = parentEntityDef.getName();
        String childFormName = childEntityDef.getName();
        String assocName = formName + "To" + childFormName + "Assoc";
        String fName =
            "sessiondef.oracle.iam.ui.runtime.form.model." + parentForm.getName() + ".assoc." +
            assocName;
        EntityAssociation assocDef = null;
        try {
            assocDef = (EntityAssociation) EntityAssociation.findDefObject(fName);
        } catch (NoDefException nde) {
        }
        if (assocDef != null)
            return assocDef;

        assocDef = new EntityAssociation(1, assocName);
        assocDef.setFullName(fName);
        AssociationEnd srcEnd = assocDef.getSourceEnd();
        AssociationEnd dstEnd = assocDef.getDestinationEnd();
        srcEnd.setOwner(parentEntityDef);
        srcEnd.setCardinality(1);
        srcEnd.setAttributeDefImpls(new AttributeDefImpl[] { (AttributeDefImpl) parentEntityDef.findAttributeDef("ID") });
        dstEnd.setOwner(childEntityDef);
        dstEnd.setAttributeDefImpls(new AttributeDefImpl[] { (AttributeDefImpl) childEntityDef.findAttributeDef("parentID") });
        // The association is resolved and its XML saved, but unlike the entity and view
        // definitions it is not passed to registerSessionDefObject here.
        assocDef.resolveDefObject();
        assocDef.writeXMLContents();
        assocDef.saveXMLContents();
        return assocDef;
    }

    /**
     * Finds or creates the view link between parent and child views, named like
     * "EmpVOToAddrVOLink" under the parent form's ".link." package. It is based on the given
     * association, so the ends only name their owning views and set source cardinality 1, without
     * listing attributes.
     */
    @SuppressWarnings("unchecked")
    private ViewLinkDefImpl createViewLink(Form parentForm,
                                           ViewDefImpl parentViewDef,
                                           ViewDefImpl childViewDef,
                                           EntityAssociation assoc) {
        String formName = parentViewDef.getName();
        String childFormName = childViewDef.getName();
        String lkName = formName + "To" + childFormName + "Link";
        String fName =
            "sessiondef.oracle.iam.ui.runtime.form.model." + parentForm.getName() + ".link." + lkName;
        ViewLinkDefImpl vlDef = null;
        try {
            vlDef = (ViewLinkDefImpl) ViewLinkDefImpl.findDefObject(fName);
        } catch (NoDefException nde) {
        }
        if (vlDef != null)
            return vlDef;
        vlDef = new ViewLinkDefImpl(1, lkName);
        vlDef.setFullName(fName);
        vlDef.setBaseAssociationName(assoc.getFullName());
        AssociationEnd srcEnd = vlDef.getSourceEnd();
        AssociationEnd dstEnd = vlDef.getDestinationEnd();
        srcEnd.setOwner(parentViewDef);
        srcEnd.setCardinality(1);
        dstEnd.setOwner(childViewDef);
        vlDef.resolveDefObject();
        vlDef.writeXMLContents();
        vlDef.saveXMLContents();
        return vlDef;
    }

    /**
     * Generates every model artifact for a form and its direct children. The entity session
     * definition must come before the view that uses it, and the personalization definitions then
     * add the form's attributes. For each child, its entity (with parentID) must exist before the
     * association looks up parentID, and the association must exist before the view link that is
     * based on it.
     */
    void createADFModelArtifacts(Form form) {
        FormServiceConfig config = formService.getConfig();
        EntityDefImpl sedef =
            registerEOSDef(form, null, config.getEntityImplClass(),
                           new String[] { "ID", "rowType", "requestId" });
        ViewDefImpl svdef =
            registerVOSDef(form, null, sedef, config.getViewImplClass(),
                           config.getViewRowImplClass());
        registerEOPDefWithAttrs(sedef, form.getAttrs());
        registerVOPDefWithAttrs(svdef, sedef.getName(), form.getAttrs());
        for (Form cf : form.getChildForms()) {
            EntityDefImpl csedef =
                registerEOSDef(cf, form, config.getEntityImplClass(),
                               new String[] { "ID", "rowType", "requestId", "parentID" });
            EntityAssociation assoc =
                createEntityAssociation(form, sedef, csedef);
            ViewDefImpl csvdef =
                registerVOSDef(cf, form, csedef,
                               config.getChildViewImplClass(),
                               config.getViewRowImplClass());
            ViewLinkDefImpl vldi =
                createViewLink(form, svdef, csvdef, assoc);
            registerEOPDefWithAttrs(csedef, cf.getAttrs());
            registerVOPDefWithAttrs(csvdef, csedef.getName(), cf.getAttrs());
            // The catalog application module is personalized once per child, each time with the
            // root view, that child's view and their link; hasAMViewUsage keeps the root view
            // usage from being added repeatedly.
            personalizeRootApplicationModule(formService.getCatalogAM(), svdef, csvdef ,vldi.getFullName());
        }
        // With no children the loop above never touches the application module, so the root view
        // usage is added here instead.
        if(form.getChildForms().isEmpty())
            personalizeRootApplicationModule(formService.getCatalogAM(), svdef);
    }
    
    /**
     * Rebuilds the association full name from form names alone, e.g. forms "Emp" and "Addr" give
     * "sessiondef.oracle.iam.ui.runtime.form.model.Emp.assoc.EmpEOToAddrEOAssoc", matching
     * createEntityAssociation.
     */
    private String getAssocFullName(Form f, Form cf) {
        String formName = f.getName() + "EO";
        String childFormName = cf.getName() + "EO";
        String assocName = formName + "To" + childFormName + "Assoc";
        String fName =
            "sessiondef.oracle.iam.ui.runtime.form.model." + f.getName() + ".assoc." + assocName;
        return fName;
    }

    /**
     * Same pattern with "VO" and ".link.", e.g. "...model.Emp.link.EmpVOToAddrVOLink", matching
     * createViewLink.
     */
    private String getLinkFullName(Form f, Form cf) {
        String formName = f.getName() + "VO";
        String childFormName = cf.getName() + "VO";
        String linkName = formName + "To" + childFormName + "Link";
        String fName =
            "sessiondef.oracle.iam.ui.runtime.form.model." + f.getName() + ".link." + linkName;
        return fName;
    }

    /**
     * Returns the text after the last dot, or null when the input is null, has no dot or ends in a
     * dot; e.g. "a.b.C" gives "C" and "a.b." gives null.
     */
    private String getLastPartName(String fullName) {
        String retVal = null;
        if (fullName != null) {
            int inx = fullName.lastIndexOf(".");
            if (inx != -1)
                retVal = fullName.substring(inx + 1);
            if ("".equals(retVal))
                retVal = null;
        }
        return retVal;
    }
    
    /**
     * Builds artifacts for one child under a named parent, using Form objects that hold only a
     * name. Existing parent definitions are found by full name and reused. The child's attributes
     * come from cf.getAttrs() of that newly built Form, and the catalog application module
     * receives the parent view, child view and link.
     */
    void createADFModelArtifactsForChildObj(String parentFormName,
                                            String childName) {
        FormServiceConfig config = formService.getConfig();
        
        Form pf = new Form();
        pf.setName(parentFormName);
        EntityDefImpl sedef =
            registerEOSDef(pf, null, config.getEntityImplClass(),
                           new String[] { "ID", "rowType", "requestId" });
        ViewDefImpl svdef =
            registerVOSDef(pf, null, sedef, config.getViewImplClass(),
                           config.getViewRowImplClass());
        Form cf = new Form();
        cf.setName(childName);
        EntityDefImpl csedef =
            registerEOSDef(cf, pf, config.getEntityImplClass(),
                           new String[] { "ID", "rowType", "requestId", "parentID" });
        EntityAssociation assoc =
            createEntityAssociation(pf, sedef, csedef);
        ViewDefImpl csvdef =
            registerVOSDef(cf, pf, csedef,
                           config.getChildViewImplClass(),
                           config.getViewRowImplClass());
        ViewLinkDefImpl vldi =
            createViewLink(pf, svdef, csvdef, assoc);
        registerEOPDefWithAttrs(csedef, cf.getAttrs());
        registerVOPDefWithAttrs(csvdef, csedef.getName(), cf.getAttrs());
        personalizeRootApplicationModule(formService.getCatalogAM(), svdef, csvdef ,vldi.getFullName());
    }
    
    /**
     * This method returns OIM attribute name in the parent form
     * @param voName: This has to be vo definition full name
     * @return
     */
    public List<String> getFormAttributeNames(String voName) {

        List<String> attributeNames = new ArrayList<String>();
        // Expects a view definition full name. The personalization definition is looked up under
        // the same full name, and only its attributes are listed.
        ViewDefImpl vDef = (ViewDefImpl)ViewDefImpl.findDefObject (voName);
        PDefViewObject pdvo =
            (PDefViewObject) PDefViewObject.findDefObject(vDef.getFullName());

        if (pdvo != null) {
            List<ViewAttributeDefImpl> viewAttrDefList =
                new ArrayList<ViewAttributeDefImpl>(pdvo.getAttributeDefs());
            for (ViewAttributeDefImpl viewAttrDef : viewAttrDefList) {
                attributeNames.add(viewAttrDef.getName());
            }
        }
        return attributeNames;
    }
    
    /**
     * Note this API is only for adding attributes to parent object
     */
    public void addFormAttributes(String voName, List<Attribute> attrs) {
        // Adds attributes to an existing root form's entity and view personalization definitions,
        // then flushes the service's changes. Both session definitions must already exist; a
        // missing one surfaces as OIMRuntimeException.
        EntityDefImpl entDef = null;
        ViewDefImpl viewDef = null;
        // The entity full name is derived from the view full name, e.g. "...model.Emp.view.EmpVO"
        // gives "...model.Emp.entity.EmpEO".
        String eoName = getEOFullNameFromVOName(voName);
        try {
            viewDef = (ViewDefImpl) ViewDefImpl.findDefObject(voName);
            entDef = (EntityDefImpl) EntityDefImpl.findDefObject(eoName);
            registerEOPDefWithAttrs(entDef, attrs);
            registerVOPDefWithAttrs(viewDef, entDef.getName(), attrs);
            // Changes are flushed only after both the entity and view personalization definitions
            // have been saved.
            formService.flushChanges();
        } catch(NoDefException nde) {
            throw new OIMRuntimeException ("Def Object not found", nde);
        }
    }
    
    /**
     * Rewrites the view package segment to the entity one and the VO suffix to EO, matching the
     * naming used by registerEOSDef and registerVOSDef.
     */
    private static String getEOFullNameFromVOName(String voFullName) {
        String eoFullName = voFullName.replaceAll(".view.",".entity.");
        eoFullName = eoFullName.replaceAll("VO","EO");
        return eoFullName;
    }

    /**
     * This method returns paths of Modeler Artifact files 
     * @param formName: Parent form name
     * @return
     */
    public List<String> getAllModelArtifactsPaths (String formName) 
    {
        // Returns the session and personalization directories for a form, e.g. "Emp" gives
        // "/sessiondef/oracle/iam/ui/runtime/form/model/Emp/" and
        // "/persdef/sessiondef/oracle/iam/ui/runtime/form/model/Emp/".
        List<String> ret = new ArrayList<String>();
        String sessionDefDir = "/sessiondef/oracle/iam/ui/runtime/form/model/" + 
                  formName + "/";
        String persDefDir = "/persdef" + sessionDefDir;
        ret.add(sessionDefDir);
        ret.add(persDefDir);
        return ret;
    }
}
