/*
 * Shows every Remote Manager server in a four-column grid: service name, URL, whether it is
 * running and whether it is an IT resource. jbInit builds the grid's column layout from a query
 * that matches no row, sets captions and checkbox renderers, then calls loadData, and OnRefresh
 * calls loadData again. loadData reads server names from svr, fills each one's service name and
 * URL from its svp parameters keyed by svr_key, asks the remote-manager service whether each
 * server is running, and writes the rows into a new dataset that replaces the grid's. The service
 * handle is looked up on first use and kept in ioRMIntf.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Operations.RemoteManagerOperationsIntf;
import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.orb.server.tcRemoteManagerIntf;
import com.selmedor.xl.remotemanager.RMSData;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingException;
import javax.swing.JTable;

public class tcfrmRemoteManager extends tcfrmMain {

    private tcGroupBox pnlBox = new tcGroupBox("Remote Managers");
    private tcSuperTable ioTable = new tcSuperTable();
    /**
     * Service handle cached by getInterface; null until the first lookup succeeds.
     */
    RemoteManagerOperationsIntf ioRMIntf;
    
    public tcfrmRemoteManager (tcBaseForm poForm){
        super(poForm);
        // If jbInit throws, the trace is printed and setInitComplete(true) is not reached.
        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        // The "where 1=2" query returns no rows but gives the dataset the four aliased columns the
        // grid binds to by name.
        tcDataSet moFormData = new tcDataSet();
        moFormData.setQuery(
            getDatabase(),
            "select spd_field_name as service, spd_field_name as host, spd_field_encrypted as running, spd_field_encrypted as itresource from spd where 1=2");
        moFormData.executeQuery();
        ioTable.setColumnNames(
            new String[]{ "service", "host", "running", "itresource" });
        ioTable.setColumnCaptions(
            new String[]{ "Service", "Url", "Running", "IT Resource" });
        ioTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        ioTable.setGridDataSet(moFormData);
        // Renderers line up by index with the column names: the two text columns keep the default,
        // and running and itresource, filled with "1" or "0", show as checkboxes.
        ioTable.setColumnRenderers(
            new tcDataAware[]{ null,
                               null,
                               new tcCheckBox(),
                               new tcCheckBox() });
        // loadData sets its own dataset on the grid, replacing the empty one set above.
        loadData();
        this.setLayout(new BorderLayout());
        add(pnlBox, BorderLayout.CENTER);
        pnlBox.setLayout(new BorderLayout());
        pnlBox.add(new tcScrollPane(ioTable));

        enableRefresh(1);
    }
    
    @Override
    public void OnRefresh(){
        // Each refresh queries the tables and the service again and builds a new dataset, so no
        // rows carry over from the previous load.
        loadData();
    }

    /**
     * Builds one RMSData per Remote Manager server and shows one grid row per entry; on a dataset
     * error it shows an error dialog and the grid keeps its previous data.
     */
    private void loadData(){
        //Representing Remotemanager Hashtable <Key,RMSData>
        Hashtable mhRM = new Hashtable();
        tcDataSet moFormData = new tcDataSet();

        //Add info to the Remotemanager Data Hashtable from svr table
        try {
            //Load svr data for Remote Manager
            tcDataSet svrDataSet = new tcDataSet();
            svrDataSet.setQuery(
                getDatabase(),
                "select svr_name, svr_key from svr where svd_key=(select svd_key from svd where svd_svr_type like 'Remote Manager')");
            svrDataSet.executeQuery();
            for (int i = 0; i < svrDataSet.getRowCount(); i++) {
                svrDataSet.goToRow(i);
                int svrKey = svrDataSet.getInt("svr_key");
                RMSData rmData = new RMSData();
                rmData.setRmName(svrDataSet.getString("svr_name"));
                // Entries are keyed by svr_key so the parameter rows below can find their server.
                mhRM.put(new Integer(svrKey),rmData);
            }
  
            //Load svp data for Remote Manager
            tcDataSet svpDataSet = new tcDataSet();
            // Uses the same Remote Manager type subquery as the svr query and joins SVR on
            // svr_key, so each svr_key read here was put into mhRM above.
            svpDataSet.setQuery(
            getDatabase(),
            "SELECT  DISTINCT svp_key, SVR.svr_name,SPD.spd_key,SVP.svr_key,SVP.spd_key,spd_field_name, " +
            "spd_field_default,spd_field_encrypted,svp_field_value, svp_rowver FROM SVP SVP,SPD SPD, SVR " +
            "WHERE " +
            "SVP.spd_key = SPD.spd_key " +
            "AND SVR.svd_key=(select svd_key from svd where svd_svr_type like 'Remote Manager') " +
            "AND SVR.svr_key = SVP.svr_key " +
            "ORDER BY SVP.svr_key, spd_field_name");
            svpDataSet.executeQuery();
            for (int i = 0; i < svpDataSet.getRowCount(); i++) {
                svpDataSet.goToRow(i);
                
                int svrKey = svpDataSet.getInt("svr_key");
                RMSData svpRmData = (RMSData)mhRM.get(new Integer(svrKey));

                svpDataSet.getInt("spd_key");
                String fieldName = svpDataSet.getString("spd_field_name");
                String fieldValue = svpDataSet.getString("svp_field_value");
                // Only the "service name" and "url" parameters are used, compared without case;
                // other parameters of the server are passed over.
                if (fieldName.equalsIgnoreCase("service name")) {
                    svpRmData.setServiceName(fieldValue);
                }
                else if (fieldName.equalsIgnoreCase("url")) {
                    svpRmData.setUrl(fieldValue);
                }
            }

            moFormData.setQuery(
                getDatabase(),
                "select spd_field_name as service, spd_field_name as host, spd_field_encrypted as running, spd_field_encrypted as itresource from spd where 1=2");
            moFormData.executeQuery();

            // Rows are added before the data is filled in; the first row's
            // ibEmpty flag is cleared below so the grid shows it
            for(int i=0;i<mhRM.size()-1;i++){
                moFormData.insertRow();
            }
            
            // Hashtable enumeration order does not follow svr_key, so grid rows are not sorted by
            // server.
            Enumeration enumeration = mhRM.keys();
            int i=0;
            while(enumeration.hasMoreElements()){
                Object key = enumeration.nextElement();
                RMSData rmsData = (RMSData)mhRM.get(key);
                // One service call per manager; any failure in isRMRunning counts as not running.
                boolean rmRunning = isRMRunning(rmsData);
                rmsData.setRunning(rmRunning);
                moFormData.goToRow(i);
                if(i==0){
                    moFormData.getDataSetData().ibEmpty = false; 
                }
                i++;
                moFormData.setString("service", rmsData.getServiceName());
                moFormData.setString("host", rmsData.getUrl());
                moFormData.setString("running", rmsData.isRunning()?"1":"0");
                moFormData.setString("itresource", rmsData.isITResource()?"1":"0");
            }
            
            // With no managers the dialog is shown and the grid still gets the empty dataset.
            if (mhRM.size() == 0){
                tcErrorDialog.createErrorDialog(
                    getFrame(),
                    "Information",
                    "No Remote Managers Currently Running");
            }
            ioTable.setGridDataSet(moFormData);

        } catch (tcDataSetException e) {
            e.printStackTrace();
            tcErrorDialog.createErrorDialog(
                getFrame(),
                "Error",
                "Error retrieving Remote Manager Information");
        }
        
    }
    
    /**
     * Any exception, including a failed service lookup, is printed and reported as false, so the
     * Running checkbox shows unchecked.
     */
    private boolean isRMRunning(RMSData rmsData){
        try {
            return getInterface().isRMRunning(rmsData);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private RemoteManagerOperationsIntf getInterface() throws NamingException {
        // A lookup that throws leaves the field null, so the next call tries again.
        if (ioRMIntf == null)
            ioRMIntf = (RemoteManagerOperationsIntf)
                    XLClientSecurityAssociation.getClientHandle().
                    getService(RemoteManagerOperationsIntf.class);
        return ioRMIntf;
    }

    private void loadData_old(){
        Vector mvRMList = new Vector();
        //Representing Remotemanager with service name as the key
        Hashtable mhRM = new Hashtable();
        tcDataSet moFormData = new tcDataSet();
        
        tcRemoteManagerIntf[] maoRM = getRemoteManagers();
         
        //Add retrieved remote managers to a hashtable instead of array
        if (maoRM != null) {
            for (int i = 0; i < maoRM.length; i++) {
                mhRM.put(
                    maoRM[i].getServiceName(),
                    maoRM[i]);
            }
        }

        //Add info to the Remotemanager Hashtable from svp,svd and spd table
        try {

            tcDataSet moHostData = new tcDataSet();
            moHostData.setQuery(
                getDatabase(),
                "select svp.svp_field_value, svr.svr_name as service from svp svp, svd svd, spd spd, svr svr where svd.svd_svr_type='Remote Manager' and spd.spd_field_name='Host' and svr.svd_key=svr.svd_key and svr.svr_key=svp.svr_key and svp.spd_key=spd.spd_key order by svp.svr_key");
            moHostData.executeQuery();
          
            for (int i = 0; i < moHostData.getRowCount(); i++) {
                moHostData.goToRow(i);
                tcRemoteManagerIntf moRM =
                    (tcRemoteManagerIntf) mhRM.get(moHostData.getString("service"));
                if (moRM != null) {
                    mvRMList.add(
                        new RMList(
                             
                            moHostData.getString("service"),
                            moRM.getHostName(),
                            true,
                            true));
                    mhRM.remove(moHostData.getString("service"));
                } else {
                    mvRMList.add(
                        new RMList(
                            
                            moHostData.getString("service"),
                            moHostData.getString("svp_field_value"),
                            false,
                            true));
                }
            }
            //Insert Remaining
            if (mhRM.size() > 0) {
                Enumeration e = mhRM.keys();
                while (e.hasMoreElements()){
                    //Get a list of remaining RM
                    tcRemoteManagerIntf moRM =(tcRemoteManagerIntf) mhRM.get(e.nextElement());
                    mvRMList.add(
                        new RMList(
                            
                            moRM.getServiceName(),
                            moRM.getHostName(),
                            true,
                            false));
                }
                mhRM.clear();
            }

            moFormData.setQuery(
                getDatabase(),
                "select spd_field_name as service, spd_field_name as host, spd_field_encrypted as running, spd_field_encrypted as itresource from spd where 1=2");
            moFormData.executeQuery();

            // Rows are added before the data is filled in; for a single row
            // the ibEmpty flag is cleared so the grid shows it
            if (mvRMList.size() == 1) {
                moFormData.getDataSetData().ibEmpty = false;
            }
            while (moFormData.getRowCount() < mvRMList.size() - 1) {
                moFormData.insertRow();
            }
            for (int i = 0; i < mvRMList.size(); i++) {
                moFormData.goToRow(i);
                RMList moList = (RMList) mvRMList.get(i);
                moFormData.setString("service", moList.getService());
                moFormData.setString("host", moList.getHost());
                moFormData.setString(
                    "running",
                    moList.isRunning() ? "1" : "0");
                moFormData.setString(
                    "itresource",
                    moList.isITResource() ? "1" : "0");
            }
            if (mvRMList.size() == 0)
                tcErrorDialog.createErrorDialog(
                    getFrame(),
                    "Information",
                    "No Remote Managers Currently Running");
            ioTable.setGridDataSet(moFormData);
        } catch (tcDataSetException e) {
            e.printStackTrace();
            tcErrorDialog.createErrorDialog(
                getFrame(),
                "Error",
                "Error retrieving Remote Manager Information");
        }
    }
    
    private boolean checkRemoteManager(String psId){
        return false;
    }

    private tcRemoteManagerIntf[] getRemoteManagers(){
        return null;
    }
}
