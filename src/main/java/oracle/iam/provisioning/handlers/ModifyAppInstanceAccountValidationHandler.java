/*
 * Validates a modify-account orchestration before it runs. It reads the beneficiary and account
 * keys from the orchestration parameters, loads the account, and checks that every child form
 * named in the submitted ChildData has a valid configuration on the account's application
 * instance. Each failure is logged and turned into a ValidationFailedException, with a message
 * code per stage: IAM-4060000 for the user key, IAM-40600011 for the account key or any unexpected
 * error during the check, and IAM-4062079 for a child form without configuration. Only single
 * orchestrations are checked; the bulk variant and initialize do nothing.
 */
package oracle.iam.provisioning.handlers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import oracle.iam.platform.Platform;
import oracle.iam.platform.kernel.ValidationException;
import oracle.iam.platform.kernel.ValidationFailedException;
import oracle.iam.platform.kernel.spi.ValidationHandler;
import oracle.iam.platform.kernel.vo.BulkOrchestration;
import oracle.iam.platform.kernel.vo.Orchestration;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.spi.__;
import oracle.iam.provisioning.util.ProvisioningUtil;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.provisioning.vo.ChildTableRecord;
import oracle.iam.provisioning.vo.EntitlementInstance;
import oracle.iam.provisioning.vo.FormInfo;

public class ModifyAppInstanceAccountValidationHandler implements ValidationHandler {
    public ModifyAppInstanceAccountValidationHandler() {
    }

    @Override
    public void validate(long processId, long eventId, Orchestration orchestration) throws ValidationException,
                                                                              ValidationFailedException {
        // All work is delegated to checkAccountExists; any ValidationFailedException it throws
        // passes straight out and skips the exiting log.
        final String METHOD_NAME = "validate";
        __.LOGGER.entering(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
        checkAccountExists(processId, eventId, orchestration);
        __.LOGGER.exiting(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
    }

    /**
     * Bulk orchestrations are accepted without any check.
     */
    @Override
    public void validate(long processId, long eventId, BulkOrchestration bulkOrchestration) throws ValidationException,
                                                                                      ValidationFailedException {
    }

    @Override
    public void initialize(HashMap<String, String> hashMap) {
    }

    /**
     * Method to check if the Account's AppInstance and ChildForm data
     * Configuration exists.
     */
    private void checkAccountExists(long processId, long eventId, Orchestration orchestration) {
        final String METHOD_NAME = "checkAccountExists";
        __.LOGGER.entering(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
        Serializable[] params = null;
        String accountId = "";
        String userId = "";
        ProvisioningService provisioningService = Platform.getService(ProvisioningService.class);
        EntitlementInstance objEntitlementInstance = null;
        // Raw map of the orchestration's parameters; every value below is pulled from it by key
        // and cast.
        HashMap orchParameters = orchestration.getParameters();
        //Get User Key Parameter from orchestration
        try {
            // Only a failing cast can reach the catch here. A missing BeneficiaryKey yields null,
            // which is simply logged.
            userId = ((String)orchParameters.get("BeneficiaryKey"));
            __.LOGGER.logp(Level.INFO, getClass().getName(), METHOD_NAME, "userId: " + userId);
        } catch (Exception e) {
            //Log and throw ValidationFailedException
            params = new Serializable[] { getClass().getName(), userId, e.getMessage() };
            __.LOGGER.logp(Level.SEVERE, getClass().getName(), METHOD_NAME, "IAM-4060000", params);
            throw ProvisioningUtil.createValidationFailedException("IAM-4060000", null, processId, e, params);
        }
        long accountKey;
        //Get Account Key Parameter from orchestration
        try {
            accountId = ((String)orchParameters.get("AccountKey"));
            __.LOGGER.logp(Level.INFO, getClass().getName(), METHOD_NAME, "entitlementInstanceId: " + accountId);
            // A missing or non-numeric AccountKey makes parseLong throw NumberFormatException,
            // which is reported as IAM-40600011 along with the raw value. For example, "abc" or
            // null fails here, while "1042" gives accountKey 1042.
            accountKey = Long.parseLong(accountId);
        } catch (Exception e) {
            //Log and throw ValidationFailedException
            params = new Serializable[] { getClass().getName(), accountId, e.getMessage() };
            __.LOGGER.logp(Level.SEVERE, getClass().getName(), METHOD_NAME, "IAM-40600011", params);
            throw ProvisioningUtil.createValidationFailedException("IAM-40600011", null, processId, e, params);
        }
        //Check if the Account's ChildForm Data exists for providing modifyAccount
        try {
            Account objExistingAccount = provisioningService.getAccountDetails(accountKey);
            
            // Stores the loaded account on the orchestration under Account; this happens before
            // the child-form checks run.
            orchestration.addParameter("Account", objExistingAccount);
            ApplicationInstance appInst = objExistingAccount.getAppInstance();
            List<FormInfo> childFormInfo = appInst.getChildForms();
            // If ChildData is absent, the map is null and keySet throws; the generic catch below
            // reports that as IAM-40600011.
            HashMap<String, ArrayList<ChildTableRecord>> orchChildData =
                ((HashMap<String, ArrayList<ChildTableRecord>>)orchParameters.get("ChildData"));
            //Perform configuration check for all ChildForms included in the activity's ChildForm data
            for (String childFormName : orchChildData.keySet()) {
                // A fresh map is built for each submitted form name. It holds FORM_KEY only when
                // one of the app instance's child forms matches the name ignoring case: for
                // example, a submitted "UD_GRP" matches a form named "ud_grp" with key 12 and
                // gives {FORM_KEY=12}. When nothing matches, the map stays empty and is passed to
                // isConfigurationValid as is.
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
                    // The first submitted form that fails the check ends validation; forms after
                    // it are not examined.
                    throw ProvisioningUtil.createValidationFailedException("IAM-4062079", null, processId, null,
                                                                           params);
                }
            }

        } catch (ValidationFailedException e) {
            //Dont stack on ValidationFailedExceptions
            throw e;
        } catch (Exception e) {
            //Log and throw ValidationFailedException
            params = new Serializable[] { getClass().getName(), accountId, e.getMessage() };
            // Reached by any other failure while loading the account or scanning child forms, such
            // as a null ChildData map. The ValidationFailedException catch above keeps IAM-4062079
            // from being rewrapped here as IAM-40600011.
            __.LOGGER.logp(Level.SEVERE, getClass().getName(), METHOD_NAME, "IAM-40600011", params);
            throw ProvisioningUtil.createValidationFailedException("IAM-40600011", null, processId, e, params);
        }
    }
}
