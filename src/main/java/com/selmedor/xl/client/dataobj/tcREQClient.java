package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcREQ;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcREQClient extends tcTableDataObjClient
{
    /**
     * These stage values are non-final except where marked final, so other code can reassign them.
     */
    public static int STAGE_INITIAL = 0;
    private tcREQ ioServerREQ;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    public  static int  STAGE_RECEIVED                     = 1;
    public  final static int STAGE_APPROVAL_INITIATED           = 2;
    public  static int  STAGE_APPROVED                     = 3;
    public  static int  STAGE_NOTAPPROVED                  = 4;
    public  static int  STAGE_CANCELLED                    = 5;
    public  static int  STAGE_OBJECTAPPROVAL               = 6;
    public  static int  STAGE_COMPLETE                     = 7;
    public  final static int STAGE_CLOSED                       = 8;
    public  final static int STAGE_RESOURCE_OBJECTS_NOT_APPROVED = 9;
    /**
     * Caches the system administrators group key for all callers. It is filled lazily and never
     * cleared, so a renamed or recreated group is not noticed until the class is reloaded.
     */
    public static String isSysAdmGroupKey = null;


    protected tcREQClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    /**
     * Null request key and properties become empty values before REQ_initialize.
     */
    public  tcREQClient
        (
        tcDataSet FdataSet,
        String FrequestKey,
        byte[] requestProperties
        )
        {
          super(FdataSet);

          setInterface((tcREQ)bindToServer());

          if ( FrequestKey== null )
            FrequestKey = "";
          if ( requestProperties== null )
            requestProperties = new byte[0];

          // A remote failure is only logged, and the instance is still returned.
          try
          {
            ioServerREQ.REQ_initialize(FrequestKey,requestProperties);
          }
          catch( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcREQClient/tcREQClient", e.getMessage()), e);
          }

        } //end of constructor

    /**
     * Sets the typed field and the superclass interface together.
     */
    protected void  setInterface
        (
        tcREQ ioServer
        )
        {
          ioServerREQ = ioServer;
          super.setInterface(ioServerREQ);
        } //end of method

    /**
     * Forwards to the server request. A RemoteException is logged, not thrown, so callers cannot
     * detect failure.
     */
    public void  completeRequestCreation
        (
        )
        {
          try
          {
            ioServerREQ.completeRequestCreation();
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcREQClient/completeRequestCreation", e.getMessage()), e);
          }
        } //end of method

    /**
     * Failure is visible only in the log.
     */
    public void  cancelRequest
        (
        )
        {
          try
          {
            ioServerREQ.cancelRequest();
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcREQClient/cancelRequest", e.getMessage()), e);
          }
        } //end of method

    /**
     * Failure is visible only in the log.
     */
    public void  closeRequest
        (
        )
        {
          try
          {
            ioServerREQ.closeRequest();
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcREQClient/closeRequest", e.getMessage()), e);
          }
        } //end of closeRequest

  /**
   * Returns one of three forms. For a system administrator it returns a full select over req. On
   * error or a non-numeric key it returns a select that yields no rows. Otherwise it returns a
   * comma-separated key list such as "12, 57", or "0" when nothing matches. Callers must accept
   * both a subquery and a list.
   */
  public static String getViewableRequests(tcDataProvider provider,
                                           String userKey)
  {
    try {
      // User keys are numeric; anything else would be spliced into the SQL below
      if (userKey != null && !userKey.trim().matches("-?\\d+")) {
        // Returns a query that matches nothing, so a caller embedding the result in an IN clause
        // gets no rows. A null userKey passes this check and is appended as the text "null".
        return "select req_key from req where 1=2";
      }

      // Get the System Administration Group Key
      if (isSysAdmGroupKey == null || isSysAdmGroupKey.trim().equals("")) {
        tcDataSet rsGrpKey = new tcDataSet();
        rsGrpKey.setQuery(provider,
            "select ugp_key from ugp where ugp_name='SYSTEM ADMINISTRATORS'");
        rsGrpKey.executeQuery();
        isSysAdmGroupKey = rsGrpKey.getString("ugp_key");
      }


      // Generate a string of comma separated group keys that this user is part of.
      tcDataSet ds = tcUSRClient.getMemberOf(provider, userKey);

      StringBuffer userGroupKeysBuf = new StringBuffer();

      for (int i = 0; i < ds.getRowCount(); i++) {
        ds.goToRow(i);
        String groupKey = ds.getString("ugp_key");

        // Members of the system admin group may view all requests
        if (groupKey.equals(isSysAdmGroupKey)) {
          return "select req_key from req";
        }

        // Joins keys with ", ". For example, groups 4 and 9 give "4, 9".
        if (i > 0) {
          userGroupKeysBuf.append(", ");
        }
        userGroupKeysBuf.append(groupKey);
      }

      String userGroupKeys = userGroupKeysBuf.toString();


      // start building query that should contain conditions for several cases.
      // first the condition for the case where request created by the given user
      StringBuffer addlCondForCreatedUser = new StringBuffer();
      addlCondForCreatedUser.append("select req_key from req where usr_key=")
                            .append(userKey)
                            .append(" or req_createby=")
                            .append(userKey);

      // next, condition for the case where user is associated with the request.
      StringBuffer addlCondForRequestsContainingUser = addlCondForCreatedUser;
      addlCondForRequestsContainingUser.append(" UNION ");
      addlCondForRequestsContainingUser.append("select req_key from rqu where usr_key=")
                            .append(userKey);

      StringBuffer addlCondForAssignedQueue = addlCondForRequestsContainingUser;

      // Get the request keys where there is an entry in OSI for this user or
      // the user's groups, and the order target is 3 or 2
      addlCondForAssignedQueue
       .append(" UNION ")
       .append("select distinct osi.req_key from osi osi, orc orc ")
       .append("where osi.orc_key=orc.orc_key and (orc.orc_target=3")
       .append(" or orc.orc_target=2")
       .append(") and ");

      // An empty group list would produce "in ()", which is invalid SQL. The no-group branch
      // therefore filters only on the user.
      if (!ds.isEmpty()) {
        addlCondForAssignedQueue
          .append("(osi.osi_assigned_to_usr_key=")
          .append(userKey)
          .append(" or osi.osi_assigned_to_ugp_key in (")
          .append(userGroupKeys)
          .append("))");
      } else {
          addlCondForAssignedQueue
          .append("osi.osi_assigned_to_usr_key=")
          .append(userKey);
      }


      // The group-based UNION branches are added only when the user has groups, for the same
      // reason: an empty IN list must not be written.
      if(!ds.isEmpty()){
      // Get the request keys queued to any of the user's groups
      addlCondForAssignedQueue.append(" UNION ")
                             .append("select distinct rqe.req_key from rqe rqe, ")
                             .append("qum qum where rqe.que_key=qum.que_key and qum.ugp_key in (")
                             .append(userGroupKeys)
                             .append(")");

      // Get the request keys of object instances queued to any of the user's groups
      addlCondForAssignedQueue.append(" UNION ")
                              .append("select distinct obi.req_key from ")
                              .append("obi obi, qum qum where ")
                              .append("obi.que_key=qum.que_key and qum.ugp_key in (")
                              .append(userGroupKeys)
                              .append(")");

      // Get the request keys assigned to an object authorizer, where one of the
      // user's groups authorizes the object
      addlCondForAssignedQueue
        .append(" UNION ")
        .append("select distinct osi.req_key from obi obi, oba oba, ")
        .append("osi osi where obi.orc_key=osi.orc_key ")
        .append("and (osi.osi_assign_type='Object Authorizer User With Highest Priority' ")
        .append("or osi.osi_assign_type='Object Authorizer User With Least Load') and ")
        .append("obi.obj_key=oba.obj_key and oba.ugp_key in (")
        .append(userGroupKeys)
        .append(")");

      // Get the request keys assigned to an object administrator, where one of
      // the user's groups administers the object
      addlCondForAssignedQueue
        .append(" UNION ")
        .append("select distinct osi.req_key from obi obi, oug oug, ")
        .append("osi osi where obi.orc_key=osi.orc_key ")
        .append("and (osi.osi_assign_type='Object Administrator' ")
        .append("or osi.osi_assign_type='Object Administrator User With Least Load') and ")
        .append("obi.obj_key=oug.obj_key and oug.ugp_key in (")
        .append(userGroupKeys)
        .append(")");
      }

      // retrieve the values from the query built in addlCondForAssignedQueue
      // and generate comma separated request keys.
      StringBuffer reqKeys = new StringBuffer();
      tcDataSet dsReqKeys = new tcDataSet();
      dsReqKeys.setQuery(provider, addlCondForAssignedQueue.toString());
      dsReqKeys.executeQuery();
      // "0" keeps the result usable inside an IN clause when no requests match.
      if (dsReqKeys.getRowCount() == 0) {
        // no request keys found, return a placeholder key instead of an empty list
        reqKeys.append("0");
      } else {
        for (int i = 0; i < dsReqKeys.getRowCount(); i++) {
          dsReqKeys.goToRow(i);
          String reqKey = dsReqKeys.getString("req_key");
          if (i > 0) {
            reqKeys.append(", ");
          }
          reqKeys.append(reqKey);
        }
      }

      return reqKeys.toString();
    } catch (Exception e) {

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcREQClient/getViewableRequests", e.getMessage()), e);
        return "select req_key from req where 1=2";
      }

    }

} //end of tcREQClient
