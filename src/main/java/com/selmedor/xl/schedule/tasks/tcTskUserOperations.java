/*
 * Applies one account operation, read from the task's UserOperation attribute, to the users whose
 * login equals the UserLogin attribute. execute searches through the platform's UserManager,
 * fetching only each user's key. It then calls enable, disable or delete on each key, matching the
 * operation name against the UserManagerConstants operations without regard to case. Search errors
 * leave the result list empty, so nothing is changed. An error on one user is logged and the loop
 * goes on, while an unrecognised operation ends the run before any user is touched.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.OIMEnv;

public class tcTskUserOperations extends SchedulerBaseTask {
	private static Logger logger = Logger
			.getLogger("Xellerate.Scheduler.Task");
	String usrLogin;
	String usrOperation;

	@Override
	public void init() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcTskUserOperations/init"));
		// Both values are read once here from the task's attributes, so execute depends on init
		// having run first.
		usrLogin = getAttribute("UserLogin");
		usrOperation = getAttribute("UserOperation");
		logger.debug("tcTskUserOperations:init: User LoginId is : " + usrLogin);
		logger.debug("tcTskUserOperations:init: User Operation is : "
				+ usrOperation);

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcTskUserOperations/init"));
	}

	@Override
	public void execute() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcTskUserOperations/execute"));

		try {
			if (isStopped()) {
				return;
			}

			List<User> results = new ArrayList<User>();
			UserManager userManager = Platform.getService(UserManager.class);
			SearchCriteria criteria, criteriaStatus;
			// Deleted users are excluded only when OIMEnv reports a database data provider;
			// otherwise the search matches on login alone and can return a deleted user.
			criteriaStatus = new SearchCriteria(
					UserManagerConstants.AttributeName.STATUS.getId(),
					UserManagerConstants.AttributeValues.USER_STATUS_DELETED
							.getId(), SearchCriteria.Operator.NOT_EQUAL);

			criteria = new SearchCriteria(
					UserManagerConstants.AttributeName.USER_LOGIN.getId(),
					usrLogin, SearchCriteria.Operator.EQUAL);

			if (OIMEnv.isDBDataProvider())
				criteria = new SearchCriteria(criteriaStatus, criteria,
						SearchCriteria.Operator.AND);

			if (isStopped()) {
				return;
			}

			try {
				// Only USER_KEY is requested, and the loop below reads exactly that attribute from
				// each result.
				Set<String> retAttrs = new HashSet<String>();
				retAttrs.add(UserManagerConstants.AttributeName.USER_KEY
						.getId());
				// If the search throws, results keeps the empty list created above, and the loop
				// below is skipped.
				results = userManager.search(criteria, retAttrs, null);
				logger.debug("PJ: tcTskUserOperations:execute:Number of users retrieved is"
						+ results.size());

			} catch (AccessDeniedException e) {
				logger.error(
						LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcTskUserOperations:AccessDenied",
								e.getMessage()), e);

			} catch (UserSearchException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcTskUserOperations", e.getMessage()), e);
			}

			if (isStopped()) {
				return;
			}

			if (!results.isEmpty()) {
				Iterator userIterator = results.iterator();
				while (userIterator.hasNext()) {
					User user = (User) userIterator.next();
					if (isStopped()) {
						return;
					}

					String usrKey = user.getAttribute(
							UserManagerConstants.AttributeName.USER_KEY.getId())
							.toString();

					// The operation is compared case-insensitively against each constant's
					// toString, so 'enable' and 'ENABLE' both select enable.
					if (UserManagerConstants.Operations.ENABLE.toString()
							.equalsIgnoreCase(usrOperation)) {
						// Each operation has its own catch, so a failure on one user still lets
						// the remaining users be processed.
						try {
							userManager.enable(usrKey, false);
							logger.info("tcTskUserOperations:execute: Set user status to "
									+ UserManagerConstants.AttributeValues.USER_STATUS_ACTIVE
											.getId()
									+ " to user key "
									+ usrKey);
						} catch (Exception e) {
							logger.error(
									LoggerMessages.getMessage(
											"ErrorMethodDebug",
											"tcTskUserOperations/execute",
											e.getMessage()), e);

						}

					} else if (UserManagerConstants.Operations.DISABLE
							.toString().equalsIgnoreCase(usrOperation)) {
						try {
							userManager.disable(usrKey, false);
							logger.info("tcTskUserOperations:execute: Set user status to "
									+ UserManagerConstants.AttributeValues.USER_STATUS_DISABLED
											.getId()
									+ " to user key "
									+ usrKey);
						} catch (Exception e) {
							logger.error(
									LoggerMessages.getMessage(
											"ErrorMethodDebug",
											"tcTskUserOperations/execute",
											e.getMessage()), e);

						}

					} else if (UserManagerConstants.Operations.DELETE
							.toString().equalsIgnoreCase(usrOperation)) {
						try {
							userManager.delete(usrKey, false);
							logger.info("tcTskUserOperations:execute: Set user status to "
									+ UserManagerConstants.AttributeValues.USER_STATUS_DELETED
											.getId()
									+ " to user key "
									+ usrKey);
						} catch (Exception e) {
							logger.error(
									LoggerMessages.getMessage(
											"ErrorMethodDebug",
											"tcTskUserOperations/execute",
											e.getMessage()), e);

						}
					} else {
						// The operation is the same for every user, so an unsupported value
						// returns on the first user and no user is changed.
						logger.debug("tcTskUserOperations:execute:Invalid Operation Specified.");
						logger.debug("tcTskUserOperations:execute:Supported Operations are ENABLE, DISABLE, DELETE.");
						return;
					}

					if (isStopped()) {
						return;
					}

				}

			}

		} catch (Exception e) {
			// Catches any other failure in the run and ends it after logging.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcTskUserOperations/execute", e.getMessage()), e);

		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcTskUserOperations/execute"));

	}

	@Override
	public boolean stop() {
		// Only logs and returns true; execute notices stopping solely through its isStopped checks
		// between steps and between users.
		logger.debug("PJ: tcTskUserOperations:stop:Task being stopped");
		return true;
	}

}
