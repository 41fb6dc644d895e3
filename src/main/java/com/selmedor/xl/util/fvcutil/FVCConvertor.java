/*
 * Migrates the process forms of the users linked to one resource object from one form version to
 * another, copying and converting field values between the parent form and its child forms along
 * the way. convert() runs the steps in a fixed order. It finds the parent form and its version
 * numbers, lists the child forms of the current and old versions, sorts the configured constants
 * into update maps and loads the linked users. It then hands the users to worker threads. The
 * setup steps leave their results in instance fields that later steps read, so they must finish
 * before updateParallel(). Each worker takes users from a shared queue and calls update().
 * update() runs the mapping helpers, which gather that user's writes in thread-local lists, and
 * then applies them through the form instance service.
 */
package com.selmedor.xl.util.fvcutil;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormEntryNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

/**
 * The worker threads share every field except the two ThreadLocal lists. The setup steps must fill
 * those shared fields on the calling thread before updateParallel() starts the workers.
 */
public class FVCConvertor implements FVCCommonIntf {
	
	/**
	 * Service handles taken from the factory in the constructor. They stay null if login fails,
	 * and close() releases each one that is set.
	 */
	private tcUtilityFactory factory;
	private tcFormDefinitionOperationsIntf formDefIntf;
	private tcFormInstanceOperationsIntf formInstIntf;
	private tcObjectOperationsIntf objIntf;
	/**
	 * Messages from the constructor and setup steps, returned by getErrors(). update() logs its
	 * per-user failures instead of adding them here.
	 */
	private List errors;
	/**
	 * Set by getFormInformation(). parentTableName prefixes the _UPDATE column read in update().
	 * The key and version select the parent field list, and isColumnAvailable pairs the key with
	 * whichever version it is given.
	 */
	private String parentTableName;
	private long parentTableDefKey;
	private int parentTableVersion;
	/**
	 * Version numbers resolved from the configured labels by collectVersionInformation(). update()
	 * converts only forms whose version column equals versionFrom and writes versionTo into that
	 * column.
	 */
	private int versionFrom;
	private int versionTo;
	/**
	 * Three parallel lists that describe the child forms of the parent's current version: entry i
	 * gives a name, a definition key and a version. Every loop reads all three lists with one
	 * index, so they must keep the same length and order.
	 */
	private ArrayList childTableNames;
	private ArrayList childTableDefKeys;
	private ArrayList childTableVersions;

	
	/**
	 * Same parallel layout for the child forms attached to versionFrom. The mapping helpers search
	 * these lists for source fields that belong to the old form layout.
	 */
	private ArrayList oldChildTableNames;
	private ArrayList oldChildTableDefKeys;
	private ArrayList oldChildTableVersions;
	

	/**
	 * Field values that shrinkMaps applies to every user. update() adds each user's own mappings
	 * to a copy of this map.
	 */
	private HashMap parentUpdateMap;
	/**
	 * Keyed by child definition key. Each value holds the constant values of operation-2
	 * parameters, which update() writes to every existing record of that child form.
	 */
	private HashMap childUpdateMap;
	/**
	 * Keyed by child definition key. Each value is a list of one-field maps from operation-1
	 * parameters, and update() inserts each map as a new child record for every converted user.
	 */
	private HashMap childInsertMap;

	/**
	 * Key of the first resource object that matched the configured name.
	 */
	private long objKey;
	/**
	 * Users linked to the resource object. updateParallel() copies every row into the queue before
	 * any worker starts, and the workers never read this field.
	 */
	private tcResultSet usrRS;
	/**
	 * Built from the upper-cased configured form name plus _VERSION and _KEY. A form named ud_x
	 * gives UD_X_VERSION and UD_X_KEY.
	 */
	private String versionColumnName;
	private String keyColumnName;
	/**
	 * Must be set through setFvcParams before convert(). It supplies the form and object names,
	 * the version labels, the parameter list and every mapping table.
	 */
	private FVCParams fvcParams;
	/**
	 * Static, so setLogger changes it for every instance. It must be set before construction,
	 * because the constructor logs inside both its try and its catch.
	 */
	public static Logger logger;
	public Map  mapObj=null;
	/**
	 * Used only by isUserDeletedinUSRTab.
	 */
	private tcUserOperationsIntf usrIntf;


	/**
	 * Child field writes gathered for one user by the mapping helpers, one list per worker thread.
	 * update() starts a new list for each user, updateChildTablesData applies it, and update()
	 * then clears it.
	 */
	private ThreadLocal<ArrayList<ChildFormObject>> finalChildObjsToUpdate;
	/**
	 * Records collected by the MultipleParentChild mapping for one user, one list per worker
	 * thread. update() resets the list before each user and sets it to null after the inserts.
	 */
	private  ThreadLocal<ArrayList<MultipleParentChildParam>> multipleParentChildParamArray;
	
	/**
	 * Number of worker threads updateParallel() starts. Zero starts no thread, so the queue is
	 * filled and no user is updated.
	 */
	private int numberOfThreads;
	/**
	 * Shared work queue. Its capacity equals the user count, so put() never blocks while it is
	 * being filled.
	 */
	private BlockingQueue<UserObjectDetails> formUpdateQueue;
	

	

	/**
	 * Reads the connection properties from the configuration path Discovery.CoreServer, logs in
	 * with the given credentials and fetches four service handles. Any failure is logged and added
	 * to errors rather than thrown, so the object is still built with null handles; callers can
	 * check getErrors() before convert().
	 */
	public FVCConvertor(String username, String password,int numberOfThreads){
		errors = new ArrayList();

		childTableNames = new ArrayList();
		childTableDefKeys = new ArrayList();
		childTableVersions = new ArrayList();


		oldChildTableDefKeys = new ArrayList();
		oldChildTableNames = new ArrayList();
		oldChildTableVersions = new ArrayList();
		

		parentUpdateMap = new HashMap();
		childUpdateMap = new HashMap();
		childInsertMap = new HashMap();
		// Only the ThreadLocal holders are created here. update() gives each worker thread its own
		// list for each user.
		finalChildObjsToUpdate = new ThreadLocal<ArrayList<ChildFormObject>>();
		multipleParentChildParamArray= new ThreadLocal<ArrayList<MultipleParentChildParam>>();
		this.numberOfThreads =numberOfThreads;
		
		try {
			Properties oimClientConnProp = ConfigurationClient
					.getComplexSettingByPath("Discovery.CoreServer")
					.getAllSettings();

			logger.debug("Reading discovery properties");
			logger.debug("Attempting to perform login to the Oracle Identity Manager server");
			// The factory is built from the connection properties and the credentials, and every
			// service handle below comes from it.
			factory = new tcUtilityFactory(oimClientConnProp, username,
					password);
			logger.debug("Login succeeded. ");
			System.out.println("Login succeeded");
			// Each handle is looked up by interface name and cast. If one lookup fails, that
			// handle and all later ones stay null.
			formDefIntf = (tcFormDefinitionOperationsIntf) factory
					.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
			formInstIntf = (tcFormInstanceOperationsIntf) factory
					.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
			
			objIntf = (tcObjectOperationsIntf) factory
					.getUtility("Thor.API.Operations.tcObjectOperationsIntf");
			
			usrIntf = (tcUserOperationsIntf) factory
					.getUtility("Thor.API.Operations.tcUserOperationsIntf");

		} catch (Exception e) {
			logger.error("Exception occured while logging in");
			String msg = e.getClass().getName() + " caught: " + e.getMessage();
			logger.error(msg);
			errors.add(msg);
			e.printStackTrace();
		}
	}

	/**
	 * An FVCException from any step skips every later step, clearList included, and only a short
	 * notice is printed; the details are in the log and in getErrors(). Unchecked exceptions are
	 * not caught here and leave the method.
	 */
	public void convert() {
		logger.debug("Starting conversion of the forms");
		try {
			// getFormInformation must run first, because the later steps use parentTableDefKey.
			// collectChildTableInfoForOldVersion needs versionFrom from collectVersionInformation.
			// buildUpdateMaps needs the current child lists. updateParallel needs usrRS from
			// getObjectInformation.
			getFormInformation();
			collectVersionInformation();
			collectChildTableInformation();
			collectChildTableInfoForOldVersion();
			buildUpdateMaps();
			getObjectInformation();
			updateParallel();
			clearList();
			System.out.println("The FVC Utility's execution has completed sucessfully. Please check the corresponding log file for any errors.");

		} catch (FVCException e) {
			logger.error("FVC convert function: Some error(s) have occured");
			System.out.println("FVC convert function: Some error(s) have occured:");
		}	
	}
	
	
	/* function to perform parallel updates for the USR list obtained based on resource object search */
	public void updateParallel() {
		// The threads are created and started only after the whole queue is filled. No worker can
		// therefore find the queue empty and stop while loading is still going on.
		Thread[] tList = new Thread[numberOfThreads];
		ArrayList  details = new ArrayList();
		try {
			
			// With zero linked users, ArrayBlockingQueue rejects capacity 0 with
			// IllegalArgumentException. The catch below logs it, and no thread is started.
			int rowCount = usrRS.getRowCount();
			System.out.println("Rowcount is " + rowCount);
			formUpdateQueue = new ArrayBlockingQueue<UserObjectDetails>(rowCount);
		        
			for (int rc = 0; rc < rowCount; rc++) {
				// The result set is read through a single moving cursor (goToRow). Each row's
				// keys, status and user id are therefore copied into a detail object that the
				// workers read instead.
				usrRS.goToRow(rc);

				int objInstKey = usrRS
						.getIntValue("Object Instance.Key");
				int usrKey = usrRS
						.getIntValue("Users.Key");
				String objectStatus = usrRS
						.getStringValue("Objects.Object Status.Status");
				
				String userID = usrRS
						.getStringValue("Users.User ID");
				int procInstKey = usrRS
						.getIntValue("Process Instance.Key");
				
				UserObjectDetails detail= new UserObjectDetails(objInstKey, objectStatus, userID, procInstKey, usrKey);
				
				// Cannot block, because the capacity equals the row count.
				formUpdateQueue.put(detail);
			}
			
			
			for (int j = 0; j < tList.length; j++) {
				Runnable task = new Runnable() {

					public void run() {
						UserObjectDetails detail;
						// The unlocked isEmpty test only decides whether to keep looping. The test
						// is repeated under the lock because another worker may take the last item
						// in between, and the repeat means take() is called only when an item is
						// present.
						while (!formUpdateQueue.isEmpty()) {
							detail = null;
							synchronized (formUpdateQueue) {
								if (!formUpdateQueue.isEmpty()) {
									try {
										detail = (UserObjectDetails) formUpdateQueue
												.take();
									} catch (InterruptedException ie) {
										String msg = "Exception is "
												+ ie.getMessage();
										logger.error(msg);
									}
								}
							}
							// detail stays null when another worker emptied the queue first or
							// when take() was interrupted; the loop then tests the queue again.
							if (detail != null) {
								int objInstKey = detail.getObjInstKey();
								String objectStatus = detail.getObjectStatus();
								String userID = detail.getUserID();
								int procInstKey = detail.getProcInstKey();
								int usrKey = detail.getUserKey();
								// update() catches its own exceptions, so one user's failure does
								// not end this worker.
								update(objInstKey, objectStatus, userID, procInstKey,usrKey);
							}
						}
					}
		
				};
				tList[j] = new Thread(task);
			}
			for (int k = 0; k < tList.length; k++) {
				logger.debug("Starting worker thread" + k);
				tList[k].start();
			}
			// Waits for every worker, so convert() reaches clearList only after all users have
			// been processed.
			for (int i = 0; i < tList.length; i++) {
				logger.debug("Joining worker thread" + i);
				tList[i].join();
			}

		} catch (Exception e) {
			// Covers InterruptedException from put() or join() and API errors while reading rows.
			// The error is logged and not rethrown, so convert() still prints its success message.
			String msg = "Exception is " + e.getMessage();
			details.add(msg);
			logger.error(details.toString());
		}
	}
	
	/*
	 * function to apply the configured field mappings and the version change
	 * to one user's process form and its child forms
	 */
	public void update(int objInstKey, String objectStatus, String userId,
			int procInstKey, int usrKey) {
		// Per-user order: skip checks, read the current parent row, run each configured mapping,
		// then write child versions, queued child writes, the parent row, child constants,
		// inserts, and finally MultipleParentChild inserts. An exception at any point ends this
		// user's work and is logged at the end with the user's keys.
		logger.debug("Evaluating process form changes for user " + userId);
		HashMap ppUpdateMap = null;
		ArrayList arrayList = null;
		int row = 0;
		tcResultSet oldRs = null;
		tcResultSet childRs = null;
		int childTableIndex = 0;
		int recordNumForTable = 0;
		int rs = 0;
		int childKey = -1;
		HashMap childMap = null;
		List upList = null;
		HashMap cpMap = new HashMap();
		HashMap ppLookupMap = null;
		HashMap cpLookupMap = null;
		int originalVersion = -1;
		ArrayList list1 = new ArrayList();
		try {
			
			// A failed status lookup is treated like a deleted user, so the record is skipped
			// rather than converted.
			boolean b;
			try{
				b = isUserDeletedinUSRTab(usrKey);
				}catch(FVCException e){
					b=true;
				}
			// Fresh per-thread lists are set before any return, because the mapping helpers add to
			// them through get(). Without the reset, writes left from this worker's previous user
			// could be applied to this one.
			multipleParentChildParamArray.set(new ArrayList<MultipleParentChildParam>());
			finalChildObjsToUpdate.set(new ArrayList<ChildFormObject>());
			if (b) {
				logger.debug("User has one's Object status in USR table as Deleted. Cannot update");
				return;
			} else {
				// The status comparison ignores case, so REVOKED or waiting are skipped as well.
				// Users with any other status go on to the form checks.
				if (objectStatus.equalsIgnoreCase("Revoked") || objectStatus.equalsIgnoreCase("Provisioning") || objectStatus.equalsIgnoreCase("Waiting"))  {
					String msg = "The User's "+userId+" object status is "+objectStatus+". This is an invalid status and so skipping updates";
					logger.info(msg);
					return;
				}
				// The user's current parent form row. An empty result means there is no row for
				// this process instance.
				oldRs = formInstIntf.getProcessFormData(procInstKey);
				
				/*skipping record if data is null in backend table for user*/
				if(oldRs.getRowCount()<=0){
					String msg = "No data found in backend table for user = "+userId+" with process instance "+procInstKey+". Skipping this record";
					logger.info(msg);
					return;
				}
				
				// Only the first row is used for all later reads of parent field values.
				oldRs.goToRow(0);

				
				String value_version;
				// Reads the column named after the parent table plus _UPDATE; for table UD_X that
				// is UD_X_UPDATE. A null or empty value skips the user without writing any log
				// line.
				value_version = oldRs
						.getStringValue(parentTableName + "_UPDATE");
				if (value_version == null ||value_version.equals("")){
					return;
						
				}
				
					originalVersion = -1;
					// A parent form without the version column is skipped with a warning instead
					// of failing.
					try{
					originalVersion = oldRs.getIntValue(versionColumnName);
					}catch(tcColumnNotFoundException e){
						logger.warn("Processing object instance key="+objInstKey+", user="+userId+" does not have "+versionColumnName+" Process form.");
						return;
					}
					// Read only for the log messages below.
					int formInstanceKey = oldRs.getIntValue(keyColumnName);

					logger.debug("Processing object instance key="+objInstKey+", user="+userId+", proc instance key="+procInstKey+", form instance version="+originalVersion);
					// Maps each current child definition key to this user's record keys. The
					// ParentChild and MultipleParentChild helpers use it, and so do the child
					// version and constant updates further down.
					HashMap childKeys = getChildTableDataMap(procInstKey);

					// Only forms still at versionFrom are converted. With from 3 and to 4, a user
					// already at version 4 is skipped, so a rerun leaves converted users alone
					// unless from equals to.
					if (originalVersion != versionFrom) {
						String msg = "form instance key=" + formInstanceKey
								+ " form instance version="
								+ originalVersion
								+ " does NOT equal version provided="
								+ versionFrom
								+ ": CANNOT update this form instance";
						logger.info(msg);
						return;

					} else {

						logger.debug("Handling field mappings and data management among the fields between any two versions of a form");
						
						/* fetch data based on ParentParent mapping from properties file*/
						Map ppMap = fvcParams.getPPHashMap();
						// Each mapping runs only when its table is not empty. Every helper throws
						// FVCException on a missing field, and because all writes come after the
						// helpers, one failing mapping leaves this user's forms untouched.
						if (!ppMap.isEmpty()) {
							logger.debug("ParentParent mapping, as per the properties file is \n" + ppMap);
							ppUpdateMap = getFinalPPMapToUpdateForm(ppMap, oldRs);

						}
						
						/* fetch data based on ParentChild mapping from properties file*/
						Map pcMap = fvcParams.getPCHashMap();
						if (!pcMap.isEmpty()) {
							logger.debug("ParentChild mapping as per the properties file is \n" + pcMap);
							this.addFinalPCdata(pcMap, oldRs, childKeys);

						}
						
						/* fetch data based on ChildChild mapping from properties file*/
						Map ccMap = fvcParams.getCCHashMap();
						if (!ccMap.isEmpty()) {
							logger.debug("ChildChild mapping as per the properties file is \n" + ccMap);
							this.addFinalCCdata(ccMap, oldRs, procInstKey);
						}
						
						
						/* fetch data based on ChildConstant mapping from properties file*/
						Map cCMap = fvcParams.getChildConstantMap();
						if (!cCMap.isEmpty()) {
							logger.debug("ChildConstant mapping as per the properties file is \n" + cCMap);
							this.addFinalChildConstantData(cCMap, oldRs, procInstKey,fvcParams.getChildTableName());
						}
						
						/* fetch data based on MultipleParentChild mapping from properties file*/
						Map multiPCMap = fvcParams.getMultipleParentChildMap();
						if (!multiPCMap.isEmpty()) {
							logger.debug("MultipleParentChild mapping as per the properties file is \n" + multiPCMap);
							this.addFinalMultiplePCdata(multiPCMap, oldRs, childKeys,procInstKey);

						}
						
						/* fetch data based on ChildDiffChild mapping from properties file*/
						Map cDCMap = fvcParams.getCDCHashMap();
						if (!cDCMap.isEmpty()) {
							logger.debug("ChildDiffChild mapping as per the properties file is \n" + cDCMap);
							this.addFinalCDCData(cDCMap, oldRs, procInstKey);
						}
						
						/* fetch data based on ChildParent mapping from properties file*/
						Map cpMapNew = fvcParams.getCPHashMap();
						if (!cpMapNew.isEmpty()) {
							logger.debug("ChildParent mapping as per the properties file is \n" + cpMapNew);
							// Replaces the empty map set at the start. When ChildParent is not
							// configured, cpMap stays empty rather than null, and the isEmpty test
							// below still works.
							cpMap = addFinalCPData(cpMapNew, oldRs,
									procInstKey);

						}

						
						/* fetch data based on ParentParentLookupOrComboCheckBox mapping from properties file*/
						Map ppLookupCheckMap = fvcParams.getPPLookupCheckBoxNameMap();
						if (!ppLookupCheckMap.isEmpty()) {
							logger.debug("ParentParentLookupOrComboCheckBox mapping as per the properties file is \n" + ppLookupCheckMap);
							// Stays null when its mapping is not configured, as does cpLookupMap;
							// both are null-checked before merging.
							ppLookupMap = getFinalPPLookupCheckBoxMapToUpdateForm(ppLookupCheckMap, oldRs);

						}
						
						/* fetch data based on ChildParentLookupOrComboCheckBox mapping from properties file*/
						Map cpLookupCheckMap = fvcParams.getCPLookupCheckBoxNameMap();
						if (!cpLookupCheckMap.isEmpty()) {
							logger.debug("ChildParentLookupOrComboCheckBox mapping as per the properties file is\n" + cpLookupCheckMap);
							cpLookupMap = getFinalCPLookupCheckBoxMapToUpdateForm(cpLookupCheckMap, oldRs,procInstKey);

						}
						logger.debug("form instance key="
								+ formInstanceKey
								+ "form instance version="
								+ originalVersion
								+ " EQUALS version provided="
								+ versionFrom
								+ ": decided to update form data");
						// Child records get their own version column first. The writes queued by
						// the helpers follow, and the list is then emptied so this worker never
						// applies them again.
						updateChildFormVersions(childKeys);
						updateChildTablesData();
						finalChildObjsToUpdate.get().clear();
						// A per-user copy of the shared constants, so merging this user's values
						// never changes the map that other workers read. Later putAll calls
						// override earlier ones: if both ParentParent and ChildParent target field
						// F, the ChildParent value is written.
						HashMap parentUpdateMap = new HashMap(this.parentUpdateMap);
						if (ppUpdateMap != null) {
							parentUpdateMap.putAll(ppUpdateMap);
						}
						if (ppLookupMap != null) {
							parentUpdateMap.putAll(ppLookupMap);
						}
						
						if (cpLookupMap != null) {
							parentUpdateMap.putAll(cpLookupMap);
						}

						if (!cpMap.isEmpty())
							parentUpdateMap.putAll(cpMap);
						// When from equals to, the version column is left alone. Otherwise it is
						// written on its own here only if no other parent value is pending, since
						// the combined write below sets it too.
						if (versionFrom == versionTo) {
							logger.debug("version 'FROM' and version 'TO' are the same - will not update version field...");

						} else {
							logger.debug("version 'FROM' and version 'TO' are different - attempting to update version field to v="+ versionTo);
							HashMap hl = new HashMap();
							hl.put(versionColumnName, new Integer(versionTo)
									.toString());
							if(parentUpdateMap.isEmpty()){
								//it means version has not been updated from above. So updating version.
								this.formInstIntf.setProcessFormData(procInstKey,hl);
								
							}
							logger.debug("Successfully updated process form for "+ userId + " to " + versionTo);

						}

						// The version value is put after all merges, so a mapping that targets the
						// version column cannot replace versionTo.
						if (!parentUpdateMap.isEmpty()) {
							parentUpdateMap.put(versionColumnName, new Integer(
									versionTo).toString());
							this.formInstIntf.setProcessFormData(procInstKey,
									parentUpdateMap);
							logger.debug("Process form data successfully updated");
						}

						// For each current child form, the operation-2 constants go to every
						// existing record of this user, and then one record is inserted per
						// operation-1 map.
						for (childTableIndex = 0; childTableIndex < this.childTableDefKeys
								.size(); childTableIndex++) {

							String childTableName = (String) this.childTableNames
									.get(childTableIndex);
							Integer childTableVersion = (Integer) this.childTableVersions
									.get(childTableIndex);
							Integer childTableDefKey = (Integer) this.childTableDefKeys
									.get(childTableIndex);

							arrayList = (ArrayList) childKeys.get(childTableDefKey);
							String msg = "name="+ childTableName + ", version="+ childTableVersion + ", defKey="+ childTableDefKey + ", dataKeyList="+arrayList;
							logger.debug("Attempting to update child table: "+msg);

							// Null when shrinkMaps found no operation-2 parameter for this child
							// form, and the update is then skipped.
							childMap = (HashMap) childUpdateMap
									.get(childTableDefKey);

							if ((childMap != null) && (!childMap.isEmpty())) {
								// The same constant map is written to every record. A user with no
								// records of this child form gets no update and no new record from
								// this step.
								for (childKey = 0; childKey < arrayList.size(); childKey++) {
									Integer recordKey = (Integer) arrayList
											.get(childKey);

									HashMap hm = new HashMap();
									hm.put(versionColumnName, childTableVersion);
									formInstIntf.updateProcessFormChildData(
											childTableDefKey.intValue(),
											recordKey.intValue(), childMap);
								}
							}

							upList = (List) childInsertMap
									.get(childTableDefKey);

							// Each map holds a single field. Two operation-1 parameters for the
							// same child therefore insert two separate records per user, not one
							// record with two fields.
							if (upList != null) {
								for (recordNumForTable = 0; recordNumForTable < upList
										.size(); recordNumForTable++) {

									Map hm = (Map) upList.get(recordNumForTable);
									if ((hm != null) && (!hm.isEmpty())) {
										this.formInstIntf.addProcessFormChildData(
												childTableDefKey.intValue(),
												procInstKey, hm);
									}

								}
								logger.debug("Successfully inserted child table data");
							}

						}
						
						/*for updating multipleParentChild cases, 
						 * the multipleParentChildParamArray will capture columns-values from all the parent columns after all the parent columns loop iterations are over
						 * Hence capturing it seperately once parent columns processing gets complete 
						 */
						
						if(multipleParentChildParamArray.get()!=null){
							for(MultipleParentChildParam multiObj: multipleParentChildParamArray.get()){
								if((multiObj.getFinalDataToInsert() != null) &&
										(!multiObj.getFinalDataToInsert().isEmpty())) {
									this.formInstIntf.addProcessFormChildData(
											multiObj.getCtDefKeyFinal(),
											multiObj.getProcInstKey(), multiObj.getFinalDataToInsert());
								}

							}
						}
						multipleParentChildParamArray.set(null);
					}
				
				

			}

		} catch (Exception e) {

			// The message goes to a local list that is logged once. Nothing is added to errors, so
			// per-user failures appear only in the log.
			String msg = "Exception " + e + " : " + e.getMessage();
			msg = msg + " - " + "Updation of form data failed for user=" + userId+" , object instance key="+objInstKey+", proc instance key="+procInstKey+" , form instance version="+originalVersion;
			list1.add(msg + "\n");
		}
		if (list1.size() != 0) {
			logger.error(list1.toString());
		}
		logger.debug("Updation of all required tables is complete for user "+ userId);
	}
	
	/* function to clear the child table list*/
	private void clearList() {
		// remove() clears only the calling thread's value. The workers' lists are handled in
		// update().
		this.finalChildObjsToUpdate.remove();
		this.childTableDefKeys.clear();
		this.childTableNames.clear();
		this.childTableVersions.clear();
		
		this.oldChildTableDefKeys.clear();
		this.oldChildTableNames.clear();
		this.oldChildTableVersions.clear();

	}

	/* This function will update all the items in the set*/
	private void updateChildTablesData() throws FVCException {

		// Sends each queued write as its own one-field update of one child record, in the order
		// the helpers queued them. If two writes target the same field of the same record, the
		// later one remains. The first failure stops the loop and is rethrown as FVCException, and
		// earlier writes stay applied.
		try {
			for (int i = 0; i < finalChildObjsToUpdate.get().size(); i++) {
				ChildFormObject child = finalChildObjsToUpdate.get().get(i);
				int formDefKey = child.getDefinitionKey();
				int dataKey = child.getDataKey();
				HashMap hm = new HashMap();
				hm.put(child.getColumnName(), child.getDataValue());
				this.formInstIntf.updateProcessFormChildData(formDefKey, dataKey, hm);
			}

		} catch (Exception e) {
			String msg = "Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
	}
	
	/**
	 * Writes each current child form's own version column, named child table name plus _VERSION,
	 * to all of this user's records of that form. For child UD_C at version 2, every UD_C record
	 * gets UD_C_VERSION = 2. childKeys must hold a list for every current definition key, which
	 * getChildTableDataMap guarantees.
	 */
	private void updateChildFormVersions(HashMap childKeys) throws FVCException {

		try {
			for (int i = 0; i < childTableDefKeys.size(); i++) {
				String childTableName = (String) this.childTableNames
						.get(i);
				 Integer childTableDefKey = (Integer) this.childTableDefKeys
						.get(i);
				 Integer childTableVersion = (Integer) this.childTableVersions
							.get(i);

				 ArrayList arrayList = (ArrayList) childKeys
						.get(childTableDefKey);
				 HashMap hm = new HashMap();
					// One map per child form is reused for all of its records.
					hm.put(childTableName + "_" + "VERSION", childTableVersion.toString());
				 for (int j=0;j<arrayList.size();j++){
					Integer dataKey=(Integer)arrayList.get(j);
					this.formInstIntf.updateProcessFormChildData(childTableDefKey
							.intValue(), dataKey.intValue(), hm);
				 
			 }
				}

		} catch (Exception e) {
			String msg = "Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
	}


	
	/**
	 * ParentChild mapping: map keys are parent source fields and values are child destination
	 * fields. For each entry, the source value from the user's parent row is queued as a write
	 * into every existing record of the first current child form that has the destination field. A
	 * missing source or destination aborts the whole mapping with FVCException.
	 */
	private void addFinalPCdata(Map mapObj, tcResultSet oldRs,
			HashMap childKeys) throws FVCException {

		String oldFieldName = null;
		String newFieldName = null;
		String OldFieldValue = null; 
		int recordNumForTable = 0;
		tcResultSet oldRsChildTable = null;
		ChildFormObject child = null;
		HashMap headerRecords = new HashMap();
		this.mapObj = new HashMap();
		this.mapObj = mapObj;
		
		logger.debug("ParentChild : Child form update with the parent form data: Started for all users");
		try{
		Iterator itr = mapObj.keySet().iterator();
	
		while (itr.hasNext()) {

			oldFieldName = null;
			newFieldName = null;
			OldFieldValue = null;
			recordNumForTable = 0;
			oldRsChildTable = null;
			child = null;
			headerRecords = null;
			oldFieldName = itr.next().toString();
			newFieldName = (String)mapObj.get(oldFieldName);

			/*1st Validation: check if oldFieldName already exists in DB*/
			if(this.isColumnAvailable(this.versionFrom, oldFieldName)==false){
				logger
				.error("Provided source field, " +oldFieldName+ ", doesn't exist in DB");
				throw new tcFormEntryNotFoundException();
			}else{
				OldFieldValue = oldRs.getStringValue(oldFieldName);
			}
			
			boolean  fieldFound=false;
			/*2nd Validation: check if newFieldName exists in any of the child forms. if not, the mapping fails*/
			for (int childTableIndex = 0; childTableIndex < childTableDefKeys
						.size() && fieldFound==false; childTableIndex++) {
				// The loop condition stops at the first child form whose field list holds the
				// destination, so later child forms with the same field name receive nothing.
				headerRecords = new HashMap();
				String childTableName1 = (String) childTableNames
							.get(childTableIndex);
					Integer childTableVersion1 = (Integer) childTableVersions
							.get(childTableIndex);
					 Integer childTableDefKey1 = (Integer) this.childTableDefKeys
								.get(childTableIndex);
					 ArrayList arrayList1 = (ArrayList) childKeys
								.get(childTableDefKey1);
					 // Field names of this child form at its current version, compared with the
					 // destination ignoring case.
					 tcResultSet rs =this.formDefIntf.getFormFields(
							 			childTableDefKey1.intValue(),
										 childTableVersion1.intValue());
					 String name1 = null;
					 for (int i = 0; i < rs.getRowCount(); i++) {
							rs.goToRow(i);
							 name1 = rs
									.getStringValue("Structure Utility.Additional Columns.Name");
						// The match ignores case. A child form with the field but no records sets
						// fieldFound and writes nothing.
						if (name1.equalsIgnoreCase(newFieldName)) {
							fieldFound=true;
							for (int j=0;j<arrayList1.size();j++){
								Integer dataKey=(Integer)arrayList1.get(j);
								 // The column name comes from the form definition, so the field is
								 // written with the spelling the form uses rather than the
								 // configured one.
								 child = new ChildFormObject(childTableDefKey1, name1,
										OldFieldValue, dataKey);
							finalChildObjsToUpdate.get().add(child);
							}
						}	
			   }
		 }if(fieldFound==false){
			 logger.error("Provided destination field "+newFieldName+" doesn't exist in DB");
			 throw new tcFormEntryNotFoundException();
		 }
	  }
 }catch (tcFormEntryNotFoundException e) {
			// Every failure type is wrapped in FVCException with a ParentChild prefix, which
			// update() catches and logs for this user.
			logger.error("Provided field doesn't exist in DB");
			String msg = "ParentChild : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcFormNotFoundException e1) {
			String msg = "ParentChild : Exception " + e1 + " : " + e1.getMessage();
			logger.error(msg);
			throw new FVCException(msg);

		} catch (tcAPIException e2) {
			String msg = "ParentChild : Exception " + e2 + " : " + e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcColumnNotFoundException e3) {
			String msg = "ParentChild : Exception " + e3 + " : " + e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "ParentChild : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
	
		logger.debug("ParentChild : Child form update with the parent form data: Completed for all users");
}


	
	
	/**
	 * ChildConstant mapping: map keys are child field names and values are the constants to write.
	 * Only the old-version child form whose name equals childTableName, ignoring case, is used,
	 * and every one of this user's records in it gets a queued write. The key is passed as the
	 * column and the value as the data, in the argument order the other helpers use.
	 */
	private void addFinalChildConstantData(Map mapObj, tcResultSet oldRs,
			int procInstKey, String childTableName) throws FVCException {

		String oldFieldName = null;
		String newFieldName = null;
		Object OldFieldValue = null;
		int recordNumForTable = 0;
		tcResultSet oldRsChildTable = null;
		ChildFormObject child = null;
		int flagForSameChild = 0;
		HashMap headerRecords = new HashMap();
		this.mapObj = new HashMap();
		this.mapObj = mapObj;
		
		logger.debug("ChildConstant : (SameChild) : Child form update with the same Child's old field data for all users: Started");

		try {
			HashMap childKeys = this.getChildTableDataMap(procInstKey);
			System.out.println("Child Table Data Map: "+ childKeys);
			Iterator itr = mapObj.keySet().iterator();
			
			while (itr.hasNext()) {
				oldFieldName = null;
				newFieldName = null;
				flagForSameChild = 0;

				oldFieldName = itr.next().toString();
				newFieldName = (String) mapObj.get(oldFieldName);
				
				//iterate through only old child tables to know the oldFieldName between child and constant exists at the same child or not
				for (int childTableIndex = 0; childTableIndex < oldChildTableDefKeys
				.size(); childTableIndex++) {
					
					String childTableName1 = null;
						childTableName1 = (String) oldChildTableNames.get(childTableIndex);
						Integer childTableVersion1 = (Integer) oldChildTableVersions.get(childTableIndex);
						ArrayList dataKeys = null;
						Integer childTableDefKey1 = (Integer) this.oldChildTableDefKeys.get(childTableIndex);	
						dataKeys = (ArrayList) childKeys.get(childTableDefKey1);

						// The name match alone sets flagForSameChild; the field is not looked up
						// in the form definition here.
						if (childTableName1.equalsIgnoreCase(childTableName)) {
							flagForSameChild = 1;
							tcResultSet oldRsChildData = null;
							// Child key column, table name plus _KEY. This local variable hides
							// the parent's keyColumnName field.
							String keyColumnName = childTableName1+"_KEY";
							Integer oldChildRecKey = null;
							// The records are read again here, because childKeys holds entries
							// only for current child definition keys, while this loop walks the
							// old ones.
							oldRsChildData = this.formInstIntf
								.getProcessFormChildData(
									childTableDefKey1.intValue(), procInstKey);
							
							// One write is queued per record, so a user with three records of this
							// form gets three writes of the same constant.
							for (int row = 0; row < oldRsChildData.getRowCount(); row++) {
								oldRsChildData.goToRow(row);
								oldChildRecKey = oldRsChildData.getIntValue(keyColumnName);
								
								child = new ChildFormObject(childTableDefKey1, oldFieldName,newFieldName,oldChildRecKey);
								finalChildObjsToUpdate.get().add(child);

							}
							
						}
				}if (flagForSameChild == 0) {
					logger.error("Provided source field "+oldFieldName+" doesn't exist in DB");
					throw new tcFormEntryNotFoundException();
				} 
			}

		} catch (tcFormEntryNotFoundException e) {
			logger.error("Provided field doesn't exist in DB");
			String msg = "ChildConstant: Exception " + e + " : "
					+ e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcFormNotFoundException e1) {
			String msg = "ChildConstant: (SameChild) : Exception " + e1 + " : "
					+ e1.getMessage();
			logger.error(msg);
			throw new FVCException(msg);

		} catch (tcAPIException e2) {
			String msg = "ChildConstant : (SameChild) : Exception " + e2 + " : "
					+ e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcColumnNotFoundException e3) {
			String msg = "ChildConstant : (SameChild) : Exception " + e3 + " : "
					+ e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "ChildConstant : (SameChild) : Exception " + e + " : "
					+ e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		
	logger.debug("ChildConstant : (SameChild) : Child form update with the same Child's old field data for all users: Completed");
}
	
	/**
	 * Builds a map from each current child definition key to this user's record keys for that
	 * form, read from the column named child table name plus _KEY. Every current key gets an
	 * entry, with an empty list when the user has no records, so callers can loop over the list
	 * without a null check. A key missing from childTableDefKeys maps to null.
	 */
	private HashMap getChildTableDataMap(int procInstKey) throws Exception{
		
		HashMap keys = new HashMap();

		for (int i = 0; i < childTableDefKeys.size(); i++) {
			Integer referenceDefKey = (Integer) this.childTableDefKeys.get(i);
			tcResultSet oldChildTableData = this.formInstIntf
					.getProcessFormChildData(referenceDefKey.intValue(),
							procInstKey);
			ArrayList arrayList = new ArrayList();

			// For child form UD_C this reads UD_C_KEY.
			String childTableKeyName = (String) this.childTableNames.get(i)+"_KEY";

			for (int j = 0; j < oldChildTableData.getRowCount(); j++) {
				oldChildTableData.goToRow(j);
				int childTableKeyId;
					childTableKeyId = oldChildTableData.getIntValue(childTableKeyName);
					Integer id = new Integer(childTableKeyId);
					arrayList.add(id);
			}
			// Entries are keyed by Integer, so lookups must pass the same Integer values held in
			// childTableDefKeys.
			keys.put(referenceDefKey, arrayList);
		}
		return keys;
	}
	
	/**
	 * Finds the resource object by its configured name, keeps the first match's key and loads the
	 * users linked to it into usrRS for updateParallel(). When no object matches, the name is
	 * logged, added to errors and thrown as FVCException.
	 */
	public void getObjectInformation() throws FVCException{
		logger.debug("Getting the resource object information");
		tcResultSet object;
		String resourceObject=null;
		try {
			// Encoding to UTF-8 and decoding again gives back an equal string for ordinary text.
			// If the exception branch runs, resourceObject stays null.
			resourceObject = (new String(fvcParams.getResourceObject().getBytes(
					"UTF-8"), "UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		try {
			HashMap userHM = new HashMap();
			userHM.put("Objects.Name", resourceObject);
			object = objIntf.findObjects(userHM);

			if (object.getRowCount() == 0) {
				String msg = "Could not find objects with name="
						+ resourceObject;
				logger
						.error(msg);
				errors
						.add(msg);
				throw new FVCException(msg);
			}
			// When several objects share the name, only the first row is used.
			object.goToRow(0);
			objKey = object
					.getLongValue("Objects.Key");
			
			// No filter criteria are passed, so the whole linked-user list is loaded in one call.
			usrRS = objIntf.getAssociatedUsers(objKey, new HashMap());
				
			String[] str = usrRS.getColumnNames();
			for (int i = 0; i < str.length; i++) {
			}
			for (int i = 0; i < usrRS.getRowCount(); i++) {
				usrRS.goToRow(i);

				String value = usrRS
						.getStringValue("Users.First Name");
			}
		} catch (tcColumnNotFoundException code) {
			String msg = "Exception: " + code + " : " + code.isMessage;
			logger.error(msg);
			errors.add(msg);
			throw new FVCException(msg);
		} catch (tcObjectNotFoundException ee) {
			String msg = "Exception: " + ee + " : " + ee.isMessage;
			logger.error(msg);
			errors.add(msg);
			throw new FVCException(msg);
		} catch (tcAPIException e) {
			String msg = "Exception: " + e + " : " + e.isMessage;
			logger.error(msg);
			errors.add(msg);
			throw new FVCException(msg);
		}
		logger.debug("Found object with key => " + objKey);
	}

	
	
	/**
	 * Collects the field names of the parent form and of every current child form, then sorts the
	 * configured parameters into the parent constants, the child update maps and the child insert
	 * lists. getFormInformation and collectChildTableInformation must have run first.
	 */
	public void buildUpdateMaps() throws FVCException {
		logger.debug("Building the update maps for parent and child table");
		List parentTableFieldsList = new ArrayList();
		HashMap childTableFieldsMap = new HashMap();
		this.getParentAndChildTableFields(parentTableFieldsList,childTableFieldsMap);
		shrinkMaps(parentTableFieldsList, childTableFieldsMap);
		
	}

	/**
	 * Fills two containers supplied by the caller. parentTableFieldList receives the parent's
	 * field names at its current version, and childManagedFieldsMap maps each current child
	 * definition key to its field names. Any failure is added to errors and rethrown as
	 * FVCException.
	 */
	public void getParentAndChildTableFields(
			List parentTableFieldList, HashMap childManagedFieldsMap)
			throws FVCException {
		logger.debug("Getting the parent and child table fields");
		try {
			tcResultSet formFields = this.formDefIntf.getFormFields(
					this.parentTableDefKey,
					this.parentTableVersion);
			for (int j = 0; j < formFields.getRowCount(); j++) {
				formFields.goToRow(j);
				String fieldName = formFields
						.getStringValue("Structure Utility.Additional Columns.Name");
				parentTableFieldList.add(fieldName);
			}
			logger.debug("Parent table field list => "
					+ parentTableFieldList);
			for (int i = 0; i < this.childTableDefKeys.size(); i++) {
				Integer defKey = (Integer) this.childTableDefKeys.get(i);
				Integer version = (Integer) this.childTableVersions.get(i);
				tcResultSet formFields2 = this.formDefIntf.getFormFields(
						defKey.intValue(), version);
				ArrayList childFormFields = new ArrayList();
				for (int j = 0; j < formFields2.getRowCount(); j++) {
					formFields2.goToRow(j);
					String fieldName = formFields2
							.getStringValue("Structure Utility.Additional Columns.Name");
					childFormFields.add(fieldName);
				}
				childManagedFieldsMap.put(defKey, childFormFields);
			}
			logger.debug("Child table field map => "
					+ childManagedFieldsMap);
		} catch (Exception e) {
			String msg = e + " : " + e.getMessage();
			logger.error("Exception occured "+ msg);
			errors.add(msg);
			throw new FVCException(msg);
		}
	}

	/**
	 * Routes each configured parameter. A name found in the parent field list becomes a parent
	 * constant; otherwise every child form that lists the name receives it, as an update value for
	 * operation 2 or a one-field insert for operation 1. Names are upper-cased only for the lookup
	 * and stored as given, so form fields stored in lower case never match. A parameter found
	 * nowhere is dropped without a message.
	 */
	public void shrinkMaps(List parentTableFieldList,
			HashMap childManagedFieldsMap) {
		logger.debug("Shrinking the lists/maps to include only the fields to be updated");
		for (int i = 0; i < fvcParams.getFvcParamList().size(); i++) {
			FormParameter param = (FormParameter) fvcParams.getFvcParamList().get(i);
			// The parent is checked first, so a name present in both the parent and a child form
			// is only written to the parent.
			if (parentTableFieldList.contains(new String(param.getName()
					.toUpperCase()))) {
				parentUpdateMap.put(param.getName(), param.getValue());
			} else {
				int found = 0;
				Set keys = childManagedFieldsMap.keySet();
				for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
					Integer key = (Integer) keyIterator.next();
					List childFormFields = (List) childManagedFieldsMap.get(key);
					Map childTableUpdateMap = (Map) childUpdateMap.get(key);
					List childTableInsertMap = (List) childInsertMap.get(key);
					// New containers are stored back only when a value goes into them. Child forms
					// without matches therefore get no entry, and update() sees null for them.
					if (childTableUpdateMap == null)
						childTableUpdateMap = new HashMap();
					if (childTableInsertMap == null)
						childTableInsertMap = new ArrayList();
					if (childFormFields.contains(param.getName().toUpperCase())) {
						// Every parameter that matches a child field must be a ChildFormParameter.
						// Any other type throws ClassCastException, which convert() does not
						// catch.
						ChildFormParameter childParam = (ChildFormParameter) param;
						// Operation codes other than 1 and 2 add nothing for that child form.
						// Example: name ud_c_role, value X, operation 2, matched in child key 7,
						// adds ud_c_role=X to childUpdateMap[7].
						if (childParam.getOperation()== 2) {
							childTableUpdateMap.put(param.getName(), param.getValue());
							childUpdateMap.put(key, childTableUpdateMap);
						}else if (childParam.getOperation() == 1) {
							Map map = new HashMap();
							map.put(param.getName(), param.getValue());
							// Each insert parameter becomes its own single-entry map.
							childTableInsertMap.add(map);
							childInsertMap.put(key, childTableInsertMap);
						}
						found = 1;
					}
				}
			}
		}
	}

	/**
	 * Looks up the parent form by the configured table name and stores the name, key and current
	 * version of the first match. It then derives the version and key column names. No match is
	 * logged, added to errors and thrown as FVCException.
	 */
	public void getFormInformation() throws FVCException {
		tcResultSet resultSet = null;
		HashMap criteria = new HashMap();
		String parentFormName = null;
		try {
			parentFormName = (new String(fvcParams.getFormName().getBytes(
					"UTF-8"), "UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		criteria.put("Structure Utility.Table Name", parentFormName);
		logger.debug("Looking for form having name: "+parentFormName);
		resultSet = null;
		try {

			resultSet = this.formDefIntf.findForms(criteria);
			if (resultSet.getRowCount() == 0) {
				String msg = "Could not find form with name=" + parentFormName;
				logger.error(msg);
				errors.add(msg);
				throw new FVCException(msg);
			}

			resultSet.goToRow(0);
			this.parentTableName = resultSet
					.getStringValue("Structure Utility.Table Name");
			this.parentTableDefKey = resultSet
					.getIntValue("Structure Utility.Key");
			// The parent field list and the current child forms are read at this version, not at
			// versionTo.
			this.parentTableVersion = resultSet
					.getIntValue("SDK_CURRENT_VERSION");

		} catch (tcColumnNotFoundException e) {
			String msg = "tcColumnNotFoundException: " + e.isMessage;
			logger.error(msg);
			errors.add(msg);
			throw new FVCException(msg);
		} catch (tcAPIException e) {
			String msg = "tcAPIException: " + e.isMessage;
			logger.error(msg);
			errors.add(msg);
			throw new FVCException(msg);
		}
		// Built from the configured name rather than the one the server returned: form ud_x gives
		// UD_X_VERSION and UD_X_KEY.
		versionColumnName = parentFormName.toUpperCase() + "_VERSION";
		keyColumnName = parentFormName.toUpperCase() + "_KEY";
	}

	/**
	 * Resolves the from and to labels to version numbers of the parent form and requires the to
	 * version to equal the form's active version. Every failure ends in FVCException. An
	 * FVCException from the check below is rethrown with the mismatch text; anything else,
	 * including a failed active-version lookup, is reported as invalid labels.
	 */
	public void collectVersionInformation() throws FVCException {
		tcResultSet results = null;
		logger.debug("Collecting Version information for the forms");
		String original = null;
		String latest = null;
		try {
			original = (new String(fvcParams.getFromVersion().getBytes("UTF-8"),
					"UTF-8"));
			latest = (new String(fvcParams.getToVersion().getBytes("UTF-8"),
					"UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		try {
			this.versionFrom = this.formDefIntf.findFormVersion(
					this.parentTableDefKey, original).getIntValue(
					"SDL_CURRENT_VERSION");
			
			int activeVersion = 0;
			 try{
			  activeVersion = formInstIntf.getActiveVersion(this.parentTableDefKey);
			 }catch(Exception e){
				 String msg = "ACTIVE versions cannot be fetched  - CANNOT continue!";
				 logger.error(msg);
					errors.add(msg);
					throw new Exception(msg);
			 }
			 
			 this.versionTo = this.formDefIntf.findFormVersion(
					this.parentTableDefKey, latest).getIntValue("SDL_CURRENT_VERSION");
			// Example: labels that resolve to 3 and 4 pass only when the active version is 4.
			if (activeVersion != this.versionTo) {
				String msg = "TO and ACTIVE versions dont match - CANNOT continue!";
				logger.error(msg);
				errors.add(msg);
				throw new FVCException(msg);
			}

		} catch (FVCException e) {
			 throw new FVCException("TO and ACTIVE versions dont match - CANNOT continue!");
			
		} catch (Exception e) {
			String msg = "Either (" + original + ") or (" + latest
					+ ") or both are not valid version labels - CANNOT continue!";
			logger.error(msg);
			errors.add(msg);
			throw new FVCException(msg);

		}
		logger.debug("Found version information for version labels:\nOriginal Version Label='"
				+ original
				+ "', Original Version #="
				+ versionFrom
				+ ", New Version Label='"
				+ latest + "', New Version #=" + versionTo);

	}

	/**
	 * Appends one entry per row to each of the three current child lists, reading the child form
	 * definitions at the parent's current version. Running it twice without clearList doubles
	 * every entry.
	 */
	public void collectChildTableInformation() throws FVCException {
		logger
				.debug("Collecting child table information");
		try {
			tcResultSet results = this.formInstIntf
					.getChildFormDefinition(this.parentTableDefKey,
							this.parentTableVersion);
			for (int row = 0; row < results
					.getRowCount(); row++) {
				results
						.goToRow(row);
				this.childTableNames
						.add(results
								.getStringValue("Structure Utility.Table Name"));
				this.childTableDefKeys
						.add(new Integer(
								results
										.getIntValue("Structure Utility.Child Tables.Child Key")));
				this.childTableVersions
						.add(new Integer(
								results
										.getIntValue("Structure Utility.Child Tables.Child Version")));
			}
		} catch (Exception e) {
			String msg = "Exception " + e + " : " + e.getMessage();
			logger
					.error(msg);
			errors.add(msg);
			throw new FVCException(msg);
		}
		logger
				.debug("Child table names => "
						+ this.childTableNames);
	logger.debug("Child table definition keys => "
					+ this.childTableDefKeys);
	logger.debug("Child table versions => "
					+ this.childTableVersions);
}
	
	
	/**
	 * Same as collectChildTableInformation, but for the child forms attached to versionFrom, so
	 * collectVersionInformation must have run first.
	 */
	public void collectChildTableInfoForOldVersion() throws FVCException {
		logger.debug("Collecting child table information for old version");
		try {
			tcResultSet results = this.formInstIntf
					.getChildFormDefinition(this.parentTableDefKey,
							this.versionFrom);
			for (int row = 0; row < results
					.getRowCount(); row++) {
				results
						.goToRow(row);
				this.oldChildTableNames
						.add(results
								.getStringValue("Structure Utility.Table Name"));
				this.oldChildTableDefKeys
						.add(new Integer(
								results
										.getIntValue("Structure Utility.Child Tables.Child Key")));
				this.oldChildTableVersions
						.add(new Integer(
								results
										.getIntValue("Structure Utility.Child Tables.Child Version")));
			}
		} catch (Exception e) {
			String msg = "Exception " + e + " : " + e.getMessage();
			logger
					.error(msg);
			errors.add(msg);
			throw new FVCException(msg);
		}
		logger
				.debug("Old Child table names => "
						+ this.oldChildTableNames);
	logger.debug("Old Child table definition keys => "
					+ this.oldChildTableDefKeys);
	logger.debug("Old Child table versions => "
					+ this.oldChildTableVersions);
}

	/**
	 * Each handle is null-checked, so this also runs after a failed login.
	 */
	public void close() {
		if (this.factory != null) {
			this.factory.close();
		}
		if (this.formDefIntf != null) {
			this.formDefIntf.close();
		}
		if (this.formInstIntf != null) {
			this.formInstIntf.close();
		}
		if (this.objIntf != null) {
			this.objIntf.close();
		}
		if (this.usrIntf != null) {
			this.usrIntf.close();
		}
		
	}

	public tcUtilityFactory getFactory() {
		return factory;
	}

	public void setFactory(tcUtilityFactory factory) {
		this.factory = factory;
	}

	public List getErrors() {
		return errors;
	}

	public FVCParams getFvcParams() {
		return fvcParams;
	}
	public void setFvcParams(FVCParams fvcParams) {
		this.fvcParams = fvcParams;
	}
	public Logger getLogger() {
		return logger;
	}

	/**
	 * Sets the static field, so every instance uses the new logger.
	 */
	public void setLogger(Logger logger) {
		FVCConvertor.logger = logger;
	}

	
	
	/**
	 * Reports whether the parent form at the given version has a field with this name, ignoring
	 * case. The field list is fetched from the server on every call. A null name returns false,
	 * and lookup failures become FVCException.
	 */
	public boolean isColumnAvailable(int selectedVersion, String columnName)
			throws FVCException {
		
		boolean b = false;
		tcResultSet rs = null;
		
		try {
			rs = formDefIntf.getFormFields(parentTableDefKey, selectedVersion);

			String[] columnsArray = rs.getColumnNames();
			for (int i = 0; i < rs.getRowCount(); i++) {
				rs.goToRow(i);

				// A null name never matches, so the loop ends and false is returned.
				if (columnName != null) {
					String value = rs
							.getStringValue("Structure Utility.Additional Columns.Name");
					if (value.equalsIgnoreCase(columnName)){
						logger.debug("Specified oldFieldName "+columnName+ " exists in DB");
						b = true;
						return b;
						}
				}
			}

		} catch (tcFormNotFoundException e) {
			String msg = "Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcAPIException e2) {
			String msg = "Exception " + e2 + " : " + e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcColumnNotFoundException e3) {
			String msg = "Exception " + e3 + " : " + e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		 return b;
		
	}
	
	/**
	 * ParentParent mapping: map keys are destination fields and values are source fields, the
	 * reverse of ParentChild. Each source must exist at versionFrom and each destination at
	 * versionTo. The result maps each destination to the source's string value from the user's
	 * row; for example, {B -> A} with A holding 5 yields {B=5}.
	 */
	public HashMap getFinalPPMapToUpdateForm(Map mapObj, tcResultSet oldRs) throws FVCException{
		String destFieldName = null;
		String sourceFieldName = null;
		Object OldFieldValue = null;
		this.mapObj = new HashMap();
		this.mapObj = mapObj;
		HashMap ppMap = new HashMap();
		logger.debug("ParentParent : Preparing the data to be set to the Parent form: Started");
		try{
		Iterator itr = mapObj.keySet().iterator();
		while (itr.hasNext()) {
			
			destFieldName = null;
			sourceFieldName = null;
			OldFieldValue = null;
			destFieldName = itr.next().toString();
			
			//getting source field name
			sourceFieldName = (String)mapObj.get(destFieldName);
			
			/*1st Validation: check if sourceFieldName exists in parent table */
			if(this.isColumnAvailable(this.versionFrom, sourceFieldName)){
					OldFieldValue = oldRs.getStringValue(sourceFieldName);
			}else{
				logger.debug("Provided source field, " +sourceFieldName+ " doesn't exist in DB");
				throw new tcFormEntryNotFoundException("Provided source field, " +sourceFieldName+ " doesn't exist in DB");
			}

			/*2nd Validation: check if destFieldName exists in parent table */
			if(this.isColumnAvailable(this.versionTo, destFieldName)){
					// The first missing field in either check throws, so the result is built for
					// all entries or for none.
					ppMap.put(destFieldName,OldFieldValue);
			}else{
				logger.debug("Provided destination field, " +destFieldName+ " doesn't exist in DB");
				throw new tcFormEntryNotFoundException();
			}
		

		}
		
		}catch (tcFormEntryNotFoundException e) {
			logger.error("Provided field doesn't exist in DB");
			String msg = "ParentParent : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcColumnNotFoundException e3) {
			String msg = "ParentParent : Exception " + e3 + " : " + e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcAPIException e2) {
			String msg = "ParentParent : Exception " + e2 + " : " + e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "ParentParent : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		logger.debug("ParentParent : Preparing the data to be set to the Parent form: Completed");
		return ppMap;
	}


	/**
	 * ChildChild mapping: map keys are source fields and values are destination fields in the same
	 * child form. For every old-version child form that has the source field, each of this user's
	 * records gets a queued write that copies that record's own source value into its destination
	 * field. The destination is not checked against the form definition here.
	 */
	private void addFinalCCdata(Map mapObj, tcResultSet oldRs, int procInstKey) throws FVCException {
		String oldFieldName = null;
		String newFieldName = null;
		String oldFieldValue = null;
		int recordNumForTable = 0;
		tcResultSet oldRsChildTable = null;
		ChildFormObject child = null;
		int flagForSameChild = 0;
		HashMap headerRecords = new HashMap();
		this.mapObj = new HashMap();
		this.mapObj = mapObj;
		logger.debug("ChildChild : (SameChild) : Child form update with the same Child's old field data for all users: Started");
		try{
			HashMap childKeys = this.getChildTableDataMap(procInstKey);
			Iterator itr = mapObj.keySet().iterator();
		
			while (itr.hasNext()) {
		
				oldFieldName = null;
				newFieldName = null;
				flagForSameChild = 0;
				oldFieldValue = null;
				
				oldFieldName = itr.next().toString();
				newFieldName = (String) mapObj.get(oldFieldName);
				for (int childTableIndex = 0; childTableIndex < oldChildTableDefKeys
					.size(); childTableIndex++) {

						String childTableName1 = (String) oldChildTableNames
								.get(childTableIndex);
						Integer childTableVersion1 = (Integer) oldChildTableVersions
								.get(childTableIndex);
						
						Integer childTableDefKey1 = (Integer) this.oldChildTableDefKeys
								.get(childTableIndex);
						
						ArrayList dataKeys = null;
						dataKeys = (ArrayList) childKeys.get(childTableDefKey1);
					
					
					
						tcResultSet rs = this.formDefIntf.getFormFields(
									childTableDefKey1.intValue(),
									childTableVersion1);
					
						String name1 = null;
						for (int i = 0; i < rs.getRowCount(); i++) {
									rs.goToRow(i);

							name1 = rs.getStringValue("Structure Utility.Additional Columns.Name");
							if (name1.equalsIgnoreCase(oldFieldName)) {
								logger.debug("ChildChild : (SameChild) : Provided field for data copy, " +oldFieldName+ ", exists in DB");
								flagForSameChild = 1;
							
								tcResultSet oldRsChildData = null;
								String keyColumnName = childTableName1+"_KEY";
								HashMap hm = null;
								Integer oldChildRecKey = null;
								// The records are fetched for each match, because both the key
								// column and the source value come from each row.
								oldRsChildData = this.formInstIntf.getProcessFormChildData(childTableDefKey1.intValue(), procInstKey);
								ArrayList list = new ArrayList();
								for (int row = 0; row < oldRsChildData.getRowCount(); row++) {
									
									oldRsChildData.goToRow(row);
		
									String Columns[] = oldRsChildData.getColumnNames();
							
									oldChildRecKey = oldRsChildData.getIntValue(keyColumnName);
								
									oldFieldValue = oldRsChildData.getStringValue(oldFieldName);
									
									
									// Source and destination are in the same record: a user with
									// records holding values 1 and 2 gets 1 and 2 copied within
									// each.
									child = new ChildFormObject(childTableDefKey1, newFieldName,oldFieldValue,oldChildRecKey);
									finalChildObjsToUpdate.get().add(child);

								}
							}
						}
				}if (flagForSameChild == 0) {
						logger.error("Provided source field "+oldFieldName+" doesn't exist in DB");
						throw new tcFormEntryNotFoundException();
				}
				
			}
		}catch (tcFormEntryNotFoundException e) {
			logger.error("Provided field doesn't exist in DB");
			String msg = "ChildChild: Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcFormNotFoundException e1) {
			String msg = "ChildChild : (SameChild) : Exception " + e1 + " : " + e1.getMessage();
			logger.error(msg);
			throw new FVCException(msg);

		} catch (tcAPIException e2) {
			String msg = "ChildChild : (SameChild) : Exception " + e2 + " : " + e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcColumnNotFoundException e3) {
			String msg = "ChildChild : (SameChild) : Exception " + e3 + " : " + e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "ChildChild : (SameChild) : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		
	logger.debug("ChildChild : (SameChild) : Child form update with the same Child's old field data for all users: Completed");
	}

	

	/**
	 * ChildDiffChild mapping: copies a source field from an old-version child form into a
	 * destination field of the current child forms, for every record of each current form that has
	 * the destination. A value is read only when the source form has exactly one record for this
	 * user. If several old forms have the source, the last one with a single record supplies the
	 * value.
	 */
	private void addFinalCDCData(Map mapObj, tcResultSet oldRs, int procInstKey) throws FVCException {
		String oldFieldName = null;
		String newFieldName = null;
		String oldFieldValue = null;
		int recordNumForTable = 0;
		tcResultSet oldRsChildTable = null;
		ChildFormObject child = null;
		int flagForSameChild = 0;
		int flagForAtleastOneNewFieldMapped = 0;
		int flagForValueRead = 0;
		HashMap headerRecords = new HashMap();
		this.mapObj = new HashMap();
		this.mapObj = mapObj;
		logger.debug("ChildDiffChild : Child form update with a different Child's old field data "
				+ "(only when the source is having single record in DB) for all users in the current Child table: Started");
	
		try{
			HashMap childKeys = this.getChildTableDataMap(procInstKey);
			Iterator itr = mapObj.keySet().iterator();
			
			while (itr.hasNext()) {
				oldFieldName = null;
				newFieldName = null;
				flagForSameChild = 0;
				flagForAtleastOneNewFieldMapped = 0;
				flagForValueRead = 0;
				
				oldFieldName = itr.next().toString();
				newFieldName = (String) mapObj.get(oldFieldName);

				/*Check if oldField name exists in old child table set*/
				for (int childTableIndex = 0; childTableIndex < oldChildTableDefKeys
						.size(); childTableIndex++) {

							String childTableName1 = (String) oldChildTableNames
										.get(childTableIndex);
							Integer childTableVersion1 = (Integer) oldChildTableVersions
										.get(childTableIndex);
							Integer childTableDefKey1 = (Integer) this.oldChildTableDefKeys
										.get(childTableIndex);
							ArrayList dataKeys = null;
							dataKeys = (ArrayList) childKeys.get(childTableDefKey1);
							tcResultSet rs = this.formDefIntf.getFormFields(
										childTableDefKey1.intValue(),
										childTableVersion1);

								String name1 = null;
								for (int i = 0; i < rs.getRowCount(); i++) {
										rs.goToRow(i);

										name1 = rs.getStringValue("Structure Utility.Additional Columns.Name");
									if (name1.equalsIgnoreCase(oldFieldName)) {
										logger.debug("ChildDiffChild : Provided field for data copy, " +oldFieldName+ ", exists in DB");
										flagForSameChild = 1;
										tcResultSet oldRsChildData = null;
										String keyColumnName = childTableName1+"_KEY";
										HashMap hm = null;
										Integer oldChildRecKey = null;
										oldRsChildData = this.formInstIntf.getProcessFormChildData(childTableDefKey1.intValue(), procInstKey);
										ArrayList list = new ArrayList();
										
										// With zero or several records no value is read here, and
										// the target is left as it is.
										if (oldRsChildData.getRowCount() == 1){
											oldRsChildData.goToRow(0);
											logger.debug("ChildDiffChild : Getting column names");
											String Columns[] = oldRsChildData.getColumnNames();
										
											logger.debug("ChildDiffChild : getting primary key for the available column in child table");
											oldChildRecKey = oldRsChildData.getIntValue(keyColumnName);
		
											oldFieldValue = oldRsChildData.getStringValue(oldFieldName);
											flagForValueRead = 1;
											logger.debug(oldFieldValue+" is the field data that needs to be copied to the destination child table");
											
										
										
										}else {
											String msg = "ChildDiffChild : The source child table "+childTableName1+" has more than one record. So update will not happen";
											logger.debug(msg);
										}
									}	
								}
							}if (flagForSameChild == 0) {
								logger.error("Provided source field "+oldFieldName+" doesn't exist in DB");
								throw new tcFormEntryNotFoundException();
							}
						
					
						/*compare and check if newFieldName is available in new child table set*/
							for (int childTableIndex = 0; childTableIndex < childTableDefKeys
									.size(); childTableIndex++) {

										 // All current child forms are searched here without
										 // stopping at the first match, so every form with the
										 // destination field is written.
										 String childTableName = (String) this.childTableNames
												.get(childTableIndex);
										 Integer childTableVersion = (Integer) this.childTableVersions
												.get(childTableIndex);
									
									 Integer childTableDefKey = (Integer) this.childTableDefKeys
												.get(childTableIndex);
										 
										 ArrayList dataKeys = (ArrayList) childKeys
												.get(childTableDefKey);
										
										tcResultSet rs = this.formDefIntf.getFormFields(
													childTableDefKey.intValue(),
													childTableVersion);
										
										 String name = null;
											for (int i = 0; i < rs.getRowCount(); i++) {
														rs.goToRow(i);

												name = rs
														.getStringValue("Structure Utility.Additional Columns.Name");
												if (name.equalsIgnoreCase(newFieldName)) {
														flagForAtleastOneNewFieldMapped = 1;
														// flagForValueRead in the loop condition means
														// nothing is queued when no single-record source was
														// found, even though the destination check still
														// passes.
														for (int j=0;j<dataKeys.size() && flagForValueRead == 1;j++){
															Integer dataKey=(Integer)dataKeys.get(j);
															child = new ChildFormObject(childTableDefKey, name,oldFieldValue,dataKey);
														finalChildObjsToUpdate.get().add(child);
															}
														}
													}
													
			     							}
							// Fails when no current child form has the destination field, even if
							// a value was read.
							if (flagForAtleastOneNewFieldMapped == 0) {
								logger.error("Provided destination field "+newFieldName+" doesn't exist in DB");
								throw new tcFormEntryNotFoundException();
									}
				
			}
		} catch (tcFormNotFoundException e1) {
			String msg = "ChildDiffChild : Exception " + e1 + " : " + e1.getMessage();
			logger.error(msg);
			throw new FVCException(msg);

		} catch (tcFormEntryNotFoundException e) {
			String msg = "ChildDiffChild : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcAPIException e2) {
			String msg = "ChildDiffChild : Exception " + e2 + " : " + e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcColumnNotFoundException e3) {
			String msg = "ChildDiffChild : Exception " + e3 + " : " + e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "ChildDiffChild : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		logger.debug("ChildDiffChild : Child form update with a different Child's old field data "
				+ "(this table has only one record) for all non-revoked users: Completed");
		
	}
	
/**
 * ChildParent mapping: map keys are child source fields and values are parent destination fields.
 * When an old-version child form with the source field has exactly one record for this user, its
 * value is stored under the destination name in the returned map, which update() merges into the
 * parent write. The destination must exist at versionTo.
 */
private HashMap addFinalCPData(Map mapObj, tcResultSet oldRs,int procInstKey) throws FVCException {

		String oldFieldName = null;
		String newFieldName = null;
		Object oldFieldValue = null;
		HashMap headerRecords = new HashMap();
		int recordNumForTable = 0;
		tcResultSet oldRsChildTable = null;
		this.mapObj = new HashMap();
		this.mapObj = mapObj;
		logger.debug("ChildParent: Parent form update with a Child's old field data (only when the child is having single record in DB) for all non-revoked users in the parent table: Started");
		try{
			HashMap childKeys = this.getChildTableDataMap(procInstKey);
			Iterator itr = mapObj.keySet().iterator();

				while (itr.hasNext()) {
					oldFieldName = null;
					newFieldName = null;
					oldFieldValue = null;
					int flagForSameChild = 0;
		
					oldFieldName = itr.next().toString();
					newFieldName = (String) mapObj.get(oldFieldName);

					/*check if oldField name exists in old child table set*/
					for (int childTableIndex = 0; childTableIndex < oldChildTableDefKeys
							.size(); childTableIndex++) {

								String childTableName1 = (String) oldChildTableNames
											.get(childTableIndex);
								Integer childTableVersion1 = (Integer) oldChildTableVersions
											.get(childTableIndex);
								Integer childTableDefKey1 = (Integer) this.oldChildTableDefKeys
											.get(childTableIndex);
								ArrayList dataKeys = null;
								 dataKeys = (ArrayList) childKeys.get(childTableDefKey1);
								 tcResultSet rs = this.formDefIntf.getFormFields(
											childTableDefKey1.intValue(),
											childTableVersion1);

									String name1 = null;
									for (int i = 0; i < rs.getRowCount(); i++) {
											rs.goToRow(i);
											name1 = rs
													.getStringValue("Structure Utility.Additional Columns.Name");
										if (name1.equalsIgnoreCase(oldFieldName)) {
												flagForSameChild = 1;
												tcResultSet oldRsChildData = null;
												String keyColumnName = childTableName1+"_KEY";
												HashMap hm = null;
												Integer oldChildRecKey = null;
												oldRsChildData = this.formInstIntf.getProcessFormChildData(childTableDefKey1.intValue(), procInstKey);
												ArrayList list = new ArrayList();
											
												// As in ChildDiffChild, a value is taken only when
												// the user has exactly one record of the source
												// form; with zero or several records the entry is
												// skipped and only logged.
												if (oldRsChildData.getRowCount() == 1){
													oldRsChildData.goToRow(0);
													logger.debug("ChildParent : Getting column names");
													String Columns[] = oldRsChildData.getColumnNames();
													logger.debug("ChildParent : getting primary key for the available column in child table");
													oldChildRecKey = oldRsChildData.getIntValue(keyColumnName);
													oldFieldValue = oldRsChildData.getStringValue(oldFieldName);
													logger.debug(oldFieldValue+" is the field data that needs to be copied to the destination child table");
													
													/*check if newFieldName exists in parent table */
													if(this.isColumnAvailable(this.versionTo, newFieldName)){
												 		// If several old child forms have the source field
												 		// with one record each, the last one's value stays
												 		// in the map.
												 		headerRecords.put(newFieldName,oldFieldValue);
													}else{
														logger.error("Provided destination field, " +newFieldName+ " doesn't exist in DB");
														throw new tcFormEntryNotFoundException();
												 }
											}else {
												String msg = "ChildParent : The source child table "+childTableName1+" has more than one record. So update will not happen";
												logger.debug(msg);
											}
										}	
									}
								}if (flagForSameChild == 0) {
									logger.error("Provided source field "+oldFieldName+" doesn't exist in DB");
									throw new tcFormEntryNotFoundException();
								}
			}
				logger.debug("ChildParent : Updating the parent field data with child's old field data");
		}catch (tcNotAtomicProcessException e) {
			String msg = "ChildParent : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcRequiredDataMissingException e) {
			String msg = "ChildParent : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcInvalidValueException e) {
			String msg = "ChildParent : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcProcessNotFoundException e) {
			String msg = "ChildParent : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcFormNotFoundException e1) {
			String msg = "ChildParent : Exception " + e1 + " : " + e1.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcFormEntryNotFoundException e2) {
			String msg = "ChildParent : Exception " + e2 + " : " + e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcAPIException e3) {
			String msg = "ChildParent : Exception " + e3 + " : " + e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcColumnNotFoundException e4) {
			String msg = "ChildParent : Exception " + e4 + " : " + e4.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "ChildParent : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		
	return headerRecords;
}
	
	
	/**
	 * Looks the user up by key and reports whether the status equals Deleted, ignoring case. With
	 * several rows only the last row's status counts, and with none the result is false. Lookup
	 * failures become FVCException, which update() treats as deleted.
	 */
	public boolean isUserDeletedinUSRTab(int usrKey) throws FVCException {
		tcResultSet resultSet = null;
		HashMap criteria = new HashMap();
		boolean isDeleted = false;
	
		try {
			criteria.clear();
			// The key is passed as a string in the search criteria.
			criteria.put("Users.Key", String.valueOf(usrKey));
			resultSet = this.usrIntf.findUsers(criteria);

		logger.debug("Checking if user is deleted in USR table \n");
			if (resultSet.getRowCount() > 0) {

				for (int i = 0; i < resultSet.getRowCount(); i++) {
					resultSet.goToRow(i);
					String value = resultSet.getStringValue("Users.Status");
					// Each row overwrites the flag, so an earlier Deleted row is replaced by a
					// later active one.
					if (value.equalsIgnoreCase("Deleted")) {
						isDeleted = true;
					} else
						isDeleted = false;
				}
			}

		} catch (tcAPIException code) {
			String msg = "Exception " + code + " : " + code.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		} catch (tcColumnNotFoundException ee) {
			String msg = "Exception " + ee + " : " + ee.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		
		return isDeleted;
	}
	
	
	
	/**
	 * ParentParentLookupOrComboCheckBox mapping: map keys are source fields and values are
	 * destination fields. A source value equal to True, ignoring case, becomes "1" and anything
	 * else becomes "0"; TRUE gives 1, Yes or an empty value gives 0. The source must exist at
	 * versionFrom and the destination at versionTo.
	 */
	public HashMap getFinalPPLookupCheckBoxMapToUpdateForm(Map mapObj, tcResultSet oldRs) throws FVCException{
		logger.debug("ParentParentLookupOrComboToCheckBox : Preparing the data to be set to the Parent form: Started");
		String destFieldName = null;
		String sourceFieldName = null;
		String OldFieldValue = null;
		String OldFieldValueString =null;

		HashMap headerRecords = new HashMap();
		int setValue=0;
		try{
			Iterator itr = mapObj.keySet().iterator();

			while (itr.hasNext()) {
				
						destFieldName = null;
						sourceFieldName = null;
						OldFieldValue = null;
						OldFieldValueString = null;
						setValue = 0;
						sourceFieldName = itr.next().toString();
					
						//getting destination field name
						destFieldName = (String)mapObj.get(sourceFieldName);
					
						/*1st Validation: check if sourceFieldName exists in parent table */
						if(this.isColumnAvailable(this.versionFrom, sourceFieldName)){
							OldFieldValue = oldRs.getStringValue(sourceFieldName);
							// A null source value makes equalsIgnoreCase throw, which is reported
							// as FVCException.
							if(OldFieldValue.equalsIgnoreCase("True")){
								setValue =1;
							}
							/*2nd Validation: check if destFieldName exists in parent table */
							if(this.isColumnAvailable(this.versionTo, destFieldName)){
									headerRecords.put(destFieldName,String.valueOf(setValue));
							}else{
								logger.error("Provided destination field, " +destFieldName+ " doesn't exist in DB");
								throw new tcFormEntryNotFoundException();
							}
						}else{
							logger.error("Provided source field, " +sourceFieldName+ " doesn't exist in DB");
							throw new tcFormEntryNotFoundException();
						}
		
			}
		}catch (tcFormEntryNotFoundException e) {
			logger.error("Provided field doesn't exist in DB");
			String msg = "ParentParentLookupOrComboToCheckBox : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcColumnNotFoundException e3) {
			String msg = "ParentParentLookupOrComboToCheckBox : Exception " + e3 + " : " + e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcAPIException e2) {
			String msg = "ParentParentLookupOrComboToCheckBox : Exception " + e2 + " : " + e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "ParentParentLookupOrComboToCheckBox : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		logger.debug("ParentParentLookupOrComboToCheckBox : Preparing the data to be set to the Parent form: Completed");
		return headerRecords;
		
		
}




/**
 * Combines the ChildParent rule with the checkbox conversion. From an old child form with exactly
 * one record for this user, the source value becomes 1 if it equals True ignoring case and 0
 * otherwise, stored under the parent destination field. Forms with zero or several records add
 * nothing.
 */
public HashMap getFinalCPLookupCheckBoxMapToUpdateForm(Map mapObj, tcResultSet oldRs,int procInstKey) throws FVCException{
		logger.debug("ChildParentLookupOrComboToCheckBox : Parent form update with the Child's lookup or Combo (only if the child "
				+ "is having single record in DB) for all non-revoked users in the parent table: Started");
		String oldFieldName = null;
		String newFieldName = null;
		String oldFieldValue = null;
		String oldFieldValueString=null;
		HashMap headerRecords = new HashMap();
		int setValue=0;
		tcResultSet oldRsChildTable = null;

		
		try{
			HashMap childKeys = this.getChildTableDataMap(procInstKey);
			Iterator itr = mapObj.keySet().iterator();
			
			while (itr.hasNext()) {
						int flagForSameChild = 0;
						oldFieldName = null;
						newFieldName = null;
						//getting source field name
						oldFieldName = itr.next().toString();
						//getting destination fieldname
						newFieldName = (String) mapObj.get(oldFieldName);

						/*check if oldField name exists in old child table set*/
						for (int childTableIndex = 0; childTableIndex < oldChildTableDefKeys
						.size(); childTableIndex++) {

							String childTableName1 = (String) oldChildTableNames
									.get(childTableIndex);
							Integer childTableVersion1 = (Integer) oldChildTableVersions
									.get(childTableIndex);
							Integer childTableDefKey1 = (Integer) this.oldChildTableDefKeys
									.get(childTableIndex);
							ArrayList dataKeys = (ArrayList) childKeys.get(childTableDefKey1);
							tcResultSet rs = this.formDefIntf.getFormFields(childTableDefKey1.intValue(),
									childTableVersion1);

							String name1 = null;
							for (int i = 0; i < rs.getRowCount(); i++) {
								rs.goToRow(i);
								name1 = rs
										.getStringValue("Structure Utility.Additional Columns.Name");
								if (name1.equalsIgnoreCase(oldFieldName)) {
								
									flagForSameChild = 1;
									tcResultSet oldRsChildData = null;
									String keyColumnName = childTableName1+"_KEY";
									HashMap hm = null;
									Integer oldChildRecKey = null;
									oldRsChildData = this.formInstIntf.getProcessFormChildData(childTableDefKey1.intValue(), procInstKey);
									ArrayList list = new ArrayList();
									
									
									// The single-record rule applies per old child form that has
									// the source field; each qualifying form can overwrite the
									// destination entry.
									if (oldRsChildData.getRowCount() == 1){
										oldRsChildData.goToRow(0);
										logger.debug("ChildParentLookupOrComboToCheckBox : Getting column names");
										String Columns[] = oldRsChildData.getColumnNames();
										logger.debug("ChildParentLookupOrComboToCheckBox : getting primary key for the available column in child table");
										oldChildRecKey = oldRsChildData.getIntValue(keyColumnName);

										oldFieldValue = oldRsChildData.getStringValue(oldFieldName);
										logger.debug(oldFieldValue+" is the field data that needs to be copied to the destination child table");
										
										setValue = 0;
										// setValue is reset before each conversion, so a True from
										// an earlier form cannot carry over.
										if(oldFieldValue.equalsIgnoreCase("True")){
											setValue =1;
										}
										
										if(this.isColumnAvailable(this.versionTo, newFieldName)){
											headerRecords.put(newFieldName,String.valueOf(setValue));
										}else{
											logger.error("Provided destination field, " +newFieldName+ " doesn't exist in DB");
											throw new tcFormEntryNotFoundException();
									 }
										
									
									}else {
										String msg = "ChildParentLookuporComboToCheckBox : The source child table "+childTableName1+" has more than one record. So update will not happen";
										logger.debug(msg);
									}
								}	
							}
						}if (flagForSameChild == 0) {
							logger.error("Provided source field "+oldFieldName+" doesn't exist in DB");
							throw new tcFormEntryNotFoundException();
						}
			
	}
		}catch (tcFormEntryNotFoundException e) {
			logger.error("Provided field doesn't exist in DB");
			String msg = "ChildParentLookupOrComboToCheckBox : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcColumnNotFoundException e3) {
			String msg = "ChildParentLookupOrComboToCheckBox : Exception " + e3 + " : " + e3.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (tcAPIException e2) {
			String msg = "ChildParentLookupOrComboToCheckBox : Exception " + e2 + " : " + e2.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}catch (Exception e) {
			String msg = "ChildParentLookupOrComboToCheckBox : Exception " + e + " : " + e.getMessage();
			logger.error(msg);
			throw new FVCException(msg);
		}
		
	logger.debug("ChildParentLookupOrComboToCheckBox : Parent form update with the Child's lookup or Combo (only if the child "
			+ "is having single record in DB) for all non-revoked users in the parent table: Completed");
	return headerRecords;
	
}





/**
 * MultipleParentChild mapping: map keys are child destination fields and values are parent source
 * fields or quoted constants. All entries are gathered into one record, and if any value was
 * found, a single MultipleParentChildParam is queued with the child definition key matched by the
 * last entry. For example, {C1 -> P1, C2 -> 'X'} with P1 = 7 queues one record {C1=7, C2=X}.
 */
private void addFinalMultiplePCdata(Map mapObj, tcResultSet oldRs,
		HashMap childKeys, int procInstKey) throws FVCException {

	String oldFieldName = null;
	String newFieldName = null;
	Object OldFieldValue = null; 
	int recordNumForTable = 0;
	tcResultSet oldRsChildTable = null;
	ChildFormObject child = null;
	HashMap multipleHeaderRecords = new HashMap();
	this.mapObj = new HashMap();
	this.mapObj = mapObj;
	int ctDefKeyFinal=0;
	logger.debug("MultipleParentChild : Child form update with the parent form data: Started for all users");
	try{
	Iterator itr = mapObj.keySet().iterator();
	
	while (itr.hasNext()) {
		ctDefKeyFinal=0;
		oldFieldName = null;
		newFieldName = null;
		OldFieldValue = null;
		recordNumForTable = 0;
		oldRsChildTable = null;
		child = null;
		
		newFieldName = itr.next().toString();
		oldFieldName = (String)mapObj.get(newFieldName);
		
		String constantMulti=null;

		
		// a source value wrapped in single quotes is used as a constant
		if(oldFieldName!=null && oldFieldName.length()>1 && oldFieldName.startsWith("'")){
			// substring drops the first and last character, so 'ABC' becomes ABC.
			constantMulti = oldFieldName.substring(1,oldFieldName.length()-1);
			OldFieldValue=constantMulti;
		}else{
			/*1st Validation: check if oldFieldName already exists in DB*/
			if(this.isColumnAvailable(this.versionFrom, oldFieldName)==false){
				logger.error("Provided source field, " +oldFieldName+ ", doesn't exist in DB");
				throw new tcFormEntryNotFoundException();
			}else{
				OldFieldValue = oldRs.getStringValue(oldFieldName);
			}
		}
	
		
		boolean  fieldFound=false;
		/*2nd Validation: check if newFieldName exists in any of the child forms.
		 * The first child form that has the field receives the data, so several
		 * parent fields can be collected into one inserted child record.
		 */
		for (int childTableIndex = 0; childTableIndex < childTableDefKeys.size() && fieldFound==false; childTableIndex++) {
				
				new HashMap();
				String childTableName1 = (String) childTableNames.get(childTableIndex);
				Integer childTableVersion1 = (Integer) childTableVersions.get(childTableIndex);
				Integer childTableDefKey1 = (Integer) childTableDefKeys.get(childTableIndex);
				 ArrayList dataKeys = (ArrayList) childKeys.get(childTableDefKey1);
				 tcResultSet rs = this.formDefIntf.getFormFields(childTableDefKey1.intValue(),childTableVersion1);
				 String name1 = null;
				 for (int i = 0; i < rs.getRowCount(); i++) {
						rs.goToRow(i);
						 name1 = rs.getStringValue("Structure Utility.Additional Columns.Name");
						if (name1.equalsIgnoreCase(newFieldName)) {
							/*set ctDefKeyFinal = childTableDefKey1 - this finalChildTable definition key. 
							 * At the end when converter will set all the data into the final child table, converter would also know the final child table it needs to get the final data and set to child table*/
							ctDefKeyFinal = childTableDefKey1.intValue();
							fieldFound=true;
							// A null source value leaves the field out of the record rather than
							// inserting a null.
							if (OldFieldValue != null) {
								multipleHeaderRecords.put(newFieldName, OldFieldValue);
							}
						}	
			   }
	 }
		if(fieldFound==false){
			logger.error("Provided destination field "+newFieldName+" doesn't exist in DB");
			throw new tcFormEntryNotFoundException();
		}
	
 }
		
		// An empty record, for example when every source value was null, queues nothing.
		if(multipleHeaderRecords!=null && !multipleHeaderRecords.isEmpty()){
			MultipleParentChildParam objTOAdd = new MultipleParentChildParam(procInstKey,ctDefKeyFinal,multipleHeaderRecords);
			// Adds to the calling worker's own list, which update() set for this user and reads
			// after the other child work.
			multipleParentChildParamArray.get().add(objTOAdd);
		}
	
 }
catch (tcFormEntryNotFoundException e) {
		logger.error("Provided field doesn't exist in DB");
		String msg = "MultipleParentChild : Exception " + e + " : " + e.getMessage();
		logger.error(msg);
		throw new FVCException(msg);
	} catch (tcFormNotFoundException e1) {
		String msg = "MultipleParentChild : Exception " + e1 + " : " + e1.getMessage();
		logger.error(msg);
		throw new FVCException(msg);

	} catch (tcAPIException e2) {
		String msg = "MultipleParentChild : Exception " + e2 + " : " + e2.getMessage();
		logger.error(msg);
		throw new FVCException(msg);
	}catch (tcColumnNotFoundException e3) {
		String msg = "MultipleParentChild : Exception " + e3 + " : " + e3.getMessage();
		logger.error(msg);
		throw new FVCException(msg);
	}catch (Exception e) {
		String msg = "MultipleParentChild : Exception " + e + " : " + e.getMessage();
		logger.error(msg);
		throw new FVCException(msg);
	}

logger.debug("MultipleParentChild : Child form update with the parent form data: Completed for all users");
}





}
