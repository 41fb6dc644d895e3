/*
 * Finds active users whose password expiry date has been reached and whose expired flag is unset,
 * notifies each one that has an email address, and then marks every matched user as expired. init
 * captures the run date that execute filters on, so init must run before execute. execute builds a
 * nested search filter, fetches only the attributes chosen by getSearchAttrs, and for each user
 * calls sendNotificationToUsr before writing the flag with a modify. isMTFriendly, driven by a JVM
 * system property, decides in all three places whether tenant name and first name are fetched and
 * passed to the template. A stop request is checked before the search, between users and at the
 * end.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.notification.api.NotificationService;
import oracle.iam.notification.exception.EventException;
import oracle.iam.notification.exception.MultipleTemplateException;
import oracle.iam.notification.exception.NotificationException;
import oracle.iam.notification.exception.NotificationResolverNotFoundException;
import oracle.iam.notification.exception.TemplateNotFoundException;
import oracle.iam.notification.exception.UnresolvedNotificationDataException;
import oracle.iam.notification.exception.UserDetailsNotFoundException;
import oracle.iam.notification.vo.NotificationEvent;
import oracle.iam.passwordmgmt.vo.Constants;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class tcTskPasswordExpiration extends SchedulerBaseTask {

	private static Logger logger = Logger
			.getLogger("Xellerate.Scheduler.Task");
	String isEmdName;
	/**
	 * Run date captured once in init, so every user in a run is compared against the same instant;
	 * it stays null until init has run.
	 */
	Date isCurrentDate;
	/**
	 * System property read by isMTFriendly to switch the tenant and first-name handling on or off.
	 */
	public static final String MT_ENABLED = "oracle.multitenant.enabled";

	@Override
	public void init() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskPasswordExpiration/init"));
		this.isCurrentDate = new Date(System.currentTimeMillis());
		this.isEmdName = getAttribute("Email Definition Name");
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskPasswordExpiration/init"));
	}

	@Override
	public void execute() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskPasswordExpiration/execute"));
		try {
			
			// Checked before any lookup so that a task stopped before it started does no work.
			if (isStopped()) {
				return;
			}
			// Starts empty so that if the search below fails and is caught, the loop simply runs
			// zero times.
			List<User> results = new ArrayList<User>();

			UserManager userManager = (UserManager) Platform
					.getService(UserManager.class);

			// Selects users whose password expiry date is on or before the run date captured in
			// init.
			SearchCriteria criteriaDate = new SearchCriteria(
					UserManagerConstants.AttributeName.PWD_EXPIRE_DATE.getId(),
					isCurrentDate,
					SearchCriteria.Operator.LESS_EQUAL);

			SearchCriteria criteriaStatus = new SearchCriteria(
					UserManagerConstants.AttributeName.STATUS.getId(),
					UserManagerConstants.AttributeValues.USER_STATUS_ACTIVE.getId(),
					SearchCriteria.Operator.EQUAL);
			// The expired flag counts as unset when it holds the unlocked value or is null, so
			// both tests are ORed; users already given the locked value by an earlier run fall out
			// of the filter.
			SearchCriteria criteriaExpiredZero = new SearchCriteria(
					UserManagerConstants.AttributeName.PWD_EXPIRED.getId(),
					UserManagerConstants.AttributeValues.ACCOUNT_STATUS_UNLOCKED.getId(),
					SearchCriteria.Operator.EQUAL);
			SearchCriteria criteriaExpiredNull = new SearchCriteria(
					UserManagerConstants.AttributeName.PWD_EXPIRED.getId(),
					null,
					SearchCriteria.Operator.EQUAL);
			SearchCriteria criteriaExpiredZeroOrNull = new SearchCriteria(
					criteriaExpiredZero, criteriaExpiredNull,
					SearchCriteria.Operator.OR);
			SearchCriteria criteriaExpiredAndStatus = new SearchCriteria(
					criteriaExpiredZeroOrNull, criteriaStatus,
					SearchCriteria.Operator.AND);
			// Full filter: (expired flag unlocked or null) AND active status AND expiry date not
			// after the run date.
			SearchCriteria criteriaExpiredAndStatusAndDate = new SearchCriteria(
					criteriaExpiredAndStatus, criteriaDate,
					SearchCriteria.Operator.AND);
			try {
				Set<String> retAttrs = new HashSet<String>();
				// Only the attributes named by getSearchAttrs are requested from the search.
				retAttrs = getSearchAttrs();
				results = userManager.search(criteriaExpiredAndStatusAndDate,
						retAttrs, null);
			} catch (AccessDeniedException e) {
				e.printStackTrace();
			} catch (UserSearchException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordExpiration/execute", e.getMessage()),e);
			}

			if (results.size() > 0) {
				for (User user : results) {
					String firstName ="";
					String tenantName = "";
					// The login is read without a null check, so a null login throws to the outer
					// catch and ends the run for the users still left.
					String userLogin = user.getAttribute(UserManagerConstants.AttributeName.USER_LOGIN.getId()).toString();
					// First name is only requested by getSearchAttrs, and only sent to the
					// template, when multitenancy is on; otherwise it stays empty.
					if(user.getAttribute(UserManagerConstants.AttributeName.FIRSTNAME.getId())!=null){
						firstName= user.getAttribute(UserManagerConstants.AttributeName.FIRSTNAME.getId()).toString();
					}
					// A user without an email address gets no notification but is still flagged as
					// expired below.
					if (user.getAttribute(UserManagerConstants.AttributeName.EMAIL.getId()) != null) {
						
						String email = user
								.getAttribute(
										UserManagerConstants.AttributeName.EMAIL.getId())
								.toString();
						// A failed tenant lookup is only logged and leaves the tenant name empty,
						// so the notification is still sent.
						if(isMTFriendly()){
							try{
							tenantName = user.getAttribute(UserManagerConstants.AttributeName.TENANT_NAME.getId()).toString();
							}catch(Exception e){
								logger.info("***tcTskPasswordExpiration : Tenant Info not found for user" + userLogin);
							}
						}
					
						sendNotificationToUsr(userLogin,email,tenantName,firstName);
				}
					// Checked after notifying and before flagging, so a stop here leaves this user
					// notified but unflagged, and the next run will match and notify them again.
					if (isStopped()) {
						return;
					}
					// Writing the locked value to the expired flag is what keeps this user out of
					// the next run's filter; a failure is logged for this user and the loop moves
					// on to the next one.
					try {
						HashMap<String, Object> attrib = new HashMap<String, Object>();
						attrib.put(
								UserManagerConstants.AttributeName.PWD_EXPIRED.getId(),
								UserManagerConstants.AttributeValues.ACCOUNT_STATUS_LOCKED.getId());
						// The update is built from the user key plus a map holding only the
						// expired flag.
						userManager
								.modify(new User(
										user.getAttribute(
												UserManagerConstants.AttributeName.USER_KEY.getId())
												.toString(), attrib));

						logger.info("***tcTskPasswordExpiration : Set Password Expired to 1"
								+ user.getAttribute(
												UserManagerConstants.AttributeName.USER_KEY.getId())
										.toString());
					} catch (Exception e) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordExpiration/execute", e.getMessage()),e);
					}
				}
			}

			if (isStopped()) {
				return;
			}

		} catch (Exception e) {
			// Failures not handled per user, such as getting the user service, are logged here and
			// end the run.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordExpiration/execute", e.getMessage()),e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskPasswordExpiration/execute"));
	}

	@Override
	public boolean stop() {
		logger.debug("PJ: tcTskPasswordExpiration:stop:Task being stopped");
		return true;
	}
	
	 /**
	  * Login and email are always requested; tenant name and first name only in multitenant mode,
	  * which is the only mode in which execute sends them on.
	  */
	 private Set<String> getSearchAttrs() {
	        Set<String> searchAttrs = new HashSet<String>();
	        searchAttrs
	                .add(UserManagerConstants.AttributeName.USER_LOGIN.getId());
	        searchAttrs.add(UserManagerConstants.AttributeName.EMAIL.getId());
	        if(isMTFriendly()){
	       	 searchAttrs.add(UserManagerConstants.AttributeName.TENANT_NAME.getId());
	        	 searchAttrs.add(UserManagerConstants.AttributeName.FIRSTNAME.getId());
	       	 
	        }
	        return searchAttrs;
	    }
	 /**
	  * Sends the PasswordExpiredNotification template to the user named by login, with a null
	  * sender and parameters holding the login and email, plus tenant name and first name in
	  * multitenant mode. Each failure from notify, from the specific notification exceptions down
	  * to any other exception, is logged and swallowed, so execute flags the user even when no
	  * message went out.
	  */
	 private void sendNotificationToUsr(String LoginId,String userEmailId, String tenantName,String firstName){

		NotificationService notificationService = (NotificationService) Platform.getService(NotificationService.class);
		// create a notification event
		NotificationEvent event = new NotificationEvent();
		// specify the template to be used
		event.setTemplateName("PasswordExpiredNotification");
		// specify the sender information
		event.setSender(null); // sender is null
		// specify the recipient information
		String userID = LoginId;
		// The recipient is addressed by login id; the email travels only as a template parameter.
		event.setUserIds(new String[] { userID });
		HashMap<String, Object> notificationData = new HashMap<String, Object>();
		notificationData.put("userLoginId", LoginId);
		notificationData.put("userEmail", userEmailId);
		 if(isMTFriendly()){
			 notificationData.put(Constants.TENANT_NAME, tenantName);
			 notificationData.put("firstName", firstName);
		 }
		 event.setParams(notificationData);
		try {
			// notification API to send notification immediately

			notificationService.notify(event);
			} catch (EventException e) {
				logger.error(LoggerMessages.getMessage("EventException", "Sending Expired Password Notification is not successful.Event Exception occured.", e.getMessage()),e);
			} catch (UnresolvedNotificationDataException e) {
				logger.error(LoggerMessages.getMessage("UnresolvedNotificationDataException", "Sending Expired Password Notification is not successful.UnresolvedNotificationDataException Exception occured.", e.getMessage()),e);
			} catch (TemplateNotFoundException e) {
				logger.error(LoggerMessages.getMessage("TemplateNotFoundException", "Sending Expired Password Notification is not successful.TemplateNotFoundException Exception occured.", e.getMessage()),e);
			} catch (MultipleTemplateException e) {
				logger.error(LoggerMessages.getMessage("MultipleTemplateException", "Sending Expired Password Notification is not successful.MultipleTemplateException Exception occured.", e.getMessage()),e);
			} catch (NotificationResolverNotFoundException e) {
				logger.error(LoggerMessages.getMessage("NotificationResolverNotFoundException", "Sending Expired Password Notification is not successful.NotificationResolverNotFoundException Exception occured.", e.getMessage()),e);
			} catch (UserDetailsNotFoundException e) {
				logger.error(LoggerMessages.getMessage("UserDetailsNotFoundException", "Sending Expired Password Notification is not successful.UserDetailsNotFoundException Exception occured.", e.getMessage()),e);
			} catch (NotificationException e) {
				logger.error(LoggerMessages.getMessage("NotificationException", "Sending Expired Password Notification is not successful.NotificationException Exception occured.", e.getMessage()),e);
			}catch(Exception e){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordExpiration/execute", e.getMessage()),e);
			}
	}

	/**
	 * Determine whether the application supports multitenancy features
	 * 
	 * @return true if the application is MultiTenant Friendly
	 */
	public boolean isMTFriendly() {
		// When the property is missing, getProperty returns null and equalsIgnoreCase gives false;
		// for example "TRUE" gives true, while "yes" or an absent property gives false.
		String isMTFriendly = "false";
		Properties p = System.getProperties();
		isMTFriendly = p.getProperty(MT_ENABLED);
		if ("true".equalsIgnoreCase(isMTFriendly)) {
			return true;
		} else {
			return false;
		}
	}

}
