/*
 * Copies person entries from an LDAP directory into the user tables reached through
 * tcDataProvider, and logs progress to a daily text file. Either processChange overload searches
 * the directory and passes each entry's attributes, as a Hashtable of Vectors, to modifyUser or
 * updateUser. Those look the person up in usr by employee number and hand unknown people to
 * createUser. createUser saves the usr row, an EMAIL pho row, and an 'IPlanet User' provisioning
 * record with its process-form row; modifyUser compares each attribute with its stored column and
 * saves only when something differs. The methods share one PrintWriter opened by the constructor,
 * so the processChange overloads, which close it, should be the last call on an instance.
 */
package com.selmedor.xl.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.dataobj.tcACTClient;
import com.selmedor.xl.client.dataobj.tcPHOClient;
import com.selmedor.xl.client.dataobj.tcUDProcessClient;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.dataobj.tcUserProvisionObjectClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.adapters.tcUtilLDAPController;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

public class tcIPlanetLB {
    /**
     * Errors caught by each public method are sent to this logger under "Xellerate.Database".
     * Step-by-step progress goes to the file writer instead.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Database");
    /**
     * Every tcDataSet query, PreparedStatementUtil statement and client save in this class runs
     * against this provider.
     */
    tcDataProvider ioDatabase;
    /**
     * Root context of the directory. It is appended after a comma to an entry's relative name to
     * form the DN that createUser stores in ud_ipluser_dn and deleteUser matches on.
     */
    String isRootContext;
    /**
     * Directory controller built once in the constructor. Both processChange overloads use it to
     * search and to turn search attributes into Hashtables.
     */
    tcUtilLDAPController ioLDAPCntrl;
    /**
     * Server key written into UD_IPLUSER_IPSERVER when createUser builds a new process-form row;
     * existing form rows keep their value.
     */
    String isSvrKey;
    /**
     * Shared log writer for the instance. Autoflush applies only to println, so text sent with
     * write stays buffered until an explicit flush or close.
     */
    PrintWriter output;

    public tcIPlanetLB
            (String Url, String rootContext, String user, String pw, String svrKey, tcDataProvider db)
            throws Exception {
        // The controller is opened before the log file. A failure in either throws out of the
        // constructor, so an instance always has both.
        ioLDAPCntrl = new tcUtilLDAPController(Url,rootContext,user,pw);
        isRootContext = rootContext;
        ioDatabase = db;
        isSvrKey = svrKey;
        // java.sql.Date.toString gives yyyy-mm-dd, so the file name changes once a day and every
        // instance created on the same day appends to the same file.
        Date d = new Date(System.currentTimeMillis());
        // The path is relative to the working directory. Where backslash is the separator, the log
        // and ip directories must already exist, because FileOutputStream does not create them and
        // throws FileNotFoundException.
        String ip = "log\\ip\\IP" + d;
        // Append mode keeps the output of earlier instances from the same day.
        FileOutputStream fos = new FileOutputStream(ip, true);
        output = new PrintWriter(fos, true);
        // The marker carries the current millisecond time, so the output of this instance can be
        // told apart from other runs in the shared daily file.
        output.write("\n\n\n\n\n&&&&&&&&&&&&&&&&" + System.currentTimeMillis() + "&&&&&&&&&&&&&&&&&");
    }

    /**
     * Closes the writer when the instance is collected. This covers paths that never reach a close
     * call, such as createUser or modifyUser called directly.
     */
    public void finalize() throws Throwable {
        output.close();
        super.finalize();
    }

    /**
     * Reconciles entries changed since the given timestamp: each matching lborgperson entry goes
     * to modifyUser, which creates, updates or skips the user. The value is placed unescaped
     * inside the filter, so it must already be in the form the directory compares modifytimestamp
     * with. modifyUser catches its own errors, so the loop moves on past a bad entry. A failure in
     * the search or in attribute conversion ends the loop and is logged here, not rethrown.
     */
    public void processChange(String modifytimestamp) throws Exception {
        try {
            output.write("Get into polling change...\n");
            // The search base is the empty string and the filter ANDs the timestamp bound with the
            // object class.
            Vector ChangeName = ioLDAPCntrl.searchResult("","(&(modifytimestamp>=" + modifytimestamp + ")(objectclass=lborgperson))");
            // A null result is reported as no change and closes the log. An empty Vector just
            // skips the loop and closes the log after it.
            if (ChangeName == null) {
                output.write("no change made\n");
                output.close();
                return;
            }
            int cnt = ChangeName.size();
            output.write("******change number " + cnt + "\n");
            SearchResult sr = null;
            String name = "";
            for (int j = 0; j < cnt; j++) {
                // Each element is cast to SearchResult. getName gives the entry's relative name,
                // which createUser later joins with isRootContext to build the stored DN.
                sr = (SearchResult) ChangeName.elementAt(j);
                name = sr.getName();
                output.write("***tcIPlanetLB:execute: " + name + "\n");
                Attributes data = sr.getAttributes();
                // The controller turns the JNDI Attributes into the Hashtable that modifyUser
                // reads. Each value there is cast to a Vector whose first element serves as the
                // single value.
                modifyUser(name, ioLDAPCntrl.getHashtableFromAttributes(data));
                output.write("\n");
                // The flush is needed because write does not trigger autoflush. Each entry's lines
                // reach the file before the next entry starts.
                output.flush();
            }
            // Closing here ends file logging for this instance, so nothing written later through
            // this writer is kept.
            output.close();
        } catch (Exception e) {
            logger.error(output.toString());
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcIPlanetLB/processChange", e.getMessage()), e);
        }
    }

    /**
     * Full pass over active records: selects lborgperson entries whose manager value begins with
     * employee and whose lbEmployeeStatus is A, and hands each to updateUser. updateUser creates
     * missing users and fills in an empty manager link. Unlike the timestamp overload, this one
     * leaves the writer open when the search returns null.
     */
    public void processChange() throws Exception {
        try {
            output.write("Get into polling change...\n");
            // Nested ANDs: the manager prefix match and the object class are combined first, then
            // ANDed with the status A test.
            Vector ChangeName = ioLDAPCntrl.searchResult("","(&(&(manager=employee*)(objectclass=lborgperson))(lbEmployeeStatus=A))");
            if (ChangeName == null) {
                output.write("no change made\n");
                return;
            }
            int cnt = ChangeName.size();
            output.write("******change number " + cnt + "\n");
            SearchResult sr = null;
            String name = "";
            for (int j = 0; j < cnt; j++) {
                sr = (SearchResult) ChangeName.elementAt(j);
                name = sr.getName();
                output.write("***tcIPlanetLB:execute: " + name + "\n");
                Attributes data = sr.getAttributes();
                // updateUser catches its own errors, so one bad entry does not stop the others.
                updateUser(name, ioLDAPCntrl.getHashtableFromAttributes(data));
                output.write("\n");
                output.flush();
            }
            // Closing here ends file logging for this instance, as in the other overload.
            output.close();
        } catch (Exception e) {
            logger.error(output.toString());
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcIPlanetLB/processChange", e.getMessage()), e);
        }
    }

    /**
     * Builds and saves a new usr row from one directory entry, then adds an EMAIL pho row and
     * provisions the 'IPlanet User' object with its process-form row. Each attribute is read as
     * the first element of its Vector, with "" when the attribute is absent or empty. Errors are
     * logged and swallowed, so the caller cannot tell a failed create from a successful one. An
     * empty usr_key after the save stops the method before the email and provisioning steps.
     */
    public void createUser(String name, Hashtable user) throws Exception {
        // One PreparedStatementUtil serves both act lookups. Each setStatement replaces the
        // previous statement before its single parameter is bound.
        PreparedStatementUtil psu = new PreparedStatementUtil();
        try {
            Vector v = (Vector) user.get("employeeType");
            String role = "";
            String type = "";
            if (!(v == null) && !v.isEmpty())
                role = (String) v.elementAt(0);
            // The employee type is copied unchanged into usr_emp_type. createUser applies no type
            // filter of its own; callers do that.
            type = role;
            v = (Vector) user.get("employeeNumber");
            String eNum = "";
            String empnum = "";
            if (!(v == null) && !v.isEmpty())
                empnum = (String) v.elementAt(0);
            eNum = empnum;
            output.println("***Create User***");
            tcDataSet ioUser = new tcDataSet();
            // Loads any usr row that already has this employee number; the fields below are set on
            // this data set. Single quotes in the number are doubled so it fits inside the SQL
            // literal.
            ioUser.setQuery(ioDatabase, "select * from usr where usr_fss ='" + escapeSqlLiteral(eNum) + "'");
            ioUser.executeQuery();
            ioUser.setString("usr_fss", eNum);
            String usr_status = "";
            String usr_type = "";

            v = (Vector) user.get("l");
            String region = "";
            if (!(v == null) && !v.isEmpty())
                region = (String) v.elementAt(0);
            ioUser.setString("USR_UDF_LBREGION", region);
            String regionName = region;

            v = (Vector) user.get("ou");
            String division = "";
            if (!(v == null) && !v.isEmpty())
                division = (String) v.elementAt(0);
            String divisionName = division;
            String regionCode = "";
			// Region names map case-insensitively to a two-letter prefix: americas to AM, asia to
			// AP, europe to EU. Any other region leaves the prefix empty.
			if (regionName.equalsIgnoreCase("americas"))
				regionCode = "AM";
			else if (regionName.equalsIgnoreCase("asia"))
				regionCode = "AP";
			else if (regionName.equalsIgnoreCase("europe"))
				regionCode = "EU";

			// The act name is prefix plus division. For example, l = Asia and ou = Sales give
			// APSales, while an unrecognised region with ou = Sales gives just Sales.
			String parentACT = regionCode.concat(divisionName);

			String Query2 = "select * from act where act_name = ?";
			tcDataSet ACTSet = new tcDataSet();
			psu.setStatement(ioDatabase,Query2);
			psu.setString(1,parentACT);
			psu.execute(1);

			ACTSet = psu.getDataSet();

			// If an act with that name exists, its act_key is used directly. Otherwise a new act
			// is created beneath the region's own act.
			if(!ACTSet.isEmpty())
				ioUser.setString("act_key",ACTSet.getString("act_key"));
			else {
				output.write("&&&&&&User: " + name + " no act_key set (" + parentACT + ")" + "\n");
				// The new act is built in the data set returned by the failed lookup. Its parent
				// is the act named by the prefix alone, such as AP for the APSales example.
				ACTSet.setString("act_name",parentACT);

				String newACTkey = ACTSet.getString("act_key");

				String query3 = "select * from act where act_name = ?";
				tcDataSet getParentACTKey = new tcDataSet();

				psu.setStatement(ioDatabase,query3);
				psu.setString(1,regionCode);
				psu.execute(1);

				getParentACTKey = psu.getDataSet();

				ACTSet.setString("parent_key",getParentACTKey.getString("act_key"));
				ACTSet.setString("act_cust_type","Company");

				tcDataSet tmpDS = new tcDataSet();
				// The condition 1=2 matches no rows, giving an empty data set with the act
				// columns. The client that saves the new row is built on it, and the same pattern
				// is used later for usr, pho, oiu and the process-form table.
				tmpDS.setQuery(ioDatabase,"select * from act where 1=2");
				tmpDS.executeQuery();
				tcACTClient cli = new tcACTClient(tmpDS,"", new byte[0]);
				cli.loadDataSet(ACTSet);
				// After the save the client holds the generated act_key, which links the new user
				// to the new organisation.
				cli.save();
				ioUser.setString("act_key",cli.getString("act_key"));
			}

            v = (Vector) user.get("givenName");
            String FN = "";
            if (!(v == null) && !v.isEmpty())
                FN = (String) v.elementAt(0);
            ioUser.setString("usr_first_name", FN);
            v = (Vector) user.get("sn");
            String LN = "";
            if (!(v == null) && !v.isEmpty())
                LN = (String) v.elementAt(0);
            ioUser.setString("usr_last_name", LN);
            v = (Vector) user.get("initials");
            String mName = "";
            if (!(v == null) && !v.isEmpty())
                mName = (String) v.elementAt(0);
            // Only the first character of initials is kept, so JRR becomes J.
            if (mName.length() > 1)
                mName = mName.substring(0, 1);

            ioUser.setString("usr_middle_name", mName);
            v = (Vector) user.get("lbStartDate");
            String startDt = "";
            if (!(v == null) && !v.isEmpty())
                startDt = (String) v.elementAt(0);

            // A start date is parsed only when non-blank. getDate needs at least eight leading
            // characters in year, month, day order.
            if (startDt != null && !startDt.trim().equals("")) {
                Date startDate = getDate(startDt);
                ioUser.setDate("USR_UDF_LBSTARTDATE", startDate);
            }

            if (divisionName != null && !divisionName.trim().equals("")) {
                ioUser.setString("USR_UDF_LBDIVISION", divisionName);
            }

            v = (Vector) user.get("lbLdw");
            String ldwDate = "";
            if (!(v == null) && !v.isEmpty())
                ldwDate = (String) v.elementAt(0);
            if (ldwDate != null && !ldwDate.trim().equals("")) {
                Date LDW = getDate(ldwDate);
                // The last-working-day date is written only when it differs from the value in the
                // loaded row. The end date below follows the same rule.
                if (!LDW.equals(ioUser.getDate("USR_UDF_LBLDW")))
                    ioUser.setDate("USR_UDF_LBLDW", LDW);
            }

            v = (Vector) user.get("lbEndDate");
            String enddt = "";
            if (!(v == null) && !v.isEmpty())
                enddt = (String) v.elementAt(0);
            if (enddt != null && !enddt.trim().equals("")) {
                Date endDate = getDate(enddt);
                if (!endDate.equals(ioUser.getDate("USR_UDF_LBENDDATE")))
                    ioUser.setDate("USR_UDF_LBENDDATE", endDate);
            }

            ioUser.setString("usr_emp_type", type);
            tcDataSet ioTc = new tcDataSet();
            // Finds the process-form table (sdk_name) linked to the 'IPlanet User' package through
            // tos. tcTbl names the table whose row is written at the end of the method.
            ioTc.setQuery(ioDatabase, "select pkg.pkg_key, sdk_name from tos tos, pkg pkg, sdk sdk where tos.pkg_key=pkg.pkg_key and pkg.pkg_name='IPlanet User' and tos.sdk_key=sdk.sdk_key");
            ioTc.executeQuery();
            String tcTbl = ioTc.getString("sdk_name");
            v = (Vector) user.get("manager");
            String mng = "";
            if (!(v == null) && !v.isEmpty()) {
                mng = (String) v.elementAt(0);
                if (!mng.trim().equals("")) {
                    // Only the first comma-separated part of the manager DN is used, and the text
                    // after its first '=' becomes the manager's employee number. For example,
                    // employeeNumber=1234,ou=People gives 1234. Without '=', indexOf returns -1
                    // and the whole part is used.
                    StringTokenizer st2 = new StringTokenizer(mng, ",");
                    String managerName = st2.nextToken();
                    int idx = managerName.indexOf("=");
                    output.write("**** " + managerName + "\n");


                    String mgrEmplNum = managerName.substring(idx + 1, managerName.length());
                    output.write("**** Manager Employee ID" + mgrEmplNum + "\n");
                    // The manager must already exist in usr under that employee number. If not,
                    // the link stays unset and the miss is written to the log.
                    String query = "select usr_login, usr_key from usr where usr_fss='" + escapeSqlLiteral(mgrEmplNum) + "'";
                    tcDataSet getid = new tcDataSet();

                    getid.setQuery(ioDatabase, query);
                    getid.executeQuery();
                    if (!getid.isEmpty()) {
                        // Two values are stored: the manager's usr_key as the link, and the
                        // manager's login in USR_UDF_LBLDAPMANAGER.
                        ioUser.setString("usr_manager_key", getid.getString("usr_key"));
                        ioUser.setString("USR_UDF_LBLDAPMANAGER", getid.getString("usr_login"));
                        output.write("**** Manager Set\n");
                    } else {
                        output.write("&&&&&&Manager for User: " + name + " not exist (" + mng + ")" + "\n");
                    }
                } else {
                    output.write("&&&User has no manager" + "\n");
                }
            }
            // New users always start enabled, as End-User and Active. The creation time comes from
            // the database server clock, not the local clock.
            ioUser.setString("usr_disabled", "0");
            ioUser.setString("usr_type", "End-User");
            ioUser.setString("usr_status", "Active");
            ioUser.setDate("usr_created", new Date(ioDatabase.getServerTime()));
            ioUser.setString("usr_udf_lbregion", regionName);
            v = (Vector) user.get("departmentNumber");
            String deptNum = "";
            if (!(v == null) && !v.isEmpty()) {
                deptNum = (String) v.elementAt(0);
            }
            ioUser.setString("usr_udf_pl", deptNum);
            v = (Vector) user.get("lbNTID");
            String NT3 = "";
            if (!(v == null) && !v.isEmpty()) {
                // All lbNTID values are joined with semicolons and no trailing one, so a and b
                // give "a;b". USR_UDF_LBNTID is set only when the attribute has at least one
                // value.
                for (int i = 0; i < v.size(); i++) {

                    NT3 = NT3.concat((String) v.elementAt(i));
                    if (i < v.size() - 1)
                        NT3 = NT3.concat(";");
                    // Writes the partial joined value after each step, so the log traces the join
                    // as it grows.
                    output.write(NT3 + "\n");
                }
                output.write(NT3 + "\n");
                ioUser.setString("USR_UDF_LBNTID", NT3);
            }
            v = (Vector) user.get("lbDepartment");
            String departmentValue = "";
            if (!(v == null) && !v.isEmpty()) {
                departmentValue = (String) v.elementAt(0);
            }
            ioUser.setString("usr_udf_lbdepartment", departmentValue);
            v = (Vector) user.get("lbProductCode");
            String productCodeValue = "";
            if (!(v == null) && !v.isEmpty())
                productCodeValue = (String) v.elementAt(0);
            ioUser.setString("usr_udf_lbproductcode", productCodeValue);
            v = (Vector) user.get("title");
            String titleValue = "";
            if (!(v == null) && !v.isEmpty())
                titleValue = (String) v.elementAt(0);
            ioUser.setString("usr_udf_lbtitle", titleValue);
            v = (Vector) user.get("telephoneNumber");
            String telephoneNumberValue = "";
            if (!(v == null) && !v.isEmpty())
                telephoneNumberValue = (String) v.elementAt(0);
            ioUser.setString("usr_udf_telephone", telephoneNumberValue);
            v = (Vector) user.get("cn");
            String displayNameValue = "";
            if (!(v == null) && !v.isEmpty())
                displayNameValue = (String) v.elementAt(0);
            ioUser.setString("usr_udf_lbdisplayname", displayNameValue);
			String locationCode = "";
			v = (Vector) user.get("lbPrimaryLocation");
                        String primaryLocationValue = "";
                        int PLflag = 0;
                        if (!(v == null) && !v.isEmpty()) {
                            primaryLocationValue = (String) v.elementAt(0);
                            if (primaryLocationValue != null && !primaryLocationValue.trim().equals("")) {
                                ioUser.setString("usr_udf_lblocationcode", primaryLocationValue);
                                locationCode = primaryLocationValue;
                                PLflag = 1;
                            }
                        }
                        // lbLocationName is used only when lbPrimaryLocation is missing or blank.
                        // Unlike the primary value, it is stored even when blank.
                        if (PLflag == 0) {
                            v = (Vector) user.get("lbLocationName");
                            String primarySite = "";
                            if (!(v == null) && !v.isEmpty()) {
                                primarySite = (String) v.elementAt(0);
                                ioUser.setString("usr_udf_lblocationcode", primarySite);
                                locationCode = primarySite;
                            }
                        }
                        v = (Vector) user.get("lbApplicantNumber");
                        String applicantNoValue = "";
                        if (!(v == null) && !v.isEmpty())
                                applicantNoValue = (String) v.elementAt(0);
                        ioUser.setString("usr_udf_lbapplicantnumber", applicantNoValue);
                        v = (Vector) user.get("lblivelogin");
                        String liveloginValue = "";
                        if (!(v == null) && !v.isEmpty())
                                liveloginValue = (String) v.elementAt(0);
                        ioUser.setString("usr_udf_lblivelogin", liveloginValue);
                        // The live login becomes usr_login as well as its own column. An absent
                        // attribute leaves both as "".
                        ioUser.setString("usr_login", liveloginValue);
                        v = (Vector) user.get("lbliventid");
                        String liventidValue = "";
                        if (!(v == null) && !v.isEmpty())
                                liventidValue = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbliventid", liventidValue);
                        // The value is split on ':' into domain and then user id, so CORP:jsmith
                        // gives CORP and jsmith. Without a ':' the second nextToken throws
                        // NoSuchElementException; the outer catch logs it, and the user is never
                        // saved.
                        if (!liventidValue.equals("")) {
                                StringTokenizer st = new StringTokenizer(liventidValue,":");
                                String domain = st.nextToken();
                                String ntuserid = st.nextToken();
                                ioUser.setString("usr_udf_lbdomain", domain);
                                ioUser.setString("usr_udf_lbntuserid", ntuserid);
                        }
                        v = (Vector) user.get("mail");
			String emailVal = "";
			if (!(v == null) && !v.isEmpty())
                        emailVal = (String) v.elementAt(0);
                        ioUser.setString("usr_udf_lbemail", emailVal);

                        v = (Vector) user.get("lbPreferredFirstName");
			String lbPreferredFirstNameValue = "";
			if (!(v == null) && !v.isEmpty())
				lbPreferredFirstNameValue = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbPreferedFirstName", lbPreferredFirstNameValue );

                        v = (Vector) user.get("lbAdDN");
			String lbAdDNValue = "";
			if (!(v == null) && !v.isEmpty())
				lbAdDNValue = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbaddn", lbAdDNValue);

                        v = (Vector) user.get("lbEmployeeStatus");
			String lbEmployeeStatusValue = "";
			if (!(v == null) && !v.isEmpty())
				lbEmployeeStatusValue = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbemployeestatus", lbEmployeeStatusValue);

			v = (Vector) user.get("lbFloor");
			String lbFloorValue = "";
			if (!(v == null) && !v.isEmpty())
				lbFloorValue = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbfloor", lbFloorValue );

			v = (Vector) user.get("street");
			String lbStreetNameValue = "";
			if (!(v == null) && !v.isEmpty())
				lbStreetNameValue = (String) v.elementAt(0);
			ioUser.setString("usr_udf_street", lbStreetNameValue );

			v = (Vector) user.get("lbDeskNumber");
			String lbDeskNumberValue = "";
			if (!(v == null) && !v.isEmpty())
				lbDeskNumberValue = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbdesknumber", lbDeskNumberValue);

			v = (Vector) user.get("lbAddress2");
			String lbAddress2Value = "";
			if (!(v == null) && !v.isEmpty())
				lbAddress2Value = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbaddress2", lbAddress2Value);

			v = (Vector) user.get("lbAddress3");
			String lbAddress3Value = "";
			if (!(v == null) && !v.isEmpty())
				lbAddress3Value = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbaddress3", lbAddress3Value);

			v = (Vector) user.get("lbAddress4");
			String lbAddress4Value = "";
			if (!(v == null) && !v.isEmpty())
				lbAddress4Value = (String) v.elementAt(0);
			ioUser.setString("usr_udf_lbaddress4", lbAddress4Value);

                        String lbAddress1Value = "";
			String lbCityValue = "";
			String lbStateValue = "";
			String lbPostalValue = "";
			String lbCountryValue ="";

		 	v = (Vector) user.get("lbAddress1");
                        if (!(v == null) && !v.isEmpty()) {
                                lbAddress1Value = (String) v.elementAt(0);
                        }

                        v = (Vector) user.get("lbCity");
                        if (!(v == null) && !v.isEmpty()) {
                                lbCityValue = (String) v.elementAt(0);
                        }
 			if (lbCityValue == null || lbCityValue.equals("")) {
                                //if lbCity is empty, assign it with the value in registeredAddress
                                v = (Vector) user.get("registeredAddress");
                                if (!(v == null) && !v.isEmpty()) {
                                        lbCityValue = (String) v.elementAt(0);
		                }
		        }

                        v = (Vector) user.get("st");
			if (!(v == null) && !v.isEmpty())
				lbStateValue = (String) v.elementAt(0);

			v = (Vector) user.get("postalCode");
			if (!(v == null) && !v.isEmpty())
				lbPostalValue = (String) v.elementAt(0);

			v = (Vector) user.get("c");
			if (!(v == null) && !v.isEmpty())
				lbCountryValue = (String) v.elementAt(0);

			ioUser.setString("usr_udf_lbcountry", lbCountryValue);
			ioUser.setString("usr_udf_lbcity", lbCityValue);
			ioUser.setString("usr_udf_st", lbStateValue);
			ioUser.setString("usr_udf_lbaddress1", lbAddress1Value);
			ioUser.setString("usr_udf_zip_postal", lbPostalValue);


			// The usr client is built on an empty template with an empty key and an empty row
			// version. The update paths instead pass the stored usr_key and usr_rowver.
			tcDataSet tmpDS = new tcDataSet();
                        tmpDS.setQuery(ioDatabase,"select * from usr where 1=2");
                        tmpDS.executeQuery();
                        tcUSRClient usrClient = new tcUSRClient(tmpDS,"", new byte[0]);
                        usrClient.loadDataSet(ioUser);
                        usrClient.save();
                        // Key, generated password and login are read back from the client after
                        // the save. The password and login go into the process-form row below.
                        String key = usrClient.getString("usr_key");
                        String pass = usrClient.getString("usr_password");
                        String login = usrClient.getString("usr_login");
                         if (key == null || key.equals("")) {
                                output.write("***Save User Failed\n");
                                return;
                        }

			// The EMAIL pho row is added only for a non-empty mail value. modifyUser inserts one
			// later if the user still has none.
			if (!(emailVal == null) && !emailVal.equals("")) {
				output.write("&&&&Trying to insert email address....\n");
				tcDataSet pho = new tcDataSet();
				pho.setQuery(ioDatabase,"select * from pho where 1=2");
				pho.executeQuery();

				tcPHOClient phoCli = new tcPHOClient(pho,"","", new byte[0]);
				phoCli.setString("pho_label","EMAIL");
				phoCli.setString("pho_address",emailVal);
				phoCli.setString("usr_key",key);
				phoCli.save();
			}

                        tcDataSet tmp2 = new tcDataSet();
                        // obj_key of the 'IPlanet User' object, used both on the oiu template and
                        // in the provisioning client's constructor.
                        tmp2.setQuery(ioDatabase,"select obj_key from obj where obj_name = 'IPlanet User'");
                        tmp2.executeQuery();
                        String objkey = tmp2.getString("obj_key");
                        tcDataSet oiu = new tcDataSet();
                        // Joining oiu and obi with 1=2 gives an empty set with both tables'
                        // columns. The obj_key and usr_key set on it are loaded into the
                        // provisioning client.
                        oiu.setQuery(ioDatabase,"select * from oiu, obi where 1=2");
                        oiu.executeQuery();
                        oiu.setString("obj_key",objkey);
                        oiu.setString("usr_key",key);
                        tcDataSet tmpDS3 = new tcDataSet();
                        tmpDS3.setQuery(ioDatabase,"select * from oiu, obi where 1=2");
                        tmpDS3.executeQuery();
                        tcUserProvisionObjectClient cli3 = new tcUserProvisionObjectClient(tmpDS3,"","",objkey,key, new byte[0], new byte[0]);
                        cli3.loadDataSet(oiu);
                        cli3.save();
			String oiu_key = cli3.getString("oiu_key");
			// Without an oiu_key there is no orc_key to find, so the process-form row is skipped.
			if (oiu_key == null || oiu_key.equals("")) {
				output.write("\n***OIU Key is empty\n");
				return;
			}

                        // orc_key of the new provisioning instance. It identifies the process-form
                        // row in tcTbl.
                        String query2 = "select orc_key from oiu where oiu_key = " + oiu_key;
                        tcDataSet getOrckeyv2 = new tcDataSet();
                        getOrckeyv2.setQuery(ioDatabase, query2);
                        getOrckeyv2.executeQuery();

                        String orckey = getOrckeyv2.getString("orc_key");

                        // tcTbl and orckey are joined into the SQL as they are; both come from
                        // earlier database reads.
                        String GET = "select * from " + tcTbl + " where orc_key=" + orckey;
                        tcDataSet getOrckey = new tcDataSet();
                        getOrckey.setQuery(ioDatabase, GET);
                        getOrckey.executeQuery();
                        tcDataSet tmpDS2 = new tcDataSet();
                        tmpDS2.setQuery(ioDatabase, "select * from " + tcTbl + " where 1=2");
                        tmpDS2.executeQuery();
                        // If no form row exists for this process, a full row is written: DN,
                        // login, generated password, server key, loaded 1 and version 0. If one
                        // exists, only the DN is refreshed.
                        if (getOrckey.isEmpty()) {
                                String ORC1 = "select * from orc where orc_key= "
                                              + orckey;
                                tcDataSet getCol = new tcDataSet();
                                getCol.setQuery(ioDatabase, ORC1);
                                getCol.executeQuery();

                                // The DN is the relative name, a comma, then the root context:
                                // uid=a with root o=x gives uid=a,o=x. deleteUser matches on this
                                // exact string.
                                getOrckey.setString("ud_ipluser_dn", name + "," +
                                                    isRootContext);
                                getOrckey.setString("UD_IPLUSER_UID", login);
                                getOrckey.setString("UD_IPLUSER_PASSWORD",
                                                    pass);
                                getOrckey.setString("UD_IPLUSER_IPSERVER",
                                                    isSvrKey);
                                getOrckey.setString("ud_ipluser_loaded", "1");
                                getOrckey.setString("ud_ipluser_version", "0");
                                // The client gets the empty template, the table name, the orc key
                                // and the key column named tcTbl followed by _key.
                                tcUDProcessClient udUser = new
                                        tcUDProcessClient(tmpDS2,
                                                          "" + tcTbl,
                                                          orckey,
                                                          tcTbl + "_key", "",
                                        null, null, new byte[0]);
                                output.write("*********construct UDProcess and ready to save\n");
                                udUser.loadDataSet(getOrckey);
                                udUser.save();
                                output.write("iplanet user success\n");

                        } else {
                                getOrckey.setString("ud_ipluser_dn", name + "," +
                                                    isRootContext);
                                tcUDProcessClient udUser = new
                                        tcUDProcessClient(tmpDS2,
                                                          "" + tcTbl,
                                                          orckey,
                                                          tcTbl + "_key", "",
                                        null, null, new byte[0]);
                                output.write("*********construct UDProcess and ready to save\n");
                                udUser.loadDataSet(getOrckey);
                                udUser.save();
                                output.write("save success user else\n");
                        } // end of else
        } catch (Exception e) {
            logger.error(output.toString());
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcIPlanetLB/processChange", e.getMessage()), e);
        }
    }

    /**
     * Reconciles one directory entry with the usr row holding the same employee number. An entry
     * is skipped unless employeeType is E, C or OC and it has both an employee number and
     * lbEmployeeStatus. An unknown user with status T is skipped, and any other unknown user goes
     * to createUser. For a known user each attribute is compared with its column, chk records any
     * difference, and the row is saved once at the end with its stored usr_rowver. Throwables are
     * logged, not rethrown.
     */
    public void modifyUser(String name, Hashtable user) throws Exception {
        // chk becomes 1 at the first difference and decides whether the usr row is saved at the
        // end.
        int chk = 0;
        int chk1 = 0;
        PreparedStatementUtil psu = new PreparedStatementUtil();
         try {
            Vector v = (Vector) user.get("employeeType");
            String role = "";
            String type = "";
             if (!(v == null) && !v.isEmpty())
                role = (String) v.elementAt(0);
                if (role != null && !role.trim().equals("")) {
                type = role;
                output.write("User Role: " +type+"\n");
                }
            // The comparison ignores case, so e, c and oc also pass. A blank type is always
            // ignored.
            if (!(type.equalsIgnoreCase("E") || (type.equalsIgnoreCase("C")) || (type.equalsIgnoreCase("OC")))) {
                output.println("User being ignored : Role " +type);
                return;
                }
            v = (Vector) user.get("employeeNumber");
            String eNum = "";
            String empnum = "";
            if (!(v == null) && !v.isEmpty())
                empnum = (String) v.elementAt(0);
            eNum = empnum;

            // The employee number is the only key to the usr row, so without it there is nothing
            // to look up.
            if(eNum == null || eNum.equals("")) {
                output.write("User don't have employee number.\n");
                return;
                }

            tcDataSet ioUser = new tcDataSet();
            ioUser.setQuery(ioDatabase, "select * from usr where usr_fss ='" + escapeSqlLiteral(eNum) + "'");
            ioUser.executeQuery();
	    String lbEmployeeStatus="";
	    v = (Vector) user.get("lbEmployeeStatus");
	    lbEmployeeStatus = "";
	    String ees = "";
            if (!(v == null) && !v.isEmpty())
                ees = (String) v.elementAt(0);

	    if(ees == null || ees.equals("")){
		output.println("User with no status");
		return;
		}

	    // A terminated person with no usr row returns without any log line.
	    if(ioUser.isEmpty() && ees.equals("T"))
		return;

	    if(ioUser.isEmpty()){
		output.write("User to be created: \n");
		output.println(user.toString());
		// createUser does the whole creation, including provisioning, so nothing below runs for a
		// new user.
		createUser(name, user);
		return;
		}

            // usr_key is used for the EMAIL pho lookup and for the final save.
            String key = (String) ioUser.getString("usr_key");
            String regionCode = "";
	    // Status is compared case-sensitively and written even when only case differs.
	    if (!ees.equals(ioUser.getString("usr_udf_lbemployeestatus"))) {
	    	chk =1;
	    	ioUser.setString("usr_udf_lbemployeestatus",ees);
		}

            v = (Vector) user.get("l");
            String region = "";
	    if (!(v == null) && !v.isEmpty()) {
                    region = (String) v.elementAt(0);
		    regionCode = region;
                }
	    // A blank l keeps the stored region. The act mapping below still uses the raw value, so a
	    // blank region gives no prefix.
	    if (region != null && !region.trim().equals("")) {
            	if (!region.equalsIgnoreCase(ioUser.getString("USR_UDF_LBREGION"))) {
                	chk = 1;
                	ioUser.setString("USR_UDF_LBREGION",region);
                }
	    }
			v = (Vector) user.get("ou");
			String division = "";
            		if (!(v == null) && !v.isEmpty())
                		division = (String) v.elementAt(0);
			String divisionCode = "";
			// Same mapping as createUser: for example, l = Europe and ou = Finance give the act
			// name EUFinance.
			if (regionCode.equalsIgnoreCase("americas"))
				divisionCode = "AM";
			else if (regionCode.equalsIgnoreCase("asia"))
				divisionCode = "AP";
			else if (regionCode.equalsIgnoreCase("europe"))
				divisionCode = "EU";
			String parentACT = divisionCode.concat(division);

			String Query2 = "select * from act where act_name = ?";
			tcDataSet ACTSet = new tcDataSet();
			psu.setStatement(ioDatabase,Query2);
			psu.setString(1,parentACT);
			psu.execute(1);

			ACTSet = psu.getDataSet();
			
			if(!ACTSet.isEmpty()) {
				String newACTkey = ACTSet.getString("act_key");
				// The user's act_key changes only when the found key is non-blank and differs,
				// ignoring case, from the stored one.
				if (newACTkey!= null && !newACTkey.trim().equals("") && !newACTkey.equalsIgnoreCase(ioUser.getString("act_key"))) {
					chk = 1;
					ioUser.setString("act_key",newACTkey);
				}
			}
			else {
				output.write("&&&&&&User: " + name + " no act_key set (" + parentACT+")" + "\n");


				// The missing act is created under the region's act, as in createUser. chk is set
				// so the new act_key is saved with the user.
				ACTSet.setString("act_name",parentACT);

				String newACTkey = ACTSet.getString("act_key");

				String query3 = "select * from act where act_name = ?";
				tcDataSet getParentACTKey = new tcDataSet();

				psu.setStatement(ioDatabase,query3);
				psu.setString(1,divisionCode);
				psu.execute(1);

				getParentACTKey = psu.getDataSet();

				ACTSet.setString("parent_key",getParentACTKey.getString("act_key"));
				ACTSet.setString("act_cust_type","Company");

				tcDataSet tmpDS = new tcDataSet();
				tmpDS.setQuery(ioDatabase,"select * from act where 1=2");
				tmpDS.executeQuery();
				tcACTClient cli = new tcACTClient(tmpDS,"", new byte[0]);
				cli.loadDataSet(ACTSet);
				cli.save();
				chk = 1;
				ioUser.setString("act_key",cli.getString("act_key"));
			}


            v = (Vector) user.get("givenName");
            String FN = "";
            if (!(v == null) && !v.isEmpty())
                FN = (String) v.elementAt(0);
	    // Names change only when the directory gives a non-blank value that differs ignoring case.
	    // A change of case alone, such as smith to Smith, is not written.
	    if (FN != null && !FN.trim().equals("")) {
            	if (!FN.equalsIgnoreCase(ioUser.getString("usr_first_name")))
                    {    chk = 1;
                        ioUser.setString("usr_first_name", FN);}
	    }
            v = (Vector) user.get("sn");
            String LN = "";
            if (!(v == null) && !v.isEmpty())
                LN = (String) v.elementAt(0);
	    if (LN != null && !LN.trim().equals("")) {
            	if (!LN.equalsIgnoreCase(ioUser.getString("usr_last_name")))
			{ chk = 1;
            	   	ioUser.setString("usr_last_name", LN);}
	    }
            v = (Vector) user.get("initials");
            String mName = "";
            if (!(v == null) && !v.isEmpty())
                mName = (String) v.elementAt(0);
	    // Only the first initial is kept, as in createUser, before it is compared with the stored
	    // middle name.
	    if (mName.length() > 1)
		mName = mName.substring(0, 1);
	    if (mName != null && !mName.trim().equals("")) {
            	if (!mName.equalsIgnoreCase(ioUser.getString("usr_middle_name")))
			{ chk = 1;
		    	    ioUser.setString("usr_middle_name", mName);}
	    }

            v = (Vector) user.get("lbStartDate");
            String startDt = "";
            if (!(v == null) && !v.isEmpty())
                startDt = (String) v.elementAt(0);

            if (startDt != null && !startDt.trim().equals("")) {
                Date startDate = getDate(startDt);
                // Dates are compared as java.sql.Date values after getDate parses the leading
                // year, month and day digits. A blank date leaves the column unchanged.
                if (!startDate.equals(ioUser.getDate("USR_UDF_LBSTARTDATE"))) {
                    chk = 1;
                    ioUser.setDate("USR_UDF_LBSTARTDATE",startDate);
                }
            }


            v = (Vector) user.get("lbLdw");
            String ldwDate = "";
            if (!(v == null) && !v.isEmpty())
                ldwDate = (String) v.elementAt(0);
	    if (ldwDate != null && !ldwDate.trim().equals("")) {
            	Date LDW = getDate(ldwDate);
            	if (!LDW.equals(ioUser.getDate("USR_UDF_LBLDW")))
			{ chk = 1;
				ioUser.setDate("USR_UDF_LBLDW",LDW);}
	    }

                v = (Vector) user.get("lbEndDate");
                String enddt = "";
                if (!(v == null) && !v.isEmpty())
                        enddt = (String) v.elementAt(0);
		if (enddt != null && !enddt.trim().equals("")) {
			Date endDate = getDate(enddt);
                	if (!endDate.equals(ioUser.getDate("USR_UDF_LBENDDATE"))) {
                        	chk = 1;
                        	ioUser.setDate("USR_UDF_LBENDDATE",endDate);
                	}
		}


	    // Division is compared even when ou is absent, so a missing ou writes "" over the stored
	    // division.
	    if (!division.equalsIgnoreCase(ioUser.getString("USR_UDF_LBDIVISION"))) {
		chk = 1;
		ioUser.setString("USR_UDF_LBDIVISION",division);
	    }

		v = (Vector) user.get("lbNTID");
                String ntidValue = "";
                // Values are joined with ';' in the order the directory returns them, so a
                // reordering counts as a change. A missing attribute leaves the column unchanged.
                if (!(v == null) && !v.isEmpty()) {
        	        for (int i=0; i<v.size(); i++){
                		String tmpNTID = (String) v.elementAt(i);
				ntidValue = ntidValue + tmpNTID;
				if ( i<v.size() - 1)
					ntidValue = ntidValue + ";";
			}
	      		if (!ntidValue.equalsIgnoreCase(ioUser.getString("USR_UDF_LBNTID"))) {
				chk = 1;
		        	ioUser.setString("USR_UDF_LBNTID",ntidValue);
	      		}
		}

                v = (Vector) user.get("lbDepartment");
                String departmentValue = "";
                if (!(v == null) && !v.isEmpty())
                	departmentValue = (String) v.elementAt(0);
		// From here most string attributes are compared exactly and written even when absent. A
		// value removed in the directory therefore clears the column.
		if (!departmentValue.equals(ioUser.getString("usr_udf_lbdepartment"))) {
                        chk = 1;
                        ioUser.setString("usr_udf_lbdepartment",departmentValue);
                }

		        v = (Vector) user.get("telephoneNumber");
                String telephoneValue = "";
		if (!(v == null) && !v.isEmpty())
                	telephoneValue = (String) v.elementAt(0);
		if (!telephoneValue.equals(ioUser.getString("usr_udf_telephone"))) {
                        chk = 1;
                        ioUser.setString("usr_udf_telephone",telephoneValue);
                }

		v = (Vector) user.get("lbProductCode");
                String productCodeValue = "";
                if (!(v == null) && !v.isEmpty())
                        productCodeValue = (String) v.elementAt(0);
                if (!productCodeValue.equals(ioUser.getString("usr_udf_lbproductcode"))) {
                        chk = 1;
                        ioUser.setString("usr_udf_lbproductcode",productCodeValue);
                }

		String tmpType = ioUser.getString("usr_emp_type");
		if (type.trim().equals(""))
			type = tmpType;
            // The filtered employee type replaces the stored one when they differ, ignoring case.
            if (!type.equalsIgnoreCase(tmpType)) {
				chk = 1;
				ioUser.setString("usr_emp_type", type);
			}

            v = (Vector) user.get("manager");
            String mng = "";
           if (!(v == null) && !v.isEmpty()) {
               mng = (String) v.elementAt(0);
	       if (!mng.trim().equals("")) {
            	// The manager DN is parsed as in createUser: first comma-separated part, text
            	// after its first '='.
            	StringTokenizer st2 = new StringTokenizer(mng, ",");
            	String managerName = st2.nextToken();
            	int idx = managerName.indexOf("=");
			String mgrEmplNum = managerName.substring(idx+1,managerName.length());
			output.write("**** Manager Employee ID" + mgrEmplNum + "\n");
			String query = "select usr_login, usr_key from usr where usr_fss='" + escapeSqlLiteral(mgrEmplNum) + "'";
			tcDataSet getid = new tcDataSet();

			getid.setQuery(ioDatabase, query);
			getid.executeQuery();

           		// The manager is applied only when found and not the user's own employee number.
           		// usr_manager_key is filled only when empty, so an existing link is kept, while
           		// USR_UDF_LBLDAPMANAGER follows the current manager's login on every run.
           		if (!getid.isEmpty() && !mgrEmplNum.equals(eNum)) {
			String mKey= ioUser.getString("usr_manager_key");
			if ((mKey == null || mKey.equals("")))
				{chk = 1;
				 ioUser.setString("usr_manager_key",getid.getString("usr_key"));
				 output.write("&&&Manager Field Set\n");
				}
			String newMng = getid.getString("usr_login");
			if (!newMng.equals(ioUser.getString("USR_UDF_LBLDAPMANAGER")))
				{chk = 1;
 				 ioUser.setString("USR_UDF_LBLDAPMANAGER",newMng );
                                 output.write("**** LBManager Reset \n");
				}
            }
	    } else {
			// Reached when the manager attribute is present but blank. A manager number that is
			// not found is not logged.
			output.write("&&&&&&User: " + name + " has no manager" + "\n");
		}
	}

	        String locationCode = "";
            	v = (Vector) user.get("lbPrimaryLocation");
                String primaryLocationValue = "";
		int PLflag = 0;
                if (!(v == null) && !v.isEmpty()) {
                        primaryLocationValue = (String) v.elementAt(0);
			if (primaryLocationValue != null && !primaryLocationValue.trim().equals("")) {
                                // A non-blank primary location sets PLflag, so lbLocationName is
                                // not compared below.
                                PLflag = 1;
                                // A non-blank primary location is compared exactly and written
                                // only when it differs.
                                if (!primaryLocationValue.equals(ioUser.getString("usr_udf_lblocationcode"))) {
                                        chk = 1;
                                        ioUser.setString("usr_udf_lblocationcode", primaryLocationValue);
                                        locationCode = primaryLocationValue;
                                        PLflag = 1;
                                }
			}
		}
		// Fallback to lbLocationName; unlike createUser, a blank value here leaves the stored code
		// alone.
		if( PLflag == 0) {
                            v = (Vector) user.get("lbLocationName");
                            String primarySite = "";
                            if (!(v == null) && !v.isEmpty()) {
                                primarySite = (String) v.elementAt(0);
				if (primarySite != null && !primarySite.trim().equals("")) {
                            	    if (!primarySite.equals(ioUser.getString("usr_udf_lblocationcode"))) {
                                    	chk = 1;
                                    	ioUser.setString("usr_udf_lblocationcode",primarySite);
                                    	locationCode = primarySite;
				    	output.write("locationname set as code\n");
                            	    }
				}
                        }

                }

		v = (Vector) user.get("lbApplicantNumber");
		String applicantNoValue = "";
		if (!(v == null) && !v.isEmpty())
			applicantNoValue = (String) v.elementAt(0);
		if(!applicantNoValue.equals(ioUser.getString("usr_udf_lbapplicantnumber"))) {
			chk= 1;
			ioUser.setString("usr_udf_lbapplicantnumber",applicantNoValue);
		}

		v = (Vector) user.get("departmentNumber");
		String deptNum = "";
		if (!(v == null) && !v.isEmpty())
			deptNum = (String) v.elementAt(0);
		if(!deptNum.equals(ioUser.getString("usr_udf_pl"))) {
			chk=1;
			ioUser.setString("usr_udf_pl",deptNum);
		}

		v = (Vector) user.get("lblivelogin");
                String liveloginValue = "";
                if (!(v == null) && !v.isEmpty())
                        liveloginValue = (String) v.elementAt(0);
		// The directory value is compared with the live-login column only, but a change is written
		// to both that column and usr_login.
		if(!liveloginValue.equals(ioUser.getString("usr_udf_lblivelogin"))) {
			chk =1;
			ioUser.setString("usr_udf_lblivelogin",liveloginValue);
			ioUser.setString("usr_login",liveloginValue);
		}

		v = (Vector) user.get("lbliventid");
                String liventidValue = "";
                if (!(v == null) && !v.isEmpty()) {
                    liventidValue = (String) v.elementAt(0);
		    // The split on ':' happens only when the value changed. A value without ':' throws,
		    // and because the usr save comes last, none of this update is stored.
		    if (!liventidValue.equals(ioUser.getString("usr_udf_lbliventid"))) {
			chk = 1;
		        ioUser.setString("usr_udf_lbliventid",liventidValue);
			StringTokenizer st = new StringTokenizer(liventidValue,":");
			String domain = st.nextToken();
			String ntuserid = st.nextToken();
			ioUser.setString("usr_udf_lbdomain",domain);
			ioUser.setString("usr_udf_lbntuserid",ntuserid);
		    }
	    	}

		v = (Vector) user.get("mail");
                String emailVal = "";
                if (!(v == null) && !v.isEmpty())
                        emailVal = (String) v.elementAt(0);

		tcDataSet rs= new tcDataSet();
		// Reads the user's existing EMAIL pho row; usr_key is joined in unquoted.
		rs.setQuery(ioDatabase,"select pho_key, pho_rowver, pho_address from pho where pho_label='EMAIL' and usr_key="+key);
		rs.executeQuery();

		int emailFlag = 0;
    		// emailFlag records that the stored email column changed, so the pho row is rewritten
    		// even if its address already matches.
    		if (!emailVal.equals(ioUser.getString("usr_udf_lbemail"))) {
        		chk =1;
        		ioUser.setString("usr_udf_lbemail",emailVal);
			emailFlag = 1;
        	}
                // With no EMAIL pho row, one is inserted even when mail is absent, holding an
                // empty address. Pho saves take effect at once, whatever happens to the usr save
                // later.
                if (rs.isEmpty()){
                    tcDataSet pho = new tcDataSet();
                    pho.setQuery(ioDatabase,"select * from pho where 1=2");
                    pho.executeQuery();
                    tcPHOClient phoCli = new tcPHOClient(pho,"","", new byte[0]);
                    phoCli.setString("pho_label","EMAIL");
                    phoCli.setString("pho_address",emailVal);
                    phoCli.setString("usr_key",key);
    	    	   phoCli.save();

                } else if (emailFlag == 1 || !emailVal.equals(rs.getString("pho_address"))) {

			tcDataSet data = new tcDataSet();
                       	data.setQuery(ioDatabase,"select * from pho where pho_key="+rs.getString("pho_key"));
                       	data.executeQuery();
                       	// The client is built with the pho_key, the user key and the row version
                       	// read along with them.
                       	tcPHOClient client2 = new tcPHOClient(data,rs.getString("pho_key"),key, rs.getByteArray("pho_rowver"));
                       	client2.setString("pho_address",emailVal);
                       	client2.save();
               	}


            	v = (Vector) user.get("lbPreferredFirstName");
            	String lbPreferredFirstNameValue = "";
            	if (!(v == null) && !v.isEmpty())
                	lbPreferredFirstNameValue = (String) v.elementAt(0);
            	if (!lbPreferredFirstNameValue.equals(ioUser.getString("usr_udf_lbPreferedFirstName"))) {
                	chk = 1;
                	ioUser.setString("usr_udf_lbPreferedFirstName", lbPreferredFirstNameValue );
            	}

            	v = (Vector) user.get("lbAdDN");
            	String lbAdDNValue = "";
            	if (!(v == null) && !v.isEmpty())
                	lbAdDNValue = (String) v.elementAt(0);
            	if (!lbAdDNValue.equals(ioUser.getString("usr_udf_lbaddn"))) {
                	chk = 1;
                	ioUser.setString("usr_udf_lbaddn", lbAdDNValue);
            	}

            	v = (Vector) user.get("lbFloor");
            	String lbFloorValue = "";
            	if (!(v == null) && !v.isEmpty())
                	lbFloorValue = (String) v.elementAt(0);
            	if (!lbFloorValue.equals(ioUser.getString("usr_udf_lbfloor"))) {
                	chk = 1;
                	ioUser.setString("usr_udf_lbfloor", lbFloorValue );
            	}

            	v = (Vector) user.get("street");
            	String lbStreetNameValue = "";
            	if (!(v == null) && !v.isEmpty())
                	lbStreetNameValue = (String) v.elementAt(0);
            	if (!lbStreetNameValue.equals(ioUser.getString("usr_udf_street"))) {
                	chk = 1;
                	ioUser.setString("usr_udf_street", lbStreetNameValue );
            	}

            	v = (Vector) user.get("lbDeskNumber");
            	String lbDeskNumberValue = "";
            	if (!(v == null) && !v.isEmpty())
                	lbDeskNumberValue = (String) v.elementAt(0);
            	if (!lbDeskNumberValue.equals(ioUser.getString("usr_udf_lbdesknumber"))) {
                	chk = 1;
                	ioUser.setString("usr_udf_lbdesknumber", lbDeskNumberValue);
            	}

            	v = (Vector) user.get("lbAddress2");
            	String lbAddress2Value = "";
            	if (!(v == null) && !v.isEmpty())
                	lbAddress2Value = (String) v.elementAt(0);
            	if (!lbAddress2Value.equals(ioUser.getString("usr_udf_lbaddress2"))) {
                	chk = 1;
                	ioUser.setString("usr_udf_lbaddress2", lbAddress2Value);
            	}

            	v = (Vector) user.get("lbAddress3");
            	String lbAddress3Value = "";
            	if (!(v == null) && !v.isEmpty())
                	lbAddress3Value = (String) v.elementAt(0);
            	if (!lbAddress3Value.equals(ioUser.getString("usr_udf_lbaddress3"))) {
                	chk = 1;
                	ioUser.setString("usr_udf_lbaddress3", lbAddress3Value);
            	}

            	v = (Vector) user.get("lbAddress4");
            	String lbAddress4Value = "";
            	if (!(v == null) && !v.isEmpty())
                	lbAddress4Value = (String) v.elementAt(0);
            	if (!lbAddress4Value.equals(ioUser.getString("usr_udf_lbaddress4"))) {
                	chk = 1;
                	ioUser.setString("usr_udf_lbaddress4", lbAddress4Value);
            	}

                        String lbAddress1Value = "";
                        String lbCityValue = "";
                        String lbStateValue = "";
                        String lbPostalValue = "";
                        String lbCountryValue ="";


                        v = (Vector) user.get("lbAddress1");
                        if (!(v == null) && !v.isEmpty()) {
                                lbAddress1Value = (String) v.elementAt(0);
                        }

                        v = (Vector) user.get("lbCity");
                        if (!(v == null) && !v.isEmpty()) {
                                lbCityValue = (String) v.elementAt(0);
                        }
                        // Same fallback as createUser: registeredAddress fills an empty or missing
                        // lbCity.
                        if (lbCityValue == null || lbCityValue.equals("")) {
                                //if lbCity is empty, assign it with the value in registeredAddress
                                v = (Vector) user.get("registeredAddress");
                                if (!(v == null) && !v.isEmpty()) {
                                        lbCityValue = (String) v.elementAt(0);
                                }
                        }

                        v = (Vector) user.get("st");
                        if (!(v == null) && !v.isEmpty())
                                lbStateValue = (String) v.elementAt(0);

                        v = (Vector) user.get("postalCode");
                        if (!(v == null) && !v.isEmpty())
                                lbPostalValue = (String) v.elementAt(0);

                        v = (Vector) user.get("c");
                        if (!(v == null) && !v.isEmpty())
                                lbCountryValue = (String) v.elementAt(0);

                        // Address, country, city, state and postal values are compared exactly and
                        // written whenever they differ, including to "".
                        if (!lbAddress1Value.equals(ioUser.getString("usr_udf_lbaddress1"))) {
                                chk = 1;
                                ioUser.setString("usr_udf_lbaddress1",lbAddress1Value);
                        }

                        if (!lbCountryValue.equals(ioUser.getString("usr_udf_lbcountry"))) {
                                chk = 1;
                                ioUser.setString("usr_udf_lbcountry", lbCountryValue);
                        }


                        if (!lbCityValue.equals(ioUser.getString("usr_udf_lbcity"))) {
                                chk = 1;
                                ioUser.setString("usr_udf_lbcity",lbCityValue);
                        }

                        if (!lbStateValue.equals(ioUser.getString("usr_udf_st"))) {
                                chk = 1;
                                ioUser.setString("usr_udf_st",lbStateValue);
                        }

                        if (!lbPostalValue.equals(ioUser.getString("usr_udf_zip_postal"))) {
                                chk = 1;
                                ioUser.setString("usr_udf_zip_postal",lbPostalValue);
                        }

            // Only one save, using the stored usr_key and usr_rowver. With no difference the usr
            // row is not written.
            if (chk == 1)
                {
                tcDataSet tmpDS = new tcDataSet();
                tmpDS.setQuery(ioDatabase,"select * from usr where 1=2");
                tmpDS.executeQuery();
                tcUSRClient usrCli = new tcUSRClient(tmpDS,key, ioUser.getByteArray("usr_rowver"));
                usrCli.loadDataSet(ioUser);
                usrCli.save();


                }
            return;
            } catch (Throwable e) {
                logger.error(output.toString());
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcIPlanetLB/modifyUser", e.getMessage()), e);
            }
    }

    /**
     * Deletes the usr row whose 'IPlanet User' process-form row has the DN made of the name, a
     * comma and the root context. The form table is found as in createUser and joined to orc to
     * reach usr_key. No matching row, or a blank usr_key, returns without a log line. The user's
     * usr_rowver is read fresh and passed to tcUSRClient before delete; errors are logged, not
     * rethrown.
     */
    public void deleteUser(String name) throws Exception {
        try {
            tcDataSet tc = new tcDataSet();
	    tc.setQuery(ioDatabase,"select pkg.pkg_key, sdk_name from tos tos, pkg pkg, sdk sdk where pkg.pkg_key=tos.pkg_key and pkg.pkg_name='IPlanet User' and tos.sdk_key=sdk.sdk_key");
            tc.executeQuery();
            tc.getString("pkg_key");
            String tcTbl = tc.getString("sdk_name");
            tcDataSet t = new tcDataSet();
            // tcTbl serves as its own table alias. Single quotes in the DN are doubled before it
            // goes into the literal.
            t.setQuery(ioDatabase,"select orc.orc_key, usr_key from "+tcTbl+" "+tcTbl+", orc orc where orc.orc_key = "+tcTbl+".orc_key and ud_ipluser_dn='"+escapeSqlLiteral(name+","+isRootContext)+"'");
            t.executeQuery();
            if (t.isEmpty())
            {
                    return;
            }
            String m = t.getString("usr_key");
            if (m.trim().equals("")) {
                return;
            }
            tcDataSet getUser = new tcDataSet();
            String m1 = "select * from usr where usr_key=" + t.getSqlText("usr_key");
            getUser.setQuery(ioDatabase, m1);
            getUser.executeQuery();
            tcDataSet delUser = new tcDataSet();
            delUser.setQuery(ioDatabase,"select * from usr where 1=2");
	    delUser.executeQuery();	
       	    // The delete client is built on an empty usr template with the found key and current
       	    // row version.
       	    tcUSRClient delete = new tcUSRClient(delUser, m, getUser.getByteArray("usr_rowver"));
	    delete.delete();
        } catch (Throwable e) {
                logger.error(output.toString());
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcIPlanetLB/deleteUser", e.getMessage()), e);
        }
    }

	/**
	 * Takes characters 0-3 as year, 4-5 as month and 6-7 as day, and joins them with hyphens for
	 * Date.valueOf; anything after the eighth character, such as a time part, is ignored. A string
	 * shorter than eight characters throws StringIndexOutOfBoundsException, and non-digit parts
	 * make valueOf throw IllegalArgumentException. Either ends up in the calling method's catch.
	 */
	private Date getDate(String dt) {
		String y = dt.substring(0, 4);
        	String m = dt.substring(4,6);
        	String d = dt.substring(6,8);
        	Date date = Date.valueOf(y + "-" + m + "-" + d);

		return date;
	}

    // Doubles single quotes so the value can be placed inside a SQL string literal.
    private String escapeSqlLiteral(String value) {
        // A null value is returned as null. Otherwise each quote is doubled, so O'Neil becomes
        // O''Neil.
        if (value == null) {
            return value;
        }
        return value.replace("'", "''");
    }

    /**
     * Called by the no-argument processChange. It creates unknown users of type E or C whose
     * status is not T. For known users it only fills in the manager when usr_manager_key is empty.
     * Unlike modifyUser it has no early return for a missing employee number or status and touches
     * no other column. The row is saved with its stored usr_rowver only when chk was set; errors
     * are logged.
     */
    public void updateUser(String name, Hashtable user) throws Exception {
        int chk = 0;
        int chk1 = 0;
        try {
            Vector v = (Vector) user.get("employeeType");
            String role = "";
            String type = "";
            if (!(v == null) && !v.isEmpty())
                role = (String) v.elementAt(0);
                if (role != null && !role.trim().equals("")) {
                type = role;
                }
            v = (Vector) user.get("employeeNumber");
            String eNum = "";
            String empnum = "";
            if (!(v == null) && !v.isEmpty())
                empnum = (String) v.elementAt(0);
            eNum = empnum;

            tcDataSet ioUser = new tcDataSet();
            ioUser.setQuery(ioDatabase, "select * from usr where usr_fss ='" + escapeSqlLiteral(eNum) + "'");
            ioUser.executeQuery();
 	    String lbEmployeeStatus="";
            v = (Vector) user.get("lbEmployeeStatus");
            lbEmployeeStatus = "";
            String ees = "";
            if (!(v == null) && !v.isEmpty())
                ees = (String) v.elementAt(0);


	    // A missing user with any other type, or with status T, is skipped.
	    if(ioUser.isEmpty() && !ees.equals("T") && (type.equalsIgnoreCase("E") || type.equalsIgnoreCase("C")))
	    {createUser(name, user);
              	return;
	    }
	    else if (ioUser.isEmpty() || ees.equals("T"))
	    {return;}

	    // usr_key is used to spot a user who is their own manager and for the final save.
	    String key = (String) ioUser.getString("usr_key");

            v = (Vector) user.get("manager");
            String mng = "";
            if (!(v == null) && !v.isEmpty()) {
        	mng = (String) v.elementAt(0);
            	if (mng != null && !mng.equals("")) {
			// The manager DN is parsed as in createUser: first comma-separated part, text after
			// its first '='.
			StringTokenizer st = new StringTokenizer(mng, ",");
                	String str = st.nextToken();
                	int idx = str.indexOf("=");
                	output.write("**** " + str + "\n");
			String mgrEmplNum = str.substring(idx+1,str.length());
                   output.write("**** Manager EmployeeID"+mgrEmplNum+"\n");
                   String query = "select usr_login, usr_key from usr where usr_fss='"+escapeSqlLiteral(mgrEmplNum)+"'";          
                   tcDataSet getMngKey = new tcDataSet();
                   getMngKey.setQuery(ioDatabase,query);
                   getMngKey.executeQuery();
		    if (!getMngKey.isEmpty()) {
				String userId = getMngKey.getString("usr_login");
                		String mngKey = getMngKey.getString("usr_key");

                		output.write("**** get id: " + userId + "\n");
                		String curMngKey = ioUser.getString("usr_manager_key");
                		// An existing manager link is never replaced here. Only an empty one is
                		// filled, together with the manager login.
                		if (curMngKey == null || curMngKey.equals("")) {
				chk = 1;
				ioUser.setString("USR_UDF_LBLDAPMANAGER",userId);
                                output.write("*** manager key "+mngKey + "\n");
				// If the manager lookup returns the user's own key, the link is stored as "" while
				// the manager login is still recorded.
				if (mngKey.equals(key)) {
					output.write("..........Manager is user himself\n");
					mngKey = "";
				}
                    		ioUser.setString("usr_manager_key", mngKey);
                    		output.write("**** Manager Set\n");
				}
		    	}
                } else {
                    // This branch belongs to the blank-manager check, so it runs when the manager
                    // attribute is present but empty. A failed lookup writes nothing.
                    output.write("&&&&&&Manager for User: " + name + " not exist (" + mng + ")" + "\n");
                }
            }
            // Only a newly set manager triggers a save.
            if (chk == 1) {
               	tcDataSet tmpDS = new tcDataSet();
                tmpDS.setQuery(ioDatabase,"select * from usr where 1=2");
		tmpDS.executeQuery();
                tcUSRClient usrCli = new tcUSRClient(tmpDS,key, ioUser.getByteArray("usr_rowver"));
                usrCli.loadDataSet(ioUser);
                usrCli.save();
            }
            return;
        } catch (Throwable e) {
             logger.error(output.toString());
             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcIPlanetLB/updateUser", e.getMessage()), e);
        }
    }
}
