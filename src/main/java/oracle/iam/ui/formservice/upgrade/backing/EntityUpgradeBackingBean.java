/*
 * Upgrades application instances that have no request dataset by building a form and a request
 * dataset from their provisioning forms. The action method first collects the instances whose
 * dataset name is null or empty. For each one it builds a parent Form from the account form, adds
 * one child Form per child form, creates them through FormService, creates a matching request
 * dataset, and finally stores the instance name as the dataset name. Each instance is handled on
 * its own: a failure is logged, that instance is not updated, and the loop moves on to the next
 * one.
 */
package oracle.iam.ui.formservice.upgrade.backing;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.faces.event.ActionEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.provisioning.vo.FormField;
import oracle.iam.provisioning.vo.FormInfo;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.ui.formservice.model.modeler.Attribute;
import oracle.iam.ui.formservice.model.modeler.Form;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.formservice.model.modeler.FormServiceConfig;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.view.backing.BaseMB;

public class EntityUpgradeBackingBean
  extends BaseMB {
  private static ADFLogger logger = ADFLogger.createADFLogger(EntityUpgradeBackingBean.class);

  public EntityUpgradeBackingBean() {
    super();
  }

  /**
   * Action listener that runs the upgrade and does not read the event. One FormService, built from
   * a default FormServiceConfig, is reused for every instance.
   */
  public void doAppInstanceUprade(ActionEvent evt) {
    logger.log(Level.INFO, "Upgrading Application Instances by creating default dataset and form");
    ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
    FormServiceConfig config = new FormServiceConfig();
    FormService formService = FormService.newInstance(config);
    List<ApplicationInstance> appInstancesToProcess = getApplicationInstancesWithoutForm();
    for (ApplicationInstance appInst : appInstancesToProcess) {
      logger.log(Level.INFO, "Processing Application Instance: " + appInst.getApplicationInstanceName());
      try {
        // The instance name serves as both the form name and the display name, and the fields come
        // from the account form.
        Form form =
          createFormObject(appInst.getApplicationInstanceName(), appInst.getApplicationInstanceName(),
                           appInst.getDescription(), appInst.getAccountForm());
        List<Form> childForms = new ArrayList<Form>();
        for (FormInfo childForm : appInst.getChildForms()) {
          String cFormName = appInst.getAccountForm().getName() + "_" + childForm.getName();
          Form cForm = createFormObject(childForm.getName(), childForm.getName(), childForm.getDescription(), childForm);
          childForms.add(cForm);
        }
        form.setChildForms(childForms);
        // The returned task flow id is only logged.
        String tfid = formService.createForm(form);
        logger.log(Level.INFO,
                   "Form successfully created for Application Instance: " + appInst.getApplicationInstanceName() +
                   " with task flow id: " + tfid);
        logger.log(Level.INFO, "Creating the request dataset");
        // The dataset is created after the form. If this call throws, control jumps to the catch
        // and the instance keeps its empty dataset name.
        createRequestDataset(appInst);
        logger.log(Level.INFO, "Updating the Application Instance with the dataset name");
        // Setting the dataset name marks the instance as upgraded. Because
        // getApplicationInstancesWithoutForm selects only instances whose dataset name is null or
        // empty, a later run skips this instance.
        appInst.setDataSetName(appInst.getApplicationInstanceName());
        appInstanceService.updateApplicationInstance(appInst);
        logger.log(Level.INFO, "Successfully upgraded Application Instance: " + appInst.getApplicationInstanceName());
      } catch (Exception ex) {
        logger.log(Level.SEVERE,
                   "Error occured while creating form for Application Instance: " + appInst.getApplicationInstanceName());
        logger.severe(ex);
        ex.printStackTrace();
      }
    }
  }

  /**
   * Returns the instances still needing an upgrade, keeping the search order. The result is never
   * null.
   */
  private List<ApplicationInstance> getApplicationInstancesWithoutForm() {
    logger.log(Level.INFO, "Entering getApplicationInstancesWithoutForm()");
    logger.log(Level.INFO, "Finding application instances to process");
    ApplicationInstanceService appInstanceService = OIMClientFactory.getApplicationInstanceServiceIntf();
    List<ApplicationInstance> appInstancesWithoutForm = new ArrayList<ApplicationInstance>();
    List<ApplicationInstance> appInstances = null;
    // The criteria match the name against "*", and the config params sort the results by
    // appInstanceName in ascending order.
    SearchCriteria crit = new SearchCriteria("appInstanceName", "*", SearchCriteria.Operator.EQUAL);
    HashMap<String, Object> configparams = new HashMap<String, Object>();
    configparams.put("SORTEDBY", "appInstanceName");
    configparams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
    try {
      appInstances = appInstanceService.findApplicationInstance(crit, configparams);
      for (ApplicationInstance appInst : appInstances) {
        // Instances without a dataset name have not been given a form yet
        if (appInst.getDataSetName() == null || ("").equals(appInst.getDataSetName())) {
          appInstancesWithoutForm.add(appInst);
        }
      }
    } catch (Exception ex) {
      logger.log(Level.SEVERE, "Error occured while finding application instances to process");
      logger.severe(ex);
      ex.printStackTrace();
    }
    return appInstancesWithoutForm;
  }

  /**
   * Builds a Form object in memory only. Persisting it is left to the caller through
   * FormService.createForm.
   */
  private Form createFormObject(String formName, String displayName, String description, FormInfo provForm) {
    Form form = new Form();
    form.setName(formName);
    form.setDisplayName(displayName);
    form.setDescription(description);
    List<Attribute> parentAttrs = getFormAttributes(provForm);
    form.setAttrs(parentAttrs);
    return form;
  }

  /**
   * Maps each provisioning field to a form Attribute in field order. The data type is derived from
   * the field's variant type, and the label becomes both the description and the display name.
   */
  private List<Attribute> getFormAttributes(FormInfo provForm) {
    List<Attribute> attrs = new ArrayList<Attribute>();
    List<FormField> parentFormFields = provForm.getFormFields();
    for (FormField field : parentFormFields) {
      Attribute attr = new Attribute(field.getName(), Attribute.DataType.oimValueOf(field.getVariantType()));
      attr.setDescription(field.getLabel());
      attr.setDisplayName(field.getLabel());
      attr.setLength((int) field.getLength());
      attr.setDefaultValue(field.getDefaultValue());
      // The form attribute refers to the field by its name, while getAttributeReference points the
      // dataset reference at the label.
      attr.setRefAttrName(field.getName());
      attr.setLookupCode((String) field.getProperties().get("Lookup Code"));
      // These flags are always off for upgraded attributes, whatever the provisioning field says.
      attr.setSearchable(false);
      attr.setBulkUpdatable(false);
      // A field is mandatory only when its Required property equals "true" in any letter case. For
      // example, "TRUE" gives true, while "yes" or a missing key gives false.
      attr.setMandatory(field.getProperties().containsKey("Required") ?
                        ((String) field.getProperties().get("Required")).equalsIgnoreCase("true") : false);
      attr.setEncrypted(field.isEncrypted());
      attr.setKeyField(false);
      attr.setCreateOnly(false);
      attr.setReadOnly(false);
      // Only fields of type ITResourceLookupField are flagged as IT resource attributes.
      attr.setItresource(field.getType().equals("ITResourceLookupField"));
      attrs.add(attr);
    }

    return attrs;
  }

  /**
   * After logging, the exception is rethrown so that doAppInstanceUprade skips updating the
   * instance.
   */
  private void createRequestDataset(ApplicationInstance appInst) throws Exception {
    try {
      RequestDataSetService dataSetService = OIMClientFactory.getRequestDataSetService();
      RequestDataSet rds = getRequestDataSet(appInst);
      dataSetService.createRequestDataSet(rds);
    } catch (Exception ex) {
      logger.log(Level.SEVERE, "Error occured while creating the request dataset");
      logger.severe(ex);
      ex.printStackTrace();
      throw ex;
    }
  }

  /**
   * Describes a Create request dataset named after the instance, for the instance's object name.
   * It holds one reference per account form field, followed by one grouping reference per child
   * form.
   */
  private RequestDataSet getRequestDataSet(ApplicationInstance appInst) {
    RequestDataSet rds = new RequestDataSet();
    // Entries are appended to this list and never set back on rds. The result therefore carries
    // them only through the list returned here.
    List<AttributeReference> attrs = rds.getAttributeReference();
    rds.setName(appInst.getApplicationInstanceName());
    rds.setEntity(appInst.getObjectName());
    rds.setOperation("Create");

    FormInfo provForm = appInst.getAccountForm();
    List<FormField> parentFormFields = provForm.getFormFields();
    for (FormField field : parentFormFields) {
      AttributeReference ref = getAttributeReference(appInst.getObjectName(), field);
      attrs.add(ref);
    }
    List<FormInfo> childForms = appInst.getChildForms();
    for (FormInfo cForm : childForms) {
      List<FormField> childFormFields = cForm.getFormFields();
      // Each child form becomes a single TEXT textarea reference of length 256, named after the
      // child form. It holds one nested reference per child field.
      AttributeReference ref = new AttributeReference();
      ref.setName(cForm.getName());
      ref.setAttrRef(cForm.getName());
      ref.setType(Attribute.DataType.TEXT.toString());
      ref.setWidget("textarea");
      ref.setEntityType(appInst.getObjectName());
      ref.setLength(BigInteger.valueOf(256));
      List<AttributeReference> childAttrs = ref.getAttributeReference();
      for (FormField cFormField : childFormFields) {
        AttributeReference cRef = getAttributeReference(appInst.getObjectName(), cFormField);
        childAttrs.add(cRef);
      }
      attrs.add(ref);
    }
    return rds;
  }

  /**
   * Builds a dataset reference for a single field: the name comes from the field name, the
   * attribute reference from the label, and the type from the variant type.
   */
  private AttributeReference getAttributeReference(String objName, FormField field) {
    AttributeReference ref = new AttributeReference();
    ref.setName(field.getName());
    ref.setAttrRef(field.getLabel());
    ref.setType(field.getVariantType());
    ref.setAvailableInBulk(false);
    ref.setHidden(false);
    ref.setWidget("textarea");
    ref.setEntityType(objName);
    ref.setLookupCode((String) field.getProperties().get("Lookup Code"));
    ref.setRequired(field.getProperties().containsKey("Required") ?
                    ((String) field.getProperties().get("Required")).equalsIgnoreCase("true") : false);
    // A positive field length is kept and anything else falls back to 256. For example, 40 gives
    // 40, and 0 gives 256.
    ref.setLength(field.getLength() > 0 ? BigInteger.valueOf(field.getLength()) : BigInteger.valueOf(256));
    // The earlier Required-property result is ORed with the field type, so every
    // ITResourceLookupField reference ends up required.
    ref.setRequired(ref.isRequired() || field.getType().equals("ITResourceLookupField"));
    return ref;
  }
}
