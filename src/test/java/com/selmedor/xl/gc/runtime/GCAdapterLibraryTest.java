/*
 * Provisions two accounts through GCAdapterLibrary against an SPML endpoint served from this
 * machine, then checks the returned code, the request the endpoint received and the process form's
 * ID column. The test starts an HttpServer whose handler records each request body and answers
 * according to the shared answer field. It makes a key store for the adapter's signed API calls
 * and writes straight into the database: the connector object, the IT resource type and instance,
 * the connector definition XML, the process form's table and metadata, a provisioning process and
 * two process instances. executeFunctionality then runs under a caller context and direct database
 * mode, first while the endpoint answers success and then after answer is switched to failure. The
 * nested finally blocks undo the context and direct mode first, then close the API factory and
 * stop the server.
 */
package com.selmedor.xl.gc.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.context.ContextManager;
import oracle.iam.remote.config.util.KeyStoreUtility;

import org.junit.Test;

import weblogic.security.principal.WLSUserImpl;

/**
 * A generic connector provisions an account as its adapter does: the connector's definition (GCD)
 * names the SPML format and the web-service transport and how the target's fields are made from
 * the process form; the IT resource of the connector gives the target's address and identifier.
 * The library reads the account's process form, transforms it, formats the SPML add request,
 * posts it to the target's web service (published here on a free port of this machine) and writes
 * the identifier the target returns into the form. A target that answers with a failure is
 * reported as an error code, and the form keeps no identifier.
 */
public class GCAdapterLibraryTest
{
    /**
     * Holds the bodies of every request the endpoint received, in order. Its size after a request
     * is also the number in the returned identifier, so the first successful request yields
     * "HR-1".
     */
    private final List<String> received = new ArrayList<String>();
    /**
     * Sets the status the endpoint writes into its reply. It is volatile because the test thread
     * writes it and the server's handler thread reads it.
     */
    private volatile String answer = "success";

    @Test
    public void anAccountIsProvisionedThroughTheFormatAndTransportProviders() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the service URL. A backlog of 0 asks for the system default.
        HttpServer target = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        target.createContext("/spml", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws java.io.IOException
            {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the request body in 4096-byte chunks until the stream ends, then stores
                // it as UTF-8 text.
                for (int n; (n = in.read(buffer)) > 0;)
                    body.write(buffer, 0, n);
                received.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
                // answer is read once, so the status attribute and the shape of the reply agree. A
                // success reply carries a psoID "HR-" plus the count of requests received so far.
                // Any other status carries an alreadyExists error and no identifier.
                String status = answer;
                byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                        + "<spml:addResponse xmlns:spml=\"urn:oasis:names:tc:SPML:2:0\" status=\"" + status + "\""
                        + ("success".equals(status) ? "><spml:pso><spml:psoID ID=\"HR-" + received.size() + "\"/></spml:pso>"
                                : " error=\"alreadyExists\"><spml:errorMessage>exists</spml:errorMessage>")
                        + "</spml:addResponse></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
                // The HTTP status is 200 in both cases, so a refusal is carried only in the SOAP
                // body. The length given is the byte length of the encoded reply.
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        target.start();
        tcUtilityFactory factory = XLTestAPI.factory();
        // the adapter reaches the server's API by the server's signature, made with the signing key
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        // The key store is made in a fresh temporary folder, and the system property set next
        // points the adapter at it.
        KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=GCAdapterLibraryTest", new BigInteger("95001"), System.getProperty("java.home"));
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        try
        {
            // The suffix is the millisecond clock, reduced and written in upper-case base 36. It
            // gives the connector and the form new names on each run, because the rows and the
            // form table created here are never removed.
            String suffix = Long.toString(System.currentTimeMillis() % 78364164096L, 36).toUpperCase();
            String connector = "GCWS" + suffix;
            String form = "UD_GC" + suffix;

            // The connector becomes an Application object, and the following statement grants it
            // to the group with key 1 through oug.
            XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_data_level, obj_rowver)"
                    + " values (obj_seq.nextval, ?, 'Application', 0, hextoraw('0000000000000000'))", connector);
            XLTestDB.update("insert into oug (obj_key, ugp_key, oug_rowver) select obj_key, 1, hextoraw('0000000000000000') from obj"
                    + " where obj_name = ?", connector);
            // The IT resource type definition is keyed by a freshly drawn svd key and takes the
            // connector's name as its server type. The parameter rows and the instance below refer
            // to that key.
            long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
            XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))",
                    definitionKey, connector);
            // Each parameter is named as a provider name, an underscore and a parameter name.
            // These pair up with the RunTime entries that the definition XML below declares:
            // webServiceURL under WebServices, and targetID, userName and userPassword under SPML.
            // The URL uses the port the server actually bound.
            Map parameters = new HashMap();
            parameters.put("WebServices_webServiceURL", "http://localhost:" + target.getAddress().getPort() + "/spml");
            parameters.put("SPML_targetID", "HRAPP");
            parameters.put("SPML_userName", "hradmin");
            parameters.put("SPML_userPassword", "Hr-Secret-1");
            // Writes one spd row per parameter of the type definition, each marked not encrypted
            // with '0'.
            for (Object parameter : parameters.keySet())
                XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_encrypted, spd_rowver) values (spd_seq.nextval, ?, ?, '0', hextoraw('0000000000000000'))",
                        definitionKey, parameter);
            tcITResourceInstanceOperationsIntf instances = (tcITResourceInstanceOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
            Map attributes = new HashMap();
            attributes.put("IT Resources.Name", connector);
            attributes.put("IT Resources Type Definition.Key", String.valueOf(definitionKey));
            // The created instance takes the connector's name and the definition key, and then
            // receives the values from the same map whose keys defined the parameters.
            instances.updateITResourceInstanceParameters(instances.createITResourceInstance(attributes), parameters);

            // The GCD row names WebServices as the transport and SPML as the format. Its XML ties
            // the connector to the form name, makes Login the key account field, and derives two
            // target fields. uid is a one-to-one copy of Login, and cn is the concatenation of
            // First Name and Last Name, so Jane with "Doe & Co" must arrive as "Jane Doe & Co".
            XLTestDB.update("INSERT INTO GCD (GCD_KEY, GCD_NAME, GCD_XML, GCD_TRANSPORT_TYPE_PROV, GCD_PAYLOAD_FORMAT_PROV,"
                    + " GCD_DATA_LEVEL, GCD_ROWVER) VALUES (gcd_seq.nextval, ?, ?, 'WebServices', 'SPML', 0, hextoraw('0000000000000000'))",
                    connector, "<ConnectorDefinition name=\"" + connector + "\" formName=\"" + form + "\">"
                    + "<AccountData>"
                    + "<Field name=\"Login\" keyfield=\"true\" required=\"true\" size=\"40\" type=\"String\" order=\"1\"/>"
                    + "<Field name=\"First Name\" required=\"false\" size=\"40\" type=\"String\" order=\"2\"/>"
                    + "<Field name=\"Last Name\" required=\"false\" size=\"40\" type=\"String\" order=\"3\"/>"
                    + "</AccountData>"
                    + "<XLUserData><Field name=\"Users.User ID\" keyfield=\"true\" type=\"String\"/></XLUserData>"
                    + "<Provisioning>"
                    + "<Transport name=\"WebServices\"><RunTime name=\"webServiceURL\"/>"
                    + "<DesignTime name=\"webServiceSOAPAction\" value=\"urn:oasis:names:tc:SPML:2:0:req\"/></Transport>"
                    + "<Format name=\"SPML\"><RunTime name=\"targetID\"/><RunTime name=\"userName\"/><RunTime name=\"userPassword\"/>"
                    + "<DesignTime name=\"spmlWebServiceType\" value=\"Document\"/>"
                    + "<DesignTime name=\"spmlWebServiceComplexType\" value=\"spml:addRequest\"/>"
                    + "<DesignTime name=\"spmlWsseConf\" value=\"true\"/></Format>"
                    + "<ProvTargetData>"
                    + "<Field name=\"uid\" type=\"String\"><Transformation name=\"OnetoOne\">"
                    + "<Parameter name=\"input\" fieldname=\"Login\" source-dataset=\"AccountData\"/></Transformation></Field>"
                    + "<Field name=\"cn\" type=\"String\"><Transformation name=\"Concatenation\">"
                    + "<Parameter name=\"input1\" fieldname=\"First Name\" source-dataset=\"AccountData\"/>"
                    + "<Parameter name=\"input2\" fieldname=\"Last Name\" source-dataset=\"AccountData\"/></Transformation></Field>"
                    + "</ProvTargetData>"
                    + "</Provisioning>"
                    + "</ConnectorDefinition>");

            // Each pair is a column suffix and its label, so for example the form's _LOGIN column
            // is labelled Login. The ID column is where the identifier returned by the target is
            // written.
            String[][] fields = { { "LOGIN", "Login" }, { "FIRSTNAME", "First Name" }, { "LASTNAME", "Last Name" }, { "ID", "ID" } };
            StringBuilder columns = new StringBuilder();
            for (String[] field : fields)
                columns.append(form).append('_').append(field[0]).append(" VARCHAR2(200), ");
            // The form table has its own key, ORC_KEY linking a row to its process instance,
            // POL_KEY, one VARCHAR2(200) column per field and the bookkeeping columns, all
            // prefixed with the form's name.
            XLTestDB.update("create table " + form + " (" + form + "_KEY NUMBER(19) PRIMARY KEY, ORC_KEY NUMBER(19), POL_KEY NUMBER(19), "
                    + columns + form + "_VERSION NUMBER(19), " + form + "_ROWVER RAW(8), "
                    + form + "_DATA_LEVEL NUMBER(19), " + form + "_CREATE DATE, " + form + "_CREATEBY NUMBER(19), "
                    + form + "_UPDATE DATE, " + form + "_UPDATEBY NUMBER(19))");
            XLTestDB.update("create sequence " + form + "_SEQ start with 1000");
            // sdk registers the form with type 'P' at version 0 and sdl adds its version row. sdc
            // then adds one TextField per column, labelled as in fields and ordered 1 to 4 by the
            // pre-increment.
            long formKey = Long.parseLong(XLTestDB.query("select sdk_seq.nextval from dual"));
            XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver)"
                    + " values (?, ?, 'P', '0', '0', hextoraw('0000000000000000'))", formKey, form);
            XLTestDB.update("insert into sdl (sdl_key, sdk_key, sdl_current_version, sdl_rowver) values (sdl_seq.nextval, ?, 0,"
                    + " hextoraw('0000000000000000'))", formKey);
            int order = 0;
            for (String[] field : fields)
                XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_sql_length, sdc_version, sdc_order, sdc_rowver)"
                        + " values (sdc_seq.nextval, ?, ?, ?, 'TextField', 'String', 200, 0, ?, hextoraw('0000000000000000'))",
                        formKey, form + "_" + field[0], field[1], ++order);
            // The data object is named after the form, and sel grants the group with key 1 insert,
            // update and delete on it.
            long dobKey = Long.parseLong(XLTestDB.query("select dob_seq.nextval from dual"));
            XLTestDB.update("insert into dob (dob_key, dob_name, dob_rowver) values (?, ?, hextoraw('0000000000000000'))",
                    dobKey, "com.selmedor.xl.dataobj.tc" + form);
            XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow, sel_rowver)"
                    + " values (sel_seq.nextval, ?, 1, '1', '1', '1', hextoraw('0000000000000000'))", dobKey);
            // A provisioning process is named after the form, and tos links that process to the
            // form's sdk key.
            long processKey = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
            XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_rowver) values (?, ?, 'Provisioning', hextoraw('0000000000000000'))",
                    processKey, form);
            long tosKey = Long.parseLong(XLTestDB.query("select tos_seq.nextval from dual"));
            XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_auto_prepop, tos_rowver) values (?, ?, ?, '0', hextoraw('0000000000000000'))",
                    tosKey, processKey, formKey);
            // Creates two process instances for user key 1 with status 'P', each with a form row:
            // jdoe, Jane, "Doe & Co" for the first and rroe, Rita, Roe for the second. Only the
            // first is provisioned successfully.
            long[] instance = new long[2];
            for (int i = 0; i < 2; i++)
            {
                instance[i] = Long.parseLong(XLTestDB.query("select orc_seq.nextval from dual"));
                XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver) values (?, ?, ?, 1, 'P', hextoraw('0000000000000000'))",
                        instance[i], processKey, tosKey);
                XLTestDB.update("insert into " + form + " (" + form + "_KEY, ORC_KEY, " + form + "_LOGIN, " + form + "_FIRSTNAME, "
                        + form + "_LASTNAME, " + form + "_VERSION, " + form + "_ROWVER) values (" + form + "_SEQ.nextval, ?, ?, ?, ?, 0,"
                        + " hextoraw('0000000000000000'))", instance[i], i == 0 ? "jdoe" : "rroe", i == 0 ? "Jane" : "Rita",
                        i == 0 ? "Doe & Co" : "Roe");
            }

            // an adapter runs inside the server's call for the user who started it
            ContextManager.CALLER.set(new WLSUserImpl("XELSYSADM"));
            // Direct database mode and the caller context are both undone in the inner finally,
            // even when an assertion fails.
            DirectDB.useDirectDB();
            try
            {
                // The data provider is bound to the same XELSYSADM context the caller was set to.
                tcDataProvider db = new com.selmedor.xl.dataobj.tcDataBase(new XLEJBContext("XELSYSADM"));
                // Provisions the first instance with the "create" operation. The success code
                // comes back, and the identifier from the reply must have been written into that
                // instance's ID column.
                String created = new GCAdapterLibrary().executeFunctionality(connector, db, 0, instance[0], "create", null, "1",
                        null, null, null, null, null);
                String id = XLTestDB.query("select " + form + "_ID from " + form + " where orc_key = ?", instance[0]);
                System.out.println("create: " + created + "; form ID " + id + "; the target received " + received);
                assertEquals("GCPROV.CREATE.SUCCESS", created);
                assertEquals("HR-1", id);
                // Exactly one request must have reached the endpoint, and its body is then checked
                // piece by piece.
                assertEquals(1, received.size());
                String request = received.get(0);
                // The request must be an addRequest carrying the IT resource's targetID. uid must
                // hold Login, and cn must hold the concatenation inside CDATA, so "&" is sent as
                // it is. The wsse user name must come from the SPML userName parameter.
                assertTrue(request.indexOf("<spml:addRequest") > 0 && request.indexOf("targetID=\"HRAPP\"") > 0);
                assertTrue(request.indexOf("<dsml:attr name=\"uid\"><dsml:value><![CDATA[jdoe]]>") > 0);
                assertTrue(request.indexOf("<dsml:attr name=\"cn\"><dsml:value><![CDATA[Jane Doe & Co]]>") > 0);
                assertTrue(request.indexOf("<wsse:Username><![CDATA[hradmin]]>") > 0);

                // From here on the endpoint answers with status failure and no psoID, so the
                // second instance has no identifier to receive.
                answer = "failure";
                String refused = new GCAdapterLibrary().executeFunctionality(connector, db, 0, instance[1], "create", null, "1",
                        null, null, null, null, null);
                String noId = XLTestDB.query("select " + form + "_ID from " + form + " where orc_key = ?", instance[1]);
                System.out.println("create refused by the target: " + refused + "; form ID " + noId);
                // A refusal is reported as a code under the WebServices transport provider rather
                // than as an exception, and the second instance's ID column stays null.
                assertTrue(refused.startsWith("GCPROV.ProvTransportProvider.WebServices."));
                assertEquals(null, noId);
            } finally
            {
                DirectDB.clear();
                ContextManager.CALLER.remove();
            }
        } finally
        {
            // The factory is closed and the server stopped even when setting up the database
            // fails.
            factory.close();
            target.stop(0);
        }
    }
}
