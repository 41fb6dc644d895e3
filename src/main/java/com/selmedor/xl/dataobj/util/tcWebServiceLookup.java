/*
 * Wraps a UDDI registry client and a WSDL parser to let callers browse providers, their services
 * and the methods of a service. connectToUddiRegistry fills the registry settings and hands them
 * to the UDDI bean, and it should run before the queries. findAllServiceProviders hands the same
 * settings to the bean again, while the other methods use whatever the bean last received. Method
 * and type lookups fetch the service's WSDL through the UDDI bean and parse it with a new
 * tcWSDLImplBean on every call.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.ws.soap.tcUDDIBean;
import com.selmedor.xl.ws.soap.tcUDDIRegInfo;
import com.selmedor.xl.ws.soap.tcWSDLImplBean;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class tcWebServiceLookup {

    private static Logger logger = Logger.getLogger("Xellerate.Adapters");
    /**
     * Set only by getServiceMethods to the value that getWSDLImplFile returned for the last key.
     * It stays null until that method runs.
     */
    private String isWsdlDoc;
    private tcWSDLImplBean moWsdlBean;
    /**
     * Created with the instance and reused by every query, so its registry settings are shared
     * across calls.
     */
    private tcUDDIBean moUddiBean = new tcUDDIBean();
    private tcUDDIRegInfo moRegInfo = new tcUDDIRegInfo();

    public tcWebServiceLookup() {
    }

    public String retrieveWsdlUrl() {
        return isWsdlDoc;
    }

    public void connectToUddiRegistry(String strUrl, String strPublishUrl, String strUserId, String strPassword) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWebServiceLookup/connectToUddiRegistry"));
        moRegInfo.setInquiryURL(strUrl);
        moRegInfo.setPublishURL(strPublishUrl);
        moRegInfo.setUserid(strUserId);
        moRegInfo.setPassword(strPassword);
        moUddiBean.setRegInfo(moRegInfo);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWebServiceLookup/connectToUddiRegistry"));
    }

    /**
     * Each entry is "key.value" from the business results. Its order follows the Hashtable
     * enumeration and is not sorted.
     */
    public String[] findAllServiceProviders() throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWebServiceLookup/findAllServiceProviders"));
        String[] astrProviders = null;
        // The registry info is handed to the UDDI bean here and in connectToUddiRegistry. The
        // other query methods reuse whatever was set last.
        moUddiBean.setRegInfo(moRegInfo);
        // The name pattern "%" is passed to the registry search.
        Hashtable moOutput = moUddiBean.findAllBusinesses("%");
        Enumeration keys = moOutput.keys();
        astrProviders = new String[moOutput.size()];
        int index = 0;
        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            astrProviders[index] = key + "." + (String)moOutput.get(key);
            index++;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWebServiceLookup/findAllServiceProviders"));
        return astrProviders;
    }

    /**
     * Entries use the same "key.value" form as findAllServiceProviders, built from the services
     * found for the given business name.
     */
    public String[] getPubServByPrvd(String strBusName) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWebServiceLookup/getPubServByPrvd"));
        String[] astrServices = null;
        Hashtable moOutput = moUddiBean.findServicesByProvider(strBusName);
        Enumeration keys = moOutput.keys();
        astrServices = new String[moOutput.size()];
        int index = 0;
        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            astrServices[index] = key + "." + (String)moOutput.get(key);
            index++;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWebServiceLookup/getPubServByPrvd"));
        return astrServices;
    }

    /**
     * Returns null, not an empty array, when the WSDL has no methods. It also records the WSDL for
     * retrieveWsdlUrl.
     */
    public String[] getServiceMethods(String strSrvKey) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWebServiceLookup/getServiceMethods"));
        String astrMethodList[] = null;
        String strWsdlImpl = moUddiBean.getWSDLImplFile(strSrvKey);
        isWsdlDoc = strWsdlImpl;
        tcWSDLImplBean wsdlBean = new tcWSDLImplBean();
        wsdlBean.setWSDLImpl(strWsdlImpl);
        Vector moOutput = wsdlBean.getWSDLMethods();
        if(moOutput.size() > 0)
        {
            astrMethodList = new String[moOutput.size()];
            for(int m = 0; m < astrMethodList.length; m++)
                astrMethodList[m] = (String)moOutput.elementAt(m);

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWebServiceLookup/getServiceMethods"));
        return astrMethodList;
    }

    /**
     * Fetches and parses the WSDL again for each call, so looking up many methods repeats the
     * registry request each time.
     */
    public String getMethRetType(String strSrvKey, String strMethodName) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWebServiceLookup/getMethRetType"));
        String strRet = null;
        String strWsdlImpl = moUddiBean.getWSDLImplFile(strSrvKey);
        tcWSDLImplBean wsdlBean = new tcWSDLImplBean();
        wsdlBean.setWSDLImpl(strWsdlImpl);
        strRet = wsdlBean.getOutputType(strMethodName);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWebServiceLookup/getMethRetType"));
        return strRet;
    }

    /**
     * Unlike getServiceMethods, it returns an empty array when the method has no input types.
     */
    public String[] getMethodInputTypes(String strSrvKey, String strMethodName) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWebServiceLookup/getMethodInputTypes"));
        String astrMethodList[] = null;
        String strWsdlImpl = moUddiBean.getWSDLImplFile(strSrvKey);
        tcWSDLImplBean wsdlBean = new tcWSDLImplBean();
        wsdlBean.setWSDLImpl(strWsdlImpl);
        Vector moRet = new Vector();
        // The Vector created on the line above is replaced at once by the result from
        // getInputTypes.
        moRet = wsdlBean.getInputTypes(strMethodName);
        if(moRet.size() > 0)
        {
            astrMethodList = new String[moRet.size()];
            for(int m = 0; m < astrMethodList.length; m++)
                astrMethodList[m] = (String)moRet.elementAt(m);

        } else
        {
            astrMethodList = new String[0];
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWebServiceLookup/getMethodInputTypes"));
        return astrMethodList;
    }

    public String getServiceDescription(String strSrvKey) throws Exception {
        return moUddiBean.getServiceDescription(strSrvKey);
    }

}
