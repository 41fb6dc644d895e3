/*
 * Serves the direct-reports page: it filters DirectReportsVO1 by display-name text or by user key,
 * and for one login fetches the user's details through the user manager and adds them as a new row
 * to the same view object. Fetched attributes pass through an adapter bean, with dates converted
 * to ADF domain dates, the role decoded through a lookup and the lock flag turned into a localized
 * label. Service failures are rethrown as OIMRuntimeException.
 */
package oracle.iam.ui.homepage.directreports.model.am;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcLookupOperationsIntf;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.ui.common.model.directreports.DirectReportsAdapterBean;
import oracle.iam.ui.common.model.directreports.view.DirectReportsVOImpl;
import oracle.iam.ui.homepage.directreports.model.am.common.DirectReportsAM;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;

public class DirectReportsAMImpl extends ApplicationModuleImpl implements DirectReportsAM {
	
	private static ADFLogger logger = LoggerUtils.createLogger();
	
	/**
	 * User attribute names used as keys when reading values from the fetched User object.
	 */
	public static final String FIRST_NAME = "First Name";
    public static final String MIDDLE_NAME = "Middle Name";
    public static final String LAST_NAME = "Last Name";
    public static final String XELLERATE_TYPE = "Xellerate Type";
    public static final String COUNTRY = "Country";
    public static final String START_DATE = "Start Date";
    public static final String END_DATE = "End Date";
    public static final String EMAIL = "Email";
    public static final String ACT_KEY = "act_key";
    public static final String ORGANIZATION_NAME = "Organization Name";
    public static final String ROLE = "Role";
    public static final String TELEPHONE_NUMBER = "Telephone Number";
    public static final String DISPLAY_NAME = "Display Name";
    public static final String ACCOUNT_STATUS = "usr_locked";
    public static final String IDENTITY_STATUS = "Status";
    /**
     * Bundle holding the localized account-status labels and the EMPLOYEE_TYPE key that names the
     * lookup used for role decoding.
     */
    private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
    public static final String ACCOUNT_LOCKED =
        "oracle.iam.ui.common.model.accountStatus.locked";
    public static final String ACCOUNT_UNLOCKED =
        "oracle.iam.ui.common.model.accountStatus.unlocked";
	
	public DirectReportsVOImpl getDirectReportsVO1() {
		return (DirectReportsVOImpl) findViewObject("DirectReportsVO1");
	}
	
	/**
	 * Rebuilds the named criteria on each call: any criteria of that name from an earlier search
	 * is removed, a fresh one with a single CONTAINS test on displayName is applied, and the query
	 * runs at once. For example "ann" matches display names containing that text; a null searchStr
	 * goes into the criteria unchanged.
	 */
	public void searchDirectReportsByName(String searchStr){
		logger.info(getClass()+"::searchDirectReportsByName");
		logger.info("Got searchString as : "+searchStr);
		this.getDirectReportsVO1().removeViewCriteria("DirectReportsVOCriteria");
		ViewCriteria vc = this.getDirectReportsVO1().createViewCriteria();
		vc.setName("DirectReportsVOCriteria");
		ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
		vcr1.setAttribute("displayName", searchStr);
		vcr1.setOperator("displayName", "CONTAINS");
		vc.add(vcr1);
		this.getDirectReportsVO1().applyViewCriteria(vc);
		logger.info("Set the searchStr in ViewCriteria's displayName attribute and then executeQuery");
		this.getDirectReportsVO1().executeQuery();
		
	}
	
	/**
	 * Adds one row per call, holding the user's details for a non-blank login and empty otherwise,
	 * so the page always gets a row to bind to. Rows are inserted, not replaced, so repeated calls
	 * add rows to the current row set.
	 */
	public void displayUserDetails(String userLogin){
		logger.info(getClass()+"::displayUserDetails");
		logger.info("Got userLogin as : "+userLogin);
		if(userLogin != null && userLogin.trim().length()>0){
		UserManager userManager=OIMClientFactory.getUserManager();
		final Set<String> returnAttrs=new HashSet<String>();
		returnAttrs.add(FIRST_NAME);
		returnAttrs.add(LAST_NAME);
		returnAttrs.add(XELLERATE_TYPE);
		returnAttrs.add(START_DATE);
		returnAttrs.add(END_DATE);
		returnAttrs.add(EMAIL);
		returnAttrs.add(ACT_KEY);
		returnAttrs.add(ROLE);
		returnAttrs.add(TELEPHONE_NUMBER);
		returnAttrs.add(ACCOUNT_STATUS);
		returnAttrs.add(IDENTITY_STATUS);
		try {
			// A null result only logs and adds no row; the lookup exceptions below are wrapped
			// unchecked.
			User user = userManager.getDetails(userLogin,null,true);
			 if (user != null) {
				 logger.info(" Got the user object, Populating AdapterBean with user details");
				                DirectReportsAdapterBean direct =
				                    new DirectReportsAdapterBean();
				                direct.setFirstName((String)user.getAttribute(FIRST_NAME));
				                direct.setMiddleName((String)user.getAttribute(MIDDLE_NAME));
				                direct.setLastName((String)user.getAttribute(LAST_NAME));
				                direct.setOimUserType((String)user.getAttribute(XELLERATE_TYPE));
				                // Null dates stay null through ConvertDateType, so an absent start
				                // or end date leaves the bean field empty.
				                direct.setStartDate(ConvertDateType((Date)user.getAttribute(START_DATE)));
				                direct.setEndDate(ConvertDateType((Date)user.getAttribute(END_DATE)));
				                direct.setEmail((String)user.getAttribute(EMAIL));
				                direct.setOrganization((String)user.getAttribute(ORGANIZATION_NAME));
				                // The stored role code is replaced by its decoded lookup value,
				                // one lookup call per user shown.
				                direct.setRole(getDecodedValue((String)user.getAttribute(ROLE)));
				                direct.setCountry((String)user.getAttribute(COUNTRY));
				                direct.setTelephoneNumber((String)user.getAttribute(TELEPHONE_NUMBER));
				                // Status "0" shows the unlocked label and any other non-null value
				                // the locked label; a null status leaves the field unset.
				                if (user.getAccountStatus() != null) {
				                    if (user.getAccountStatus().equals("0")) {
				                        direct.setAccountStatus(UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,
				                                                                                       ACCOUNT_UNLOCKED));
				                    } else {
				                        direct.setAccountStatus(UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,
				                                                                                       ACCOUNT_LOCKED));
				                    }
				                }
				                direct.setDisplayName(user.getDisplayName());
				                direct.setStatus(user.getStatus());
				                OIMProgrammaticVO vo = (OIMProgrammaticVO)this.getDirectReportsVO1();
				                  Row row = vo.createRow();
				                  vo.insertRow(row);
				                  direct.toRow(row, true);
			 }else{
				 logger.info(" Got user Object as Null from the API");
			 }
		} catch (AccessDeniedException e) {
			throw new OIMRuntimeException(e);
		} catch (NoSuchUserException e) {
			throw new OIMRuntimeException(e);
		} catch (UserLookupException e) {
			throw new OIMRuntimeException(e);
		}
		}else{
			logger.info(" Got user login as null or empty ");
			 OIMProgrammaticVO  vo = (OIMProgrammaticVO)this.getDirectReportsVO1();
			  Row row = vo.createRow();
			  vo.insertRow(row);
		}
	}
	
	
	/**
	 * Same pattern as the name search but under its own criteria name, matching usr_key exactly;
	 * for example key 42 selects rows whose usr_key equals 42. A null key is set into the criteria
	 * as is.
	 */
	public void  setInitialInfo(Long usr_key){
		logger.info(getClass()+"::setInitialInfo");
		logger.info("Got userKey as : "+usr_key);
		this.getDirectReportsVO1().removeViewCriteria("DirectReportsVOCriteria1");
		ViewCriteria vc = this.getDirectReportsVO1().createViewCriteria();
		vc.setName("DirectReportsVOCriteria1");
		ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
		vcr1.setAttribute("usr_key", usr_key);
		vcr1.setOperator("usr_key", "=");
		vc.add(vcr1);
		this.getDirectReportsVO1().applyViewCriteria(vc);
		logger.info("Set the userKey in ViewCriteria's usr_key attribute and then executeQuery");
		this.getDirectReportsVO1().executeQuery();
	
	}
	
	
	
	/**
	 * Converts through a java.sql.Date built from the same millisecond value; null input returns
	 * null without conversion.
	 */
	private oracle.jbo.domain.Date ConvertDateType(Date date) {
	        oracle.jbo.domain.Date dateRequested = null;
	        logger.info("Request Creation Date is : " +date);
	        if (date != null) {
	            java.sql.Date sqlDate = new java.sql.Date(date.getTime());
	            dateRequested = new oracle.jbo.domain.Date(sqlDate);
	            }
	        return dateRequested;
	    }
	
	/**
	 * The lookup name is itself read from bundle key EMPLOYEE_TYPE for the current locale, then
	 * strEmpType is decoded in that lookup; an API failure is logged at error level and rethrown
	 * unchecked.
	 */
	public String getDecodedValue(String strEmpType) {
			tcLookupOperationsIntf lookupOperationsBean =OIMClientFactory.getLookupOperations();
			   try {
				return lookupOperationsBean.getDecodedValueForEncodedValue(UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,
				                                                                       "EMPLOYEE_TYPE"),strEmpType);
			} catch (tcAPIException e) {
				logger.log(ADFLogger.ERROR,"Exception : "+e);
				throw new OIMRuntimeException(e);
			}
		}


}
