/*
 * Builds a JAX-WS client for the SPML service. A static initializer resolves the WSDL URL once,
 * when the class loads. The no-argument constructor passes that URL and the service QName to
 * Service. Both port getters return an SPMLRequestPortType proxy bound to the SOAP port QName. The
 * two-argument constructor lets callers supply their own WSDL location and service name instead of
 * the static ones.
 */
package com.oracle.xmlns.idm.identity.webservice.spmlservice;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "SPMLService", 
                  wsdlLocation = "file:/net/buildhost.example/vol/views/build_view/iam/iam-product/features/diagnostic/../wsschema/schema/oracle_ws_spmlv2.wsdl",
                  targetNamespace = "http://xmlns.oracle.com/idm/identity/webservice/SPMLService") 
public class SPMLService extends Service {

    /**
     * Set once by the static block; stays null if building the URL throws MalformedURLException,
     * and the no-argument constructor then passes that null on to Service.
     */
    private static URL wsdlLocationURL;
    private static Logger logger;
    /**
     * The service and port names must match the local names under the WSDL's target namespace for
     * Service creation and getPort to find them.
     */
    private final static QName SERVICE = new QName("http://xmlns.oracle.com/idm/identity/webservice/SPMLService", "SPMLService");
    private final static QName SPMLServiceProviderSoap = new QName("http://xmlns.oracle.com/idm/identity/webservice/SPMLService", "SPMLServiceProviderSoap");
    static {
        try {
            logger = Logger.getLogger(com.oracle.xmlns.idm.identity.webservice.spmlservice.SPMLService.class.getName());
            // Resolves the location of this class's own package; it is null when the class loader
            // cannot resolve it, which selects the fallback branch below.
            URL url = com.oracle.xmlns.idm.identity.webservice.spmlservice.SPMLService.class.getResource(".");
            // Without a base location, try the class path first and then the working directory
            if (url == null) {
                wsdlLocationURL = com.oracle.xmlns.idm.identity.webservice.spmlservice.SPMLService.class.getResource("file:/net/buildhost.example/vol/views/build_view/iam/iam-product/features/diagnostic/../wsschema/schema/oracle_ws_spmlv2.wsdl");
                if (wsdlLocationURL == null) {
                    url = new File(".").toURL();
                    // Because the location is an absolute file: URL, resolving it against the
                    // working-directory base yields that same absolute URL.
                    wsdlLocationURL = new URL(url, "file:/net/buildhost.example/vol/views/build_view/iam/iam-product/features/diagnostic/../wsschema/schema/oracle_ws_spmlv2.wsdl");
                }       
            } else {
                wsdlLocationURL = new URL(url, "file:/net/buildhost.example/vol/views/build_view/iam/iam-product/features/diagnostic/../wsschema/schema/oracle_ws_spmlv2.wsdl");
            }
        } catch (MalformedURLException e) {
            // The exception is only logged, so class loading still completes with wsdlLocationURL
            // left unset.
            logger.log(Level.ALL,
                    "Failed to create wsdlLocationURL using file:/net/buildhost.example/vol/views/build_view/iam/iam-product/features/diagnostic/../wsschema/schema/oracle_ws_spmlv2.wsdl",
                    e);
        }
    }

    /**
     * Uses the caller's WSDL location and service name, so this constructor does not depend on the
     * static resolution having succeeded.
     */
    public SPMLService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SPMLService() {
        // Relies on the static initializer, which the JVM runs before any constructor executes.
        super(wsdlLocationURL, SERVICE);
    }

    /**
     * 
     * @return
     *     returns SPMLRequestPortType
     */
    @WebEndpoint(name = "SPMLServiceProviderSoap")
    public SPMLRequestPortType getSPMLServiceProviderSoap() {
        // The port QName selects the SOAP endpoint described in the WSDL, and the proxy is typed
        // to SPMLRequestPortType.
        return super.getPort(SPMLServiceProviderSoap, SPMLRequestPortType.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the
     *            <code>features</code> parameter will have their default values.
     * @return
     *     returns SPMLRequestPortType
     */
    @WebEndpoint(name = "SPMLServiceProviderSoap")
    public SPMLRequestPortType getSPMLServiceProviderSoap(WebServiceFeature... features) {
        // The varargs may be empty, in which case this behaves like the no-argument getter.
        return super.getPort(SPMLServiceProviderSoap, SPMLRequestPortType.class, features);
    }

}
