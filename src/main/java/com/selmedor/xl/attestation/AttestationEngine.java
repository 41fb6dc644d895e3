/*
 * Runs attestation requests from start to finish. initiateAttestation turns a request's scope
 * definition into one Pending task per reviewer, with one record per entitlement. submitResponses
 * and updateResponses store answers on records; attestTask and attestSpecificTasks then act on
 * them: they stamp entitlements, count each kind of answer on the request, queue one workflow
 * message per record, and open new Pending tasks for delegates and for an owner-group substitute
 * who takes declined records. getHighestPriorityUnAssignedUser picks substitutes by priority
 * within the process-owner group, and a set of private helpers fills placeholder tokens in e-mails
 * to reviewers and owner-group members. Rows are edited through data objects built from a key and
 * a row version, so a row already saved by one step is read again before another step saves it.
 */
package com.selmedor.xl.attestation;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.audit.userprofileaudit.UserProfileUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcAPD;
import com.selmedor.xl.dataobj.tcAPT;
import com.selmedor.xl.dataobj.tcATD;
import com.selmedor.xl.dataobj.tcATR;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.dataobj.util.tcEmailUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.schedule.jms.messageproducer.AttestationWorkflowOfflineMessageProducer;
import com.selmedor.xl.schedule.jms.messagetype.AttestationWorkFlowTaskMessage;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AttestationEntitlementVO;
import com.selmedor.xl.vo.AttestationItemResponse;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.naming.NamingException;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Pattern;

/**
 * This class is responsible for initiating and tracking and attestation tasks. It is also responsible
 * for preparing and submitting attestation task responses.
 *
 */
public class AttestationEngine {

    /**
     * Created lazily by getInstance. The engine keeps no other instance state, so callers share
     * only the static fields below.
     */
    private static AttestationEngine instance = null;
    private static Logger logger = Logger.getLogger("Xellerate.Attestation");
    /**
     * Process-wide reassignment note read by updateResponses through getAttestationComment. Its
     * {0} is replaced with the original reviewer's login, and null selects the built-in
     * grace-period text. Because it is public and static, a value set by any caller applies to
     * every later updateResponses call in the same JVM.
     */
    public static String attestationComment = null;
    
    /**
     * Private, so instances can only be obtained through getInstance.
     */
    private AttestationEngine() {
    }

    public static AttestationEngine getInstance() {
        // The null check and the creation both run under the class-level lock, so two threads
        // making the first call together cannot each build an engine. The return reads the field
        // after the lock is released, but only after the assignment has been made.
        synchronized (AttestationEngine.class) {
            if ( instance == null ) {
                instance = new AttestationEngine();
            }
        }
        return instance;
    }

    /**
     * Creates the attestation tasks and records for the reviewers of the given attestation request
     * and notifies the reviewers.
     *
     * @param attestationRequestKey
     * @param dbRef
     * @return
     */

    public boolean initiateAttestation(long attestationRequestKey, tcDataProvider dbRef) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/initiateAttestation"));
        
        // Loads the request together with its definition. The definition XML feeds the scope
        // computation, and atr_rowver lets the request row be updated at the end with its total
        // record count.
        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement.setStatement(dbRef,"select apd.apd_key, APD_ATTESTATION_DEFINITION ,  atr_rowver from atr , apd "+
                                     " where apd.apd_key=atr.apd_key and atr_key=?");
        statement.setLong(1,attestationRequestKey);
        
        try{
            // Tells where current upa rows are kept. The flag picks the execute variant used for
            // the upa lookup inside the target loop, so it is read once here instead of once per
            // entitlement.
            boolean inSecondaryDS = UserProfileUtil.storeUPAinSecondaryDS(dbRef);            
            statement.execute();
            tcDataSet requestdata = statement.getDataSet();            
            String attDef=requestdata.getString("APD_ATTESTATION_DEFINITION");           
            // The definition XML is parsed into a value object. ManageAttestationScope then
            // returns a map from reviewer user key to the list of AttestationEntitlementVO that
            // reviewer must attest.
            AttestationProcessDefinitionVO prDefVO= AttestationScopeUtil.getScopeDefinition(attDef);
            ManageAttestationScope attScope=new ManageAttestationScope(dbRef);
            HashMap reviewrAndTargets=attScope.getReviewersAndTargets(prDefVO);
            // If nothing is in scope, the request still counts as started: true is returned, but
            // no task or record is created and atr_total_records is not written.
            if (reviewrAndTargets==null || reviewrAndTargets.isEmpty()){
            	logger.info("No Reviewer and/or Target information found for the given attestation task.");
            	return true;
            }
             Set keySet=reviewrAndTargets.keySet();
            Iterator it=keySet.iterator();
            // reviewerWithNoEmailDefined maps the key of the user who actually got the task to
            // that user's login, for the owner notice. totalEnt counts records across all
            // reviewers and becomes atr_total_records.
            HashMap reviewerWithNoEmailDefined=new HashMap();
            long totalEnt=0;
            
            while(it.hasNext()){
                // origReviewer stays the key into the target map, while actualReviewer may be
                // swapped for a substitute below. The task is created for actualReviewer, but its
                // records always come from origReviewer's list.
                String origReviewer=(String)it.next();
                String actualReviewer=origReviewer;
                tcDataSet reviewerData;
                statement= new PreparedStatementUtil();
                statement.setStatement(dbRef,"select usr_status, usr_email, usr_login from usr where usr_key=?");
                statement.setString(1,origReviewer);
                statement.execute();
                reviewerData=statement.getDataSet();
                String status_str = reviewerData.getString("usr_status");
                // After a substitute is chosen, the usr query runs again with the substitute's
                // key. That way the e-mail check and the login recorded below describe the user
                // who really gets the task, not the disabled or deleted one.
                if(status_str.equals("Disabled") || status_str.equals("Deleted") ) { //-- check for Disabled or Deleted Users, if yes then assign task to highest prio user
                	// getHighestPriorityUnAssignedUser first looks for owner-group members who
                	// have no task on this request yet. Each task is saved before the next
                	// reviewer is handled, so two replaced reviewers in one run usually get
                	// different substitutes.
                	actualReviewer = new Long(getHighestPriorityUnAssignedUser(attestationRequestKey, dbRef)).toString();
                	statement.setStatement(dbRef,"select usr_status, usr_email, usr_login from usr where usr_key=?");
                	statement.setString(1,actualReviewer);
                	statement.execute();
                	reviewerData= new tcDataSet();
                	reviewerData=statement.getDataSet();
                } 
                else {
	                String proxy = null;
	                // An active reviewer who currently has a proxy is also replaced. The
	                // substitute comes from the same owner-group choice, not from the proxy user
	                // returned here; only the non-null test on that value matters.
	                proxy = tcPXD.getCurrentProxyUser(origReviewer, dbRef);
	                if ( proxy != null ) {
	                	actualReviewer = new Long(getHighestPriorityUnAssignedUser(attestationRequestKey, dbRef)).toString();
	                	statement.setStatement(dbRef,"select usr_status, usr_email, usr_login from usr where usr_key=?");
	                	statement.setString(1,actualReviewer);
	                	statement.execute();
	                	reviewerData= new tcDataSet();
	                	reviewerData=statement.getDataSet();
	                }
                }
                
                // A new task row (no key, empty row version) is created Pending for
                // actualReviewer. It is saved before any record, so that its generated apt_key
                // exists for the records to reference.
                tcAPT aptDataObj = new tcAPT((tcOrbServerObject)dbRef,null,new byte[0]);              	
                aptDataObj.setLong("atr_key",attestationRequestKey);
                aptDataObj.setString("apt_reviewer",actualReviewer);
                aptDataObj.setString("apt_status","Pending");
                aptDataObj.save();

                // Targets are read with origReviewer, the map key, because a substitute in
                // actualReviewer is not a key of the map.
                List targets=(List)reviewrAndTargets.get(origReviewer);
                Iterator targetIt=targets.iterator();
                long reviewerEntCnt=0;
                while(targetIt.hasNext()){
                    AttestationEntitlementVO entlInfo=(AttestationEntitlementVO)targetIt.next();                
                    String oiuKey=entlInfo.getObjKey() ;
                    // Both counters rise once per target. totalEnt builds the request total, and
                    // reviewerEntCnt decides below whether this task is kept or deleted.
                    totalEnt++;
                    reviewerEntCnt++;
                    tcATD atdDataObj = new tcATD((tcOrbServerObject)dbRef,null,new byte[0]);             
                    statement= new PreparedStatementUtil();
                    // The entitlement's provisioned user is taken from its oiu row, so that the
                    // record can be linked to that user's current upa row.
                    statement.setStatement(dbRef,"select usr_key from oiu where oiu_key=?");
                    statement.setString(1,oiuKey);
                    statement.execute();
                    long provUserKey=statement.getDataSet().getLong("usr_key");
                    statement= new PreparedStatementUtil();
                    // eff_to_date is null selects the user's open upa row, the one not yet closed
                    // by a later change.
                    statement.setStatement(dbRef,"select upa_key from upa where usr_key=? and eff_to_date is null");
                    statement.setLong(1,provUserKey);
                    // execute(2) is used when the flag read at the start says upa rows are in the
                    // secondary data source, and execute(1) otherwise.
                    if(inSecondaryDS) {
                    	statement.execute(2);
                    } else {
                    	statement.execute(1);
                    }
                    // upa_key is set only when a current upa row exists and its key is not empty.
                    // Otherwise the record is saved without that link, and the later record copies
                    // also skip an empty upa_key.
                    if(statement.getDataSet().getRowCount()>0 && !statement.getDataSet().getString("upa_key").equals("")) {                
                    	atdDataObj.setString("upa_key",statement.getDataSet().getString("upa_key"));
                    }                                       
                    // Reading apt_key here depends on the task having been saved above, which
                    // fills in its generated key.
                    atdDataObj.setLong("apt_key",aptDataObj.getLong("apt_key"));
                    atdDataObj.setString("oiu_key",oiuKey);
                    // Every new record starts as Awaiting Response. submitResponses later sets
                    // Response Provided, and attestTask or attestSpecificTasks set Response
                    // Submitted.
                    atdDataObj.setString("atd_status","Awaiting Response");
                    atdDataObj.save();
                }
                // Only a task that got at least one record leads to a notice. A reviewer with an
                // empty usr_email is collected for the owner notice instead of being mailed. For
                // example, reviewer 7 with two targets and no address ends up in the map as 7
                // mapped to its login.
                if(reviewerEntCnt>0){
                   if(reviewerData.getString("usr_email").equals("")){
                       reviewerWithNoEmailDefined.put(actualReviewer,reviewerData.getString("usr_login"));
                   }else{
                       NotifyReviewer(attestationRequestKey,aptDataObj.getLong("apt_key"),actualReviewer,"Direct",dbRef);
                   }
                }else{
                    // A task that received no records is deleted again, using the key and row
                    // version of the object just saved, so no empty Pending task is left on the
                    // request.
                    tcAPT moAPT=new tcAPT((tcOrbServerObject)dbRef, aptDataObj.getString("apt_key"),aptDataObj.getByteArray("apt_rowver"));
                    moAPT.delete();
                }
            }
            // The request total is written once every reviewer has been handled, using the row
            // version read at the start. Two reviewers with 3 and 2 targets give atr_total_records
            // = 5.
            tcATR atrDataObj=new tcATR((tcOrbServerObject)dbRef, String.valueOf(attestationRequestKey), requestdata.getByteArray("atr_rowver"));
            atrDataObj.setLong("atr_total_records",totalEnt);
            atrDataObj.save();
            

            // Owners are told which reviewers could not be mailed. Only requestKey is passed, so
            // reviewer tokens in the owner-mail header have no task key to look up.
            if(reviewerWithNoEmailDefined.size()>0){
                HashMap taskAndRequestData=new HashMap();
                taskAndRequestData.put("requestKey",String.valueOf(attestationRequestKey));
                NotifyProcessOwner(taskAndRequestData, "reviewersWithNoEmail",reviewerWithNoEmailDefined,dbRef);
            }
            statement = new PreparedStatementUtil();
            statement.setStatement(dbRef, "select apd_key, apd_rowver from apd where apd_key=?");
            statement.setLong(1,requestdata.getLong("apd_key"));

            statement.execute();    
        }catch (Exception e) {
               if(logger.isErrorEnabled()) {
            	   logger.error(LoggerMessages.getMessage("ErrorMethodDebug","AttestationEngine/initiateAttestation",e.getMessage()), e);
               }
        	   return false;
        }
        return true;
    }

    /**
     * Acts on the answers stored under one task. Certified and rejected entitlements are stamped,
     * request counters are raised, one workflow event per record is queued, and the task is marked
     * Complete. Delegated and declined records get new Pending tasks, and the request is closed
     * once no task is Pending or Submitted. The three caught exception types give false; any other
     * exception leaves the method.
     */
    public boolean attestTask(long attestationTaskKey, tcDataProvider dbRef){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/attestTask"));
        try{
             // newcomment holds the current record's comment for its workflow note.
             // delegateDeclineUsrKey stays empty until the first Decline, so the substitute for
             // declined records is looked up at most once per call.
             String newcomment="";
             String delegateDeclineUsrKey="";
            PreparedStatementUtil statement= new PreparedStatementUtil();
            // Fetches every record of the task with its answer, comment, delegate and both row
            // versions. oiu_rowver is needed because certified and rejected entitlements are
            // updated in the loop.
            statement.setStatement(dbRef,"select atd.atd_key, atd.atd_response, atd.atd_comment, atd.atd_delegated_to, atd.atd_status, atd.oiu_key, atd.atd_rowver, oiu.oiu_rowver, atd_delegated_from "+
                                         "from atd atd, apt apt, oiu oiu where atd.apt_key=apt.apt_key and atd.oiu_key=oiu.oiu_key and apt.apt_key=?");
            statement.setLong(1,attestationTaskKey);
            statement.execute();
            tcDataSet taskRecords=statement.getDataSet();

            statement= new PreparedStatementUtil();
            // apt_reviewer and apt_completion_time from this read are the values stamped on
            // entitlements and, when the request finishes, on the request and definition. They are
            // read before updateAttestationStatusInAPT writes a new completion time.
            statement.setStatement(dbRef,"select atr.atr_key, atr.atr_rowver, apt.apt_rowver,atr.apd_key, apt.apt_reviewer, apt.apt_completion_time from atr atr, apt apt where apt.atr_key=atr.atr_key and apt.apt_key=?");
            statement.setLong(1,attestationTaskKey);
            statement.execute();
            tcDataSet taskAndRequestData=statement.getDataSet();
            taskAndRequestData.getLong("apd_key");
            // The request object gathers every counter change made in the loop and is saved once
            // near the end. The tcOIU and tcAPD objects below take it as their first constructor
            // argument.
            tcATR atrDataObj=new tcATR((tcOrbServerObject)dbRef, taskAndRequestData.getString("atr_key"), taskAndRequestData.getByteArray("atr_rowver"));
            long atr_key = taskAndRequestData.getLong("atr_key");
            
            statement = new PreparedStatementUtil();
            statement.setStatement(dbRef, "select atd.atd_comment,atd.oiu_key " +
            						" from atd atd,apt apt where  apt.apt_key=atd.APT_KEY " +
            						" and atd_status='Response Submitted' and apt.apt_create=(select max(apt_create) from apt where apt_create < (select max(apt_create) from apt)) and apt.atr_key=?");
            statement.setLong(1, atr_key);
            statement.execute();
            
            // The audit engine tags each save with the reason Attestation and the request key.
            // Every pushReason below is matched by a popReason right after the save.
            AuditEngine engine = AuditEngine.getAuditEngine(dbRef);
            // delegatedRecords maps each delegate's user key to record keys. declinedRecords maps
            // the single substitute key to record keys. declinedCommentRecords maps each declined
            // record key to its comment, for the owner notice.
            HashMap declinedRecords=new HashMap();
            HashMap delegatedRecords=new HashMap();
            HashMap declinedCommentRecords=new HashMap();

            for(int i=0; i<taskRecords.getRowCount();i++){
                taskRecords.goToRow(i);
                 newcomment=taskRecords.getString("atd_comment");
                
                String response=taskRecords.getString("atd_response");
                String recordKey=taskRecords.getString("atd_key");
                // Certify and Reject both stamp the entitlement with the reviewer and the
                // completion time. They differ only in which request counter goes up by one.
                if(response.equals("Certify") || response.equals("Reject")){
                    tcOIU oiuDataObj = new tcOIU(atrDataObj, taskRecords.getString("oiu_key"),taskRecords.getByteArray("oiu_rowver"));
                    oiuDataObj.setLong("oiu_last_attested_by",taskAndRequestData.getLong("apt_reviewer"));
                    oiuDataObj.setTimestamp("oiu_last_attested_on",taskAndRequestData.getTimestamp("apt_completion_time"));
                    engine.pushReason("Attestation", atr_key);
                    oiuDataObj.save();
                    engine.popReason();
                    if(response.equals("Certify")){
                        atrDataObj.setLong("atr_certified_records",(atrDataObj.getLong("atr_certified_records")+1));
                    }else{
                        atrDataObj.setLong("atr_rejected_records",(atrDataObj.getLong("atr_rejected_records")+1));
                    }
                }

                // Delegated records are grouped by delegate, so each delegate gets one new task
                // holding all of them. For example, records 10 and 11 delegated to user 4 give one
                // task for user 4 with two records.
                if(response.equals("Delegate")){                
                    String delegateUsrKey=taskRecords.getString("atd_delegated_to");
                    if(delegatedRecords.containsKey(delegateUsrKey)){
                        List existingRecords=(List)delegatedRecords.get(delegateUsrKey);
                        existingRecords.add(recordKey);
                        delegatedRecords.put(delegateUsrKey, existingRecords);
                    }else{
                        List records=new ArrayList();
                        records.add(recordKey);
                        delegatedRecords.put(delegateUsrKey, records);
                    }
                    String delegatedFrom=taskRecords.getString("atd_delegated_from");
                    // Only a first-hand delegation is counted. A record that was itself delegated
                    // to this reviewer (atd_delegated_from is set) does not raise
                    // atr_delegated_records a second time.
                    if(delegatedFrom==null||delegatedFrom.equals("")){
                        atrDataObj.setLong("atr_delegated_records",(atrDataObj.getLong("atr_delegated_records")+1));
                    }
                }
                
                if(response.equals("Decline")){
                	// The substitute is chosen at the first Decline and reused for later ones, so
                	// every record declined in one call goes to the same user and a single new
                	// task.
                	if(delegateDeclineUsrKey.trim().equals(""))
                		delegateDeclineUsrKey=Long.toString(getHighestPriorityUnAssignedUser(atr_key, dbRef));
                    if(declinedRecords.containsKey(delegateDeclineUsrKey)){
                        List existingRecords=(List)declinedRecords.get(delegateDeclineUsrKey);
                        existingRecords.add(recordKey);
                        declinedRecords.put(delegateDeclineUsrKey, existingRecords);
                    }else{
                        List records=new ArrayList();
                        records.add(recordKey);
                        declinedRecords.put(delegateDeclineUsrKey, records);
                    }
                    // The owner notice is keyed on these record keys. The template helper reads
                    // only the keys; the comment values travel along in the map.
                    declinedCommentRecords.put(recordKey,newcomment);
                    atrDataObj.setLong("atr_declined_records",(atrDataObj.getLong("atr_declined_records")+1));
                }

                // Every record, whatever its answer, raises the User Attestation Event Occurred
                // milestone on the entitlement's process instance. The milestone and instance keys
                // are found through the oiu, orc and tos joins, and a new schedule item is created
                // from them.
                statement= new PreparedStatementUtil();
                statement.setStatement(dbRef,"select mil.mil_key, oiu.orc_key from mil mil, orc orc, tos tos, oiu oiu where oiu.orc_key=orc.orc_key and orc.tos_key=tos.tos_key and tos.tos_key=mil.tos_key and mil.mil_name=? and oiu.oiu_key=?");
                statement.setLong(2,taskRecords.getLong("oiu_key"));
                statement.setString(1, "User Attestation Event Occurred");
                statement.execute();
                tcScheduleItem taskDataObj = new tcScheduleItem((tcOrbServerObject)dbRef, null,statement.getDataSet().getString("orc_key"),statement.getDataSet().getString("mil_key"),new byte[0],new byte[0]);
                // The note carries the reviewer's comment and the item is assigned to the
                // reviewer, so the workflow side sees who answered and with what text.
                taskDataObj.setString("sch_note",newcomment);
                taskDataObj.setLong("osi_assigned_to_usr_key",taskAndRequestData.getLong("apt_reviewer"));
                engine.pushReason("Attestation", atr_key);
                taskDataObj.save();
                engine.popReason();
                // Queues the new schedule item with the answer. If the message cannot be sent,
                // tcAPIException ends the loop and the method returns false; records handled
                // before that keep their saved changes.
                submitWorkFlowTaskToOfflineQueue(taskDataObj.getString("sch_key"), response,dbRef);
                
                // The record is marked Response Submitted with the row version read at the top,
                // after its milestone has been queued. This is the status that the earlier-comment
                // queries look for.
                tcATD atdDataObj=new tcATD((tcOrbServerObject)dbRef, recordKey,taskRecords.getByteArray("atd_rowver"));
                atdDataObj.setString("atd_status","Response Submitted");
                atdDataObj.save();
            }
            
            // Marks this task Complete with the current time. The task row is saved here, which is
            // why its row version is read again further down.
            updateAttestationStatusInAPT(taskAndRequestData.getLong("atr_key"),dbRef,taskAndRequestData.getLong("apt_reviewer"),attestationTaskKey);

            // Delegates are handled after the record loop, so each one gets exactly one new
            // Pending task with apt_delegated_by set to the reviewer who delegated.
            Iterator it=delegatedRecords.keySet().iterator();

            while(it.hasNext()){
                String delegatedUsr=(String)it.next();
                tcAPT moAPt=new tcAPT((tcOrbServerObject)dbRef, null, new byte[0]);
                moAPt.setLong("atr_key",taskAndRequestData.getLong("atr_key"));
                moAPt.setString("apt_reviewer",delegatedUsr);
                moAPt.setString("apt_status","Pending");
                moAPt.setString("apt_delegated_by",taskAndRequestData.getString("apt_reviewer"));
                moAPt.save();
                List recs=(List)delegatedRecords.get(delegatedUsr);
                Iterator recIt=recs.iterator();
                while(recIt.hasNext()){
                    String recId=(String)recIt.next();
                    statement= new PreparedStatementUtil();
                    // The copy takes oiu_key and upa_key from the original record, so the new
                    // record points to the same entitlement and the same upa row.
                    statement.setStatement(dbRef,"select oiu_key, upa_key from atd where atd_key=?");
                    statement.setString(1,recId);
                    statement.execute();
                    String entKey=statement.getDataSet().getString("oiu_key");
                    String upaKey=statement.getDataSet().getString("upa_key");
                    // The new record starts as Awaiting Response and names the delegating reviewer
                    // in atd_delegated_from. That later keeps a further delegation of it from
                    // being counted again. An empty upa_key is left unset.
                    tcATD moAtd=new tcATD((tcOrbServerObject)dbRef, null, new byte[0]);
                    moAtd.setLong("apt_key", moAPt.getLong("apt_key"));
                    moAtd.setString("atd_status","Awaiting Response");
                    moAtd.setString("oiu_key",entKey);
                    moAtd.setString("atd_delegated_from",taskAndRequestData.getString("apt_reviewer"));
                    if(!upaKey.equals("")){
                        moAtd.setString("upa_key", upaKey);
                    }
                     moAtd.save();
                }
                // Mails each delegate once, with the delegation template, after all of that
                // delegate's records exist.
                NotifyReviewer(taskAndRequestData.getLong("atr_key"),moAPt.getLong("apt_key"),delegatedUsr,"Delegate",dbRef);
            }

            // Declined records are reassigned the same way as delegated ones, to the substitute,
            // and the substitute also gets the delegation mail template.
            it=declinedRecords.keySet().iterator();
            
            while(it.hasNext()){
                String delegatedUsr=(String)it.next();
                tcAPT moAPt=new tcAPT((tcOrbServerObject)dbRef, null, new byte[0]);
                moAPt.setLong("atr_key",taskAndRequestData.getLong("atr_key"));
                moAPt.setString("apt_reviewer",delegatedUsr);
                moAPt.setString("apt_status","Pending");
                moAPt.setString("apt_delegated_by",taskAndRequestData.getString("apt_reviewer"));
                moAPt.save();
                List recs=(List)declinedRecords.get(delegatedUsr);
                Iterator recIt=recs.iterator();
                while(recIt.hasNext()){
                    String recId=(String)recIt.next();
                    statement= new PreparedStatementUtil();
                    statement.setStatement(dbRef,"select oiu_key, upa_key from atd where atd_key=?");
                    statement.setString(1,recId);
                    statement.execute();
                    String entKey=statement.getDataSet().getString("oiu_key");
                    String upaKey=statement.getDataSet().getString("upa_key");
                    tcATD moAtd=new tcATD((tcOrbServerObject)dbRef, null, new byte[0]);
                    moAtd.setLong("apt_key", moAPt.getLong("apt_key"));
                    moAtd.setString("atd_status","Awaiting Response");
                    moAtd.setString("oiu_key",entKey);
                    moAtd.setString("atd_delegated_from",taskAndRequestData.getString("apt_reviewer"));
                    if(!upaKey.equals("")){
                        moAtd.setString("upa_key", upaKey);
                    }
                     moAtd.save();
                }
                NotifyReviewer(taskAndRequestData.getLong("atr_key"),moAPt.getLong("apt_key"),delegatedUsr,"Delegate",dbRef);
            }
            // The apt_rowver is read again here, because updateAttestationStatusInAPT
            // may have already saved this same row once.
            statement= new PreparedStatementUtil();
            statement.setStatement(dbRef,"select apt_rowver from apt where apt_key=?");
            statement.setLong(1,attestationTaskKey);
            statement.execute();
            tcAPT aptDataObj=new tcAPT((tcOrbServerObject)dbRef, String.valueOf(attestationTaskKey), statement.getDataSet().getByteArray("apt_rowver"));
            // Complete is written again here. updateAttestationStatusInAPT updates the row only
            // when the reviewer and request still match, so this save sets the status either way.
            aptDataObj.setString("apt_status","Complete");

            aptDataObj.save();
            statement= new PreparedStatementUtil();
            // The request is finished only when none of its tasks is Pending or Submitted. Tasks
            // just created for delegates or the substitute are Pending, so any delegation or
            // decline keeps the request open.
            statement.setStatement(dbRef,"select * from apt where atr_key=? and apt_status in ('Pending', 'Submitted')");
            statement.setLong(1,atrDataObj.getLong("atr_key"));
            statement.execute();
            if(statement.getDataSet().getRowCount()==0){
                // On completion, the request and its definition both get the completion time read
                // at the top of the method. The definition row is loaded fresh here to get its own
                // row version.
                atrDataObj.setTimestamp("atr_completion_time", taskAndRequestData.getTimestamp("apt_completion_time"));
                statement= new PreparedStatementUtil();
                statement.setStatement(dbRef, "select apd.apd_key, apd.apd_rowver from apd apd, apt apt, atr atr where apd.apd_key=atr.apd_key and atr.atr_key=apt.atr_key and apt.apt_key=?");
                statement.setLong(1,attestationTaskKey);
                statement.execute();
                tcAPD apdDataObj=new tcAPD(atrDataObj, statement.getDataSet().getString("apd_key"), statement.getDataSet().getByteArray("apd_rowver"));
                apdDataObj.setTimestamp("apd_last_completion_time", taskAndRequestData.getTimestamp("apt_completion_time"));
                apdDataObj.save();
              }

            // Saved after the completion check, so the counters and, when it was reached,
            // atr_completion_time go out in one save.
            atrDataObj.save();

            statement= new PreparedStatementUtil();
            statement.setStatement(dbRef,"select apd.APD_ATTESTATION_DEFINITION from apd "+
                      " apd, apt apt, atr atr where apd.apd_key=atr.apd_key and atr.atr_key=apt.atr_key and apt.apt_key=?");
            statement.setLong(1,attestationTaskKey);
            statement.execute();
            String processDefXML=statement.getDataSet().getString("APD_ATTESTATION_DEFINITION");
            AttestationProcessDefinitionVO processDefVO=AttestationScopeUtil.getScopeDefinition(processDefXML);
            // The owner notice depends on the definition's send-mail-to-owner setting and is sent
            // only when at least one record was declined.
            if(processDefVO.isProcessSendMailToOwner() && declinedCommentRecords.size()>0){                
                if(logger.isInfoEnabled()) {
                	logger.info(LoggerMessages.getMessage("declinedAttestationRecords", String.valueOf(attestationTaskKey), taskAndRequestData.getString("apt_reviewer"),declinedRecords.toString()));
                }
                HashMap taskAndRequestKeys=new HashMap();
                // Both requestKey and taskKey are passed, so reviewer tokens in the owner mail
                // resolve to this task's reviewer.
                taskAndRequestKeys.put("requestKey", taskAndRequestData.getString("atr_key"));
                taskAndRequestKeys.put("taskKey", String.valueOf(attestationTaskKey));
                NotifyProcessOwner(taskAndRequestKeys, "declinedRecords", declinedCommentRecords,dbRef);
            }
            
            return true;
            
        }catch(tcDataAccessException e){
        	// Failures of data access, data sets or queuing are logged and give false. Saves made
        	// before the failure are not undone here.
        	if (logger.isErrorEnabled()) {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/attestTask", e.getMessage()), e);
                }
            return false;
        }catch(tcDataSetException e){
        	if (logger.isErrorEnabled()) {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/attestTask", e.getMessage()), e);
                }        
        	return false;
        }catch (tcAPIException e) {
        	if (logger.isErrorEnabled()) {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/attestTask", e.getMessage()), e);
                }
            return false;
        }
        
    }
        
     
     /**
      * Marks the task Complete with the current time, but only if it belongs to both atrKey and
      * reviewerKey; otherwise the query finds no row and nothing changes. Rows are read through a
      * JDBC connection from DirectDB, while the update is saved through dbRef.
      */
     private void updateAttestationStatusInAPT(long atrKey, tcDataProvider dbRef, long reviewerKey, long aptKey) throws tcAPIException {
         Connection connection = null;
         PreparedStatement statement=null;
         ResultSet resultSet = null;
         try{
             connection=DirectDB.getConnection();
             statement=connection.prepareStatement("select APT_KEY,APT_ROWVER from APT where ATR_KEY=? and APT_REVIEWER=? and APT_KEY=?");
             statement.setLong(1,atrKey);
             statement.setLong(2,reviewerKey);
             statement.setLong(3,aptKey);
             resultSet=statement.executeQuery();
             while(resultSet.next()){
                 tcAPT aptDataObj = new tcAPT((tcOrbServerObject)dbRef, String.valueOf(resultSet.getLong("APT_KEY")),resultSet.getBytes("apt_rowver"));
                 aptDataObj.setString("apt_status","Complete");
                 // The completion time is taken from the server clock when this runs. attestTask
                 // has already read the earlier value for its entitlement stamps.
                 aptDataObj.setTimestamp("apt_completion_time",new Timestamp(new Date().getTime()));
                 aptDataObj.save();
             }
         } catch (SQLException e) {
             // SQL failures and failed naming lookups are wrapped in tcAPIException, and
             // attestTask's catch then turns them into false.
             if (logger.isErrorEnabled()) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "AttestationEngine/attestTask", e.getMessage()), e);
             }
             throw new tcAPIException(e.getMessage(), e);
         } catch (NamingException e) {
             if (logger.isErrorEnabled()) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "AttestationEngine/attestTask", e.getMessage()), e);
             }
             throw new tcAPIException(e.getMessage(), e);
         } finally{
             try {
                 if(statement!=null)
                 statement.close();
                 if(resultSet!=null)
                 resultSet.close();
                 if(connection!=null){
                     DirectDB.returnConnection(connection);
                     DirectDB.clear();
                 }
             } catch (SQLException e) {
                 e.printStackTrace();
             }
         }
     }

     
      /**
     * Submits the responses of the given attestation records and creates new tasks for the delegated records.
     *
     * @param attestationTaskKey keys of the attestation records
     * @param dbRef
     * @return boolean
     */
     public boolean attestSpecificTasks(String attestationTaskKey[],tcDataProvider dbRef) 
     {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/attestSpecificTasks"));
        // Builds one ? per key, each followed by a comma. The last comma is cut off when the SQL
        // is built, so three keys give ?,?,?, and then ?,?,? in the IN list.
        StringBuffer sbEntitlementDetails=new StringBuffer();
        long atr_key=0;
        boolean exists=false;

        // A null or empty key array skips all work, and the method returns false at the end.
        if(attestationTaskKey!=null && attestationTaskKey.length>0)
        {                  
           for(int cnt=0;cnt<attestationTaskKey.length;cnt++)
           {
                sbEntitlementDetails.append("?");
                sbEntitlementDetails.append(",");
           }                     
           try{
                  PreparedStatementUtil statement= new PreparedStatementUtil();
                                    // One query returns every given record together with its task
                                    // and request data. Each row therefore carries its own
                                    // apt_key, reviewer and row versions.
                                    statement.setStatement(dbRef,"select atd.atd_key, atd.atd_response, atd.atd_comment, atd.atd_delegated_to, atd.atd_status, atd.oiu_key, atd.atd_rowver, oiu.oiu_rowver, " +
                                          "atd_delegated_from , APT.apt_key , APT.ATR_KEY , apt.apt_rowver , apt.apt_reviewer , apt.apt_completion_time,  atr.atr_rowver  " +
                                          "from atd atd, oiu oiu, APT APT , ATR ATR " +
                                          "where atd.oiu_key=oiu.oiu_key AND APT.apt_key = ATD.apt_key  AND APT.ATR_KEY=ATR.ATR_KEY  and atd.atd_key in("+sbEntitlementDetails.substring(0,sbEntitlementDetails.length()-1)+")");
                // Keys are bound as strings at positions 1 to n, in array order.
                for(int cnt=0;cnt<attestationTaskKey.length;cnt++)
                {
                    statement.setString(cnt+1,attestationTaskKey[cnt]);
                }
                statement.execute();
                tcDataSet taskRecords=statement.getDataSet();
                // The request object and atr_key come from the first row. All given records are
                // therefore treated as one request, and every counter change goes to that request.
                tcATR atrDataObj=new tcATR((tcOrbServerObject)dbRef, taskRecords.getString("atr_key"), taskRecords.getByteArray("atr_rowver"));
                atr_key=taskRecords.getLong("atr_key");
                statement= new PreparedStatementUtil();
                // Earlier comments are taken from records among the given keys that are Response
                // Submitted, under a task whose apt_create equals the second-greatest apt_create
                // in the whole apt table. The same placeholders are bound again for this second IN
                // list.
                statement.setStatement(dbRef,"select atd.atd_comment,atd.oiu_key " +

                                "from atd atd , APT APT where  apt.apt_key=atd.APT_KEY " +

                                "and atd_status='Response Submitted' and apt.apt_create=(select max(apt_create) from apt where apt_create < (select max(apt_create) from apt)) and atd.atd_key in ("+sbEntitlementDetails.substring(0,sbEntitlementDetails.length()-1)+" )");
                for(int cnt=0;cnt<attestationTaskKey.length;cnt++)
                {
                    statement.setString(cnt+1,attestationTaskKey[cnt]);
                }

               statement.execute();
               tcDataSet taskoldcomment=statement.getDataSet();
                // The audit engine tags each schedule-item save below with the request of its own
                // row.
                AuditEngine engine = AuditEngine.getAuditEngine(dbRef);
                HashMap delegatedRecords=new HashMap();
                
                HashMap aptKeyFordelegatedRecords=new HashMap();   
               

                for(int i=0; i<taskRecords.getRowCount();i++)
                {
                    taskRecords.goToRow(i);
                    String newcomment=taskRecords.getString("atd_comment");
                    String response=taskRecords.getString("atd_response");
                    String recordKey=taskRecords.getString("atd_key");
                    
                           // For a delegation, the first earlier comment on the same entitlement
                           // (matched by oiu_key) is appended after the new comment. Other answers
                           // use their own comment unchanged.
                           if(response.equals("Delegate"))
                    {
                                    long oiu_key = taskRecords.getLong("oiu_key");
                                    for(int j=0;j<taskoldcomment.getRowCount();j++)
                                    {
                                         taskoldcomment.goToRow(j);
                                         long oiu_keyold=taskoldcomment.getLong("oiu_key");
                                         if(oiu_keyold == oiu_key)
                                         {
                                                String old_comment=taskoldcomment.getString("atd_comment");
                                                newcomment=newcomment+old_comment;
                                                break;
                                          }
                                    }      
                           // exists records only whether this delegate was already seen. The
                           // current row is added to that delegate's list of rows.
                           String delegateUsrKey=taskRecords.getString("atd_delegated_to");
                            if(delegatedRecords.containsKey(delegateUsrKey))
                            {
                                exists=true;    
                            }
                                    List records=delegatedRecords.containsKey(delegateUsrKey)?(List)delegatedRecords.get(delegateUsrKey):new ArrayList();
                                    records.add(recordKey);
                                    delegatedRecords.put(delegateUsrKey, records);
                                    // As in attestTask, only a record that was not itself
                                    // delegated counts toward atr_delegated_records.
                                    String delegatedFrom=taskRecords.getString("atd_delegated_from");
                            if(delegatedFrom==null||delegatedFrom.equals(""))
                            {
                                atrDataObj.setLong("atr_delegated_records",(atrDataObj.getLong("atr_delegated_records")+1));
                            }
                    }
                       // Every row raises the same milestone as in attestTask. Unlike attestTask,
                       // each item is assigned to its own row's reviewer and tagged with its own
                       // row's request.
                       statement= new PreparedStatementUtil();
                    statement.setStatement(dbRef,"select mil.mil_key, oiu.orc_key from mil mil, orc orc, tos tos, oiu oiu where oiu.orc_key=orc.orc_key and orc.tos_key=tos.tos_key and tos.tos_key=mil.tos_key and mil.mil_name=? and oiu.oiu_key=?");
                    statement.setLong(2,taskRecords.getLong("oiu_key"));
                    statement.setString(1, "User Attestation Event Occurred");
                    statement.execute();
                    tcScheduleItem taskDataObj = new tcScheduleItem((tcOrbServerObject)dbRef, null,statement.getDataSet().getString("orc_key"),statement.getDataSet().getString("mil_key"),new byte[0],new byte[0]);
                    taskDataObj.setString("sch_note",newcomment);
                    taskDataObj.setString("osi_assigned_to_usr_key",taskRecords.getString("apt_reviewer"));
                    engine.pushReason("Attestation", taskRecords.getLong("atr_key"));
                    taskDataObj.save();
                    engine.popReason();
                    // A message that cannot be queued throws tcAPIException. That ends processing
                    // with false, and records submitted earlier in the loop keep their new status.
                    submitWorkFlowTaskToOfflineQueue(taskDataObj.getString("sch_key"), response,dbRef);

                    tcATD atdDataObj=new tcATD((tcOrbServerObject)dbRef, recordKey,taskRecords.getByteArray("atd_rowver"));
                    atdDataObj.setString("atd_status","Response Submitted");
                    atdDataObj.save();

                }
                     // Runs after the row loop, once per delegate. Each delegate gets one new
                     // task, whose apt_key is kept in aptKeyFordelegatedRecords, and all of
                     // that delegate's rows are copied into it.
                     Iterator it=delegatedRecords.keySet().iterator();

                    while(it.hasNext()){
                        String delegatedUsr=(String)it.next();
                        // A delegate whose task was already created is not given another one.
                        exists=aptKeyFordelegatedRecords.containsKey(delegatedUsr);
                        if(!exists){                                                               
                        tcAPT moAPt=new tcAPT((tcOrbServerObject)dbRef, null, new byte[0]);
                        moAPt.setLong("atr_key",taskRecords.getLong("atr_key"));
                        moAPt.setString("apt_reviewer",delegatedUsr);
                        moAPt.setString("apt_status","Pending");
                        moAPt.setString("apt_delegated_by",taskRecords.getString("apt_reviewer"));
                        moAPt.save();
                        aptKeyFordelegatedRecords.put(delegatedUsr, moAPt.getString("apt_key"));
                        }
                        exists=false;
                        List recs=(List)delegatedRecords.get(delegatedUsr);
                        Iterator recIt=recs.iterator();
                        while(recIt.hasNext()){
                            String recId=(String)recIt.next();
                            statement= new PreparedStatementUtil();
                            statement.setStatement(dbRef,"select oiu_key, upa_key from atd where atd_key=?");
                            statement.setString(1,recId);
                            statement.execute();
                            String entKey=statement.getDataSet().getString("oiu_key");
                            String upaKey=statement.getDataSet().getString("upa_key");
                            tcATD moAtd=new tcATD((tcOrbServerObject)dbRef, null, new byte[0]);
                            // The stored task key is kept as a string, so it is parsed back to a
                            // long for the new record.
                            moAtd.setLong("apt_key", Long.parseLong(aptKeyFordelegatedRecords.get(delegatedUsr).toString()));
                            moAtd.setString("atd_status","Awaiting Response");
                            moAtd.setString("oiu_key",entKey);
                            moAtd.setString("atd_delegated_from",taskRecords.getString("apt_reviewer"));
                            if(!upaKey.equals(""))
                            {
                                moAtd.setString("upa_key", upaKey);
                            }
                             moAtd.save();
                        }
                        // Notifies each delegate once, with the request key from the first row and
                        // the delegate's new task.
                        NotifyReviewer(atr_key,Long.parseLong(aptKeyFordelegatedRecords.get(delegatedUsr).toString()),delegatedUsr,"Delegate",dbRef);
                     }
            // The counters collected over all rows go out in one save.
            atrDataObj.save();
            // The task marked Complete is the one on the row the loop visited last, that is the
            // final row, with that row's apt_rowver. This method sets neither apt_completion_time
            // nor any request completion, unlike attestTask.
            tcAPT aptDataObj=new tcAPT((tcOrbServerObject)dbRef, taskRecords.getString("apt_key"),taskRecords.getByteArray("apt_rowver"));
            aptDataObj.setString("apt_status","Complete");
            aptDataObj.save();
             return true;
        }catch(tcDataAccessException e){
        	if (logger.isErrorEnabled()) {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/attestTask", e.getMessage()), e);
                }
            return false;
        }catch(tcDataSetException | tcAPIException e){
        	if (logger.isErrorEnabled()) {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/attestTask", e.getMessage()), e);
                }        
        	return false;
            }
        }
        // Reached only when no keys were given.
        return false;
     }
     
     /**
      * Stores answers on single records without acting on them. Each record gets its answer, a
      * comment, a delegate for Delegate answers, and the status Response Provided; attestTask or
      * attestSpecificTasks act on them later. When a later record throws, records earlier in the
      * array have already been saved.
      */
     public void submitResponses(AttestationItemResponse[] responses,String defalutDelegate,String defaultComment,tcDataProvider dbRef) throws tcDataAccessException, tcDataSetException, tcAPIException {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/submitResponses"));
         // Used only on the Delegate path, and rebuilt for each such record.
         String newcomment="";
         for(int i=0; i<responses.length;i++){
             long recordKey=responses[i].getRecordKey();
             PreparedStatementUtil statement= new PreparedStatementUtil();
             // Reads the record's current row version and its entitlement key. oiu_key is used
             // later to match earlier comments on the same entitlement.
             statement.setStatement(dbRef,"select atd_key, atd_rowver,oiu_key from atd where atd_key=?");
             statement.setLong(1,recordKey);
             statement.execute();
             tcATD atdDataObj=new tcATD((tcOrbServerObject)dbRef, statement.getDataSet().getString("atd_key"), statement.getDataSet().getByteArray("atd_rowver"));
             long oiu_key=statement.getDataSet().getLong("oiu_key");
             statement= new PreparedStatementUtil();
             
             // The task's request key limits the earlier-comment query, and apt_delegated_by gives
             // the user whose login heads a delegation note.
             statement.setStatement(dbRef, "select apt.atr_key,apt.apt_delegated_by from apt apt,atd atd where apt.APT_KEY=atd.APT_KEY and atd.ATD_KEY=?");
             statement.setLong(1, recordKey);
             statement.execute();
             tcDataSet taskatrkey=statement.getDataSet();
             long atr_key=taskatrkey.getLong("atr_key");
             long apt_delegatedby=taskatrkey.getLong("apt_delegated_by");
             statement = new PreparedStatementUtil();
             // Same second-greatest apt_create rule as attestTask, limited to this request.
             statement.setStatement(dbRef, "select atd.atd_comment,atd.oiu_key " +

                         "from atd atd,apt apt " +

                         "where  apt.apt_key=atd.APT_KEY " +

                         "and atd_status='Response Submitted' and apt.apt_create=(select max(apt_create) from apt where apt_create < (select max(apt_create) from apt)) and apt.atr_key=?");

             statement.setLong(1, atr_key);
             statement.execute();
             tcDataSet taskoldcomment=statement.getDataSet();             
             statement = new PreparedStatementUtil();
             // Login of the user who delegated the task to the current reviewer. It is upper-cased
             // into the note header below.
             statement.setStatement(dbRef,"select usr_login from usr where  usr_key=?");
             statement.setLong(1, apt_delegatedby);
             statement.execute();
             
             tcDataSet task_delegatedby=statement.getDataSet();

             String delegatedby=task_delegatedby.getString("usr_login");
            
             // Any earlier delegate is cleared first, so only a Delegate answer ends up with
             // atd_delegated_to set.
             atdDataObj.setNull("atd_delegated_to",true);
             // A null or empty per-record comment falls back to defaultComment.
             if(responses[i].getComment()!=null && !responses[i].getComment().equals("")){                 
                 atdDataObj.setString("atd_comment",responses[i].getComment());
             }else{                
                 atdDataObj.setString("atd_comment",defaultComment);
             }
             atdDataObj.setString("atd_response", responses[i].getResponse());
             if(responses[i].getResponse().equals("Delegate")){
                String delegateTo=responses[i].getDelegateTo();
                if(responses[i].getComment()!=null && !responses[i].getComment().equals("")){                 
                     newcomment=responses[i].getComment();
                
                    StringBuffer newNotes = new StringBuffer();
                    // The header is two newlines, a tab, dashes, the upper-cased login, two
                    // spaces, the current date, more dashes and two newlines. The trimmed comment
                    // and two more newlines follow. A login u1 with comment ok gives a header
                    // naming U1 and then ok.
                    newNotes.append("\n\n\t-------"+delegatedby.toUpperCase());
                    newNotes.append("  "+new Date(System.currentTimeMillis())+"------\n\n");
                    newNotes.append(newcomment.trim());                
                    newNotes.append("\n\n");
                    newcomment = newNotes.toString();

                }else
                {                
                    // With no comment of its own, the default comment is framed the same way.
                    newcomment=defaultComment;
                
                    StringBuffer newNotes = new StringBuffer();
                    newNotes.append("\n\n\t-------"+delegatedby.toUpperCase());
                    newNotes.append("  "+new Date(System.currentTimeMillis())+"------\n\n");
                    newNotes.append(newcomment.trim());                
                    newNotes.append("\n\n");
                    newcomment = newNotes.toString();
                }
                 // The framed note replaces atd_comment only when an earlier comment on the same
                 // entitlement exists, and that comment is appended after it. When nothing
                 // matches, the plain comment set above is what gets saved.
                 for(int j=0;j<taskoldcomment.getRowCount();j++)
                 {
                     taskoldcomment.goToRow(j);
                     long oiu_keyold=taskoldcomment.getLong("oiu_key");
                     if(oiu_keyold == oiu_key)
                     {
                        String old_comment=taskoldcomment.getString("atd_comment");
                        newcomment=newcomment+old_comment;
                        atdDataObj.setString("atd_comment",newcomment);
                        break;
                      }
                }      

                // The delegate is given by login and resolved to usr_key. A per-record delegateTo
                // wins over defalutDelegate. With neither set, the call throws
                // ATTESTATION.DELGATE_USER_NOT_SPECIFIED before this record is saved.
                statement=new PreparedStatementUtil();
                statement.setStatement(dbRef, "select usr_key from usr where usr_login=?");
                if(delegateTo==null||delegateTo.equals("")){
                    if(defalutDelegate==null||defalutDelegate.equals("")){
                        tcAPIException ex=new tcAPIException();
                        ex.SetErrorCode("ATTESTATION.DELGATE_USER_NOT_SPECIFIED");
                        ex.SetMessage("User to delegate is not specified for one or more attestation records where the response specified is delegate");
                        throw ex;
                    }else{
                        statement.setString(1, defalutDelegate);
                        statement.execute();
                        atdDataObj.setLong("atd_delegated_to",statement.getDataSet().getLong("usr_key"));
                    }
                }else{
                    statement.setString(1, delegateTo);
                    statement.execute();
                    atdDataObj.setLong("atd_delegated_to",statement.getDataSet().getLong("usr_key"));
                }
             }
          
             if(responses[i].getResponse().equals("Decline")){
             
             }
        // Response Provided marks an answer that is stored but not yet acted on; attestTask later
        // moves it to Response Submitted.
        atdDataObj.setString("atd_status","Response Provided");
        atdDataObj.save();
       }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "AttestationEngine/submitResponses"));
     }
     
     /**
      * Sets the response on a workflow task.
      * @param taskId
      * @param response
      * @param dbRef
      * @return
      */
     public boolean setResponseOnWorkflowTask(String taskId, String response, tcDataProvider dbRef) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/setResponseOnWorkflowTask"));
        try {
            PreparedStatementUtil statement= new PreparedStatementUtil();
            // Loads the schedule item and its process-instance row together, so both row versions
            // are at hand for the update.
            String msQuery = "select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key=?";
            statement.setStatement(dbRef,msQuery);
            statement.setString(1,taskId);
            statement.execute();
            tcDataSet taskData=statement.getDataSet();
            tcScheduleItem taskDataObj = new tcScheduleItem((tcOrbServerObject)dbRef, taskData.getString("sch_key"),taskData.getString("orc_key"),taskData.getString("mil_key"),taskData.getByteArray("sch_rowver"),taskData.getByteArray("osi_rowver"));
            // The answer text goes into sch_data. The audit reason uses key 0 because no request
            // key is known here.
            taskDataObj.setString("sch_data", response);
            AuditEngine engine = AuditEngine.getAuditEngine(dbRef);
            engine.pushReason("Attestation", 0);
            taskDataObj.save();
            engine.popReason();
            // Returns true once the save completes; the two caught exception types give false
            // after logging.
            return true;
        }catch(tcDataAccessException dae){
        	if (logger.isErrorEnabled()) {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/setResponseOnWorkflowTask", dae.getMessage()), dae);
            }
        	return false;
        }catch(tcDataSetException dse){
        	if (logger.isErrorEnabled()) {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/setResponseOnWorkflowTask", dse.getMessage()), dse);
            }
            return false;
        }
     }  
	  
     /**
      * The NotifyReviewer method is responsible for sending e-mails to the reviewers of an attestation task.
      * @param attestationRequestKey
      * @param attestationTaskKey
      * @param reviewer
      * @param contextType
      * @param db
      */     
     private void NotifyReviewer(long attestationRequestKey,long attestationTaskKey, String reviewer,String contextType,tcDataProvider db) {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/NotifyReviewer"));
         
     	// Any failure, including a missing template or user row, is only logged, so callers go on
     	// with their own work.
     	try{
            tcEmailUtil tcEmailUtilobj = new tcEmailUtil();
     		tcEmailNotificationUtil emdUtil = new tcEmailNotificationUtil(db);
     		
                // Direct selects the initial-reviewer template and Delegate the delegated-reviewer
                // template; any other value constructs neither.
                if(contextType.equals("Direct")){
                    emdUtil.constructEmail("Notify Attestation Reviewer");
                }
                if(contextType.equals("Delegate")){
                    emdUtil.constructEmail("Notify Delegated Reviewers");
                }
                // Subject and body are filled separately, each through the same token lookup for
                // this request and task.
                String replacedSubject = replaceReviewerEmailTemplateData(emdUtil.getSubject(),attestationRequestKey,attestationTaskKey,contextType,db);
                emdUtil.setSubject(replacedSubject);
                String replacedBody = replaceReviewerEmailTemplateData(emdUtil.getBody(),attestationRequestKey,attestationTaskKey,contextType,db);
                emdUtil.setBody(replacedBody);
                
                String languageCountry = tcEmailUtilobj.getLangaugeCountry(db);
                PreparedStatementUtil statement = new PreparedStatementUtil();                
    		statement.setStatement(db, "select usr.usr_email from usr usr, emd emd where emd.usr_key=usr.usr_key"+ languageCountry+" and emd.emd_name=?");
                if(contextType.equals("Direct")){
                    statement.setString(1,"Notify Attestation Reviewer");
                }
                if(contextType.equals("Delegate")){
                    statement.setString(1,"Notify Delegated Reviewers");
                }
                statement.execute();
                statement= new PreparedStatementUtil();
                // Reads the reviewer's own address by usr_key. An empty address means no mail is
                // sent.
                statement.setStatement(db, "select usr_email from usr where usr_key=?");
                statement.setString(1,reviewer);
                statement.execute();
                if(!statement.getDataSet().getString("usr_email").equals(""))
                emdUtil.sendEmail(statement.getDataSet().getString("usr_email"));
     	}catch (Exception e) {
     		if (logger.isErrorEnabled()) {
             		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/NotifyReviewer", e.getMessage()), e);
             	}
     	}
     }

     /**
      * The NotifyProcessOwner method notifies the members of the process owner group about invalid reviewers,
      * declined records or reviewers without an e-mail address.
      * @param taskRequestData
      * @param contextType
      * @param contextData
      * @param db
      */
     private void NotifyProcessOwner(HashMap taskRequestData, String contextType,HashMap contextData,tcDataProvider db) {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/NotifyProcessOwner"));
         try{
                    // Only requestKey is always present. taskKey is present only when attestTask
                    // calls with declined records.
                    String attestationRequestKey = (String)taskRequestData.get("requestKey");
                    
                    tcEmailNotificationUtil emdUtil = new tcEmailNotificationUtil(db);
                    tcEmailUtil tcEmailUtilobj = new tcEmailUtil();
                    String bodyTemplateData="";
                    String singleRowTemplate="";
                    String replacedRows="";
                    // The body is cut at the marker tag: the text before it is the mail header,
                    // and the text from the tag on is the row template. A helper expands that
                    // template once per entry of contextData. If the tag is missing, indexOf gives
                    // -1, substring throws, and the catch logs it with no mail sent.
                    if(contextType.equals("invalidReviewers")){
                        emdUtil.constructEmail("Invalid Attestation Reviewers");
                        int index=emdUtil.getBody().indexOf("<reviewers>");
                        bodyTemplateData=emdUtil.getBody().substring(0, index);
                        singleRowTemplate=emdUtil.getBody().substring(index);
                        replacedRows=replaceInvalidReviwerTemplateData(singleRowTemplate,taskRequestData,contextData,db);
                    } 
                    // Declined records use the accessRightsData marker; contextData maps record
                    // key to comment.
                    if(contextType.equals("declinedRecords")){
                        emdUtil.constructEmail("Notify Declined Attestation Entitlements");
                        int index=emdUtil.getBody().indexOf("<accessRightsData>");
                        bodyTemplateData=emdUtil.getBody().substring(0, index);
                        singleRowTemplate=emdUtil.getBody().substring(index);
                        replacedRows=replaceDeclinedRecordTemplateData(singleRowTemplate,taskRequestData,contextData,db);
                    }
                    // Reviewers without an address use the reviewers marker; contextData maps user
                    // key to login.
                    if(contextType.equals("reviewersWithNoEmail")){
                        emdUtil.constructEmail("Attestation Reviewers With No E-mail Addresses Defined");
                        int index=emdUtil.getBody().indexOf("<reviewers>");
                        bodyTemplateData=emdUtil.getBody().substring(0, index);
                        singleRowTemplate=emdUtil.getBody().substring(index);
                        replacedRows=replaceReviwerWithNoEmailTemplateData(singleRowTemplate,taskRequestData,contextData,db);
                    }
                
                    
                    // Request-level tokens are filled in the subject and the header. The expanded
                    // rows are appended after the header unchanged.
                    String replacedSubject = replaceEmailToOwnerData(emdUtil.getSubject(),taskRequestData,db);
                    emdUtil.setSubject(replacedSubject);
     		    String replacedBody = replaceEmailToOwnerData(bodyTemplateData,taskRequestData,db);               
                    emdUtil.setBody(replacedBody.concat(replacedRows));
                    
                    String languageCountry = tcEmailUtilobj.getLangaugeCountry(db);                    
     		    PreparedStatementUtil statement = new PreparedStatementUtil();             
     		    statement.setStatement(db, "select usr.usr_email from usr usr, emd emd where emd.usr_key=usr.usr_key"+ languageCountry+" and emd.emd_name=?");
                    if(contextType.equals("invalidReviewers")){
                        statement.setString(1,"Invalid Attestation Reviewers");
                    }
                    if(contextType.equals("declinedRecords")){
                        statement.setString(1,"Notify Declined Attestation Entitlements");
                    }
                    if(contextType.equals("reviewersWithNoEmail")){
                        statement.setString(1,"Attestation Reviewers With No E-mail Addresses Defined");
                    }
     		    statement.execute();
                    
                    statement= new PreparedStatementUtil();
                    // Recipients are the members of the request's process-owner group, meaning usg
                    // rows whose group is apd_process_owner. Members with an empty address are
                    // skipped.
                    statement.setStatement(db,"select usr.usr_email from usr usr, usg usg, atr atr, apd apd where usg.usr_key=usr.usr_key and atr.apd_key = apd.apd_key and usg.ugp_key=apd.apd_process_owner and atr.atr_key=?");
                    statement.setString(1, attestationRequestKey);
                    statement.execute();
                   tcDataSet ownerUsers=statement.getDataSet();
                   for(int i=0; i<ownerUsers.getRowCount();i++){
                       ownerUsers.goToRow(i);
                       if(!ownerUsers.getString("usr_email").equals("")){
                       emdUtil.sendEmail(ownerUsers.getString("usr_email"));
                       }
                   }
     	}catch (Exception e) {
     		if (logger.isErrorEnabled()) {
             		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/NotifyProcessOwner", e.getMessage()), e);
             	}
     	}
     }


     /**
      * The replaceReviewerEmailTemplateData method is responsible for replacing the template variables in an email to reviewers with actual values.
      * Template variables are found in the email text through a regular expression.
      * @param templateData
      * @param attestationRequestKey
      * @param attestationTaskKey
      * @param contextType
      * @param db
      * @return
      */
         private String replaceReviewerEmailTemplateData(String templateData,long attestationRequestKey,long attestationTaskKey,String contextType,tcDataProvider db){
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/replaceReviewerEmailTemplateData"));
         PatternMatcher matcher=null;
         PatternCompiler compiler=null;
         Perl5Pattern []patterns=new Perl5Pattern[2];
         MatchResult result=null;
         tcEmailUtil tcEmailUtilobj = new tcEmailUtil();
         compiler= new Perl5Compiler();
         Perl5Matcher perl5Matcher=new Perl5Matcher();
         StringBuffer notReplacedTemplates=new StringBuffer("");
          
          try{
             // A token is a '<', then letters, digits, underscores, hyphens or whitespace, one
             // dot, the same set again, and a '>'. <Attestation Definition.Process Name> matches;
             // <reviewers> has no dot and does not.
             patterns[0] = (Perl5Pattern)compiler.compile("<[a-zA-Z0-9\\_\\-\\s]*\\.[a-zA-Z0-9\\_\\-\\s]*>");
         }catch(MalformedPatternException e) {
             if (logger.isErrorEnabled()) {
                     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceReviewerEmailTemplateData", e.getMessage()), e);
                 }
         }          
         // Matching runs over the original text while replacements go into templateData, so the
         // match offsets stay valid as the template changes.
         PatternMatcherInput data = new PatternMatcherInput(templateData);
         try{              
             while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                 result=perl5Matcher.getMatch();
                 String valueToReplace="";
                 PreparedStatementUtil statement=new PreparedStatementUtil();
                 if(result.toString().equals("<Attestation Definition.Process Name>")){
                     statement.setStatement(db,"select apd.apd_name from apd apd, atr atr where atr.apd_key=apd.apd_key and atr.atr_key=?");
                     statement.setLong(1,attestationRequestKey);
                     statement.execute();
                     valueToReplace=statement.getDataSet().getString("apd_name");
                 }
                 if(result.toString().equals("<Attestation Definition.Process Code>")){
                     statement.setStatement(db,"select apd.apd_code from apd apd, atr atr where atr.apd_key=apd.apd_key and atr.atr_key=?");
                     statement.setLong(1,attestationRequestKey);
                     statement.execute();
                     valueToReplace=statement.getDataSet().getString("apd_code");
                     // A blank process code becomes a single space, so it counts as replaced and
                     // is not logged as missing.
                     if(valueToReplace.trim().equals("")){
                     	valueToReplace=" ";
                     }                     
                 }
                 // The request's execution time is turned into a java.util.Date and formatted by
                 // tcEmailUtil.
                 if(result.toString().equals("<Attestation Task.Task Assigned Date>")){
                     statement.setStatement(db,"select atr_execution_time from atr where atr_key=?");
                     statement.setLong(1,attestationRequestKey);
                     statement.execute();   
                     java.util.Date dateVal = new java.util.Date(statement.getDataSet().getTimestamp("atr_execution_time").getTime());
                     valueToReplace = tcEmailUtilobj.formatDate(dateVal,db,true);
                    
                 }
                 // The request id is the key itself; no lookup is needed.
                 if(result.toString().equals("<Attestation Request.Request Id>")){
                     valueToReplace=String.valueOf(attestationRequestKey);
                 }
                 // Delegated-by tokens are filled only for the Delegate context. For Direct they
                 // stay in the text and are logged as not replaced.
                 if(contextType.equals("Delegate")){
                     if(result.toString().equals("<Attestation Task.Delegated By First Name>")){
                         statement.setStatement(db,"select usr.usr_first_name from usr usr, apt apt where usr.usr_key=apt.apt_delegated_by and apt.apt_key=?");
                         statement.setLong(1,attestationTaskKey);
                         statement.execute();
                         valueToReplace=statement.getDataSet().getString("usr_first_name");
                     }
                     if(result.toString().equals("<Attestation Task.Delegated By Last Name>")){
                         statement.setStatement(db,"select usr.usr_last_name from usr usr, apt apt where usr.usr_key=apt.apt_delegated_by and apt.apt_key=?");
                         statement.setLong(1,attestationTaskKey);
                         statement.execute();
                         valueToReplace=statement.getDataSet().getString("usr_last_name");
                     }
                     if(result.toString().equals("<Attestation Task.Delegated By User Id>")){
                         statement.setStatement(db,"select usr.usr_login from usr usr, apt apt where usr.usr_key=apt.apt_delegated_by and apt.apt_key=?");
                         statement.setLong(1,attestationTaskKey);
                         statement.execute();
                         valueToReplace=statement.getDataSet().getString("usr_login");
                     }
                 }
                 // replaceAll swaps every occurrence of the token at once. The token text is used
                 // as a regular expression, and its dot matches any character, including the
                 // literal dot. A token with no value stays as written and goes into the debug
                 // list.
                 if(valueToReplace!=null&&!valueToReplace.equals("")){
                     templateData=templateData.replaceAll(result.toString(), valueToReplace);
                 }else{
                     if(notReplacedTemplates.toString().equals("")){
                        notReplacedTemplates.append(result.toString());
                     }else{
                         notReplacedTemplates.append(", "+result.toString());
                     }
                 }
                 // The next search starts right after the current match. A token already replaced
                 // by an earlier replaceAll is still found in the original input, and replacing it
                 // again leaves templateData unchanged.
                 data.setCurrentOffset(result.beginOffset(0)+result.length());
             }
             if(!notReplacedTemplates.toString().equals("")){                 
                      if(logger.isDebugEnabled()) {
                    	  logger.debug(LoggerMessages.getMessage("reviewerMailNotReplacedTemplates", notReplacedTemplates.toString()));
                      }
                  }
         }catch(Exception e){
             if (logger.isErrorEnabled()) {
                     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceReviewerEmailTemplateData", e.getMessage()), e);
                 }
         }         
         // After an exception, the text as far as it was filled is returned.
         return templateData;
    }

    /**
     * This method is responsible for replacing the template variables in the email to process owner with actual values.
     * Template variables are found in the e-mail Text through a regular expression.
     * @param templateData
     * @param taskAndReviewerData
     * @param db
     * @return
     */
    
    private String replaceEmailToOwnerData(String templateData, HashMap taskAndReviewerData,tcDataProvider db){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/replaceEmailToOwnerData"));
        PatternMatcher matcher=null;
         PatternCompiler compiler=null;
         Perl5Pattern []patterns=new Perl5Pattern[2];
         MatchResult result=null;
         // Both keys arrive as strings and are bound with setString. taskKey is null when the
         // caller passed only requestKey.
         String attestationRequestKey=(String)taskAndReviewerData.get("requestKey");
         String attestationTaskKey=(String)taskAndReviewerData.get("taskKey");
         tcEmailUtil tcEmailUtilobj = new tcEmailUtil();
         compiler= new Perl5Compiler();
         Perl5Matcher perl5Matcher=new Perl5Matcher();
         
         try{
             patterns[0] = (Perl5Pattern)compiler.compile("<[a-zA-Z0-9\\_\\-\\s]*\\.[a-zA-Z0-9\\_\\-\\s]*>");
         }catch(MalformedPatternException e) {
             if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceEmailToOwnerData", e.getMessage()), e);
                 }
         }
         StringBuffer notReplacedTemplates=new StringBuffer("");
         PatternMatcherInput data = new PatternMatcherInput(templateData);
         try{              
             while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                 result=perl5Matcher.getMatch();
                 String valueToReplace="";
                 PreparedStatementUtil statement=new PreparedStatementUtil();
                 if(result.toString().equals("<Attestation Request.Request Id>")){
                     valueToReplace=String.valueOf(attestationRequestKey);
                 }
                 // The creation-date token shows atr_execution_time, the same column as the
                 // reviewer mail's assigned-date token.
                 if(result.toString().equals("<Attestation Request.Request Creation Date>")){
                     statement.setStatement(db,"select atr_execution_time from atr where atr_key=?");
                     statement.setString(1,attestationRequestKey);
                     statement.execute();
                     java.util.Date dateVal = new java.util.Date(statement.getDataSet().getTimestamp("atr_execution_time").getTime());
                     valueToReplace = tcEmailUtilobj.formatDate(dateVal,db,true);

                 }
                 if(result.toString().equals("<Attestation Definition.Process Name>")){
                     statement.setStatement(db,"select apd.apd_name from apd apd, atr atr where atr.apd_key=apd.apd_key and atr.atr_key=?");
                     statement.setString(1,attestationRequestKey);
                     statement.execute();
                     valueToReplace=statement.getDataSet().getString("apd_name");
                 }
                 if(result.toString().equals("<Attestation Definition.Process Code>")){
                     statement.setStatement(db,"select apd.apd_code from apd apd, atr atr where atr.apd_key=apd.apd_key and atr.atr_key=?");
                     statement.setString(1,attestationRequestKey);
                     statement.execute();
                     valueToReplace=statement.getDataSet().getString("apd_code");
                     if(valueToReplace.trim().equals("")){
                     	valueToReplace=" ";
                     }
                 }
                 // Reviewer tokens read the reviewer of taskKey.
                 if(result.toString().equals("<Attestation Task.Reviewer User Id>")){
                     statement.setStatement(db,"select usr.usr_login from usr usr, apt apt where apt.apt_reviewer=usr.usr_key and apt.apt_key=?");
                     statement.setString(1,attestationTaskKey);
                     statement.execute();
                     valueToReplace=statement.getDataSet().getString("usr_login");
                 }
                 if(result.toString().equals("<Attestation Task.Reviewer First Name>")){
                     statement.setStatement(db,"select usr.usr_first_name from usr usr, apt apt where apt.apt_reviewer=usr.usr_key and apt.apt_key=?");
                     statement.setString(1,attestationTaskKey);
                     statement.execute();
                     valueToReplace=statement.getDataSet().getString("usr_first_name");
                 }
                 if(result.toString().equals("<Attestation Task.Reviewer Last Name>")){
                     statement.setStatement(db,"select usr.usr_last_name from usr usr, apt apt where apt.apt_reviewer=usr.usr_key and apt.apt_key=?");
                     statement.setString(1,attestationTaskKey);
                     statement.execute();
                     valueToReplace=statement.getDataSet().getString("usr_last_name");
                 }
                 // Same replace-or-collect rule as the reviewer mail: empty values keep their
                 // token and are logged at debug level.
                 if(valueToReplace!=null&&!valueToReplace.equals("")){
                     templateData=templateData.replaceAll(result.toString(), valueToReplace);
                 }else{
                     if(notReplacedTemplates.toString().equals("")){
                        notReplacedTemplates.append(result.toString());
                     }else{
                         notReplacedTemplates.append(", "+result.toString());
                     }
                 }
                 data.setCurrentOffset(result.beginOffset(0)+result.length());
             }
             if(!notReplacedTemplates.toString().equals("")){
                      if(logger.isDebugEnabled()) {
                           logger.debug(LoggerMessages.getMessage
				("processOwnerMailNotReplacedTemplates", notReplacedTemplates.toString()));
                      }
                  }
         }catch(Exception e){
             if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage
				("ErrorMethodDebug", "AttestationEngine/replaceEmailToOwnerData", e.getMessage()), e);
                }
         }         
         return templateData;
    }

    
    /**
     * Replaces the template variables in the email to process owner when reviewer is invalid
     * if there is multiple invalid reviewer their information will replace the template
     * @param templateData
     * @param taskAndRequestData
     * @param contextData
     * @param db
     * @return
     */
    
    private String replaceInvalidReviwerTemplateData(String templateData, HashMap taskAndRequestData,HashMap contextData,tcDataProvider db){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/replaceInvalidReviwerTemplateData"));
        PatternMatcher matcher=null;
         PatternCompiler compiler=null;
         Perl5Pattern []patterns=new Perl5Pattern[2];
         MatchResult result=null;
         String returnData="";
         compiler= new Perl5Compiler();
         Perl5Matcher perl5Matcher=new Perl5Matcher();
         
         try{
             patterns[0] = (Perl5Pattern)compiler.compile("<[a-zA-Z0-9\\_\\-\\s]*\\.[a-zA-Z0-9\\_\\-\\s]*>");
         }catch(MalformedPatternException e) {
             if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceInvalidReviwerTemplateData", e.getMessage()), e);
                 }
         }
         // templateData begins with <reviewers>, because NotifyProcessOwner cuts the body there.
         // The row template is the rest of the text, trimmed.
         String singleReviewerData=templateData.substring(new String("<reviewers>").length()).trim();
         StringBuffer allReviewerdata=new StringBuffer("");
         StringBuffer notReplacedTemplates=new StringBuffer("");
         try{
             PatternMatcherInput data = new PatternMatcherInput(templateData);
             Iterator invalidIt=contextData.keySet().iterator();
             data.setCurrentOffset(0);            
             // The first pass fills the row template with fixed labels, giving a heading row. An
             // unknown token becomes empty, since valueToReplace starts as "" and the null test
             // passes.
             while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                 result=perl5Matcher.getMatch();
                 String valueToReplace="";                 
                 if(result.toString().equals("<Attestation Task.Reviewer First Name>")){
                     valueToReplace="InvalidUserFirstName";
                 }
                 if(result.toString().equals("<Attestation Task.Reviewer Last Name>")){
                     valueToReplace="InvalidUserLastName";
                 }
                 if(result.toString().equals("<Attestation Task.Reviewer User Id>")){
                     valueToReplace="InvalidUserId";
                 }
                 if(result.toString().equals("<Attestation Task.Reviewer Invalid Reason>")){
                     valueToReplace="Reason";
                 }
                 if(valueToReplace!=null){
                     singleReviewerData=singleReviewerData.replaceAll(result.toString(), valueToReplace);
                 }else{
                     if(notReplacedTemplates.toString().equals("")){
                        notReplacedTemplates.append(result.toString());
                     }else{
                         notReplacedTemplates.append(", "+result.toString());
                     }
                 }
                 data.setCurrentOffset(result.beginOffset(0)+result.length());
             }
             
             // The heading row is followed by a dashed separator line.
             allReviewerdata.append(singleReviewerData);
             allReviewerdata.append("\n");
             allReviewerdata.append("--------------------------------------------------------------------------------");
             allReviewerdata.append("\n");
             // Each key of contextData is a user key mapped to a reason text. Every entry gets a
             // fresh copy of the row template and its own usr lookup.
             while(invalidIt.hasNext()){
                // The matcher input is rewound, so each row scans the whole template again.
                data.setCurrentOffset(0);
                singleReviewerData=templateData.substring(new String("<reviewers>").length()).trim();
                String invalidUsrKer=(String)invalidIt.next();
                PreparedStatementUtil statement=new PreparedStatementUtil();
                statement.setStatement(db,"select usr_login, usr_first_name, usr_last_name from usr where usr_key=?");
                statement.setString(1,invalidUsrKer);
                statement.execute(); 
                while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                    result=perl5Matcher.getMatch();
                    String valueToReplace="";
                    if(result.toString().equals("<Attestation Task.Reviewer First Name>")){
                     valueToReplace=statement.getDataSet().getString("usr_first_name");
                     }
                     if(result.toString().equals("<Attestation Task.Reviewer Last Name>")){
                      valueToReplace=statement.getDataSet().getString("usr_last_name");
                      }
                    if(result.toString().equals("<Attestation Task.Reviewer User Id>")){
                      valueToReplace=statement.getDataSet().getString("usr_login");
                      }
                    if(result.toString().equals("<Attestation Task.Reviewer Invalid Reason>")){
                      // The reason comes from contextData, not from the database.
                      valueToReplace=(String)contextData.get(invalidUsrKer);
                      }
                  if(valueToReplace!=null&&!valueToReplace.equals("")){
                      singleReviewerData=singleReviewerData.replaceAll(result.toString(), valueToReplace);
                  }else{
                      if(notReplacedTemplates.toString().equals("")){
                         notReplacedTemplates.append(result.toString());
                      }else{
                          notReplacedTemplates.append(", "+result.toString());
                      }
                  }
                  data.setCurrentOffset(result.beginOffset(0)+result.length());
                }
                allReviewerdata.append(singleReviewerData);
                allReviewerdata.append("\n");                
             }
             if(!notReplacedTemplates.toString().equals("")){                  
                   if(logger.isDebugEnabled()) {
                	   logger.debug(LoggerMessages.getMessage("InvalidReviewerMailNotReplacedTemplates", notReplacedTemplates.toString()));
                  }
            }
             // The tags are stripped last; the token pattern never matched them because they
             // contain no dot. One entry for user 42 gives the heading row, the dashes, and one
             // line with user 42's names, login and reason.
             returnData=allReviewerdata.toString().replaceAll("<reviewers>", "");
             returnData=returnData.replaceAll("</reviewers>", "");
         }catch(Exception e){
             if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceInvalidReviwerTemplateData", e.getMessage()), e);
                }
         }
         return returnData;
    }

    
    /**
     * Replaces the declined email template with the details of the process "Data" email to process owner
     * when access rights are declined. If there is multiple declined access rights,
     * their information will replace the template
     * 
     * @param templateData
     * @param taskAndRequestData
     * @param contextData
     * @param db
     * @return String (email data)
     */
    
    private String replaceDeclinedRecordTemplateData(String templateData, HashMap taskAndRequestData,HashMap contextData,tcDataProvider db){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/replaceDeclinedRecordTemplateData"));
        PatternMatcher matcher=null;
         PatternCompiler compiler=null;
         Perl5Pattern []patterns=new Perl5Pattern[2];
         MatchResult result=null;
         String returnData="";
         compiler= new Perl5Compiler();
         Perl5Matcher perl5Matcher=new Perl5Matcher();
         
         try{
             patterns[0] = (Perl5Pattern)compiler.compile("<[a-zA-Z0-9\\_\\-\\s]*\\.[a-zA-Z0-9\\_\\-\\s]*>");
         }catch(MalformedPatternException e) {
             if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceDeclinedRecordTemplateData", e.getMessage()), e);
                 }
         }
         StringBuffer notReplacedTemplates=new StringBuffer("");
         try{
             // The row template starts after <accessRightsData>. index is 0 for the text
             // NotifyProcessOwner passes, and the matcher reads from the tag on.
             int index=templateData.indexOf("<accessRightsData>");
             PatternMatcherInput data = new PatternMatcherInput(templateData.substring(index));
             String singleRecordData=templateData.substring(index + new String("<accessRightsData>").length()).trim();
             StringBuffer allRecordsdata=new StringBuffer("");
             // contextData keys are record keys; their comment values are not read here.
             Iterator declinedIt=contextData.keySet().iterator();
             data.setCurrentOffset(0);
             
             // The first pass builds a heading row from fixed labels, as in the reviewer helpers.
             while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                 result=perl5Matcher.getMatch();
                 String valueToReplace="";
                 if(result.toString().equals("<Attestation Data.Provisioned User First Name>")){
                     valueToReplace="ProvisionedUserFirstName";
                 }
                 if(result.toString().equals("<Attestation Data.Provisioned User Last Name>")){
                     valueToReplace="ProvisionedUserLastName";
                 }
                 if(result.toString().equals("<Attestation Data.Provisioned User User Id>")){
                     valueToReplace="ProvisionedUserId";
                 }
                 if(result.toString().equals("<Attestation Data.Resource Name>")){
                     valueToReplace="Resource Name";
                 }
                 if(result.toString().equals("<Attestation Data.Entitlement Descriptive Data>")){
                     valueToReplace="Descriptive Data";
                 }
                 if(valueToReplace!=null){
                     singleRecordData=singleRecordData.replaceAll(result.toString(), valueToReplace);
                 }else{
                     if(notReplacedTemplates.toString().equals("")){
                        notReplacedTemplates.append(result.toString());
                     }else{
                         notReplacedTemplates.append(", "+result.toString());
                     }
                 }
                 data.setCurrentOffset(result.beginOffset(0)+result.length());
             }
             allRecordsdata.append(singleRecordData);
             allRecordsdata.append("\n");
             allRecordsdata.append("--------------------------------------------------------------------------------");
             allRecordsdata.append("\n");
             while(declinedIt.hasNext()){
                data.setCurrentOffset(0);
                singleRecordData=templateData.substring(index + new String("<accessRightsData>").length()).trim();
                String recordKey=(String)declinedIt.next();
                PreparedStatementUtil statement=new PreparedStatementUtil();
                // For each declined record, one join gives the provisioned user's login and names,
                // the resource name (obj_name) and orc_tos_instance_key. The last one fills the
                // descriptive-data token.
                statement.setStatement(db,"select usr.usr_login, usr.usr_first_name, usr.usr_last_name, obj.obj_name, orc.orc_tos_instance_key from usr usr, oiu oiu, obj obj, obi obi, orc orc, atd atd where oiu.obi_key=obi.obi_key and obi.obj_key=obj.obj_key and oiu.usr_key=usr.usr_key and oiu.orc_key=orc.orc_key and oiu.oiu_key=atd.oiu_key and atd.atd_key=?");
                statement.setString(1,recordKey);
                statement.execute();
                while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                    result=perl5Matcher.getMatch();
                    String valueToReplace="";
                    if(result.toString().equals("<Attestation Data.Provisioned User First Name>")){
                     valueToReplace=statement.getDataSet().getString("usr_first_name");
                     }
                     if(result.toString().equals("<Attestation Data.Provisioned User Last Name>")){
                      valueToReplace=statement.getDataSet().getString("usr_last_name");
                      }
                    if(result.toString().equals("<Attestation Data.Provisioned User User Id>")){
                      valueToReplace=statement.getDataSet().getString("usr_login");
                      }
                    if(result.toString().equals("<Attestation Data.Resource Name>")){
                      valueToReplace=statement.getDataSet().getString("obj_name");
                      }
                    if(result.toString().equals("<Attestation Data.Entitlement Descriptive Data>")){
                      valueToReplace=statement.getDataSet().getString("orc_tos_instance_key");
                      }
                  if(valueToReplace!=null&&!valueToReplace.equals("")){
                      singleRecordData=singleRecordData.replaceAll(result.toString(), valueToReplace);
                  }else{
                      if(notReplacedTemplates.toString().equals("")){
                         notReplacedTemplates.append(result.toString());
                      }else{
                          notReplacedTemplates.append(", "+result.toString());
                      }
                  }
                  data.setCurrentOffset(result.beginOffset(0)+result.length());
                }
                allRecordsdata.append(singleRecordData);
                allRecordsdata.append("\n");                
             }
             if(!notReplacedTemplates.toString().equals("")){                  
                  if(logger.isDebugEnabled()) {
                	  logger.debug(LoggerMessages.getMessage("declinedRecordsMailNotReplacedTemplates", notReplacedTemplates.toString()));
                  }
            }
             // The block tags are removed at the end; they never matched the token pattern.
             returnData=allRecordsdata.toString().replaceAll("<accessRightsData>", "");
             returnData=returnData.replaceAll("</accessRightsData>", "");
         }catch(Exception e){
             if (logger.isErrorEnabled()) {
              	 logger.error(LoggerMessages.getMessage
                       ("ErrorMethodDebug", "AttestationEngine/replaceDeclinedRecordTemplateData", e.getMessage()), e);
             }
         }
         return returnData;
    }

      /**
       * Replaces the template variables in the email to process owner when reviewer does not have e-mail defined
       * If there are multiple reviewers without e-mail, their information will replace the template.
       * @param templateData
       * @param taskAndRequestData
       * @param contextData
       * @param db
         * @return
       */
     
        private String replaceReviwerWithNoEmailTemplateData(String templateData, HashMap taskAndRequestData,HashMap contextData,tcDataProvider db){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/replaceReviwerWithNoEmailTemplateData"));
        PatternMatcher matcher=null;
        PatternCompiler compiler=null;
        Perl5Pattern []patterns=new Perl5Pattern[2];
        MatchResult result=null;
        String returnData="";
        compiler= new Perl5Compiler();
         Perl5Matcher perl5Matcher=new Perl5Matcher();
         
         try{
             patterns[0] = (Perl5Pattern)compiler.compile("<[a-zA-Z0-9\\_\\-\\s]*\\.[a-zA-Z0-9\\_\\-\\s]*>");
         }catch(MalformedPatternException e) {
             if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceReviwerWithNoEmailTemplateData", e.getMessage()), e);
                 }
         }
         // The row template follows <reviewers>, trimmed, as in the invalid-reviewer helper.
         String singleReviewerData=templateData.substring(new String("<reviewers>").length()).trim();
         StringBuffer allReviewerdata=new StringBuffer("");
         StringBuffer notReplacedTemplates=new StringBuffer("");
         try{
             PatternMatcherInput data = new PatternMatcherInput(templateData);
             // contextData maps user key to login. Only the keys are read, and the login is
             // fetched again from usr.
             Iterator invalidIt=contextData.keySet().iterator();
             data.setCurrentOffset(0);

            // The heading row uses fixed labels for the three reviewer tokens.
            while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                 result=perl5Matcher.getMatch();
                 String valueToReplace="";
                 if(result.toString().equals("<Attestation Task.Reviewer First Name>")){
                     valueToReplace="ReviewerFirstName";
                 }
                 if(result.toString().equals("<Attestation Task.Reviewer Last Name>")){
                     valueToReplace="ReviewerLastName";
                 }
                 if(result.toString().equals("<Attestation Task.Reviewer User Id>")){
                     valueToReplace="ReviewerUserId";
                 }
                 if(valueToReplace!=null){
                     singleReviewerData=singleReviewerData.replaceAll(result.toString(), valueToReplace);
                 }else{
                     if(notReplacedTemplates.toString().equals("")){
                        notReplacedTemplates.append(result.toString());
                     }else{
                         notReplacedTemplates.append(", "+result.toString());
                     }
                 }
                 data.setCurrentOffset(result.beginOffset(0)+result.length());
             }
             allReviewerdata.append(singleReviewerData);
             allReviewerdata.append("\n");
             allReviewerdata.append("--------------------------------------------------------------------------------");
             allReviewerdata.append("\n");
             // Each reviewer gets a fresh template copy, a rewound matcher and its own usr lookup.
             while(invalidIt.hasNext()){
                data.setCurrentOffset(0);
                singleReviewerData=templateData.substring(new String("<reviewers>").length()).trim();
                String invalidUsrKer=(String)invalidIt.next();
                PreparedStatementUtil statement=new PreparedStatementUtil();
                statement.setStatement(db,"select usr_login, usr_first_name, usr_last_name from usr where usr_key=?");
                statement.setString(1,invalidUsrKer);
                statement.execute();

                while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                    result=perl5Matcher.getMatch();
                    String valueToReplace="";
                    if(result.toString().equals("<Attestation Task.Reviewer First Name>")){
                     valueToReplace=statement.getDataSet().getString("usr_first_name");
                     }
                     if(result.toString().equals("<Attestation Task.Reviewer Last Name>")){
                      valueToReplace=statement.getDataSet().getString("usr_last_name");
                      }
                    if(result.toString().equals("<Attestation Task.Reviewer User Id>")){
                      valueToReplace=statement.getDataSet().getString("usr_login");
                      }

                  if(valueToReplace!=null&&!valueToReplace.equals("")){
                      singleReviewerData=singleReviewerData.replaceAll(result.toString(), valueToReplace);
                  }else{
                      if(notReplacedTemplates.toString().equals("")){
                         notReplacedTemplates.append(result.toString());
                      }else{
                          notReplacedTemplates.append(", "+result.toString());
                      }
                  }
                  data.setCurrentOffset(result.beginOffset(0)+result.length());
                }
                allReviewerdata.append(singleReviewerData);
                allReviewerdata.append("\n");
             }
             if(!notReplacedTemplates.toString().equals("")){                   
                  if(logger.isDebugEnabled()) {
                	  logger.debug(LoggerMessages.getMessage
					("reviewersWithNoMailReplacedTemplates", notReplacedTemplates.toString()));
                  }
            }
             // The tags are stripped from the final text after all rows are joined.
             returnData=allReviewerdata.toString().replaceAll("<reviewers>", "");
             returnData=returnData.replaceAll("</reviewers>", "");
         }catch(Exception e){
             if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceReviwerWithNoEmailTemplateData", e.getMessage()), e);
                }
         }
         return returnData;
    }



      /**
       * Submits the task record to the offline attestation workflow queue.
       *
       * @param  taskID db Key of osi
       * @param  taskResponse
       */
        
      private void submitWorkFlowTaskToOfflineQueue(String taskID,String taskResponse, tcDataProvider dbRef) throws tcAPIException {
        // Queues the scheduled task and response for offline workflow handling as the current
        // user. A message that is not sent or whose run fails is thrown as tcAPIException.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/submitWorkFlowTaskToOfflineQueue"));
        boolean sent=false;
        try{           
            AttestationWorkFlowTaskMessage message = new AttestationWorkFlowTaskMessage(dbRef.getUser(), taskID, taskResponse);
            AttestationWorkflowOfflineMessageProducer messageProducer=new AttestationWorkflowOfflineMessageProducer();
            sent=messageProducer.sendMessage(message, dbRef.getUser(), dbRef);
            if (logger.isInfoEnabled()) {
                // The info line is written whenever sendMessage returns, even when it returned
                // false; the check below still throws in that case.
                logger.info(LoggerMessages.getMessage("attestationWorkflowMessageSubmitted", taskResponse, taskID));
            }
        }catch(Exception e){
        	if(logger.isErrorEnabled()){
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","AttestationEngine/submitWorkFlowTaskToOfflineQueue",e.getMessage()), e);
            }
        }
        if(!sent)
            throw new tcAPIException("Response " + taskResponse + " could not be set on task " + taskID);
      }
      
      
      /**
       * Reassigns the given records of one task to an owner-group substitute. Each record becomes
       * a Delegate answer to that user with a reassignment note. attestTask then acts on the task,
       * the request's execution time is reset to now, and the completed task's reviewer is mailed.
       */
      public void updateResponses(String atd_keys[], String apd_key, String apt_key, tcDataProvider dbRef) throws tcDataAccessException, tcDataSetException, tcAPIException {      
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/updateResponses"));
    	  String delegateUsrKey=null;
    	  PreparedStatementUtil stUser = new PreparedStatementUtil();
          // The request key is read from the task so the substitute can be chosen once, before any
          // record changes.
          stUser.setStatement(dbRef,"select atr_key from apt where apt.apt_key=?");
          stUser.setString(1, apt_key);
          stUser.execute();
          tcDataSet atrData=stUser.getDataSet();
          atrData.goToRow(0);
          long atr_key=atrData.getLong("atr_key");
    	  
    	  // One substitute for all records, so attestTask later groups them into a single new task
    	  // for that user.
    	  delegateUsrKey=Long.toString(getHighestPriorityUnAssignedUser(atr_key, dbRef));
          for(int i=0; i<atd_keys.length;i++)
          {
             String recordKey=atd_keys[i];  
             PreparedStatementUtil statement= new PreparedStatementUtil();              
             
             statement= new PreparedStatementUtil();
             // The left outer join returns the row even when the reviewer has no usr row.
             // usr_login from this row is the login put into the note.
             statement.setStatement(dbRef, "select atd.atd_key , apt.atr_key,apt.apt_delegated_by " +
                             ",usr_login " +
                             ", " +
                             " APT_REVIEWER " +
                   ", atd_rowver, oiu_key " +
                               " from atd atd " +
                               ", apt apt " +
                             " left outer join usr on apt.apt_reviewer=usr.usr_key " +
                             " where apt.APT_KEY=atd.APT_KEY and atd.ATD_KEY=?");
             statement.setString(1, recordKey);
             statement.execute();
             tcDataSet taskatrkey=statement.getDataSet();
             atr_key=taskatrkey.getLong("atr_key");
             long apt_delegatedby=taskatrkey.getLong("apt_delegated_by");
             tcATD atdDataObj=new tcATD((tcOrbServerObject)dbRef, statement.getDataSet().getString("atd_key"), statement.getDataSet().getByteArray("atd_rowver"));
             long oiu_key=statement.getDataSet().getLong("oiu_key");
             statement = new PreparedStatementUtil();
             // Earlier submitted comments for the same request and entitlement, with record keys
             // up to this one, oldest first.
             statement.setStatement(dbRef, 
                                                       " SELECT atd.atd_comment " +
                                                                           " FROM ATD ATD, APT APT " +
                                                                           " WHERE apt.apt_key=atd.apt_key AND apt.atr_key = ? " +
                                                                           " AND ATD.oiu_key=? AND atd.atd_key <= ? and atd.atd_status='Response Submitted' " +
                                                                           " ORDER BY atd_key ASC");
              statement.setLong(1, atr_key);
              statement.setLong(2, oiu_key);
              statement.setString(3, recordKey);
             statement.execute();
             tcDataSet taskoldcomment=statement.getDataSet();             
           
             statement = new PreparedStatementUtil();
             statement.setStatement(dbRef,"select usr_login from usr where  usr_key=?");
             statement.setLong(1, apt_delegatedby);
             statement.execute();             
            
            StringBuffer old_comment = new StringBuffer();
              StringBuffer newNotes = new StringBuffer();
              // The note is the current date and a dash run, then the reassignment text with the
              // reviewer's login in place of {0}, a blank line, and the earlier comments.
              newNotes.append("  "+new Date(System.currentTimeMillis())+"------\n\n");
                                           newNotes.append(getAttestationComment(
                                                                                        attestationComment,
                                                                                        taskatrkey.getString("usr_login")));
                                           
              newNotes.append("\n\n");
              // Each non-null earlier comment is appended followed by a blank line.
              for(int j=0;j<taskoldcomment.getRowCount();j++)
                     {
                            taskoldcomment.goToRow(j);
                            if(null!=taskoldcomment.getString("atd_comment")){
                            old_comment.append(taskoldcomment.getString("atd_comment"));
                            old_comment.append("\n\n");
                            }
                     }  
                     newNotes.append(old_comment);
              atdDataObj.setString("atd_comment",newNotes.toString());
             // The substitute becomes the delegate and the answer becomes Delegate, so attestTask
             // treats these records as delegations.
             atdDataObj.setString("atd_delegated_to", delegateUsrKey);
             atdDataObj.setString("atd_response", "Delegate");
             atdDataObj.setString("atd_status","Response Provideded");
             atdDataObj.save();
          }
          // attestTask reports failure only through its return value, which stops the steps below.
          if(!attestTask(Long.parseLong(apt_key), dbRef))
              throw new tcAPIException("Attestation task " + apt_key + " could not be completed");
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "AttestationEngine/updateResponses"));

            // The request row is read again because attestTask has saved it. Its execution time is
            // then set to now.
            PreparedStatementUtil statement= new PreparedStatementUtil();
            statement.setStatement(dbRef,"select atr.atr_key, atr.atr_rowver, apt.apt_rowver,atr.apd_key, apt.apt_reviewer, apt.apt_completion_time from atr atr, apt apt where apt.atr_key=atr.atr_key and apt.apt_key=?");
            statement.setString(1,apt_key);
            statement.execute();
            tcDataSet taskAndRequestData=statement.getDataSet();
            tcATR atrDataObj=new tcATR((tcOrbServerObject)dbRef, taskAndRequestData.getString("atr_key"), taskAndRequestData.getByteArray("atr_rowver"));
            atrDataObj.setTimestamp("atr_execution_time",new Timestamp(new Date().getTime()));            
            atrDataObj.save();
            // The mail goes to the reviewer of apt_key, the task just completed, not to the
            // substitute.
            sendDelegationEmailstoReviewer(apt_key,dbRef);
  }
      
      /**
       * Puts the login into the comment text, replacing every {0}. A null text selects the
       * built-in grace-period message, which with login u1 ends in "The reviewer for this Process
       * was u1." A null login makes String.replace throw NullPointerException.
       */
      private String getAttestationComment(String attestationComment, String usr_login)
      {
            String attestationCommentwithUsrLogin  = "";
            
            if(attestationComment == null)
            {
                  attestationComment = "Reassigning Attestation Process as Grace Period has expired. The reviewer " +
                                                       "for this Process was {0}.";
            }
            
            attestationCommentwithUsrLogin = attestationComment.replace("{0}", usr_login);
            return attestationCommentwithUsrLogin;
      }
      
      /**
       * Sends the Auto Delegation Email template to the reviewer of the given task. The body is
       * filled with the process name, grace period, request execution time and owner group name.
       * The subject is set back unchanged, so its tokens are not filled. An empty address is only
       * logged; any exception becomes tcAPIException with ATTESTATION.DELGATE_USER_NOT_SPECIFIED,
       * whatever its cause.
       */
      public void sendDelegationEmailstoReviewer(String apt_key,tcDataProvider dbRef) throws tcAPIException 
      {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/sendDelegationEmailstoReviewer"));
            
            try{
                tcEmailUtil tcEmailUtilobj = new tcEmailUtil();
                  tcEmailNotificationUtil emdUtil = new tcEmailNotificationUtil(dbRef);
                  emdUtil.constructEmail("Auto Delegation Email");
                  
                  String strQuery = " SELECT APT.ATR_KEY " +
                                              " FROM APT " +
                                              " WHERE APT.APT_KEY = ?";
                  PreparedStatementUtil atrKeyStatement = new PreparedStatementUtil();
                  atrKeyStatement.setStatement(dbRef,strQuery);
                  atrKeyStatement.setString(1,apt_key);
                  atrKeyStatement.execute();
                  
                  String replacedSubject = emdUtil.getSubject() ;
                  emdUtil.setSubject(replacedSubject);
                  
                  // The grace period comes from the definition of the task's request and is passed
                  // to the body helper as text.
                  strQuery = " SELECT APD.APD_GRACE_PERIOD " +
                                              " FROM APD " +
                                              " WHERE APD.APD_KEY = (select apd_key from atr where atr_key = ?)";
                  PreparedStatementUtil gracePeriodStatement = new PreparedStatementUtil();
                  gracePeriodStatement.setStatement(dbRef,strQuery);
                  gracePeriodStatement.setString(1,atrKeyStatement.getDataSet().getString("ATR_KEY"));
                  gracePeriodStatement.execute();
                  
                  String replacedBody = replaceDelegationEmailTemplateData(emdUtil.getBody(),apt_key,atrKeyStatement.getDataSet().getString("ATR_KEY"),gracePeriodStatement.getDataSet().getString("APD_GRACE_PERIOD"),dbRef,tcEmailUtilobj.getServerLocale());
                  emdUtil.setBody(replacedBody);
                  
                  String languageCountry = tcEmailUtilobj.getLangaugeCountry(dbRef);
                  PreparedStatementUtil statement = new PreparedStatementUtil();         
                statement.setStatement(dbRef, "select usr.usr_email from usr usr, emd emd where emd.usr_key=usr.usr_key"+ languageCountry+" and emd.emd_name=?");
                statement.setString(1,"Auto Delegation Email");
                statement.execute();
                  statement= new PreparedStatementUtil();
                  statement.setStatement(dbRef, "select usr_email from usr where usr_key = (select apt_reviewer from apt where APT_KEY=?)");
                  statement.setString(1, apt_key);
                  statement.execute();
                  String reviewer = statement.getDataSet().getString("usr_email");                
                  if(!statement.getDataSet().getString("usr_email").equals(""))
                      emdUtil.sendEmail(reviewer);
                  else
                       if (logger.isErrorEnabled()) {
                              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/sendDelegationEmailstoReviewer",
                              		"Reviewers Email is not specified."));
                        }
            }catch (Exception e) {
                        if (logger.isErrorEnabled()) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/NotifyReviewer", e.getMessage()), e);
                        }
                        
                        tcAPIException ex=new tcAPIException();
                        ex.SetErrorCode("ATTESTATION.DELGATE_USER_NOT_SPECIFIED");
                        ex.SetMessage("User to delegate is not specified for one or more attestation records where the response specified " +
                                                    "is delegate");
                        throw ex;
                  }  
      
      }
      
      /**
       * Sends the Warn Auto-Delegated Attestation Processes template to the reviewer of each task
       * key in keys. A fresh template is built per key, so replacements do not carry over. The
       * single try covers the whole loop, so a failure on one key stops the remaining keys and
       * becomes tcAPIException with the delegate-not-specified code.
       */
      public void sendWarningEmailstoReviewers(List keys,tcDataProvider dbRef) throws tcAPIException {
              
              logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/NotifyReviewer"));
      
              try{
                      tcEmailUtil tcEmailUtilobj = new tcEmailUtil();
                      for(int i=0;i<keys.size();i++)
                      {
                          tcEmailNotificationUtil emdUtil = new tcEmailNotificationUtil(dbRef);
                          emdUtil.constructEmail("Warn Auto-Delegated Attestation Processes");
                          
                          String strQuery = " SELECT APT.ATR_KEY " +
                          " FROM APT " +
                          " WHERE APT.APT_KEY = ?";
                          PreparedStatementUtil atrKeyStatement = new PreparedStatementUtil();
                          atrKeyStatement.setStatement(dbRef,strQuery);
                          atrKeyStatement.setString(1,keys.get(i).toString());
                          atrKeyStatement.execute();
                          
                          String apt_key = keys.get(i).toString();
                          String replacedSubject = emdUtil.getSubject() ;        
                          emdUtil.setSubject(replacedSubject);
                          
                          strQuery = " SELECT ATR_EXECUTION_TIME " +
                                              " FROM ATR " +
                                              " WHERE ATR.ATR_KEY=?";
                          PreparedStatementUtil execTimeStatement = new PreparedStatementUtil();
                          execTimeStatement.setStatement(dbRef,strQuery);
                          execTimeStatement.setString(1,atrKeyStatement.getDataSet().getString("ATR_KEY"));
                          execTimeStatement.execute();
                          
                          if(dbRef.getDatabaseProductName().equals("Oracle"))
                          {
                              java.sql.Date execTime = execTimeStatement.getDataSet().getDate("ATR_EXECUTION_TIME");
                              
                              // getYear counts from 1900 and getMonth from 0, hence the two
                              // corrections. Month and day are not zero-padded in the text.
                              int year = execTime.getYear()+1900;
                              int month = execTime.getMonth()+1;
                              int date = execTime.getDate();
                              
                              String execTimeStr = year+"-"+month+"-"+date;                                
                              
                              // The grace date is execution date plus APD_GRACE_PERIOD days,
                              // computed in SQL. On Oracle this is date arithmetic, the day kept by
                              // TRUNC (the one-argument TO_DATE(date) gave the same; H2 refuses it).
                              // Otherwise it uses DATEADD in days on the converted date.
                              strQuery = " SELECT APD.APD_GRACE_PERIOD , TRUNC(APD.APD_GRACE_PERIOD+" +
                                                          " TO_DATE('"+execTimeStr+"','YYYY-MM-DD')) AS GRACE_DATE" +
                                                          " FROM APD" +
                                                          " WHERE APD.APD_KEY = (select apd_key from atr where atr_key = ?)";
                              }
                              else
                              {
                              // Other products get the date as java.sql.Date text, in yyyy-mm-dd
                              // form, inside CONVERT with style 20.
                              strQuery = " SELECT APD.APD_GRACE_PERIOD , DATEADD(Dd, APD.APD_GRACE_PERIOD ,  CONVERT( DATETIME , '"+execTimeStatement.getDataSet().getDate("ATR_EXECUTION_TIME")+"', 20 )) AS GRACE_DATE" +
                              " FROM APD" +
                              " WHERE APD.APD_KEY = (select apd_key from atr where atr_key = ?)";
                          }
                          PreparedStatementUtil gracePeriodStatement = new PreparedStatementUtil();
                          gracePeriodStatement.setStatement(dbRef,strQuery);
                          gracePeriodStatement.setString(1,atrKeyStatement.getDataSet().getString("ATR_KEY"));
                          gracePeriodStatement.execute();
                          
                          // Body and subject are both filled here with the same values, unlike the
                          // delegation mail, whose subject is left as is.
                          String replacedBody = replaceWarningEmailTemplateData(emdUtil.getBody(),apt_key,atrKeyStatement.getDataSet().getString("ATR_KEY"),gracePeriodStatement.getDataSet().getTimestamp("GRACE_DATE"),gracePeriodStatement.getDataSet().getString("APD_GRACE_PERIOD"),dbRef,tcEmailUtilobj.getServerLocale());              
                          emdUtil.setBody(replacedBody);
                                 
                          replacedSubject = replaceWarningEmailTemplateData(emdUtil.getSubject(),apt_key,atrKeyStatement.getDataSet().getString("ATR_KEY"),gracePeriodStatement.getDataSet().getTimestamp("GRACE_DATE"),gracePeriodStatement.getDataSet().getString("APD_GRACE_PERIOD"),dbRef,tcEmailUtilobj.getServerLocale());              
                          emdUtil.setSubject(replacedSubject);
                        
                          
                          String languageCountry = tcEmailUtilobj.getLangaugeCountry(dbRef);
                          PreparedStatementUtil statement = new PreparedStatementUtil();         
                        statement.setStatement(dbRef, "select usr.usr_email from usr usr, emd emd where emd.usr_key=usr.usr_key"+ languageCountry+" and emd.emd_name=?");
                        statement.setString(1,"Warn Auto-Delegated Attestation Processes");
                        statement.execute();
                          
                          statement= new PreparedStatementUtil();
                          statement.setStatement(dbRef, "select usr_email from usr where usr_key = (select apt_reviewer from apt where APT_KEY=?)");
                          statement.setString(1, apt_key);
                          statement.execute();
                          String reviewer = statement.getDataSet().getString("usr_email");
                          
                          if(!statement.getDataSet().getString("usr_email").equals(""))
                              emdUtil.sendEmail(reviewer);
                          else
                               if (logger.isErrorEnabled()) {
                                   logger.error(LoggerMessages.getMessage
					("ErrorMethodDebug", "AttestationEngine/NotifyReviewer", 
					 "Reviewers Email is not specified."));
                               }
                      }
                  }catch (Exception e) {
                      if (logger.isErrorEnabled()) {
                              logger.error(LoggerMessages.getMessage
				("ErrorMethodDebug", "AttestationEngine/NotifyReviewer", e.getMessage()), e);
                      }
                              
                              tcAPIException ex=new tcAPIException();
                              ex.SetErrorCode("ATTESTATION.DELGATE_USER_NOT_SPECIFIED");
                              ex.SetMessage("User to delegate is not specified for one or more attestation records where the response specified is delegate");
                              throw ex;
                  }  
          }
              
              
      /**
       * Fills the warning template with the process name, grace period, request execution time,
       * owner group name and the days left until the grace date, using the same replace-or-collect
       * rule as the other helpers.
       */
      private String replaceWarningEmailTemplateData(String templateData,String apt_key,String atr_key,Timestamp grace_time,String grace_period, tcDataProvider db,Locale locale){
              logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/replaceWarningEmailTemplateData"));
              PatternMatcher matcher=null;
              PatternCompiler compiler=null;
              Perl5Pattern []patterns=new Perl5Pattern[2];
              MatchResult result=null;
              compiler= new Perl5Compiler();
              Perl5Matcher perl5Matcher=new Perl5Matcher();
              StringBuffer notReplacedTemplates=new StringBuffer("");
              tcEmailUtil tcEmailUtilobj = new tcEmailUtil();
              try{
                      patterns[0] = (Perl5Pattern)compiler.compile("<[a-zA-Z0-9\\_\\-\\s]*\\.[a-zA-Z0-9\\_\\-\\s]*>");
              }catch(MalformedPatternException e) {
                      if (logger.isErrorEnabled()) {
                     	 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceWarningEmailTemplateData", e.getMessage()), e);
                              }
              }                
              PatternMatcherInput data = new PatternMatcherInput(templateData);
              try{
                      
                      while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                              result=perl5Matcher.getMatch();
                              String valueToReplace="";
                              PreparedStatementUtil statement=new PreparedStatementUtil();
                              if(result.toString().equals("<Attestation Definition.Process Name>")){
                                      statement.setStatement(db,"select apd_name from apd , apt , atr where apd.apd_key = atr.apd_key and atr.atr_key= apt.atr_key and apt.apt_key=?");
                              statement.setString(1, apt_key);
                              statement.execute();
                              valueToReplace=statement.getDataSet().getString("apd_name");
                              }                         
                              if(result.toString().equals("<Attestation Definition.Grace Period>")){
                                      valueToReplace=grace_period;                                                      
                              }
                              // This token is spelled Requests, in the plural; a template has to
                              // use exactly this spelling for it to be filled.
                              if(result.toString().equals("<Attestation Requests.Execution Time>")){
                                      statement.setStatement(db,"select ATR_EXECUTION_TIME from atr where atr.atr_key = ?");   
                                      statement.setString(1, atr_key);
                                      statement.execute();
                                      valueToReplace = tcEmailUtilobj.formatDate(statement.getDataSet().getDate("ATR_EXECUTION_TIME"),db,true);
                              }
                              if(result.toString().equals("<Attestation Definition.Process Owner>"))
                              {
                              statement.setStatement(db," select ugp.UGP_NAME  from apd, apt, atr, ugp  where apd.apd_key = atr.apd_key  and apt.apt_key=?  and apd.apd_process_owner= ugp.ugp_key  and apt.ATR_KEY =  atr.atr_key"); 
                              statement.setString(1, apt_key);
                              statement.execute();
                              valueToReplace=statement.getDataSet().getString("UGP_NAME");
                              }
                              // Days left are whole days from long division, truncated toward
                              // zero. 2.5 days ahead gives 2, half a day past gives 0, and 2.5
                              // days past gives -2. A null grace_time throws; the catch logs it
                              // and returns the text as filled so far.
                              if(result.toString().equals("<No. of days>")){

                              //get the difference between the two dates
                              //get milliseconds per day
                              long msPerDay = 86400000;
                              //get the millisecond value for the first date
                              long date1Milliseconds = grace_time.getTime();
                              //get the millisecond value for the second date
                              long date2Milliseconds = new java.util.Date().getTime();
                              //get the number of days difference between the two dates
                              valueToReplace =  String.valueOf((date1Milliseconds - date2Milliseconds) / msPerDay);
                                       
                              }
                              if(valueToReplace!=null&&!valueToReplace.equals("")){
                                      templateData=templateData.replaceAll(result.toString(), valueToReplace);
                              }else{
                                      if(notReplacedTemplates.toString().equals("")){
                                              notReplacedTemplates.append(result.toString());
                                      }else{
                                              notReplacedTemplates.append(", "+result.toString());
                                      }
                              }
                              data.setCurrentOffset(result.beginOffset(0)+result.length());
                      }
                      if(!notReplacedTemplates.toString().equals("")){                  
                              if(logger.isDebugEnabled()) {                            	
                              logger.debug(LoggerMessages.getMessage("reviewerMailNotReplacedTemplates", notReplacedTemplates.toString()));
                              }
                      }
              }catch(Exception e){
                      if (logger.isErrorEnabled()) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceWarningEmailTemplateData", e.getMessage()), e);
                              }
              }         
              return templateData;
      }
      
      /**
       * Same token handling as the warning helper, without the day count. grace_period is inserted
       * as given.
       */
      private String replaceDelegationEmailTemplateData(String templateData,String apt_key,String atr_key,String grace_period, tcDataProvider db,Locale locale){
              logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/replaceDelegationEmailTemplateData"));
              PatternMatcher matcher=null;
              PatternCompiler compiler=null;
              Perl5Pattern []patterns=new Perl5Pattern[2];
              MatchResult result=null;
              compiler= new Perl5Compiler();
              Perl5Matcher perl5Matcher=new Perl5Matcher();
              StringBuffer notReplacedTemplates=new StringBuffer("");
              tcEmailUtil tcEmailUtilobj = new tcEmailUtil();
              try{
                      patterns[0] = (Perl5Pattern)compiler.compile("<[a-zA-Z0-9\\_\\-\\s]*\\.[a-zA-Z0-9\\_\\-\\s]*>");
              }catch(MalformedPatternException e) {
                      if (logger.isErrorEnabled()) {
                     	 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceDelegationEmailTemplateData", e.getMessage()), e);
                              }
              }                
              PatternMatcherInput data = new PatternMatcherInput(templateData);
              try{
                      
                      while(perl5Matcher.contains(data,(Pattern)patterns[0])){
                              result=perl5Matcher.getMatch();
                              String valueToReplace="";
                              PreparedStatementUtil statement=new PreparedStatementUtil();
                              if(result.toString().equals("<Attestation Definition.Process Name>")){
                                      statement.setStatement(db,"select apd_name from apd , apt , atr where apd.apd_key = atr.apd_key and atr.atr_key= apt.atr_key and apt.apt_key=?");
                              statement.setString(1, apt_key);
                              statement.execute();
                              valueToReplace=statement.getDataSet().getString("apd_name");
                              }                         
                              if(result.toString().equals("<Attestation Definition.Grace Period>")){
                                      valueToReplace=grace_period;                                                      
                              }
                              if(result.toString().equals("<Attestation Requests.Execution Time>")){
                                      statement.setStatement(db,"select ATR_EXECUTION_TIME from atr where atr.atr_key = ?"); 
                                      statement.setString(1, atr_key);  
                                      statement.execute();
                                      valueToReplace = tcEmailUtilobj.formatDate(statement.getDataSet().getDate("ATR_EXECUTION_TIME"),db,true);
                              }
                              if(result.toString().equals("<Attestation Definition.Process Owner>"))
                              {
                              statement.setStatement(db,"  select ugp.UGP_NAME  from apd, apt, atr, ugp  where apd.apd_key = atr.apd_key  and apt.apt_key=?  and apd.apd_process_owner= ugp.ugp_key  and apt.ATR_KEY =  atr.atr_key");
                              statement.setString(1, apt_key);
                              statement.execute();
                              valueToReplace=statement.getDataSet().getString("UGP_NAME");
                              }
                              if(valueToReplace!=null&&!valueToReplace.equals("")){
                                      templateData=templateData.replaceAll(result.toString(), valueToReplace);
                              }else{
                                      if(notReplacedTemplates.toString().equals("")){
                                              notReplacedTemplates.append(result.toString());
                                      }else{
                                              notReplacedTemplates.append(", "+result.toString());
                                      }
                              }
                              data.setCurrentOffset(result.beginOffset(0)+result.length());
                      }
                      if(!notReplacedTemplates.toString().equals("")){                  
                              if(logger.isDebugEnabled()) {
                              logger.debug(LoggerMessages.getMessage("reviewerMailNotReplacedTemplates", notReplacedTemplates.toString()));
                              }
                      }
              }catch(Exception e){
                      if (logger.isErrorEnabled()) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/replaceDelegationEmailTemplateData", e.getMessage()), e);
                              }
              }         
              return templateData;
      }
      
      /**
       * Chooses a user key from the request's process-owner group. First choice is the lowest
       * usg_priority among members who are active, have no proxy in force and do not already
       * review this request. If none qualifies, the member after the newest owner-group reviewer
       * in priority order is taken, wrapping from the highest value to the lowest. If that also
       * yields nothing, the user with the fixed login below is returned; 0 means that failed too.
       */
      private long getHighestPriorityUnAssignedUser(long atrKey, tcDataProvider dbRef){
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AttestationEngine/getHighestPriorityUnAssignedUser"));
    	 long processOwnerUser=0;
         PreparedStatementUtil stUser = new PreparedStatementUtil();
         Date today = new Date();
         // The current time is formatted as text and written into the SQL, so on Oracle it has to
         // fit the to_date mask used below.
         String now = tcDateFormatter.format(today, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, dbRef);
         String proxyQuery = "";
    	 try {
    		// If the product name cannot be read, proxyQuery stays empty and the queries below
    		// apply no status or proxy filter.
    		if (dbRef.getDatabaseProductName().equals("Oracle"))
            {
            	// A proxy is in force when it started before now and ends after now or has no end.
            	// The original user of such a proxy is excluded, as are Deleted and Disabled
            	// users.
            	proxyQuery  = " and usr_status <> 'Deleted' and usr_status <> 'Disabled' and usr.usr_key not in " +
                "(select pxd_orig_usr_key from pxd where pxd_start_date < to_date('"+now+"', 'MM/DD/YY HH24:MI:SS') and " +
                "(pxd_end_date > to_date('"+now+"', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null))";
            }
            else
            {
                 proxyQuery  = " and usr_status <> 'Deleted' and usr_status <> 'Disabled' and usr.usr_key not in " +
                    "(select pxd_orig_usr_key from pxd where pxd_start_date < '"+now+"' and "+
                    "(pxd_end_date > '"+now+"' or pxd_end_date is null))";
            }
        } catch (tcDataAccessException e1) {
            if (logger.isErrorEnabled()) {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/getHighestPriorityUnAssignedUser", e1.getMessage()), e1);
                }
		} catch (tcClientDataAccessException e1) {
			if (logger.isErrorEnabled()) {
              	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/getHighestPriorityUnAssignedUser", e1.getMessage()), e1);
              }
		}
    	 // There are four placeholders, and all four take the same request key. The inner
    	 // subquery finds the minimum priority among eligible owner-group members who are not yet
    	 // reviewers. The outer query returns every eligible member at that priority, so several
    	 // rows are possible when priorities tie. Only the first row is read.
    	 String Query = "select usg.usr_key from usg usg, apd apd, atr where  apd.APD_PROCESS_OWNER=usg.UGP_KEY and atr.apd_key = apd.apd_key " +
 		"   and usg.usg_priority = (select min(usg_priority ) from usg, usr, apd, atr " +
 		"  where apd.APD_PROCESS_OWNER=usg.UGP_KEY and  atr.apd_KEY=apd.apd_key and atr.atr_key=? " + 
 		"	 and usg.usr_key  not in (select apt_reviewer from apt where apt.atr_key = ?) and usg.usr_key=usr.usr_key "+proxyQuery+")"+
 		" and atr.atr_key=? and usg.usr_key not in (select apt_reviewer from apt where apt.atr_key = ?)" +
 		" and usg.usr_key in (select usr.usr_key from usr where usr.usr_key=usg.usr_key"+proxyQuery+")" ;
    	 
    	 stUser.setStatement(dbRef,Query);
         stUser.setLong(1,atrKey);
         stUser.setLong(2,atrKey);
         stUser.setLong(3,atrKey);
         stUser.setLong(4,atrKey);
         try {
			stUser.execute();
        
        tcDataSet data=stUser.getDataSet();
        if(data.getRowCount()>0)
        {
        	processOwnerUser=data.getLong("usr_key");
        }
        else
        {
        	 /*
        	 * Fetching Priority user
        	 */
        	
        	 String stQuery = "SELECT  APT_REVIEWER  , USG_PRIORITY , UGP_KEY  FROM APT , USG  , APD , ATR "+
        	"WHERE APT_KEY = (SELECT MAX(APT_KEY) FROM APT WHERE ATR_KEY = ?  AND APT.APT_REVIEWER IN "+
        	"(SELECT USR_KEY FROM USG WHERE UGP_KEY = (SELECT APD.APD_PROCESS_OWNER FROM APD WHERE APD_key = (SELECT APD_KEY FROM ATR WHERE ATR_KEY=? ))) ) " +
        	"AND  USG.UGP_KEY = APD.APD_PROCESS_OWNER and APT.APT_REVIEWER = USG.USR_KEY AND APT.ATR_KEY =ATR.ATR_KEY " +
        	"AND ATR.ATR_KEY=? AND ATR.APD_KEY = APD.APD_KEY ";       	
        	
        	// This fallback finds the owner-group member who holds the newest task (largest
        	// APT_KEY) of this request, together with that member's priority and group key.
        	PreparedStatementUtil currentReviewer = new PreparedStatementUtil();
        	currentReviewer.setStatement(dbRef,stQuery);
        	currentReviewer.setLong(1,atrKey);
        	currentReviewer.setLong(2,atrKey);
        	currentReviewer.setLong(3,atrKey);
        	currentReviewer.execute();
        	tcDataSet tcCurrentUser = currentReviewer.getDataSet();
        	tcCurrentUser.goToRow(0);
        	long currUserPriority = tcCurrentUser.getLong("USG_PRIORITY");
        	long group_key = tcCurrentUser.getLong("UGP_KEY");        	
        	
        	// The group's highest priority value decides whether the search wraps around.
        	String strMaxPriority = " select max(usg_priority) as maxPriority from usg where ugp_key = ? ";
        	stUser = new PreparedStatementUtil();
             stUser.setStatement(dbRef,strMaxPriority);
             stUser.setLong(1,group_key);
             stUser.execute();
        	 tcDataSet tcMaxPriority = stUser.getDataSet();
        	 long maxPriority = tcMaxPriority.getLong("maxPriority");
        	 
        	 // At the top value the search wraps to the lowest eligible priority; otherwise it
        	 // takes the lowest eligible priority above the current one. With priorities 1, 2 and
        	 // 3 and the newest reviewer at 2, the members at 3 are picked; from 3 it wraps to 1.
        	 // These queries do not exclude current reviewers of the request, so a member may be
        	 // chosen again.
        	 if(currUserPriority == maxPriority)
        	 {
        		 String nxtUser  = " select usr_key from usg where usg_priority =  (select min(usg_priority )  from usg , usr where   ugp_key =? "+proxyQuery+" and usr.usr_key=usg.usr_key) "+
        	 			" and  ugp_key =? " ;
            	 stUser = new PreparedStatementUtil();
                 stUser.setStatement(dbRef,nxtUser);
                 stUser.setLong(1,group_key);
                 stUser.setLong(2,group_key);
                 stUser.execute();
                 stUser.getDataSet();
        	 }
             else
             {
            	 String nxtUser  = " select usr_key from usg where usg_priority =  (select min(usg_priority )  from usg , usr  where usg_priority > ? and  ugp_key =? "+proxyQuery+" and usr.usr_key=usg.usr_key ) and  ugp_key =? " ;            	
        		 stUser = new PreparedStatementUtil();
                 stUser.setStatement(dbRef,nxtUser);
                 stUser.setLong(1,currUserPriority);
                 stUser.setLong(2,group_key);
                 stUser.setLong(3,group_key);
                 stUser.execute();
                 stUser.getDataSet();
             }
        		 
        	 tcDataSet nextPriorityUser = stUser.getDataSet();
        	 // Every member at the chosen priority may come back; the first row is used.
        	 if(nextPriorityUser.getRowCount()>0)
        	 {
        		 processOwnerUser=nextPriorityUser.getLong("usr_key");        		        		 
        	 }
        }
         } catch (tcDataAccessException e) {
        	 if (logger.isErrorEnabled()) {
                 	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/getHighestPriorityUnAssignedUser", e.getMessage()), e);
                 }
		} catch (tcDataSetException e) {
			 if (logger.isErrorEnabled()) {
                 	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/getHighestPriorityUnAssignedUser", e.getMessage()), e);
             }
		}
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "AttestationEngine/getHighestPriorityUnAssignedUser"));
         
         /*
         * Assign the task to XELSYSADM when no suitable user found. 
         */
         
         if(processOwnerUser == 0)
         {
        	 PreparedStatementUtil currentReviewer = new PreparedStatementUtil();
     		// A user with this login is the last resort. If it cannot be read either, 0 is
     		// returned, and callers use it as the reviewer key "0".
     		currentReviewer.setStatement(dbRef,"select usr_key from usr where usr_login='XELSYSADM'");
     		try {
     			currentReviewer.execute();
     			tcDataSet tcCurrentUser = currentReviewer.getDataSet();
         		tcCurrentUser.goToRow(0);
         		processOwnerUser = tcCurrentUser.getLong("usr_key");
     		} catch (tcDataAccessException e) {
     			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationEngine/getHighestPriorityUnAssignedUser", 
     					e.getMessage()), e);
     		} catch (tcDataSetException e) {
     			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","AttestationEngine/getHighestPriorityUnAssignedUser", 
     					e.getMessage()), e);
     		}
         } 
        
        return processOwnerUser;
      }
 }
