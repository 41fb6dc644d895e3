/*
 * Stores connector definitions in the GCD table and converts them to and from GenericAdapter
 * models. lookup reads a row's XML, parses it with getModelFromConnectorDefinition and caches the
 * model. saveConnectorDefinition renders a model through a Velocity template, saves the row with
 * setConnectorDefinition, and then writes runtime parameters to the IT resource. Runtime values
 * never sit in the XML: they pass through the IT resource under keys of provider name + "_" +
 * parameter name, and checkResourceObject picks the name shared by the resource object, IT
 * resource and task. The other public methods support design screens with uniqueness checks, a
 * wildcard GCD search, form-version relinking and field-name lists.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.Operations.tcReconciliationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGCD;
import com.selmedor.xl.dataobj.util.tcSDCProperties;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.gc.exception.ConnectorDefinitionOperationsException;
import com.selmedor.xl.gc.exception.ConnectorNotFoundException;
import com.selmedor.xl.gc.vo.designtime.Attribute;
import com.selmedor.xl.gc.vo.designtime.AttributeWithSource;
import com.selmedor.xl.gc.vo.designtime.GenericAdapter;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.SourceValue;
import com.selmedor.xl.gc.vo.designtime.TargetAttribute;
import com.selmedor.xl.gc.vo.designtime.Transformation;
import com.selmedor.xl.gc.vo.designtime.Validation;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.SessionBean;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * getDataBase, getMapping and getMap are inherited from tcBaseUtility, and every database-touching
 * method here goes through getDataBase. The static fields are never reassigned, and no method
 * stores anything on the instance. Each call therefore builds its own statements and API handles,
 * and calls do not depend on one another's order.
 */
public class GCOperationsBean extends tcBaseUtility
        implements SessionBean {

    SchemaFacade schema;
    /**
     * Set once in the static initializer and shared by every instance. Many debug calls are
     * wrapped in isDebugEnabled, so their message strings are only built when debug logging is on.
     */
    private static Logger logger;
    /**
     * Column labels for the name and value of each row in the tcResultSet returned by
     * getITResourceInstanceParameters. getITResourceParameters reads both labels on every row to
     * build its parameter map.
     */
    private static String itresparamname = "IT Resources Type Parameter.Name";
    private static String itresparamvalue = "IT Resources Type Parameter Value.Value";
    /**
     * Search-criterion key passed to findForms in formNamesExists. setParentVersion writes the
     * same label as a literal instead of using this field.
     */
    private static String formName="Structure Utility.Table Name";

    static  {
        logger = Logger.getLogger("Xellerate.APIs");
    }

    /**
     * The container creates session beans through a public no-argument constructor. Nothing is set
     * up here, because every method obtains its database handle and API objects at call time.
     */
    public GCOperationsBean()
    {
    }

    /**
     * Maps each key of formDetailsMap to whether a form with the mapped name already exists. true
     * means the name is taken. Each map value must be a String.
     */
    public HashMap formValidationResults(HashMap formDetailsMap)throws tcAPIException
    {
        // Each result value is the boolean from formNamesExists, autoboxed at the put below. For
        // example, {"main":"UD_HR"} gives {"main":true} when a form UD_HR exists and
        // {"main":false} when it does not. An empty input map gives an empty result without
        // calling the form API.
        HashMap result=new HashMap();
        try
        {
        java.util.Set keys = formDetailsMap.keySet();

        Iterator iterator = keys.iterator();
        String currkey=null;
        String formname;
        boolean isvalidform;
        while(iterator.hasNext())
        {
            // Keys and values are cast to String. A non-String entry throws ClassCastException,
            // which is not a tcAPIException, so it leaves this method unwrapped.
            currkey=(String)iterator.next();
            if(logger.isDebugEnabled())
                logger.debug("form check for-->"+currkey);
            formname=(String)formDetailsMap.get(currkey);
            if(logger.isDebugEnabled())
                logger.debug("form name is-->"+formname);

            // false here covers both a free name and a failed check, because formNamesExists
            // returns false after logging any error that is not a tcAPIException.
            isvalidform=formNamesExists(formname);

            result.put(currkey,isvalidform);

        }
        if(logger.isDebugEnabled())
            logger.debug("form name check over!! The results are-->"+result);
        }
        catch(tcAPIException e)
            {
                // The first tcAPIException from any name stops the loop, and results gathered for
                // earlier keys are discarded. The new exception carries a message key and text but
                // not the original as its cause; the original appears only in this log entry.
                logger.error("Error occurred while validating the form names provided for uniqueness against the existing forms in OIM DB",e);
                throw new tcAPIException("gc.error.formValidationFailed","Error occurred while validating the form names provided for uniqueness against the existing forms in OIM DB");
            }
        return result;
    }

     /**
      * Returns true when findForms with this table name finds any form. Errors other than
      * tcAPIException are logged and give false, which reports the name as free.
      */
     private boolean formNamesExists(String formName) throws tcAPIException
     {
        boolean isExisting=false;
         try
         {
             // A form-definition API handle is fetched from tcUtilityFactory on every call and
             // bound to this bean's database.
             tcFormDefinitionOperationsIntf formopsApi= (tcFormDefinitionOperationsIntf)tcUtilityFactory.getUtility(getDataBase(),"Thor.API.Operations.tcFormDefinitionOperationsIntf");
             HashMap params=new HashMap();

             // This is the static column label "Structure Utility.Table Name", reached through
             // this, and not the parameter of the same name.
             params.put(this.formName,formName);

             if(logger.isDebugEnabled())
                 logger.debug("fidning form in OIM db-->"+formName);
             // Only emptiness of the result set is checked, so one matching form and many matching
             // forms both count as a taken name.
             if(!formopsApi.findForms(params).isEmpty())
             {
                 if(logger.isDebugEnabled())
                     logger.debug("form found ");
                 isExisting=true;
             }

         }
        catch(tcAPIException e)
        {
            logger.error("Error occurred while trying to locate the existence of a form with name '"+formName+"' ",e);
            throw new tcAPIException("An Error occurred while interacting with xellerate DB to check uniqueness of Form name",e);
        }
        catch(Exception e)
        {
            logger.error("Error occurred while verifying uniqueness of form-name '"+formName+"' ",e);

        }
        return isExisting;
     }

    /**
     * Points child forms at the parent's latest version. Key "parent" names the parent form. Keys
     * shaped "childName#flag" map to the child's version as a string. Only entries whose flag is
     * "child", ignoring case, cause an SDH update. Other keys, including "parent", are skipped
     * because they lack "#".
     */
    public void setParentVersion(HashMap formDetailsMap) throws tcAPIException
    {
        try
        {
            long parentkey;
            int parentversion,intchildversion;
            String childversion,childname,tempString ;
            // params is first used for the parent search. It is then replaced by a fresh map for
            // each child, so a child search never carries the parent's table name as an extra
            // criterion.
            HashMap params= new HashMap();

            // One API handle serves the parent lookup and every child lookup in the loop.
            tcFormDefinitionOperationsIntf formopsApi= (tcFormDefinitionOperationsIntf)tcUtilityFactory.getUtility(getDataBase(),"Thor.API.Operations.tcFormDefinitionOperationsIntf");
            String parentname=(String)formDetailsMap.get("parent");
            // A missing or empty parent means there is nothing to relink.
            if(parentname==null || parentname.equals(""))
                return;
            // Names are trimmed before the search, so " UD_P " and "UD_P" find the same form.
            params.put("Structure Utility.Table Name",parentname.trim());
            tcResultSet parentformrs=formopsApi.findForms(params);

            // The parent form must exist, since there is no empty check before row 0 is read. The
            // same holds for each child form below.
            parentformrs.goToRow(0);
            // Key and latest version come from the first matching row, and every qualifying SDH
            // link is moved to this latest version. For example, with latest version 4, each
            // updated link gets SDH_PARENT_VERSION 4.
            parentkey=parentformrs.getLongValue("Structure Utility.Key");
            parentversion=parentformrs.getIntValue("Structure Utility.Latest Version");


            // HashMap iteration order is unspecified. Each update's WHERE clause depends only on
            // its own entry and on the parent values read above, so the order does not change
            // which rows end up updated.
            for(Iterator ite= formDetailsMap.keySet().iterator();ite.hasNext();)
            {
               tempString=(String)ite.next();
               // The first "#" splits the name from the flag. For "UD_CHILD#child", the name is
               // "UD_CHILD" and the flag is "child".
               int delimiterIndex=tempString.indexOf("#");
               if(delimiterIndex!=-1)// it is child flag
               {
                   // The flag is everything after the first "#". So "UD_C#child#x" has the flag
                   // "child#x", which fails the equalsIgnoreCase test below, and that entry
                   // updates nothing.
                   String childFlag=tempString.substring(delimiterIndex+1);

                   String tempchildname=tempString.substring(0,delimiterIndex);
                   params= new HashMap();
                   params.put("Structure Utility.Table Name",tempchildname.trim());
                   tcResultSet childformrs=formopsApi.findForms(params);

                   childformrs.goToRow(0);
                   long childkey=childformrs.getLongValue("Structure Utility.Key");
                   // The version is read with the full key, including its flag. A missing value
                   // gives null, and new Integer(null) throws NumberFormatException with the
                   // message "null", which the first catch turns into a tcAPIException.
                   childversion=(String)formDetailsMap.get(tempString);
                   // The child version must be a decimal int. Otherwise NumberFormatException
                   // becomes a tcAPIException. This parse and the child lookup run before the flag
                   // test, so they apply to every "#" key.
                   intchildversion=new Integer(childversion).intValue();

                   if(childFlag.trim().equalsIgnoreCase("child"))
                   {
                        PreparedStatementUtil stmt=new PreparedStatementUtil();
                        // Only the SDH link for this child at that exact version is updated. A
                        // link stored under another child version is left alone.
                        stmt.setStatement(getDataBase(),"UPDATE SDH SET SDH_PARENT_VERSION=? WHERE SDH_PARENT_KEY=? AND SDH_CHILD_KEY=? AND SDH_CHILD_VERSION=?");
                        // Bind order follows the ? markers: parent version, parent key, child key,
                        // child version. Take parent key 10 at latest version 4, child key 20, and
                        // entry "UD_C#child" -> "2". The statement then sets SDH_PARENT_VERSION to
                        // 4 on the row with parent key 10, child key 20 and child version 2.
                        stmt.setInt(1,parentversion);
                        stmt.setLong(2,parentkey);
                        stmt.setLong(3,childkey);
                        stmt.setInt(4,intchildversion);

                        // Updates are executed one at a time inside the loop. When a later entry
                        // fails, the updates for entries handled earlier have already been issued.
                        stmt.executeUpdate();

                   }
               }
            }
        }
        catch(NumberFormatException ne)
        {
            // Each catch logs and rethrows a tcAPIException built from the message alone. Callers
            // therefore see one exception type but not the original cause. Exceptions of other
            // types, such as a ClassCastException from a non-String key, propagate unwrapped.
            logger.error(ne.getMessage(),ne);
            throw new tcAPIException(ne.getMessage());
        }
        catch(tcAPIException apiex)
        {
            logger.error(apiex.getMessage(),apiex);
            throw new tcAPIException(apiex.getMessage());
        }
        catch(tcDataAccessException daex)
        {
            logger.error(daex.getMessage(),daex);
            throw new tcAPIException(daex.getMessage());
        }
        catch(tcColumnNotFoundException tnex)
        {
            logger.error(tnex.getMessage(),tnex);
            throw new tcAPIException(tnex.getMessage());
        }
        catch(tcDataSetException dex)
        {
            logger.error(dex.getMessage(),dex);
            throw new tcAPIException(dex.getMessage());
        }
    }

    /**
     * Returns the connector model for connectorName, first from the "GenericConnector" cache
     * region under key "GC." + name, otherwise parsed from GCD_XML and then cached. The cache key
     * uses the name as passed, but the query upper-cases it, so names differing only in case load
     * the same row into separate cache entries.
     */
    public GenericAdapter lookup(String connectorName)
            throws tcAPIException
    {
        GenericAdapter model = null;

        // A cache hit returns at once, without reading GCD or the IT resource. Runtime parameter
        // values in a cached model are therefore the ones read when that model was first parsed.
        model =(GenericAdapter) CacheUtil.getCachedObject("GC." + connectorName, "GenericConnector");
        if(model != null)
            return model;

            try
            {
                logger.debug("connectorName :"+connectorName);
            	// The connector name is bound as a statement parameter rather than concatenated
            	// into the SQL text.
            	PreparedStatementUtil	ps = new PreparedStatementUtil();
				ps.setStatement(getDataBase(),"select GCD_XML, GCD_KEY from GCD where GCD_NAME = ?");
				// GCD_NAME is matched against the upper-cased name, so this lookup finds only rows
				// stored in upper case.
				ps.setString(1,connectorName.toUpperCase());
				ps.execute();
				tcDataSet requestdata = ps.getDataSet();

                logger.debug("xml retrieved-->");

                logger.debug("requestdata.getRowCount()-->"+requestdata.getRowCount());
                logger.debug("getTotalRowCount()-->"+requestdata.getTotalRowCount());

                // No row-count check precedes this. An unknown connector depends on how tcDataSet
                // handles row 0 of an empty result, and any resulting exception outside the three
                // caught types propagates unwrapped.
                requestdata.goToRow(0);


                // The definition XML is read as a string from the first row. Any later rows are
                // ignored.
                String cdfXmlData = requestdata.getString("GCD_XML");

                logger.debug("requestdata.getDataType-->"+requestdata.getDataType("GCD_XML"));

                // This reads GCD_KEY only for the debug log.
                logger.debug("GCD_KEY :"+requestdata.getInt("GCD_KEY"));

                logger.debug("*************XML returned from Database by Lookup: STARTS************");

                logger.debug(cdfXmlData);

                logger.debug("*************XML returned from Database by Lookup: ENDS************");

                tcITResourceInstanceOperationsIntf itResourceInstOpInt = null;
				// A missing IT resource API is tolerated here, and null is passed on. The null
				// then reaches getITResourceParameters, where it fails inside
				// getModelFromConnectorDefinition's generic catch.
				try{
					itResourceInstOpInt = (tcITResourceInstanceOperationsIntf)
					tcUtilityFactory.getUtility(getDataBase(),
					"Thor.API.Operations.tcITResourceInstanceOperationsIntf");
				}catch(tcAPIException a){}//proceed without the IT resource API
                // Runtime parameter values are fetched from the IT resource inside this parse,
                // using whichever API handle was obtained above.
                model = getModelFromConnectorDefinition(cdfXmlData, itResourceInstOpInt);
			}	catch(tcDataSetException tcdsexp){
				// Database read failures map to the message key
				// gc.error.failureRetrievingCDFfmDatabase, and parse failures map to
				// gc.error.parsingCDFfailed. In all three catches the original exception is only
				// logged, not chained.
				logger.error(tcdsexp.getMessage());
				logger.error("An exception occurred while reading the connector definition xml of the connector" + connectorName + "from database", tcdsexp);
            	throw new tcAPIException("gc.error.failureRetrievingCDFfmDatabase","An exception occurred while reading the connector definition xml of the connector" + connectorName + "from database");
            }catch(tcDataAccessException tcdsexp){
            	logger.error(tcdsexp.getMessage());
            	logger.error("An exception occurred while reading the connector definition xml of the connector" + connectorName + "from database", tcdsexp);
            	throw new tcAPIException("gc.error.failureRetrievingCDFfmDatabase","An exception occurred while reading the connector definition xml of the connector" + connectorName + "from database");
            }catch(ConnectorDefinitionOperationsException cdopsexp){
            	logger.error(cdopsexp.getMessage());
            	logger.error("An exception occurred while generating Generic Connector model from the connector definition xml of the connector '" + connectorName + "'", cdopsexp);
            	throw new tcAPIException("gc.error.parsingCDFfailed","An exception occurred while generating Generic Connector model from the connector definition xml of the connector '" + connectorName + "'");
            }

          // Only successfully parsed models reach the cache, because every failure path above
          // throws first.
          CacheUtil.putObjectIntoCache("GC." + connectorName, model, "GenericConnector");

          return model;
    }

    /**
     * Persists the connector in two steps. First the definition XML is rendered and saved in GCD.
     * Then the runtime parameters of the four providers are pushed into the connector's IT
     * resource. The GCD row is saved before the IT resource update, so a failure in the second
     * step leaves the row in place and returns no key.
     */
    public long saveConnectorDefinition(GenericAdapter adapter)
            throws tcAPIException
    {
        // The value returned is always the one assigned from setConnectorDefinition. Every failure
        // path throws, so this initial 0 is never returned.
        long lngPrimaryKey = 0L;
        try
        {
             lngPrimaryKey = setConnectorDefinition(adapter);
           //runtimeparametervalues
            Hashtable ht=new Hashtable();
            // Keys are provider name + "_" + parameter name. For example, a transport named HTTP
            // with a parameter port gives HTTP_port. getModelFromConnectorDefinition reads values
            // back with the same form.
            addRuntimeParams(ht,adapter.getProvFormat());
            addRuntimeParams(ht,adapter.getReconFormat());
            addRuntimeParams(ht,adapter.getProvTransport());
            addRuntimeParams(ht,adapter.getReconTransport());
            if(logger.isDebugEnabled())
            logger.debug("itresparams before giving to update:"+ht.keySet());
            // The IT resource shares the name chosen by checkResourceObject: either NAME_GTC or
            // NAME, upper-cased.
            String def_name=checkResourceObject(adapter.getStrTargetName());
            updateITResourceParamValues((def_name).toUpperCase(),(def_name).toUpperCase(),ht);
            return lngPrimaryKey;
        }catch (ConnectorDefinitionOperationsException tcex)        {
            logger.error(tcex.getMessage());
            logger.error("An exception occurred while either generating the connector definition file for the connector"+adapter.getStrTargetName()+"or saving it in the OIM database",tcex);
            throw new tcAPIException("gc.error.generatingCDFfailed","An exception occurred while either generating the connector definition file for the connector"+adapter.getStrTargetName()+"or saving it in the OIM database");
        }
        catch (Exception exp) {
        	logger.error(exp.getMessage());
            logger.error("An exception occurred while updating the ITResource parameters with the values provided for the runtime parameters of the selected providers, while creating/managing the connector "+adapter.getStrTargetName(),exp);
            throw new tcAPIException("gc.error.updateITResourceParamfailed","An exception occurred while updating the ITResource parameters with the values provided for the runtime parameters of the selected providers, while creating/managing the connector "+adapter.getStrTargetName());
        }
    }

    /**
     * Copies provider's runtime parameters into ht under namespaced keys. A null provider or a
     * null parameter table adds nothing. This lets connectors without provisioning or
     * reconciliation pass null providers.
     */
    private void addRuntimeParams(Hashtable ht, Provider provider) {
		if(provider==null)return;
    	Hashtable formtable=provider.getRuntimeParams();
    	if(formtable==null) return;
    	Enumeration elems=formtable.keys();
    	while (elems.hasMoreElements()){
    		String elem=(String)elems.nextElement();
    		// Namespacing by provider name keeps same-named parameters of different providers
    		// apart. Two providers with the same name would overwrite each other's entries.
    		ht.put(provider.getName()+"_"+elem,(String)formtable.get(elem));
    	}
	}

	/**
	 * Reports whether any GCD row has exactly this name. The comparison uses the name as given,
	 * with no upper-casing.
	 */
	public boolean connectorLookup(String connectorName) throws tcAPIException
    {
    boolean connectorPresent=false;
    int rows=0;
    try
	{
	   PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
	   // DISTINCT gcd_key counts distinct keys that carry exactly this name, and any count above
	   // zero reports the name as present. No upper-casing is applied, unlike in lookup. With a
	   // row named "HR", lookup("hr") finds it, but connectorLookup("hr") returns false unless the
	   // database compares case-insensitively.
	   preparedStatementUtil.setStatement(getDataBase(),"select distinct gcd_key from gcd where gcd_name=?");
	   preparedStatementUtil.setString(1, connectorName);
	   preparedStatementUtil.execute();
	   tcDataSet enoOp = preparedStatementUtil.getDataSet();
	   rows=enoOp.getRowCount();
	   if(rows>0)
		   connectorPresent=true;

	} catch(tcDataAccessException e) {
		// Access failures keep the detail from isDescription in the new message, while the data
		// set catch below uses fixed text only. Neither catch passes the original exception on as
		// a cause.
		if(logger.isErrorEnabled()){
		logger.error("Error while checking uniqueness for connector" , e);
		}
		// The wrapped message appends isDescription directly after the text, with no separator.
		throw new tcAPIException(
				new StringBuilder("Error while checking uniqueness for connector"
										).append(e.isDescription)
										.toString());
    }
	catch(tcDataSetException e) {
		if(logger.isErrorEnabled()){
			logger.error("Error while checking uniqueness for connector" , e);
		}
		throw new tcAPIException("Error while checking uniqueness for connector");
	}
	return connectorPresent;
  }


  /**
   * Public search entry. Keys are the labels "Connector Definition.Name" and the four transport
   * and format labels, and each value may use "*" as a wildcard. The result holds the key, name,
   * and four transport and format columns of each matching GCD row.
   */
  public tcResultSet findConnectorDefinitions(Map searchCriteria)
        throws tcAPIException
  {
     // The criteria map goes through getMapping here and is turned back into a map by getMap
     // inside the overload, which builds and runs the query. The raw result is wrapped in a
     // tcMetaDataSet bound to this bean's database.
     tcMapping filters[] = getMapping(searchCriteria);
     return  new tcMetaDataSet(findConnectorDefinitions(filters), getDataBase());
  }

  /**
   * Builds a SELECT over GCD from up to five filters: name, provisioning transport and format,
   * reconciliation transport and format. Filters are ANDed, and with no filters every row is
   * returned. A "*" in a value becomes the SQL "%" wildcard and switches that column from = to
   * LIKE.
   */
  private tcDataSetData findConnectorDefinitions(tcMapping aplMapping[])
            throws tcAPIException {


     if(logger.isDebugEnabled()){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","GCOperationsBean/findConnectorDefinitions"));
     }

     // Only the five recognised keys contribute. Any other entries in the map are still read and
     // trimmed, but are then ignored.
     Map hmFilters = getMap(aplMapping);
     // Each filter starts as "", so a missing key and a value that trims to "" both add no
     // condition. For example, {"Connector Definition.Name":"  "} returns every GCD row.
     String connectorname="";
     String reconpayloadFormat="";
     String reconTransportType="";
     String provpayloadFormat="";
     String provTransportType="";

     StringBuffer strQuery=new StringBuffer("");
     List queryParams = new ArrayList();
     tcDataSet requestdata = new tcDataSet();

     try {
        // DISTINCT removes duplicate rows. The six selected columns are the ones callers see in
        // the returned data set.
        strQuery.append("select distinct gcd_key, gcd_name, gcd_transport_type_prov, gcd_payload_format_prov, gcd_transport_type_recon, gcd_payload_format_recon from gcd ");
    	Set keys = hmFilters.keySet();
        Iterator iterator = keys.iterator();
        // Two keys that differ only in case both match the same filter, and the one iterated last
        // sets its value, following the map's iteration order.
        while(iterator.hasNext()){
        	  String key = (String)iterator.next();
              key = key.trim();
              // A null value for a present key makes trim throw here. The catch below reports this
              // as a condition-checking error.
              String value = (String)hmFilters.get(key);
              value = value.trim();

              // Keys are matched ignoring case after trimming, and unknown keys are ignored. Note
              // that the map lookup above uses the trimmed key, so a key stored with spaces finds
              // no value.
              if(key.equalsIgnoreCase("Connector Definition.Name")){
               connectorname = value;
              }
              if(key.equalsIgnoreCase("Connector Definition.Provision Transport Type")){
                provTransportType=value;
              }
              if(key.equalsIgnoreCase("Connector Definition.Provision Payload Format")){
                provpayloadFormat=value;
              }
              if(key.equalsIgnoreCase("Connector Definition.Reconciliation Transport Type")){
                   reconTransportType =value;
              }
              if(key.equalsIgnoreCase("Connector Definition.Reconciliation Payload Format")){
                   reconpayloadFormat=value;
              }

        }
       //set wildcard
        boolean cn=false,pp=false,rp=false,prt=false,rrt=false;
        if(!connectorname.equals(""))
        {
            // A value without "*" is compared with =. Any "%" or "_" inside it is then an ordinary
            // character.
            if(connectorname.indexOf("*") !=-1)
            {
                // Every "*" is replaced, so "AD*US*" becomes "AD%US%". A "%" or "_" already
                // present acts as a LIKE wildcard only when some "*" triggers LIKE mode.
                connectorname = connectorname.replace('*', '%');
                cn=true;
            }
        }
        if(!reconpayloadFormat.equals(""))
        {
                if(reconpayloadFormat.indexOf("*") !=-1)
                {
                    reconpayloadFormat = reconpayloadFormat.replace('*', '%');
                    rp=true;
                }
        }
        if(!reconTransportType.equals(""))
        {
                  if(reconTransportType.indexOf("*") !=-1)
                  {
                       reconTransportType = reconTransportType.replace('*', '%');
                       rrt=true;
                  }
        }

       if(!provpayloadFormat.equals(""))
        {
                if(provpayloadFormat.indexOf("*") !=-1)
                {
                     provpayloadFormat = provpayloadFormat.replace('*', '%');
                     pp=true;
                }
        }
       if(!provTransportType.equals(""))
        {
                 if(provTransportType.indexOf("*") !=-1)
                 {
                    provTransportType = provTransportType.replace('*', '%');
                    prt=true;
                 }
        }
      // cond records whether a condition has been written yet. The first condition goes in bare
      // after WHERE, and each later one is prefixed with "and".
      int cond=0;//0-false
      // WHERE is appended only when at least one filter is non-empty. With none, the statement
      // selects every GCD row.
      if(!connectorname.equals("") || !provTransportType.equals("") || !provpayloadFormat.equals("") || !reconpayloadFormat.equals("")|| !reconTransportType.equals("")){
           strQuery.append(" where ");
      }

      // Conditions are appended in a fixed order: name, provisioning transport, provisioning
      // format, reconciliation format, reconciliation transport. For example, filters name "HR*"
      // and provisioning transport "WEBSERVICES" give "where UPPER(gcd_name) like ? and
      // UPPER(gcd_transport_type_prov)=?", with parameters ["HR%", "WEBSERVICES"].
      if(!connectorname.equals("") && cn==false && cond==0){
               cond=1;
                // Columns are compared upper-cased, but the bound value is not. A value with
                // lower-case letters therefore matches no rows, so callers are expected to send
                // upper case.
                strQuery.append(" UPPER(gcd_name)=? ");
                queryParams.add(connectorname);
      }  else if(!connectorname.equals("") && cn==true && cond==0){
               cond=1;
               // The LIKE pattern is also bound without upper-casing. So "hr*" becomes "hr%" and
               // matches no upper-cased name, while "HR*" matches names such as "HR_AD".
               strQuery.append(" UPPER(gcd_name) like ? ");
               queryParams.add(connectorname);
      }  else if(!connectorname.equals("") && cn==false && cond!=0){
               strQuery.append(" and UPPER(gcd_name)=? ");
               queryParams.add(connectorname);
      }   else if(!connectorname.equals("") && cn==true && cond!=0){
               strQuery.append(" and UPPER(gcd_name) like ? ");
               queryParams.add(connectorname);
      }
      // Each column repeats the same four-way choice: = or LIKE from its flag, and a leading "and"
      // or not from cond.
      if(!provTransportType.equals("") && prt==false && cond==0){    //so provisioning_transporttype has to be searched
          cond=1;           strQuery.append(" UPPER(gcd_transport_type_prov)=? ");
          queryParams.add(provTransportType);
      } else if(!provTransportType.equals("") && prt==true && cond==0){
               cond=1;
               strQuery.append(" UPPER(gcd_transport_type_prov) like ? ");
               queryParams.add(provTransportType);
      }  else if(!provTransportType.equals("") && prt==false && cond!=0){
               strQuery.append(" and UPPER(gcd_transport_type_prov)=? ");
               queryParams.add(provTransportType);
      }  else if(!provTransportType.equals("") && prt==true && cond!=0){
               strQuery.append(" and UPPER(gcd_transport_type_prov) like ? ");
               queryParams.add(provTransportType);
      }

      if(!provpayloadFormat.equals("") && pp==false && cond==0){
               cond=1;
                strQuery.append(" UPPER(gcd_payload_format_prov)=? ");
                queryParams.add(provpayloadFormat);
      }  else if(!provpayloadFormat.equals("") && pp==true && cond==0){
               cond=1;
                          strQuery.append(" UPPER(gcd_payload_format_prov) like ? ");
                          queryParams.add(provpayloadFormat);
      }  else if(!provpayloadFormat.equals("") && pp==false && cond!=0){
                          strQuery.append(" and UPPER(gcd_payload_format_prov)=? ");
                          queryParams.add(provpayloadFormat);
      }   else if(!provpayloadFormat.equals("") && pp==true && cond!=0){
                          strQuery.append(" and UPPER(gcd_payload_format_prov) like ? ");
                          queryParams.add(provpayloadFormat);
      }

       // The reconciliation payload format is appended before the reconciliation transport, which
       // is the reverse of the order the keys were read in. queryParams follows the append order,
       // so values and markers stay matched.
       if(!reconpayloadFormat.equals("") && rp==false && cond==0){
               cond=1;
                strQuery.append(" UPPER(gcd_payload_format_recon)=? ");
                queryParams.add(reconpayloadFormat);
      }  else if(!reconpayloadFormat.equals("") && rp==true && cond==0){
               cond=1;
                          strQuery.append(" UPPER(gcd_payload_format_recon) like ? ");
                          queryParams.add(reconpayloadFormat);
      }  else if(!reconpayloadFormat.equals("") && rp==false && cond!=0){
                         strQuery.append(" and UPPER(gcd_payload_format_recon)=? ");
                         queryParams.add(reconpayloadFormat);
      }  else if(!reconpayloadFormat.equals("") && rp==true && cond!=0){
                         strQuery.append(" and UPPER(gcd_payload_format_recon) like ? ");
                         queryParams.add(reconpayloadFormat);
      }

      if(!reconTransportType.equals("") && rrt==false && cond==0){
               cond=1;
                strQuery.append(" UPPER(gcd_transport_type_recon)=? ");
                queryParams.add(reconTransportType);
      } else if(!reconTransportType.equals("") && rrt==true && cond==0){
               cond=1;
                          strQuery.append(" UPPER(gcd_transport_type_recon) like ? ");
                          queryParams.add(reconTransportType);
      }  else if(!reconTransportType.equals("") && rrt==false && cond!=0){
                          strQuery.append(" and UPPER(gcd_transport_type_recon)=? ");
                          queryParams.add(reconTransportType);
      }  else if(!reconTransportType.equals("") && rrt==true && cond!=0){
                          strQuery.append(" and UPPER(gcd_transport_type_recon) like ? ");
                          queryParams.add(reconTransportType);
      }
    }
    catch(Exception e)
    {
      // Any failure while reading the filters, such as a null value or a non-String entry, is
      // reported with one fixed message. The cause only goes to the log.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug","GCOperationsBean/findConnectorDefinitions",
                    "Error while checking conditions for connector"));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug","GCOperationsBean/findConnectorDefinitions",
                   e.getMessage()),e);
      throw new tcAPIException("Error while checking conditions for connector");
    }

    try{

      PreparedStatementUtil queryStatement = new PreparedStatementUtil();
      queryStatement.setStatement(getDataBase(),strQuery.toString());
      // Parameters are bound in the same order their conditions were appended. queryParams and the
      // ? markers must stay in step.
      for(int paramIndex=0; paramIndex<queryParams.size(); paramIndex++){
          queryStatement.setString(paramIndex+1,(String)queryParams.get(paramIndex));
      }
      queryStatement.execute();
      // The data set is read only after execute succeeds. Both query catches below throw, so a
      // failed query never returns the empty placeholder created earlier.
      requestdata = queryStatement.getDataSet();
    }catch(tcDataSetException tcdsexp){
  				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       "GCOperationsBean/findConnectorDefinitions",
                       "Query execution was unsuccessful"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       "GCOperationsBean/findConnectorDefinitions",
                       tcdsexp.getMessage()),tcdsexp);
                throw new tcAPIException("Query execution was unsuccessful");

     }catch(tcDataAccessException tcdaexp){
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       "GCOperationsBean/findConnectorDefinitions",
                       "Query execution was unsuccessful"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       "GCOperationsBean/findConnectorDefinitions",
                       tcdaexp.getMessage()),tcdaexp);
                throw new tcAPIException("Query execution was unsuccessful");
     }
	     if(logger.isDebugEnabled()){
	     logger.debug(LoggerMessages.getMessage("LeftMethodDebug","GenConnectorOperationsBean/findConnectorDefinitions"));
	     }
	     // getDataSetData hands back the underlying data, which the public overload wraps in a
	     // tcMetaDataSet.
	     return requestdata.getDataSetData();
  }

  /**
   * Parses a CDF XML string into a GenericAdapter. Sections are read in order: root attributes,
   * AccountData, XLUserData, Reconciliation, Provisioning. Runtime parameter values come from the
   * IT resource, not from the XML. Every failure is wrapped in
   * ConnectorDefinitionOperationsException.
   */
  private GenericAdapter getModelFromConnectorDefinition(String xmlData, tcITResourceInstanceOperationsIntf tcITInstOpsIntf)
            throws ConnectorDefinitionOperationsException
    {
        if (logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ConnectorDefinitionOperations/getModelFromCDF"));
        // The adapter is filled section by section. Any exception discards it, since every catch
        // below throws instead of returning a partial model.
        GenericAdapter adapter = new GenericAdapter();
        try
        {
            if (logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("Inside try block", "ConnectorDefinitionOperations/getModelFromCDF"));
            ByteArrayInputStream bais = null;
            if (logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("Check the cdf", "ConnectorDefinitionOperations/getModelFromCDF"));
            // Null or blank XML leaves bais null, and the parse below then fails. This ends in the
            // generic catch rather than producing an empty model.
            if (xmlData != null && xmlData.trim().length() > 0)
            {
               if (logger.isDebugEnabled())
                    logger.debug(LoggerMessages.getMessage("Inside if block", "ConnectorDefinitionOperations/getModelFromCDF"));
                // The text is encoded as UTF-8 bytes and parsed from an in-memory stream, so the
                // document itself is never read from a file or URL.
                bais = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
               if (logger.isDebugEnabled()) {
                    logger.debug(LoggerMessages.getMessage(("Inside if block,bais==>" + bais), "ConnectorDefinitionOperations/getModelFromCDF"));
                }
            }
            if (logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("Create the DocumentBuilderFactory instance", "ConnectorDefinitionOperations/getModelFromCDF"));
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // no external entities or external DTDs
            try {
                // A parser that does not recognise one of these features throws
                // ParserConfigurationException. It is ignored, the remaining calls in this try are
                // skipped, and parsing continues with that parser's defaults for those features.
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException ignore) {
            }
            if (logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("Created DocumentBuilderFactory instance", "ConnectorDefinitionOperations/getModelFromCDF"));
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            if (logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("Created the DocumentBuilder instance==>", "ConnectorDefinitionOperations/getModelFromCDF"));
            Document document = documentBuilder.parse(bais);
            if (logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("Created the Document instance==>", "ConnectorDefinitionOperations/getModelFromCDF"));
            // DOM getAttribute returns "" rather than null when an attribute is absent. A root
            // without name or formName therefore yields "", and trim cannot fail.
            org.w3c.dom.Element element = document.getDocumentElement();
            String connectorName = element.getAttribute("name").trim();
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("connectorName : ").append(connectorName).toString());
            adapter.setStrTargetName(connectorName);

            String parentFormName = element.getAttribute("formName").trim();
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("parentFormName : ").append(parentFormName).toString());
            adapter.setFormName(parentFormName);

            // The IT resource name and its definition name are the same resolved name, so both
            // lookups use the NAME_GTC or NAME rule of checkResourceObject.
            String itResName = checkResourceObject(adapter.getStrTargetName());
            String itResDefName=itResName;
            logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF getITResourceParameters");
            // Parameters are loaded once, before any section is read, and the same map serves all
            // four providers below. A failure here fails the parse even when the definition has no
            // RunTime elements.
            Hashtable itResParams = getITResourceParameters(tcITInstOpsIntf,itResDefName, itResName);

            if (logger.isDebugEnabled())
                logger.debug("Parsing AccountData tag");
            // getElementsByTagName searches all descendants, so only the first AccountData
            // anywhere in the document is used. The same holds for XLUserData, Reconciliation and
            // Provisioning below.
            org.w3c.dom.Node accountDataNode = document.getElementsByTagName("AccountData").item(0);
            if (accountDataNode != null)
            {
                // Field elements nested inside ChildDataSet are not collected here, since those
                // use the tag ChildField. Fields of child datasets are kept apart from the
                // top-level fields.
                org.w3c.dom.NodeList nFieldList = ((org.w3c.dom.Element)accountDataNode).getElementsByTagName("Field");
                ArrayList accountDataList = new ArrayList();
                // An AccountData without Field elements still gets a list, which then holds only
                // its child datasets or nothing at all.
                if (nFieldList != null && nFieldList.getLength() > 0)
                {
                    int length = nFieldList.getLength();
                    if (logger.isDebugEnabled())
                        logger.debug((new StringBuilder()).append("length : ").append(length).toString());
                    for (int i = 0; i < length; i++)
                    {
                        // One TargetAttribute is created per Field, in document order. Attributes
                        // missing from the element leave the matching property at
                        // TargetAttribute's default.
                        TargetAttribute gcadapfnames = new TargetAttribute();
                        org.w3c.dom.Node nNode = nFieldList.item(i);
                        org.w3c.dom.NamedNodeMap nnm = nNode.getAttributes();
                        // Account fields accept a Field without a name. In XLUserData and in the
                        // reconciliation and provisioning sections, name is required.
                        org.w3c.dom.Node node = nnm.getNamedItem("name");
                        if(node!=null)
                            gcadapfnames.setStrName(node.getNodeValue().trim());

                        node = nnm.getNamedItem("keyfield");
                        if(node!=null){
                            String strKeyField = node.getNodeValue().trim();
							// new Boolean(String) is true only for "true" ignoring case. Any other
							// text, including "yes" or "1", gives false.
							gcadapfnames.setKeyField(new Boolean(strKeyField));
						}
						node = nnm.getNamedItem("default");
						if(node!=null)
							gcadapfnames.setStrDefaultValue(node.getNodeValue().trim());
						node = nnm.getNamedItem("encrypted");
						if(node!=null){
							String strEncrypted = node.getNodeValue().trim();
							gcadapfnames.setEncrypted(new Boolean(strEncrypted));
						}
						node = nnm.getNamedItem("lookupFieldFlag");
						if(node!=null){
							String strLookupField = node.getNodeValue().trim();
							gcadapfnames.setLookupFieldFlag(new Boolean(strLookupField));
						}
						node = nnm.getNamedItem("password");
						if(node!=null){
							String strPassword = node.getNodeValue().trim();
							gcadapfnames.setBlPassword(new Boolean(strPassword));
						}
						// order is stored as text and is not parsed, so any value passes here.
						node = nnm.getNamedItem("order");
						if(node!=null)
							gcadapfnames.setStrOrder(node.getNodeValue().trim());
						node = nnm.getNamedItem("required");
						if(node!=null){
							String strRequired = node.getNodeValue().trim();
							gcadapfnames.setRequired(new Boolean(strRequired));
						}
						node = nnm.getNamedItem("size");
						if(node!=null){
							String strSize = node.getNodeValue().trim();
							// size must parse as a short, from -32768 to 32767. A value such as
							// 40000 throws NumberFormatException, and the whole model fails
							// through the generic catch.
							gcadapfnames.setStrSize((new Short(strSize)).shortValue());
						}
						node = nnm.getNamedItem("type");
						if(node!=null)
							gcadapfnames.setStrType(node.getNodeValue().trim());

						//getting lookup field property values
						org.w3c.dom.NodeList lookupMapNList = ((Element)nNode).getElementsByTagName("LookupFieldProperty");
						if(lookupMapNList!=null && lookupMapNList.getLength()>0){
							HashMap lookupMap = getLookupFieldProperty(lookupMapNList);
							gcadapfnames.setLookupMap(lookupMap);
						}

						//parsing validation tag
						org.w3c.dom.NodeList nValidationList = ((org.w3c.dom.Element)nNode).getElementsByTagName("Validation");

						// Account fields get a validation list only when a Validation element
						// exists. Other sections below always set one, which may be empty.
						if (nValidationList != null && nValidationList.getLength() > 0){
							logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
							ArrayList validationlist  = setValidation(nValidationList);
							logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
							gcadapfnames.setValidationList(validationlist);
						}
						//parsing transformation tag
						org.w3c.dom.Node transNode = ((org.w3c.dom.Element)nNode).getElementsByTagName("Transformation").item(0);
						if(transNode !=null){
							logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
							Transformation transform = setTransformation(transNode);
							logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
							gcadapfnames.setSource(transform);
						}
						accountDataList.add(gcadapfnames);
					}

					}

					//account data childdata
					if (logger.isDebugEnabled())
						logger.debug("nAccountDataChildDataSetList : ");
					// ChildDataSet elements are read from any depth below AccountData, each after
					// all plain fields. The list therefore holds every Field entry first, then one
					// multi-valued entry per dataset.
					NodeList nAccountDataChildDataSetList = ((Element)accountDataNode).getElementsByTagName("ChildDataSet");
					if(nAccountDataChildDataSetList!=null && nAccountDataChildDataSetList.getLength()>0){
						String accoundDataChildDataSetName="";
						int chDataSetLength = nAccountDataChildDataSetList.getLength();
						logger.debug("Number of childDataSets in Account data is : "+chDataSetLength);
						for(int accountDataChildDataSetIndex=0; accountDataChildDataSetIndex<chDataSetLength; accountDataChildDataSetIndex++){
							TargetAttribute accountdatawithchildDataSet = new TargetAttribute();
							// A child dataset becomes one multi-valued TargetAttribute in the same
							// list as the plain fields, holding its ChildField entries.
							accountdatawithchildDataSet.setMultiValued();
							org.w3c.dom.Node childDataSetNode = nAccountDataChildDataSetList.item(accountDataChildDataSetIndex);
							NamedNodeMap childDataSetAttributes = childDataSetNode.getAttributes();
							org.w3c.dom.Node childDataSetAttributNode = childDataSetAttributes.getNamedItem("name");
							if(childDataSetAttributNode!=null){
								accoundDataChildDataSetName=childDataSetAttributNode.getNodeValue().trim();
								accountdatawithchildDataSet.setStrName(accoundDataChildDataSetName);
							}
							childDataSetAttributNode = childDataSetAttributes.getNamedItem("source-dataset");
							if(childDataSetAttributNode!=null){
								String sourceDataSet = childDataSetAttributNode.getNodeValue().trim();
								if(sourceDataSet!=null && sourceDataSet.length()>0){
									// A source-dataset attribute is turned into a OnetoOne
									// transformation with a single "input" source pointing at that
									// dataset. Here it also records the child dataset's own name
									// as the field name.
									Transformation transform = new Transformation();
									HashMap hmSources = new HashMap();
									SourceValue sv = new SourceValue();
									sv.setSourceData(sourceDataSet);
									sv.setFieldName(accountdatawithchildDataSet.getStrName());
									hmSources.put("input",sv);
									transform.setHmSourceAttributes(hmSources);
									transform.setStrTransformationName("OnetoOne");
									accountdatawithchildDataSet.setSource(transform);
								}
							}
							// formName here is stored on the multi-valued attribute itself. It is
							// separate from the root element's formName, which is set on the
							// adapter.
							childDataSetAttributNode = childDataSetAttributes.getNamedItem("formName");
							if(childDataSetAttributNode!=null){
								String childformname=childDataSetAttributNode.getNodeValue().trim();
								if(logger.isDebugEnabled())
									logger.debug("childFormName :"+childformname);
								accountdatawithchildDataSet.setFormName(childformname);
							}
							//inside the childdataset of accountdata, get all the childfields
							org.w3c.dom.NodeList nChildFieldsList= ((org.w3c.dom.Element)childDataSetNode).getElementsByTagName("ChildField");
							if(nChildFieldsList!=null){
								ArrayList chFieldsList = new ArrayList();
								int numOfChFields = nChildFieldsList.getLength();
								logger.debug("The number of fields in childdataset '"+accoundDataChildDataSetName+"' is :"+numOfChFields);
								//number of childdata children of this child dataset
								for(int chFieldIndex=0; chFieldIndex<numOfChFields;chFieldIndex++){
									if (logger.isDebugEnabled())
										logger.debug("parsing childdataset field "+chFieldIndex);
									TargetAttribute childDataField = new TargetAttribute();
									org.w3c.dom.Node chFieldDataNode = nChildFieldsList.item(chFieldIndex);
									org.w3c.dom.NamedNodeMap chFieldAttributes = chFieldDataNode.getAttributes();
									org.w3c.dom.Node chFieldAttribute = chFieldAttributes.getNamedItem("name");
									// name is required on ChildField. A missing name throws a
									// NullPointerException, which fails the whole parse.
									childDataField.setStrName(chFieldAttribute.getNodeValue().trim());

									chFieldAttribute = chFieldAttributes.getNamedItem("default");
									if(chFieldAttribute!=null)
										childDataField.setStrDefaultValue(chFieldAttribute.getNodeValue().trim());
									chFieldAttribute = chFieldAttributes.getNamedItem("keyfield");
									if(chFieldAttribute!=null){
										String strKeyField = chFieldAttribute.getNodeValue().trim();
										childDataField.setKeyField(new Boolean(strKeyField));
									}
									chFieldAttribute = chFieldAttributes.getNamedItem("encrypted");
									if(chFieldAttribute!=null){
										String strEncrypted = chFieldAttribute.getNodeValue().trim();
										childDataField.setEncrypted(new Boolean(strEncrypted));
									}
									chFieldAttribute = chFieldAttributes.getNamedItem("password");
									if(chFieldAttribute!=null){
										String strBlPassword = chFieldAttribute.getNodeValue().trim();
										childDataField.setBlPassword(new Boolean(strBlPassword));
									}
									chFieldAttribute = chFieldAttributes.getNamedItem("order");
									if(chFieldAttribute!=null)
										childDataField.setStrOrder(chFieldAttribute.getNodeValue().trim());
									chFieldAttribute = chFieldAttributes.getNamedItem("required");
									if(chFieldAttribute!=null){
										String strRequired = chFieldAttribute.getNodeValue().trim();
										childDataField.setRequired(new Boolean(strRequired));
									}
									chFieldAttribute = chFieldAttributes.getNamedItem("size");
									if(chFieldAttribute!=null){
										String strSize = chFieldAttribute.getNodeValue().trim();
										childDataField.setStrSize((new Short(strSize)).shortValue());
									}
									chFieldAttribute = chFieldAttributes.getNamedItem("type");
									if(chFieldAttribute!=null)
										childDataField.setStrType(chFieldAttribute.getNodeValue().trim());

									org.w3c.dom.NodeList lookupMapNList = ((Element)chFieldDataNode).getElementsByTagName("LookupFieldProperty");
									if(lookupMapNList!=null && lookupMapNList.getLength()>0){
										HashMap lookupMap = getLookupFieldProperty(lookupMapNList);
										childDataField.setLookupMap(lookupMap);
									}

									NodeList nValidationList = ((Element)chFieldDataNode).getElementsByTagName("Validation");
									// NodeList from getElementsByTagName is never null, so this
									// always sets a list, possibly empty.
									if(nValidationList!=null){
										logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
										ArrayList validationlist = setValidation(nValidationList);
										logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
										childDataField.setValidationList(validationlist);
									}

									//parsing transformation tag
									org.w3c.dom.Node transNode = ((org.w3c.dom.Element)chFieldDataNode).getElementsByTagName("Transformation").item(0);
									if(transNode !=null){
										logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
										Transformation transform = setTransformation(transNode);
										logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
										childDataField.setSource(transform);
									}
									chFieldsList.add(childDataField);
								}//for each childfield
								accountdatawithchildDataSet.setChildDataFields(chFieldsList);
							}
							else
							{
								// This branch is unreachable, because the NodeList above is never
								// null. An empty ChildField list reaches the other branch and
								// yields an empty list too.
								accountdatawithchildDataSet.setChildDataFields(new ArrayList());
							}
							accountDataList.add(accountdatawithchildDataSet);
						}
					}
					if(logger.isDebugEnabled())
						logger.debug("before setting account data to Model");
                    logger.debug((new StringBuilder()).append("DataMethodDebug ConnectorDefinitionOperations/getModelFromCDF accountDataList").append(accountDataList.toString()).toString());
					// setAccountData runs only when AccountData exists. A definition without it
					// leaves the adapter's account data at its default.
					adapter.setAccountData(accountDataList);
				}

				if(logger.isDebugEnabled())
					logger.debug("Parsing UserData tag");
				// XLUserData is required. item(0) on a missing tag is null, and the cast and call
				// on the next line then fail the whole parse.
				org.w3c.dom.NodeList userDataNodeList = (org.w3c.dom.NodeList)document.getElementsByTagName("XLUserData");
				org.w3c.dom.Node userDataNode = (org.w3c.dom.Node)userDataNodeList.item(0);
				// Field elements are read from any depth below the first XLUserData element.
				org.w3c.dom.NodeList nFieldList = ((org.w3c.dom.Element)userDataNode).getElementsByTagName("Field");
				ArrayList xluserDataList = new ArrayList();
				if(nFieldList!=null){
					int length = nFieldList.getLength();
					if(logger.isDebugEnabled())
						logger.debug("length : " + length);
					for (int i = 0; i < length; i++) {
						TargetAttribute gcadapXLUserData = new TargetAttribute();
						org.w3c.dom.Node nNode = (org.w3c.dom.Node)nFieldList.item(i);
						org.w3c.dom.NamedNodeMap nnm = nNode.getAttributes();
						org.w3c.dom.Node node = nnm.getNamedItem("name");
						// name is required on each XLUserData Field.
						gcadapXLUserData.setStrName(node.getNodeValue().trim());

						node = nnm.getNamedItem("keyfield");
						if(node!=null){
							String strKeyField = node.getNodeValue().trim();
							gcadapXLUserData.setKeyField(new Boolean(strKeyField));
						}

						node = nnm.getNamedItem("default");
						if(node!=null)
							gcadapXLUserData.setStrDefaultValue(node.getNodeValue().trim());
						node = nnm.getNamedItem("encrypted");
						if(node!=null){
							String strEncrypted = node.getNodeValue().trim();
							gcadapXLUserData.setEncrypted(new Boolean(strEncrypted));
						}
						node = nnm.getNamedItem("password");
						if(node!=null){
							String strPassword = node.getNodeValue().trim();
							gcadapXLUserData.setBlPassword(new Boolean(strPassword));
						}
						node = nnm.getNamedItem("order");
						if(node!=null)
							gcadapXLUserData.setStrOrder(node.getNodeValue().trim());

						node = nnm.getNamedItem("required");
						if(node!=null){
							String strRequired = node.getNodeValue().trim();
							gcadapXLUserData.setRequired(new Boolean(strRequired));
						}

						node = nnm.getNamedItem("size");
						if(node!=null){
							String strSize = node.getNodeValue().trim();
							gcadapXLUserData.setStrSize((new Short(strSize)).shortValue());
						}
						node = nnm.getNamedItem("type");
						if(node!=null)
							gcadapXLUserData.setStrType(node.getNodeValue().trim());

						//parsing transformation tag
						org.w3c.dom.Node transNode = ((org.w3c.dom.Element)nNode).getElementsByTagName("Transformation").item(0);
						if(transNode !=null){
							logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
							Transformation transform = setTransformation(transNode);
							logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
							gcadapXLUserData.setSource(transform);
						}

						xluserDataList.add(gcadapXLUserData);
					}
				}
				if(logger.isDebugEnabled())
					logger.debug("before setting user data to Model");
                logger.debug((new StringBuilder()).append("DataMethodDebug ConnectorDefinitionOperations/getModelFromCDF userDataList").append(xluserDataList.toString()).toString());
				// setUserdata always runs once parsing gets this far, so a list is set even when
				// XLUserData has no Field elements.
				adapter.setUserdata(xluserDataList);

				if(logger.isDebugEnabled())
                    logger.debug("Parsing Reconciliation tag");
                org.w3c.dom.Node reconciliationNode = document.getElementsByTagName("Reconciliation").item(0);
                if (reconciliationNode != null)
                {
                    // Reconciliation counts as enabled only when the element exists. Without it,
                    // the connector keeps the adapter's default and no recon providers are set.
                    adapter.setReconciliationEnabled(true);
                    // nnm and node are reused throughout the reconciliation and provisioning
                    // sections, and each block reassigns them before reading.
                    org.w3c.dom.NamedNodeMap nnm = reconciliationNode.getAttributes();

                    org.w3c.dom.Node node = nnm.getNamedItem("reconType");
                    if(node!=null)
                        adapter.setReconType(node.getNodeValue().trim());
                    node = nnm.getNamedItem("sourceDateFormat");
                    if(node!=null)
                        adapter.setSourceDateFormat(node.getNodeValue().trim());

                    node = nnm.getNamedItem("allMultiAttributeData");
                    if(node!=null)
                    {
                        String strallMultiAttributeData = node.getNodeValue().trim();
                        // Any text other than "true" ignoring case sets false.
                        if(strallMultiAttributeData.equalsIgnoreCase("true"))
                            adapter.setAllMultiAttributeData(true);
                        else
                            adapter.setAllMultiAttributeData(false);
                    }

                    node = nnm.getNamedItem("pageSize");
                    if(node!=null){
                        String strPageSize = node.getNodeValue().trim();
                        // pageSize and validationThreshold are not guarded. A non-numeric value
                        // fails the whole parse, unlike minReconEvent below.
                        adapter.setPageSize(new Integer(strPageSize));
                    }

                    node = nnm.getNamedItem("trusted");
                    if(node!=null){
                        String strTrusted = node.getNodeValue().trim();
                        // trusted follows the same Boolean rule as the field flags: only "true",
                        // in any case, gives true.
                        adapter.setTrustedSourceReconciliation(new Boolean(strTrusted));
                    }
					 node = nnm.getNamedItem("validationThreshold");
                    if(node!=null){
                        String threshold = node.getNodeValue().trim();
                        // validationThreshold is parsed as a Double, so "0.5" and "1e2" are both
                        // accepted.
                        adapter.setValidationThreshold(new Double(threshold));
                    }


                    //minimum recon events
                    String minReconEventsString = null;
                    // minReconEvent is the one numeric attribute whose bad value is only logged.
                    // The adapter keeps its default.
                    try{
                        node = nnm.getNamedItem("minReconEvent");
                        if(node != null){
                            minReconEventsString = node.getNodeValue().trim();
                            adapter.setMinReconEvent((new Integer(minReconEventsString)).intValue());
                        }
                    }catch(Exception ignore){
                        if(logger.isErrorEnabled())
                            logger.error("Problem in parsing MIN Recon Event. Value in xml is :" +
                            minReconEventsString);
                    }


                    //Reconciliation transport
                    Provider reconTransport = new Provider();
                    if(logger.isDebugEnabled())
                        logger.debug("Parsing Reconciliation/Transport tag");
                    // Transport is searched among all descendants of Reconciliation, so the first
                    // Transport in document order is used.
                    org.w3c.dom.NodeList nodeListReconTransport = ((Element)reconciliationNode).getElementsByTagName("Transport");
                    // A Transport child is required under Reconciliation. Its absence makes nnm
                    // null and fails the parse.
                    org.w3c.dom.Node nodeReconTransport = nodeListReconTransport.item(0);
                    nnm = nodeReconTransport.getAttributes();

                    node = nnm.getNamedItem("name");
                    if(node!=null)
                        reconTransport.setName(node.getNodeValue().trim());


                    //----runtime and design time params of recon transport

                    logger.debug("Parsing Reconciliation/Transport/DesignParameters tag");
                    Hashtable reconTransportDesignParameters = new Hashtable();
                    // Each DesignTime element needs both name and value attributes, and a repeated
                    // name keeps the last value. The table is set on the provider only when at
                    // least one DesignTime exists.
                    NodeList designTimeParameters = ((Element)nodeReconTransport).getElementsByTagName("DesignTime");
                    if(designTimeParameters!=null && designTimeParameters.getLength() > 0){
                        int dparams = designTimeParameters.getLength();
                        if(logger.isDebugEnabled())
                            logger.debug("length : " + dparams);
                        for(int dpl=0; dpl<dparams; dpl++){
                            NamedNodeMap designDetails = designTimeParameters.item(dpl).getAttributes();
                            // Design-time parameters are taken literally from the XML and need
                            // both name and value.
                            String key = designDetails.getNamedItem("name").getNodeValue().trim();
                            String value = designDetails.getNamedItem("value").getNodeValue().trim();
                            reconTransportDesignParameters.put(key, value);
                        }
                        reconTransport.setDesignParams(reconTransportDesignParameters);
                    }

                    logger.debug("Parsing Reconciliation/Transport/RuntimeParameters tag");
                    Hashtable reconTransportRuntimeParameters = new Hashtable();
                    logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF getITResourceParameters");
                    // RunTime elements in the XML only name the parameters. Their values are taken
                    // from the IT resource map loaded at the start of the parse.
                    NodeList runtimeTimeParameters = ((Element)nodeReconTransport).getElementsByTagName("RunTime");
                    if(runtimeTimeParameters!=null && runtimeTimeParameters.getLength() > 0){
                        int rparams = runtimeTimeParameters.getLength();
                        if(logger.isDebugEnabled())
                            logger.debug("length : " + rparams);
                        for(int rpl=0; rpl<rparams; rpl++){
                            String key = null; String value = null;
                            // Recon transport runtime parameters tolerate a missing IT resource
                            // value: the error is logged and that parameter is left out. The recon
                            // format and both provisioning providers below have no such guard, so
                            // a missing value fails the whole parse.
                            try{
                                key = runtimeTimeParameters.item(rpl).getAttributes().getNamedItem("name").getNodeValue().trim();
                                if(logger.isDebugEnabled())
                                    logger.debug("runtime parameter name in the cdf :" + key);
                                // getName is null when the Transport has no name attribute. The
                                // NullPointerException this raises is caught below, so every
                                // runtime parameter of that transport is skipped and only logged.
                                String nameSpacedparameterkey = reconTransport.getName().trim() + "_" +
                                        key;
                                if(logger.isDebugEnabled())
                                    logger.debug("nameSpacedparameterkey :" + nameSpacedparameterkey);
                                // The IT resource map is keyed by provider name + "_" + parameter
                                // name, as written by addRuntimeParams. For example, provider
                                // "HTTP" and parameter "port" give the key "HTTP_port".
                                value = ((String)itResParams.get(nameSpacedparameterkey)).trim();
                                if(logger.isDebugEnabled())
                                    logger.debug("reconTransport runtime variable " + key +
                                            "value taken from itres");
                                reconTransportRuntimeParameters.put(key, value);
                            }catch(Exception e){ if(logger.isDebugEnabled()) logger.debug("Exception occured for IT resource");
							logger.error(e.getMessage(),e);}
                        }
                        // The runtime table is set whenever at least one RunTime element exists,
                        // even if every lookup failed. In that case the provider gets an empty
                        // table.
                        reconTransport.setRuntimeParams(reconTransportRuntimeParameters);
                    }


                    adapter.setReconTransport(reconTransport);

                    //----parsing the format tag starts-----
                    if(logger.isDebugEnabled())
                        logger.debug("Parsing Reconciliation/Format tag");

                    Provider reconFormat = new Provider();
                    org.w3c.dom.NodeList nodeListReconFormat = ((Element)reconciliationNode).getElementsByTagName("Format");
                    org.w3c.dom.Node nodeReconFormat = nodeListReconFormat.item(0);
                    nnm = nodeReconFormat.getAttributes();
                    node = nnm.getNamedItem("name");
                    // A Format child with a name attribute is required under Reconciliation.
                    reconFormat.setName(node.getNodeValue().trim());

                    //-----parsing the design parameters of recon format tag-----

                    logger.debug("Parsing Reconciliation/Format/DesignParameters tag");
                    Hashtable reconFormatDesignParameters = new Hashtable();
                    designTimeParameters = ((Element)nodeReconFormat).getElementsByTagName("DesignTime");
                    if(designTimeParameters!=null && designTimeParameters.getLength() > 0){
                        int dparams = designTimeParameters.getLength();
                        if(logger.isDebugEnabled())
                            logger.debug("length : " + dparams);
                        for(int dpl=0; dpl<dparams; dpl++){
                            NamedNodeMap designDetails = designTimeParameters.item(dpl).getAttributes();
                            String key = designDetails.getNamedItem("name").getNodeValue().trim();
                            String value = designDetails.getNamedItem("value").getNodeValue().trim();
                            reconFormatDesignParameters.put(key, value);
                        }
                        reconFormat.setDesignParams(reconFormatDesignParameters);
                    }


                    // -------parsing the run time parameters of recon format tag -----

                    logger.debug("Parsing Reconciliation/Format/RuntimeParameters tag");
                    Hashtable reconFormatRuntimeParameters = new Hashtable();
                    runtimeTimeParameters = ((Element)nodeReconFormat).getElementsByTagName("RunTime");
                    if(runtimeTimeParameters!=null && runtimeTimeParameters.getLength() > 0){
                        int rparams = runtimeTimeParameters.getLength();
                        if(logger.isDebugEnabled())
                            logger.debug("length : " + rparams);
                        for(int rpl=0; rpl<rparams; rpl++){
                            String key = null; String value = null;
                            key = runtimeTimeParameters.item(rpl).getAttributes().getNamedItem("name").getNodeValue().trim();
                            if(logger.isDebugEnabled())
                                logger.debug("runtime parameter name in the cdf :" + key);
                            String nameSpacedparameterkey = reconFormat.getName().trim() + "_" +
                                    key;
                            if(logger.isDebugEnabled())
                                logger.debug("nameSpacedparameterkey :" + nameSpacedparameterkey);
                            // For example, RunTime name="port" under a Format named "CSV" needs
                            // the IT resource parameter "CSV_port". Its trimmed value is then
                            // stored under "port".
                            value = ((String)itResParams.get(nameSpacedparameterkey)).trim();
                            if(logger.isDebugEnabled())
                                logger.debug("reconFormat runtime variable " + key +
                                        "value taken from itres");
                            reconFormatRuntimeParameters.put(key, value);
                        }
                        reconFormat.setRuntimeParams(reconFormatRuntimeParameters);
                    }


                    adapter.setReconFormat(reconFormat);

                    // -------recon target data
                    if(logger.isDebugEnabled())
                        logger.debug("Parsing Reconciliation/TargetData tag");
                    // Only the first ReconTargetData below Reconciliation is read.
                    org.w3c.dom.Node reconTargetDataNode = ((Element)reconciliationNode).getElementsByTagName("ReconTargetData").item(0);
                    if(reconTargetDataNode!=null){
                        // nFieldList is reused for several sections, so each reassignment replaces
                        // the previous list.
                        nFieldList = ((Element)reconTargetDataNode).getElementsByTagName("Field");
                        ArrayList targetfieldList = new ArrayList();
                        if(nFieldList!=null && nFieldList.getLength() > 0){
                            int length = nFieldList.getLength();
                            if(logger.isDebugEnabled())
                                logger.debug("length : " + length);
                            for (int i = 0; i < length; i++) {
                                // Target data entries use Attribute, so no Transformation element
                                // is read for them.
                                Attribute targetData = new Attribute();
                                org.w3c.dom.Node nNode = (org.w3c.dom.Node)nFieldList.item(i);
                                nnm = nNode.getAttributes();
                                node = nnm.getNamedItem("name");
                                targetData.setStrName(node.getNodeValue().trim());

                                node = nnm.getNamedItem("default");
                                if(node!=null)
                                    targetData.setStrDefaultValue(node.getNodeValue().trim());

                                node = nnm.getNamedItem("encrypted");
                                if(node!=null){
                                    String strEncrypted = node.getNodeValue().trim();
                                    targetData.setEncrypted(new Boolean(strEncrypted));
                                }

                                node = nnm.getNamedItem("password");
                                if(node!=null){
                                    String strPassword = node.getNodeValue().trim();
                                    targetData.setBlPassword(new Boolean(strPassword));
                                }
                                node = nnm.getNamedItem("order");
                                if(node!=null)
                                    targetData.setStrOrder(node.getNodeValue().trim());

                                node = nnm.getNamedItem("required");
                                if(node!=null){
                                    String strRequired = node.getNodeValue().trim();
                                    targetData.setRequired(new Boolean(strRequired));
                                }
                                node = nnm.getNamedItem("size");
                                if(node!=null){
                                    String strSize = node.getNodeValue().trim();
                                    targetData.setStrSize((new Short(strSize)).shortValue());
                                }
                                node = nnm.getNamedItem("type");
                                if(node!=null)
                                    targetData.setStrType(node.getNodeValue().trim());

                                //parsing validation tag
                                org.w3c.dom.NodeList nValidationList = ((Element)nNode).getElementsByTagName("Validation");
                                // setValidation returns an empty list when there are no Validation
                                // elements, so every target field gets a validation list.
                                if (nValidationList != null)
                                {
                                    logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                    ArrayList validationlist = setValidation(nValidationList);
                                    logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                    targetData.setValidationList(validationlist);
                                }
                                targetfieldList.add(targetData);
                            }
                        }

                        //if any multivalued attributes in account data parse here !!!! and add them to targetList
                        nFieldList = ((Element)reconTargetDataNode).getElementsByTagName("ChildDataSet");
                        if(nFieldList!=null && nFieldList.getLength() > 0){
                            int numOfChildData = nFieldList.getLength();
                            logger.debug("Number of childDataSets in Recon Target data is : "+numOfChildData);
                            for (int childDataSetIndex=0; childDataSetIndex<numOfChildData; childDataSetIndex++){
                                Attribute childDataSet = new Attribute();
                                org.w3c.dom.Node nNode = (org.w3c.dom.Node)nFieldList.item(childDataSetIndex);
                                nnm = nNode.getAttributes();
                                // name is required on each target ChildDataSet. A missing one
                                // throws NullPointerException and fails the parse.
                                String childDataSetName = nnm.getNamedItem("name").getNodeValue().trim();
                                childDataSet.setStrName(childDataSetName);
                                // Target-data child datasets take no source-dataset attribute,
                                // unlike recon field data and provisioning.
                                childDataSet.setMultiValued();

                                NodeList nFieldListOfChField =((Element)nNode).getElementsByTagName("ChildField");
                                if(nFieldListOfChField!=null && nFieldListOfChField.getLength() > 0){
                                    ArrayList childFields= new ArrayList();
                                    int numOfFields = nFieldListOfChField.getLength();
                                    logger.debug("The number of fields in childdataset '"+childDataSet.getStrName() + "' is :"+numOfFields);
                                    for(int chFieldIndex=0; chFieldIndex<numOfFields;chFieldIndex++){
                                        if (logger.isDebugEnabled())
                                            logger.debug("parsing childdataset field "+chFieldIndex);
                                        Attribute childDataField = new Attribute();
                                        org.w3c.dom.Node nodeOfChField = nFieldListOfChField.item(chFieldIndex);
                                        nnm = nodeOfChField.getAttributes();
                                        node = nnm.getNamedItem("name");
                                        childDataField.setStrName(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("default");
                                        if(node!=null)
                                            childDataField.setStrDefaultValue(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("encrypted");
                                        if(node!=null){
                                            String strEncrypted = node.getNodeValue().trim();
                                            childDataField.setEncrypted(new Boolean(strEncrypted));
                                        }
                                        node = nnm.getNamedItem("password");
                                        if(node!=null){
                                            String strPassword = node.getNodeValue().trim();
                                            childDataField.setBlPassword(new Boolean(strPassword));
                                        }
                                        node = nnm.getNamedItem("order");
                                        if(node!=null)
                                            childDataField.setStrOrder(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("required");
                                        if(node!=null){
                                            String strRequired = node.getNodeValue().trim();
                                            childDataField.setRequired(new Boolean(strRequired));
                                        }
                                        node = nnm.getNamedItem("size");
                                        if(node!=null){
                                            String strSize = node.getNodeValue().trim();
                                            childDataField.setStrSize((new Short(strSize)).shortValue());
                                        }
                                        node = nnm.getNamedItem("type");
                                        if(node!=null)
                                            childDataField.setStrType(node.getNodeValue().trim());

                                        NodeList nValidationList = ((Element)nodeOfChField).getElementsByTagName("Validation");
                                        if (nValidationList != null)
                                        {
                                            logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                            ArrayList validationlist = setValidation(nValidationList);
                                            logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                            childDataField.setValidationList(validationlist);
                                        }
                                        childFields.add(childDataField);
                                    }
                                    childDataSet.setChildDataFields(childFields);
                                }
                                else{

                                    childDataSet.setChildDataFields(new ArrayList());
                                }
                                targetfieldList.add(childDataSet);
                            }

                        }

                        // Target fields are set only when ReconTargetData exists. Otherwise the
                        // adapter keeps its default.
                        adapter.setTargetField(targetfieldList);
                    }

                    //--------------reconciliaton fielddata----------
                    if(logger.isDebugEnabled())
                        logger.debug("Parsing Reconciliation/ReconFieldData tag");
                    // ReconFieldData entries use AttributeWithSource. Unlike target data, they
                    // carry an optional Transformation, and their child datasets may take a
                    // source-dataset mapping.
                    org.w3c.dom.Node reconFieldDataNode = ((Element)reconciliationNode).getElementsByTagName("ReconFieldData").item(0);
                    if(reconFieldDataNode!=null){
                        nFieldList = ((Element)reconFieldDataNode).getElementsByTagName("Field");
                        ArrayList reconfieldList = new ArrayList();
                        if(nFieldList!=null && nFieldList.getLength() > 0){
                            int length = nFieldList.getLength();
                            if(logger.isDebugEnabled())
                                logger.debug("length : " + length);
                            for (int i = 0; i < length; i++) {
                                AttributeWithSource reconFieldData = new AttributeWithSource();
                                org.w3c.dom.Node nNode = (org.w3c.dom.Node)nFieldList.item(i);
                                nnm = nNode.getAttributes();
                                node = nnm.getNamedItem("name");
                                reconFieldData.setStrName(node.getNodeValue().trim());
                                node = nnm.getNamedItem("default");

                                if(node!=null)
                                    reconFieldData.setStrDefaultValue(node.getNodeValue().trim());

                                node = nnm.getNamedItem("encrypted");
                                if(node!=null){
                                    String strEncrypted = node.getNodeValue().trim();
                                    reconFieldData.setEncrypted(new Boolean(strEncrypted));
                                }
                                node = nnm.getNamedItem("password");
                                if(node!=null){
                                    String strPassword = node.getNodeValue().trim();
                                    reconFieldData.setBlPassword(new Boolean(strPassword));
                                }
                                node = nnm.getNamedItem("order");
                                if(node!=null)
                                    reconFieldData.setStrOrder(node.getNodeValue().trim());
                                node = nnm.getNamedItem("required");
                                if(node!=null){
                                    String strRequired = node.getNodeValue().trim();
                                    reconFieldData.setRequired(new Boolean(strRequired));
                                }
                                node = nnm.getNamedItem("size");
                                if(node!=null){
                                    String strSize = node.getNodeValue().trim();
                                    reconFieldData.setStrSize((new Short(strSize)).shortValue());
                                }
                                node = nnm.getNamedItem("type");
                                if(node!=null)
                                    reconFieldData.setStrType(node.getNodeValue().trim());
                                //parsing validation tag
                                org.w3c.dom.NodeList nValidationList = ((Element)nNode).getElementsByTagName("Validation");
                                if (nValidationList != null)
                                {
                                    logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                    ArrayList validationlist = setValidation(nValidationList);
                                    logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                    reconFieldData.setValidationList(validationlist);
                                }
                                Node transNode = ((org.w3c.dom.Element)nNode).getElementsByTagName("Transformation").item(0);

                                if(transNode !=null){
                                    logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
                                    Transformation transform = setTransformation(transNode);
                                    logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
                                    reconFieldData.setSource(transform);
                                }
                                reconfieldList.add(reconFieldData);
                            }

                        }
                        //if any multivalued attributes in recon account data parse here !!!! and add them to targetList
                        nFieldList = ((Element)reconFieldDataNode).getElementsByTagName("ChildDataSet");
                        if(nFieldList!=null && nFieldList.getLength() > 0){
                            int numOfChildData = nFieldList.getLength();
                            logger.debug("Number of childDataSets in recon data is : "+numOfChildData);

                            for (int childDataSetIndex=0; childDataSetIndex<numOfChildData; childDataSetIndex++){

                                AttributeWithSource childDataSet = new AttributeWithSource();
                                org.w3c.dom.Node nNode = (org.w3c.dom.Node)nFieldList.item(childDataSetIndex);
                                nnm = nNode.getAttributes();
                                String childDataSetName = nnm.getNamedItem("name").getNodeValue().trim();
                                childDataSet.setStrName(childDataSetName);

                                childDataSet.setMultiValued();

                                // As in account data, a non-empty source-dataset becomes a
                                // OnetoOne transformation with a single "input" source.
                                node = nnm.getNamedItem("source-dataset");
                                if(node!=null){
                                    String sourceDataSet = node.getNodeValue().trim();

                                    if(sourceDataSet!=null && sourceDataSet.length()>0){
                                        Transformation transform = new Transformation();
                                        HashMap hmSources = new HashMap();
                                        SourceValue sv = new SourceValue();
                                        sv.setSourceData(sourceDataSet);
                                        // Unlike the account-data case, no field name is set on
                                        // the SourceValue here.
                                        hmSources.put("input",sv);
                                        transform.setHmSourceAttributes(hmSources);
                                        transform.setStrTransformationName("OnetoOne");
                                        childDataSet.setSource(transform);
                                    }
                                }

                                NodeList nFieldListOfChField =((Element)nNode).getElementsByTagName("ChildField");
                                if(nFieldListOfChField!=null && nFieldListOfChField.getLength() > 0){
                                    ArrayList childFields= new ArrayList();
                                    int numOfFields = nFieldListOfChField.getLength();
                                    logger.debug("The number of fields in childdataset '"+childDataSet.getStrName() + "' is :"+numOfFields);
                                    for(int chFieldIndex=0; chFieldIndex<numOfFields;chFieldIndex++){
                                        if (logger.isDebugEnabled())
                                            logger.debug("parsing childdataset field "+chFieldIndex);
                                        AttributeWithSource childDataField = new AttributeWithSource();
                                        org.w3c.dom.Node nodeOfChField = nFieldListOfChField.item(chFieldIndex);
                                        nnm = nodeOfChField.getAttributes();
                                        node = nnm.getNamedItem("name");
                                        childDataField.setStrName(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("default");
                                        if(node!=null)
                                            childDataField.setStrDefaultValue(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("encrypted");
                                        if(node!=null){
                                            String strEncrypted = node.getNodeValue().trim();
                                            childDataField.setEncrypted(new Boolean(strEncrypted));
                                        }
                                        node = nnm.getNamedItem("password");
                                        if(node!=null){
                                            String strPassword = node.getNodeValue().trim();
                                            childDataField.setBlPassword(new Boolean(strPassword));
                                        }
                                        node = nnm.getNamedItem("order");
                                        if(node!=null)
                                            childDataField.setStrOrder(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("required");
                                        if(node!=null){
                                            String strRequired = node.getNodeValue().trim();
                                            childDataField.setRequired(new Boolean(strRequired));
                                        }
                                        node = nnm.getNamedItem("size");
                                        if(node!=null){
                                            String strSize = node.getNodeValue().trim();
                                            childDataField.setStrSize((new Short(strSize)).shortValue());
                                        }
                                        node = nnm.getNamedItem("type");
                                        if(node!=null)
                                            childDataField.setStrType(node.getNodeValue().trim());

                                        NodeList nValidationList = ((Element)nodeOfChField).getElementsByTagName("Validation");
                                        if (nValidationList != null)
                                        {
                                            logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                            ArrayList validationlist = setValidation(nValidationList);
                                            logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                            childDataField.setValidationList(validationlist);
                                        }

                                        Node transNode = ((org.w3c.dom.Element)nodeOfChField).getElementsByTagName("Transformation").item(0);

                                        if(transNode !=null){
                                            logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
                                            Transformation transform = setTransformation(transNode);
                                            logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
                                            childDataField.setSource(transform);
                                        }
                                        childFields.add(childDataField);
                                    }
                                    childDataSet.setChildDataFields(childFields);
                                }

                                else{

                                    childDataSet.setChildDataFields(new ArrayList());
                                }

                                reconfieldList.add(childDataSet);
                            }

                        }

                        // setReconFields runs only when ReconFieldData exists. Otherwise the
                        // adapter keeps its default.
                        adapter.setReconFields(reconfieldList);

                    }//end of recon field data

                }

                if(logger.isDebugEnabled())
                    logger.debug("Parsing Provisioning tag");

                // Provisioning is read from the first Provisioning element anywhere in the
                // document, after reconciliation. The two sections are independent, and either may
                // be absent.
                org.w3c.dom.Node provisioningNode = document.getElementsByTagName("Provisioning").item(0);
                if(provisioningNode!=null){
                    // Provisioning counts as enabled only when the element exists. Transport and
                    // Format are then required, each with a name.
                    adapter.setProvisioningEnabled(true);

                    // ---read targetDateFormat from the CDF file------
                    org.w3c.dom.NamedNodeMap nnm = provisioningNode.getAttributes();
                    // targetDateFormat is optional and is stored as trimmed text.
                    if(nnm!=null){
                        org.w3c.dom.Node n = nnm.getNamedItem("targetDateFormat");
                        if(n!=null){
                            adapter.setTargetDateFormat((String)(n.getNodeValue().trim()));
                        }

                    }

                    if(logger.isDebugEnabled())
                        logger.debug("Parsing Provisioning/Transport tag");
                    Provider provTransport = new Provider();
                    org.w3c.dom.Node provTransportNode = ((Element)provisioningNode).getElementsByTagName("Transport").item(0);
                    nnm = provTransportNode.getAttributes();
                    provTransport.setName(nnm.getNamedItem("name").getNodeValue().trim());

                    logger.debug("Parsing Provisioning/Transport/DesignParameters tag");
                    Hashtable provTransportDesignParameters = new Hashtable();
                    NodeList designTimeProvParameters = ((Element)provTransportNode).getElementsByTagName("DesignTime");
                    if(designTimeProvParameters!=null && designTimeProvParameters.getLength() > 0){
                        int dparams = designTimeProvParameters.getLength();
                        if(logger.isDebugEnabled())
                            logger.debug("length : " + dparams);
                        for(int dpl=0; dpl<dparams; dpl++){
                            NamedNodeMap designDetails = designTimeProvParameters.item(dpl).getAttributes();
                            String key = designDetails.getNamedItem("name").getNodeValue().trim();
                            String value = designDetails.getNamedItem("value").getNodeValue().trim();
                            provTransportDesignParameters.put(key, value);
                        }
                        provTransport.setDesignParams(provTransportDesignParameters);
                    }

                    //---provisioning transport runtime parameters

                    logger.debug("Parsing Provisioning/Transport/RuntimeParameters tag");
                    Hashtable provTransportRuntimeParameters = new Hashtable();
                    // Runtime parameters of the provisioning transport use the same provider name
                    // + "_" + parameter name lookup, with no guard against a missing IT resource
                    // value.
                    NodeList runtimeTimeProvParameters = ((Element)provTransportNode).getElementsByTagName("RunTime");
                    if(runtimeTimeProvParameters!=null && runtimeTimeProvParameters.getLength() > 0){
                        int rparams = runtimeTimeProvParameters.getLength();
                        if(logger.isDebugEnabled())
                            logger.debug("length : " + rparams);
                        for(int rpl=0; rpl<rparams; rpl++){
                            String key = null; String value = null;
                            key = runtimeTimeProvParameters.item(rpl).getAttributes().getNamedItem("name").getNodeValue().trim();
                            if(logger.isDebugEnabled())
                                logger.debug("runtime parameter name in the cdf :" + key);
                            String nameSpacedparameterkey = provTransport.getName().trim() + "_" +
                                    key;
                            if(logger.isDebugEnabled())
                                logger.debug("nameSpacedparameterkey :" + nameSpacedparameterkey);
                            // For example, a Transport named "WS" with RunTime name="url" needs
                            // the IT resource parameter "WS_url". Its trimmed value is stored
                            // under "url".
                            value = ((String)itResParams.get(nameSpacedparameterkey)).trim();
                            if(logger.isDebugEnabled())
                                logger.debug("provTransport runtime variable " + key +
                                        "value taken from itres");
                            provTransportRuntimeParameters.put(key, value);
                        }
                        provTransport.setRuntimeParams(provTransportRuntimeParameters);
                    }

                    adapter.setProvTransport(provTransport);

                    //----parsing the format tag starts-----
                    if(logger.isDebugEnabled())
                        logger.debug("Parsing Provisioning/Format tag");
                    Provider provFormat = new Provider();
                    org.w3c.dom.Node provFormatNode = (org.w3c.dom.Node)((Element)provisioningNode).getElementsByTagName("Format").item(0);
                    nnm = provFormatNode.getAttributes();
                    provFormat.setName(nnm.getNamedItem("name").getNodeValue().trim());

                    //--parsing the design parameters of prov format tag

                    logger.debug("Parsing Provisioning/Format/DesignParameters tag");
                    Hashtable provFormatDesignParameters = new Hashtable();
                    designTimeProvParameters = ((Element)provFormatNode).getElementsByTagName("DesignTime");
                    if(designTimeProvParameters!=null && designTimeProvParameters.getLength() > 0){
                        int dparams = designTimeProvParameters.getLength();
                        if(logger.isDebugEnabled())
                            logger.debug("length : " + dparams);
                        for(int dpl=0; dpl<dparams; dpl++){
                            NamedNodeMap designDetails = designTimeProvParameters.item(dpl).getAttributes();
                            String key = designDetails.getNamedItem("name").getNodeValue().trim();
                            String value = designDetails.getNamedItem("value").getNodeValue().trim();
                            provFormatDesignParameters.put(key, value);
                        }
                        provFormat.setDesignParams(provFormatDesignParameters);
                    }


                    //---parsing the run time parameters prov format

                    logger.debug("Parsing Provisioning/Format/RuntimeParameters tag");
                    Hashtable provFormatRuntimeParameters = new Hashtable();
                    runtimeTimeProvParameters = ((Element)provFormatNode).getElementsByTagName("RunTime");
                    if(runtimeTimeProvParameters!=null && runtimeTimeProvParameters.getLength() > 0){
                        int rparams = runtimeTimeProvParameters.getLength();
                        if(logger.isDebugEnabled())
                            logger.debug("length : " + rparams);
                        for(int rpl=0; rpl<rparams; rpl++){
                            String key = null; String value = null;
                            key = runtimeTimeProvParameters.item(rpl).getAttributes().getNamedItem("name").getNodeValue().trim();
                            if(logger.isDebugEnabled())
                                logger.debug("runtime parameter name in the cdf :" + key);
                            String nameSpacedparameterkey = provFormat.getName().trim() + "_" +
                                    key;
                            if(logger.isDebugEnabled())
                                logger.debug("nameSpacedparameterkey :" + nameSpacedparameterkey);
                            value = ((String)itResParams.get(nameSpacedparameterkey)).trim();
                            if(logger.isDebugEnabled())
                                logger.debug("ProvFormat runtime variable " + key +
                                        "value taken from itres");
                            provFormatRuntimeParameters.put(key, value);
                        }
                        provFormat.setRuntimeParams(provFormatRuntimeParameters);
                    }

                    adapter.setProvFormat(provFormat);

                    // --------parsing prov targetdata
                    if(logger.isDebugEnabled())
                        logger.debug("Parsing Provisioning/TargetData tag");
                    // Only the first ProvTargetData below Provisioning is read.
                    Node provTargetDataNode = ((org.w3c.dom.Element)provisioningNode).getElementsByTagName("ProvTargetData").item(0);

                    if(provTargetDataNode!=null){

                        nFieldList = ((org.w3c.dom.Element)provTargetDataNode).getElementsByTagName("Field");
                        ArrayList provSourceList = new ArrayList();
                        if(nFieldList!=null && nFieldList.getLength() > 0){
                            int length = nFieldList.getLength();
                            if(logger.isDebugEnabled())
                                logger.debug("length : " + length);

                            for (int i = 0; i < length; i++) {
                                // Provisioning target fields carry an optional Transformation,
                                // read from the first Transformation below each Field.
                                AttributeWithSource gcAdaptPFNames = new AttributeWithSource();
                                org.w3c.dom.Node nNode = (org.w3c.dom.Node)nFieldList.item(i);
                                nnm = nNode.getAttributes();

                                org.w3c.dom.Node node = nnm.getNamedItem("name");
                                gcAdaptPFNames.setStrName(node.getNodeValue().trim());

                                node = nnm.getNamedItem("default");
                                if(node!=null)
                                    gcAdaptPFNames.setStrDefaultValue(node.getNodeValue().trim());

                                node = nnm.getNamedItem("encrypted");
                                if(node!=null){
                                    String strEncrypted = node.getNodeValue().trim();
                                    gcAdaptPFNames.setEncrypted(new Boolean(strEncrypted));
                                }
                                node = nnm.getNamedItem("password");
                                if(node!=null){
                                    String strPassword = node.getNodeValue().trim();
                                    gcAdaptPFNames.setBlPassword(new Boolean(strPassword));
                                }
                                node = nnm.getNamedItem("order");
                                if(node!=null)
                                    gcAdaptPFNames.setStrOrder(node.getNodeValue().trim());

                                node = nnm.getNamedItem("required");
                                if(node!=null){
                                    String strRequired = node.getNodeValue().trim();
                                    gcAdaptPFNames.setRequired(new Boolean(strRequired));
                                }
                                node = nnm.getNamedItem("size");
                                if(node!=null){
                                    String strSize = node.getNodeValue().trim();
                                    gcAdaptPFNames.setStrSize((new Short(strSize)).shortValue());
                                }
                                node = nnm.getNamedItem("type");
                                if(node!=null)
                                    gcAdaptPFNames.setStrType(node.getNodeValue().trim());



                                //parsing validation tag
                                org.w3c.dom.NodeList nValidationList = ((org.w3c.dom.Element)nNode).getElementsByTagName("Validation");
                                // Provisioning target fields get a validation list only when
                                // Validation elements exist.
                                if (nValidationList != null && nValidationList.getLength() > 0)
                                {
                                    logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                    ArrayList validationlist = setValidation(nValidationList);
                                    logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                    gcAdaptPFNames.setValidationList(validationlist);
                                }
                                //parsing transformation tag
                                org.w3c.dom.Node transNode = ((org.w3c.dom.Element)nNode).getElementsByTagName("Transformation").item(0);

                                if(transNode !=null){
                                    logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
                                    Transformation transform = setTransformation(transNode);
                                    logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
                                    gcAdaptPFNames.setSource(transform);
                                }
                                provSourceList.add(gcAdaptPFNames);
                            }

                        }


                        //if any multivalued attributes in prov data, parse here !!!! and add them to targetList
                        nFieldList = ((Element)provTargetDataNode).getElementsByTagName("ChildDataSet");
                        // This NodeList is never null, so when there are no child datasets the
                        // loop simply runs zero times.
                        if(nFieldList!=null){
                            int numOfChildData = nFieldList.getLength();
                            logger.debug("Number of childDataSets in provData is : "+numOfChildData);
                            // Each provisioning child dataset becomes one multi-valued
                            // AttributeWithSource, appended after the plain fields.
                            for (int childDataSetIndex=0; childDataSetIndex<numOfChildData; childDataSetIndex++){
                                AttributeWithSource childDataSet = new AttributeWithSource();
                                org.w3c.dom.Node nNode = (org.w3c.dom.Node)nFieldList.item(childDataSetIndex);
                                nnm = nNode.getAttributes();
                                String childDataSetName = nnm.getNamedItem("name").getNodeValue().trim();
                                childDataSet.setStrName(childDataSetName);
                                childDataSet.setMultiValued();

                                org.w3c.dom.Node node = nnm.getNamedItem("source-dataset");
                                if(node!=null){
                                    String sourceDataSet = node.getNodeValue().trim();
                                    if(sourceDataSet!=null && sourceDataSet.length()>0){
                                        Transformation transform = new Transformation();
                                        HashMap hmSources = new HashMap();
                                        SourceValue sv = new SourceValue();
                                        sv.setSourceData(sourceDataSet);
                                        hmSources.put("input",sv);
                                        transform.setHmSourceAttributes(hmSources);
                                        transform.setStrTransformationName("OnetoOne");
                                        childDataSet.setSource(transform);
                                    }
                                }

                                NodeList nFieldListOfChField =((Element)nNode).getElementsByTagName("ChildField");
                                if(nFieldListOfChField!=null && nFieldListOfChField.getLength() > 0){
                                    ArrayList childFields= new ArrayList();
                                    int numOfFields = nFieldListOfChField.getLength();
                                    logger.debug("The number of fields in childdataset '"+childDataSet.getStrName() + "' is :"+numOfFields);
                                    for(int chFieldIndex=0; chFieldIndex<numOfFields;chFieldIndex++){
                                        if (logger.isDebugEnabled())
                                            logger.debug("parsing childdataset field "+chFieldIndex);
                                        AttributeWithSource childDataField = new AttributeWithSource();
                                        org.w3c.dom.Node nodeOfChField = nFieldListOfChField.item(chFieldIndex);
                                        nnm = nodeOfChField.getAttributes();
                                        node = nnm.getNamedItem("name");
                                        childDataField.setStrName(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("default");
                                        if(node!=null)
                                            childDataField.setStrDefaultValue(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("encrypted");
                                        if(node!=null){
                                            String strEncrypted = node.getNodeValue().trim();
                                            childDataField.setEncrypted(new Boolean(strEncrypted));
                                        }
                                        node = nnm.getNamedItem("password");
                                        if(node!=null){
                                            String strPassword = node.getNodeValue().trim();
                                            childDataField.setBlPassword(new Boolean(strPassword));
                                        }
                                        node = nnm.getNamedItem("order");
                                        if(node!=null)
                                            childDataField.setStrOrder(node.getNodeValue().trim());
                                        node = nnm.getNamedItem("required");
                                        if(node!=null){
                                            String strRequired = node.getNodeValue().trim();
                                            childDataField.setRequired(new Boolean(strRequired));
                                        }
                                        node = nnm.getNamedItem("size");
                                        if(node!=null){
                                            String strSize = node.getNodeValue().trim();
                                            childDataField.setStrSize((new Short(strSize)).shortValue());
                                        }
                                        node = nnm.getNamedItem("type");
                                        if(node!=null)
                                            childDataField.setStrType(node.getNodeValue().trim());

                                        NodeList nValidationList = ((Element)nodeOfChField).getElementsByTagName("Validation");
                                        if (nValidationList != null)
                                        {
                                            logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                            ArrayList validationlist = setValidation(nValidationList);
                                            logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setValidation");
                                            childDataField.setValidationList(validationlist);
                                        }

                                        Node transNode = ((org.w3c.dom.Element)nodeOfChField).getElementsByTagName("Transformation").item(0);

                                        if(transNode !=null){
                                            logger.debug("BeforeMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
                                            Transformation transform = setTransformation(transNode);
                                            logger.debug("AfterMethodCallDebug ConnectorDefinitionOperations/getModelFromCDF setTransformation");
                                            childDataField.setSource(transform);
                                        }
                                        childFields.add(childDataField);
                                    }
                                    childDataSet.setChildDataFields(childFields);
                                }

                                else{

                                    childDataSet.setChildDataFields(new ArrayList());
                                }
                                provSourceList.add(childDataSet);
                            }

                        }

                        // provData is set only when ProvTargetData exists.
                        adapter.setProvData(provSourceList);
                    }//end of prov source data
                }


                if (logger.isDebugEnabled()){
					logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ConnectorDefinitionOperations/getModelFromCDF"));
				}


        }catch (DOMException  domexp) {
        	// DOMException and the parser and XML errors keep their own messages.
        	// ConnectorNotFoundException gets fixed text.
        	logger.error(domexp.getMessage(),domexp);
            throw new ConnectorDefinitionOperationsException(domexp.getMessage(), domexp );
        } catch (ConnectorNotFoundException exp) {
           logger.error(exp.getMessage(),exp);
            throw new ConnectorDefinitionOperationsException("Not able to locate the required Connector Definition File", exp );
        }catch (FactoryConfigurationError e) {
            // FactoryConfigurationError is an Error, so it needs its own catch; the final catch of
            // Exception would not take it. It is wrapped without the cause, and any other Error
            // propagates unwrapped.
            logger.error(e.getMessage(),e);
            throw new ConnectorDefinitionOperationsException(e.getMessage());
        }catch (ParserConfigurationException e) {
        	logger.error(e.getMessage(),e);
            throw new ConnectorDefinitionOperationsException(e.getMessage(), e );
        }catch (SAXException e) {
        	logger.error(e.getMessage(),e);
            throw new ConnectorDefinitionOperationsException(e.getMessage(), e );
        }catch (IOException e) {
        	logger.error(e.getMessage(),e);
            throw new ConnectorDefinitionOperationsException("An exception occurred while reading the Connector Definition file", e );
        }catch (Exception e) {
        	// Everything else ends here with a generic message and the original as the cause. That
        	// includes a NullPointerException from a required element or attribute and a
        	// NumberFormatException from a numeric attribute.
        	logger.error(e.getMessage(),e);
            throw new ConnectorDefinitionOperationsException("An exception occurred while creating the GenericConenctor Model from the Connector Definition file", e );
        }
        return adapter;
    }

    /**
     * Collects LookupFieldProperty name/value pairs into a map. Both attributes are required on
     * each element. A repeated name keeps the last value, and a null item is skipped.
     */
    private HashMap getLookupFieldProperty(NodeList lookupFieldProperty) {
		HashMap lookupMap = new HashMap();

		int length = lookupFieldProperty.getLength();
		if(logger.isDebugEnabled())
			logger.debug("length : " + length);
		for (int i = 0; i < length; i++) {
			org.w3c.dom.Node lookupPropertyNode = lookupFieldProperty.item(i);
			if(lookupPropertyNode!=null){
				org.w3c.dom.NamedNodeMap nnm = lookupPropertyNode.getAttributes();
				// For <LookupFieldProperty name="a" value="b"/>, the map gets "a" -> "b". A
				// missing name or value attribute throws NullPointerException, which is not caught
				// in this method.
				String strLookupName = nnm.getNamedItem("name").getNodeValue().trim();
				String strLookupValue = nnm.getNamedItem("value").getNodeValue().trim();
				lookupMap.put(strLookupName, strLookupValue);
			}
		}
		return lookupMap;
	}

	/**
	 * Turns a list of Validation elements into Validation objects. A null or empty list gives an
	 * empty ArrayList, so callers may pass a list without checking its length. A Validation
	 * element must have a name attribute, and each Parameter must have both name and value
	 * attributes; a missing one ends parsing through the rethrow below.
	 */
	private ArrayList setValidation(NodeList nValidationList)throws Exception  {
    	ArrayList validationlist = new ArrayList();
    	// Validation objects are built one per Validation element, in document order, and each
    	// carries its own Parameter map.
    	Validation valObject = null;
    	try{
			if(nValidationList!=null && nValidationList.getLength() > 0){
				int length = nValidationList.getLength();
				if(logger.isDebugEnabled())
					logger.debug("length : " + length);
				for (int i = 0; i < length; i++) {
					valObject = new Validation();
					org.w3c.dom.Node valnode = nValidationList.item(i);
					valObject.setValidationName(valnode.getAttributes().getNamedItem("name").getNodeValue().trim());

					Hashtable pairs = new Hashtable();

					// Parameter elements are searched at any depth below the Validation element.
					NodeList nodeParams = ((Element)valnode).getElementsByTagName("Parameter");
					if(nodeParams !=null && nodeParams.getLength() > 0){
						int paramsLength = nodeParams.getLength();
						if(logger.isDebugEnabled())
							logger.debug("length : " + paramsLength);
						for(int ind=0; ind<paramsLength;ind++){
							NamedNodeMap parameters = nodeParams.item(ind).getAttributes();
							// Parameter names are keys in a Hashtable, so a repeated name keeps
							// its last value. Two Parameters named "max" with values "10" and "20"
							// leave "max" -> "20".
							pairs.put(parameters.getNamedItem("name").getNodeValue().trim(),parameters.getNamedItem("value").getNodeValue().trim());
						}
						// setParam is only called when at least one Parameter exists, so a
						// validation with no parameters keeps whatever default Validation holds.
						valObject.setParam(pairs);
					}
					validationlist.add(valObject);
				}
			}
    	}
		catch(Exception e){
			logger.error("Exception occurred while parsing the validation details of a dataset field in CDF", e);
    		// Rethrown unchanged, so the caller's own catch decides how the failure surfaces; in
    		// getModelFromConnectorDefinition that is the generic catch at the end.
    		throw e;
		}
        return validationlist;
    }

    /**
     * Builds a Transformation from one Transformation element. The name attribute is required.
     * Each Parameter becomes a SourceValue keyed by its name. Any of literal, fieldname,
     * source-dataset and child-dataset-name may be set, and absent ones stay unset.
     */
    private Transformation setTransformation(Node transNode) throws Exception {
		Transformation trans = new Transformation();
		try{
			trans.setStrTransformationName(transNode.getAttributes().getNamedItem("name").getNodeValue().trim());

			HashMap hmObj = new HashMap();

			// Parameter elements at any depth below the Transformation are read, in document
			// order.
			NodeList transParams = ((Element)transNode).getElementsByTagName("Parameter");
			SourceValue sv = null;
			if(transParams !=null && transParams.getLength() > 0){
				int paramsLength = transParams.getLength();
				if(logger.isDebugEnabled())
					logger.debug("length : " + paramsLength);
				for(int ind=0; ind<paramsLength;ind++){
					// A fresh SourceValue per Parameter gives each key its own object. For
					// <Parameter name="input" fieldname="FIRST"/>, the map gets "input" -> a
					// SourceValue with field name FIRST and no literal, source dataset or child
					// dataset name.
					sv = new SourceValue();
					NamedNodeMap parameters = transParams.item(ind).getAttributes();
					String key = parameters.getNamedItem("name").getNodeValue().trim();

					Node tNode = parameters.getNamedItem("literal");
					if(tNode !=null)
						sv.setStrValue(tNode.getNodeValue().trim());

					tNode = parameters.getNamedItem("fieldname");
					if(tNode !=null)
						sv.setFieldName(tNode.getNodeValue().trim());

					tNode = parameters.getNamedItem("source-dataset");
					if(tNode !=null)
						sv.setSourceData(tNode.getNodeValue().trim());

					tNode = parameters.getNamedItem("child-dataset-name");
					if(tNode !=null)
						sv.setSourceChDataSetName(tNode.getNodeValue().trim());
					// A repeated Parameter name replaces the earlier SourceValue, because this is
					// a plain map put.
					hmObj.put(key,sv);
				}
				// The source map is only attached when there is at least one Parameter. A
				// Transformation with only a name keeps Transformation's own default for its
				// sources.
				trans.setHmSourceAttributes(hmObj);
			}
		}
		catch(Exception e){
			logger.error("Exception occurred while parsing the transformation details of a dataset field in CDF", e);
    		throw e;
		}
       return trans;
    }

    /**
     * Reads the parameters of IT resource instance itResName under definition itResDefName into a
     * map of parameter name to value. The runtime-parameter lookups in
     * getModelFromConnectorDefinition use this map with keys of the form provider name + "_" +
     * parameter name, matching how addRuntimeParams stores them on save.
     */
    private Hashtable getITResourceParameters(tcITResourceInstanceOperationsIntf tcITInstOpsIntf, String itResDefName, String itResName)throws Exception
   {
    	if(logger.isDebugEnabled())
    		logger.debug("GCOPerationsBean/getITResourceParameters : ----1");

    	if(logger.isDebugEnabled())
    		logger.debug("itresource def name :" + itResDefName);
    	if(logger.isDebugEnabled())
    		logger.debug("itresource name : " + itResName);
    	// Stays 0 when no instance of that name exists under the definition. The parameter read
    	// below is then made with key 0, so the result depends on what the IT resource API returns
    	// for that key.
    	long itResInstKey = 0;

    	Hashtable reconTransportRuntimeParameters = new Hashtable();
    	try
		{
    		if(logger.isDebugEnabled())
    			logger.debug("GCOPerationsBean/getITResourceParameters: ----2");

    		if(logger.isDebugEnabled())
    			logger.debug("GCOPerationsBean/getITResourceParameters: ----3");

    		// The returned map takes instance keys to instance names. The key string is what
    		// identifies the instance in the parameter call below.
    		HashMap itResourceInstNames = tcITInstOpsIntf.getITResourceInstances(itResDefName);
        	// containsValue guards the scan. The loop then takes the key of the instance whose
        	// value equals itResName; if several instances share that name, the last one iterated
        	// wins.
        	if (itResourceInstNames.containsValue(itResName))
        	{
        		if(logger.isDebugEnabled())
            		logger.debug("GCOPerationsBean/getITResourceParameters: ----3.1");

        		Iterator iterator = itResourceInstNames.keySet().iterator();
        		int i=0;
        		String key = null;
        		String value = null;

        		while (iterator.hasNext())
        		{
        			if(logger.isDebugEnabled())
        				logger.debug("GCOPerationsBean/getITResourceParameters: ----3.2");

        			key = (String)(iterator.next());

        			if(logger.isDebugEnabled())
        				logger.debug("GCOPerationsBean/getITResourceParameters----key = " + key);

        			value = (String)itResourceInstNames.get(key);

        			if(logger.isDebugEnabled())
        				logger.debug("GCOPerationsBean/getITResourceParameters: ----value = " + value);

                    // Names are compared exactly, with case. The upper-cased name from
                    // checkResourceObject therefore matches only an instance stored in upper case.
                    if (itResName.equals(value))
                    {
                    	// Instance keys arrive as strings and must parse as a long. A non-numeric
                    	// key throws NumberFormatException, which the generic catch logs and
                    	// rethrows.
                    	itResInstKey = new Long(key).longValue();
                    	if(logger.isDebugEnabled())
                    		logger.debug("GCOPerationsBean/getITResourceParameters: ----itresourcekey = " + itResInstKey);
                    }
                    // This counter is incremented but not read.
                    i++;
        		}
        	}

        	if(logger.isDebugEnabled())
        		logger.debug("GCOPerationsBean/getITResourceParameters : ----itresourcekey = " + itResInstKey);

			// Parameters are read by instance key, and the loop below copies each row into the map
			// under the parameter's name.
			tcResultSet resultSet = tcITInstOpsIntf.getITResourceInstanceParameters(itResInstKey);
			if (!resultSet.isEmpty())
			{
				if(logger.isDebugEnabled())
					  logger.debug("GCOPerationsBean/getITResourceParameters : ----6");
				int rowCount = resultSet.getRowCount();
				String itResourceParamName = null;
				String itResourceParamValue = null;
				for (int j=0; j<rowCount; j++)
				{
					if(logger.isDebugEnabled())
						logger.debug("GCOPerationsBean/getITResourceParameters : ----7");

					// goToRow moves the result set to row j, and both getStringValue calls read
					// from that row.
					resultSet.goToRow(j);
					if(logger.isDebugEnabled())
						logger.debug("GCOPerationsBean/getITResourceParameters: ----8");

					// The column labels come from the static itresparamname and itresparamvalue
					// fields. A result set without those columns raises tcColumnNotFoundException.
					itResourceParamName = resultSet.getStringValue(itresparamname);
					if(logger.isDebugEnabled())
						logger.debug("itresource parameter name :" + itResourceParamName);

					if(logger.isDebugEnabled())
						logger.debug("GCOPerationsBean/getITResourceParameters : ----9");

					itResourceParamValue = resultSet.getStringValue(itresparamvalue);
					if(logger.isDebugEnabled())
						logger.debug("itresource parameter value read for :" + itResourceParamName);

					// Hashtable rejects null keys and values, so a parameter with a null name or
					// value makes this put throw a NullPointerException.
					reconTransportRuntimeParameters.put(itResourceParamName,itResourceParamValue);
					if(logger.isDebugEnabled())
						logger.debug("GCOPerationsBean/getITResourceParameters : ----10");

				}
			}

		}
    	catch(tcAPIException itresexp){
    		// All three catches log and then rethrow the same exception object. Callers see the
    		// original type and stack trace, and this method adds only the log entry.
    		logger.error("Error while reading IT Resource parameter's values" ,itresexp);
    		throw itresexp;
    	}catch(tcColumnNotFoundException itresexp){
    		logger.error("Error while reading IT Resource parameter's values" ,itresexp);
    		throw itresexp;
    	}catch(Exception e){
			logger.error("Error while reading IT Resource parameter's values" ,e);
    		throw e;
    	}
    	return reconTransportRuntimeParameters;
   }

   /**
    * Renders the model through the connector-def.vm template into the CDF XML and writes it into
    * the GCD row whose name matches, together with transport and format names and the OBJ, SVR,
    * SVD and TSK keys. Returns the row's GCD_KEY after save.
    */
   private long setConnectorDefinition(GenericAdapter adapter)
           throws ConnectorDefinitionOperationsException
      {
          if (logger.isDebugEnabled())
              logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ConnectorDefinitionOperations/setConnectorDefinition"));
          long result = 0L;
          Properties velocityProperties;
          Template template;
          VelocityContext context;
          StringWriter writer;
          try {

              velocityProperties = new Properties();
              velocityProperties.put("resource.loader", "class");
              velocityProperties.put("class.resource.loader.description",
                                      "Velocity Classpath Resource Loader");
              velocityProperties.put("class.resource.loader.class",
                                      "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
              // Velocity is configured statically to load templates from the classpath. The
              // template path below must therefore be on the bean's classpath.
              Velocity.init(velocityProperties);

              if (logger.isDebugEnabled())
              logger.debug("Initialized velocity engine");
              // The template is found on the classpath by this path and renders the whole
              // definition XML from the adapter, which it sees as genAdp. lookup parses this
              // output with getModelFromConnectorDefinition, so the template's tags and attributes
              // must match the names read there.
              template = Velocity.getTemplate("com/selmedor/xl/gc/util/connector-def.vm");
              context = new VelocityContext();
              context.put("genAdp", adapter);
              writer = new StringWriter();
              // merge writes the rendered text into writer. Template errors surface as one of the
              // Velocity exceptions caught at the end.
              template.merge(context, writer);

              String cdfAsStringData = null;
              try {
                 cdfAsStringData = writer.toString();
                 if(logger.isDebugEnabled())
                 {
                     logger.debug("************************************************");
                     logger.debug("******************CDF STARTS********************");
                     logger.debug("***********************************************");
                     logger.debug("xmlFileInStrForm :" + cdfAsStringData);
                     logger.debug("***********************************************");
                     logger.debug("******************CDF  ENDS********************");
                     logger.debug("************************************************");
                 }
              }catch(NullPointerException exe){
                  throw new ConnectorDefinitionOperationsException("NULL CDF generated",exe);
              }

              String query = "SELECT GCD_KEY FROM GCD WHERE GCD_NAME = ?";

              PreparedStatementUtil ps = new PreparedStatementUtil();
              ps.setStatement(getDataBase(),query);
              ps.setString(1,adapter.getStrTargetName());
              if(logger.isDebugEnabled()) logger.debug("statement :" + ps.toString());
              ps.execute();
              tcDataSet gcd_key_data = ps.getDataSet();

              // The key string from the name query selects which GCD row tcGCD binds to. There is
              // no goToRow before getString, so this relies on tcDataSet's current-row state after
              // execute. The name is matched as given here, unlike the upper-cased match in
              // lookup.
              tcGCD gcd = new tcGCD((tcOrbServerObject)getDataBase(),gcd_key_data.getString("GCD_KEY"),new byte[8]);

              // Name and XML are written on every save, replacing whatever the row held.
              gcd.setString("GCD_NAME",adapter.getStrTargetName());
              gcd.setString("GCD_XML", cdfAsStringData);

              // Unused directions get NULL columns. findConnectorDefinitions can then treat a
              // missing direction as absent when filtering by those columns.
              if (adapter.isProvisioningEnabled())
              {
                  gcd.setString("GCD_TRANSPORT_TYPE_PROV",(adapter.getProvTransport().getName()));
                  gcd.setString("GCD_PAYLOAD_FORMAT_PROV",(adapter.getProvFormat().getName()));
              } else {
                  gcd.setNull("GCD_TRANSPORT_TYPE_PROV",true);
                  gcd.setNull("GCD_PAYLOAD_FORMAT_PROV",true);
              }
              if (adapter.isReconciliationEnabled())
              {
                  gcd.setString("GCD_PAYLOAD_FORMAT_RECON",(adapter.getReconFormat().getName()));
                  gcd.setString("GCD_TRANSPORT_TYPE_RECON",(adapter.getReconTransport().getName()));
              } else {
                     gcd.setNull("GCD_PAYLOAD_FORMAT_RECON",true);
                     gcd.setNull("GCD_TRANSPORT_TYPE_RECON",true);
              }

              // The resource object and reconciliation task names are both the name resolved by
              // checkResourceObject: NAME_GTC unless only NAME exists.
              String resObjName = checkResourceObject(adapter.getStrTargetName().trim().toUpperCase());
              String reconTskName=resObjName;

             //getting RO key

              PreparedStatementUtil objectKeyStatement = new PreparedStatementUtil();
              objectKeyStatement.setStatement(getDataBase(),"SELECT OBJ_KEY FROM OBJ WHERE OBJ_NAME=?");
              objectKeyStatement.setString(1, resObjName.trim());
              objectKeyStatement.execute();
              tcDataSet ro_key = objectKeyStatement.getDataSet();
              // A missing resource object is only logged. The row is still saved without OBJ_KEY.
              if(ro_key.getRowCount() > 0)
              {
                  ro_key.goToRow(0);
                  // OBJ_KEY comes from the first matching row.
                  gcd.setLong("OBJ_KEY",(ro_key.getLong("OBJ_KEY")));
              } else {
                  logger.error("Resource Object for the connector '" + adapter.getStrTargetName()+ "' not found!!" );
              }


              PreparedStatementUtil serverKeyStatement = new PreparedStatementUtil();
              serverKeyStatement.setStatement(getDataBase(), "SELECT SVR_KEY from SVR WHERE SVR_NAME = ?");
              // SVR and SVD are searched with checkResourceObject applied to the untrimmed
              // upper-cased name, while OBJ above used the trimmed one. For names without
              // surrounding spaces, all three lookups resolve to the same string.
              serverKeyStatement.setString(1, checkResourceObject(adapter.getStrTargetName().toUpperCase()));
              serverKeyStatement.execute();
              tcDataSet svr_key = serverKeyStatement.getDataSet();
              // SVR and SVD lookups have no row-count check and read the row directly, so both the
              // IT resource and its definition are expected to exist under the resolved name.
              gcd.setLong("SVR_KEY", svr_key.getLong("SVR_KEY"));

              PreparedStatementUtil serverDefinitionKeyStatement = new PreparedStatementUtil();
              // SVD is matched on SVD_SVR_TYPE, so the IT resource definition's type must equal
              // the resolved name.
              serverDefinitionKeyStatement.setStatement(getDataBase(), "SELECT SVD_KEY from SVD WHERE SVD_SVR_TYPE = ?");
              serverDefinitionKeyStatement.setString(1, checkResourceObject(adapter.getStrTargetName().toUpperCase()));
              serverDefinitionKeyStatement.execute();
              tcDataSet svd_key = serverDefinitionKeyStatement.getDataSet();
              gcd.setLong("SVD_KEY", svd_key.getLong("SVD_KEY"));

              // The task lookup runs only when reconciliation is on, and a missing task is only
              // logged, just as for the resource object.
              if(adapter.getReconciliationEnabled())
              {
                  //getting TSK key
                  PreparedStatementUtil taskKeyStatement = new PreparedStatementUtil();
                  // reconTskName is the resolved resource object name, so the task must share that
                  // name.
                  taskKeyStatement.setStatement(getDataBase(),"SELECT TSK_KEY FROM TSK WHERE TSK_NAME=?");
                  taskKeyStatement.setString(1, reconTskName);
                  taskKeyStatement.execute();
                  tcDataSet tsk_key = taskKeyStatement.getDataSet();

                if(tsk_key.getRowCount() > 0)
                {
                    tsk_key.goToRow(0);
                    // TSK_KEY is read as an int and widened to long, so task keys are assumed to
                    // fit in an int.
                    gcd.setLong("TSK_KEY",(tsk_key.getInt("TSK_KEY")));
                } else {
                    logger.error("schduled task for the connector '" + adapter.getStrTargetName()+ "' not found!!" );
                }

              }
             // save writes every column set above in one call. The lookups before it only read
             // other tables.
             gcd.save();
             // The key is read after save, so a newly inserted row returns its generated key.
             long pkey = gcd.getLong("gcd_key");
             if(logger.isDebugEnabled())
               logger.debug("primary key generated-->"+pkey);
             result=pkey;

             if(logger.isDebugEnabled())
                 logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ConnectorDefinitionOperations/setConnectorDefinition"));

          } catch(ResourceNotFoundException exp) {
            // All four catches wrap with the same message and the original as the cause. Callers
            // can tell a template problem from a database one only by that cause.
            logger.error("Velocity Properties file Not Found",exp);
            throw new ConnectorDefinitionOperationsException("Connector Definition File could not be successfully created",exp);
          } catch(ParseErrorException exp) {
            logger.error("Connector Definition File could not be successfully created",exp);
            throw new ConnectorDefinitionOperationsException("Connector Definition File could not be successfully created",exp);
          } catch(MethodInvocationException exp) {
            logger.error("Connector Definition File could not be successfully created",exp);
            throw new ConnectorDefinitionOperationsException("Connector Definition File could not be successfully created",exp);
          }catch(Exception exp){
          logger.error("Connector Definition File could not be successfully created",exp);
            throw new ConnectorDefinitionOperationsException("Connector Definition File could not be successfully created",exp);
          }
         return result;
}

 /**
  * Resolves which name the connector's resource object, IT resource and task use. It tries
  * NAME_GTC first and then NAME, both upper-cased. It returns NAME only when NAME_GTC is absent
  * and NAME exists; in every other case it returns NAME_GTC. For example, with "hr", "HR_GTC" is
  * returned unless only "HR" exists.
  */
 public String checkResourceObject(String resourceName)        throws tcAPIException
 {
  // Both candidates are upper-cased before searching, so the returned name is upper case whatever
  // the case of the input. A null resourceName throws NullPointerException here, outside the try.
  String entityName = resourceName.toUpperCase();
  String entityName2 = resourceName.toUpperCase() + "_GTC" ;
 try{
       // An object API handle is fetched on every call, and each candidate name costs one
       // findObjects search.
       tcObjectOperationsIntf objOpsIntf = (tcObjectOperationsIntf)tcUtilityFactory.getUtility(getDataBase(), "Thor.API.Operations.tcObjectOperationsIntf");         if(logger.isDebugEnabled())            logger.debug("check the RO name :" + entityName2);
         HashMap gtcNameCriteria = new HashMap();
         gtcNameCriteria.put("Objects.Name", entityName2);
         tcResultSet matchingObjects = objOpsIntf.findObjects(gtcNameCriteria);
         if(matchingObjects.isEmpty())         {
             if(logger.isDebugEnabled())                logger.debug((new StringBuilder()).append(entityName2).append("RO name does not exist").toString());
             if(logger.isDebugEnabled())                		logger.debug("check the RO name :" + entityName);
                // NAME is tried only after NAME_GTC was not found.
                HashMap nameCriteria = new HashMap();                nameCriteria.put("Objects.Name", entityName);
                matchingObjects = objOpsIntf.findObjects(nameCriteria);
                if(matchingObjects.isEmpty())                {
                    if(logger.isDebugEnabled())
                    				logger.debug("Entity name with _GTC :" + entityName2);
                    return entityName2;
                }
                if(logger.isDebugEnabled())                    logger.debug("Entity name :" + entityName);
                return entityName;
            }
        }
        catch(tcAPIException _ex)      {
                   // API failures are rewrapped with a fixed message and the original as the
                   // cause.
                   throw new tcAPIException("Unable to find Resource Object", _ex);
        }
        // Reached when NAME_GTC exists.
        if(logger.isDebugEnabled())            logger.debug("Entity name with _GTC :" + entityName2);

        return entityName2;
    }

	/**
	 * Returns the reconciliation API's default date format. Any API failure, including one while
	 * obtaining the API, is rewrapped with a fixed message and the original as the cause.
	 */
	public String getDefaultDateFormat() throws tcAPIException
	{
		String defDateFormat = "";
		try
		{
			tcReconciliationOperationsIntf reconOp = (tcReconciliationOperationsIntf)
 				   					tcUtilityFactory.getUtility(getDataBase(), "Thor.API.Operations.tcReconciliationOperationsIntf");
 		    defDateFormat=reconOp.getDefaultDateFormat();
		}
        catch(tcAPIException exc){
            throw new tcAPIException("Unable to retrieve default date format", exc);
        }
        return defDateFormat;
	}

 /**
  * Writes itresparams onto the IT resource instance named itResourceName under definition
  * itResDefName. saveConnectorDefinition passes the same upper-cased name as both arguments.
  * Instance key resolution follows getITResourceParameters: the last match wins, and the key stays
  * 0 when there is no match.
  */
 private void updateITResourceParamValues(String itResourceName, String itResDefName,Hashtable itresparams)throws Exception
   {
    if(logger.isDebugEnabled())
    		logger.debug("updateITResourceParamValues itresourceName :" + itResourceName);
    	if(logger.isDebugEnabled())
    		logger.debug("updateITResourceParamValues itresdefName :" + itResDefName);
    	long itResInstKey = 0;
    	try
		{
			// This method fetches its own IT resource API handle instead of taking one from the
			// caller, unlike getITResourceParameters.
			tcITResourceInstanceOperationsIntf itInstOpInt = (tcITResourceInstanceOperationsIntf)
					tcUtilityFactory.getUtility(getDataBase(), "Thor.API.Operations.tcITResourceInstanceOperationsIntf");
	        HashMap itResourceInstNames = itInstOpInt.getITResourceInstances(itResDefName);
        	// Instance names are compared exactly, as in getITResourceParameters.
        	if (itResourceInstNames.containsValue(itResourceName))
        	{
        		Iterator iterator = itResourceInstNames.keySet().iterator();
        		int i=0;
        		String key = null;
        		String value = null;

        		while (iterator.hasNext())
        		{
					key = (String)(iterator.next());
                  	logger.debug("GCOPerationsBean/updateITResourceParamValues : ----key = " + key);
					value = (String)itResourceInstNames.get(key);
					logger.debug("GCOPerationsBean/updateITResourceParamValues : ----value = " + value);
                    if (itResourceName.equals(value))
                    {
                    	itResInstKey = new Long(key).longValue();
                    	logger.debug("GCOPerationsBean/updateITResourceParamValues : ----itresourcekey = " + itResInstKey);
                    }
                    // This counter is incremented but not read.
                    i++;
        		}
        	}
        	logger.debug("GCOPerationsBean/updateITResourceParamValues : ----itresourcekey = " + itResInstKey);
        	// This runs even when no instance matched, so the update is issued with itResInstKey
        	// 0.
        	itInstOpInt.updateITResourceInstanceParameters(itResInstKey,itresparams);
    	}
    	catch(tcAPIException itresexp){
    		logger.error("An API Exception occurred while updating IT Resource parameter values",itresexp);
    		// Both catches wrap in a plain Exception. saveConnectorDefinition then maps it to
    		// gc.error.updateITResourceParamfailed.
    		throw new Exception("Exception occurred while updating IT Resource parameter values",itresexp);
    	}catch(Exception exp){
    		logger.error("Exception occurred while updating IT Resource parameter values",exp);
            throw new Exception("Exception occurred while updating IT Resource parameter values",exp);
    	}
   }

   /**
   * Returns, for each lookup value of Lookup.USR_PROCESS_TRIGGERS whose encoded value is a lookup field,
   * the encoded and decoded values keyed by that field's lookup type key.
   */
  public HashMap getUserFieldUpdtedTasks() throws tcAPIException
  {
    // Maps a lookup type key, or "Organizations.Key" for act_key, to a two-element array holding
    // the trigger's encoded and decoded values.
    HashMap retHashMap=new HashMap();
    try
    {
      PreparedStatementUtil triggerStatement=new PreparedStatementUtil();
      // The first query lists every value of the lookup whose type key is
      // Lookup.USR_PROCESS_TRIGGERS. The second runs once per value, so n trigger values cost n +
      // 1 queries.
      triggerStatement.setStatement(getDataBase(),"select lkv_encoded, lkv_decoded from lkv, lku where lku.lku_key=lkv.lku_key and lku.lku_type_string_key='Lookup.USR_PROCESS_TRIGGERS'");
      triggerStatement.execute();
      tcDataSet triggers=triggerStatement.getDataSet();
      int rows=triggers.getRowCount();
      for(int i=0;i<rows;i++)
{
        triggers.goToRow(i);
        PreparedStatementUtil lookupStatement=new PreparedStatementUtil();
        lookupStatement.setStatement(getDataBase(),"select lku_type_string_key from lku where lku_field=?");
        // A trigger value is kept only when some LKU row has an lku_field equal to its encoded
        // value.
        lookupStatement.setString(1,triggers.getString("lkv_encoded"));
        lookupStatement.execute();
        tcDataSet fieldLookup=lookupStatement.getDataSet();
        if (fieldLookup.getRowCount()>0)
        {
          String key[]=new String[2];
          key[0]=triggers.getString("lkv_encoded");
          key[1]=triggers.getString("lkv_decoded");
          // act_key is matched ignoring case and stored under "Organizations.Key" instead of its
          // lookup type key. For example, encoded "ACT_KEY" with decoded "Organization" gives
          // "Organizations.Key" -> ["ACT_KEY", "Organization"].
          if (triggers.getString("lkv_encoded").equalsIgnoreCase("act_key"))
            retHashMap.put("Organizations.Key",key);
          else
            retHashMap.put(fieldLookup.getString("lku_type_string_key"),key);
        }
      }
    }
    catch (tcDataAccessException e)
    {
      // Both data errors are rewrapped with one fixed message and no cause. Other exceptions
      // propagate as they are.
      throw new tcAPIException("An error occurred while getting user updated tasks");
    }
    catch (tcDataSetException e)
    {
      throw new tcAPIException("An error occurred while getting user updated tasks");
    }
    return retHashMap;
  }

  public boolean isValidFieldProperty(String pkey, String pvalue) throws tcAPIException
  {
      // A tcSDCProperties for this database is built on each call and answers both the name check
      // and the value check.
      tcSDCProperties fieldProperties=new tcSDCProperties(getDataBase());
      try
      {

          // An unknown property name returns false and only logs. Only unexpected errors raise
          // tcAPIException.
          if (fieldProperties.isValidPropertyName(pkey)==false)
          {
              logger.error(LoggerMessages.getMessage("InvalidPropertyName","tcSDP/isPropertyValid"));
              return false;
          }
          else
          {
              // A value containing "$" is accepted without the property-value check.
              if(pvalue.indexOf("$")>=0)
                  return true;
              else if (fieldProperties.isValidPropertyValue(pkey, pvalue)==true)
                  return true;
              else
              {
                  logger.error(LoggerMessages.getMessage("InvalidPropertyValue","tcSDP/isPropertyValid"));
                  return false;
              }
          }

      }
      catch(Exception e)
      {
          // A null pvalue throws NullPointerException at indexOf and ends up here as a
          // tcAPIException, as does any failure inside the tcSDCProperties checks.
          logger.error("An error occurred while checking the validity of the property of Lookup field",e);
          throw new tcAPIException("An error occurred while checking the validity of the property of Lookup field");
      }
  }

	/**
	 * Returns an empty-string entry at index 0, followed by "table.COLUMN" for each column of
	 * tableName. The schema is the connection's user name, or "%" when that name is null or empty.
	 * Errors are swallowed, and the entries collected so far are returned.
	 */
	public ArrayList getColumnNames(String tableName)throws tcAPIException{
		// On any error the entries collected so far are returned
		ArrayList columnNames = new ArrayList();
		try {
			Connection connection = DirectDB.getConnection();
			try {
				// The leading empty entry is added before the metadata call, so even a failed
				// lookup returns a list starting with "".
				columnNames.add(0, new String());
				DatabaseMetaData metaData = connection.getMetaData();
				String schemaName = DirectDB.getSchemaName();
				ResultSet resultSet = null;
				if (schemaName != null && !schemaName.equals("")) {
					// tableName is passed as a JDBC pattern, so "_" in it matches any single
					// character and "%" any run of characters. The null catalog means the catalog
					// is not used to narrow the search.
					resultSet = metaData.getColumns(null, schemaName, tableName,
							"%");
				} else {
					// With no schema name, "%" makes the search span every schema, so same-named
					// tables in several schemas all contribute columns.
					resultSet = metaData.getColumns(null, "%", tableName, "%");
				}
				while (resultSet.next()) {
					// Entries use tableName as passed, not the name reported by the metadata. For
					// table "UD_HR" and column "UD_HR_NAME", the entry is "UD_HR.UD_HR_NAME".
					columnNames.add(tableName + "." +resultSet.getString("COLUMN_NAME"));
				}
			}
			catch (SQLException e) {
			} catch (Exception e) {
			} finally {
				// The connection is returned to DirectDB on every path once it has been obtained.
				DirectDB.returnConnection(connection);
			}
		} catch (NamingException ne) {
		} catch (SQLException e) {
		}
		return columnNames;
	}

	/**
	 * Returns List of values for a Category. Which will be used to display field names inside a category
	 * @param category
	 * @return fieldValues
	 */

	public List getFieldValues(String category)	throws tcAPIException{
		// The leading " " entry comes first, followed by fixed labels and then the user-defined
		// columns of the category's table. An unknown category returns only the " " entry.
		// Category names are matched exactly, with case.
		List fieldValues=new ArrayList();
		fieldValues.add(" ");
		// A null category throws NullPointerException here, and it is not caught.
		if(category.equals("Requester Information")){
			fieldValues.add("First Name");
			fieldValues.add("Last Name");
			fieldValues.add("Middle Name");
			fieldValues.add("Xellerate Type");
			fieldValues.add("Identity");
			fieldValues.add("Status");
			fieldValues.add("Role");
			fieldValues.add("User Login");
			fieldValues.add("User Manager");
			fieldValues.add("User Group Name");
			fieldValues.add("User Start Date");
			fieldValues.add("User End Date");
			fieldValues.add("Manager Login");
			// User-defined columns follow the fixed labels, in the order that keys() enumerates
			// them. The table codes are USR for requester data, OBJ for resource objects, ACT for
			// organizations and PKG for process data.
			Enumeration usrEnum=tcStructureUtil.getUserDefinedCols(getDataBase(),"USR").keys();
			while (usrEnum.hasMoreElements())
			{
				fieldValues.add((String)usrEnum.nextElement());
			}
		}
		else if(category.equals("Resource Object Information")){
				fieldValues.add("Object Name");
				fieldValues.add("Object Type");
				fieldValues.add("Object Target Type");
				Enumeration usrEnum=tcStructureUtil.getUserDefinedCols(getDataBase(),"OBJ").keys();
				while (usrEnum.hasMoreElements())
				{
					fieldValues.add((String)usrEnum.nextElement());
				}
		}
		else if(category.equals("Organization data")){
				fieldValues.add("Organization Name");
				fieldValues.add("Parent Organization");
				fieldValues.add("Organization Status");
				fieldValues.add("Organization Customer Type");
				Enumeration usrEnum=tcStructureUtil.getUserDefinedCols(getDataBase(),"ACT").keys();
				while (usrEnum.hasMoreElements())
				{
					fieldValues.add((String)usrEnum.nextElement());
				}
		}
		else if(category.equals("Process Data")){
			fieldValues.add("Object Name");
			fieldValues.add("Process Name");
			fieldValues.add("Process Type");

			Enumeration usrEnum=tcStructureUtil.getUserDefinedCols(getDataBase(),"PKG").keys();
			while (usrEnum.hasMoreElements())
			{
				fieldValues.add((String)usrEnum.nextElement());
			}
		}
		return fieldValues;
	}

}
