/*
 * Adds preprocessing, audit and timing around form-definition operations inherited from
 * tcFormDefinitionOperationsBean, one public method per operation, each following the same fixed
 * sequence. First, if the static InputPreprocessor.validateInput switch is on, its String, Map or
 * String[] arguments are validated. Next, if validateEncode is on, they are replaced by their
 * encoded form. Then an AuditEngine transaction named after the operation is begun, the inherited
 * method is called and timed, and the elapsed milliseconds are logged. A local commit flag, set
 * only after that call returns, tells the finally block whether to finish the audit transaction as
 * a success. The lifecycle methods ejbActivate, ejbPassivate, setSessionContext and ejbRemove
 * forward to the superclass.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAddFieldFailedException;
import Thor.API.Exceptions.tcAddFormFieldPropertyFailedException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcDeleteNotAllowedException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Exceptions.tcObjectFormAssignedException;
import Thor.API.Exceptions.tcObjectFormNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessFormException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcPropertyAlreadyAssignedException;
import Thor.API.Exceptions.tcPropertyNotAssignedException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcUpdateNotAllowedException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.util.Map;

 /**
  * Session bean that wraps each <code>tcFormDefinitionOperationsBean</code> operation
  * in an audit transaction and logs the duration of the call.
  */
public class tcFormDefinitionOperationsSession extends com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean implements javax.ejb.SessionBean {

     /**
      * Static, so every bean instance writes to the same performance category; each successful
      * operation adds one info line such as "API Call:
      * com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/findForms 42" when the
      * inherited call took 42 ms.
      */
     private static Logger logger = Logger.getLogger("Xellerate.Performance");

     /**
      * A public no-argument constructor is what an EJB container uses to create a session bean
      * instance; this one only runs the superclass constructor.
      */
     public tcFormDefinitionOperationsSession() {
          super();
     }

     /**
      * Only forwards the container callback, so activation behaviour is whatever the superclass
      * defines; this class holds no per-instance state of its own to restore.
      */
     public void ejbActivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
          super.ejbActivate();
     }

     /**
      * Forwards passivation unchanged; the only field declared here is the static logger, which is
      * not part of the instance state being passivated.
      */
     public void ejbPassivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
          super.ejbPassivate();
     }


     /**
      * The container-supplied context is forwarded as given and no reference to it is kept in this
      * class.
      */
     public void setSessionContext(javax.ejb.SessionContext sessionContext) throws javax.ejb.EJBException {
          super.setSessionContext(sessionContext);
     }

     public void unsetSessionContext() {}
    
     /**
      * Removal is forwarded to the superclass; no audit transaction is opened for lifecycle
      * callbacks, only for the business operations below.
      */
     public void ejbRemove() throws javax.ejb.EJBException, java.rmi.RemoteException {
          super.ejbRemove();
     }




    /**
     * Activates the specified <code>Custom Form</code> version.
    *
    * @param formKey Primary key of the <code>Custom Form</code>.
    * @param version Form's version number.
    *
    * @throws tcFormNotFoundException
    * @throws tcVersionNotDefinedException
     */
     public tcResultSet activateFormVersion(long formKey, int version) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcVersionNotDefinedException {

          // Stays null only if the inherited call itself returns null; when that call throws, the
          // exception leaves the method after the finally block and this value is never returned.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // Starts false so that any exception escaping the inherited call makes the finally block
          // finish the audit transaction as a failure.
          boolean commit = false;
          try {

               // Beginning the audit transaction has its own try: any exception here is printed to
               // standard error and swallowed, the operation still runs, and finishTransaction is
               // still called in the finally block.
               try {
                    // The operation name and the implementing class are passed as string literals,
                    // so renaming this method or the superclass does not update them; the audit
                    // engine is looked up through getDataBase() on each use rather than held in a
                    // field.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("activateFormVersion", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               // Only the inherited call is timed; input preprocessing and the start and finish of
               // the audit transaction fall outside the measured span.
               long callStartTime = System.currentTimeMillis();
               // formKey and version are primitives and are forwarded unchanged; the preprocessing
               // switches above have nothing to act on for this operation.
               returnValue = super.activateFormVersion( formKey,version);
               long callEndTime = System.currentTimeMillis();
               // The guard keeps the message concatenation from running when info logging is off;
               // with a start of 5000 and an end of 5017 the logged duration is 17.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/activateFormVersion " + (callEndTime - callStartTime));
               // Reached only when the inherited call returned normally, so a thrown
               // tcFormNotFoundException or tcVersionNotDefinedException leaves commit false.
               commit = true;
          } finally {
               // Runs on success and on failure, and also after a swallowed start failure; the
               // engine is fetched again here. If finishTransaction throws, its exception replaces
               // any exception already propagating from the inherited call.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          // The result is handed back only after the audit transaction has been finished, so a
          // caller never sees it while the transaction is still open.
          return returnValue;

     }




    /**
     * Assigns an <code>Administrator</code> group to the specified <code>Custom Form</code>.
    *
    * @param formKey  <code>Custom Form's</code> primary key.
    * @param groupKey <code>Group's</code> primary key.
    *
    * @throws tcFormNotFoundException
    * @throws tcGroupNotFoundException
     */
     public void addAdministrator(long formKey,long groupKey, boolean isAdministrator, boolean canAdminister) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcGroupNotFoundException {

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // All four arguments are primitives, so no preprocessing happens and control goes
          // straight to the audit sequence; commit stays false until super.addAdministrator
          // returns.
          boolean commit = false;
          try {

               try {
                    // Named "addAdministrator" in the audit trail, matching the log message below;
                    // the two literals have to be changed together.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAdministrator", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // isAdministrator and canAdminister are forwarded exactly as given; this layer
               // checks no combination of the two flags.
               super.addAdministrator( formKey, groupKey,isAdministrator, canAdminister);
               long callEndTime = System.currentTimeMillis();
               // Nothing is logged when the call throws, because control leaves before this
               // statement; a call running from 1200 to 1203 logs 3.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/addAdministrator " + (callEndTime - callStartTime));
               // Marks the unit of work as successful only after the group assignment returned
               // without an exception.
               commit = true;
          } finally {
               // A failure of the assignment reaches finishTransaction with commit false, and the
               // exception then propagates to the caller.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }



    /**
     * Adds a <code>Custom Form</code> field.
    *
    * @param formKey Primary key of the <code>Custom Form</code>.
    *
    * @return The primary key value of the new Custom Form Field.
    *
    * @throws tcFormNotFoundException
    * @throws tcAddFieldFailedException
    * @throws tcInvalidAttributeException
     */
     public long addFormField(long formKey, int version, String fieldName, String fieldType, String variantType, int length, int scale, String defaultValue, String profileEnabled, boolean defaultColumn) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcInvalidAttributeException, Thor.API.Exceptions.tcAddFieldFailedException {

          // -1 is only a placeholder: a thrown exception skips the return, so callers see -1 only
          // if the inherited call itself returns it as the new field's key.
          long returnValue = -1;

          // Only the five String arguments are validated; formKey, version, length, scale and
          // defaultColumn are primitives and reach the superclass untouched. Each check passes a
          // label, a type name and the value, with the two trailing arguments null.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("psFieldName","java.lang.String",fieldName,null,null);
               InputPreprocessor.validate("psFieldType","java.lang.String",fieldType,null,null);
               InputPreprocessor.validate("psVariantType","java.lang.String",variantType,null,null);
               InputPreprocessor.validate("psDefaultValue","java.lang.String",defaultValue,null,null);
               // profileEnabled is checked under the label pbProfileEnabled here and encoded under
               // the same label below; the two literals must stay identical.
               InputPreprocessor.validate("pbProfileEnabled","java.lang.String",profileEnabled,null,null);

          }
          // Encoding runs after validation, so the checks see the caller's raw strings while the
          // superclass receives the encoded ones. Each result is cast back to String; if encode
          // returned another type, the cast would throw ClassCastException before any audit
          // transaction began.
          if(InputPreprocessor.validateEncode) {
               fieldName = (java.lang.String) InputPreprocessor.encode("psFieldName", "java.lang.String", fieldName, null, null);
               fieldType = (java.lang.String) InputPreprocessor.encode("psFieldType", "java.lang.String", fieldType, null, null);
               variantType = (java.lang.String) InputPreprocessor.encode("psVariantType", "java.lang.String", variantType, null, null);
               defaultValue = (java.lang.String) InputPreprocessor.encode("psDefaultValue", "java.lang.String", defaultValue, null, null);
               profileEnabled = (java.lang.String) InputPreprocessor.encode("pbProfileEnabled", "java.lang.String", profileEnabled, null, null);

          }

          // Any exception thrown by validate or encode occurs before this point, so in that case
          // no audit transaction is begun or finished.
          boolean commit = false;
          try {

               try {
                    // A swallowed start failure does not stop the field from being added; the
                    // sequence goes on to the inherited call.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addFormField", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // Receives the possibly encoded strings together with the untouched primitives, and
               // its return value becomes the key handed back to the caller.
               returnValue = super.addFormField( formKey,  version, fieldName, fieldType, variantType, length, scale, defaultValue, profileEnabled, defaultColumn);
               long callEndTime = System.currentTimeMillis();
               // The logged duration covers only the inherited insert; for example, 300 to 345
               // logs 45.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/addFormField " + (callEndTime - callStartTime));
               // Set after returnValue has been assigned, so a committed audit transaction always
               // corresponds to a key returned by the superclass.
               commit = true;
          } finally {
               // tcInvalidAttributeException and tcAddFieldFailedException from the superclass
               // both pass through here with commit false.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          // Holds the key from super.addFormField, since an exception would have left the method
          // before this line.
          return returnValue;

     }

    /**
     * Assigns the <code>Custom Form</code> to an object.
    *
     * @param formKey Primary key of the Form .
    * @param objectKey Primary key of the object.
    *
    * @throws tcFormNotFoundException
    * @throws tcObjectNotFoundException
    * @throws tcProcessFormException
    * @throws tcObjectFormAssignedException
     */
     public void assignToObject(long formKey, long objectKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcObjectNotFoundException, Thor.API.Exceptions.tcProcessFormException, Thor.API.Exceptions.tcObjectFormAssignedException {

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // Both keys are primitives, so nothing is preprocessed; the flag records whether
          // super.assignToObject finished without throwing.
          boolean commit = false;
          try {

               try {
                    // The operation is recorded as "assignToObject", matching the log tag below.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("assignToObject", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // Any of the declared checked exceptions, such as tcObjectFormAssignedException,
               // passes straight to the caller after the finally block has finished the audit
               // transaction with commit false.
               super.assignToObject( formKey, objectKey);
               long callEndTime = System.currentTimeMillis();
               // Logged only after a successful assignment; from 10 to 12 the message ends in 2.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/assignToObject " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishing happens whether or not the assignment succeeded, so every started audit
               // transaction is also finished.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }



    /**
     * Creates a <code>Form Definition</code> from the specified attributes.
    *
    * @param attributeList The <code>Form's</code> metadata.
    *
    * @throws tcInvalidNameException
     */
     public void createForm(Map attributeList) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcInvalidNameException {

          // The whole attribute Map goes to the preprocessor as one value under the label
          // phAttributeList; this layer does not walk its entries itself.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("phAttributeList","java.util.Map",attributeList,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The parameter may be replaced by the Map that encode returns, so the superclass
               // can receive a different Map object from the one the caller passed; the caller's
               // own variable is unaffected because Java passes the reference by value.
               attributeList = (java.util.Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);

          }

          // Like the other operations, validation and encoding happen before this flag exists, so
          // their failures never reach the audit engine.
          boolean commit = false;
          try {

               try {
                    // Begins the audit transaction under the name "createForm" after the Map has
                    // already been encoded.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("createForm", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // createForm returns nothing, so success is signalled only by the absence of an
               // exception, which lets the next statements run.
               super.createForm( attributeList);
               long callEndTime = System.currentTimeMillis();
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/createForm " + (callEndTime - callStartTime));
               // A tcInvalidNameException from the superclass skips this line and finishes the
               // audit transaction as a failure.
               commit = true;
          } finally {
               // Fetches the engine from getDataBase() again instead of reusing the instance from
               // the start of the transaction.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Applies the standard sequence to super.createNewVersion: only versionLabel is validated and
     * encoded, while formKey and version pass through unchanged.
     */
    public void createNewVersion(long formKey, int version, java.lang.String versionLabel) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcVersionNotDefinedException {

          if(InputPreprocessor.validateInput) {
               // The label is checked under the name psVersionLabel, which must match the literal
               // used for encoding below.
               InputPreprocessor.validate("psVersionLabel","java.lang.String",versionLabel,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The superclass receives the encoded label, so the stored text is whatever encode
               // produced from the caller's input.
               versionLabel = (java.lang.String) InputPreprocessor.encode("psVersionLabel", "java.lang.String", versionLabel, null, null);

          }

          // Set to true only once the new version exists according to the superclass, that is,
          // once it returned without throwing.
          boolean commit = false;
          try {

               try {
                    // A failure to start auditing is printed and ignored; the new version is still
                    // created.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("createNewVersion", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // Declared exceptions such as tcVersionNotDefinedException propagate unchanged,
               // after the finally block has run.
               super.createNewVersion( formKey, version, versionLabel);
               long callEndTime = System.currentTimeMillis();
               // Logs the elapsed time under the createNewVersion tag; 700 to 760 logs 60.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/createNewVersion " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // With commit false after a failed creation, the audit engine is told the unit of
               // work did not succeed.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Searches for <code>Custom Form</code> matching the specified criteria.
    *
    * @param attributes The criteria to search on.
    *
    * @return <code>Custom Form</code>s which match the search criteria.
     */
     public tcResultSet findForms(Map attributes) throws Thor.API.Exceptions.tcAPIException {

          // This search still runs inside an audit transaction and is finished as a success, in
          // the same way as the operations that change data.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {
               // The criteria Map is validated as a single value labelled phAttributes, the same
               // label updateFormField uses for its Map.
               InputPreprocessor.validate("phAttributes","java.util.Map",attributes,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The superclass searches with the Map returned by encode rather than the caller's
               // original.
               attributes = (java.util.Map) InputPreprocessor.encode("phAttributes", "java.util.Map", attributes, null, null);

          }

          boolean commit = false;
          try {

               try {
                    // Even read-only calls are recorded, under the name "findForms".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findForms", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // The result set comes from the superclass as is; this layer neither copies nor
               // filters rows.
               returnValue = super.findForms( attributes);
               long callEndTime = System.currentTimeMillis();
               // Search time shows up in the performance log, for example 2000 to 2150 logs 150.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/findForms " + (callEndTime - callStartTime));
               // A search that throws tcAPIException never reaches this line, so its audit
               // transaction is finished as a failure.
               commit = true;
          } finally {
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          // Returned after the audit transaction has been finished.
          return returnValue;

     }

    /**
     * Retrieves the <code>Custom Form</code> <code>administrators</code>.
     * @param formKey      The Primary key of the <code>Custom Form</code>.
    *
     * @return <code>Administrator</code>s of the <code>Custom Form</code>.
    *
    * @throws tcFormNotFoundException
     */
     public tcResultSet getAdministrators(long formKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException {

          // Remains null only if the superclass returns null for this form.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // formKey is the only argument and is a primitive, so nothing is preprocessed before
          // auditing starts.
          boolean commit = false;
          try {

               try {
                    // Recorded as "getAdministrators", matching the log tag below.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAdministrators", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // A missing form surfaces as tcFormNotFoundException from the superclass and leaves
               // commit false.
               returnValue = super.getAdministrators( formKey);
               long callEndTime = System.currentTimeMillis();
               // Logged only on success; 40 to 41 logs 1.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getAdministrators " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the transaction before the result set is returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Retrieves the lookup values specified for a drop-down type field.
    *
    * @param fieldKey Primary key for the field.
    *
    * @return Lookup values defined for a drop-down type field.
    *
    * @throws tcFormFieldNotFoundException
    * @throws tcNotLookupFieldException
     */
     public tcResultSet getFormFieldLookupValues(long fieldKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormFieldNotFoundException, Thor.API.Exceptions.tcNotLookupFieldException {

          // The lookup result starts null and is replaced by the superclass's result set.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // fieldKey is a primitive, so the preprocessing switches do nothing for this call.
          boolean commit = false;
          try {

               try {
                    // The transaction name "getFormFieldLookupValues" matches this method's name.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getFormFieldLookupValues", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcNotLookupFieldException for a field of another type comes from the superclass
               // and is passed on unchanged.
               returnValue = super.getFormFieldLookupValues( fieldKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 90 to 95 logs 5.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getFormFieldLookupValues " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishing uses commit false whenever either of the declared exceptions escaped
               // the inherited call.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          // Returned only after the audit transaction has been finished.
          return returnValue;

     }

    /**
     * Wraps super.getLookupPropertyType; with only a primitive key there is no preprocessing, and
     * the String result is returned unchanged after the audit transaction has been finished.
     */
    public String getLookupPropertyType(long formFieldKey) throws Thor.API.Exceptions.tcFormFieldNotFoundException, Thor.API.Exceptions.tcNotLookupFieldException, Thor.API.Exceptions.tcAPIException {

          String returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // Stays false if the superclass throws tcFormFieldNotFoundException or
          // tcNotLookupFieldException.
          boolean commit = false;
          try {

               try {
                    // Audited under "getLookupPropertyType".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getLookupPropertyType", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // The returned String is not passed through InputPreprocessor; only inputs are ever
               // encoded in this class.
               returnValue = super.getLookupPropertyType( formFieldKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 8 to 14 logs 6.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getLookupPropertyType " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the transaction whether or not the lookup succeeded.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Retrieves the attestation data of a form for an object.
    *
    * @param formKey Primary key of the <code>Custom Form</code>.
    * @param objectKey Primary key of the <code>object</code>.
    *
    * @throws tcFormNotFoundException
     */
     public tcResultSet getFormFieldsAttestation(long formKey, long objectKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException {

          // Holds the attestation rows from the superclass once the call succeeds.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // Neither key needs preprocessing, because both are primitives.
          boolean commit = false;
          try {

               try {
                    // Audited under "getFormFieldsAttestation".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getFormFieldsAttestation", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // formKey and objectKey are forwarded in the same order in which they were
               // received.
               returnValue = super.getFormFieldsAttestation( formKey, objectKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 50 to 80 logs 30.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getFormFieldsAttestation " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // A tcFormNotFoundException reaches this point with commit false.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Retrieves the fields of a <code>Custom Form</code> version.
    *
    * @param formKey Primary key of the <code>Custom Form</code>.
    * @param version Form's version number.
    *
    * @return <code>Custom Form</code> field information.
    *
    * @throws tcFormNotFoundException
     */
     public tcResultSet getFormFields(long formKey, int version) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException {

          // Assigned from the superclass; stays null only if that call returns null.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // formKey and version are both primitives, so no validation or encoding applies.
          boolean commit = false;
          try {

               try {
                    // Audited under "getFormFields".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getFormFields", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // The version is forwarded exactly as given, with no range check in this layer.
               returnValue = super.getFormFields( formKey, version);
               long callEndTime = System.currentTimeMillis();
               // For example, 100 to 112 logs 12.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getFormFields " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // The transaction is finished before the result set is returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Retrieves the list of <code>Custom Form</code> field types.
    *
    * @return <code>String[]</code> of <code>Custom Form</code> field types.
     */
     public String[] getFormFieldTypes() throws Thor.API.Exceptions.tcAPIException {

          // The array starts null and takes whatever the superclass returns.
          String[] returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // No arguments exist, so the preprocessing switches have nothing to act on.
          boolean commit = false;
          try {

               try {
                    // Even this argument-free lookup is audited, under "getFormFieldTypes".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getFormFieldTypes", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // The returned array goes to the caller as is; no copy is made here.
               returnValue = super.getFormFieldTypes();
               long callEndTime = System.currentTimeMillis();
               // For example, 0 to 3 logs 3.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getFormFieldTypes " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finished as a success once the array has been obtained.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }



    /**
     * Retrieves all versions of a <code>Custom Form</code>.
    *
    * @param formKey Primary key of the <code>Custom Form</code>.
    *
    * @return <code>Custom Form</code> versions.
    *
    * @throws tcFormNotFoundException
     */
     public tcResultSet getFormVersions(long formKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException {

          // Replaced by the superclass's result set listing the versions.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // The only argument is a primitive key, so preprocessing does nothing.
          boolean commit = false;
          try {

               try {
                    // Audited under "getFormVersions".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getFormVersions", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcFormNotFoundException from here leaves commit false and propagates.
               returnValue = super.getFormVersions( formKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 10 to 25 logs 15.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getFormVersions " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Always finishes the audit transaction, on success or failure.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Retrieves the objects that the form is assigned to.
    *
    * @param formKey Primary key of <code>Custom Form</code>.
    *
    * @return Objects to which the <code>Custom Form</code> is assigned.
    *
    * @throws tcFormNotFoundException
    * @throws tcProcessFormException
     */
     public tcResultSet getObjects(long formKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcProcessFormException {

          // Holds the result set from the superclass.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // formKey needs no preprocessing because it is a primitive.
          boolean commit = false;
          try {

               try {
                    // Audited under "getObjects".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getObjects", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // Both tcFormNotFoundException and tcProcessFormException come from here unchanged.
               returnValue = super.getObjects( formKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 60 to 64 logs 4.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getObjects " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the audit transaction before the result is returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Removes the specified <code>Administrator</code> from a specified <code>Custom Form</code>.
    *
    * @param formKey  <code>Custom Form's </code> primary key.
    * @param groupKey <code>Group's</code> primary key.
    *
    * @throws tcAdminNotFoundException
    * @throws tcFormNotFoundException
    * @throws tcGroupNotFoundException
     */
     public void removeAdministrator(long formKey,long groupKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAdminNotFoundException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcGroupNotFoundException {

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // Both keys are primitives, so this removal goes straight to the audit sequence.
          boolean commit = false;
          try {

               try {
                    // Audited under "removeAdministrator", the counterpart of the
                    // "addAdministrator" entry.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAdministrator", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcAdminNotFoundException, raised when the group is not an administrator of the
               // form, comes from the superclass and leaves commit false.
               super.removeAdministrator( formKey,groupKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 500 to 509 logs 9.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/removeAdministrator " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes with commit true only after the removal returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Removes the specified <code>Custom Form</code> field.
    *
    * @param fieldKey Identifier of the <code>Custom Form Field</code>
    *
    * @throws tcFormFieldNotFoundException
    * @throws tcDeleteNotAllowedException
     */
     public void removeFormField(long fieldKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormFieldNotFoundException, Thor.API.Exceptions.tcDeleteNotAllowedException {

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // fieldKey is a primitive, so no preprocessing is done.
          boolean commit = false;
          try {

               try {
                    // Audited under "removeFormField".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeFormField", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // A tcDeleteNotAllowedException from the superclass skips the commit and propagates
               // after the finally block.
               super.removeFormField( fieldKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 30 to 70 logs 40.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/removeFormField " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // The audit transaction ends even when the deletion is refused.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Sets the lookup values for a <code>Custom Form</code> Field of type <code>drop-down</code>.
    *
    * @param fieldKey Primary key of the field.
    * @param lookupValues Lookup values to be set on a field.
    *
    * @throws tcFormFieldNotFoundException
    * @throws tcNotLookupFieldException
     */
     public void setFormFieldLookupValues(long fieldKey,java.lang.String[] lookupValues) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormFieldNotFoundException, Thor.API.Exceptions.tcNotLookupFieldException {

          // The whole array is validated as one value under the label pasLookupValues with the
          // type name "java.lang.String[]"; the elements are not checked one by one in this class.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("pasLookupValues","java.lang.String[]",lookupValues,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // encode may return a different array, which then replaces the parameter; the
               // caller's own array reference is not reassigned.
               lookupValues = (java.lang.String[]) InputPreprocessor.encode("pasLookupValues", "java.lang.String[]", lookupValues, null, null);

          }

          // As in every operation here, a preprocessing failure happens before this flag and
          // before auditing starts.
          boolean commit = false;
          try {

               try {
                    // Audited under "setFormFieldLookupValues".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("setFormFieldLookupValues", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // The superclass receives the possibly encoded array together with the untouched
               // fieldKey.
               super.setFormFieldLookupValues( fieldKey, lookupValues);
               long callEndTime = System.currentTimeMillis();
               // For example, 1000 to 1030 logs 30.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/setFormFieldLookupValues " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // tcNotLookupFieldException from the superclass reaches this point with commit
               // false.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Modifies a <code>Custom Form Administrator</code>'s administrator definition.
    *
    * @param formKey  <code>Custom Form's</code> primary key.
    * @param groupKey <code>Group's</code> primary key.
    *
    * @throws tcAdminNotFoundException
    * @throws tcFormNotFoundException
    * @throws tcGroupNotFoundException
     */
     public void updateAdministrator(long formKey, long groupKey, boolean isAdministrator, boolean canAdminister) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAdminNotFoundException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcGroupNotFoundException {

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // All four arguments are primitives, so nothing is validated or encoded.
          boolean commit = false;
          try {

               try {
                    // Audited under "updateAdministrator".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateAdministrator", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // Forwards both flags unchanged; tcAdminNotFoundException comes from the superclass
               // when there is no existing administrator entry to modify.
               super.updateAdministrator( formKey, groupKey,isAdministrator, canAdminister);
               long callEndTime = System.currentTimeMillis();
               // For example, 5 to 9 logs 4.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/updateAdministrator " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes as a success only when the update returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Modifies <code>Custom Form</code> Field definition.
    *
    * @param fieldKey The primary key of the field.
    * @param attributes <code>Map</code> of attributeName value pairs.
    *
    * @throws tcFormFieldNotFoundException
    * @throws tcInvalidAttributeException
    * @throws tcUpdateNotAllowedException
     */
     public void updateFormField(long fieldKey,Map attributes) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormFieldNotFoundException, Thor.API.Exceptions.tcInvalidAttributeException, Thor.API.Exceptions.tcUpdateNotAllowedException {

          // The attribute Map is validated as a whole under phAttributes, the label findForms also
          // uses.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("phAttributes","java.util.Map",attributes,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The superclass sees the encoded Map, so every value it applies to the field has
               // passed through encode when that switch is on.
               attributes = (java.util.Map) InputPreprocessor.encode("phAttributes", "java.util.Map", attributes, null, null);

          }

          // Preprocessing errors occur before this point and never start an audit transaction.
          boolean commit = false;
          try {

               try {
                    // Audited under "updateFormField".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateFormField", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcInvalidAttributeException and tcUpdateNotAllowedException are raised by the
               // superclass and leave commit false.
               super.updateFormField( fieldKey, attributes);
               long callEndTime = System.currentTimeMillis();
               // For example, 200 to 260 logs 60.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/updateFormField " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the audit transaction whatever the outcome of the update.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     *Removes <code>Custom Form</code> assignment to an object.
    *
    * @param formKey     <code>Custom Form's</code> primary key.
    * @param objectKey   Primary key of the object.
    *
    * @throws tcFormNotFoundException
    * @throws tcObjectNotFoundException
    * @throws tcProcessFormException
    * @throws tcObjectFormNotAssignedException
     */
     public void removeFromObject(long formKey,long objectKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcObjectNotFoundException, Thor.API.Exceptions.tcProcessFormException, Thor.API.Exceptions.tcObjectFormNotAssignedException {

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // Both keys are primitives, so no preprocessing applies.
          boolean commit = false;
          try {

               try {
                    // Audited under "removeFromObject", the counterpart of the "assignToObject"
                    // entry.
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeFromObject", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcObjectFormNotAssignedException comes from the superclass when there is no
               // assignment to remove.
               super.removeFromObject( formKey, objectKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 70 to 71 logs 1.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/removeFromObject " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes with commit false if any declared exception escaped.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Adds a property to the specified <code>Custom Form</code> field. If the property
     * does not exist, then a tcPropertyNotFoundException exception is thrown.
    *
    * @param fieldKey Primary key of the field to which the property is being added.
    * @param propertyName Name of the property being added.
    * @param propertyValue Property's value.
    *
    * @throws tcFormFieldNotFoundException
    * @throws tcPropertyNotFoundException
    * @throws tcInvalidAttributeException
    * @throws tcPropertyAlreadyAssignedException
    * @throws tcAddFormFieldPropertyFailedException
     */
     public void addFormFieldProperty(long fieldKey, java.lang.String propertyName, 
                                                    String propertyValue) throws tcAPIException, 
                                                                                 tcFormFieldNotFoundException, 
                                                                                 tcPropertyNotFoundException, 
                                                                                 tcInvalidAttributeException, 
                                                                                 tcPropertyAlreadyAssignedException, 
                                                                                 tcAddFormFieldPropertyFailedException {
          
          // The name and the value are checked separately, each under its own label; fieldKey is a
          // primitive and is skipped.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("psPropertyName","java.lang.String",propertyName,null,null);
               InputPreprocessor.validate("psPropertyValue","java.lang.String",propertyValue,null,null);

          }
          // Both strings are replaced by their encoded forms, and the name is encoded before the
          // value.
          if(InputPreprocessor.validateEncode) {
               propertyName = (java.lang.String) InputPreprocessor.encode("psPropertyName", "java.lang.String", propertyName, null, null);
               propertyValue = (java.lang.String) InputPreprocessor.encode("psPropertyValue", "java.lang.String", propertyValue, null, null);

          }

          // Set to true only after the property has been added without an exception.
          boolean commit = false;
          try {

               try {
                    // Audited under "addFormFieldProperty".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addFormFieldProperty", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcPropertyAlreadyAssignedException and tcPropertyNotFoundException come from the
               // superclass and skip the commit.
               super.addFormFieldProperty( fieldKey, propertyName, propertyValue);
               long callEndTime = System.currentTimeMillis();
               // For example, 400 to 420 logs 20.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/addFormFieldProperty " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes with commit false on any of the five declared failures.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }


    /**
     * Deletes a property of the specified <code>Custom Form</code> field.
    *
    * @param fieldKey Primary key of the field from which the specified property should be removed.
    * @param propertyName Name of the property to be removed.
    *
    * @throws tcFormFieldNotFoundException
    * @throws tcPropertyNotFoundException
    * @throws tcPropertyNotAssignedException
    * @throws tcDeleteNotAllowedException
     */
     public void deleteFormFieldProperty(long fieldKey,java.lang.String propertyName) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormFieldNotFoundException, Thor.API.Exceptions.tcPropertyNotFoundException, Thor.API.Exceptions.tcPropertyNotAssignedException, Thor.API.Exceptions.tcDeleteNotAllowedException {

          // Only the property name is a String here, so it is the only argument validated.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("psPropertyName","java.lang.String",propertyName,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The encoded name is what the superclass looks up, not the caller's raw text.
               propertyName = (java.lang.String) InputPreprocessor.encode("psPropertyName", "java.lang.String", propertyName, null, null);

          }

          // A validation or encoding failure occurs before this flag and before any audit
          // transaction is begun.
          boolean commit = false;
          try {

               try {
                    // Audited under "deleteFormFieldProperty".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("deleteFormFieldProperty", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcPropertyNotAssignedException and tcDeleteNotAllowedException come from the
               // superclass and leave commit false.
               super.deleteFormFieldProperty( fieldKey, propertyName);
               long callEndTime = System.currentTimeMillis();
               // For example, 15 to 18 logs 3.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/deleteFormFieldProperty " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the transaction whether the property was removed or not.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Updates a property of the specified <code>Custom Form</code> field.
    *
    * @param fieldKey Primary key of the field whose property is being updated.
    * @param propertyName Name of the property to be updated.
    * @param propertyValue New value for the property.
    *
    * @throws tcFormFieldNotFoundException
    * @throws tcPropertyNotFoundException
    * @throws tcPropertyNotAssignedException
    * @throws tcInvalidAttributeException
    * @throws tcUpdateNotAllowedException
     */
     public void updateFormFieldProperty(long fieldKey,java.lang.String propertyName, 
                                                       java.lang.String propertyValue) throws Thor.API.Exceptions.tcAPIException, 
                                                                                              Thor.API.Exceptions.tcFormFieldNotFoundException, 
                                                                                              Thor.API.Exceptions.tcPropertyNotFoundException, 
                                                                                              Thor.API.Exceptions.tcPropertyNotAssignedException,
                                                                                              Thor.API.Exceptions.tcInvalidAttributeException, 
                                                                                              Thor.API.Exceptions.tcUpdateNotAllowedException {

          // Uses the same two labels as addFormFieldProperty, psPropertyName and psPropertyValue,
          // for the name and the value.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("psPropertyName","java.lang.String",propertyName,null,null);
               InputPreprocessor.validate("psPropertyValue","java.lang.String",propertyValue,null,null);

          }
          // Both strings are encoded before the call, so the stored value is the encoded text when
          // that switch is on.
          if(InputPreprocessor.validateEncode) {
               propertyName = (java.lang.String) InputPreprocessor.encode("psPropertyName", "java.lang.String", propertyName, null, null);
               propertyValue = (java.lang.String) InputPreprocessor.encode("psPropertyValue", "java.lang.String", propertyValue, null, null);

          }

          // Starts false, so a refused update is finished as a failure.
          boolean commit = false;
          try {

               try {
                    // Audited under "updateFormFieldProperty".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateFormFieldProperty", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcUpdateNotAllowedException and tcPropertyNotAssignedException come from the
               // superclass unchanged.
               super.updateFormFieldProperty( fieldKey, propertyName, propertyValue);
               long callEndTime = System.currentTimeMillis();
               // For example, 600 to 640 logs 40.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/updateFormFieldProperty " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the transaction after the update returned or failed.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Retrieves the value of a property associated with the specified <code>Custom Form</code> field.
    *
    * @param fieldKey Primary key of the field whose property value is being
     * retrieved.
    * @param propertyName Name of the property whose value is being retrieved.
    *
    * @return Value of the property.
    *
    * @throws tcFormFieldNotFoundException
    * @throws tcPropertyNotFoundException
     */
     public String getFormFieldPropertyValue(long fieldKey, java.lang.String propertyName) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormFieldNotFoundException, Thor.API.Exceptions.tcPropertyNotFoundException {

          // Holds the property value the superclass returns; stays null if that call returns null.
          String returnValue = null;

          // The property name is validated under psPropertyName, the label used by the other
          // property operations.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("psPropertyName","java.lang.String",propertyName,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The lookup uses the encoded name; the returned value itself is not decoded or
               // encoded.
               propertyName = (java.lang.String) InputPreprocessor.encode("psPropertyName", "java.lang.String", propertyName, null, null);

          }

          // Set to true only after the value has been obtained.
          boolean commit = false;
          try {

               try {
                    // Audited under "getFormFieldPropertyValue".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getFormFieldPropertyValue", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcPropertyNotFoundException from the superclass skips the assignment and the
               // commit.
               returnValue = super.getFormFieldPropertyValue( fieldKey, propertyName);
               long callEndTime = System.currentTimeMillis();
               // For example, 3 to 4 logs 1.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getFormFieldPropertyValue " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // The transaction is finished before the value is returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Searches for <code>Custom Form</code> versions based on the specified search criteria.
    *
    * @param formKey Primary key of the form definition for which the version search is to be performed.
    * @param label Version label to search for.
    *
    * @return Versions that match the specified criteria.
    *
    * @throws tcFormNotFoundException
    * @throws tcInvalidAttributeException
     */
     public tcResultSet findFormVersion(long formKey, java.lang.String label) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcFormNotFoundException, Thor.API.Exceptions.tcInvalidAttributeException {

          // Holds the matching versions as returned by the superclass.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {
               // The version label is validated under psLabel; formKey is a primitive and is
               // skipped.
               InputPreprocessor.validate("psLabel","java.lang.String",label,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The version search runs on the encoded label rather than the caller's original.
               label = (java.lang.String) InputPreprocessor.encode("psLabel", "java.lang.String", label, null, null);

          }

          // Starts false, so a search that throws is finished as a failure.
          boolean commit = false;
          try {

               try {
                    // Audited under "findFormVersion".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findFormVersion", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcInvalidAttributeException is raised by the superclass, not by this layer.
               returnValue = super.findFormVersion( formKey, label);
               long callEndTime = System.currentTimeMillis();
               // For example, 900 to 950 logs 50.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/findFormVersion " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the transaction before the result set is returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }


    /**
     * Retrieves the Server Type associated with the specified IT Resource.
    *
    * @param itResourceKey Primary key of the IT resource for which the server type is to be found.
    *
    * @return Server type associated with the specified IT resource.
    *
    * @throws tcPropertyNotFoundException
     */
     public String getITResourceServerType(long itResourceKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcPropertyNotFoundException {

          // Holds the server type String from the superclass.
          String returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // The only argument is a primitive key, so nothing is preprocessed.
          boolean commit = false;
          try {

               try {
                    // Audited under "getITResourceServerType".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getITResourceServerType", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcPropertyNotFoundException comes from the superclass and leaves commit false.
               returnValue = super.getITResourceServerType( itResourceKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 11 to 19 logs 8.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getITResourceServerType " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes on both the success and the failure path.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Retrieves the data flow mappings for the specified object.
    *
    * @param recordKey Primary key of the object whose data flow is to be retrieved.
     *
    * @return Data flow for the specified object.
    *
    * @throws tcObjectNotFoundException
     */
     public tcResultSet getDataFlow(long recordKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcObjectNotFoundException {

          // Holds the data-flow rows returned for recordKey.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // recordKey is a primitive, so no preprocessing applies.
          boolean commit = false;
          try {

               try {
                    // Audited under "getDataFlow".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getDataFlow", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcObjectNotFoundException is passed on from the superclass unchanged.
               returnValue = super.getDataFlow( recordKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 120 to 135 logs 15.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getDataFlow " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the transaction before the rows are returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Retrieves the <code>Custom Form</code> data flow for the specified <code>Process</code>.
    *
    * @param processKey Primary key of the <code>Process</code> whose data flow is to be retrieved
    *
    * @return Data flow of the <code>Process</code>.
    *
    * @throws tcProcessNotFoundException
     */
     public tcResultSet getDataFlowForProcess(long processKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcProcessNotFoundException {

          // Holds the process data-flow rows from the superclass.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // processKey is a primitive, so there is nothing to validate or encode.
          boolean commit = false;
          try {

               try {
                    // Audited under "getDataFlowForProcess".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getDataFlowForProcess", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcProcessNotFoundException comes from here and leaves commit false.
               returnValue = super.getDataFlowForProcess( processKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 77 to 90 logs 13.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getDataFlowForProcess " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Always finishes the audit transaction for this lookup.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Maps a <code>Custom Form Data</code> field to a field in a <code>Process</code> definition.
    *
    * @param processKey Primary key of the <code>Process</code> whose data
     * flow is to be maintained.
    * @param formKey Primary key of the source of the data flow.
    * @param sourceName Name of the source field.
    * @param targetName Name of the target field.
    *
    * @throws tcProcessNotFoundException
    * @throws tcObjectNotFoundException
     */
     public void addFormDataFlow(long processKey, long formKey, java.lang.String sourceName,
                                                               java.lang.String targetName) throws Thor.API.Exceptions.tcAPIException,
                                                                                                   Thor.API.Exceptions.tcProcessNotFoundException,
                                                                                                   Thor.API.Exceptions.tcObjectNotFoundException {

          // Unlike most operations here, the validation labels equal the Java parameter names,
          // sourceName and targetName; the two keys are primitives and are not checked.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("sourceName","java.lang.String",sourceName,null,null);
               InputPreprocessor.validate("targetName","java.lang.String",targetName,null,null);

          }
          // Both names are encoded before the mapping is stored, the source name first and then
          // the target name.
          if(InputPreprocessor.validateEncode) {
               sourceName = (java.lang.String) InputPreprocessor.encode("sourceName", "java.lang.String", sourceName, null, null);
               targetName = (java.lang.String) InputPreprocessor.encode("targetName", "java.lang.String", targetName, null, null);

          }

          // Set to true only once the mapping has been added.
          boolean commit = false;
          try {

               try {
                    // Audited under "addFormDataFlow".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addFormDataFlow", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // Forwards processKey, formKey and the two possibly encoded names in their original
               // order.
               super.addFormDataFlow( processKey, formKey, sourceName, targetName);
               long callEndTime = System.currentTimeMillis();
               // For example, 250 to 262 logs 12.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/addFormDataFlow " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes with commit false if tcProcessNotFoundException or
               // tcObjectNotFoundException escaped.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }



    /**
     * Removes a <code>Custom Form</code> data flow mapping of a <code>Process</code>.
    *
    * @param processKey Primary key of the <code>Process</code> whose data flow is to be removed.
    * @param sourceName Name of the source field.
    * @param targetName Name of the target field.
    *
    * @throws tcProcessNotFoundException
     */
     public void removeFormDataFlowMapping(long processKey,java.lang.String sourceName,java.lang.String targetName) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcProcessNotFoundException {

          // Uses the same sourceName and targetName labels as addFormDataFlow.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("sourceName","java.lang.String",sourceName,null,null);
               InputPreprocessor.validate("targetName","java.lang.String",targetName,null,null);

          }
          // The names are encoded the same way as when adding a mapping, so the superclass
          // receives them in the same encoded form.
          if(InputPreprocessor.validateEncode) {
               sourceName = (java.lang.String) InputPreprocessor.encode("sourceName", "java.lang.String", sourceName, null, null);
               targetName = (java.lang.String) InputPreprocessor.encode("targetName", "java.lang.String", targetName, null, null);

          }

          // Stays false if the superclass throws tcProcessNotFoundException.
          boolean commit = false;
          try {

               try {
                    // Audited under "removeFormDataFlowMapping".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeFormDataFlowMapping", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // No formKey is passed here; the superclass gets only the process key and the two
               // names.
               super.removeFormDataFlowMapping( processKey, sourceName, targetName);
               long callEndTime = System.currentTimeMillis();
               // For example, 14 to 20 logs 6.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/removeFormDataFlowMapping " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the audit transaction whatever the outcome.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Retrieves the reconciliation data flow for the specified <code>Process</code>.
     *
    * @param recordKey Primary key of the <code>Process</code> whose data flow is to be retrieved.
    *
    * @return Reconciliation data flow of the <code>Process</code>.
    *
    * @throws tcProcessNotFoundException
     */
     public tcResultSet getReconDataFlowForProcess(long recordKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcProcessNotFoundException {

          // Holds the reconciliation data-flow rows from the superclass.
          tcResultSet returnValue = null;

          if(InputPreprocessor.validateInput) {

          }
          if(InputPreprocessor.validateEncode) {

          }

          // recordKey is a primitive, so preprocessing does nothing.
          boolean commit = false;
          try {

               try {
                    // Audited under "getReconDataFlowForProcess".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getReconDataFlowForProcess", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // recordKey is forwarded as the process key the superclass expects;
               // tcProcessNotFoundException passes through.
               returnValue = super.getReconDataFlowForProcess( recordKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 330 to 333 logs 3.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getReconDataFlowForProcess " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the transaction before the rows are returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          return returnValue;

     }

    /**
     * Adds a reconciliation data flow mapping for the specified <code>Process</code> definition.
    *
    * @param processKey Primary key of the <code>Process</code> whose data flow
     * is to be maintained.
    * @param objectKey Primary key of the object.
    * @param sourceKey Source field from which the data is to flow.
    * @param targetName Name of the field to which the data is to flow.
    * @param isPrimaryKey Is the source field the primary key? (true or false)
    *
    * @throws tcProcessNotFoundException
    * @throws tcObjectNotFoundException
     */
     public void addReconDataFlow(long processKey, long objectKey, java.lang.String sourceKey,
                                                                  java.lang.String targetName, boolean isPrimaryKey) throws Thor.API.Exceptions.tcAPIException,
                                                                                                                         Thor.API.Exceptions.tcProcessNotFoundException,
                                                                                                                         Thor.API.Exceptions.tcObjectNotFoundException {

          // sourceKey and targetName are validated under labels equal to their own names;
          // processKey, objectKey and isPrimaryKey are primitives and are skipped.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("sourceKey","java.lang.String",sourceKey,null,null);
               InputPreprocessor.validate("targetName","java.lang.String",targetName,null,null);

          }
          // Both strings are encoded, so the mapping is stored with the encoded names.
          if(InputPreprocessor.validateEncode) {
               sourceKey = (java.lang.String) InputPreprocessor.encode("sourceKey", "java.lang.String", sourceKey, null, null);
               targetName = (java.lang.String) InputPreprocessor.encode("targetName", "java.lang.String", targetName, null, null);

          }

          // Set to true only after the reconciliation mapping has been added.
          boolean commit = false;
          try {

               try {
                    // Audited under "addReconDataFlow".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addReconDataFlow", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // isPrimaryKey is forwarded unchanged together with the possibly encoded strings.
               super.addReconDataFlow( processKey, objectKey, sourceKey, targetName, isPrimaryKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 41 to 47 logs 6.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/addReconDataFlow " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes with commit false if either declared exception escaped.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Modifies a reconciliation data flow mapping of a <code>Process</code>.
    *
    * @param processKey Primary key of the <code>Process</code> whose data
     * flow is being modified.
    * @param objectKey Primary key of the object.
    * @param sourceKey Source field of the mapping.
    * @param isPrimaryKey Source field is the primary key (yes or no).
    *
    * @throws tcProcessNotFoundException
    * @throws tcObjectNotFoundException
     */
     public void editReconDataFlow(long processKey, long objectKey, java.lang.String sourceKey, boolean isPrimaryKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcProcessNotFoundException, Thor.API.Exceptions.tcObjectNotFoundException {

          // Only sourceKey is a String here, so it is the only argument validated.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("sourceKey","java.lang.String",sourceKey,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The encoded sourceKey is what the superclass uses to locate the mapping to edit.
               sourceKey = (java.lang.String) InputPreprocessor.encode("sourceKey", "java.lang.String", sourceKey, null, null);

          }

          // Stays false if the edit throws.
          boolean commit = false;
          try {

               try {
                    // Audited under "editReconDataFlow".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("editReconDataFlow", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // No target name is passed; only the key flag of the mapping identified by
               // sourceKey is forwarded.
               super.editReconDataFlow( processKey, objectKey, sourceKey, isPrimaryKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 88 to 96 logs 8.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/editReconDataFlow " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the audit transaction on every path.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Removes a reconciliation data flow mapping of a <code>Process</code>.
    *
    * @param processKey Primary key of the <code>Process</code> whose data
     * flow is to be removed.
    * @param objectKey Primary key of the object.
    * @param sourceKey Source field of the mapping to be removed.
    *
    * @throws tcProcessNotFoundException
    * @throws tcObjectNotFoundException
     */
     public void removeReconDataFlowMapping(long processKey, long objectKey,
                                                                            java.lang.String sourceKey) throws Thor.API.Exceptions.tcAPIException,
                                                                                                              Thor.API.Exceptions.tcProcessNotFoundException,
                                                                                                              Thor.API.Exceptions.tcObjectNotFoundException {

          // The same sourceKey label is used here as in addReconDataFlow and editReconDataFlow.
          if(InputPreprocessor.validateInput) {
               InputPreprocessor.validate("sourceKey","java.lang.String",sourceKey,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // Encoded in the same way as when the mapping was added, so the superclass receives
               // the name in that same form.
               sourceKey = (java.lang.String) InputPreprocessor.encode("sourceKey", "java.lang.String", sourceKey, null, null);

          }

          // Set to true only after the mapping has been removed.
          boolean commit = false;
          try {

               try {
                    // Audited under "removeReconDataFlowMapping".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeReconDataFlowMapping", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // tcProcessNotFoundException and tcObjectNotFoundException come from the superclass
               // and leave commit false.
               super.removeReconDataFlowMapping( processKey, objectKey, sourceKey);
               long callEndTime = System.currentTimeMillis();
               // For example, 19 to 21 logs 2.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/removeReconDataFlowMapping " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the audit transaction whether the removal succeeded or not.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

     }

    /**
     * Retrieves the label for the specified metadata code.
    *
    * @param metaDataCode <code>Custom Form</code> field name for which the label is returned
    *
    * @return Returns the label for the specified <code>Custom Form</code> field name.
     */
     public String getUDFLabelForCode(java.lang.String metaDataCode) throws Thor.API.Exceptions.tcAPIException {

          // Holds the label the superclass returns for the code.
          String returnValue = null;

          if(InputPreprocessor.validateInput) {
               // The code is validated under the label metaDataCode, equal to the parameter's
               // name.
               InputPreprocessor.validate("metaDataCode","java.lang.String",metaDataCode,null,null);

          }
          if(InputPreprocessor.validateEncode) {
               // The lookup runs on the encoded code, and the returned label is not encoded again.
               metaDataCode = (java.lang.String) InputPreprocessor.encode("metaDataCode", "java.lang.String", metaDataCode, null, null);

          }

          // Only tcAPIException is declared, so that or an unchecked exception is what leaves
          // commit false.
          boolean commit = false;
          try {

               try {
                    // Audited under "getUDFLabelForCode".
                    AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUDFLabelForCode", "com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean", this.getDataBase());
               } catch(Exception e) {
                    e.printStackTrace();
               }

               long callStartTime = System.currentTimeMillis();
               // The code is forwarded as the single argument; the String result is kept as is.
               returnValue = super.getUDFLabelForCode( metaDataCode);
               long callEndTime = System.currentTimeMillis();
               // For example, 2 to 5 logs 3.
               if(logger.isInfoEnabled())
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean/getUDFLabelForCode " + (callEndTime - callStartTime));
               commit = true;
          } finally {
               // Finishes the audit transaction before the label is returned.
               AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(commit, this.getDataBase());
          }

          // Returned after the finally block, so the audit transaction is already finished.
          return returnValue;

     }

}
