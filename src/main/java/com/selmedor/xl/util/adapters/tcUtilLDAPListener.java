/*
 * Watches a subtree of an LDAP directory through JNDI event notification and hands each change to
 * four abstract hooks that subclasses implement. The constructor checks and stores the server,
 * root context and credentials, builds the provider URL from them and creates a controller.
 * startListening then opens a context on that URL, registers this object for every entry below it,
 * and blocks in a sleep loop until the shared flag turns false or its thread is interrupted. Add
 * and change notifications re-read the entry's attributes through the controller, opening and
 * closing a connection per read, before calling addObject or modifyObject. Remove and rename pass
 * only the names.
 */
package com.selmedor.xl.util.adapters;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.event.EventContext;
import javax.naming.event.NamespaceChangeListener;
import javax.naming.event.NamingEvent;
import javax.naming.event.NamingExceptionEvent;
import javax.naming.event.ObjectChangeListener;

/**
 * The class listens to events occurring in an LDAP Server and fires events to
 * the callback functions. The class works on the JNDI event model and is meant to
 * register itself on an LDAP enterprise directory directoryTree. It then listens for
 * changes on that path. It can listen for changes to attributes of objects and structural
 * changes in the directory.
 * 
 */
public abstract class tcUtilLDAPListener implements NamespaceChangeListener, ObjectChangeListener
{
    //Controller
    protected tcUtilLDAPController ioLDAPCntrl;

    //Global Variables
    private static boolean ibContinueThread=true;
    //The context factory to connect to the LDAP server
    private String isContextFactory="com.sun.jndi.ldap.LdapCtxFactory";

    /**
     * These are only starting values: the constructor assigns all five of these fields from its
     * arguments. startListening then uses those values unless a subclass changes these protected
     * fields.
     */
    protected  String isServer        = "ldap-host.example";
    protected  String isRootContext   = "dc=example";
    protected  String isDirServer      = "ldap://ldap-host.example/dc=example";
    protected  String isPrincipal      = "uid=admin,ou=administrators,ou=topologymanagement,o=netscaperoot";
    protected  String isPrincipalPassword="<password>";

/**********************************************************************************************************
Name: tcUtilLDAPListener
Descripton: EventListener Constructor
Inputs:
	@param1 iServer - The LDAP Server
	@param2 iRootContext- Root Context
	@param3 iPrincipal- Principal
	@param4 iPassword - Password
***********************************************************************************************************/
   public tcUtilLDAPListener(String iServer, String iRootContext, String iPrincipal, String iPassword) throws Exception
   {
		//Input Validations
		if(iServer==null||iRootContext==null||iPrincipal==null||iPassword==null)
		{
			// Null is rejected for all four values, including the password.
			throw new Exception ("tcUtilLDAPListener::Null Arguments");
		}
		// Blank means empty after trimming, so a value of spaces only is rejected for server, root
		// context or principal. The password is left out of this check, so an empty password is
		// accepted. The stored values are kept untrimmed.
		if(iServer.trim().length()==0||iRootContext.trim().length()==0||iPrincipal.trim().length()==0)
		{
			throw new Exception ("tcUtilLDAPListener::Empty Arguments");
		}
	   //Assign Initial Arguments To Member Variables
		isServer         = iServer;
		isRootContext    = iRootContext;
		isPrincipal      = iPrincipal;
		isPrincipalPassword=iPassword;

	   //Create The Directory Server URL
		isDirServer		 = "ldap://"+isServer+"/"+isRootContext;

		//Instantiate The LDAP Control Class Object
		ioLDAPCntrl = new tcUtilLDAPController(isServer, isRootContext ,isPrincipal,isPrincipalPassword,false);

  }
/**********************************************************************************************************
  Name: startListening
  Description: The method connects to the directory server, registers itself as a listener and runs till
				ibContinueThread is set to false or its thread is interrupted
  Parameters:Void
  Returns:Void
***********************************************************************************************************/
    public final void startListening()
    {
		//Property Table
        Hashtable env    = new Hashtable();
        //Set Context Factory
        env.put(Context.INITIAL_CONTEXT_FACTORY, isContextFactory);
		//Set Server Provider URL
        env.put(Context.PROVIDER_URL, isDirServer);
		//Set Principal And Credentials
	    env.put(Context.SECURITY_PRINCIPAL, isPrincipal);
	    // The environment holds only these four entries. The lookup and listener registration
	    // below use them, separately from the controller connection that attribute reads use.
	    env.put(Context.SECURITY_CREDENTIALS, isPrincipalPassword);

	   // A NamingException from opening the context, registering, removing or closing lands in the
	   // catch at the end and is only printed. The method then returns as if listening had ended
	   // normally.
	   try 
       {
			//Create The Initial Directory Context
	        InitialDirContext initDirCntxt = new InitialDirContext(env);
			//Create The Context (Object) on which the listener listens
			EventContext ctx = (EventContext) initDirCntxt.lookup("");
			//Add The "This" Object (Here a directory Context) As Listener
			//To the Above Context ctx For All Changes In The directoryTree
			ctx.addNamingListener("",EventContext.SUBTREE_SCOPE, this);
			//Enter The Listener Loop
		    while (ibContinueThread)
            {
				// The loop does no work itself. It only keeps this method from returning so the
				// listener stays registered while notifications arrive through the callbacks. The
				// flag is static, so every listener instance in the JVM shares it.
				try
                {
					//Sleep For 12 seconds
			        Thread.sleep(12000);
				}
                catch (InterruptedException ie)
                {
					//Report Interruption
					System.out.println("tcUtilLDAPListener::Sleep Interrupted");
					//Keep The Interrupt Status And Leave The Listener Loop
					Thread.currentThread().interrupt();
					// Restoring the interrupt flag lets the caller see the interruption. Breaking
					// instead of returning still runs the listener removal and close below.
					break;
				}
			}
			//Exit Listener Loop
			//Remove The Listener
            ctx.removeNamingListener(this);
			//Close Connection
            ctx.close();
       }
       catch (NamingException e)
       {
	    	// Also reached when registration failed, in which case no callbacks are delivered at
	    	// all.
	    	e.printStackTrace();
	   }
   }

/**********************************************************************************************************
Name: objectAdded
Description: Callback when an Object is added.
Parameters: @param1 evt
Returns:Void
***********************************************************************************************************/
    public final void objectAdded(NamingEvent evt)
    {
		//Get Object DN Name
		String   sDN    		= evt.getNewBinding().getName();
		//Get Object Attributes
		Hashtable attributes	= getAttributes(sDN);

		// attributes is null when getAttributes failed, so addObject implementations must accept a
		// null table. The name is the one JNDI reports in the event binding, which is relative to
		// the context the listener was registered on.
		addObject(sDN,attributes);

    }

/**********************************************************************************************************
Name: objectRemoved
Description: The below function is invoked when the DN of a directoryTree Object is deleted
Parameters: @param1 evt The Naming Event Object
Returns:Void
***********************************************************************************************************/
   public final void objectRemoved(NamingEvent evt)
   {
		// Only the old binding is used because a removal carries no new binding. No attributes are
		// read, since the entry is already gone.
		String   sDN    = evt.getOldBinding().getName();
		removeObject(sDN);
   }
/**********************************************************************************************************
Name: objectRenamed
Description: When Object is renamed
Parameters: @param1 evt The Naming Event Object
Returns:Void
***********************************************************************************************************/
	public final void objectRenamed(NamingEvent evt)
	{
		// A rename carries both bindings, the old name before the move and the new name after it,
		// and renameObject receives them in that order.
		Binding newBinding      = evt.getNewBinding();
		String   newDN  		= newBinding.getName();
		String   oldDN  		= evt.getOldBinding().getName();
		renameObject(oldDN,newDN);
   }
/**********************************************************************************************************
Name: objectChanged
Description: When Object Changed
Parameters: @param1 evt The Naming Event Object
Returns:Void
***********************************************************************************************************/
    public final void objectChanged(NamingEvent evt)
    {
		// The attributes are read again after the change instead of being taken from the event.
		// modifyObject therefore gets the entry's current state, or null if the read failed.
		String   sDN    		= evt.getNewBinding().getName();
		Hashtable attributes	= getAttributes(sDN);

		modifyObject(sDN,attributes);
    }

	/**
	 * Left empty, so errors the provider reports are dropped. JNDI deregisters a listener when it
	 * reports such an error, so no further callbacks arrive after this even though startListening
	 * keeps sleeping.
	 */
	public void namingExceptionThrown(NamingExceptionEvent e)
    {
    }

/**********************************************************************************************************
Name: getAttribute
Description: The below function is used to obtain a Vector of values of a particular Attribute of an
			 object/folder in the DIT.
Parameters: @param1 File/Folder DN
			@param2 Attribute Name
Returns: Vector of attribute values, empty on error
***********************************************************************************************************/
	private final Vector getAttribute(String iDN,String iAttribute)
	{
		// The failure path returns a fresh empty Vector, while the success path returns whatever
		// the controller gives.
		Vector vReturnVector = new Vector();

		// Each call opens and closes its own controller connection, so the controller is connected
		// only for one read. If connect or the read throws, disconnect is skipped and the catch
		// takes over.
		try
		{
			//Connect To The Server
			ioLDAPCntrl.connect("");
			//Obtain The Attribute Values Vector
			vReturnVector = ioLDAPCntrl.getAttributeValues("",iDN,iAttribute);
			//Disconnect LDAP Connection
			ioLDAPCntrl.disconnect();
			//Return Result Vector
			return vReturnVector;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return new Vector();
		}
	}
/**********************************************************************************************************
Name: getAttributes
Description: The below function is used to obtain all the attributes of a file/folder in the DIT and returns
			 them in a hash table
Parameters: @param1 File/Folder DN
Returns: Hashtable of attributes, null on error
***********************************************************************************************************/
	private final Hashtable getAttributes(String iDN)
	{
		// Unlike getAttribute, the failure value here is null. objectAdded and objectChanged pass
		// it straight on to the subclass.
		Hashtable vReturnHash	= null;
		try
		{
			//Connect To The Server
			ioLDAPCntrl.connect("");
			//Obtain The Attributes Hash Table
			vReturnHash = ioLDAPCntrl.getAttributes("",iDN);
			//Disconnect LDAP Connection
			ioLDAPCntrl.disconnect();
			//Return Result Hash Table
			return vReturnHash;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
/**********************************************************************************************************
Name: printAttributes
Description: The below function walks through the attributes obtained from the getAttributes method
Parameters: @param1 iDN The Distinguised Name of a object/file
Returns:Void
***********************************************************************************************************/
	private void printAttributes(String iDN)
	{
		// If getAttributes returns null, the keys() call throws a NullPointerException that the
		// catch below prints. Each value is cast to a Vector, so a table holding anything else
		// ends in a ClassCastException, which is also caught.
		try
		{
		 //Obtain The Attributes From The Server
		 Hashtable hashAttributes	= getAttributes(iDN);
		 //Obtain The Key Enumeration For Attribute HashTable
		 Enumeration enumAttributes	= hashAttributes.keys();
		 //Global Temporary Variables
		 Vector vValues=null;String sKey="";

		 //Loop from HasTable
		 while(enumAttributes.hasMoreElements())
		 {
			//Get The Key
			sKey=(String)enumAttributes.nextElement();
			//Get The Values Vector For The Key
			vValues=(Vector)hashAttributes.get(sKey);
			//Walk All The Values For Current Attribute
			for(int i=0;i<vValues.size();i++)
			{
			}
		 }
	 }
	 catch(Exception e)
	 {
		e.printStackTrace();
	 }
	}

	/**
	 * @param directoryTree
	 * @param hashatt
	 */
	public abstract void addObject(String directoryTree, Hashtable hashatt);

	/**
	 * @param directoryTree
	 */
	public abstract void removeObject(String directoryTree);

	/**
	 * @param oldDN
	 * @param newDN
	 */
	public abstract void renameObject(String oldDN, String newDN);

		/**
	 * @param directory
	 * @param attr
	 */
	public abstract void modifyObject(String directory, Hashtable attr);


}
