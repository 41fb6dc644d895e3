/*
 * Turns a query template into runnable SQL by replacing each $Source.Field$ placeholder with a
 * value read from the database or from provisioning form data. Construction collects the context
 * keys that the lookups filter on: requester, request, object, package, organization and the ORC
 * target. They come from queries on an ORC or OBI key, from the setters, or from a
 * ProvisioningData object. resolveQuery then walks the placeholders and sends each one to
 * parseQuery. parseQuery picks the SQL-key path or the value-object path, and maps display field
 * names to columns through the nested ColumnMetaDataHash tables and the lku table.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ProvisioningData;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * One instance serves one template, and resolveQuery rewrites isQuery in place, so a second call
 * returns the already resolved text.
 */
public class CustomizedLookupQueries {

    /**
     * isOrcKey and isObiKey are mutually exclusive sources for the other keys; init sets at most
     * one of them, based on isType.
     */
    private String isOrcKey;
    private String isObiKey;
    private String isRequesterKey;
    private String isReqKey;
    private String isObjKey;
    private String isPkgKey;
    private String isActKey;
    private String isQuery;
    /**
     * A null isType sends parseQuery down the ProvisioningData path; any non-null value sends it
     * down the SQL path that uses the key fields.
     */
    private String isType;
    /**
     * Stays -1 until set. Only the value 1 makes "Organization data" read the organization
     * directly from isActKey instead of going through the requester's user row.
     */
    private int mnOrcTarget;
    private Vector isData;
    private Vector tobeResolved;
    /**
     * Collects every value returned by parseQuerySQL or parseQueryVO, in resolution order,
     * including quoted values.
     */
    private Vector resolved;
    private tcDataProvider ioDb;
    /**
     * Holds the four display-name to column-path tables that getColumnData searches; the keys of
     * this map are never used for lookups.
     */
    private HashMap ihAttrSrcs;
    private static Logger logger = Logger.getLogger("Xellerate.APIs");
    /**
     * Filled by tcUserProfileData with column name to display key pairs for user-defined USR
     * columns. It must exist before init builds that table, or the table's constructor would hit a
     * null map.
     */
    HashMap ihUserDefined;
    /**
     * Supplies form data, and in the value-object path also the requester and resource object
     * keys; null in the first constructor.
     */
    ProvisioningData provDataVO;

    /**
     * No ProvisioningData is passed, so "Form data" placeholders can only be filled from the form
     * definition tables.
     */
    public CustomizedLookupQueries(tcDataProvider aioDb, String astrQuery, String astrOrcKey, String astrType) {
        // These maps are created before init because init builds the nested tables, and those read
        // ioDb and write ihUserDefined on the outer instance.
        ihAttrSrcs = new HashMap(3);
        ihUserDefined = new HashMap();
        provDataVO = null;
        init(aioDb, astrQuery, astrOrcKey, astrType, null);
    }

    public CustomizedLookupQueries(tcDataProvider aioDb, String astrQuery, String astrOrcKey, String astrType, ProvisioningData aDatavo) {
        ihAttrSrcs = new HashMap(3);
        ihUserDefined = new HashMap();
        provDataVO = null;
        init(aioDb, astrQuery, astrOrcKey, astrType, aDatavo);
    }

    /**
     * Leaves isType null, so every placeholder is resolved through parseQueryVO from aDatavo. No
     * key lookups run here, and the setters have no effect on resolution in this mode.
     */
    public CustomizedLookupQueries(tcDataProvider aioDb, String astrQuery, ProvisioningData aDatavo) {
        ihAttrSrcs = new HashMap(3);
        ihUserDefined = new HashMap();
        provDataVO = null;
        mnOrcTarget = -1;
        isOrcKey = null;
        isObiKey = null;
        isRequesterKey = null;
        isReqKey = null;
        isObjKey = null;
        isPkgKey = null;
        isActKey = null;
        isQuery = null;
        isType = null;
        isData = new Vector();
        tobeResolved = new Vector();
        resolved = new Vector();
        ioDb = aioDb;
        isQuery = astrQuery;
        provDataVO = aDatavo;
        // Built after ioDb is assigned, because tcUserProfileData reads user-defined columns
        // through ioDb while it is constructed.
        ihAttrSrcs.put("Requester Information", new tcUserProfileData());
        ihAttrSrcs.put("Object Information", new tcObjectData());
        ihAttrSrcs.put("Organization data", new tcOrganizationData());
        ihAttrSrcs.put("Process Data", new tcProcessData());
    }

    /**
     * Resets all state and then interprets astrOrcKey according to astrType. "Process" treats it
     * as an ORC key and "Object" treats it as an OBI key. Any other type keeps it as neither and
     * fills no keys, though the SQL path is still used.
     */
    private void init(tcDataProvider aioDb, String astrQuery, String astrOrcKey, String astrType, ProvisioningData aDatavo) {
        mnOrcTarget = -1;
        isOrcKey = null;
        isObiKey = null;
        isRequesterKey = null;
        isReqKey = null;
        isObjKey = null;
        isPkgKey = null;
        isActKey = null;
        isQuery = null;
        isType = null;
        isData = new Vector();
        tobeResolved = new Vector();
        resolved = new Vector();
        isType = astrType;
        if (isType != null) {
            if (isType.equals("Process")) {
                isOrcKey = astrOrcKey;
            } else if (isType.equals("Object")) {
                isObiKey = astrOrcKey;
            }
        }
        isType = astrType;
        ioDb = aioDb;
        isQuery = astrQuery;
        provDataVO = aDatavo;
        // The key lookups need ioDb and isQuery's companions already assigned above. Only one
        // lookup runs, with the ORC key taking precedence.
        if (isOrcKey != null) {
            setKeysByOrc();
        } else if (isObiKey != null) {
            setKeysByObi();
        }
        ihAttrSrcs.put("Requester Information", new tcUserProfileData());
        ihAttrSrcs.put("Object Information", new tcObjectData());
        ihAttrSrcs.put("Organization data", new tcOrganizationData());
        ihAttrSrcs.put("Process Data", new tcProcessData());
    }

    /**
     * The setters below let a caller supply or override keys after construction; they must run
     * before resolveQuery to take effect.
     */
    public void SetFormDatas(Vector aivFormDatas) {
        isData = aivFormDatas;
    }

    public void SetRequestorKey(String aistrRequestorKey) {
        isRequesterKey = aistrRequestorKey;
    }

    public void SetRequestKey(String aistrReqKey) {
        isReqKey = aistrReqKey;
    }

    public void SetObjectKey(String aistrObjKey) {
        isObjKey = aistrObjKey;
    }

    public void SetProcessKey(String aistrPkgKey) {
        isPkgKey = aistrPkgKey;
    }

    public void SetOrganizationKeyKey(String aistrActKey) {
        isActKey = aistrActKey;
    }

    /**
     * Setting 1 here makes organization placeholders read act_key from isActKey, which must then
     * also be set.
     */
    public void SetOrcTraget(int aimOrcTarget) {
        mnOrcTarget = aimOrcTarget;
    }

    /**
     * Fills keys starting from an OBI key. A matching rqo row supplies the request creator as
     * requester and the request key. With no such row, the obi creator becomes the requester and
     * isReqKey stays unset. Any failure is logged and leaves the remaining keys unset.
     */
    private void setKeysByObi() {
        try {
            tcDataSet lodsData = new tcDataSet();
            lodsData.setQuery(ioDb, (new StringBuilder()).append("select req_key,obj_key,rqo_createby from rqo where obi_key = ").append(isObiKey).toString());
            lodsData.executeQuery();
            if (lodsData.getRowCount() > 0) {
                isRequesterKey = lodsData.getString("rqo_createby");
                isReqKey = lodsData.getString("req_key");
            } else {
                lodsData.setQuery(ioDb, (new StringBuilder()).append("select obi_createby,obj_key from obi where obi_key = ").append(isObiKey).toString());
                lodsData.executeQuery();
                isRequesterKey = lodsData.getString("obi_createby");
            }
            // Both earlier queries select obj_key, so this reads it from whichever of them ran
            // last.
            isObjKey = lodsData.getString("obj_key");
            // An oio row for the OBI marks the target as organization (1) and supplies its
            // act_key.
            lodsData.setQuery(ioDb, (new StringBuilder()).append("select oio_key,act_key from oio where obi_key = ").append(isObiKey).toString());
            lodsData.executeQuery();
            if (lodsData.getRowCount() > 0) {
                mnOrcTarget = 1;
                isActKey = lodsData.getString("act_key");
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CustomizedLookupQueries/setKeysByObi", ex.getMessage()), ex);
        }
    }

    /**
     * Fills keys starting from an ORC key. First it reads the package and object, then ORC_TARGET,
     * which picks how the requester and request are found. A failure to execute either of the
     * first two queries is only logged, and the method goes on to read from that data set.
     */
    private void setKeysByOrc() {
        try {
            tcDataSet rs = new tcDataSet();
            rs.setQuery(ioDb, (new StringBuilder()).append("select PKG.obj_key, PKG.pkg_key from PKG where PKG.PKG_KEY = (select ORC.PKG_KEY from ORC where ORC.ORC_KEY=").append(isOrcKey).append(")").toString());
            try {
                rs.executeQuery();
            } catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CustomizedLookupQueries/setKeysByOrc", e.getMessage()), e);
            }
            isObjKey = rs.getString("obj_key");
            isPkgKey = rs.getString("pkg_key");
            rs = new tcDataSet();
            rs.setQuery(ioDb, (new StringBuilder()).append("select ORC_TARGET from orc where orc_key =").append(isOrcKey).toString());
            try {
                rs.executeQuery();
            } catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CustomizedLookupQueries/setKeysByOrc", e.getMessage()), e);
            }
            // Values other than 0 to 3 match no case, so the requester and request keys stay
            // unset.
            mnOrcTarget = rs.getInt("orc_target");
            String QueryString;
            switch (mnOrcTarget) {
                case 0:
                    QueryString = (new StringBuilder()).append("select req.req_key,req_createby as usr_key from req req, rqo rqo, obi obi, oiu oiu where rqo.req_key = req.req_key and rqo.obi_key = obi.obi_key and obi.obi_key = oiu.obi_key and oiu.orc_key =  ").append(isOrcKey).toString();
                    rs = new tcDataSet();
                    rs.setQuery(ioDb, QueryString);
                    rs.executeQuery();
                    // The break inside the if leaves the switch once a request row is found; only
                    // an empty result falls through to the obi creator lookup below.
                    if (!rs.isEmpty()) {
                        isRequesterKey = rs.getString("usr_key");
                        isReqKey = rs.getString("req_key");
                        break;
                    }
                    QueryString = (new StringBuilder()).append("select obi.obi_createby as usr_key from obi obi, oiu oiu where obi.obi_key = oiu.obi_key and oiu.orc_key = ").append(isOrcKey).toString();
                    rs = new tcDataSet();
                    rs.setQuery(ioDb, QueryString);
                    rs.executeQuery();
                    isRequesterKey = rs.getString("usr_key");
                    break;

                case 1:
                    // Same as case 0 but through oio, which also yields the organization act_key
                    // on both the request path and the fallback path.
                    QueryString = (new StringBuilder()).append("select req.req_key,req_createby as usr_key, oio.act_key from req req, rqo rqo, obi obi, oio oio where rqo.req_key = req.req_key and rqo.obi_key = obi.obi_key and obi.obi_key = oio.obi_key and oio.orc_key = ").append(isOrcKey).toString();
                    rs = new tcDataSet();
                    rs.setQuery(ioDb, QueryString);
                    rs.executeQuery();
                    if (!rs.isEmpty()) {
                        isRequesterKey = rs.getString("usr_key");
                        isReqKey = rs.getString("req_key");
                        isActKey = rs.getString("act_key");
                        break;
                    }
                    QueryString = (new StringBuilder()).append("select obi.obi_createby as usr_key,oio.act_key from obi obi, oio oio where obi.obi_key = oio.obi_key and oio.orc_key = ").append(isOrcKey).toString();
                    rs = new tcDataSet();
                    rs.setQuery(ioDb, QueryString);
                    rs.executeQuery();
                    isRequesterKey = rs.getString("usr_key");
                    isActKey = rs.getString("act_key");
                    break;

                // Cases 2 and 3 have no fallback, so without a matching req row the keys come from
                // an empty data set.
                case 2:
                    QueryString = (new StringBuilder()).append("select req.req_key,req_createby as usr_key from req req, rqo rqo, obi obi where rqo.req_key = req.req_key and rqo.obi_key = obi.obi_key and obi.orc_key = ").append(isOrcKey).toString();
                    rs = new tcDataSet();
                    rs.setQuery(ioDb, QueryString);
                    rs.executeQuery();
                    isRequesterKey = rs.getString("usr_key");
                    isReqKey = rs.getString("req_key");
                    break;

                case 3:
                    QueryString = (new StringBuilder()).append("select req.req_key,req_createby as usr_key from req req where  orc_key = ").append(isOrcKey).toString();
                    rs = new tcDataSet();
                    rs.setQuery(ioDb, QueryString);
                    rs.executeQuery();
                    isRequesterKey = rs.getString("usr_key");
                    isReqKey = rs.getString("req_key");
                    break;
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CustomizedLookupQueries/setKeysByOrc", ex.getMessage()), ex);
        }
    }

    /**
     * Each pass takes the first $, finds the next $, resolves the text between them and splices
     * the result back in, then searches the rewritten string from the start again. Every opening $
     * needs a closing one, or the substring call throws. A $ inside a resolved value is picked up
     * by the next pass.
     */
    public String resolveQuery() {
        String lstrTmpQuery = "";
        String lstrTmpQuery2 = "";
        int i1 = isQuery.indexOf("$");
        for (; i1 != -1; i1 = isQuery.indexOf("$")) {
            int i2 = isQuery.indexOf("$", i1 + 1);
            lstrTmpQuery = parseQuery(isQuery.substring(i1 + 1, i2));
            lstrTmpQuery2 = isQuery.substring(i2, isQuery.length());
            // A quoted result assumes the template already has quotes around the placeholder. For
            // a='$Form data.F$' with value v, the cut at i1-1 leaves a=. Appending the value minus
            // its last quote gives a='v, and the remainder "$'" contributes the closing quote,
            // giving a='v'.
            boolean lbQuoted = lstrTmpQuery.length() > 1 && lstrTmpQuery.startsWith("'") && lstrTmpQuery.endsWith("'");
            isQuery = isQuery.substring(0, lbQuoted ? i1 - 1 : i1);
            isQuery = (new StringBuilder()).append(isQuery).append(lbQuoted ? lstrTmpQuery.substring(0, lstrTmpQuery.length() - 1) : lstrTmpQuery).toString();
            // lstrTmpQuery2 starts with the closing $, so a length of 1 means the placeholder
            // ended the template and nothing follows it.
            if (lstrTmpQuery2.length() > 1) {
                isQuery = (new StringBuilder()).append(isQuery).append(lstrTmpQuery2.substring(1)).toString();
            }
        }

        return isQuery;
    }

    public String parseQuery(String astrQuery) {
        if (isType == null) {
            return parseQueryVO(astrQuery);
        } else {
            return parseQuerySQL(astrQuery);
        }
    }

    /**
     * Resolves one "Source.Field" reference using the key fields. It builds a single-column select
     * whose column name must match lstrSrcField, because that name is used to read the result.
     * Errors are logged, and an empty result becomes the 'BAD QUERY or BAD FORM DATA' literal.
     */
    private String parseQuerySQL(String astrQuery) {
        String lstrResolvedValue = "";
        // The split happens before the try, so a reference without a dot throws
        // StringIndexOutOfBoundsException to the caller instead of yielding the bad-query literal.
        int i2 = astrQuery.indexOf(".");
        tcDataSet rs = null;
        String lstrFormData = null;
        String lstrSrcTable = astrQuery.substring(0, i2);
        String lstrSrcField = astrQuery.substring(i2 + 1, astrQuery.length());
        try {
            tcDataSet tcDataSetLkup = null;
            StringBuffer QueryString = new StringBuffer("select ");
            if (lstrSrcTable.equals("Requester Information")) {
                lstrSrcField = getColumnName(lstrSrcField);
                // For the manager column, the select joins usr to itself and switches the read
                // column to the manager's first name; USERMANAGER does the same but returns the
                // manager's login.
                if (lstrSrcField.equalsIgnoreCase("usr_manager_key")) {
                    lstrSrcField = "usr_first_name";
                    QueryString.append((new StringBuilder()).append("musr.").append(lstrSrcField).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(isRequesterKey).toString());
                } else if (lstrSrcField.equalsIgnoreCase("USERMANAGER")) {
                    lstrSrcField = "usr_login";
                    QueryString.append((new StringBuilder()).append("musr.").append(lstrSrcField).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(isRequesterKey).toString());
                } else if (lstrSrcField.equalsIgnoreCase("ugp_name")) {
                    QueryString.append((new StringBuilder()).append("distinct ugp.").append(lstrSrcField).append(" from usr usr, ugp ugp, usg usg where ugp.ugp_key=usg.ugp_key and usg.usr_key=").append(isRequesterKey).toString());
                } else {
                    QueryString.append((new StringBuilder()).append(lstrSrcField).append(" from usr where usr_key=").append(isRequesterKey).toString());
                }
            } else if (lstrSrcTable.equals("Resource Object Information")) {
                String strQuery4Lkup2 = "";
                String fieldName = lstrSrcField;
                lstrSrcField = getColumnName(lstrSrcField);
                // When no column mapping exists, the field is treated as a form label of the OBJ
                // form definition and its sdc_name column is used instead.
                if (lstrSrcField == null || lstrSrcField.equals("")) {
                    tcDataSetLkup = new tcDataSet();
                    strQuery4Lkup2 = (new StringBuilder()).append("select sdc_name from sdc where sdk_key =(select sdk_key from sdk where sdk_name = 'OBJ') and sdc_label = '").append(escapeLiteral(fieldName)).append("'").toString();
                    tcDataSetLkup.setQuery(ioDb, strQuery4Lkup2);
                    tcDataSetLkup.executeQuery();
                    lstrSrcField = tcDataSetLkup.getString("sdc_name");
                }
                QueryString.append((new StringBuilder()).append("obj.").append(lstrSrcField).append(" from obj where obj_key = ").append(isObjKey).toString());
            } else if (lstrSrcTable.equals("Organization data")) {
                lstrSrcField = getColumnName(lstrSrcField);
                // With an organization target, the act row comes from isActKey; otherwise it comes
                // from the requester's own act_key.
                if (mnOrcTarget == 1) {
                    QueryString.append((new StringBuilder()).append(lstrSrcField).append(" from act where act_key =").append(isActKey).toString());
                } else {
                    QueryString.append((new StringBuilder()).append(lstrSrcField).append(" from act where act_key =(select act_key from usr where usr_key =").append(isRequesterKey).append(")").toString());
                }
            } else if (lstrSrcTable.equals("Form data")) {
                tcDataSet tcDataSetForm = new tcDataSet();
                if (provDataVO != null) {
                    Map FormData = provDataVO.getFormData();
                    if (FormData.containsKey(lstrSrcField)) {
                        lstrFormData = (String) FormData.get(lstrSrcField);
                    } else {
                        logger.info((new StringBuilder()).append("The variable msVariable=").append(lstrSrcField).append(" does not exists in FormData.").toString());
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "CustomizedLookupQueries/parseQuerySQL", "FormData", FormData.toString()));
                    }
                }
                if (lstrFormData == null) {
                    if (isPkgKey != null) {
                        String lstrSdcQuery = (new StringBuilder()).append("SELECT sdc.sdc_name, sdk.sdk_name from sdc, sdk where sdc.sdk_key=sdk.sdk_key and sdc.sdc_name = '").append(escapeLiteral(lstrSrcField)).append("' and sdk.sdk_active_version=sdc.sdc_version and sdk.sdk_key=").toString();
                        lstrSdcQuery = (new StringBuilder()).append(lstrSdcQuery).append("(SELECT sdk_key FROM TOS WHERE pkg_key = ").append(isPkgKey).append(")").toString();
                        tcDataSetForm.setQuery(ioDb, lstrSdcQuery);
                    } else {
                        String lstrSdcQuery = (new StringBuilder()).append("SELECT sdc.sdc_name, sdk.sdk_name from sdc, sdk where sdc.sdk_key=sdk.sdk_key and sdc.sdc_name = '").append(escapeLiteral(lstrSrcField)).append("' and sdk.sdk_active_version=sdc.sdc_version and sdk.sdk_key=").toString();
                        lstrSdcQuery = (new StringBuilder()).append(lstrSdcQuery).append("(SELECT sdk_key FROM obj WHERE obj_key = ").append(isObjKey).append(")").toString();
                        tcDataSetForm.setQuery(ioDb, lstrSdcQuery);
                    }
                    tcDataSetForm.executeQuery();
                    lstrSrcField = tcDataSetForm.getString("sdc_name");
                    String lstrTable = tcDataSetForm.getString("sdk_name");
                    // The form table is named by sdk_name, and its row is chosen by ORC key when a
                    // package key exists, or by OBI key when it does not.
                    QueryString.append((new StringBuilder()).append(lstrTable).append(".").append(lstrSrcField).append(" from ").append(lstrTable).append(" where ").toString());
                    if (isPkgKey != null) {
                        QueryString.append((new StringBuilder()).append("orc_key = ").append(isOrcKey).toString());
                    } else {
                        QueryString.append((new StringBuilder()).append("obi_key = ").append(isObiKey).toString());
                    }
                }
            } else if (lstrSrcTable.equals("Process Data")) {
                lstrSrcField = getColumnName(lstrSrcField);
                if (lstrSrcField.equalsIgnoreCase("obj_name")) {
                    QueryString.append((new StringBuilder()).append("obj.").append(lstrSrcField).append(" from obj where obj_key = ").append(isObjKey).toString());
                } else {
                    QueryString.append((new StringBuilder()).append("pkg.").append(lstrSrcField).append(" from pkg where pkg_key = ").append(isPkgKey).toString());
                }
            }
            // Form values and columns whose data type code is 10 come back quoted with embedded
            // quotes doubled; other values are returned as raw text, which resolveQuery then
            // inserts unquoted.
            if (lstrFormData != null) {
                lstrResolvedValue = "'";
                lstrResolvedValue = (new StringBuilder()).append(lstrResolvedValue).append(escapeLiteral(lstrFormData)).toString();
                lstrResolvedValue = (new StringBuilder()).append(lstrResolvedValue).append("'").toString();
            } else {
                rs = new tcDataSet();
                rs.setQuery(ioDb, QueryString.toString());
                rs.executeQuery();
                if (rs.getDataType(lstrSrcField) != 10) {
                    lstrResolvedValue = rs.getString(lstrSrcField);
                } else {
                    lstrResolvedValue = "'";
                    lstrResolvedValue = (new StringBuilder()).append(lstrResolvedValue).append(escapeLiteral(rs.getString(lstrSrcField))).toString();
                    lstrResolvedValue = (new StringBuilder()).append(lstrResolvedValue).append("'").toString();
                }
            }
            resolved.addElement(lstrResolvedValue);
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CustomizedLookupQueries/parseQuerySQL", ex.getMessage()), ex);
        }
        // An empty value, whether from an exception or an empty column, is replaced by this quoted
        // literal, so the final SQL still parses but returns an obviously wrong value.
        if (lstrResolvedValue.length() == 0) {
            lstrResolvedValue = "'BAD QUERY or BAD FORM DATA'";
        }
        return lstrResolvedValue;
    }

    /**
     * Mirrors parseQuerySQL, but takes the requester and resource object keys from provDataVO. A
     * null provDataVO causes an exception that is caught, so the result is the bad-query literal.
     */
    private String parseQueryVO(String astrQuery) {
        String lstrResolvedValue = "";
        int i2 = astrQuery.indexOf(".");
        tcDataSet rs = null;
        String lstrFormData = null;
        String lstrSrcTable = astrQuery.substring(0, i2);
        String lstrSrcField = astrQuery.substring(i2 + 1, astrQuery.length());
        try {
            tcDataSet tcDataSetLkup = null;
            StringBuffer QueryString = new StringBuffer("select ");
            if (lstrSrcTable.equals("Requester Information")) {
                lstrSrcField = getColumnName(lstrSrcField);
                if (lstrSrcField.equalsIgnoreCase("usr_manager_key")) {
                    lstrSrcField = "usr_first_name";
                    QueryString.append((new StringBuilder()).append("musr.").append(lstrSrcField).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(provDataVO.getRequesterKey()).toString());
                } else if (lstrSrcField.equalsIgnoreCase("USERMANAGER")) {
                    lstrSrcField = "usr_login";
                    QueryString.append((new StringBuilder()).append("musr.").append(lstrSrcField).append(" from usr usr, usr musr where musr.usr_key=usr.usr_manager_key and usr.usr_key=").append(provDataVO.getRequesterKey()).toString());
                } else if (lstrSrcField.equalsIgnoreCase("ugp_name")) {
                    QueryString.append((new StringBuilder()).append("distinct ugp.").append(lstrSrcField).append(" from usr usr, ugp ugp, usg usg where ugp.ugp_key=usg.ugp_key and usg.usr_key=").append(provDataVO.getRequesterKey()).toString());
                } else {
                    QueryString.append((new StringBuilder()).append(lstrSrcField).append(" from usr where usr_key=").append(provDataVO.getRequesterKey()).toString());
                }
            } else if (lstrSrcTable.equals("Resource Object Information")) {
                String strQuery4Lkup2 = "";
                String fieldName = lstrSrcField;
                lstrSrcField = getColumnName(lstrSrcField);
                if (lstrSrcField == null || lstrSrcField.equals("")) {
                    tcDataSetLkup = new tcDataSet();
                    strQuery4Lkup2 = (new StringBuilder()).append("select sdc_name from sdc where sdk_key =(select sdk_key from sdk where sdk_name = 'OBJ') and sdc_label = '").append(escapeLiteral(fieldName)).append("'").toString();
                    tcDataSetLkup.setQuery(ioDb, strQuery4Lkup2);
                    tcDataSetLkup.executeQuery();
                    lstrSrcField = tcDataSetLkup.getString("sdc_name");
                }
                QueryString.append((new StringBuilder()).append("obj.").append(lstrSrcField).append(" from obj where obj_key = ").append(provDataVO.getResourceObjectKey()).toString());
            } else if (lstrSrcTable.equals("Organization data")) {
                lstrSrcField = getColumnName(lstrSrcField);
                // There is no organization-target case here; the act row always comes from the
                // requester's user row.
                QueryString.append((new StringBuilder()).append(lstrSrcField).append(" from act where act_key =(select act_key from usr where usr_key =").append(provDataVO.getRequesterKey()).append(")").toString());
            } else if (lstrSrcTable.equals("Form data")) {
                Map FormData = provDataVO.getFormData();
                if (FormData.containsKey(lstrSrcField)) {
                    lstrFormData = (String) FormData.get(lstrSrcField);
                } else {
                    logger.info((new StringBuilder()).append("The variable msVariable=").append(lstrSrcField).append(" does not exists in FormData.").toString());
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "CustomizedLookupQueries/parseQueryVO", "FormData", FormData.toString()));
                }
            } else if (lstrSrcTable.equals("Process Data")) {
                lstrSrcField = getColumnName(lstrSrcField);
                if (lstrSrcField.equalsIgnoreCase("obj_name")) {
                    QueryString.append((new StringBuilder()).append("obj.").append(lstrSrcField).append(" from obj where obj_key = ").append(provDataVO.getResourceObjectKey()).toString());
                } else {
                    // Without a package key, the process row is the provisioning package of the
                    // resource object.
                    QueryString.append((new StringBuilder()).append("pkg.").append(lstrSrcField).append(" from pkg where pkg_type='Provisioning' and obj_key = ").append(provDataVO.getResourceObjectKey()).toString());
                }
            }
            if (lstrFormData != null) {
                lstrResolvedValue = "'";
                lstrResolvedValue = (new StringBuilder()).append(lstrResolvedValue).append(escapeLiteral(lstrFormData)).toString();
                lstrResolvedValue = (new StringBuilder()).append(lstrResolvedValue).append("'").toString();
            } else {
                rs = new tcDataSet();
                rs.setQuery(ioDb, QueryString.toString());
                rs.executeQuery();
                if (rs.getDataType(lstrSrcField) != 10) {
                    lstrResolvedValue = rs.getString(lstrSrcField);
                } else {
                    lstrResolvedValue = "'";
                    lstrResolvedValue = (new StringBuilder()).append(lstrResolvedValue).append(escapeLiteral(rs.getString(lstrSrcField))).toString();
                    lstrResolvedValue = (new StringBuilder()).append(lstrResolvedValue).append("'").toString();
                }
            }
            resolved.addElement(lstrResolvedValue);
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CustomizedLookupQueries/parseQueryVO", ex.getMessage()), ex);
        }
        if (lstrResolvedValue.length() == 0) {
            lstrResolvedValue = "'BAD QUERY or BAD FORM DATA'";
        }
        return lstrResolvedValue;
    }

    /**
     * Maps a display field name to a column name in two steps. getColumnData gives a path such as
     * "Users.Last Name", and lku supplies lku_field for that path, matched case-insensitively. An
     * empty lku_field falls back to the path itself. Any exception returns null, which callers
     * either test for or hit as a NullPointerException that their own catch logs.
     */
    public String getColumnName(String astrKey) {
        try {
            tcDataSet tcDataSetLkup = new tcDataSet();
            // When the display name is in no table, escapeLiteral turns the null path into the
            // text "null", so the lku lookup runs against that text.
            tcDataSetLkup.setQuery(ioDb, (new StringBuilder()).append("select lku_field from lku where UPPER(lku_type_string_key)=UPPER('").append(escapeLiteral(getColumnData(astrKey))).append("')").toString());
            tcDataSetLkup.executeQuery();
            if (!tcDataSetLkup.getString("lku_field").equals("")) {
                return tcDataSetLkup.getString("lku_field");
            }
            return getColumnData(astrKey);
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CustomizedLookupQueries/getColumnName", ex.getMessage()), ex);
            return null;
        }
    }

    /**
     * Returns the first non-null mapping found across the tables; HashMap order is unspecified,
     * but the one shared key, "Object Name", maps to the same path in both tables that hold it.
     */
    private String getColumnData(String astrKey) {
        Iterator iSrcItr = getAttrSrc().values().iterator();
        String lstrValue = null;
        do {
            if (!iSrcItr.hasNext()) {
                break;
            }
            lstrValue = ((ColumnMetaDataHash) iSrcItr.next()).get(astrKey);
        } while (lstrValue == null);
        return lstrValue;
    }

    private HashMap getAttrSrc() {
        return ihAttrSrcs;
    }

    /**
     * String.valueOf turns null into "null", and every single quote is doubled so the value stays
     * inside one SQL string literal.
     */
    private static String escapeLiteral(String astrValue) {
        return String.valueOf(astrValue).replace("'", "''");
    }

    /**
     * Fixed user display names map to "Table.Label" paths; user-defined USR columns are added as
     * tcColumnMetaData, and a matching key replaces the fixed entry.
     */
    public class tcUserProfileData extends ColumnMetaDataHash {

        public tcUserProfileData() {
            super();
            put("Last Name", "Users.Last Name");
            put("First Name", "Users.First Name");
            put("Middle Name", "Users.Middle Name");
            put("Xellerate Type", "Users.Xellerate Type");
            put("Identity", "Users.Identity");
            put("Status", "Users.Status");
            put("Role", "Users.Role");
            put("User Login", "Users.User ID");
            put("User Manager", "Users.Manager Key");
            put("Manager Login", "Users.Manager Login");
            put("User Group Name", "Groups.Group Name");
            put("User Start Date", "Users.Start Date");
            put("User End Date", "Users.End Date");
            Hashtable lhTbl = tcStructureUtil.getUserDefinedCols(ioDb, "USR");
            String lstrHashKey = null;
            tcColumnMetaData lcColumnMetaData = null;
            for (Enumeration enumEntries = lhTbl.keys(); enumEntries.hasMoreElements();) {
                lstrHashKey = (String) enumEntries.nextElement();
                lcColumnMetaData = (tcColumnMetaData) lhTbl.get(lstrHashKey);
                if (lcColumnMetaData != null) {
                    put(lstrHashKey, lcColumnMetaData);
                    // Records the reverse mapping, from column name to display key, for each
                    // user-defined column.
                    ihUserDefined.put(lcColumnMetaData.getColName(), lstrHashKey);
                }
            }

        }
    }

    public class tcProcessData extends ColumnMetaDataHash {

        public tcProcessData() {
            super();
            put("Process Name", "Process Definition.Name");
            put("Object Name", "Objects.Name");
            put("Process Type", "Process Definition.Type");
        }
    }

    public class tcOrganizationData extends ColumnMetaDataHash {

        public tcOrganizationData() {
            super();
            put("Organization Customer Type", "Organizations.Type");
            put("Organization Status", "Organizations.Status");
            put("Organization Name", "Organizations.Organization Name");
            put("Parent Organization", "Organizations.Parent Key");
        }
    }

    public class tcObjectData extends ColumnMetaDataHash {

        public tcObjectData() {
            super();
            put("Object Type", "Objects.Type");
            put("Object Name", "Objects.Name");
            put("Object Target Type", "Objects.Order For");
        }
    }

    /**
     * Values are either String paths or tcColumnMetaData. The get(String) below is an overload,
     * not an override, so it is chosen only when the argument's static type is String, as in
     * getColumnData.
     */
    public class ColumnMetaDataHash extends TreeMap {

        /**
         * For metadata entries it returns the column name, and for string entries the path. A
         * missing key gives null from the cast, while an exception is logged and leaves "".
         */
        public String get(String astrKey) {
            String lstrColName = "";
            try {
                if (super.get(astrKey) instanceof tcColumnMetaData) {
                    lstrColName = ((tcColumnMetaData) super.get(astrKey)).getColName();
                } else {
                    lstrColName = (String) super.get(astrKey);
                }
            } catch (Exception ex) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CustomizedLookupQueries/ColumnMetaDataHash", ex.getMessage()), ex);
            }
            return lstrColName;
        }
    }
}
