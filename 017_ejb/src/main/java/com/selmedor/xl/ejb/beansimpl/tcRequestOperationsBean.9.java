package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcRequestObject;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import javax.ejb.SessionBean;

/**
 * Session bean for request operations. Each operation checks that the request, object or instance
 * exists with a query, then works through a tcREQ or tcRequestObject. tcDataSetException is logged
 * and rethrown as tcAPIException.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {

  static Logger reqLogger =
       Logger.
           getLogger("Xellerate.Requests");

  /**
   * Cancels the request whose req_number equals requestId. Throws tcRequestInvalidException when
   * no request has that number.
   */
  public void cancelRequest(String requestId) throws tcAPIException, tcRequestInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/cancelRequest"));
    tcDataSet requestDataSet = new tcDataSet();
    tcREQ     reqObj         = null;

    try {
      // Quotes are doubled so the id stays inside the SQL string literal
      String escapedId = requestId == null ? null : requestId.replace("'", "''");
      String query = "select req_key, req_rowver from req where req_number='" + escapedId + "'";
      requestDataSet.setQuery(getDataBase(), query);
      requestDataSet.executeQuery();
      // tcRequestInvalidException is not a tcDataSetException, so it leaves the method past the
      // catch below and is not wrapped in tcAPIException.
      if (requestDataSet.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/cancelRequest", 
            "Request with Id '" + 
            requestId + 
            "' does not exist."));
        throw new tcRequestInvalidException("Request with Id '" + requestId + "' does not exist.");
      }
      // tcREQ gets the row version read here together with the key.
      reqObj = new tcREQ(this, requestDataSet.getString("req_key"), requestDataSet.getByteArray("req_rowver"));
      addErrorReceiver(reqObj);
      reqObj.cancelRequest();
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/cancelRequest", "Error occurred while cancelling request with Id '" + 
          requestId + "'."));                        
     reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/cancelRequest",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while cancelling request with Id '" + requestId + "'.");
    } finally {
      // reqObj is still null here if the lookup failed or found no row.
      removeErrorReceiver(reqObj);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/cancelRequest"));
    }
  }

  /**
   * Closes the request with the given req_key. Throws tcRequestInvalidException when the key does
   * not exist.
   */
  public void closeRequest(long requestKey) throws tcAPIException, tcRequestInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/closeRequest"));
    tcDataSet requestDataSet = new tcDataSet();
    tcREQ     reqObj         = null;

    try {
      // The key is a long, so concatenating it cannot break out of the SQL.
      String query = "select req_key, req_rowver from req where req_key=" + requestKey;
      requestDataSet.setQuery(getDataBase(), query);
      requestDataSet.executeQuery();
      if (requestDataSet.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/closeRequest", 
            "Request with key '" + 
            requestKey + 
            "' does not exist."));
        throw new tcRequestInvalidException("Request with key '" + requestKey + "' does not exist.");
      }
      reqObj = new tcREQ(this, requestDataSet.getString("req_key"), requestDataSet.getByteArray("req_rowver"));
      addErrorReceiver(reqObj);
      reqObj.closeRequest();
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/closeRequest", 
          "Error occurred while closing request with key '" + 
          requestKey + 
          "'."));      
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/closeRequest",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while closing request with key '" + requestKey + "'.");
    } finally {
      removeErrorReceiver(reqObj);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/closeRequest"));
    }
  }

  /**
   * Adds each object in objectKeyList to the request, or reuses instances it already has. Returns
   * the instance keys collected, without repeating a reused one.
   */
  public long[] addRequestObjects(long requestKey, long[] objectKeyList) throws tcAPIException, tcRequestNotFoundException,
      tcRequestObjectInvalidException {
    
    // Maps each object key to the number of times it occurs in objectKeyList, counted by a
    // pairwise scan. An empty list returns an empty array, and a null list throws
    // NullPointerException.
    HashMap map = new HashMap();
    for(int i = 0; i < objectKeyList.length; i++) {
        int count = 0;
        for(int j = 0; j < objectKeyList.length; j++) {
          if(objectKeyList[i] == objectKeyList[j]) count++;
        }
        map.put(new Long(objectKeyList[i]), new Long(count));
    }
    ArrayList al = new ArrayList();
    
    // A key listed n times gets up to n instances: the row count already on the request is
    // compared with how often the key appears. For example, keys [5] with one existing row reuse
    // that row's obi_key and insert nothing, while keys [5,5] with no rows insert twice.
    for(int i = 0; i < objectKeyList.length; i++) {
        String query = "select obi_key from rqo where req_key = " + requestKey +
                      " and obj_key = " + objectKeyList[i];
        tcDataSet tcds = new tcDataSet();
        tcds.setQuery(getDataBase(), query);
        try {
          tcds.executeQuery();
        int count = tcds.getRowCount();
        
      
         int reqObjCount = ((Long)(map.get(new Long(objectKeyList[i])))).intValue();
         if(count == 0) {
             long objKey = addRequestObject(requestKey, objectKeyList[i], false);
             al.add(new Long(objKey));
         }
         else if(count > 0 && count < reqObjCount) {
             long objKey = addRequestObject(requestKey, objectKeyList[i], false);
             al.add(new Long(objKey));
             map.put(new Long(objectKeyList[i]), new Long(reqObjCount - 1)); 
         }
         else if(!al.contains(new Long(tcds.getLong("obi_key"))))
         al.add(new Long(tcds.getLong("obi_key")));
        }
        catch (tcDataSetException e) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObjects", 
              "Error occurred while adding objects to request with key '" + 
              requestKey + 
              "'."));      
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObjects",  e.getMessage()),e);
          throw new tcAPIException("Error occurred while adding objects to request with key '" + requestKey + "'.");
        }
    }
  
    long[] objectInstanceKey = new long[al.size()];
    for(int i = 0; i < al.size(); i++)
    objectInstanceKey[i] = ((Long)(al.get(i))).longValue();
    return objectInstanceKey;
    }

  /**
   * Same as the three-argument form with the service account flag off.
   */
  public long addRequestObject(long requestKey, long objectKey) throws tcAPIException, tcRequestNotFoundException,
      tcRequestObjectInvalidException {
    return addRequestObject(requestKey, objectKey, false);
  }

  /**
   * Adds objectKey to the request as a new instance and returns its obi_key. Throws
   * tcRequestNotFoundException for an unknown request and tcRequestObjectInvalidException for an
   * unknown object.
   */
  public long addRequestObject(long requestKey, long objectKey, boolean serviceAccount) throws
      tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/addRequestObject"));
    tcDataSet     tcds          = new tcDataSet();
    tcRequestObject requestObject = null;

    try {
      String query = "select req_key from req where req_key=" + requestKey;
      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/addRequestObject", 
            "Request with key (" + requestKey + 
            ") does not exist."));
        throw new tcRequestNotFoundException("Request with key (" + requestKey + ") does not exist.");
      }
      query = "select obj_key, obj_allow_multiple from obj where obj_key=" + objectKey;
      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/addRequestObject", 
            "Object with key " + 
            objectKey + 
            " does not exist."));
        throw new tcRequestObjectInvalidException("Object with key " + objectKey + " does not exist.");

      }
     
       // Any value but "0" lets the object be added again. "0" returns the instance already on the
       // request instead of inserting a second one.
       if (tcds.getString("obj_allow_multiple").equalsIgnoreCase("0")) {

      query = "select obi_key from rqo where req_key = " + requestKey +
              " and obj_key = " + objectKey;
      tcDataSet tcds2 = new tcDataSet();
      tcds2.setQuery(getDataBase(), query);
      tcds2.executeQuery();

         if (tcds2.getRowCount() > 0) {
           // Explicitly moves to the first row, so the key returned is the first matching
           // instance's.
           tcds2.goToRow(0);
           return tcds2.getLong("obi_key");
         }
      }
              
      // A null instance key and empty row versions describe a new record. Its obi_key is only read
      // back after save succeeds.
      requestObject = new tcRequestObject(this, Long.toString(requestKey), Long.toString(objectKey), null,
          new byte[0], new byte[0]);
      // Errors are cleared before this bean registers as receiver, so the arrays read after a
      // failed save hold only this record's errors.
      clearErrors();
      requestObject.addErrorReceiver(this);

      //Service Account
      if (serviceAccount) {
        requestObject.setString("rqo_serviceaccount", "1");
      }

      if (!requestObject.save()) {
        // Both arrays are read before the receiver is removed. Errors are reported ahead of
        // rejections, and a failed save with neither still throws.
        tcError[] errors     = requestObject.getErrors();
        tcError[] rejections = requestObject.getRejections();
        requestObject.removeErrorReceiver(this);
        if (errors.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObject", 
              "Encountered Errors while saving record"));
          throw new tcAPIException("Encountered Errors while saving record");
        } else if (rejections.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObject", 
              "Encountered Rejections while saving record"));       
          throw new tcAPIException("Encountered Rejections while saving record");
        } else {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObject", 
              "Error occurred while adding request object."));                
          throw new tcAPIException("Error occurred while adding request object.");
        }
      }
      requestObject.removeErrorReceiver(this);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/addRequestObject"));
      return requestObject.getLong("obi_key");
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/addRequestObject", 
          "Error occurred while adding an object with key '" + 
          objectKey + 
          "' to request with key '" + 
          requestKey + 
          "'."));      
      
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/addRequestObject",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while adding an object with key '" + objectKey +
          "' to request with key '" + requestKey + "'.");
    }
  }

  /**
   * Sets rqo_serviceaccount to "1" or "0" on an instance that must already belong to the request.
   */
  public void setRequestObjectAsServiceAccountFlag(long requestKey, long
      requestObjectInstanceKey, boolean serviceAccount) throws tcAPIException, tcRequestNotFoundException,
          tcRequestObjectInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag"));
    tcDataSet     tcds          = new tcDataSet();
    tcRequestObject requestObject = null;

    try {
      String query = "select req_key from req where req_key=" + requestKey;
      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
            "Request with key (" + requestKey + 
            ") does not exist."));
        throw new tcRequestNotFoundException("Request with key (" + requestKey + ") does not exist.");
      }

  // The join requires the instance to belong to this request. Both row versions it returns go to
  // tcRequestObject along with the keys.
  query = "select rqo.obi_key, rqo.obj_key, rqo.rqo_rowver, obi.obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and" +
              " rqo.obi_key=" + requestObjectInstanceKey + " and rqo.req_key=" + requestKey;

      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
            "Object with key " + requestObjectInstanceKey + 
            " does not exist within request " + 
            requestKey));
        throw new tcRequestObjectInvalidException("Object with key " + requestObjectInstanceKey +
            " does not exist within request " + requestKey);
      }

      requestObject = new tcRequestObject(this, Long.toString(requestKey), tcds.getString("obj_key"),
          tcds.getString("obi_key"), tcds.getByteArray("rqo_rowver"), tcds.getByteArray("obi_rowver"));
      clearErrors();
      requestObject.addErrorReceiver(this);

      // Unlike addRequestObject, both values are written, so the flag can be turned off here.
      if (serviceAccount) {
        requestObject.setString("rqo_serviceaccount", "1");
      } else {
        requestObject.setString("rqo_serviceaccount", "0");
      }

      if (!requestObject.save()) {
        tcError[] errors     = requestObject.getErrors();
        tcError[] rejections = requestObject.getRejections();
        requestObject.removeErrorReceiver(this);
        if (errors.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
              "Encountered Errors while saving record"));
          throw new tcAPIException("Encountered Errors while saving record");
        } else if (rejections.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
              "Encountered Rejections while saving record"));         
          throw new tcAPIException("Encountered Rejections while saving record");
        } else {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
              "Error occurred while adding request object."));  
          throw new tcAPIException("Error occurred while adding request object.");
        }
      }
      requestObject.removeErrorReceiver(this);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag"));
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
          "Error occurred while changing service account flag for object with key '" + 
          requestObjectInstanceKey + 
          "' for request with key '" + 
          requestKey + 
          "'."));
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while changing service account flag for object with key '" +
          requestObjectInstanceKey + "' for request with key '" + requestKey + "'.");
    }
  }

  /**
   * Deletes the instance of objectKey on the request. Missing request and missing object give
   * different exceptions.
   */
  public void removeRequestObject(long requestKey, long objectKey) throws tcAPIException,
      tcRequestNotFoundException, tcRequestObjectInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/removeRequestObject"));
    tcDataSet     tcds          = new tcDataSet();
    tcRequestObject requestObject = null;

    try {
      String query = "select req_key from req where req_key=" + requestKey;
      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/removeRequestObject", 
            "Request with key '" + 
            requestKey + 
            "' does not exist."));
        throw new tcRequestNotFoundException("Request with key '" + requestKey + "' does not exist.");
      }

      // The match is on object key, not instance key. If several instances of the object are on
      // the request, the values come from the row the data set is positioned on, so one call
      // removes one instance.
      query = "select rqo.req_key, rqo.obi_key, rqo.obj_key, rqo_rowver, obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and" +
              " rqo.req_key=" + requestKey + " and rqo.obj_key=" + objectKey;

      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/removeRequestObject", 
            "Request with key '" + 
            requestKey + 
            "' for object with key '" + 
            objectKey + "' does not exist."));
        throw new tcRequestObjectInvalidException("Request with key '" + requestKey + "' for object with key '" +
            objectKey + "' does not exist.");

      }

      requestObject = new tcRequestObject(this, Long.toString(requestKey), Long.toString(objectKey),
          tcds.getString("obi_key"), tcds.getByteArray("rqo_rowver"), tcds.getByteArray("obi_rowver"));
      clearErrors();
      requestObject.addErrorReceiver(this);

      if (!requestObject.delete()) {
        tcError[] errors     = requestObject.getErrors();
        tcError[] rejections = requestObject.getRejections();
        requestObject.removeErrorReceiver(this);
        if (errors.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/removeRequestObject", 
              "Encountered Errors while deleting record"));
          throw new tcAPIException("Encountered Errors while deleting record");
        } else if (rejections.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/removeRequestObject", 
              "Encountered Rejections while deleting record"));         
          throw new tcAPIException("Encountered Rejections while deleting record");
        } else {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/removeRequestObject", 
              "Error occurred while deleting request object."));                  
          throw new tcAPIException("Error occurred while deleting request object.");
        }
      }
      requestObject.removeErrorReceiver(this);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/removeRequestObject"));
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/removeRequestObject", 
          "Error occurred while removing a request with key (" + 
          requestKey + 
          ") for object with key (" + 
          objectKey + 
          ")."));      
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/removeRequestObject",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while removing a request with key (" + requestKey +
          ") for object with key (" + objectKey + ").");
    }
  }

}
