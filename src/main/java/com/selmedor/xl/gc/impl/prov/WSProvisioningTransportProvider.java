/*
 * Sends SPML provisioning requests to a SOAP web service over HTTP or HTTPS, and turns the reply
 * into a psoID or a ProviderException. initialize reads the service URL from the runtime
 * parameters and the SOAP action from the design parameters. It splits the URL into the shared
 * protocol, hostname, port and endPoint fields, and it may open the HTTPConnection. sendData posts
 * the request bytes through that connection, creating it if initialize could not. getSOAPMessage
 * then finds the SPML response in the SOAP reply, checks its status, and pulls the psoID out of an
 * addResponse. initialize must run before sendData, because the headers and connection fields are
 * only filled there.
 */
package com.selmedor.xl.gc.impl.prov;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ProtocolNotSuppException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.exception.ProvisioningTransportException;
import com.selmedor.xl.gc.exception.XSDValidationException;
import com.selmedor.xl.gc.spi.ProvisioningTransportProvider;
import com.selmedor.xl.gc.util.GCUtilities;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.TargetSchema;
import com.selmedor.xl.gc.vo.runtime.TargetOperation;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WSProvisioningTransportProvider
    implements ProvisioningTransportProvider
{

    private static Logger logger = Logger.getLogger("Xellerate.GC.Provider.ProvisioningTransport");

    /**
     * The protocol, hostname and port fields are filled by parseWsURLandInitSSL and read again by
     * sendData when it has to create the connection later.
     */
    String protocol = null;
    String hostname = null;
    int port = 0;
    /**
     * Request headers: slot 0 always holds the content type. Slot 1 gets the SoapAction header
     * only when one is configured; otherwise it stays null and the array is still passed to Post.
     */
    NVPair nvPairs[] = new NVPair[2];
    String endPoint = null;
    String soapAction = null;
    /**
     * One connection is shared by every sendData call. It stays null when the constructor in
     * initialize threw ProtocolNotSuppException.
     */
    HTTPConnection httpConnection = null;



    /**
     * This provider supplies no target schema of its own, so callers always receive null here.
     */
    public TargetSchema defineMetadata() throws ProviderException
    {
        return null;
    }


    /**
     * Checks the provider and its URL, builds the headers, parses the URL, sets SSL properties
     * when needed, and tries to connect. URL and SSL failures leave as a ProviderException that
     * carries the original message key.
     */
    public void initialize(Provider provider) throws ProviderException
    {
        if (logger.isDebugEnabled())
        {
        logger.debug("WSProvisioningTransportProvider.initialize starts");
        }
        
        try{
        if(provider == null)
        {
            if(logger.isErrorEnabled())
                logger.error("WSProvisioningTransportProvider.initialize :Provider parameter is not define");
            throw new ProviderException("WEB_SERVICE_PROVISIONING_INPUT_NULL");
        }

        // The runtime parameters hold the URL and the design parameters hold the SOAP action. A
        // provider with either table null fails with a NullPointerException, which is not caught
        // here.
        Hashtable providerRunTimeParams = provider.getRuntimeParams();
        if(logger.isInfoEnabled())
            logger.debug((new StringBuilder()).append("providerRunTimeParams-->").append(providerRunTimeParams).toString());

        Hashtable providerDesignTimeParams = provider.getDesignParams();
        if(logger.isInfoEnabled())
            logger.debug((new StringBuilder()).append("providerDesignTimeParams-->").append(providerDesignTimeParams).toString());

        String wsURL = (String)providerRunTimeParams.get("webServiceURL");
        // A null, empty or whitespace-only URL is rejected before any parsing or connection
        // attempt.
        if(wsURL == null || wsURL.trim().length() == 0)
        {
            logger.error("WSProvisioningTransportProvider.initialize :Web Service URL is not define");
            throw new ProviderException("WEB_SERVICE_TARGET_URL_MISSING");
        }

        nvPairs[0] = new NVPair("content-type", "text/xml");
        soapAction = (String)providerDesignTimeParams.get("webServiceSOAPAction");
        // A missing SOAP action only logs a warning; the request is still sent, without that
        // header.
        if(soapAction == null || soapAction.trim().length() == 0)
        {
            logger.warn("WSProvisioningTransportProvider.initialize :webServiceSOAPAction is not defined");
        } else
        {
            nvPairs[1] = new NVPair("SoapAction", soapAction);
        }

        // This must run before the HTTPConnection constructor, because it sets the protocol,
        // hostname and port that the constructor reads.
        parseWsURLandInitSSL(wsURL);

        // An unsupported protocol is not fatal at this point: httpConnection stays null, and
        // sendData repeats the attempt and fails there instead.
        try
        {
          httpConnection = new HTTPConnection(protocol, hostname, port);
          }
        catch (ProtocolNotSuppException e)
          {
          logger.warn("Problem occured while establishing connection with the target web service. This activity will be re-tried when provisioning workflow executes");
          }

        }
        catch(ProvisioningTransportException wste)
        {
            // Keeps the message key from the URL or SSL failure, such as
            // WEB_SERVICE_URL_MALFORMED, as the ProviderException message.
            logger.error("WSProvisioningTransportProvider.sendData :WSTransportTargetOperation object created");            throw new ProviderException(wste.getMessage(), wste);
        }
    }


    /**
     * Uses java.net.URL to fill the protocol, hostname, port and endPoint fields. It sets the SSL
     * system properties first when the protocol ends in "s", so "https" triggers them and "http"
     * does not.
     */
    private void parseWsURLandInitSSL(String wsURL) throws ProvisioningTransportException
    {
         try
        {
            URL wsURLObj = new URL(wsURL);

            try
            {
                protocol = wsURLObj.getProtocol();
                // SSL setup runs before the host and port are read, so a configuration failure
                // stops parsing with WEB_SERVICE_SSL_PROPS_INITIALIZATION_FAILED.
                if(protocol.toLowerCase().endsWith("s")){

                    try
                    {
                        initSSLSystemProperties();
                    }
                    catch (Exception e)
                    {
                    throw new ProvisioningTransportException("WEB_SERVICE_SSL_PROPS_INITIALIZATION_FAILED",e);
                    }
                }


                hostname = wsURLObj.getHost();
                try
                {
                   // java.net.URL returns -1 from getPort when the URL names no port. That value
                   // is stored as it is, and the getDefaultPort branch is reached only through a
                   // NullPointerException.
                   port = wsURLObj.getPort();
                }
                catch (NullPointerException e)
                {
                    try
                    {
                        port = wsURLObj.getDefaultPort();
                    }
                    catch (NullPointerException e1)
                    {
                    throw new ProvisioningTransportException("WEB_SERVICE_URL_COMP_MISSING", e1);
                    }
                }
                endPoint = wsURLObj.getFile();
                }
            catch (NullPointerException e)
            {
                throw new ProvisioningTransportException("WEB_SERVICE_URL_COMP_MISSING", e);
            }
        }
        catch(MalformedURLException murlex)
        {
            throw new ProvisioningTransportException("WEB_SERVICE_URL_MALFORMED", murlex);
        }

    }

    /**
     * Posts the request bytes of the operation and returns the psoID parsed from the reply. The
     * cast throws ClassCastException for any TargetOperation that is not a
     * WSTransportTargetOperation.
     */
    public String sendData(TargetOperation transportTargetOperation) throws ProviderException
    {
        if(logger.isDebugEnabled())
            logger.debug("WSProvisioningTransportProvider.sendData :Inside sendData");

        WSTransportTargetOperation wsto = (WSTransportTargetOperation)transportTargetOperation;
        if(logger.isDebugEnabled())
            logger.debug("WSProvisioningTransportProvider.sendData :WSTransportTargetOperation object created");

        byte getData[] = wsto.getSPMLFormattedData();
        if(logger.isDebugEnabled())
            logger.debug("WSProvisioningTransportProvider.sendData :convert data to byte");

        // Null request data is rejected before any network activity.
        if(getData == null)
        {
            if(logger.isErrorEnabled())
                logger.error("WSProvisioningTransportProvider.sendData :data for provisioning is null");
            throw new ProviderException("WEB_SERVICE_NULLPARAMVALUE");
        }
        
        HTTPResponse responseFromWS = null;
        try
        {
            // Lazy connection for the case where initialize could not create one; unlike in
            // initialize, a failure here is fatal.
            if (httpConnection == null){
                try
                {
                    httpConnection = new HTTPConnection(protocol, hostname, port);
                }
                catch (ProtocolNotSuppException ex)
                {
                    logger.error("Problem occured while establishing connection with the target web service", ex);
                    throw new ProviderException("WEB_SERVICE_PROTOCOL_HTTP_CONPROBLEM", ex);
                }

            }

            // User interaction is switched off on every call, before the request is sent.
            httpConnection.setAllowUserInteraction(false);
          
            // Sends the SPML bytes as the POST body with the configured headers; the call returns
            // once a response object is available.
            responseFromWS = httpConnection.Post(endPoint, getData, nvPairs);
            
         }
        catch(ModuleException me)
            {
            logger.error((new StringBuilder())
                .append("Problem occured in web services invokation ")
                .append(me.getMessage()).toString(), me);
            throw new ProviderException("WEB_SERVICE_INVOCATION_ISSUE", me);
            }
        catch (IOException ioe)
            {
            logger.error((new StringBuilder())
                .append("Problem occured in web services invokation ")
                .append(ioe.getMessage()).toString(), ioe);
            throw new ProviderException("WEB_SERVICE_INVOCATION_ISSUE", ioe);
              }

        String psoIDValue = null;
        try
        {
            // responseFromWS is non-null here, because every transport failure above has already
            // thrown. getText reads the body, and getSOAPMessage reports its own parse problems as
            // ProvisioningTransportException.
            psoIDValue = getSOAPMessage(responseFromWS.getText());
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder())
                    .append("WSProvisioningTransportProvider.sendData : value of psoIDValue :")
                    .append(psoIDValue).toString());
        }
        catch(RuntimeException re)
        {
            if(logger.isErrorEnabled())
                logger.error("WSProvisioningTransportProvider.sendData :Exception at OracleSOAPHTTPConnection", re);
            // A runtime failure whose message contains "httpclient", in any letter case, is
            // reported as WEB_SERVICE_HTTPLIBMISSING. Any other runtime failure is reported as a
            // protocol processing problem.
            if(re.getMessage() != null && re.getMessage().toUpperCase().indexOf("HTTPCLIENT") != -1)
                throw new ProviderException("WEB_SERVICE_HTTPLIBMISSING", re);
            throw new ProviderException("WEB_SERVICE_PROTOCOL_PROCESSING_PROBLEM", re);
       
        }
        catch(ProvisioningTransportException wste)
        {
            if(logger.isErrorEnabled())
                logger.error("WSProvisioningTransportProvider.sendData :problem with private methods", wste);

            throw new ProviderException(wste.getMessage(), wste);
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
            logger.error("WSProvisioningTransportProvider.sendData :Exception at OracleSOAPHTTPConnection", e);
            // The upper-cased message is matched against substrings and the first match wins. For
            // example, "Connection refused: connect" becomes WEB_SERVICE_CONNREFUSED, and an
            // unmatched message becomes WEB_SERVICE_PROTOCOL_PROCESSING_PROBLEM.
            if (e.getMessage().toUpperCase().indexOf("NOT FOUND") != -1)
                throw new ProviderException("WEB_SERVICE_NOTFOUND", e);
            else if (e.getMessage().toUpperCase().indexOf("CONNECTION REFUSED") != -1)
                throw new ProviderException("WEB_SERVICE_CONNREFUSED", e);
            else if (e.getMessage().toUpperCase().indexOf("KEYSTORE WAS TAMPERED WITH") != -1)
                throw new ProviderException("WEB_SERVICE_KEYSTORE_INVALID_OR_WRONG_PASSWORD", e);
            else if (e.getMessage().toUpperCase().indexOf("HANDSHAKE_FAILURE") != -1)
                throw new ProviderException("WEB_SERVICE_HANDSHAKE_UNSUCCESSFUL", e);
            else if (e.getMessage().toUpperCase().indexOf("INIT FAILED") != -1)
                throw new ProviderException("WEB_SERVICE_KEYSTORE_INITIALIZATION_FAILED", e);
            else
             throw new ProviderException("WEB_SERVICE_PROTOCOL_PROCESSING_PROBLEM", e);

        }
              
       
        if(logger.isDebugEnabled())
            logger.debug("WSProvisioningTransportProvider.sendData ends");

        // Holds the psoID only for an addResponse that contains one; every other successful reply
        // returns null.
        return psoIDValue;
    }
  /**
   * Returns true when the trimmed node name ends in one of the six SPML response names. Because
   * this is a suffix match, prefixed names such as "spml:addResponse" also count. Any exception,
   * for example from a null node, yields false.
   */
  private boolean isValidSPMLV2Response(Node item)
  {
    boolean returnValue = false;
    try
    {
      if ( !item.getNodeName().trim().endsWith("addResponse")
          && !item.getNodeName().trim().endsWith("modifyResponse")
          &&!item.getNodeName().trim().endsWith("deleteResponse")
          &&!item.getNodeName().trim().endsWith("suspendResponse")
          &&!item.getNodeName().trim().endsWith("resumeResponse")
          &&!item.getNodeName().trim().endsWith("setPasswordResponse") )
      {
        returnValue = false;
      }
      else
      {
        returnValue = true;
      }
    }catch(Exception e)
    {
      returnValue = false;
    } finally
    {
      // Returning from finally means this method never throws; every failure ends as false.
      return returnValue;
    }
  }

  // Rebuilds the SPML response element of the given type, keeping its namespace prefix
  private String extractResponse(String respType, String spmlResponse){
    // Works by splitting on respType. For "<s:Body><spml:addResponse
    // status="success"><pso/></spml:addResponse></s:Body>" the split gives three parts:
    // "<s:Body><spml:", the element content ending in "</spml:", and "></s:Body>".
    StringBuffer extractedResponse = new StringBuffer();
    String nameSpacePrefix = null;
    String lastChars = null;
    String[] splitResult = spmlResponse.split(respType);

    // When the text before the type name ends in ":", the prefix is whatever follows the last "<".
    // In the example above, that gives "spml:".
    if(splitResult[0].endsWith(":"))
    {
      nameSpacePrefix = splitResult[0].substring(splitResult[0].lastIndexOf("<")+1);
    }

    int lastLessThanCharIndex = 0;
    // More than two parts means both an opening and a closing tag were found, so the content runs
    // up to the last "<" of the middle part. Two parts means only one tag was found, so the
    // element is treated as self-closing and is cut at its first "/".
    if(splitResult.length > 2)
    {
      lastLessThanCharIndex = splitResult[1].lastIndexOf("<");
    }else
    {
      lastLessThanCharIndex = splitResult[1].indexOf("/");
      lastChars = "/>";
    }

    extractedResponse.append("<");
    if(nameSpacePrefix != null)
      extractedResponse.append(nameSpacePrefix);

    extractedResponse.append(respType);
    // In the example above, this yields "<spml:addResponse status="success"><pso/>" followed by
    // "</spml:addResponse>". For "<addResponse status="ok"/>" it yields "<addResponse
    // status="ok"/>".
    extractedResponse.append(splitResult[1].substring(0, lastLessThanCharIndex));
    if(lastChars != null)
    {
      extractedResponse.append(lastChars);
    }else
    {
      extractedResponse.append("</");
      if(nameSpacePrefix != null)
        extractedResponse.append(nameSpacePrefix);

      extractedResponse.append(respType);
      extractedResponse.append(">");
    }

    return extractedResponse.toString();
  }

  /**
   * Picks the first response name found, by plain substring search in a fixed order, so add wins
   * over modify and so on. Add, modify and delete return a rebuilt element for schema checking.
   * The other three return a marker string that tells getSOAPMessage to skip validation.
   */
  private String extractSPMLResponseFromSOAP(String soapResponse) throws XSDValidationException
  {
    String spmlResponse = null;
    if (soapResponse.indexOf("addResponse") != -1)
    {
      spmlResponse = extractResponse("addResponse",soapResponse);
    } else if (soapResponse.indexOf("modifyResponse") != -1)
    {
      spmlResponse = extractResponse("modifyResponse",soapResponse);
    } else if (soapResponse.indexOf("deleteResponse") != -1)
    {
      spmlResponse = extractResponse("deleteResponse",soapResponse);
    } else if (soapResponse.indexOf("suspendResponse") != -1)
    {
      spmlResponse = "SUSPEND_RESUME_PWD_RESPONSE";
      return spmlResponse;
    } else if (soapResponse.indexOf("resumeResponse") != -1)
    {
      spmlResponse = "SUSPEND_RESUME_PWD_RESPONSE";
      return spmlResponse;
    } else if (soapResponse.indexOf("setPasswordResponse") != -1)
    {
      spmlResponse = "SUSPEND_RESUME_PWD_RESPONSE";
      return spmlResponse;
    } else{
      logger.error("Erratic SOAP/SPML response-->"+soapResponse);
      // Raised as XSDValidationException, which getSOAPMessage maps to
      // SPMLRESPONSE_FAIL_SCHEMA_VALIDATION.
      throw new XSDValidationException("The SOAP response does not contain a valid SPML response type. Should be one of these -->addResponse modifyResponse deleteResponse resumeResponse suspendResponse setPasswordResponse");
    }
    return spmlResponse;
  }

    /**
     * Finds the SPML element, checks its status, and returns the psoID of an addResponse, or null
     * for other types. Every failure leaves as a ProvisioningTransportException with a message
     * key.
     */
    private String getSOAPMessage(String response) throws ProvisioningTransportException
    {
        if (logger.isDebugEnabled())
          logger.debug("WSProvisioningTransportProvider.getSOAPMessage starts");

        String psoId = null;
        String spmlResponseType = null;
        GCUtilities gcUtilities = null;
          try
          {
            if(logger.isDebugEnabled())
              logger.debug("Response-->"+response);

            spmlResponseType = extractSPMLResponseFromSOAP(response);

            if (!spmlResponseType.equals("SUSPEND_RESUME_PWD_RESPONSE"))
            {
                // validate the SPML response w.r.t the SPML V2 core schema
                gcUtilities = new GCUtilities();
                
                if (logger.isDebugEnabled())
                    logger.debug("Validating the SPML response w.r.t SPML V2 core XSD");
                
                // The schema path is built from the XL.HomeDir system property. The boolean result
                // is only logged at warn level; processing continues whatever it is.
                boolean isXMLValid = gcUtilities.validateXML((new StringBuilder())
                        .append(System.getProperty("XL.HomeDir"))
                        .append("/GTC/Schema/pstc_spmlv2_core.xsd")
                        .toString(),"pstc_spmlv2_core.xsd",spmlResponseType,true);

                logger.warn((new StringBuilder())
                        .append("SPML Response validation result w.r.t SPML v2 CORE schema(pstc_spmlv2_core.xsd)-->")
                        .append(isXMLValid)
                        .toString());
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            
            if(logger.isDebugEnabled())
                logger.debug("Supressing namespace config");
            // With namespaces off, node names keep their prefixes, such as "soapenv:Body". That is
            // why every lookup below matches by suffix with endsWith.
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            
           if(logger.isDebugEnabled()) logger.debug("Underlying Parser Implementation : sys property read--->"+System.getProperty("javax.xml.parsers.DocumentBuilderFactory"));
           if(logger.isDebugEnabled()) logger.debug("Underlying Parser Implementation : getClass()--->"+factory.getClass().getName());

            
            
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // Every external entity or DTD resolves to empty content, so parsing never loads
            // outside resources.
            documentBuilder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });

            if(logger.isDebugEnabled())
                logger.debug("parsing begins-->");
            // Parses the whole SOAP reply as UTF-8 bytes, not the fragment built by
            // extractSPMLResponseFromSOAP.
            Document doc = documentBuilder.parse(new ByteArrayInputStream(response.getBytes("UTF-8")));

            if(logger.isDebugEnabled())
                logger.debug("obtained document-->");
            if(logger.isDebugEnabled()){
                logger.debug("Parsing the SPML response obtained from the WebService, to retreive psoID. Expected response is --->addResponse");
                }

              Node docElement = doc.getDocumentElement();
            NodeList nl = docElement.getChildNodes();
            int i=0;
            Node  extractedDocElement = nl.item(i);
             // Scans the direct children of the root for a name ending in "Body". If there is
             // none, item returns null, and the resulting NullPointerException ends in the final
             // catch as WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM.
             while (!extractedDocElement.getNodeName().endsWith("Body"))
                {
                extractedDocElement = nl.item(i+1);
                i++;
                }
              // Descends one level at a time through the first element child, skipping text and
              // whitespace siblings, until a response element is reached. For example, it goes
              // from Body down to spml:addResponse. Running out of children produces the same
              // parsing-problem key.
              while ((extractedDocElement.getNodeName() != null) && !isValidSPMLV2Response(extractedDocElement))
              {
                extractedDocElement = extractedDocElement.getFirstChild();
                while (extractedDocElement != null && extractedDocElement.getNodeType() != Node.ELEMENT_NODE)
                  extractedDocElement = extractedDocElement.getNextSibling();
              }
            NamedNodeMap resposeAttributes = extractedDocElement.getAttributes();
            // A missing status attribute also fails as a parsing problem, because getNamedItem
            // returns null.
            String responseMessage = resposeAttributes.getNamedItem("status").getNodeValue().trim();
            if(logger.isDebugEnabled())
                logger.debug("extraxcted doc element-->");
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder())
                    .append("The SPML response -->")
                    .append(responseMessage).toString());

            if(responseMessage != null && !"".equals(responseMessage))
            {
                if(logger.isDebugEnabled())
                    logger.debug((new StringBuilder())
                            .append("response Message-->")
                            .append(responseMessage).toString());
                // checkSPMLRespoenseError throws for "pending" and "failure". Any other
                // non-success status returns normally, and the psoID lookup still runs.
                if(!responseMessage.equals("success"))
                    checkSPMLRespoenseError(extractedDocElement);
                else
                    if(logger.isInfoEnabled()) logger.info("psoID should be retrieved");

                // Only an addResponse carries a psoID; other response types leave psoId null.
                if(extractedDocElement.getNodeName().endsWith("addResponse"))
                {
                    NodeList addResponseList = extractedDocElement.getChildNodes();
                    for(int j = 0; j < addResponseList.getLength(); j++)
                    {
                        Node responseChild = addResponseList.item(j);
                        if(responseChild.getNodeName().endsWith("pso"))
                        {
                            if(logger.isDebugEnabled())
                                logger.debug("expected tag name pso found.");

                            NodeList psoIdNodeList = responseChild.getChildNodes();
                            int k = 0;
                            // The loop does not stop at the first match, so when several psoID
                            // children exist, the last one's ID attribute is returned.
                            for(; k < psoIdNodeList.getLength(); k++)
                            {
                                Node psoChild = psoIdNodeList.item(k);
                                if(psoChild.getNodeName().endsWith("psoID"))
                                {
                                    if(logger.isDebugEnabled())
                                        logger.debug("psoId tag name found.");

                                    psoId = psoChild.getAttributes().getNamedItem("ID").getNodeValue().trim();
                                    if(logger.isDebugEnabled())
                                        logger.debug((new StringBuilder())
                                            .append("psoID value in the SPML addResponse-->")
                                            .append(psoId).toString());

                                    if(psoId == null)
                                        throw new ProvisioningTransportException("WEB_SERVICE_RESPONSE_ID_PROBLEM");
                                }
                            }
                        }
                    }

                }
            }
          }
          catch (FactoryConfigurationError e)
          {
            // FactoryConfigurationError is an Error, not an Exception, so it needs its own catch;
            // the exception it wraps is passed on as the cause.
            throw new ProvisioningTransportException("WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM", e.getException());
          }
          catch (XSDValidationException e)
          {
            throw new ProvisioningTransportException("SPMLRESPONSE_FAIL_SCHEMA_VALIDATION",e);
          }
          catch(ParserConfigurationException e)
          {
              throw new ProvisioningTransportException("WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM", e);
          }
          catch (SAXException e)
          {
              throw new ProvisioningTransportException("WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM", e);
          }
          catch (IOException e)
          {
              throw new ProvisioningTransportException("WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM", e);
          }
          catch(ProvisioningTransportException e)
          {
            // Rethrown unchanged so that specific keys, such as the SPML error codes, are not
            // replaced by the generic catch below.
            throw e;
          }
          catch(Exception e)
          {
              // Catches runtime failures such as NullPointerException from a missing node or
              // attribute, and reports them as parsing problems.
              throw new ProvisioningTransportException("WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM", e);
          }
          finally{
          spmlResponseType = null;
          gcUtilities = null;
        }
        return psoId;
    }

    /**
     * Called only for a status other than "success". "pending" and "failure" always throw; any
     * other status returns without doing anything.
     */
    private void checkSPMLRespoenseError(Node errorDocElement) throws ProvisioningTransportException
    {
        String errorCode = null;
        String asynchRsponse = null;
        NamedNodeMap resposeAttributes = errorDocElement.getAttributes();

        asynchRsponse = resposeAttributes.getNamedItem("status").getNodeValue().trim();
        if("pending".equals(asynchRsponse))
        {
            if(logger.isInfoEnabled())
                logger.debug("SPML response has status as pending");

          throw new ProvisioningTransportException("WEB_SERVICE_RESPONSE_XML_PARSINGPROBLEM");
        }

        // A failure must carry a non-empty error attribute; if the attribute is missing, the
        // NullPointerException reaches getSOAPMessage and becomes a parsing problem.
        if("failure".equals(asynchRsponse))
        {
             errorCode = resposeAttributes.getNamedItem("error").getNodeValue().trim();
            if(errorCode == null || "".equals(errorCode))
            {
                if(logger.isInfoEnabled())
                    logger.debug("SPML response should contain a value for attribute \"error\" but it does not!");

            throw new ProvisioningTransportException("WEB_SERVICE_SPML_RESPONSE_ASYNCH");
            }

            NodeList errorNodeList = errorDocElement.getChildNodes();
            // Each errorMessage child is logged as "1.", "2." and so on, using its first child's
            // text. An empty errorMessage element fails there with a NullPointerException.
            int errorNodeCount = 1;
            for(int j = 0; j < errorNodeList.getLength(); j++)
            {
                Node errorChild = errorNodeList.item(j);
                if(errorChild.getNodeName().endsWith("errorMessage"))                {
                    String errorMessage = errorChild.getChildNodes().item(0).getNodeValue().trim();
                    logger.warn((new StringBuilder())
                        .append(errorNodeCount)
                        .append(". <errorMessage> present in SPML response is -->")
                        .append(errorMessage).toString());
                    errorNodeCount++;
                }
            }

        // Known SPML error codes map to their own keys, checked case-sensitively. Any other code,
        // like "customError" itself, ends as SPML_RESPONSE_ERRORCODE_CUSTOM.
        if(errorCode.equals("invalidIdentifier"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_INVALIDID");
        if(errorCode.equals("alreadyExists"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_ALREADYEXISTS");
        if(errorCode.equals("malformedRequest"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_MALFORMEDREQ");
        if(errorCode.equals("unsupportedOperation"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_UNSUPPORTOPN");
        if(errorCode.equals("unsupportedIdentifierType"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_UNSUPPORTIDTYP");
        if(errorCode.equals("noSuchIdentifier"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_NOSUCHID");
        if(errorCode.equals("unsupportedExecutionMode"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_UNSUPPORTEXMODE");
        if(errorCode.equals("invalidContainment"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_INVALIDCONT");
        if(errorCode.equals("resultSetTooLarge"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_RESULTTOOLARGE");
        if(errorCode.equals("customError"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_CUSTOM");
        if(errorCode.equals("containerNotEmpty"))
          throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_CONTNOTEMPTY");
        throw new ProvisioningTransportException("SPML_RESPONSE_ERRORCODE_CUSTOM");
        }
    }

    /**This method loads the required system properties for SSL connectivity
    * @throws Exception
    */
    private void initSSLSystemProperties() throws Exception
    {
      // Reads the KeyStore and TrustStore settings under RMSecurity. Each store path is the home
      // directory, then "config", then Location. For a home of "/opt/app" and the default
      // Location, the path is "/opt/app/config/.xlkeystore". Type defaults to JKS.
      try
      {
        ConfigurationClient configClient = ConfigurationClient.getConfigurationClient();
        ConfigurationClient.ComplexSetting complexRMSecSetting = configClient.getComplexSetting("RMSecurity");
        String xlHomeDir = configClient.getHomeDirectory().getAbsolutePath();
        String keyStore = null;
        String keyStorePassword = null;
        String keyStoreType = null;
        String trustStore = null;
        String trustStorePassword = null;
        String trustStoreType = null;
        ConfigurationClient.ComplexSetting keyStoresetting = complexRMSecSetting.getComplexSetting("KeyStore");
        ConfigurationClient.ComplexSetting trustStoresetting = complexRMSecSetting.getComplexSetting("TrustStore");

        // Uses the "file.seperator" property as spelled when it is set, and "/" otherwise.
        String fileSep = System.getProperty("file.seperator")!=null ? System.getProperty("file.seperator") : "/";
      keyStore = (new StringBuffer()).append(xlHomeDir).append(fileSep).append("config").append(fileSep).append(keyStoresetting.getString("Location",
              ".xlkeystore")).toString();
      keyStorePassword = keyStoresetting.getString("Password", "xellerate");
      keyStoreType = keyStoresetting.getString("Type", "JKS");
      trustStore = (new StringBuffer()).append(xlHomeDir).append(fileSep).append("config").append(fileSep).append(trustStoresetting.
              getString("Location",
                        ".xlkeystore")).toString();
      trustStorePassword = trustStoresetting.getString("Password", "xellerate");
      trustStoreType = trustStoresetting.getString("Type", "JKS");
 
        // Passwords are logged only as asterisks.
        if(logger.isInfoEnabled())
        logger.info((new StringBuilder())
        .append(" 1. keyStore : ")
        .append(keyStore)
        .append(" 2. keyStorePassword : ")
        .append("********")
        .append(" 3. keyStoreType : ")
        .append(keyStoreType)
        .append(" 4. trustStore : ")
        .append(trustStore)
        .append(" 5. trustStorePassword : ")
        .append("********")
        .append(" 6. trustStoreType : ")
        .append(trustStoreType)
        .toString());

        // These are process-wide JSSE system properties, so they affect every default SSL
        // connection in the JVM, not only this provider's.
        System.setProperty("javax.net.ssl.keyStore",keyStore);
        System.setProperty("javax.net.ssl.keyStorePassword", keyStorePassword);
        System.setProperty("javax.net.ssl.keyStoreType", keyStoreType);

        System.setProperty("javax.net.ssl.trustStore", trustStore);
        System.setProperty("javax.net.ssl.trustStoreType", trustStoreType);
        System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);

       }
       catch(Exception e)
       {
        // Rethrown unchanged; parseWsURLandInitSSL wraps it as
        // WEB_SERVICE_SSL_PROPS_INITIALIZATION_FAILED.
        throw e;
        }

    }

}
