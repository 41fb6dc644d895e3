package oracle.iam.provisioning.handlers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.kernel.ValidationException;
import oracle.iam.platform.kernel.ValidationFailedException;
import oracle.iam.platform.kernel.spi.ValidationHandler;
import oracle.iam.platform.kernel.vo.BulkOrchestration;
import oracle.iam.platform.kernel.vo.Orchestration;
import oracle.iam.provisioning.spi.DOBProvisioningUtil;
import oracle.iam.provisioning.spi.__;
import oracle.iam.provisioning.util.ApplicationInstanceUtil;
import oracle.iam.provisioning.util.ProvisioningUtil;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.provisioning.vo.ChildTableRecord;
import oracle.iam.provisioning.vo.FormInfo;

/**
 * Rejects provisioning when the beneficiary user does not exist or a child form named in the
 * request has no valid configuration.
 */
public class ProvisionAppInstanceValidationHandler implements ValidationHandler {
    public ProvisionAppInstanceValidationHandler() {
    }

    @Override
    public void validate(long processId, long eventId, Orchestration orchestration) throws ValidationException,
                                                                              ValidationFailedException {
        final String METHOD_NAME = "validate";
        __.LOGGER.entering(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
        checkUserExists(processId, eventId, orchestration);
        __.LOGGER.exiting(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
    }

    /**
     * Bulk orchestrations are accepted here without any checks.
     */
    @Override
    public void validate(long processId, long eventId, BulkOrchestration bulkOrchestration) throws ValidationException,
                                                                                      ValidationFailedException {
    }

    @Override
    public void initialize(HashMap<String, String> hashMap) {
    }

    /**
     * Method to check if the User exists on OIM for the User Key Parameter in the orchestration
     */
    private void checkUserExists(long processId, long eventId, Orchestration orchestration) {
        final String METHOD_NAME = "checkUserExists";
        __.LOGGER.entering(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
        String userId = "";
        Serializable[] params = null;
        HashMap orchParameters = orchestration.getParameters();
        //Get User Key Parameter from orchestration
        try {
            userId = ((String)orchParameters.get("BeneficiaryKey"));
            __.LOGGER.logp(Level.INFO, getClass().getName(), METHOD_NAME, "userId: " + userId);
        } catch (Exception e) {
            //Log and throw ValidationFailedException
            params = new Serializable[] { getClass().getName(), userId, e.getMessage() };
            __.LOGGER.logp(Level.SEVERE, getClass().getName(), METHOD_NAME, "IAM-4060000", params);
            throw ProvisioningUtil.createValidationFailedException("IAM-4060000", null, processId, e, params);
        }
        //Check if the User specified by User Key Parameter exists
        try {
            boolean isUserExist = DOBProvisioningUtil.checkUserExists(userId, true);
            if (!isUserExist) {
                // The error message prefers the user's login; the raw key is used only when no
                // login can be found for it.
                String userName = ProvisioningUtil.getUserLoginFromUserKey(userId);
                if (userName != null) {
                    //Log and throw ValidationFailedException. Pass userLogin in parameters
                    params =
                            new Serializable[] { getClass().getName() + "/" + METHOD_NAME, userName };
                } else {
                    //Log and throw ValidationFailedException. UserLogin cant be resolved through userKey, so userKey is passed in parameters.
                    params =
                            new Serializable[] { getClass().getName() + "/" + METHOD_NAME, userId };
                }
                __.LOGGER.logp(Level.SEVERE, getClass().getName(), METHOD_NAME, "IAM-4060025", params);
                throw ProvisioningUtil.createValidationFailedException("IAM-4060025", null, processId, null, params);
            } else {
                //Check if the Account's ChildForm Data exists for provisioning an AppInstance
                String appInstanceId = ((String)orchParameters.get("AppInstanceKey"));
                // A missing or non-numeric AppInstanceKey throws here and ends up as IAM-4060024
                // in the general handler below.
                long appInstanceKey = Long.parseLong(appInstanceId);
                SearchCriteria crit =
                    new SearchCriteria("appInstanceKey", new Long(appInstanceKey), SearchCriteria.Operator.EQUAL);
                HashMap<String, Object> configParams = new HashMap<String, Object>();
                // The key is passed to the lookup as a String, next to the Long used in the search
                // criteria.
                configParams.put("appInstanceKey", String.valueOf(appInstanceKey));                
                List<ApplicationInstance> appInstList =
                    ApplicationInstanceUtil.findAppInstances(crit, configParams);
                // Only the first match is used; an empty result throws and is reported as
                // IAM-4060024.
                ApplicationInstance appInst = appInstList.get(0);
                List<FormInfo> childFormInfo = appInst.getChildForms();
                HashMap<String, ArrayList<ChildTableRecord>> orchChildData =
                    ((HashMap<String, ArrayList<ChildTableRecord>>)orchParameters.get("ChildData"));
                //Perform configuration check for all ChildForms included in the activity's ChildForm data
                for (String childFormName : orchChildData.keySet()) {
                    // A fresh map per child form; if no form of the application instance matches
                    // the name, the map stays empty for the check.
                    HashMap<String, Long> configCheckMap = new HashMap<String, Long>();
                    for (FormInfo childForm : childFormInfo) {
                        //Place the corresponding ChildForm key in the HashMap
                        if (childForm.getName().equalsIgnoreCase(childFormName)) {
                            configCheckMap.put("FORM_KEY", childForm.getFormKey());
                            break;
                        }
                    }
                    //Check if the configuration exists for the included ChildForm
                    if (!ProvisioningUtil.isConfigurationValid(configCheckMap)) {
                        //Clear the parameters array since key is needed for error message and not used for any params
                        params = new Serializable[] {  };
                        __.LOGGER.logp(Level.SEVERE, getClass().getName(), METHOD_NAME, "IAM-4062079", params);
                        throw ProvisioningUtil.createValidationFailedException("IAM-4062079", null, processId, null,
                                                                               params);
                    }
                }
            }

        } catch (ValidationFailedException e) {
            //Dont stack on ValidationFailedExceptions
            throw e;
        } catch (Exception e) {
            // Any other failure is reported with the user's login when it can be resolved,
            // otherwise with the key, plus the cause message.
            String userName = ProvisioningUtil.getUserLoginFromUserKey(userId);
            if (userName != null) {
                //Log and throw ValidationFailedException. Pass userLogin in parameters
                params =
                        new Serializable[] { getClass().getName() + "/" + METHOD_NAME, userName, e.getMessage() };
            } else {
                //Log and throw ValidationFailedException. UserLogin cant be resolved through userKey, so userKey is passed in parameters.
                params =
                        new Serializable[] { getClass().getName() + "/" + METHOD_NAME, userId, e.getMessage() };
            }
            __.LOGGER.logp(Level.SEVERE, getClass().getName(), METHOD_NAME, "IAM-4060024", params);
            throw ProvisioningUtil.createValidationFailedException("IAM-4060024", null, processId, e, params);
        }
        __.LOGGER.exiting(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
    }
}
