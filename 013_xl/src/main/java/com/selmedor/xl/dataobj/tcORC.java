package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.RequestDataConsolidator;
import com.selmedor.xl.dataobj.util.tcPrePopulateUtility;
import com.selmedor.xl.dataobj.util.tcProcessUtilities;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcORCIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.Resource;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class tcORC extends com.selmedor.xl.dataobj.tcTableDataObj
    implements _tcORCIntfOperations
{
    private static Logger logger;
    private static Hashtable ihStatusBucket;
    private static Hashtable statusPriorities;
    private static Hashtable bucketPriorities;
    protected String isOrdKey;
    protected String isTosKey;
    protected String isPkgKey;
    protected String isTosInstanceKey;
    protected String isParentOrcKey;
    protected String isStaBucket;
    private boolean statusSetByPredecessor;
    private Hashtable ihStatuses;
    private boolean ibSetTosInstanceToOrcKey;
    private boolean ibAddDataTask;
    private boolean ibAddFormTask;
    private boolean ibReconciliationEvent;
    private tcOIIntf ioOIObj;

    public tcORC()
    {
        statusSetByPredecessor = false;
        ihStatuses = new Hashtable(15);
        ibSetTosInstanceToOrcKey = false;
        ibAddDataTask = false;
        ibAddFormTask = false;
        ibReconciliationEvent = false;
        ioOIObj = null;
        isTableName = "orc";
        isKeyName = "orc_key";
        isOrdKey = "";
        isTosKey = "";
        isPkgKey = "";
        isTosInstanceKey = "";
        isParentOrcKey = "";
    }

    protected tcORC(tcOrbServerObject tcorborbserverobject)
    {
        super(tcorborbserverobject);
        statusSetByPredecessor = false;
        ihStatuses = new Hashtable(15);
        ibSetTosInstanceToOrcKey = false;
        ibAddDataTask = false;
        ibAddFormTask = false;
        ibReconciliationEvent = false;
        ioOIObj = null;
        isTableName = "orc";
        isKeyName = "orc_key";
        isOrdKey = "";
        isTosKey = "";
        isPkgKey = "";
        isTosInstanceKey = "";
        isParentOrcKey = "";
    }

    public tcORC(tcOrbServerObject tcorborbserverobject, String s, String s1, String s2, String s3)
    {
        this(tcorborbserverobject, s, s1, s2, s3, new byte[0]);
    }

    public tcORC(tcOrbServerObject tcorborbserverobject, String s, String s1, String s2, String s3, byte abyte0[])
    {
        super(tcorborbserverobject);
        statusSetByPredecessor = false;
        ihStatuses = new Hashtable(15);
        ibSetTosInstanceToOrcKey = false;
        ibAddDataTask = false;
        ibAddFormTask = false;
        ibReconciliationEvent = false;
        ioOIObj = null;
        isTableName = "orc";
        isKeyName = "orc_key";
        isOrdKey = "";
        isTosKey = "";
        isPkgKey = "";
        isTosInstanceKey = "";
        isParentOrcKey = "";
        initialize(s, s1, s2, s3, abyte0);
    }

    public void ORC_initialize(String s, String s1, String s2, String s3, byte abyte0[])
    {
        initialize(s, s1, s2, s3, abyte0);
    }

    public void initialize(String s, String s1, String s2, String s3, byte abyte0[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/initialize"));
        super.initialize(s, abyte0);
        isOrdKey = s1 == null ? "" : s1;
        isPkgKey = s3 == null ? "" : s3;
        isTosKey = s2 == null ? "" : s2;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/initialize"));
    }

    public void setTosInstanceKey(String s)
    {
        isTosInstanceKey = s;
    }

    public void setParentOrcKey(String s)
    {
        isParentOrcKey = s;
    }

    public boolean setOrderContentItemStatus(String s)
    {
        label0:
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setOrderContentItemStatus"));
            if(!getString("orc_status").trim().toUpperCase().equals(s.trim().toUpperCase()))
                break label0;
            boolean flag = true;
            return flag;
        }
        setString("orc_status", s);
        if(!save())
        {
            logger.error(LoggerMessages.getMessage("ORCstaupdatefailed", "tcORC/setOrderContentItemStatus"));
            tcError atcerror[] = getErrors();
            if(atcerror.length > 0)
                handleError("DOBJ.ORC_STATUS_UPDATE_FAILED", new String[] {
                    isKeyValue, s
                }, new String[0]);
            return false;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setOrderContentItemStatus"));
            return true;
        }
    }

    public boolean setOrderContentItemStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setOrderContentItemStatus"));
        getString("orc_key");
        try
        {
            String s = "C";
            StringBuffer stringbuffer = new StringBuffer(260);
            String s2 = ConfigurationClient.getConfigurationClient().getString("DB.Skip.Oracle.Hints", "false");
            stringbuffer.append("select ");
            if(s2 == null || s2 != null && s2.equalsIgnoreCase("false"))
                stringbuffer.append("/*+ USE_NL(ORC STA)*/");
            stringbuffer.append(" sta.sta_bucket, count(sta.sta_bucket) as bkt ");
            stringbuffer.append("from orc orc, sta sta ");
            stringbuffer.append("where orc.orc_status=sta.sta_status and orc.orc_parent_key=?");
            stringbuffer.append(" and (orc.orc_required_complete is null or orc.orc_required_complete=?) ");
            stringbuffer.append(" group by sta.sta_bucket");
            PreparedStatementUtil preparedstatementutil = new PreparedStatementUtil();
            preparedstatementutil.setStatement(getDataBase(), stringbuffer.toString());
            preparedstatementutil.setLong(1, getLong("orc_key"));
            preparedstatementutil.setInt(2, 1);
            preparedstatementutil.execute();
            StatusBucket statusbucket = new StatusBucket(getDataBase(), preparedstatementutil.getDataSet());
            if(statusbucket.getStatusCount("Suspended") > 0)
                s = "S";
            else
            if(statusbucket.getStatusCount("Rejected") > 0)
                s = "R";
            else
            if(statusbucket.getStatusCount("Cancelled") > 0)
            {
                if(statusbucket.getStatusCount("Suspended") + statusbucket.getStatusCount("Rejected") + statusbucket.getStatusCount("Pending") + statusbucket.getStatusCount("Waiting") == 0)
                    s = "X";
                else
                    s = "PX";
            } else
            if(statusbucket.getStatusCount("Pending") + statusbucket.getStatusCount("Waiting") > 0)
                s = "P";
            String s1 = "C";
            StringBuffer stringbuffer1 = new StringBuffer(260);
            stringbuffer1.append("select sta.sta_bucket, count(sta.sta_bucket) as bkt ");
            stringbuffer1.append("from osi osi, sch sch, ");
            stringbuffer1.append("mil mil, sta sta where osi.sch_key=sch.sch_key ");
            stringbuffer1.append("and osi.mil_key=mil.mil_key and sch.sch_status=sta.sta_status ");
            stringbuffer1.append("and mil.mil_required_complete=? and osi.orc_key=?");
            stringbuffer1.append(" group by sta.sta_bucket");
            PreparedStatementUtil preparedstatementutil1 = new PreparedStatementUtil();
            preparedstatementutil1.setStatement(getDataBase(), stringbuffer1.toString());
            preparedstatementutil1.setInt(1, 1);
            preparedstatementutil1.setLong(2, getLong("orc_key"));
            preparedstatementutil1.execute();
            StatusBucket statusbucket1 = new StatusBucket(getDataBase(), preparedstatementutil1.getDataSet());
            if(statusbucket1.getStatusCount("Suspended") > 0)
                s1 = "S";
            else
            if(statusbucket1.getStatusCount("Rejected") > 0)
                s1 = "R";
            else
            if(statusbucket1.getStatusCount("Cancelled") > 0)
            {
                if(statusbucket1.getStatusCount("Suspended") + statusbucket1.getStatusCount("Rejected") + statusbucket1.getStatusCount("Pending") + statusbucket1.getStatusCount("Waiting") == 0)
                    s1 = "X";
                else
                    s1 = "PX";
            } else
            if(statusbucket1.getStatusCount("Pending") > 0)
                s1 = "P";
            else
            if(statusbucket1.getStatusCount("Waiting") > 0)
                s1 = "W";
            boolean flag;
            if(((Integer)statusPriorities.get(s)).compareTo((Integer)statusPriorities.get(s1)) > 0)
                flag = setOrderContentItemStatus(s);
            else
                flag = setOrderContentItemStatus(s1);
            return flag;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setOrderContentItemStatus", exception.getMessage()), exception);
            handleError("DOBJ.SCHTM_ORC_STATUS_CHECK_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setOrderContentItemStatus"));
        return false;
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/eventPreInsert"));
        retrieveKeyValues();
        try
        {
            setString("orc_assigned_to", getDataBase().getUser());
        }
        catch(Exception exception1)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/eventPreInsert", exception1.getMessage()), exception1);
            logger.error("Error recording process requestor");
        }
        try
        {
            String s1 = getSqlText("act_key");
            CacheUtil.getSetCachedQuery(getDataBase(), "select act_name from act where act_key=" + s1, "ACT_NAME." + s1, "OrgnizationName");
        }
        catch(Exception exception2)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/eventPreInsert", exception2.getMessage()), exception2);
        }
        if(getString("orc_status").trim().equals(""))
            setString("orc_status", "P");
        checkParentORC();
        checkPredecessors();
        if(getString("orc_tos_instance_key") == null || getString("orc_tos_instance_key").trim().equals(""))
            setOrcTosInstanceKeyFromMap();
        try
        {
            setString("ORC_LAST_UPDATEBY", getDataBase().getUser());
            setTimestamp("ORC_LAST_UPDATE", new Timestamp(System.currentTimeMillis()));
        }
        catch(Exception exception3)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/eventPreInsert", exception3.getMessage()), exception3);
            handleError("DOBJ.ORC_LAST_UPDATEBY_FAILED", exception3);
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/eventPreInsert"));
    }

    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/eventPostInsert"));
        postInsertSysVal();
        updateParentORC();
        checkDependents();
        if(ibSetTosInstanceToOrcKey)
            setOrcTosInstanceKeyToOrcKey();
        checkOrcTarget();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/eventPostInsert"));
    }

    protected void eventPreUpdate()
    {
        checkParentORC();
        checkPredecessors();
        super.eventPreUpdate();
    }

    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/eventPostUpdate"));
        isStaBucket = getStatusBucket(getString("orc_status"));
        postUpdateSysVal();
        checkWaiting();
        checkActivated();
        checkSuspended();
        checkReactivated();
        checkCancelled();
        updateParentORC();
        checkDependents();
        checkOrcTarget();
        if(!getString("orc_tos_instance_key").equals(""))
            if(!getString("orc_tos_instance_key").equals(getCurrentString("orc_tos_instance_key")) && !getSqlText("req_key").equals(""))
                if(!getSqlText("req_key").equals("0"))
                    updateConsolidatedData(getString("orc_tos_instance_key"), getSqlText("req_key"));
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/eventPostUpdate"));
    }

    protected void retrieveKeyValues()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/retrieveKeyValues"));
        if(isOrdKey == null || isOrdKey.equals(""))
        {
            logger.error(LoggerMessages.getMessage("ORCnoorder", "tcORC/retrieveKeyValues"));
            handleError("DOBJ.ORC_NO_ORDER", new String[] {
                isKeyValue
            }, new String[0]);
            return;
        }
        if(getString("act_key").trim().equals("") || getString("ord_key").trim().equals(""))
            try
            {
                tcDataSet tcdataset = new tcDataSet();
                long l = Long.parseLong(isOrdKey.trim());
                tcdataset.setQuery(getDataBase(), "select act_key, ord_key from ord ord where ord_key=" + l);
                tcdataset.executeQuery();
                if(!getString("act_key").trim().equals(tcdataset.getString("act_key")))
                    setString("act_key", tcdataset.getString("act_key"));
                if(!getString("ord_key").trim().equals(tcdataset.getString("ord_key")))
                    setString("ord_key", tcdataset.getString("ord_key"));
            }
            catch(Exception exception)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/retrieveKeyValues", exception.getMessage()), exception);
                handleError("DOBJ.ORC_ORD_RETRIEVAL_FAILED", new String[] {
                    isOrdKey
                }, new String[0], exception);
            }
        if(!isTosKey.trim().equals(""))
        {
            if(!getString("tos_key").trim().equals(isTosKey.trim()))
                setString("tos_key", isTosKey);
        }
        if(!isPkgKey.trim().equals(""))
        {
            if(!getString("pkg_key").trim().equals(isPkgKey.trim()))
                setString("pkg_key", isPkgKey);
        } else
        if(getString("pkg_key").trim().equals(""))
            handleError("DOBJ.ORC_NO_PACKAGE", new String[] {
                isKeyValue
            }, new String[0]);
        if(!isTosInstanceKey.trim().equals(""))
        {
            if(!getString("orc_tos_instance_key").trim().equals(isTosInstanceKey.trim()))
                setString("orc_tos_instance_key", isTosInstanceKey);
        }
        if(!isParentOrcKey.trim().equals(""))
        {
            if(!getString("orc_parent_key").trim().equals(isParentOrcKey.trim()))
                setString("orc_parent_key", isParentOrcKey);
        }
        if(getString("orc_suppcode").trim().equals(""))
            setString("orc_suppcode", "00");
        if(getString("orc_status").trim().equals(""))
            setString("orc_status", "P");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/retrieveKeyValues"));
    }

    private void postInsertSysVal()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/postInsertSysVal"));
        if(getString("tos_key").trim().equals(""))
            return;
        try
        {
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select win.win_window_name from win win, tos tos, sdk sdk where sdk.win_key=win.win_key and tos.sdk_key=sdk.sdk_key and win.win_type='processform' and tos.tos_key=" + getSqlText("tos_key"));
            tcdataset.executeQuery();
            if(tcdataset.getRowCount() == 0)
            {
                insertSystemValidationMilestone();
                if(getStatusBucket(getString("orc_status")).equalsIgnoreCase("PENDING"))
                    completeSystemValidationMilestone();
            } else
            {
                insertSystemValidationMilestone();
            }
            statusSetByPredecessor = false;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/postInsertSysVal", exception.getMessage()), exception);
            handleError("DOBJ.EVT_POST_INSERT_EXCEPTION", new String[] {
                "tcORC"
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/postInsertSysVal"));
    }

    private void postUpdateSysVal()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/postUpdateSysVal"));
        if(getString("tos_key").trim().equals(""))
            return;
        if(statusSetByPredecessor)
        {
            String s = getString("orc_status");
            String s1 = getStatusBucket(s);
            try
            {
                if(s1.equals("PENDING"))
                    activateWaitingORC();
                else
                    setSystemValidationStatus(s);
                statusSetByPredecessor = false;
            }
            catch(Exception exception)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/postUpdateSysVal", exception.getMessage()), exception);
                handleError("DOBJ.EVT_POST_UPDATE_EXCEPTION", new String[] {
                    "tcORC"
                }, new String[0], exception);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/postUpdateSysVal"));
    }

    protected void insertNonConditionalMilestones()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/insertNonConditionalMilestones"));
        if(getString("tos_key").trim().equals(""))
            return;
        try
        {
            tcDataSet tcdataset = new tcDataSet();
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("select osi.mil_key from osi osi, mil mil ");
            stringbuffer.append("where osi.mil_key = mil.mil_key and osi.orc_key=");
            stringbuffer.append(getSqlText("orc_key"));
            stringbuffer.append(" and mil.tos_key=");
            stringbuffer.append(getSqlText("tos_key"));
            stringbuffer.append(" and mil.mil_name ='System Validation' ");
            tcdataset.setQuery(getDataBase(), stringbuffer.toString());
            tcdataset.executeQuery();
            boolean flag = true;
            if(tcdataset.getRowCount() == 0)
                flag = false;
            StringBuffer stringbuffer1 = new StringBuffer();
            stringbuffer1.append("select mil_key,mil_name,mil_sequence,mil_hour,mil_day,mil_minute ");
            stringbuffer1.append("from mil mil where tos_key=");
            stringbuffer1.append(getSqlText("tos_key"));
            stringbuffer1.append(" and mil_conditional=0 ");
            if(flag)
            {
                stringbuffer1.append(" and mil_key != ");
                stringbuffer1.append(tcdataset.getSqlText("mil_key"));
            }
            stringbuffer1.append(" order by mil_sequence");
            String s = stringbuffer1.toString();
            tcDataSet tcdataset1 = CacheUtil.getSetCachedQuery(getDataBase(), s, s, "ProcessDefinition");
            tcScheduleItem tcscheduleitem = null;
            AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < tcdataset1.getRowCount(); i++)
            {
                tcdataset1.goToRow(i);
                tcscheduleitem = new tcScheduleItem(this, "", getString("orc_key"), tcdataset1.getString("mil_key"), new byte[0], new byte[0]);
                tcscheduleitem.dontCheckSysValForInsert();
                if(!isNull("req_key"))
                    tcscheduleitem.setString("req_key", getString("req_key"));
                if(ioOIObj != null)
                    tcscheduleitem.setOIObj(ioOIObj);
                if(ibReconciliationEvent)
                    tcscheduleitem.setReconciliationEvent(true);
                tcscheduleitem.addErrorReceiver(this);
                auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                tcscheduleitem.save();
                auditengine.popReason();
                tcscheduleitem.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/insertNonConditionalMilestones", exception.getMessage()), exception);
            handleError("DOBJ.ORC_NONCONDMIL_FAILED", new String[] {
                isKeyValue
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/insertNonConditionalMilestones"));
    }

    protected void insertAwaitingDataMilestone()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/insertAwaitingDataMilestone"));
        if(getString("tos_key").trim().equals(""))
            return;
        if(!ibAddDataTask)
            return;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("select mil_key,mil_name,mil_sequence,mil_hour,mil_day,mil_minute ");
            stringbuffer.append("from mil mil where tos_key=");
            stringbuffer.append(getSqlText("tos_key"));
            stringbuffer.append(" and mil_name='Awaiting Object Data'");
            String s = stringbuffer.toString();
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), s);
            tcdataset.executeQuery();
            tcScheduleItem tcscheduleitem = null;
            AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                tcscheduleitem = new tcScheduleItem(this, "", getString("orc_key"), tcdataset.getString("mil_key"), new byte[0], new byte[0]);
                tcscheduleitem.dontCheckSysValForInsert();
                if(!isNull("req_key"))
                    tcscheduleitem.setString("req_key", getString("req_key"));
                if(ioOIObj != null)
                    tcscheduleitem.setOIObj(ioOIObj);
                if(ibReconciliationEvent)
                    tcscheduleitem.setReconciliationEvent(true);
                tcscheduleitem.addErrorReceiver(this);
                auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                tcscheduleitem.save();
                auditengine.popReason();
                tcscheduleitem.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/insertAwaitingDataMilestone", exception.getMessage()), exception);
            handleError("DOBJ.ORC_NONCONDMIL_FAILED", new String[] {
                isKeyValue
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/insertAwaitingDataMilestone"));
    }

    protected void insertAwaitingApprovalDataMilestone()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/insertAwaitingApprovalDataMilestone"));
        if(getString("tos_key").trim().equals(""))
            return;
        if(!ibAddFormTask)
            return;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("select mil_key,mil_name,mil_sequence,mil_hour,mil_day,mil_minute ");
            stringbuffer.append("from mil mil where tos_key=");
            stringbuffer.append(getSqlText("tos_key"));
            stringbuffer.append(" and mil_name='Awaiting Approval Data'");
            String s = stringbuffer.toString();
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), s);
            tcdataset.executeQuery();
            tcScheduleItem tcscheduleitem = null;
            AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                tcscheduleitem = new tcScheduleItem(this, "", getString("orc_key"), tcdataset.getString("mil_key"), new byte[0], new byte[0]);
                tcscheduleitem.dontCheckSysValForInsert();
                if(!isNull("req_key"))
                    tcscheduleitem.setString("req_key", getString("req_key"));
                if(ioOIObj != null)
                    tcscheduleitem.setOIObj(ioOIObj);
                if(ibReconciliationEvent)
                    tcscheduleitem.setReconciliationEvent(true);
                tcscheduleitem.addErrorReceiver(this);
                auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                tcscheduleitem.save();
                auditengine.popReason();
                tcscheduleitem.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/insertAwaitingApprovalDataMilestone", exception.getMessage()), exception);
            handleError("DOBJ.ORC_NONCONDMIL_FAILED", new String[] {
                isKeyValue
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/insertAwaitingApprovalDataMilestone"));
    }

    protected void insertSystemValidationMilestone()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/insertSystemValidationMilestone"));
        if(getString("tos_key").trim().equals(""))
            return;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("select mil_key, mil_name, mil_create_multiple from mil mil ");
            stringbuffer.append("where mil.tos_key=");
            stringbuffer.append(getSqlText("tos_key"));
            stringbuffer.append(" and mil.mil_name ='System Validation' ");
            String s = stringbuffer.toString();
            tcDataSet tcdataset1 = CacheUtil.getSetCachedQuery(getDataBase(), s, s, "ProcessDefinition");
            String s1 = tcdataset1.getString("mil_key");
            tcdataset1.getString("mil_name");
            if(!tcdataset1.getString("mil_create_multiple").equals("1"))
            {
                tcDataSet tcdataset = new tcDataSet();
                StringBuffer stringbuffer1 = new StringBuffer();
                stringbuffer1.append("select osi.mil_key from osi osi, mil mil ");
                stringbuffer1.append("where osi.mil_key = mil.mil_key and osi.orc_key=");
                stringbuffer1.append(getSqlText("orc_key"));
                stringbuffer1.append(" and mil.tos_key=");
                stringbuffer1.append(getSqlText("tos_key"));
                stringbuffer1.append(" and mil.mil_name ='System Validation' ");
                tcdataset.setQuery(getDataBase(), stringbuffer1.toString());
                tcdataset.executeQuery();
                if(tcdataset.getRowCount() > 0)
                    return;
            }
            tcScheduleItem tcscheduleitem = new tcScheduleItem(this, "", getString("orc_key"), s1, new byte[0], new byte[0]);
            if(!isNull("req_key"))
                tcscheduleitem.setString("req_key", getString("req_key"));
            if(ioOIObj != null)
                tcscheduleitem.setOIObj(ioOIObj);
            if(ibReconciliationEvent)
                tcscheduleitem.setReconciliationEvent(true);
            tcscheduleitem.addErrorReceiver(this);
            String s3 = getString("orc_status");
            if(getStatusBucket(s3).equals("WAITING"))
                tcscheduleitem.dontCheckParent();
            tcscheduleitem.setString("sch_status", s3);
            AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
            auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
            tcscheduleitem.save();
            auditengine.popReason();
            tcscheduleitem.removeErrorReceiver(this);
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/insertSystemValidationMilestone", exception.getMessage()), exception);
            handleError("DOBJ.ORC_SYSVALMIL_FAILED", new String[] {
                isKeyValue
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/insertSystemValidationMilestone"));
    }

    public void completeSystemValidationMilestone()
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/completeSystemValidationMilestone"));
        if(getString("tos_key").trim().equals(""))
            return;
        if(ibReconciliationEvent)
        {
            insertNonConditionalMilestones();
            return;
        }
        tcDataSet tcdataset = new tcDataSet();
        tcdataset.setQuery(getDataBase(), "SELECT osi.sch_key, sta.sta_bucket, sch.sch_rowver,  osi.osi_rowver from sta sta,mil mil,osi osi, sch sch   where mil.mil_name='System Validation' and   mil.mil_key=osi.mil_key and osi.orc_key=" + getSqlText("orc_key") + " and sch.sch_key=osi.sch_key and " + " sch.sch_status=sta.sta_status");
        tcdataset.executeQuery();
        if(tcdataset.getString("sta_bucket").trim().toUpperCase().equals("COMPLETED"))
            return;
        if(tcdataset.getString("sta_bucket").trim().toUpperCase().equals("REJECTED"))
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/completeSystemValidationMilestone"));
            return;
        }
        tcScheduleItem tcscheduleitem = new tcScheduleItem(this, tcdataset.getString("sch_key"), "", "", tcdataset.getByteArray("sch_rowver"), tcdataset.getByteArray("osi_rowver"));
        AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
        if(ioOIObj != null)
            tcscheduleitem.setOIObj(ioOIObj);
        tcscheduleitem.addErrorReceiver(this);
        tcscheduleitem.setString("sch_status", "P");
        auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
        tcscheduleitem.save();
        auditengine.popReason();
        tcscheduleitem.removeErrorReceiver(this);
        insertNonConditionalMilestones();
        insertAwaitingDataMilestone();
        insertAwaitingApprovalDataMilestone();
        tcDataSet tcdataset1 = new tcDataSet();
        tcdataset1.setQuery(getDataBase(), "SELECT osi.sch_key, sta.sta_bucket, sch.sch_rowver,  osi.osi_rowver from sta sta,mil mil,osi osi, sch sch   where mil.mil_name='System Validation' and   mil.mil_key=osi.mil_key and osi.orc_key=" + getSqlText("orc_key") + " and sch.sch_key=osi.sch_key and " + " sch.sch_status=sta.sta_status");
        tcdataset1.executeQuery();
        tcScheduleItem tcscheduleitem1 = new tcScheduleItem(this, tcdataset1.getString("sch_key"), "", "", tcdataset1.getByteArray("sch_rowver"), tcdataset1.getByteArray("osi_rowver"));
        if(ioOIObj != null)
            tcscheduleitem1.setOIObj(ioOIObj);
        tcscheduleitem1.addErrorReceiver(this);
        tcscheduleitem1.setString("sch_status", "C");
        auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
        tcscheduleitem1.save();
        auditengine.popReason();
        tcscheduleitem1.removeErrorReceiver(this);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/completeSystemValidationMilestone"));
    }

    public void setSystemValidationStatus(String s)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setSystemValidationStatus"));
        if(getString("tos_key").trim().equals(""))
            return;
        tcDataSet tcdataset = new tcDataSet();
        tcdataset.setQuery(getDataBase(), "select osi.sch_key, sta.sta_bucket, sch.sch_rowver,  osi.osi_rowver from osi osi, sch sch, mil mil,  sta sta where mil.mil_name='System Validation' and  mil.mil_key=osi.mil_key and osi.orc_key=" + getSqlText("orc_key") + " and sch.sch_key=osi.sch_key and " + " sch.sch_status=sta.sta_status");
        tcdataset.executeQuery();
        String s1 = tcdataset.getString("sta_bucket").trim().toUpperCase();
        if(s1.equals("PENDING") || s1.equals("SUSPENDED") || s1.equals("WAITING"))
        {
            tcScheduleItem tcscheduleitem = new tcScheduleItem(this, tcdataset.getString("sch_key"), "", "", tcdataset.getByteArray("sch_rowver"), tcdataset.getByteArray("osi_rowver"));
            if(ioOIObj != null)
                tcscheduleitem.setOIObj(ioOIObj);
            if(ibReconciliationEvent)
                tcscheduleitem.setReconciliationEvent(true);
            tcscheduleitem.addErrorReceiver(this);
            tcscheduleitem.setString("sch_status", s);
            if(getStatusBucket(s).equals("WAITING"))
                tcscheduleitem.dontCheckParent();
            AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
            auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
            tcscheduleitem.save();
            auditengine.popReason();
            tcscheduleitem.removeErrorReceiver(this);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setSystemValidationStatus"));
    }

    protected void checkPredecessors()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkPredecessors"));
        isStaBucket = getStatusBucket(getString("orc_status"));
        String s = getString("pkh_key").trim();
        if(s.equals(""))
            return;
        tcDataSet tcdataset = new tcDataSet();
        try
        {
            tcDataSet tcdataset1 = new tcDataSet();
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("select sta.sta_bucket from pkh pkh,");
            stringbuffer.append("orc orc, sta sta, pkd pkd ");
            stringbuffer.append(" where pkd.pkh_key = ");
            stringbuffer.append(s);
            stringbuffer.append(" and orc.pkh_key = pkd.pkd_predecessor_pkh_key ");
            stringbuffer.append("and orc.orc_parent_key=");
            stringbuffer.append(getSqlText("orc_parent_key"));
            stringbuffer.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Completed'");
            tcdataset1.setQuery(getDataBase(), stringbuffer.toString());
            tcdataset1.executeQuery();
            String s1 = getString("orc_status");
            if(tcdataset1.getRowCount() > 0)
            {
                String s2 = isStaBucket;
                for(int i = 0; i < tcdataset1.getRowCount(); i++)
                {
                    tcdataset1.goToRow(i);
                    String s3 = tcdataset1.getString("sta_bucket").toUpperCase();
                    if(((Integer)bucketPriorities.get(s2)).compareTo((Integer)bucketPriorities.get(s3)) < 0)
                        s2 = s3;
                }

                if(s2.equals("PENDING") || s2.equals("WAITING") || s2.equals("REJECTED"))
                {
                    s1 = "W";
                    isStaBucket = "WAITING";
                } else
                if(s2.equals("COMPLETED"))
                {
                    s1 = "P";
                    isStaBucket = "PENDING";
                } else
                if(s2.equals("SUSPENDED"))
                {
                    s1 = "S";
                    isStaBucket = "SUSPENDED";
                } else
                if(s2.equals("CANCELLED"))
                {
                    s1 = "X";
                    isStaBucket = "CANCELLED";
                }
            }
            if(!s1.equalsIgnoreCase(getString("orc_status")))
            {
                statusSetByPredecessor = true;
                setString("orc_status", s1);
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkPredecessors", exception.getMessage()), exception);
            handleError("DOBJ.ORC_CHECK_PREDECESSOR_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkPredecessors"));
    }

    protected void checkDependents()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkDependents"));
        String s = getString("orc_status");
        String s1 = getCurrentString("orc_status");
        if(s.trim().equals(s1.trim()))
            return;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            String s2 = getStatusBucket(s);
            if(s2.equals("COMPLETED"))
            {
                stringbuffer.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                stringbuffer.append("sta sta, pkd pkd ");
                stringbuffer.append("where orc.orc_parent_key = ");
                stringbuffer.append(getSqlText("orc_parent_key"));
                stringbuffer.append(" and orc.orc_status = sta.sta_status and ");
                stringbuffer.append(" (sta.sta_bucket='Waiting' or sta.sta_bucket='Suspended') and ");
                stringbuffer.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key = ");
                stringbuffer.append(getSqlText("pkh_key"));
                stringbuffer.append(" order by orc.orc_key");
            }
            if(s2.equals("PENDING") || s2.equals("WAITING"))
            {
                stringbuffer.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                stringbuffer.append("sta sta, pkd pkd ");
                stringbuffer.append("where orc.orc_parent_key = ");
                stringbuffer.append(getSqlText("orc_parent_key"));
                stringbuffer.append(" and orc.orc_status = sta.sta_status and ");
                stringbuffer.append("sta.sta_bucket='Suspended' and ");
                stringbuffer.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key=");
                stringbuffer.append(getSqlText("pkh_key"));
                stringbuffer.append(" order by orc.orc_key");
            }
            if(s2.equals("CANCELLED"))
            {
                stringbuffer.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                stringbuffer.append("sta sta, pkd pkd ");
                stringbuffer.append("where orc.orc_parent_key=");
                stringbuffer.append(getSqlText("orc_parent_key"));
                stringbuffer.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Cancelled' and ");
                stringbuffer.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key=");
                stringbuffer.append(getSqlText("pkh_key"));
                stringbuffer.append(" order by orc.orc_key");
            }
            if(s2.equals("SUSPENDED"))
            {
                stringbuffer.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                stringbuffer.append("sta sta, pkd pkd ");
                stringbuffer.append("where orc.orc_parent_key =");
                stringbuffer.append(getSqlText("orc_parent_key"));
                stringbuffer.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Suspended' and ");
                stringbuffer.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key=");
                stringbuffer.append(getSqlText("pkh_key"));
                stringbuffer.append(" order by orc.orc_key");
            }
            if(s2.equals("REJECTED"))
            {
                stringbuffer.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                stringbuffer.append("sta sta, pkd pkd ");
                stringbuffer.append("where orc.orc_parent_key =");
                stringbuffer.append(getSqlText("orc_parent_key"));
                stringbuffer.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Rejected' and ");
                stringbuffer.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key=");
                stringbuffer.append(getSqlText("pkh_key"));
                stringbuffer.append(" order by orc.orc_key");
            }
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), stringbuffer.toString());
            tcdataset.executeQuery();
            if(tcdataset.isEmpty())
                return;
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                String s3 = tcdataset.getString("orc_key");
                byte abyte0[] = tcdataset.getByteArray("orc_rowver");
                tcORC tcorc = new tcORC(this, s3, "", "", "", abyte0);
                tcorc.calculateDependentStatus();
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkDependents", exception.getMessage()), exception);
            handleError("DOBJ.ORC_DEP_CHECK_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkDependents"));
    }

    protected void checkParentORC()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkParentORC"));
        isStaBucket = getStatusBucket(getString("orc_status"));
        String s = getString("orc_parent_key").trim();
        if(s.equals(""))
            return;
        tcDataSet tcdataset = new tcDataSet();
        try
        {
            tcDataSet tcdataset1 = new tcDataSet();
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("select sta_bucket from orc orc, sta sta ");
            stringbuffer.append("where orc.orc_key = ");
            stringbuffer.append(s);
            stringbuffer.append(" and orc.orc_status = sta.sta_status");
            tcdataset1.setQuery(getDataBase(), stringbuffer.toString());
            tcdataset1.executeQuery();
            if(tcdataset1.getString("sta_bucket").equalsIgnoreCase("WAITING"))
            {
                setString("orc_status", "W");
                isStaBucket = "WAITING";
                statusSetByPredecessor = true;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkParentORC", exception.getMessage()), exception);
            handleError("DOBJ.ORC_PARENT_STATUS_CHECK_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkParentORC"));
    }

    protected void checkWaiting()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkWaiting"));
        if(!getStatusBucket(getCurrentString("orc_status")).equals("WAITING"))
            if(isStaBucket.equals("WAITING"))
                holdChildOrcs();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkWaiting"));
    }

    protected void checkActivated()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkActivated"));
        if(getStatusBucket(getCurrentString("orc_status")).equals("WAITING"))
            if(isStaBucket.equals("PENDING") || isStaBucket.equals("REJECTED"))
            {
                String s = getString("orc_status");
                String s1 = getStatusBucket(s);
                try
                {
                    if(s1.equals("PENDING"))
                        activateWaitingORC();
                    else
                        setSystemValidationStatus(s);
                    statusSetByPredecessor = false;
                    activateChildOrcs(s);
                }
                catch(Exception exception)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkActivated", exception.getMessage()), exception);
                    handleError("DOBJ.EVT_POST_UPDATE_EXCEPTION", new String[] {
                        "tcORC"
                    }, new String[0], exception);
                }
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkActivated"));
    }

    protected void checkSuspended()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkSuspended"));
        if(!getStatusBucket(getCurrentString("orc_status")).equals("SUSPENDED"))
            if(isStaBucket.equals("SUSPENDED"))
                try
                {
                    suspendChildOrcs();
                }
                catch(Exception exception)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkSuspended", exception.getMessage()), exception);
                    handleError("DOBJ.ORC_SUSPEND_FAILED", exception);
                }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkSuspended"));
    }

    protected void checkCancelled()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkCancelled"));
        if(!getStatusBucket(getCurrentString("orc_status")).equals("CANCELLED"))
            if(isStaBucket.equals("CANCELLED"))
                try
                {
                    cancelChildOrcs();
                }
                catch(Exception exception)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkCancelled", exception.getMessage()), exception);
                    handleError("DOBJ.ORC_CANCEL_FAILED", exception);
                }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkCancelled"));
    }

    protected void checkReactivated()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkReactivated"));
        if(getStatusBucket(getCurrentString("orc_status")).equals("SUSPENDED"))
            if(!isStaBucket.equals("SUSPENDED"))
                try
                {
                    tcDataSet tcdataset = new tcDataSet();
                    reactivateChildOrcs(getString("orc_status"));
                }
                catch(Exception exception)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkReactivated", exception.getMessage()), exception);
                    handleError("DOBJ.ORC_REACTIVATE_FAILED", exception);
                }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkReactivated"));
    }

    public boolean holdChildOrcs()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/holdChildOrcs"));
        try
        {
            String s = getString("orc_key");
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + s + " order by orc.orc_key");
            tcdataset.executeQuery();
            if(tcdataset.getRowCount() == 0)
                return true;
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                String s1 = tcdataset.getString("orc_key");
                byte abyte0[] = tcdataset.getByteArray("orc_rowver");
                String s2 = tcdataset.getString("orc_status");
                String s3 = getStatusBucket(tcdataset.getString("orc_status"));
                boolean flag = false;
                if(!s3.equals("WAITING"))
                    flag = holdORC(s1);
                if(!s3.equals("WAITING") && flag)
                    continue;
                tcORC tcorc = new tcORC(this, s1, "", "", "", abyte0);
                tcorc.addErrorReceiver(this);
                tcorc.holdChildOrcs();
                tcorc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/holdChildOrcs", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/holdChildOrcs"));
        return false;
    }

    public boolean suspendChildOrcs()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/suspendChildOrcs"));
        try
        {
            String s = getString("orc_key");
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + s + " order by orc.orc_key");
            tcdataset.executeQuery();
            if(tcdataset.getRowCount() == 0)
                return true;
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                String s1 = tcdataset.getString("orc_key");
                byte abyte0[] = tcdataset.getByteArray("orc_rowver");
                String s2 = getStatusBucket(tcdataset.getString("orc_status"));
                boolean flag = false;
                if(!s2.equals("SUSPENDED"))
                    flag = suspendORC(s1);
                if(!s2.equals("SUSPENDED") && flag)
                    continue;
                tcORC tcorc = new tcORC(this, s1, "", "", "", abyte0);
                tcorc.addErrorReceiver(this);
                tcorc.suspendChildOrcs();
                tcorc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/suspendChildOrcs", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/suspendChildOrcs"));
        return false;
    }

    public boolean cancelChildOrcs()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/cancelChildOrcs"));
        try
        {
            String s = getString("orc_key");
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + s + " order by orc.orc_key");
            tcdataset.executeQuery();
            if(tcdataset.getRowCount() == 0)
                return true;
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                String s1 = tcdataset.getString("orc_key");
                byte abyte0[] = tcdataset.getByteArray("orc_rowver");
                String s2 = getStatusBucket(tcdataset.getString("orc_status"));
                boolean flag = false;
                String s3 = "select oiu.oiu_serviceaccount from orc orc,oiu oiu where oiu.orc_key=orc.orc_key  and orc.orc_key=" + s1;
                tcDataSet tcdataset1 = new tcDataSet();
                tcdataset1.setQuery(getDataBase(), s3);
                tcdataset1.executeQuery();
                // service accounts are left untouched
                if(tcdataset1.getRowCount() > 0 && tcdataset1.getString("oiu_serviceaccount").equals("1"))
                    continue;
                if(!s2.equals("CANCELLED"))
                    flag = cancelORC(s1);
                if(!s2.equals("CANCELLED") && flag)
                    continue;
                tcORC tcorc = new tcORC(this, s1, "", "", "", abyte0);
                tcorc.addErrorReceiver(this);
                tcorc.cancelChildOrcs();
                tcorc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/cancelChildOrcs", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/cancelChildOrcs"));
        return false;
    }

    public boolean reactivateChildOrcs(String s)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/reactivateChildOrcs"));
        try
        {
            String s1 = getString("orc_key");
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + s1 + " order by orc.orc_key");
            tcdataset.executeQuery();
            if(tcdataset.getRowCount() == 0)
                return true;
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                String s2 = tcdataset.getString("orc_key");
                byte abyte0[] = tcdataset.getByteArray("orc_rowver");
                String s3 = getStatusBucket(tcdataset.getString("orc_status"));
                boolean flag = reactivateORC(s2, s);
                if(s3.equals("SUSPENDED") && flag)
                    continue;
                tcORC tcorc = new tcORC(this, s2, "", "", "", abyte0);
                tcorc.addErrorReceiver(this);
                tcorc.reactivateChildOrcs(s);
                tcorc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/reactivateChildOrcs", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/reactivateChildOrcs"));
        return false;
    }

    public boolean activateChildOrcs(String s)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/activateChildOrcs"));
        try
        {
            String s1 = getString("orc_key");
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + s1 + " order by orc.orc_key");
            tcdataset.executeQuery();
            if(tcdataset.getRowCount() == 0)
                return true;
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                String s2 = tcdataset.getString("orc_key");
                byte abyte0[] = tcdataset.getByteArray("orc_rowver");
                String s3 = getStatusBucket(tcdataset.getString("orc_status"));
                boolean flag = activateORC(s2, abyte0, s);
                if(s3.equals("WAITING") && flag)
                    continue;
                tcORC tcorc = new tcORC(this, s2, "", "", "", abyte0);
                tcorc.addErrorReceiver(this);
                tcorc.activateChildOrcs(s);
                tcorc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/activateChildOrcs", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/activateChildOrcs"));
        return false;
    }

    public void calculateDependentStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/calculateDependentStatus"));
        isStaBucket = getStatusBucket(getString("orc_status"));
        String s = getString("pkh_key").trim();
        if(s.equals(""))
            return;
        boolean flag = statusSetByPredecessor;
        tcDataSet tcdataset = new tcDataSet();
        try
        {
            if(isStaBucket.equals("WAITING") || isStaBucket.equals("SUSPENDED"))
            {
                tcDataSet tcdataset1 = new tcDataSet();
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("select sta.sta_bucket from pkh pkh,");
                stringbuffer.append("orc orc, sta sta, pkd pkd ");
                stringbuffer.append(" where pkd.pkh_key=");
                stringbuffer.append(s);
                stringbuffer.append(" and orc.pkh_key = pkd.pkd_predecessor_pkh_key ");
                stringbuffer.append("and orc.orc_parent_key=");
                stringbuffer.append(getSqlText("orc_parent_key"));
                stringbuffer.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Completed'");
                tcdataset1.setQuery(getDataBase(), stringbuffer.toString());
                tcdataset1.executeQuery();
                String s1 = "P";
                if(tcdataset1.getRowCount() > 0)
                {
                    String s2 = "PENDING";
                    for(int i = 0; i < tcdataset1.getRowCount(); i++)
                    {
                        tcdataset1.goToRow(i);
                        String s3 = tcdataset1.getString("sta_bucket").toUpperCase();
                        if(((Integer)bucketPriorities.get(s2)).compareTo((Integer)bucketPriorities.get(s3)) < 0)
                            s2 = s3;
                    }

                    if(s2.equals("PENDING") || s2.equals("WAITING") || s2.equals("REJECTED"))
                        s1 = "W";
                    else
                    if(s2.equals("COMPLETED"))
                        s1 = "P";
                    else
                    if(s2.equals("SUSPENDED"))
                        s1 = "S";
                    else
                    if(s2.equals("CANCELLED"))
                        s1 = "X";
                    statusSetByPredecessor = true;
                }
                if(s1.equalsIgnoreCase(getString("orc_status")))
                {
                    statusSetByPredecessor = flag;
                    return;
                }
                setOrderContentItemStatus(s1);
                if(s1.equals("S"))
                    suspendChildOrcs();
                else
                if(s1.equals("X"))
                    cancelChildOrcs();
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/calculateDependentStatus", exception.getMessage()), exception);
            handleError("DOBJ.ORC_CHECK_PREDECESSOR_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/calculateDependentStatus"));
    }

    protected void updateParentORC()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/updateParentORC"));
        String s = getString("orc_parent_key");
        if(s.trim().equals(""))
            return;
        try
        {
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select orc_rowver from orc orc where orc_key=" + s);
            tcdataset.executeQuery();
            tcORC tcorc = new tcORC(this, s, "", "", "", tcdataset.getByteArray("orc_rowver"));
            tcorc.addErrorReceiver(this);
            tcorc.setOrderContentItemStatus();
            tcorc.removeErrorReceiver(this);
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/updateParentORC", exception.getMessage()), exception);
            handleError("DOBJ.ORC_PARENT_STATUS_CHECK_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/updateParentORC"));
    }

    private boolean holdORC(String s)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/eventPreInsert"));
        try
        {
            boolean flag = false;
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select osi.sch_key, sta.sta_bucket, sch.sch_rowver,  osi.osi_rowver from osi osi, sch sch, mil mil,  sta sta where mil.mil_name='System Validation' and  mil.mil_key=osi.mil_key and osi.orc_key=" + s + " and sch.sch_key=osi.sch_key and " + " sch.sch_status=sta.sta_status");
            tcdataset.executeQuery();
            if(!tcdataset.isEmpty())
            {
                String s1 = tcdataset.getString("sta_bucket").trim().toUpperCase();
                if(s1.equals("PENDING") || s1.equals("WAITING"))
                {
                    tcScheduleItem tcscheduleitem = new tcScheduleItem(this, tcdataset.getString("sch_key"), "", "", tcdataset.getByteArray("sch_rowver"), tcdataset.getByteArray("osi_rowver"));
                    if(ioOIObj != null)
                        tcscheduleitem.setOIObj(ioOIObj);
                    if(ibReconciliationEvent)
                        tcscheduleitem.setReconciliationEvent(true);
                    tcscheduleitem.addErrorReceiver(this);
                    tcscheduleitem.setString("sch_status", "W");
                    tcscheduleitem.dontCheckParent();
                    AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
                    auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                    tcscheduleitem.save();
                    auditengine.popReason();
                    tcscheduleitem.removeErrorReceiver(this);
                    flag = true;
                }
            }
            boolean flag1 = flag;
            return flag1;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.ORC_ERR_HOLD_ORC");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/eventPreInsert"));
        return false;
    }

    private boolean cancelORC(String s)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/cancelORC"));
        tcProcessUtilities tcprocessutilities = new tcProcessUtilities(this);
        boolean flag = tcprocessutilities.cancelProcess(this, null);
        if(!flag)
        {
            tcError atcerror[] = getErrors();
            if(atcerror.length > 0)
            {
                logger.error(LoggerMessages.getMessage("ORCerrcancelORC", "tcORC/cancelORC"));
                handleError(atcerror[0].isCode, new String[] {
                    "Unable to cancel the standard approval process."
                }, new String[0]);
                return false;
            }
            tcError atcerror1[] = getRejections();
            if(atcerror1.length > 0)
            {
                logger.error(LoggerMessages.getMessage("ORCerrcancelORC", "tcORC/cancelORC"));
                handleError(atcerror1[0].isCode, new String[] {
                    "Unable to cancel the standard approval process."
                }, new String[0]);
                return false;
            }
        }
        if(flag)
        {
            return false;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/cancelORC"));
            return true;
        }
    }

    private boolean suspendORC(String s)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/suspendORC"));
        tcProcessUtilities tcprocessutilities = new tcProcessUtilities(this);
        int i = tcprocessutilities.suspendORC(s);
        if(i < 0)
        {
            logger.error(LoggerMessages.getMessage("ORCerrsuspendORC", "tcORC/suspendORC"));
            handleError("DOBJ.ORC_ERR_SUSPEND_ORC");
            return false;
        }
        if(i == 0)
        {
            return false;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/suspendORC"));
            return true;
        }
    }

    private boolean reactivateORC(String s, String s1)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/reactivateORC"));
        tcProcessUtilities tcprocessutilities = new tcProcessUtilities(this);
        int i = tcprocessutilities.reactivateORC(s, s1);
        if(i < 0)
        {
            logger.error(LoggerMessages.getMessage("ORCerrreactivateORC", "tcORC/reactivateORC"));
            handleError("DOBJ.ORC_ERR_REACTIVATE_ORC");
            return false;
        }
        if(i == 0)
        {
            return false;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/reactivateORC"));
            return true;
        }
    }

    private boolean activateORC(String s, byte abyte0[], String s1)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/activateORC"));
        try
        {
            tcORC tcorc = new tcORC(this, s, "", "", "", abyte0);
            tcorc.addErrorReceiver(this);
            tcorc.setOrderContentItemStatus(s1);
            tcorc.removeErrorReceiver(this);
            return true;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/activateORC", exception.getMessage()), exception);
            handleError("DOBJ.ORC_ERR_ACTIVATE_ORC");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/activateORC"));
        return false;
    }

    private boolean activateWaitingORC()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/activateWaitingORC"));
        try
        {
            tcDataSet tcdataset = new tcDataSet();
            String s = "select sch.sch_key, sch.sch_rowver, osi.osi_rowver  from sch sch, osi osi, sta sta, mil mil where sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and osi.orc_key=" + getSqlText("orc_key") + " and (sta.sta_bucket='Waiting' " + "or sta.sta_bucket='Suspended') and " + "osi.mil_key=mil.mil_key and mil.mil_name='System Validation'";
            tcdataset.setQuery(getDataBase(), s);
            tcdataset.executeQuery();
            boolean flag = false;
            if(!tcdataset.isEmpty())
            {
                flag = true;
                tcDataSet tcdataset1 = new tcDataSet();
                tcdataset1.setQuery(getDataBase(), "select win.win_window_name from win win, tos tos, sdk sdk, orc orc where sdk.win_key=win.win_key and sdk.sdk_key=tos.sdk_key and win.win_type='processform' and tos.tos_key=orc.tos_key and orc.orc_key=" + getSqlText("orc_key"));
                tcdataset1.executeQuery();
                if(tcdataset1.getRowCount() == 0)
                {
                    completeSystemValidationMilestone();
                } else
                {
                    boolean flag1 = autoDOBSave();
                    if(!flag1)
                    {
                        tcDataSet tcdataset2 = new tcDataSet();
                        tcdataset2.setQuery(getDataBase(), "select sta_bucket from sch sch, sta sta where sch.sch_status=sta.sta_status and sch_key=" + tcdataset.getSqlText("sch_key"));
                        tcdataset2.executeQuery();
                        if(tcdataset2.getString("sta_bucket").equalsIgnoreCase("Waiting"))
                        {
                            tcScheduleItem tcscheduleitem = new tcScheduleItem(this, tcdataset.getString("sch_key"), "", "", tcdataset.getByteArray("sch_rowver"), tcdataset.getByteArray("osi_rowver"));
                            if(ioOIObj != null)
                                tcscheduleitem.setOIObj(ioOIObj);
                            if(ibReconciliationEvent)
                                tcscheduleitem.setReconciliationEvent(true);
                            tcscheduleitem.setString("sch_status", "P");
                            AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
                            auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                            tcscheduleitem.save();
                            auditengine.popReason();
                        }
                    }
                }
            }
            boolean flag2 = flag;
            return flag2;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/activateWaitingORC", exception.getMessage()), exception);
            handleError("DOBJ.ORC_ERR_ACTIVATE_ORC");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/activateWaitingORC"));
        return false;
    }

    private void setOrcTosInstanceKeyFromMap()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap"));
        if(isUpdating())
            return;
        String s = getString("pkg_key");
        String s1 = getString("tos_key");
        tcDataSet tcdataset = new tcDataSet();
        String s2 = "";
        if(s1 != null && !s1.trim().equals(""))
            try
            {
                tcdataset = new tcDataSet();
                tcdataset.setQuery(getDataBase(), "select tos_instance_src_field from tos tos where tos_key=" + s1);
                tcdataset.executeQuery();
                s2 = tcdataset.getString("tos_instance_src_field");
            }
            catch(Exception exception)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap", exception.getMessage()), exception);
                handleError("DOBJ.ORC_TOS_DATA_FAILED", exception);
                s2 = "orc_key";
            }
        else
            try
            {
                tcdataset = new tcDataSet();
                tcdataset.setQuery(getDataBase(), "select pkg_tos_instance_src_field from pkg pkg where pkg_key=" + s);
                tcdataset.executeQuery();
                s2 = tcdataset.getString("pkg_tos_instance_src_field");
            }
            catch(Exception exception1)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap", exception1.getMessage()), exception1);
                handleError("DOBJ.ORC_PKG_DATA_FAILED", exception1);
                s2 = "orc_key";
            }
        String s3 = null;
        if(s2.equalsIgnoreCase("usr_login"))
        {
            try
            {
                tcDataSet tcdataset1 = new tcDataSet();
                tcdataset1.setQuery(getDataBase(), "select usr_login from usr usr where usr_key=" + getSqlText("usr_key"));
                tcdataset1.executeQuery();
                s3 = tcdataset1.getString("usr_login");
            }
            catch(Exception exception2)
            {
                logger.error("Error retrieving user login:" + exception2.getMessage());
            }
        } else
        if(s2.equalsIgnoreCase("act_name"))
            try
            {
                tcDataSet tcdataset2 = new tcDataSet();
                tcdataset2.setQuery(getDataBase(), "select act_name from act act where act_key=" + getSqlText("act_key"));
                tcdataset2.executeQuery();
                s3 = tcdataset2.getString("act_name");
            }
            catch(Exception exception3)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap", exception3.getMessage()), exception3);
                logger.error("Error retrieving organization name:" + exception3.getMessage());
            }
        if(s3 == null)
        {
            ibSetTosInstanceToOrcKey = true;
        } else
        {
            setTosInstanceKey(s3);
            setString("orc_tos_instance_key", s3);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap"));
    }

    private void setOrcTosInstanceKeyToOrcKey()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setOrcTosInstanceKeyToOrcKey"));
        String s = getString("orc_key");
        byte abyte0[] = getByteArray("orc_rowver");
        tcORC tcorc = new tcORC(this, s, "", "", "", abyte0);
        tcorc.addErrorReceiver(this);
        tcorc.setString("orc_tos_instance_key", s);
        tcorc.save();
        tcorc.removeErrorReceiver(this);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setOrcTosInstanceKeyToOrcKey"));
    }

    public static boolean isMultipleAllowed(tcDataProvider tcdataprovider, String s, String s1)
        throws tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj/isMultipleAllowed"));
        tcDataSet tcdataset = new tcDataSet();
        tcdataset.setQuery(tcdataprovider, "select pkg.pkg_create_multiple from pkg pkg, orc orc where pkg.pkg_key=orc.pkg_key and orc.orc_parent_key=" + s + " and orc.pkg_key=" + s1);
        tcdataset.executeQuery();
        if(tcdataset.isEmpty())
            return true;
        boolean flag = tcdataset.getString("pkg_create_multiple").trim().equals("1");
        if(!flag)
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj/isMultipleAllowed"));
            return flag;
        } else
        {
            return true;
        }
    }

    protected String getStatusBucket(String s)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getStatusBucket"));
        if(ihStatusBucket.isEmpty())
            try
            {
                String s1 = "SELECT sta_status, sta_bucket FROM sta";
                tcDataSet tcdataset = CacheUtil.getSetCachedQuery(getDataBase(), s1, s1, "ProcessDefinition");
                int i = tcdataset.getRowCount();
                for(int j = 0; j < i; j++)
                {
                    tcdataset.goToRow(j);
                    String s2 = tcdataset.getString("sta_status");
                    String s3 = tcdataset.getString("sta_bucket").trim().toUpperCase();
                    ihStatusBucket.put(s2, s3);
                }

            }
            catch(Exception exception)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/getStatusBucket", exception.getMessage()), exception);
                handleError("DOBJ.SCHTM_STATUS_READ_FAILED", new String[] {
                    s
                }, new String[0], exception);
                return "";
            }
        if((String)ihStatusBucket.get(s) == null)
        {
            return "";
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/getStatusBucket"));
            return (String)ihStatusBucket.get(s);
        }
    }

    protected String getSuspensionProcessType()
    {
        String s;
        try
        {
            s = tcServerProperties.getValue("XL.SuspensionProcess", "ALL");
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkCancelled", exception.getMessage()), exception);
            handleError("DOBJ.SCHTM_DETERMINE_SUSPENSION_PROCESS_TYPE_FAILED", exception);
            return "ALL";
        }
        return s;
    }

    protected String getCancellationProcessType()
    {
        String s;
        try
        {
            s = tcServerProperties.getValue("XL.CancellationProcess", "ALL");
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkCancelled", exception.getMessage()), exception);
            handleError("DOBJ.SCHTM_DETERMINE_CANCELLATION_PROCESS_TYPE_FAILED", exception);
            return "ALL";
        }
        return s;
    }

    public boolean autoDOBSave()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/autoDOBSave"));
        try
        {
            tcUDProcess tcudprocess1 = null;
            String s = getString("orc_key");
            String s1 = getString("tos_key");
            if(s1 == null || s1.trim().equals(""))
                return false;
            String s2 = "select tos_autosave, tos.sdk_key, sdk.sdk_name, sdk.sdk_active_version from tos tos, sdk sdk where tos.tos_key=" + s1 + " and tos.sdk_key=sdk.sdk_key";
            tcDataSet tcdataset = CacheUtil.getSetCachedQuery(getDataBase(), s2, s2, "ProcessDefinition");
            if(tcdataset.getRowCount() == 0)
                return false;
            String s3 = tcdataset.getString("tos_autosave");
            if(!s3.equals("1"))
                return false;
            String s4[] = {
                "orc_key"
            };
            String s6[] = {
                s
            };
            String s8 = tcdataset.getString("sdk_name");
            tcudprocess1 = new tcUDProcess(this, s8, s, s8 + "_key", "", s4, s6, new byte[0]);
            tcudprocess1.setString(s8 + "_version", tcdataset.getString("sdk_active_version"));
            tcudprocess1.setOIObj(ioOIObj);
            tcudprocess1.enableAutoSave(true);
            int i = 0;
            String s10 = "select count(*) as counter from " + tcdataset.getString("sdk_name") + " where orc_key=" + getSqlText("orc_key");
            tcDataSet tcdataset1 = new tcDataSet();
            tcdataset1.setQuery(getDataBase(), s10);
            tcdataset1.executeQuery();
            if(tcdataset1.getInt("counter") > 0)
                return false;
            tcDataSet tcdataset2 = new tcDataSet();
            StringBuffer stringbuffer = new StringBuffer(256);
            stringbuffer.append("select tos.sdk_key from tos, sdk");
            stringbuffer.append(" where tos.tos_key=");
            stringbuffer.append(getString("tos_key"));
            stringbuffer.append(" and tos.sdk_key=sdk.sdk_key");
            tcdataset2.setQuery(getDataBase(), stringbuffer.toString());
            tcdataset2.executeQuery();
            if(tcdataset2.isNull("sdk_key"))
                return false;
            tcDataSet tcdataset3 = new tcDataSet();
            if(getString("usr_key").equals(""))
                tcdataset3.setQuery(getDataBase(), "select oio.obi_key from oio oio where oio.orc_key=" + getSqlText("orc_key"));
            else
                tcdataset3.setQuery(getDataBase(), "select oiu.obi_key from oiu oiu where oiu.orc_key=" + getSqlText("orc_key"));
            tcdataset3.executeQuery();
            if(tcdataset3.isNull("obi_key") && (getInt("orc_target") == 0 || getInt("orc_target") == 1) && ioOIObj != null)
                tcdataset3.setString("obi_key", ((tcDataObj)ioOIObj).getString("obi_key"));
            String s19 = tcdataset2.getString("sdk_key");
            tcDataSet tcdataset4 = null;
            String s21 = "";
            if(ioOIObj instanceof tcOIU && !((tcDataObj)ioOIObj).getString("pol_key").equals(""))
                s21 = ((tcDataObj)ioOIObj).getString("pol_key");
            tcPrePopulateUtility tcprepopulateutility = new tcPrePopulateUtility(this);
            if(s21 != null)
            {
                tcprepopulateutility.setPolicyKey(s21);
                tcudprocess1.setString("pol_key", s21);
            }
            tcprepopulateutility.setResoruceInstanceKey(tcdataset3.getSqlText("obi_key"));
            tcdataset4 = tcudprocess1.getDs();
            tcDataSetData s22 = tcdataset4.getDataSetData();
            s22 = tcprepopulateutility.prePopulate(s19, s, s22);
            tcdataset4.setDataSetData(s22);
            AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
            if(s21 != null && !s21.equals(""))
                auditengine.pushReason("Access Policy", Long.parseLong(s21));
            else
                auditengine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
            boolean flag1 = tcudprocess1.save();
            auditengine.popReason();
            boolean flag2 = flag1;
            return flag2;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/autoDOBSave", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/autoDOBSave"));
        return false;
    }

    private String[] getSDKDataObjectKeys(String s)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getSDKDataObjectKeys"));
        String s1 = "tcORC:getSDKDataObjectKeys";
        try
        {
            tcDataSet tcdataset = new tcDataSet();
            tcdataset.setQuery(getDataBase(), "select sdc_name,sdk_name from sdk sdk, sdc sdc where sdc.sdk_key = sdk.sdk_key and sdc.sdc_name like '%_key' and sdk.sdk_key = " + s + " and sdk.sdk_active_version=sdc.sdc_version");
            tcdataset.executeQuery();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", s1, "Table Name", tcdataset.getString("sdk_name")));
            String as[] = new String[tcdataset.getRowCount() + 1];
            as[0] = "orc_key";
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                as[i + 1] = tcdataset.getString("sdc_name").trim();
            }

            String as1[] = as;
            return as1;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/getSDKDataObjectKeys", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/getSDKDataObjectKeys"));
        return null;
    }

    private Hashtable getMappedData()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getMappedData"));
        try
        {
            Hashtable hashtable = new Hashtable();
            String s = getString("pkg_key");
            String s1 = getString("pkh_key");
            String s2 = getString("orc_parent_key");
            if(s1.trim().equals(""))
                return hashtable;
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(s);
            Vector vector = new Vector();
            vector = getMappedData(s2, s, s1, stringbuffer.toString());
            for(int j = 0; j < vector.size(); j++)
            {
                Object aobj[] = (Object[])vector.elementAt(j);
                hashtable.put(aobj[0], aobj);
            }

            while(!s2.trim().equals("")) 
            {
                tcDataSet tcdataset = new tcDataSet();
                tcdataset.setQuery(getDataBase(), "select pkg_key, pkh_key, orc_parent_key from orc orc where orc_key=" + s2);
                tcdataset.executeQuery();
                String s3 = tcdataset.getString("pkh_key");
                if(s3.trim().equals(""))
                    return hashtable;
                String s4 = tcdataset.getString("pkg_key");
                s2 = tcdataset.getString("orc_parent_key");
                stringbuffer.insert(0, s4 + ",");
                Vector vector1 = new Vector();
                vector1 = getMappedData(s2, s, s3, stringbuffer.toString());
                for(int i = 0; i < vector1.size(); i++)
                {
                    Object aobj1[] = (Object[])vector1.elementAt(i);
                    hashtable.put(aobj1[0], aobj1);
                }

            }
            Hashtable hashtable1 = hashtable;
            return hashtable1;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/getMappedData", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/getMappedData"));
        return new Hashtable();
    }

    private Vector getMappedData(String s, String s1, String s2, String s3)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getMappedData"));
        Vector vector = new Vector();
        if(s.trim().equals(""))
            return vector;
        tcDataSet tcdataset = new tcDataSet();
        tcdataset.setQuery(getDataBase(), "select pdf_key, pdf_source_hierarchy, pdf_source_name as pdf_source_field, pdf_source_table, pdf_target_name as pdf_sink_field, pdf_sink_dob from pdf pdf where pkh_key=" + s2 + " and pdf_tos_sink_key in (select tos.tos_key from tos tos where tos.pkg_key= " + s1 + ") and pdf_sink_hierarchy in (" + s3 + ")");
        tcdataset.executeQuery();
        if(tcdataset.getRowCount() == 0)
            return vector;
        for(int i = 0; i < tcdataset.getRowCount(); i++)
        {
            tcdataset.goToRow(i);
            String s4 = tcdataset.getString("pdf_source_hierarchy");
            String s5 = tcdataset.getString("pdf_source_field");
            String s6 = tcdataset.getString("pdf_source_table");
            String s7 = tcdataset.getString("pdf_sink_field");
            String s8 = tcdataset.getString("pdf_sink_dob");
            String s9 = s;
            // walk down the source hierarchy one package at a time
            StringTokenizer stringtokenizer = new StringTokenizer(s4, ",");
            while(stringtokenizer.hasMoreTokens()) 
            {
                String s10 = stringtokenizer.nextToken();
                tcDataSet tcdataset1 = new tcDataSet();
                tcdataset1.setQuery(getDataBase(), "select orc_key from orc orc where orc_parent_key=" + s9 + " and pkg_key=" + s10);
                tcdataset1.executeQuery();
                s9 = tcdataset1.getString("orc_key");
                if(s9.trim().equals(""))
                    throw new Exception("Error travelling down Source ORC hierarchy");
            }
            tcDataSet tcdataset2 = new tcDataSet();
            tcdataset2.setQuery(getDataBase(), "select " + s5 + " from " + s6 + " where orc_key=" + s9);
            tcdataset2.executeQuery();
            String s11 = tcdataset2.getDisplayText(s5);
            vector.addElement(new String[] {
                s7, s11, s8
            });
        }

        logger.debug(LoggerMessages.getMessage("leftMethodDebug", "tcORC/getMappedData"));
        return vector;
    }

    protected void checkOrcTarget()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkOrcTarget"));
        boolean flag = false;
        try
        {
            String s1 = "select pty_value from pty where pty_keyword='XL.RequestCompleteStatus'";
            tcDataSet tcdataset3 = CacheUtil.getSetCachedQuery(getDataBase(), s1, s1, "SystemProperties");
            if(!tcdataset3.isEmpty() && tcdataset3.getString("pty_value").equalsIgnoreCase("true"))
                flag = true;
            String s3 = getStatusBucket(getString("orc_status"));
            if(s3.equals(getStatusBucket(getCurrentString("orc_status"))))
                return;
            tcDataSet tcdataset = new tcDataSet();
            switch(getInt("orc_target"))
            {
            case 0:
                if(!isNull("req_key"))
                {
                    tcdataset.setQuery(getDataBase(), "select req.req_key, req.req_rowver, req.req_stage_flag from req req where req.req_key=" + getSqlText("req_key"));
                    tcdataset.executeQuery();
                    if(!tcdataset.isEmpty() && (s3.equalsIgnoreCase("Completed") || s3.equalsIgnoreCase("Cancelled")))
                    {
                        tcDataSet tcdataset6 = new tcDataSet();
                        int j = tcdataset.getInt("req_stage_flag");
                        if(j != 7 && j != 8 && j != 5)
                        {
                            tcREQ tcorc = new tcREQ(this, tcdataset.getString("req_key"), tcdataset.getByteArray("req_rowver"));
                            tcorc.checkRequestCompleted();
                        }
                    }
                }
                break;

            case 1:
                if(!isNull("req_key"))
                {
                    tcdataset.setQuery(getDataBase(), "select req.req_key, req.req_rowver, req.req_stage_flag from req req where req.req_key=" + getSqlText("req_key"));
                    tcdataset.executeQuery();
                    if(!tcdataset.isEmpty() && (s3.equalsIgnoreCase("Completed") || s3.equalsIgnoreCase("Cancelled")))
                    {
                        tcDataSet tcdataset7 = new tcDataSet();
                        int k = tcdataset.getInt("req_stage_flag");
                        if(k != 7 && k != 8 && k != 5)
                        {
                            tcREQ tcorc1 = new tcREQ(this, tcdataset.getString("req_key"), tcdataset.getByteArray("req_rowver"));
                            tcorc1.checkRequestCompleted();
                        }
                    }
                }
                break;

            case 2:
                tcdataset.setQuery(getDataBase(), "select obi.obi_key,obi.obj_key,obi_rowver,obi.req_key from obi obi  where obi.orc_key=" + getSqlText("orc_key"));
                tcdataset.executeQuery();
                if(tcdataset.isEmpty())
                    break;
                if(s3.equalsIgnoreCase("Completed"))
                {
                    tcOBI tcorc2 = new tcOBI(this, tcdataset.getString("obi_key"), tcdataset.getByteArray("obi_rowver"));
                    tcorc2.approve();
                } else
                if(s3.equalsIgnoreCase("Cancelled") || s3.equalsIgnoreCase("Rejected"))
                {
                    tcOBI tcorc3 = new tcOBI(this, tcdataset.getString("obi_key"), tcdataset.getByteArray("obi_rowver"));
                    tcorc3.dontApprove();
                }
                if(flag && !tcdataset.isNull("req_key"))
                {
                    tcDataSet tcdataset2 = new tcDataSet();
                    tcdataset2.setQuery(getDataBase(), "select req.req_key, req.req_rowver, req.req_stage_flag from req req where req.req_key=" + tcdataset.getSqlText("req_key"));
                    tcdataset2.executeQuery();
                    if(!tcdataset2.isEmpty() && (s3.equalsIgnoreCase("Completed") || s3.equalsIgnoreCase("Cancelled") || s3.equalsIgnoreCase("Rejected")))
                    {
                        tcDataSet tcdataset8 = new tcDataSet();
                        int l = tcdataset2.getInt("req_stage_flag");
                        if(l != 7 && l != 8 && l != 5)
                        {
                            tcREQ tcorc4 = new tcREQ(this, tcdataset2.getString("req_key"), tcdataset2.getByteArray("req_rowver"));
                            tcorc4.checkRequestCompleted();
                        }
                    }
                }
                break;

            case 3:
                tcdataset.setQuery(getDataBase(), "select req_key, req_stage_flag, req_rowver from req req where req.orc_key=" + getSqlText("orc_key"));
                tcdataset.executeQuery();
                if(!tcdataset.isEmpty())
                {
                    int i = tcdataset.getInt("req_stage_flag");
                    if(i != 8 && i != 5)
                    {
                        if(s3.equalsIgnoreCase("Completed"))
                        {
                            tcDataSet tcdataset4 = new tcDataSet();
                            tcdataset4.setQuery(getDataBase(), "select ost_key from ost ost, obj obj where obj_name='Request' and obj.obj_key=ost.obj_key and obj_type='System' and ost.ost_status='Approved' ");
                            tcdataset4.executeQuery();
                            tcREQ tcreq = new tcREQ(this, tcdataset.getString("req_key"), tcdataset.getByteArray("req_rowver"));
                            tcreq.setString("ost_key", tcdataset4.getString("ost_key"));
                            tcreq.save();
                        } else
                        if(s3.equalsIgnoreCase("Cancelled") || s3.equalsIgnoreCase("Rejected"))
                        {
                            tcDataSet tcdataset5 = new tcDataSet();
                            tcdataset5.setQuery(getDataBase(), "select ost_key from ost ost, obj obj  where obj_name='Request' and obj.obj_key=ost.obj_key and obj_type='System' and ost.ost_status='Not Approved' ");
                            tcdataset5.executeQuery();
                            tcREQ tcreq1 = new tcREQ(this, tcdataset.getString("req_key"), tcdataset.getByteArray("req_rowver"));
                            tcreq1.setString("ost_key", tcdataset5.getString("ost_key"));
                            tcreq1.save();
                        }
                        if(flag && (s3.equalsIgnoreCase("Completed") || s3.equalsIgnoreCase("Cancelled")))
                        {
                            int i1 = tcdataset.getInt("req_stage_flag");
                            if(i1 != 7 && i1 != 8 && i1 != 5)
                            {
                                tcREQ tcorc5 = new tcREQ(this, tcdataset.getString("req_key"), tcdataset.getByteArray("req_rowver"));
                                tcorc5.checkRequestCompleted();
                            }
                        }
                    }
                }
                break;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkOrcTarget", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkOrcTarget"));
    }

    public Vector setObjectToProcessDataFlow()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setObjectToProcessDataFlow"));
        Vector vector = new Vector();
        try
        {
            tcDataSet tcdataset1 = new tcDataSet();
            tcdataset1.setQuery(getDataBase(), "select distinct srcsdk.sdk_name as srcsdk_name, snksdk.sdk_name as snksdk_name, odf_source_name as srcsdc_name, odf_target_name as snksdc_name, odf_metadata_flag, odf_target_child_name, odf_source_child_name from odf odf, tos tos, pkg pkg, obj obj,sdk srcsdk, sdk snksdk where odf.tos_key=" + getSqlText("tos_key") + " and odf.obj_key=pkg.obj_key " + "and pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key " + "and srcsdk.sdk_key=obj.sdk_key and snksdk.sdk_key=tos.sdk_key");
            tcdataset1.executeQuery();
            for(int l = 0; l < tcdataset1.getRowCount(); l++)
            {
                tcdataset1.goToRow(l);
                if(tcdataset1.getString("odf_metadata_flag").equals("1"))
                {
                    tcdataset1.deleteRow();
                    l--;
                }
            }

            for(int i1 = 0; i1 < tcdataset1.getRowCount(); i1++)
            {
                tcdataset1.goToRow(i1);
                if(!tcdataset1.getString("odf_target_child_name").equals("") || !tcdataset1.getString("odf_source_child_name").equals(""))
                {
                    tcdataset1.deleteRow();
                    i1--;
                }
            }

            tcDataSet tcdataset2 = new tcDataSet();
            if(getString("usr_key").equals(""))
                tcdataset2.setQuery(getDataBase(), "select oio.obi_key from oio oio where oio.orc_key=" + getSqlText("orc_key"));
            else
                tcdataset2.setQuery(getDataBase(), "select oiu.obi_key from oiu oiu where oiu.orc_key=" + getSqlText("orc_key"));
            tcdataset2.executeQuery();
            if(tcdataset2.isNull("obi_key") && (getInt("orc_target") == 0 || getInt("orc_target") == 1) && ioOIObj != null)
                tcdataset2.setString("obi_key", ((tcDataObj)ioOIObj).getString("obi_key"));
            if(tcdataset1.getRowCount() > 0)
            {
                for(int j1 = 0; j1 < tcdataset1.getRowCount(); j1++)
                {
                    tcdataset1.goToRow(j1);
                    tcDataSet tcdataset3 = new tcDataSet();
                    tcdataset3.setQuery(getDataBase(), "select " + tcdataset1.getString("srcsdc_name") + " from " + tcdataset1.getString("srcsdk_name") + " where obi_key=" + tcdataset2.getSqlText("obi_key"));
                    tcdataset3.executeQuery();
                    if(!tcdataset3.getString(tcdataset1.getString("srcsdc_name")).equals(""))
                    {
                        Object aobj[] = new Object[2];
                        aobj[0] = tcdataset1.getString("snksdc_name");
                        int i = tcdataset3.getDataType(tcdataset1.getString("srcsdc_name"));
                        if(i == 4)
                            aobj[1] = tcdataset3.getDate(tcdataset1.getString("srcsdc_name"));
                        else
                        if(i == 12)
                            aobj[1] = tcdataset3.getTimestamp(tcdataset1.getString("srcsdc_name"));
                        else
                            aobj[1] = tcdataset3.getString(tcdataset1.getString("srcsdc_name"));
                        vector.add(aobj);
                    }
                }

            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setObjectToProcessDataFlow", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setObjectToProcessDataFlow"));
        return vector;
    }

    public void setOIObj(tcOIIntf tcoiintf)
    {
        ioOIObj = tcoiintf;
    }

    public void addDataTask(boolean flag)
    {
        ibAddDataTask = flag;
    }

    public void addFormTask(boolean flag)
    {
        ibAddFormTask = flag;
    }

    public void setReconciliationEvent(boolean flag)
    {
        ibReconciliationEvent = flag;
    }

    protected void updateConsolidatedData(String s, String s1)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/updateConsolidatedData"));
        boolean flag = false;
        tcDataSet tcdataset = new tcDataSet();
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("select obj_name, obi.obi_key, oiu.orc_key from oiu, obi, obj, usr, req, pkg where oiu.obi_key = obi.obi_key and obj.obj_key = obi.obj_key ");
            stringbuffer.append(" and pkg.pkg_type <> 'Approval' ");
            stringbuffer.append("and oiu.usr_key = usr.usr_key and oiu.orc_key = ").append(getSqlText("orc_key")).append(" and req.req_key = oiu.req_key and oiu.req_key = ").append(s1).append(" union ");
            stringbuffer.append("select obj_name, obi.obi_key, oio.orc_key from oio, obi, obj, pkg, act, req ");
            stringbuffer.append("where oio.obi_key = obi.obi_key and obj.obj_key = obi.obj_key ");
            stringbuffer.append(" and pkg.pkg_type <> 'Approval' ");
            stringbuffer.append("and oio.act_key = act.act_key and oio.orc_key = ").append(getSqlText("orc_key")).append(" and oio.req_key = req.req_key and oio.req_key = ").append(s1);
            tcdataset.setQuery(getDataBase(), stringbuffer.toString());
            tcdataset.executeQuery();
            if(tcdataset.getRowCount() > 0)
                flag = true;
            else
            {
                stringbuffer = new StringBuffer();
                stringbuffer.append("select obj_name, obi.obi_key, oiu.orc_key from oiu, obi, obj, pkg, usr, req where oiu.obi_key = obi.obi_key and obj.obj_key = obi.obj_key ");
                stringbuffer.append("and oiu.usr_key = usr.usr_key ");
                stringbuffer.append("and pkg.pkg_type <> 'Approval' ");
                stringbuffer.append(" and req.req_key = oiu.req_key and oiu.req_key = ").append(s1).append(" union ");
                stringbuffer.append("select obj_name, obi.obi_key, oio.orc_key from oio, obi, obj, pkg, act, req ");
                stringbuffer.append("where oio.obi_key = obi.obi_key and obj.obj_key = obi.obj_key ");
                stringbuffer.append("and oio.act_key = act.act_key ");
                stringbuffer.append("and pkg.pkg_type <> 'Approval' ");
                stringbuffer.append(" and oio.req_key = req.req_key and oio.req_key = ").append(s1);
                tcdataset.setQuery(getDataBase(), stringbuffer.toString());
                tcdataset.executeQuery();
            }
            for(int i = 0; i < tcdataset.getRowCount(); i++)
            {
                tcdataset.goToRow(i);
                if(tcdataset.getString("obj_name").equals("") || tcdataset.getString("obi_key").equals(""))
                    continue;
                if(!tcdataset.getString("orc_key").equals("") && !tcdataset.getString("orc_key").equals(getSqlText("orc_key")))
                    continue;
                Resource tcvoresource = new Resource();
                tcvoresource.setName(tcdataset.getString("obj_name"));
                tcvoresource.setDescription(s);
                stringbuffer = new StringBuffer();
                stringbuffer.append("select req_key, req_rowver, req_consolidated_data_value from req where req_key=");
                stringbuffer.append(getSqlText("req_key"));
                tcDataSet tcdataset1 = new tcDataSet();
                tcdataset1.setQuery(getDataBase(), stringbuffer.toString());
                tcdataset1.executeQuery();
                String s2 = "";
                s2 = RequestDataConsolidator.addResourceDescription(tcdataset.getString("obi_key"), tcvoresource, tcdataset1.getString("req_consolidated_data_value"), flag);
                tcREQ tcreq = new tcREQ(this, tcdataset1.getString("req_key"), tcdataset1.getByteArray("req_rowver"));
                tcreq.setString("req_consolidated_data_value", s2);
                tcreq.save();
            }

        }
        catch(tcDataSetException tcdatasetexception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/updateConsolidatedData", tcdatasetexception.getMessage()), tcdatasetexception);
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/updateConsolidatedData", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/updateConsolidatedData"));
    }

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
        ihStatusBucket = new Hashtable();
        statusPriorities = null;
        bucketPriorities = null;
        statusPriorities = new Hashtable();
        statusPriorities.put("S", new Integer(7));
        statusPriorities.put("R", new Integer(6));
        statusPriorities.put("PX", new Integer(5));
        statusPriorities.put("X", new Integer(4));
        statusPriorities.put("P", new Integer(3));
        statusPriorities.put("W", new Integer(2));
        statusPriorities.put("C", new Integer(1));
        bucketPriorities = new Hashtable();
        bucketPriorities.put("CANCELLED", new Integer(4));
        bucketPriorities.put("SUSPENDED", new Integer(3));
        bucketPriorities.put("REJECTED", new Integer(2));
        bucketPriorities.put("WAITING", new Integer(2));
        bucketPriorities.put("PENDING", new Integer(2));
        bucketPriorities.put("COMPLETED", new Integer(1));
    }
}
