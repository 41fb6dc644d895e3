/*
 * Finds active users whose password warning date has been reached, who are not yet flagged as
 * expired and have not yet been warned, and sends each one that has an email address a warning
 * notification. After notifying, it sets the warned flag on every matched user so that later runs
 * skip them. init captures the run date used by execute's filter, so init must run first.
 * getSearchAttrs limits the fetched attributes, sendNotificationToUsr builds and sends the
 * template event, and isMTFriendly reads a JVM system property that adds tenant name and first
 * name in both. A stop request is checked before the search, between users and at the end.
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

public class tcTskPasswordWarning extends SchedulerBaseTask{
 
		private static Logger logger = Logger
				.getLogger("Xellerate.Scheduler.Task");
		String isEmdName;
		
		/**
		 * Run date taken once in init and compared against the warning date; it is null until init
		 * has run.
		 */
		Date isCurrentDate;
		
		/**
		 * Property name that isMTFriendly reads to turn on tenant and first-name handling.
		 */
		public static final String MT_ENABLED = "oracle.multitenant.enabled";
		@Override
		public void init() {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskPasswordWarning/init"));
			this.isCurrentDate = new Date(System.currentTimeMillis());
			this.isEmdName = getAttribute("Email Definition Name");
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskPasswordWarning/init"));
		}

		@Override
		public void execute() {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskPasswordWarning/execute"));
			try {
				
				// Checked first so that a task stopped before it started performs no search or
				// update.
				if (isStopped()) {
					return;
				}
				// Empty by default, so a caught search failure leaves nothing for the loop below.
				List<User> results = new ArrayList<User>();

				UserManager userManager = (UserManager) Platform
						.getService(UserManager.class);

				// Warning date on or before the run date makes a user eligible.
				SearchCriteria criteriaDate = new SearchCriteria(
						UserManagerConstants.AttributeName.PWD_WARN_DATE.getId(),
						isCurrentDate,
						SearchCriteria.Operator.LESS_EQUAL);

				SearchCriteria criteriaStatus = new SearchCriteria(
						UserManagerConstants.AttributeName.STATUS.getId(),
						UserManagerConstants.AttributeValues.USER_STATUS_ACTIVE.getId(),
						SearchCriteria.Operator.EQUAL);
				// Requiring the expired flag to be unlocked or null means users that already carry
				// the locked expired value are not sent a warning.
				SearchCriteria criteriaExpiredZero = new SearchCriteria(
						UserManagerConstants.AttributeName.PWD_EXPIRED.getId(),
						UserManagerConstants.AttributeValues.ACCOUNT_STATUS_UNLOCKED.getId(),
						SearchCriteria.Operator.EQUAL);
				// Users with the warned flag set are excluded below, so each user is notified
				// once while the other conditions hold.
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
				// Compares against the same unlocked value that the loop below replaces with the
				// locked value once a user has been handled.
				SearchCriteria criteriaWarnedZero = new SearchCriteria(
						UserManagerConstants.AttributeName.PWD_WARNED.getId(),
						UserManagerConstants.AttributeValues.ACCOUNT_STATUS_UNLOCKED.getId(),
						SearchCriteria.Operator.EQUAL);
				SearchCriteria criteriaWarnedNull = new SearchCriteria(
						UserManagerConstants.AttributeName.PWD_WARNED.getId(),
						null,
						SearchCriteria.Operator.EQUAL);
				SearchCriteria criteriaWarnedZeroOrNull = new SearchCriteria(
						criteriaWarnedZero, criteriaWarnedNull,
						SearchCriteria.Operator.OR);
				SearchCriteria criteriaDateAndNotWarned = new SearchCriteria(
						criteriaDate, criteriaWarnedZeroOrNull,
						SearchCriteria.Operator.AND);
				// Combined filter: (expired flag unlocked OR null) AND active status AND warning
				// date on or before today AND (warned flag unlocked OR null).
				SearchCriteria criteriaExpiredAndStatusAndDate = new SearchCriteria(
						criteriaExpiredAndStatus, criteriaDateAndNotWarned,
						SearchCriteria.Operator.AND);
				try {
					Set<String> retAttrs = new HashSet<String>();
					retAttrs = getSearchAttrs();
					// Only the attributes from getSearchAttrs are requested.
					results = userManager.search(criteriaExpiredAndStatusAndDate,
							retAttrs, null);
				} catch (AccessDeniedException e) {
					e.printStackTrace();
				} catch (UserSearchException e) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordWarning/execute", e.getMessage()),e);
				}

				if (results.size() > 0) {
					for (User user : results) {
						String firstName ="";
						String tenantName = "";
						// No null check on the login: a null throws to the outer catch, and the
						// remaining users are not processed in this run.
						String userLogin = user.getAttribute(UserManagerConstants.AttributeName.USER_LOGIN.getId()).toString();
						// First name is only requested in multitenant mode and only passed to the
						// template then, so outside that mode its value is not used.
						if(user.getAttribute(UserManagerConstants.AttributeName.FIRSTNAME.getId())!=null){
							firstName= user.getAttribute(UserManagerConstants.AttributeName.FIRSTNAME.getId()).toString();
						}
						// Users with no email address are skipped for the notification but still
						// get the warned flag below.
						if (user.getAttribute(UserManagerConstants.AttributeName.EMAIL.getId()) != null) {
							
							String email = user
									.getAttribute(
											UserManagerConstants.AttributeName.EMAIL.getId())
									.toString();
							// If the tenant name cannot be read, the failure is only logged and
							// the warning is sent with an empty tenant name.
							if(isMTFriendly()){
								try{
								tenantName = user.getAttribute(UserManagerConstants.AttributeName.TENANT_NAME.getId()).toString();
								}catch(Exception e){
									logger.info("***tcTskPasswordWarning : Tenant Info not found for user" + userLogin);
								}
							}
						
							sendNotificationToUsr(userLogin,email,tenantName,firstName);
					}
						// Placed between notifying and flagging, so a stop here leaves this user
						// warned but not flagged, and they will be warned again on the next run.
						if (isStopped()) {
							return;
						}
						// Setting the warned flag to the locked value is what drops this user from
						// the not-warned part of the filter; a failure is logged and the next user
						// is still processed.
						try {
							HashMap<String, Object> attrib = new HashMap<String, Object>();
							attrib.put(
									UserManagerConstants.AttributeName.PWD_WARNED.getId(),
									UserManagerConstants.AttributeValues.ACCOUNT_STATUS_LOCKED.getId());
							// The modify carries only the user key and the warned flag.
							userManager
									.modify(new User(
											user.getAttribute(
													UserManagerConstants.AttributeName.USER_KEY.getId())
													.toString(), attrib));

							logger.info("***tcTskPasswordWarning : Set Password Warned to 1"
									+ user.getAttribute(
													UserManagerConstants.AttributeName.USER_KEY.getId())
											.toString());
						} catch (Exception e) {
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordWarning/execute", e.getMessage()),e);
						}
					}
				}

				if (isStopped()) {
					return;
				}

			} catch (Exception e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordWarning/execute", e.getMessage()),e);
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskPasswordWarning/execute"));
		}

		 /**
		  * Login and email are fetched in every mode; tenant name and first name are added only
		  * when isMTFriendly is true, matching what the loop and the template use.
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
		  * Sends the PasswordWarningNotification template to the user given by login, with a null
		  * sender and parameters for login and email, plus tenant name and first name in
		  * multitenant mode. Notification failures of any kind are caught and logged here, so the
		  * caller goes on to set the warned flag whether or not the message was delivered.
		  */
		 private void sendNotificationToUsr(String LoginId,String userEmailId,String tenantName,String firstName) {

				NotificationService notificationService = (NotificationService) Platform.getService(NotificationService.class);
				// create a notification event
				NotificationEvent event = new NotificationEvent();
				// specify the template to be used
				event.setTemplateName("PasswordWarningNotification");
				// specify the sender information
				event.setSender(null); // sender is null
				// specify the recipient information
				String userID = LoginId;
				// The recipient is identified by login; the email is passed only as a template
				// parameter.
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
						logger.error(LoggerMessages.getMessage("EventException", "Sending Warning Password Notification is not successful.Event Exception occured.", e.getMessage()),e);
					} catch (UnresolvedNotificationDataException e) {
						logger.error(LoggerMessages.getMessage("UnresolvedNotificationDataException", "Sending Warning Password Notification is not successful.UnresolvedNotificationDataException Exception occured.", e.getMessage()),e);
					} catch (TemplateNotFoundException e) {
						logger.error(LoggerMessages.getMessage("TemplateNotFoundException", "Sending Warning Password Notification is not successful.TemplateNotFoundException Exception occured.", e.getMessage()),e);
					} catch (MultipleTemplateException e) {
						logger.error(LoggerMessages.getMessage("MultipleTemplateException", "Sending Warning Password Notification is not successful.MultipleTemplateException Exception occured.", e.getMessage()),e);
					} catch (NotificationResolverNotFoundException e) {
						logger.error(LoggerMessages.getMessage("NotificationResolverNotFoundException", "Sending Warning Password Notification is not successful.NotificationResolverNotFoundException Exception occured.", e.getMessage()),e);
					} catch (UserDetailsNotFoundException e) {
						logger.error(LoggerMessages.getMessage("UserDetailsNotFoundException", "Sending Warning Password Notification is not successful.UserDetailsNotFoundException Exception occured.", e.getMessage()),e);
					} catch (NotificationException e) {
						logger.error(LoggerMessages.getMessage("NotificationException", "Sending Warning Password Notification is not successful.NotificationException Exception occured.", e.getMessage()),e);
					}catch(Exception e){
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordWarning/execute", e.getMessage()),e);
					}
			}
		@Override
		public boolean stop() {
			// Only logs and returns true; execute notices a stop only at its isStopped checks.
			logger.debug("tcTskPasswordWarning:stop:Task being stopped");
			return true;
		}
		 /**
		   * Determine whether the application supports multitenancy features
		   * @return true if the application is MultiTenant Friendly
		   */
		  public boolean isMTFriendly() {
		    // getProperty returns null for an unset property, and equalsIgnoreCase with null is
		    // false, so the result is true only for "true" in any letter case.
		    String isMTFriendly = "false";
		    Properties p = System.getProperties();
		    isMTFriendly = p.getProperty(MT_ENABLED);
		 
		    if ("true".equalsIgnoreCase(isMTFriendly))
		      return true;
		 
		    else
		      return false;
		  }
	}
