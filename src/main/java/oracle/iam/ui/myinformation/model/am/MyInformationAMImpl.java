/*
 * Backs a self-service profile page as an ADF application module. It hands out view object and
 * view link instances from its data model by name, filters the locale lookup by the session
 * locale, and submits the current user row as an update request. It also stores challenge question
 * answers through the authenticated self-service API, refreshes user rows and checks email format.
 * update works on whatever row is current in UserVO1, so a row must be current before it is
 * called.
 */
package oracle.iam.ui.myinformation.model.am;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.selfservice.exception.SetChallengeValueException;
import oracle.iam.selfservice.exception.ValidationFailedException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.common.model.lookupcode.preference.LookupLocalesVOImpl;
import oracle.iam.ui.common.model.lookupcode.preference.LookupTimezonesVOImpl;
import oracle.iam.ui.common.model.lookupcode.questions.LookupQuestionsVOImpl;
import oracle.iam.ui.common.model.multi.MultiValuedVOImpl;
import oracle.iam.ui.common.model.myinformation.view.MyInformationVOImpl;
import oracle.iam.ui.common.model.user.CurrentUserAdapterBean;
import oracle.iam.ui.common.model.user.CurrentUserDataProvider;
import oracle.iam.ui.common.model.user.view.UserVOImpl;
import oracle.iam.ui.myinformation.model.am.common.MyInformationAM;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewLinkImpl;

public class MyInformationAMImpl extends ApplicationModuleImpl implements MyInformationAM {

	/**
	 * One static logger shared by all instances of this module.
	 */
	private static ADFLogger logger=LoggerUtils.createLogger();
    /**
     * This is the default constructor (do not remove).
     */
    public MyInformationAMImpl() {
    }


	public LookupLocalesVOImpl getLookupLocalesVO1() {
		return (LookupLocalesVOImpl)findViewObject("LookupLocalesVO1");
	}

    /**
     * Filters LookupLocalesVO1 to the entry whose name equals the session locale's toString form,
     * for example Locale.US gives "en_US".
     */
    public void setLocaleType() {
         Locale locale = getSession().getLocale();
        logger.info("Locale"+locale);
        LookupLocalesVOImpl lookupLocaleVoImpl = getLookupLocalesVO1();
        ViewCriteria vc= lookupLocaleVoImpl.getViewCriteria();
        // If no criteria is applied yet, a new one is created from the view object; otherwise the
        // row is added to the existing one.
        if(vc == null){
            vc = lookupLocaleVoImpl.createViewCriteria();
        }
        ViewCriteriaRow vcRow= vc.createViewCriteriaRow();
        vcRow.setAttribute("name",locale.toString());

        vc.addRow(vcRow);
        lookupLocaleVoImpl.applyViewCriteria(vc);
        // The query runs after the criteria is applied so that the view object's rows reflect the
        // filter.
        lookupLocaleVoImpl.executeQuery();

    }

    /**
     * Looks up the same instance, LookupLocalesVO1, as getLookupLocalesVO1.
     */
    public LookupLocalesVOImpl getLookupLocalesVO() {
        return (LookupLocalesVOImpl)findViewObject("LookupLocalesVO1");
    }

    /**
     * Container's getter for LookupTimezonesVO1.
     * @return LookupTimezonesVO1
     */
    public LookupTimezonesVOImpl getLookupTimezonesVO1() {
        return (LookupTimezonesVOImpl)findViewObject("LookupTimezonesVO1");
    }



    /**
     * Wraps the current UserVO1 row in a CurrentUserAdapterBean and submits it through
     * CurrentUserDataProvider.updateUser. It returns the request ID that call produced, or 0 when
     * that call returns null. A non-numeric ID makes Integer.parseInt throw NumberFormatException.
     */
    public int update() {
         boolean isUpdateSuccess = false;
        int requestID = 0;
        logger.info(this.getClass()+"::"+"update");
        UserVOImpl userVo = getUserVO1();
        Row currentRow = userVo.getCurrentRow();
        CurrentUserAdapterBean cuab = new CurrentUserAdapterBean(currentRow, true);
        CurrentUserDataProvider cudp = new CurrentUserDataProvider();
        String reqID = cudp.updateUser(cuab);
        if (reqID != null){
            requestID = Integer.parseInt(reqID);
            isUpdateSuccess = true;
        }
        return requestID;
    }

    /**
     * Builds a question-to-answer map and passes it to setChallengeValues. It returns true on
     * success, and wraps either checked exception in OIMRuntimeException after logging it. Since a
     * HashMap keys on the question, a repeated question keeps only its last answer.
     */
    public boolean setQuestionAnswer(String question1, String question2,
                                     String question3, String question4,
                                     String question5, String question6,
                                     String question7, String question8,
                                     String question9, String question10,String answer1,
                                     String answer2, String answer3, String answer4,
                                     String answer5, String answer6, String answer7,
                                     String answer8, String answer9,
                                     String answer10) {
        boolean success = true;
        logger.info(this.getClass()+":: Update Method");
        logger.info("Changing user password and challenge questions");
        AuthenticatedSelfService authService =OIMClientFactory.getAuthenticatedSelfService();
        Map<String, Object> quesAnsMap = new HashMap();
        // The first three pairs are always put, with no check for null or empty values.
        quesAnsMap.put(question1,answer1);
        quesAnsMap.put(question2,answer2);
        quesAnsMap.put(question3,answer3);
        // Pairs four to ten are added only when both the question and the answer are non-null and
        // non-empty.
        if(question4!=null && question4.length()!=0 && answer4!=null && answer4.length()!=0){
        quesAnsMap.put(question4,answer4);
        }
        if(question5!=null && question5.length()!=0 && answer5!=null && answer5.length()!=0){
        quesAnsMap.put(question5,answer5);
        }
        if(question6!=null && question6.length()!=0 && answer6!=null && answer6.length()!=0){
        quesAnsMap.put(question6,answer6);
        }
        if(question7!=null && question7.length()!=0 && answer7!=null && answer7.length()!=0){
        quesAnsMap.put(question7,answer7);
        }
        if(question8!=null && question8.length()!=0 && answer8!=null && answer8.length()!=0){
        quesAnsMap.put(question8,answer8);
        }
        if(question9!=null && question9.length()!=0 && answer9!=null && answer9.length()!=0){
        quesAnsMap.put(question9,answer9);
        }
        if(question10!=null && question10.length()!=0 && answer10!=null && answer10.length()!=0){
        quesAnsMap.put(question10,answer10);
        }

        try {
            authService.setChallengeValues(quesAnsMap);
            return success;
        } catch (ValidationFailedException e) {
            logger.log(logger.ERROR,"ValidationFailedException : "+e);
            throw new OIMRuntimeException(e);
        }catch (SetChallengeValueException e) {
            logger.log(logger.ERROR,"SetChallengeValueException : "+e);
        throw new OIMRuntimeException(e);
       }
        
    }





    public LookupQuestionsVOImpl getLookupQuestionsVO1() {
        return (LookupQuestionsVOImpl)findViewObject("LookupQuestionsVO1");
    }

    public void refreshInformationPage() {
        logger.info("Refresh Information Page");
        // Only the rows in the current range are refreshed, not the whole row set.
        Row[] rows = getUserVO1().getAllRowsInRange();
        for(Row row:rows){
        row.refresh(10);
        }
    }

    public void refreshQuestionPage() {
        logger.info("Refresh Question Page");
        Row[] rows = getUserVO1().getAllRowsInRange();
        for(Row row:rows){
        row.refresh(10);
        }
    }

    public Boolean validateEmail(String email) {
    logger.info("Now Validating email in My Information page..");
    Boolean isValid =false;
    if(email!=null && email.trim().length()!=0){
    String emailPattern = "[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}";
    if(email.toUpperCase().matches(emailPattern))
        isValid= true;
    }
    return isValid;
    }

    public UserVOImpl getUserVO1() {
        return (UserVOImpl)findViewObject("UserVO1");
    }

    public MultiValuedVOImpl getTelephoneToMultiValuedVO1() {
        return (MultiValuedVOImpl)findViewObject("TelephoneToMultiValuedVO1");
    }

    /**
     * Returns the view link from the data model, which findViewLink looks up by name.
     */
    public ViewLinkImpl getUserTelephoneToMultiValuedVO1() {
        return (ViewLinkImpl)findViewLink("UserTelephoneToMultiValuedVO1");
    }

    public MultiValuedVOImpl getUserTimeZoneToMultiValuedVO1() {
        return (MultiValuedVOImpl)findViewObject("UserTimeZoneToMultiValuedVO1");
    }

    /**
     * The view link name differs from the view object name in getUserTimeZoneToMultiValuedVO1 only
     * in the case of "Timezone".
     */
    public ViewLinkImpl getUserTimezoneToMultiValuedVO1() {
        return (ViewLinkImpl)findViewLink("UserTimezoneToMultiValuedVO1");
    }

    public MyInformationVOImpl getMyInformationChallengeQuestionsVO() {
        return (MyInformationVOImpl)findViewObject("MyInformationChallengeQuestionsVO");
    }
}
