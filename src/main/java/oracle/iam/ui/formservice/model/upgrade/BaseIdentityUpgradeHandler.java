/*
 * Adds to an entity's form each custom attribute that the config service defines but the form
 * lacks, and re-saves attribute definitions on the server. upgrade() takes the missing definitions
 * from getCustomAttributesPendingUpgrade, converts each with createAttribute and adds it through
 * the FormService, recording "success" or "failed" in outcome; getUpgradeOutcome reads that value,
 * which is null until upgrade() has run. updateServerAttributeDefs runs separately: it re-saves
 * every custom definition and then compares out-of-the-box LDAP names with the recon profile.
 * Subclasses choose the entity and form through the abstract getters.
 */
package oracle.iam.ui.formservice.model.upgrade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.reconciliation.api.ReconConfigService;
import oracle.iam.reconciliation.config.vo.Form;
import oracle.iam.reconciliation.config.vo.OIMAttribute;
import oracle.iam.reconciliation.config.vo.Profile;
import oracle.iam.reconciliation.config.vo.TargetAttribute;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.Attribute;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;

public abstract class BaseIdentityUpgradeHandler implements UpgradeHandler {

  /**
   * Logs under FormService's logger name rather than this class's, so upgrade messages appear
   * alongside the form service output.
   */
  private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);

  /**
   * Upper bound on the display width derived from an attribute's max size; the stored length is
   * not capped.
   */
  private static final int ATTRIBUTE_MAX_DISPLAY_WIDTH = 30;

  private FormService formService;

  /**
   * Null until upgrade() runs; after that, "success" or "failed" for the latest run.
   */
  private String outcome = null;

  /**
   * The config service entity whose custom and out-of-the-box attributes are read and updated.
   */
  protected abstract Constants.Entity getEntity();

  /**
   * The form that is searched for existing attributes and that receives new ones.
   */
  protected abstract EntityType getFormEntityType();

  protected abstract String getEOFullName();

  public BaseIdentityUpgradeHandler(FormService formService) {
    super();
    this.formService = formService;
  }

  /**
   * Sets outcome to "success" first, so each call reports only its own run; a failing attribute
   * switches it to "failed" without stopping the rest. The returned list holds only the attributes
   * that were added, in the sorted name order of the pending list.
   */
  public List<Attribute> upgrade() {
    this.outcome = "success";
    List<Attribute> upgradedFormAttributes = new ArrayList<Attribute>();
    List<AttributeDefinition> customAttrDefs = getCustomAttributesPendingUpgrade();

    // attributes are added to the form one at a time
    for (AttributeDefinition attrDef : customAttrDefs) {
      try {
        Attribute attribute = createAttribute(attrDef);

        List<Attribute> formAttributes = new ArrayList<Attribute> ();
        formAttributes.add(attribute);
        // Passing a one-element list per call means an exception affects only this attribute.
        formService.addFormAttribute(this.getFormEntityType(), null, formAttributes);
        
        upgradedFormAttributes.add(attribute);
      } catch (Exception e) {
        this.outcome = "failed";
        sLog.log(ADFLogger.ERROR, this.getEntity() + " Form Upgrade Failure for attribute: " + attrDef,
                 e);
      }
    }

    return upgradedFormAttributes;
  }

  /**
   * Maps the definition's display type to a form data type: CHECKBOX to CHECKBOX, DATE_ONLY to
   * DATE, NUMBER to LONG, and LOV or anything else to TEXT. The form name is the BC form of the
   * name plus "__c", the same rule getCustomAttributesPendingUpgrade uses to detect existing
   * fields.
   */
  private Attribute createAttribute(AttributeDefinition attrDef) {
    String attrName = OIMEOVOUtils.oimToBCName(attrDef.getName() + "__c");
    Attribute.DataType dataType = Attribute.DataType.TEXT;

    if (attrDef.getDisplayType().equals(Constants.DisplayType.CHECKBOX.toString())) {
      dataType = Attribute.DataType.CHECKBOX;
    } else if (attrDef.getDisplayType().equals(Constants.DisplayType.DATE_ONLY.toString())) {
      dataType = Attribute.DataType.DATE;
    } else if (attrDef.getDisplayType().equals(Constants.DisplayType.NUMBER.toString())) {
      dataType = Attribute.DataType.LONG;
    } else if (attrDef.getDisplayType().equals(Constants.DisplayType.LOV.toString())) {
      dataType = Attribute.DataType.TEXT;
    }
    
    Attribute attr = new Attribute(attrName, dataType);

    attr.setRefAttrName(attrDef.getName());
    attr.setDisplayName(attrDef.getDisplayName());
    if (attrDef.getDefaultValue()!=null) {
      // A checkbox default carries over only when it reads "true" in any letter case, and is then
      // written as "true"; "false", "yes" or an empty string leave the form attribute with no
      // default.
      if (attrDef.getDisplayType().equals(Constants.DisplayType.CHECKBOX.toString())) {
        if (!attrDef.getDefaultValue().toString().isEmpty()) {
          if (Boolean.TRUE.toString().equalsIgnoreCase(attrDef.getDefaultValue().toString())) {
            attr.setDefaultValue(Boolean.TRUE.toString());
          } 
        }
      } else {
        // Other types pass the default through with a cast to Serializable, which throws
        // ClassCastException for a non-serializable value; upgrade() catches that and marks the
        // run failed.
        attr.setDefaultValue((Serializable)attrDef.getDefaultValue());
      }
    }
    Integer attrDefMaxSize = attrDef.getMaxSize();
    
    // Example: max size 100 sets length 100 and display width "30"; max size 20 sets both to 20;
    // null or zero leaves both unset.
    if (attrDefMaxSize!=null && attrDefMaxSize>0) {
      attr.setLength(attrDefMaxSize);
      attr.setDisplayWidth(String.valueOf(attrDefMaxSize > ATTRIBUTE_MAX_DISPLAY_WIDTH ? ATTRIBUTE_MAX_DISPLAY_WIDTH : attrDefMaxSize));
    } 
    
    attr.setSearchable(attrDef.isSearchable());
    attr.setBulkUpdatable(attrDef.isBulkUpdatable());
    // LOV attributes keep their lookup code and show as a choice list, ENTITY and SECRET each get
    // their own hint, and all other types keep the Attribute's default hint.
    if (attrDef.getDisplayType().equals(Constants.DisplayType.LOV.toString())) {
      attr.setLookupCode(attrDef.getLookupCode());
      attr.setDisplayHint(Attribute.DisplayHint.CHOICE);
    } else if (attrDef.getDisplayType().equals(Constants.DisplayType.ENTITY.toString())) {
      attr.setDisplayHint(Attribute.DisplayHint.INPUT_TEXT_LOV);
    } else if (attrDef.getDisplayType().equals(Constants.DisplayType.SECRET.toString())) {
      attr.setDisplayHint(Attribute.DisplayHint.PASSWORD);
    }
    
    // The form attribute is never mandatory here, whatever the definition's required flag.
    attr.setMandatory(Boolean.FALSE);
    return attr;
  }

  public String getUpgradeOutcome() {
    // Calling this before upgrade() throws IllegalStateException.
    if (this.outcome == null) 
      throw new IllegalStateException();

    return this.outcome;
  }

  /**
   * Any exception, whether while fetching form names or definitions, is logged and swallowed, so
   * the caller gets the entries collected so far, possibly none, and cannot tell an error from
   * having nothing to do.
   */
  protected List<AttributeDefinition> getCustomAttributesPendingUpgrade() {

    List<AttributeDefinition> customAttributeDefs = new ArrayList<AttributeDefinition>();

    try {
      List<String> formAttrNames = this.formService.getFormAttributeNames(this.getFormEntityType(), null);
      Map<String, AttributeDefinition> customAttributeMap =
        OIMClientFactory.getConfigManager().getAttributes(this.getEntity(),
                                                          Constants.Properties.CUSTOM, Boolean.TRUE);

      List<String> attrNames = new ArrayList<String>(customAttributeMap.keySet());

      // Sorting the custom names fixes the processing order; sorting the form names only orders
      // the log output, since contains does not depend on order.
      Collections.sort(attrNames);
      Collections.sort(formAttrNames);

      sLog.info(this.getEntity() + " - All custom attribute names: " + attrNames);
      sLog.info(this.getEntity() + " - All form attribute names: " + formAttrNames);

      for (String name : attrNames) {

        String bcName = OIMEOVOUtils.oimToBCName(name + "__c");
        boolean formAttributeExists = formAttrNames.contains(bcName);

        // also check the name with its first letter capitalized
        if (!formAttributeExists) {
          // Example: a BC name "abc" also matches a form attribute "Abc"; the matched spelling is
          // used only in the log line.
          String nameUC = bcName.substring(0, 1).toUpperCase() + bcName.substring(1);

          formAttributeExists = formAttrNames.contains(nameUC);
          if (formAttributeExists) {
            bcName = nameUC;
          }
        }

        if (formAttributeExists) {
          sLog.info(this.getEntity() + " Form already contains custom attribute " + name +
                    " with ADF BC name =" + bcName);
          continue;
        }
        customAttributeDefs.add(customAttributeMap.get(name));
      }

      sLog.info(this.getEntity() + " - All custom attributes pending upgrade: " +
                customAttributeDefs);
    } catch (Exception e) {
      sLog.severe(e);
    }

    return customAttributeDefs;
  }

  /** 
   * Re-saves the custom attribute definitions on the server and updates the
   * out-of-the-box attributes whose LDAP name differs from the recon profile mapping.
   */
  protected void updateServerAttributeDefs() {
    // Custom definitions are re-saved first; the out-of-the-box pass still runs if the first pass
    // hit errors, because each method catches its own exceptions.
    upgradeCustomAttributes();
    upgradeOOTBAttributes();
  }

  /**
   * Re-saves each custom definition unchanged through updateAttribute. A failure on one attribute
   * is logged as a warning and the loop moves on; a failure to read the map ends the method with a
   * warning. Nothing is thrown to the caller.
   */
  private void upgradeCustomAttributes() {
    try {
      sLog.info(this.getEntity() + " Entity UpgradeHandler.upgradeCustomAttributes : Entry.");
      Map<String, AttributeDefinition> customAttributeMap =
        OIMClientFactory.getConfigManager().getAttributes(this.getEntity(),
                                                          Constants.Properties.CUSTOM, Boolean.TRUE);

      for (Map.Entry<String, AttributeDefinition> entry : customAttributeMap.entrySet()) {
        String name = entry.getKey();
        AttributeDefinition attr = entry.getValue();

        try {
          sLog.info(this.getEntity() +
                    " Entity UpgradeHandler.upgradeCustomAttributes : Processing: " + name +
                    " *****************");
          OIMClientFactory.getConfigManager().updateAttribute(this.getEntity(), attr);
          sLog.info(this.getEntity() +
                    " Entity UpgradeHandler.upgradeCustomAttributes: Done Processing: " + name +
                    " *************");
        } catch (Exception e) {
          sLog.warning(this.getEntity() +
                       " Entity UpgradeHandler.upgradeCustomAttributes: Error Processing: " + name +
                       " ************", e);
        }
      }
      sLog.info(this.getEntity() + " Entity UpgradeHandler.upgradeCustomAttributes : Exit.");
    } catch (Exception e) {
      sLog.warning(this.getEntity() + " Entity UpgradeHandler.upgradeCustomAttributes : Exit with Error.", e);
    }
  }

  private void upgradeOOTBAttributes() {
    // Keys are OIM attribute names and values are the target attribute names they map to in the
    // recon profile; target attributes without an OIM attribute are left out.
    Map<String, String> reconmappings = new HashMap<String, String>();
    Constants.Entity entity = this.getEntity();

    try {
      ReconConfigService reconService = OIMClientFactory.getReconConfigService();
      // The profile is looked up by the value of the entity's LDAP sync entity; any failure here,
      // including a missing profile or form, ends the method with no updates.
      Profile profile = reconService.getProfile(entity.getLDAPSyncEntity().getValue());
      Form form = profile.getForm();
      for (TargetAttribute ta : form.getTargetAttributes()) {
        OIMAttribute oa = ta.getOIMAttribute();

        if (oa != null) {
          reconmappings.put(oa.getName(), ta.getName());
        }
      }
    } catch (Exception e) {
      sLog.info(entity + " Entity UpgradeHandler.upgradeOOTBAttributes :" +
                "Unable to fetch RECON profile. Probably LDAPSync is not enabled");
      sLog.info("Nothing to be updated", e);
      return;
    }

    // attributes that are never synchronized from the recon mapping
    reconmappings.remove(UserManagerConstants.AttributeName.MANAGER_KEY.getId());
    reconmappings.remove(UserManagerConstants.AttributeName.PASSWORD.getId());
    reconmappings.remove(UserManagerConstants.AttributeName.LDAP_GUID.getId());
    reconmappings.remove(UserManagerConstants.AttributeName.LDAP_DN.getId());

    ConfigManager configManager = OIMClientFactory.getConfigManager();
    Map<String, AttributeDefinition> ootbAttributes;

    // Only non-custom definitions (CUSTOM set to false) are compared; if they cannot be loaded the
    // method ends.
    try {
      ootbAttributes =
          configManager.getAttributes(entity, Constants.Properties.CUSTOM, Boolean.FALSE);
    } catch (ConfigManagerException e) {
      sLog.severe(entity + " Entity UpgradeHandler.upgradeOOTBAttributes :" +
                  "No OOTB attribute found in OIM !", e);
      return;
    }

    // An attribute is updated only if it is mapped in the recon profile, has a non-empty LDAP
    // name, and that LDAP name differs from the mapping ignoring case: "mail" against "MAIL" is
    // skipped, while "mail" against "email" is updated.
    for (Map.Entry<String, AttributeDefinition> pair : ootbAttributes.entrySet()) {
      String name = pair.getKey();
      AttributeDefinition ad = pair.getValue();
      String ldapname = ad.getLdapName();

      if (!reconmappings.containsKey(name) || reconmappings.get(name) == null) {
        sLog.info(entity + "Entity UpgradeHandler.upgradeOOTBAttributes :" +
                  " Attribute \"" + name + "\" is not mapped in RECON profile" +
                  " no syncronization is needed, skipping !");
        continue;
      }

      if (ldapname == null || ldapname.isEmpty()) {
        sLog.info(entity + "Entity UpgradeHandler.upgradeOOTBAttributes :" +
                  " Attribute \"" + name + "\" is not marked for LDAP-Sync" +
                  " no syncronization is needed, skipping !");
        continue;
      }

      if (reconmappings.get(name).equalsIgnoreCase(ldapname)) {
        sLog.info(entity + "Entity UpgradeHandler.upgradeOOTBAttributes :" +
                  " Attribute \"" + name + "\" is already in sync b/w" +
                  " LDAP-Sync entity and RECON profile, skipping !");
        continue;
      } else {
        sLog.info(entity + "Entity UpgradeHandler.upgradeOOTBAttributes :" + " Attribute \"" +
                  name + "\" is mapped to " + "\"" + ldapname +
                  "\" in LDAP-Sync entity definition, but " + "\"" + reconmappings.get(name) +
                  "\" in RECON profile");
        sLog.info("Updating " + name + " *************************");
        try {
          // Sends the definition as read from the config manager, with no field changed in this
          // method; a failure is logged at info level and the next attribute is processed.
          configManager.updateAttribute(entity, ad);
        } catch (ConfigManagerException e) {
          sLog.info("Failed to update \"" + name + "\" !", e);
          continue;
        }
        sLog.info("********************** Done ***************");
      }
    }
  }
}
