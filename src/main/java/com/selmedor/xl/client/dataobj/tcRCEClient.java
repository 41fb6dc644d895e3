/*
 * Table client that forwards every action to a remote tcRCE object held in ioServerRCE. The public
 * constructor binds the reference and initializes it with an entity key and property bytes. After
 * that, each public method makes one remote call. Every method catches RemoteException, logs it
 * and returns normally, so callers get no signal that a call failed. An object made with the
 * protected constructor has a null ioServerRCE, so any action method would throw
 * NullPointerException until setInterface is called.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCE;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCEClient extends tcTableDataObjClient
{
    /**
     * Shared by every action method below; it is set only through setInterface.
     */
    protected tcRCE ioServerRCE;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCEClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCEClient
        (
        tcDataSet FdataSet,
        String FentityKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Must happen before the initialize call and before any action method is used.
          setInterface((tcRCE)bindToServer());

          // Only the constructor replaces nulls with "" or an empty array; the link methods pass
          // Ftarget through unchanged, even when it is null.
          if ( FentityKey== null )
            FentityKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // Initialization failures are logged but not rethrown, so later calls may run against
            // a remote object that was never initialized.
            ioServerRCE.initialize(FentityKey,Fproperties);
          }
          catch( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCEClient/tcRCEClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCE ioServer
        )
        {
          ioServerRCE = ioServer;
          super.setInterface(ioServerRCE);
        } //end of method

    /**
     * Sends Ftarget to the remote linkToProcess; the method returns void, and a remote failure is
     * only logged.
     */
    public void  linkToProcess
        (
        String Ftarget
        )
        {
          try
          {
            ioServerRCE.linkToProcess(Ftarget);
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCEClient/linkToProcess", e.getMessage()), e);
          }
        } //end of method

    /**
     * Same pattern as linkToProcess, but calls the user link on the server.
     */
    public void  linkToUser
        (
        String Ftarget
        )
        {
          try
          {
            ioServerRCE.linkToUser(Ftarget);
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCEClient/linkToUser", e.getMessage()), e);
          }
        } //end of method

    /**
     * Same pattern again, for linking to an organization.
     */
    public void  linkToOrg
        (
        String Ftarget
        )
        {
          try
          {
            ioServerRCE.linkToOrg(Ftarget);
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCEClient/linkToOrg", e.getMessage()), e);
          }
        } //end of method

    /**
     * Takes no arguments; the server acts on whatever state it already holds from initialization.
     */
    public void  reapplyRules
        (
      )
        {
          try
          {
            ioServerRCE.reapplyRules();
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCEClient/reapplyRules", e.getMessage()), e);
          }
        } //end of method

    /**
     * The server's closeEvent is invoked, and a RemoteException is logged, not propagated.
     */
    public void  closeEvent
        (
        )
        {
          try
          {
            ioServerRCE.closeEvent();
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCEClient/closeEvent", e.getMessage()), e);
          }
        } //end of method

    /**
     * Any remote failure is written to the log, and the method still returns normally.
     */
    public void  createUserRecord
        (
        )
        {
          try
          {
            ioServerRCE.createUserRecord();
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCEClient/createUserRecord", e.getMessage()), e);
          }
        } //end of method

    /**
     * Same error handling as createUserRecord, for the organization record.
     */
    public void  createOrgRecord
        (
        )
        {
          try
          {
            ioServerRCE.createOrgRecord();
          }
          catch ( RemoteException e )
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCEClient/createOrgRecord", e.getMessage()), e);
          }
        } //end of createOrgRecord

 } //end of tcRCEClient
