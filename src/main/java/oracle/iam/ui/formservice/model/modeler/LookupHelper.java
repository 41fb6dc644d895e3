package oracle.iam.ui.formservice.model.modeler;

import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;

public class LookupHelper {
    public static final String DERIVED_ATTR_SUFFIX = "_Id__c";

    /**
     * Chooses how a lookup-backed attribute is wired by its display hint: a choice list, an input
     * text LOV, or a checkbox. The display hint is tested first, so a checkbox-typed attribute
     * with a choice or LOV hint gets that setup, and an attribute matching none of the three is
     * left unchanged.
     */
    public static void handleLookupCode(PDefViewObject pdvo, Attribute attr, String entityUsageName) {
        if (attr.getDisplayHint() == Attribute.DisplayHint.CHOICE) {
            // for picklist
            setupPickList(pdvo, attr, entityUsageName);
        } else if (attr.getDisplayHint() == Attribute.DisplayHint.INPUT_TEXT_LOV) {
            // LOV
            setupLOV(pdvo, attr, entityUsageName);
        } else if (attr.getDataType().equals(Attribute.DataType.CHECKBOX)) {
            setupCheckbox(pdvo, attr, entityUsageName);
        }
    }

    /**
     * Reuses the attribute if the view object already defines it and otherwise adds it from the
     * entity usage, then marks it as a single-select picklist and attaches the accessor and list
     * binding.
     */
    private static void setupPickList(PDefViewObject pdvo, Attribute attr,
                                String entityUsageName) {

        String attrName = attr.getName();
        int idx = pdvo.getAttributeIndexOf(attrName);
        ViewAttributeDefImpl vadi = null;

        if ( idx == -1 )
        {
        vadi = (ViewAttributeDefImpl)  pdvo.addEntityAttribute(attrName, entityUsageName, attrName, true);
        }
       else
        {
        vadi = (ViewAttributeDefImpl)pdvo.getAttributeDef(idx);
        }

        vadi.setProperty("AttributeType", "Picklist");
        vadi.setProperty("IsMultiselectPicklist", "N");
        vadi.setProperty("CONTROLTYPE", "choice");
        vadi.setProperty("AUTOSUBMIT", "true");
        vadi.setProperty("ExtnCustom", "Y");
        vadi.setProperty("Searchable", "false");
        
        vadi.setAliasName(attrName);
       
        vadi.setQueriable(true);

       
        if (attr.getDisplayWidth() != null)
            vadi.setProperty(Attribute.Property.DISPLAYWIDTH.getName(), attr.getDisplayWidth());


        // Create View Accessor
        createViewAccessorForPickList(pdvo, vadi, attr);

        // Create List Binding
        ListBindingDef listBindingDef = createListBindingForPickList(pdvo, vadi, attr);
        // The list binding is registered on the view object after the accessor it names; its list
        // VO name "LOVVA_For_" + attribute name must match the accessor created just above, or the
        // choice list has no source at runtime.
        pdvo.addListBindingDef(listBindingDef);

    }

    /**
     * An LOV uses two attributes: a hidden derived attribute that receives the selected key and
     * the visible attribute bound to the list.
     */
    private static void setupLOV(PDefViewObject pdvo, Attribute attr,
                                 String entityUsageName) {
        String attrName = attr.getName();

        // The derived attribute holds the selected row's key, for example "Dept" becomes
        // "Dept_Id__c"; createListBindingForLOV rebuilds the same name, so both must use
        // DERIVED_ATTR_SUFFIX.
        String derviedAttrName = attr.getName() + DERIVED_ATTR_SUFFIX;

        ViewAttributeDefImpl vadi = null;
        
        // The hidden derived attribute is set up before the visible one so it already exists when
        // the list binding names it as a derived attribute.
        int idx = pdvo.getAttributeIndexOf(derviedAttrName);
        if (idx == -1)
        {
            vadi = (ViewAttributeDefImpl) pdvo.addEntityAttribute(derviedAttrName, entityUsageName, derviedAttrName, true);
        }
        else
        {
            vadi = (ViewAttributeDefImpl) pdvo.getAttributeDef(idx);
        }
        
        

        // The derived key column is hidden from SDO so only the visible attribute carries the
        // user's choice.
        vadi.setSDOHidden(true);
        vadi.setProperty("ExtnCustom", "Y");

        idx = pdvo.getAttributeIndexOf(attrName);
        ViewAttributeDefImpl lovAttrDef = null;
        if (idx == -1)
        {
            // Unlike the picklist and checkbox paths, the visible LOV attribute is added with
            // false as the fourth argument, while the derived attribute above uses true.
            lovAttrDef = (ViewAttributeDefImpl) pdvo.addEntityAttribute(attrName, entityUsageName, attrName, false);
        }
        else
        {
            lovAttrDef = (ViewAttributeDefImpl) pdvo.getAttributeDef(idx);
        }
        
        lovAttrDef.setProperty("AttributeType", "Picklist");
        lovAttrDef.setProperty("IsMultiselectPicklist", "N");
        // The control type comes from the display hint's enum name in lower case, so renaming that
        // constant changes the stored property value.
        lovAttrDef.setProperty("CONTROLTYPE", attr.getDisplayHint().toString().toLowerCase());
        lovAttrDef.setQueriable(true);
        lovAttrDef.setProperty("Searchable", "true");

        lovAttrDef.setProperty("AUTOSUBMIT", "true");
        lovAttrDef.setProperty("ExtnCustom", "Y");

        lovAttrDef.setQueriable(true);
        
        if (attr.getDisplayWidth() != null)
            lovAttrDef.setProperty(Attribute.Property.DISPLAYWIDTH.getName(), attr.getDisplayWidth());

        // Create View Accessor
        createViewAccessorForLOV(pdvo, lovAttrDef, attr);

        // Create List Binding
        ListBindingDef listBindingDef = createListBindingForLOV(pdvo, lovAttrDef, attr);
        pdvo.addListBindingDef(listBindingDef);

    }
    
    /**
     * Checkbox values come from a fixed view with no bind parameters, so the accessor does not use
     * row-level binds and the attribute is not queriable.
     */
    private static void setupCheckbox(PDefViewObject pdvo, Attribute attr, String entityUsageName) {

        String attrName = attr.getName();
        int idx = pdvo.getAttributeIndexOf(attrName);

        ViewAttributeDefImpl vadi = null;

        if ( idx == -1)
    vadi = (ViewAttributeDefImpl) pdvo.addEntityAttribute(attrName, entityUsageName, attrName, true);
        else
        { 
        vadi = (ViewAttributeDefImpl) pdvo.getAttributeDef(idx);
        }

        vadi.setProperty("ExtnCustom", "Y");
        
        vadi.setAliasName(attrName);
        
        vadi.setQueriable(false);

        // Create View Accessor
        createViewAccessorForCheckbox(pdvo, vadi, attr);

        // Create List Binding
        ListBindingDef listBindingDef = createListBindingForCheckbox(pdvo, vadi, attr);
        pdvo.addListBindingDef(listBindingDef);
    }

    private static ViewAccessorDef createViewAccessorForLOV(PDefViewObject pdvo, ViewAttributeDefImpl vadi,
                                                            Attribute attr) {
        ViewAccessorDef vad = new ViewAccessorDef();

        vad.setViewDefFullName("oracle.iam.ui.common.model.lookupcode.lookup.view.Lookups");


        // The lookup code is wrapped in single quotes so the bound value is passed as a literal
        // string; a null code gives the text 'null'.
        vad.addBoundParameter("Bind_LookupType", "'" + attr.getLookupCode() + "'");

        // Bind_EntityKey is given the expression ID, so the accessor is evaluated against each
        // row's ID, which is why row-level binds are on.
        vad.addBoundParameter("Bind_EntityKey", "ID");

        vad.setRowLevelBinds(true);

        // Accessor names follow "LOVVA_For_" + attribute name; the list binding looks them up by
        // this exact string. Re-running setup for the same attribute adds another accessor under
        // the same name.
        String newVAName = "LOVVA_For_" + vadi.getName();
        vad.setName(newVAName);
        vad.setRowLevelBinds(true);
        pdvo.setEditable(true);
        pdvo.addViewAccessorDef(vad);
        return vad;
    }

    private static ViewAccessorDef createViewAccessorForPickList(PDefViewObject pdvo, ViewAttributeDefImpl vadi,
                                                                 Attribute attr) {
        ViewAccessorDef vad = new ViewAccessorDef();

        vad.setViewDefFullName("oracle.adf.businesseditor.model.views.Lookups");


        vad.addBoundParameter("Bind_LookupType", "'" + attr.getLookupCode() + "'");

        vad.setRowLevelBinds(true);
        String newVAName = "LOVVA_For_" + vadi.getName();
        vad.setName(newVAName);
        vad.setEditable(true);
        
        pdvo.addViewAccessorDef(vad);

        return vad;
    }

    private static ViewAccessorDef createViewAccessorForCheckbox(PDefViewObject pdvo, ViewAttributeDefImpl vadi,
                    Attribute attr) {
        ViewAccessorDef vad = new ViewAccessorDef();
        vad.setViewDefFullName("oracle.adf.businesseditor.model.views.CheckBoxValues");
        vad.setRowLevelBinds(false);
        String newVAName = "LOVVA_For_" + vadi.getName();
        vad.setName(newVAName);
        pdvo.setEditable(true);
        pdvo.addViewAccessorDef(vad);
        return vad;
    }

    /**
     * Stores LookupCode in the attribute and shows Meaning; the null entry at the start lets the
     * choice be left empty.
     */
    private static ListBindingDef createListBindingForPickList(PDefViewObject pdvo, ViewAttributeDefImpl vadi,
                                                               Attribute attr) {
        ListBindingDef listBindingDef = new ListBindingDef(pdvo.getDefManager(), pdvo.getDefScope());
        String newLOVName = "LOV_For_" + vadi.getName();

        listBindingDef.setName(newLOVName);

        // the attr name for which this list applies
        listBindingDef.setAttrNames(new String[] { attr.getName() });

        // flag for type or list:static or dynamic
        listBindingDef.setStaticList(false);

        // the view accessor containing the list of values for this list binding to be used at runtime
        listBindingDef.setListVOName("LOVVA_For_" + vadi.getName());

        // Flag that indicates that list VO is row level referred
        listBindingDef.setRowLevelBinds(true);

        // Set name of List Binding def in view attribute def for which list is created
        vadi.setLOVName(newLOVName);

        // Flag to to if Null value is consoderd in List o values.
        int addNullAtStart = ListBindingDef.convertListNullValueFlag("start");
        listBindingDef.setNullValueFlag(addNullAtStart);

        // Set List attribute names that gets shown in Choice Drop down.
        listBindingDef.setListAttrNames(new String[] { "LookupCode" });

        // Set list display attribute names
        listBindingDef.setListDisplayAttrNames(new String[] { "Meaning" });

        return listBindingDef;
    }

    /**
     * Copies Meaning into the attribute and LookupCode into the derived attribute, pairing the
     * list attributes with the target attribute and the derived attribute in that order.
     */
    private static ListBindingDef createListBindingForLOV(PDefViewObject pdvo, ViewAttributeDefImpl vadi,
                                                          Attribute attr) {
        String derivedAttrName = attr.getName() + DERIVED_ATTR_SUFFIX;

        ListBindingDef listBindingDef = new ListBindingDef(pdvo.getDefManager(), pdvo.getDefScope());
        String newLOVName = "LOV_For_" + vadi.getName();

        listBindingDef.setName(newLOVName);

        // flag for type or list:static or dynamic
        listBindingDef.setStaticList(false);

        // the view accessor containing the list of values for this list binding to be used at runtime
        listBindingDef.setListVOName("LOVVA_For_" + vadi.getName());

        // Flag that indicates that list VO is row level referred
        listBindingDef.setRowLevelBinds(true);

        // Set name of List Binding def in view attribute def for which list is created
        vadi.setLOVName(newLOVName);

        // Flag to to if Null value is consoderd in List o values.
        int addNullAtStart = ListBindingDef.convertListNullValueFlag("start");
        listBindingDef.setNullValueFlag(addNullAtStart);

        // the attr name for which this list applies
        listBindingDef.setAttrNames(new String[] { attr.getName() });

        // Set derived attr name
        listBindingDef.setDerivedAttrNames(new String[] { derivedAttrName });

        // Set List attribute names that gets shown in drop down.
        listBindingDef.setListAttrNames(new String[] { "Meaning", "LookupCode" });

        // Set list display attribute names
        listBindingDef.setListDisplayAttrNames(new String[] { "Meaning" });

        return listBindingDef;
    }

    /**
     * Stores the row's value column and shows its name column; no null entry is set, so the list
     * has only the checkbox values.
     */
    private static ListBindingDef createListBindingForCheckbox(PDefViewObject pdvo,
                                                               ViewAttributeDefImpl vadi,
                                                               Attribute attr) {
        ListBindingDef listBindingDef = new ListBindingDef(pdvo.getDefManager(), pdvo.getDefScope());

        String newLOVName = "LOV_For_" + vadi.getName();

        listBindingDef.setName(newLOVName);

        // the view accessos containing the list of values for this list binding to be used at runtime
        listBindingDef.setListVOName("LOVVA_For_" + vadi.getName());

        // Set name of List Binding def
        vadi.setLOVName(newLOVName);

        // the attr name for which this list applies
        listBindingDef.setAttrNames(new String[] { attr.getName() });

        // Set List attribute names
        listBindingDef.setListAttrNames(new String[] { "value" });

        // set list display attribute names
        listBindingDef.setListDisplayAttrNames(new String[] { "name" });

        return listBindingDef;
    }


}
