package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcORC;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

/**
 * Session bean for account-ownership operations on OIU rows. Each update goes through a data
 * object with this bean registered as its error receiver. Every path, including failures, removes
 * the receiver before leaving that step.
 */
public class tcUserOperationsBean extends tcBaseUtility implements
		SessionBean, tcUserOperationsIntf {

	private static Logger AccountMgmtLogger = Logger
			.getLogger("Xellerate.AccountManagement");

	/**
	 * Reassigns a service account (an OIU row) to another user. The OIU is saved first, then its
	 * ORC is repointed to the new user's act_key and ord_key, then the ORC's OSI rows. A 'Service
	 * Account Moved' milestone is scheduled only if one is defined. Each check throws
	 * tcAPIException before anything is written.
	 */
	public void moveServiceAccount(long aoiuKey, long aNewUserKey)
			throws tcAPIException {

		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcUserOperationsBean/moveServiceAccount"));

		tcDataSet lds = new tcDataSet();

		// The join needs an ord row sharing the user's act_key. A user whose act_key has no ord
		// row gives zero rows and is reported as "User Not Found" even though the usr row exists.
		String lusrQueryStr = "select usr.usr_key, usr.act_key, ord.ord_key "
				+ "from usr usr, ord ord "
				+ "where usr.act_key=ord.act_key and " + "usr.usr_key = "
				+ aNewUserKey;
		long actKey;
		long ordKey;

		try {
			lds.setQuery(getDataBase(), lusrQueryStr);
			lds.executeQuery();
			if (lds.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"User Not Found"));
				throw new tcAPIException("User Not Found");
			}
			// Both keys must be copied out here, because lds is re-queried just below and its
			// earlier result is replaced by the OIU row.
			actKey = lds.getLong("act_key");
			ordKey = lds.getLong("ord_key");
			String loiuQueryStr = "select obi.obi_key, obi.obj_key, oiu.oiu_serviceaccount, oiu.oiu_key, oiu.oiu_rowver, oiu.orc_key, oiu.usr_key, ost.ost_status "
					+ "from obi obi, oiu oiu, ost ost "
					+ "where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and "
					+ "oiu.oiu_key=" + aoiuKey;
			lds.setQuery(getDataBase(), loiuQueryStr);
			lds.executeQuery();
			if (lds.getRowCount() == 0) {
				AccountMgmtLogger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcUserOperationsBean/moveServiceAccount",
								"Specified User Account Not Found"));
				throw new tcAPIException("Specified User Account Not Found");
			}
			// The status comparison ignores case. Revoked accounts are never moved.
			if (lds.getString("ost_status").equalsIgnoreCase("Revoked")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"Account Already Revoked"));
				throw new tcAPIException("Account Already Revoked");
			}
			// The flag is stored as the string "1", and any other value is treated as not a
			// service account.
			if (!lds.getString("oiu_serviceaccount").equals("1")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"Not A Service Account"));
				throw new tcAPIException("Not A Service Account");
			}
			// Moving an account to the user who already owns it is rejected rather than treated as
			// a no-op.
			if (lds.getLong("usr_key") == aNewUserKey) {
				AccountMgmtLogger.error(LoggerMessages
						.getMessage("ErrorMethodDebug",
								"tcUserOperationsBean/moveServiceAccount",
								"Target Owner Same As Current Owner"));
				throw new tcAPIException("Target Owner Same As Current Owner");
			}

			tcOIU loiu = new tcOIU(
					(tcOrbServerObject) getDataBase(), lds
							.getString("oiu_key"), lds
							.getByteArray("oiu_rowver"));
			loiu.addErrorReceiver(this);
			loiu.setLong("usr_key", aNewUserKey);
			AuditEngine leiSession = AuditEngine.getAuditEngine(getDataBase());
			// getUser() must return a numeric string. Otherwise Long.parseLong throws
			// NumberFormatException, which none of the catch clauses below handle, so it escapes
			// unwrapped.
			leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

			// On failure the audit reason is popped before any throw, so the push at 97 is always
			// matched. The first error takes priority over rejections, and a generic message is
			// used when the object reports neither.
			if (!loiu.save()) {
				leiSession.popReason();
				tcError[] maoErrors = loiu.getErrors();
				tcError[] maoRejections = loiu.getRejections();
				loiu.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"maoErrors:"+ maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"maoRejections:"+ maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				}
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"Error while moving service account"));
				throw new tcAPIException("Error while moving service account");
			} else {
				leiSession.popReason();
				loiu.removeErrorReceiver(this);
			}

			// orc_key comes from lds, which still holds the OIU row from the second query. The OSI
			// update, the milestone query and both schedule items also read orc_key from it, so
			// lds must not be re-queried before the method ends.
			String lorcQueryStr = "select orc_key, ord_key, tos_key, pkg_key, orc_rowver, usr_key "
					+ "from orc where orc_key="
					+ lds.getSqlText("orc_key");
			tcDataSet lomDS = new tcDataSet();
			lomDS.setQuery(getDataBase(), lorcQueryStr);
			lomDS.executeQuery();
			// The previous owner is read from the ORC before the save below changes usr_key. It is
			// only used to build the schedule note, for example "Moved from User:12 to User:34".
			long oldUsrKey = lomDS.getLong("usr_key");
			tcORC lorc = new tcORC(
					(tcOrbServerObject) getDataBase(), lomDS
							.getString("orc_key"), lomDS.getString("ord_key"),
					lomDS.getString("tos_key"), lomDS.getString("pkg_key"),
					lomDS.getByteArray("orc_rowver"));
			lorc.addErrorReceiver(this);
			lorc.setLong("usr_key", aNewUserKey);
			lorc.setLong("act_key", actKey);
			lorc.setLong("ord_key", ordKey);
			if (!lorc.save()) {
				tcError[] maoErrors = lorc.getErrors();
				tcError[] maoRejections = lorc.getRejections();
				lorc.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"maoErrors:"+ maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"maoRejections:"+ maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				}
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"Error while moving service account"));
				throw new tcAPIException("Error while moving service account");

			} else {
				lorc.removeErrorReceiver(this);
			}
			// The OSI rows of this ORC are repointed by plain SQL rather than through a data
			// object, so no error receiver or rejection check applies to this step.
			String losiUpdateStr = "update osi set act_key="
					+ actKey
					+ ", "
					+ "ord_key="
					+ ordKey
					+ " where orc_key="
					+ lds.getSqlText("orc_key");
			getDataBase().writeStatement(losiUpdateStr);
			tcDataSet limldSet = new tcDataSet();
			// The milestone step is optional. If the ORC's process has no task named 'Service
			// Account Moved', the method ends after the OIU, ORC and OSI updates.
			String lmilQueryStr = "select mil_key, evt_key from mil mil, tos tos, orc orc "
					+ "where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and "
					+ "mil.mil_name='Service Account Moved' and "
					+ "orc.orc_key=" + lds.getSqlText("orc_key");
			limldSet.setQuery(getDataBase(), lmilQueryStr);
			limldSet.executeQuery();
			if (!limldSet.isEmpty()) {
				String mil_key = limldSet.getString("mil_key");
				// An empty sch_key and empty row versions make this a new schedule item for the
				// milestone, not a load of an existing one.
				tcScheduleItem lsch = new tcScheduleItem(
						(tcOrbServerObject) getDataBase(), "", lds
								.getString("orc_key"), mil_key,
						new byte[0], new byte[0]);
				lsch.addErrorReceiver(this);
				lsch.setString("sch_note", "Moved from " + "User:"
								+ oldUsrKey + " to " + "User:"
								+ aNewUserKey);
				leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

				if (!lsch.save()) {
					leiSession.popReason();
					tcError[] maoErrors = lsch.getErrors();
					tcError[] maoRejections = lsch.getRejections();
					lsch.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/moveServiceAccount",
										"maoErrors:"+ maoErrors[0].isDescription));
						throw new tcAPIException(maoErrors[0].isDescription);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/moveServiceAccount",
										"maoRejections:"+ maoRejections[0].isDescription));
						throw new tcAPIException(maoRejections[0].isDescription);
					}
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcUserOperationsBean/moveServiceAccount",
							"Error while moving service account"));
					throw new tcAPIException("Error while moving service account");
				} else {
					leiSession.popReason();
					lsch.removeErrorReceiver(this);
					// This runs only when the milestone has no event (evt_key is null). The new
					// item is reopened using the sch_key and row versions produced by the save
					// above, and its sch_data is then set.
					if(limldSet.isNull("evt_key")){
						tcScheduleItem lscheduleObject =
								new tcScheduleItem(
										(tcOrbServerObject)getDataBase(),
										lsch.getString("sch_key"),
										lds.getString("orc_key"),
										mil_key,
										lsch.getByteArray("sch_rowver"),
										lsch.getByteArray("osi_rowver"));
						lscheduleObject.addErrorReceiver(this);
						lscheduleObject.setString("sch_data",
								"Service Account Moved");
						if(!lscheduleObject.save()){
							tcError[] maoErrors = lscheduleObject.getErrors();
							tcError[] maoRejections = lscheduleObject.getRejections();
							lscheduleObject.removeErrorReceiver(this);

							if(maoErrors.length > 0){
								AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/moveServiceAccount",
										"maoErrors:"+ maoErrors[0].isDescription));
								throw new tcAPIException(
										maoErrors[0].isDescription);
							}else if(maoRejections.length > 0){
								AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/moveServiceAccount",
										"maoRejections:"+ maoRejections[0].isDescription));
								throw new tcAPIException(
										maoRejections[0].isDescription);
							}
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"Error while moving service account"));
							throw new tcAPIException(
									"Error while moving service account");
						}else{
							lscheduleObject.removeErrorReceiver(this);
						}
					}
				}
			}

		} catch (tcDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount",
					"Error while moving service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount", e.getMessage()), e);
			throw new tcAPIException("Error while moving service account");
		} catch (tcClientDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount",
					"Error while moving service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount", e.getMessage()), e);
			throw new tcAPIException("Error while moving service account");
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount",
					"Error while moving service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount", e.getMessage()), e);
			throw new tcAPIException("Error while moving service account");
		}

		// The exit message is logged only when the method returns normally.
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcUserOperationsBean/moveServiceAccount"));

	}

	/**
	 * Marks an existing, non-revoked, non-service account as a service account by setting
	 * oiu_serviceaccount to "1". If the ORC's process defines a 'Service Account Changed'
	 * milestone, a schedule item is also created for it.
	 */
	public void changeToServiceAccount(long aOIUKey) throws tcAPIException {

		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcUserOperationsBean/changeToServiceAccount"));

		tcDataSet lds = new tcDataSet();

		try {
			String loiuQueryStr = "select oiu.oiu_key, oiu.oiu_serviceaccount, oiu.oiu_rowver, oiu.orc_key, ost.ost_status "
					+ "from oiu oiu, ost ost "
					+ "where oiu.ost_key=ost.ost_key and "
					+ "oiu.oiu_key="
					+ aOIUKey;
			lds.setQuery(getDataBase(), loiuQueryStr);
			lds.executeQuery();
			if (lds.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/changeToServiceAccount",
						"Specified User Account Not Found"));
				throw new tcAPIException("Specified User Account Not Found");

			}
			if (lds.getString("ost_status").equalsIgnoreCase("Revoked")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/changeToServiceAccount",
						"Account Already Revoked"));
				throw new tcAPIException("Account Already Revoked");

			}
			// The account must not already be a service account, the reverse of the rule in
			// moveServiceAccount.
			if (lds.getString("oiu_serviceaccount").equals("1")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/changeToServiceAccount",
						"Already A Service Account"));
				throw new tcAPIException("Already A Service Account");

			}

			tcOIU lOIU = new tcOIU(
					(tcOrbServerObject) getDataBase(), lds.getString("oiu_key"),
					lds.getByteArray("oiu_rowver"));

			lOIU.addErrorReceiver(this);
			lOIU.setString("oiu_serviceaccount", "1");

			AuditEngine leiSession = AuditEngine.getAuditEngine(getDataBase());
			// The reason pushed here is popped on both paths of the save below, at 347 on failure
			// and at 375 on success.
			leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

			if (!lOIU.save()) {
				leiSession.popReason();

				tcError[] maoErrors = lOIU.getErrors();
				tcError[] maoRejections = lOIU.getRejections();
				lOIU.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/changeToServiceAccount",
									"maoErrors:"+ maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);

				} else if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/changeToServiceAccount",
									"maoRejections:"+ maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				}
				AccountMgmtLogger
						.error(LoggerMessages
								.getMessage("ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"Error while changing to service account"));
				throw new tcAPIException(
						"Error while changing to service account");
			}
			leiSession.popReason();

			lOIU.removeErrorReceiver(this);

			tcDataSet limldSet = new tcDataSet();
			String lmilQueryStr = "select mil_key, evt_key from mil mil, tos tos, orc orc "
					+ "where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and "
					+ "mil.mil_name='Service Account Changed' and "
					+ "orc.orc_key=" + lds.getSqlText("orc_key");
			limldSet.setQuery(getDataBase(), lmilQueryStr);
			limldSet.executeQuery();
			// With no matching milestone the method ends after the OIU save, and no schedule item
			// is created.
			if (!limldSet.isEmpty()) {
				tcScheduleItem lsch = null;
				String mil_key = limldSet.getString("mil_key");
				lsch = new tcScheduleItem(
						(tcOrbServerObject) getDataBase(), "", lds
						.getString("orc_key"), mil_key, new byte[0],
						new byte[0]);

				lsch.addErrorReceiver(this);
				lsch.setString("sch_note", "Changed From Regular Account To Service Account");
				leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

				if (!lsch.save()) {
					leiSession.popReason();
					tcError[] maoErrors = lsch.getErrors();
					tcError[] maoRejections = lsch.getRejections();
					lsch.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"maoErrors:"+maoErrors[0].isDescription));
						throw new tcAPIException(maoErrors[0].isDescription);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"maoRejections:"+maoRejections[0].isDescription));
						throw new tcAPIException(maoRejections[0].isDescription);
					}

					AccountMgmtLogger
							.error(LoggerMessages
									.getMessage("ErrorMethodDebug",
											"tcUserOperationsBean/changeToServiceAccount",
											"Error while changing to service account"));
					throw new tcAPIException("Error while changing to service account");
				} else {
					leiSession.popReason();
					lsch.removeErrorReceiver(this);
					// This mirrors moveServiceAccount: the item is reopened by its new sch_key
					// only when the milestone has no event. Here the second save is also wrapped
					// in an audit reason.
					if(limldSet.isNull("evt_key")){
						tcScheduleItem lscheduleObject =
							new tcScheduleItem(
							(tcOrbServerObject)getDataBase(),
							lsch.getString("sch_key"),
							lds.getString("orc_key"),
							mil_key,
							lsch.getByteArray("sch_rowver"),
							lsch.getByteArray("osi_rowver"));
						lscheduleObject.addErrorReceiver(this);
						lscheduleObject.setString("sch_data",
								"Account Type Changed");
						leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

						if(!lscheduleObject.save()){
							leiSession.popReason();

							tcError[] maoErrors = lscheduleObject.getErrors();
							tcError[] maoRejections = lscheduleObject.getRejections();
							lscheduleObject.removeErrorReceiver(this);

							if(maoErrors.length > 0){
								AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"maoErrors:"+ maoErrors[0].isDescription));
								throw new tcAPIException(maoErrors[0].isDescription);
							}else if(maoRejections.length > 0){
								AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"maoRejections:"+ maoRejections[0].isDescription));
								throw new tcAPIException(
										maoRejections[0].isDescription);
							}
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcUserOperationsBean/changeToServiceAccount",
									"Error while moving service account"));
							throw new tcAPIException(
									"Error while moving service account");
						}else{
							leiSession.popReason();
							lscheduleObject.removeErrorReceiver(this);
						}
					}
				}
			}
		} catch (tcClientDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount",
					"Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount", e
							.getMessage()), e);
			// This method throws with the code "ERROR_CHANGING_TO_SERVICE_ACCOUNT" as well as a
			// message, while moveServiceAccount passes a message only.
			throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
					"Error while changing to service account");

		} catch (tcDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount",
					"Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount", e
							.getMessage()), e);
			throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
					"Error while changing to service account");

		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount",
					"Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount", e
							.getMessage()), e);
			throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
					"Error while changing to service account");

		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcUserOperationsBean/changeToServiceAccount"));

	}

}
