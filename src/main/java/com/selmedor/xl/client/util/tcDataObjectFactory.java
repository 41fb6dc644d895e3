/*
 * Generates server and client Java data-object classes, plus matching CORBA IDL interfaces, for a
 * named table by writing assembled source text to disk. Callers first configure the instance (the
 * key name for keyless objects, the required columns), then call generateCode with one of the four
 * public pair types. generateCode derives the class, table, key and file names, has setKeyNames
 * build the key-dependent string fragments into fields, and calls itself again with single-side
 * types that dispatch to the file writers. The fragment fields are instance state shared between
 * builders and writers, so the builders must run before the writers that read them. Each writer
 * deletes its target file before rewriting it.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.dataobj.util.tcProperties;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

/**
 * Writes Java source and CORBA IDL files for data objects from an object name and a list of key or
 * parameter names. Each generated file is assembled from string fragments held in the fields
 * below.
 */
public class tcDataObjectFactory
{
  /**
   * Single-side types 1 to 8 each select one writer in generateCode. generateCode compares literal
   * numbers rather than these names, so the values must stay in step with its branches.
   */
  private static final int SERVER_SIDE_OBJECT = 1;
  private static final int CLIENT_SIDE_OBJECT = 2;
  private static final int SERVER_SIDE_LINK_OBJECT = 3;
  private static final int CLIENT_SIDE_LINK_OBJECT = 4;
  private static final int SERVER_SIDE_ORDER_ITEM_OBJECT = 5;
  private static final int CLIENT_SIDE_ORDER_ITEM_OBJECT = 6;
  private static final int SERVER_SIDE_KEYLESS_OBJECT = 7;
  private static final int CLIENT_SIDE_KEYLESS_OBJECT = 8;
  /**
   * Pair types 9 to 12 are the public entry values. Each builds key fragments and then generates
   * both the server-side and the client-side file, plus IDL where that path writes one.
   */
  public static final int ATOMIC_OBJECT_PAIR = 9;
  public static final int LINK_OBJECT_PAIR = 10;
  public static final int ORDER_ITEM_OBJECT_PAIR = 11;
  public static final int KEYLESS_OBJECT_PAIR = 12;
  /**
   * Number of key or parameter names from the last generateCode call. Writers test whether it is
   * above zero to decide whether key-dependent members are emitted.
   */
  private int ioParamNum = 0;
  private String ioCopyRight;
  private String ioJavaFileName;
  private String ioIDLFileName;
  private String ioClassName;
  private String ioTableName;
  private String ioKeyName;
  /**
   * Column name written into keyless server classes as isKeyName. generateCode rejects the keyless
   * pair type while this is null or empty.
   */
  private String ioKeylessDataObjectKeyName;
  private String ioObjectName;
  /**
   * Platform line separator, so generated files use the host's line endings.
   */
  private String isLineSeparator;
  private Calendar ioCalendar;
  /**
   * Link fragments. On the client, 1 holds the null-to-empty guards, 2 the parameter list and 3
   * the argument array literal. On the server, the three fields hold the parameter list, the
   * argument array and the quoted column-name array.
   */
  private String ioServerLinkTableParams1 = "";
  private String ioServerLinkTableParams2 = "";
  private String ioServerLinkTableParams3 = "";
  private String ioClientLinkTableParams1 = "";
  private String ioClientLinkTableParams2 = "";
  private String ioClientLinkTableParams3 = "";
  /**
   * Order-item fragments built by setServerOrderItemParameters and setClientOrderItemParameters.
   * The ObjectParams fields below are copies of them, or are derived from them, and are used by
   * the plain table-object writers and the IDL.
   */
  private String ioServerOrderItemParams1 = "";
  private String ioServerOrderItemParams2 = "";
  private String ioServerOrderItemParams3 = "";
  private String ioServerOrderItemParams4 = "";
  private String ioServerOrderItemParams5 = "";
  private String ioServerOrderItemParams6 = "";
  private String ioClientOrderItemParams1 = "";
  private String ioClientOrderItemParams2 = "";
  private String ioClientOrderItemParams3 = "";
  /**
   * ioServerObjectParams3a is the IDL form of the parameter list, and fields 6 to 8 each hold a
   * whole generated method.
   */
  private String ioServerObjectParams1 = "";
  private String ioServerObjectParams2 = "";
  private String ioServerObjectParams3 = "";
  private String ioServerObjectParams3a = "";
  private String ioServerObjectParams4 = "";
  private String ioServerObjectParams5 = "";
  private String ioServerObjectParams6 = "";
  private String ioServerObjectParams7 = "";
  private String ioServerObjectParams8 = "";
  private String ioClientObjectParams1 = "";
  private String ioClientObjectParams2 = "";
  private String ioClientObjectParams3 = "";
  private String ioClientObjectParams4 = "";
  private String ioClientObjectParams5 = "";
  private String ioClientObjectParams6 = "";
  private String ioClientObjectParams7 = "";
  private String ioClientObjectParams8 = "";
  private String isJavaCodeDirectory;
  private String isIdlDirectory;
  /**
   * Columns listed by the generated getRequiredColumns method. When this is null or empty, that
   * method is not written.
   */
  private String[] iasRequiredColumns;

  public tcDataObjectFactory()
  {
    isLineSeparator = System.getProperty("line.separator");
    ioCalendar = Calendar.getInstance();

    // The header is built once per instance from the separator and calendar set just above, so it
    // must follow those assignments.
    setCopyRight();
  }

  private void setCopyRight()
  {
    // Calendar field 1 is YEAR, so the header ends with the current year at the time the factory
    // was built. Every generated Java file starts with this block; the IDL files do not.
    ioCopyRight = ("/*    (C) 1994-" + ioCalendar.get(1) + " Example Software Corp. All Rights Reserved" + isLineSeparator + "*" + isLineSeparator + "*  This source code is a registered copyright of Example Software," + isLineSeparator + "*  Corp. and is a proprietary and confidential trade secret of Example" + isLineSeparator + "*  Software Corp.  Access to and copying of this source code is" + isLineSeparator + "*  strictly prohibited." + isLineSeparator + "*" + isLineSeparator + "*/" + isLineSeparator);
  }

  /**
   * Must be called before generateCode with KEYLESS_OBJECT_PAIR, or that call throws.
   */
  public void setKeylessObjectKeyName(String psKeyName)
  {
    ioKeylessDataObjectKeyName = psKeyName;
  }

  /**
   * Builds the three client link fragments, uppercasing each name after a ps prefix. For {"a","b"}
   * it gives guards for psA and psB, "String psA, String psB", and "new String[]{psA,psB}". The
   * array must hold at least one name; otherwise the trims get a negative end index and throw
   * StringIndexOutOfBoundsException.
   */
  private void setClientLinkTableParameters(String[] psParams)
  {
    String[] saParams = psParams;

    ioClientLinkTableParams1 = "";
    for (int i = 0; i < saParams.length; i++)
    {
      String sParam = "ps" + saParams[i].toUpperCase();

      // Each guard replaces a null argument with an empty string, so the generated call never
      // passes null.
      ioClientLinkTableParams1 += "    if(" + sParam + "==null){" + isLineSeparator + "      " + sParam + "=\"\";" + isLineSeparator + "    }" + isLineSeparator + isLineSeparator;
    }

    ioClientLinkTableParams2 = "String ";
    for (int i = 0; i < saParams.length; i++)
    {
      ioClientLinkTableParams2 = ioClientLinkTableParams2 + "ps" + saParams[i].toUpperCase() + ", String ";
    }

    // Removes the nine characters of the final ", String ", leaving a list without a dangling
    // type.
    ioClientLinkTableParams2 = ioClientLinkTableParams2.substring(0, ioClientLinkTableParams2.length() - 9);

    ioClientLinkTableParams3 = "new String[]{";

    for (int i = 0; i < saParams.length; i++)
    {
      ioClientLinkTableParams3 = ioClientLinkTableParams3 + "ps" + saParams[i].toUpperCase() + ",";
    }

    // Drops the last comma before closing the brace.
    ioClientLinkTableParams3 = ioClientLinkTableParams3.substring(0, ioClientLinkTableParams3.length() - 1) + "}";
  }

  /**
   * Server counterpart of the client link builder. The parameter list and argument array use
   * uppercased ps names, while the third fragment quotes the names exactly as given, as in new
   * String[]{"a","b"}, for the generated names() method. It needs at least one name for the same
   * substring reason.
   */
  private void setServerLinkTableParameters(String[] psParams)
  {
    String[] saParams = psParams;

    ioServerLinkTableParams1 = "String ";

    for (int i = 0; i < saParams.length; i++)
    {
      ioServerLinkTableParams1 = ioServerLinkTableParams1 + "ps" + saParams[i].toUpperCase() + ", String ";
    }

    ioServerLinkTableParams1 = ioServerLinkTableParams1.substring(0, ioServerLinkTableParams1.length() - 9);

    ioServerLinkTableParams2 = "new String[]{";

    for (int i = 0; i < saParams.length; i++)
    {
      ioServerLinkTableParams2 = ioServerLinkTableParams2 + "ps" + saParams[i].toUpperCase() + ",";
    }

    ioServerLinkTableParams2 = ioServerLinkTableParams2.substring(0, ioServerLinkTableParams2.length() - 1) + "}";

    ioServerLinkTableParams3 = "new String[]{";

    for (int i = 0; i < saParams.length; i++)
    {
      ioServerLinkTableParams3 = ioServerLinkTableParams3 + "\"" + saParams[i] + "\",";
    }

    ioServerLinkTableParams3 = ioServerLinkTableParams3.substring(0, ioServerLinkTableParams3.length() - 1) + "}";
  }

  /**
   * Builds the client order-item fragments and copies them into the client object fields used by
   * the table-object writer. Names are not uppercased here. An empty array does nothing, leaving
   * any earlier values in place.
   */
  private void setClientOrderItemParameters(String[] psParams)
  {
    String[] saParams = psParams;

    if (saParams.length > 0)
    {
      ioClientOrderItemParams1 = "String ";

      for (int i = 0; i < saParams.length; i++)
      {
        ioClientOrderItemParams1 = ioClientOrderItemParams1 + "ps" + saParams[i] + ", String ";
      }

      // Cuts eight of the nine characters of the final ", String ", keeping its comma. For
      // {"A","B"} the result is "String psA, String psB,", which the writer follows with " byte[]
      // paoRowver".
      ioClientOrderItemParams1 = ioClientOrderItemParams1.substring(0, ioClientOrderItemParams1.length() - 8);
      ioClientObjectParams1 = ioClientOrderItemParams1;
      // The client table-object constructor adds its own ", " before byte[], so this copy drops
      // the comma, giving "String psA, String psB".
      ioClientObjectParams1 = ioClientObjectParams1.substring(0, ioClientObjectParams1.length() - 1);

      ioClientOrderItemParams2 = ", ";

      for (int i = 0; i < saParams.length; i++)
      {
        ioClientOrderItemParams2 = ioClientOrderItemParams2 + "ps" + saParams[i] + ", ";
      }

      // From ", psA, psB, " this keeps ", psA, psB,", so the writer can place it between the key
      // and " paoRowver" in the initialize call.
      ioClientOrderItemParams2 = ioClientOrderItemParams2.substring(0, ioClientOrderItemParams2.length() - 1);
      ioClientObjectParams2 = ioClientOrderItemParams2;

      ioClientOrderItemParams3 = "";
      for (int i = 0; i < saParams.length; i++)
      {
        String sParam = "ps" + saParams[i];

        // Successive guards are joined directly, so each new if follows the previous closing brace
        // on the same line.
        ioClientOrderItemParams3 = ioClientOrderItemParams3 + "if(" + sParam + "==null){" + isLineSeparator + "      " + sParam + "=\"\";" + isLineSeparator + "    }";
      }

      ioClientObjectParams3 = ioClientOrderItemParams3;
    }
  }

  /**
   * Builds the server order-item fragments and mirrors most of them into the ioServerObjectParams
   * fields. This lets setServerObjectParameters and generateIDLFile reuse the one pass. Empty
   * input changes nothing.
   */
  private void setServerOrderItemParameters(String[] psParams)
  {
    if (psParams.length > 0)
    {
      String[] saParams = psParams;

      // Field declarations: each name adds "String isX;" and then opens the next "protected ".
      ioServerOrderItemParams1 = " protected ";
      for (int i = 0; i < saParams.length; i++) {
        ioServerOrderItemParams1 = ioServerOrderItemParams1 + "String " + "is" + saParams[i] + ";" + isLineSeparator + "    protected ";
      }

      // Removes the trailing "protected " (ten characters) left after the last name, keeping its
      // indent.
      ioServerOrderItemParams1 = ioServerOrderItemParams1.substring(0, ioServerOrderItemParams1.length() - 10);
      ioServerObjectParams1 = ioServerOrderItemParams1;

      ioServerOrderItemParams2 = "";
      for (int i = 0; i < saParams.length; i++)
      {
        // Constructor body lines that start every is field as an empty string.
        ioServerOrderItemParams2 = ioServerOrderItemParams2 + "is" + saParams[i] + "=\"\";" + isLineSeparator + "    ";
      }

      ioServerObjectParams2 = ioServerOrderItemParams2;

      ioServerOrderItemParams3 = "String ";

      for (int i = 0; i < saParams.length; i++)
      {
        ioServerOrderItemParams3 = ioServerOrderItemParams3 + "ps" + saParams[i] + ", String ";
      }

      ioServerObjectParams3a = "";
      for (int i = 0; i < saParams.length; i++)
      {
        // IDL variant of the list. For {"A","B"}, after the trim below it becomes "in string psA,
        // in string psB,", ready for " in octet_array paoRowver".
        ioServerObjectParams3a = ioServerObjectParams3a + "in string ps" + saParams[i] + ", ";
      }

      // Same eight-character trim as the client list, so the trailing comma stays.
      ioServerOrderItemParams3 = ioServerOrderItemParams3.substring(0, ioServerOrderItemParams3.length() - 8);
      ioServerObjectParams3 = ioServerOrderItemParams3;
      ioServerObjectParams3a = ioServerObjectParams3a.substring(0, ioServerObjectParams3a.length() - 1);

      // Argument list with a leading ", " so it can follow psKey or psOrcKey directly; after the
      // trim it is ", psA, psB,".
      ioServerOrderItemParams4 = ", ";

      for (int i = 0; i < saParams.length; i++)
      {
        ioServerOrderItemParams4 += "ps" + saParams[i] + ", ";
      }

      ioServerOrderItemParams4 = ioServerOrderItemParams4.substring(0, ioServerOrderItemParams4.length() - 1);
      ioServerObjectParams4 = ioServerOrderItemParams4;

      ioServerOrderItemParams5 = "";
      for (int i = 0; i < saParams.length; i++)
      {
        // Inside the generated initialize, copies each argument into its is field.
        ioServerOrderItemParams5 = ioServerOrderItemParams5 + "is" + saParams[i] + "=ps" + saParams[i] + ";" + isLineSeparator + "    ";
      }

      ioServerObjectParams5 = ioServerOrderItemParams5;

      // Only the first name is used here. The generated order-item class hands it to the base
      // initialize in the key position, so the order of names matters.
      ioServerOrderItemParams6 = "ps" + saParams[0];
    }
  }

  /**
   * Reuses the order-item builder for the client fields, then forms the initialize call. It reads
   * ioObjectName, so generateCode must set the name first.
   */
  private void setClientObjectParameters(String[] psParams)
  {
    if (psParams.length > 0)
    {
      setClientOrderItemParameters(psParams);

      // Fragment 4 is built but not written by the generators shown; fragment 5 is.
      ioClientObjectParams4 = ("ioServer" + ioObjectName.toUpperCase() + "." + ioObjectName.toUpperCase() + "_initialize(psKey," + ioClientObjectParams2 + "paoRowver);");

      // With object name "order" and names {"A"}, this gives ioServerORDER.ORDER_initialize(psKey
      // , psA, paoRowver);
      ioClientObjectParams5 = ("ioServer" + ioObjectName.toUpperCase() + "." + ioObjectName.toUpperCase() + "_initialize(psKey " + ioClientObjectParams2 + " paoRowver);");
    }
  }

  /**
   * Reuses the order-item builder for the shared fragments, then assembles three complete methods
   * for the table-object server class. It reads ioObjectName.
   */
  private void setServerObjectParameters(String[] psParams)
  {
    if (psParams.length > 0)
    {
      setServerOrderItemParameters(psParams);

      // The uppercased-name initializer exposed through the IDL simply forwards its arguments to
      // initialize.
      ioServerObjectParams6 = ("public void " + ioObjectName.toUpperCase() + "_initialize(String psKey, " + ioServerObjectParams3 + " byte[] paoRowver)" + isLineSeparator + "  {" + isLineSeparator + "" + "    initialize(psKey" + ioServerObjectParams4 + " paoRowver);" + isLineSeparator + "  } ");

      // initialize lets the base class take the key and row version first, then stores each extra
      // argument in its field.
      ioServerObjectParams7 = ("public void initialize(String psKey, " + ioServerObjectParams3 + " byte[] paoRowver)" + isLineSeparator + "  {" + isLineSeparator + "" + "    super.initialize(psKey, paoRowver);" + isLineSeparator + "" + "    " + ioServerObjectParams5 + "" + isLineSeparator + "  }");

      ioServerObjectParams8 = "protected void eventPreInsert()" + isLineSeparator + "  {" + isLineSeparator + "";

      String sTemp = "";
      for (int i = 0; i < psParams.length; i++)
      {
        // For each column, a blank value before insert is filled from the stored is field when
        // isAdpKey is non-blank. Otherwise the generated code reports DOBJ.ERROR.
        sTemp = sTemp + "    if(getString(\"" + psParams[i] + "\").trim().equals(\"\")==true)" + isLineSeparator + "" + "    {" + isLineSeparator + "" + "      if(isAdpKey.trim().equals(\"\")==false)" + isLineSeparator + "" + "      {" + isLineSeparator + "" + "        setString(\"" + psParams[i] + "\", is" + psParams[i] + ");" + isLineSeparator + "" + "      }" + isLineSeparator + "" + "      else" + isLineSeparator + "" + "      {" + isLineSeparator + "" + "        handleError(\"DOBJ.ERROR\");" + isLineSeparator + "" + "      }" + isLineSeparator + "" + "    }" + isLineSeparator + "";
      }

      // The base eventPreInsert runs only after every column has been checked.
      ioServerObjectParams8 = (ioServerObjectParams8 + sTemp + "    super.eventPreInsert();" + isLineSeparator + "" + "  }" + isLineSeparator + "");
    }
  }

  /**
   * Reads SDK.DOBDIR on each call and falls back to the user.home property value when it is
   * absent. The looked-up value is also kept in isJavaCodeDirectory.
   */
  public String getJavaCodeDirectory()
  {
    isJavaCodeDirectory = tcProperties.getValue("SDK.DOBDIR");
    if (isJavaCodeDirectory == null)
    {
      return tcProperties.getValue("user.home");
    }

    return isJavaCodeDirectory;
  }

  /**
   * Same lookup for IDL output, using SDK.IDLDIR.
   */
  public String getIdlDirectory()
  {
    isIdlDirectory = tcProperties.getValue("SDK.IDLDIR");
    if (isIdlDirectory == null)
    {
      return tcProperties.getValue("user.home");
    }

    return isIdlDirectory;
  }

  /**
   * Derives names from psObjectName, then dispatches on pnObjType. For "Order" it gives class
   * tcORDER, table order, key order_key, server file tcORDER.java, client file tcORDERClient.java
   * and IDL file tcORDER_TableDataObject.idl. The nested calls for pair types recompute the same
   * names and reset the paths, so the fragments built by setKeyNames are what carry across. Values
   * outside 1 to 12 do nothing.
   */
  public void generateCode(int pnObjType, String psObjectName, String[] psKeys)
    throws Exception
  {
    // Reads the length of psKeys, so every call, keyed or keyless, needs a non-null array, which
    // may be empty.
    ioParamNum = psKeys.length;
    ioObjectName = psObjectName;
    ioClassName = "tc" + ioObjectName.toUpperCase();
    ioTableName = ("" + ioObjectName.toLowerCase());
    ioKeyName = (ioObjectName.toLowerCase() + "_key");
    // Only the directory and separator at this point; each branch appends its own file name.
    ioJavaFileName = (getJavaCodeDirectory() + System.getProperty("file.separator"));
    ioIDLFileName = (getIdlDirectory() + System.getProperty("file.separator"));

    // Types 1 to 8 rely on setKeyNames having already run. Called directly, they write whatever
    // fragment values the instance currently holds.
    if (pnObjType == 1)
    {
      ioJavaFileName = (ioJavaFileName + "tc" + ioObjectName.toUpperCase() + ".java");

      ioIDLFileName = (ioIDLFileName + "tc" + ioObjectName.toUpperCase() + "_TableDataObject.idl");

      // generateServerSideCode also writes the table IDL after the Java file.
      generateServerSideCode();
    }
    else if (pnObjType == 2)
    {
      ioJavaFileName = (ioJavaFileName + "tc" + ioObjectName.toUpperCase() + "Client.java");

      generateClientSideCode();
    }
    else if (pnObjType == 3)
    {
      ioJavaFileName = (ioJavaFileName + "tc" + ioObjectName.toUpperCase() + ".java");

      ioIDLFileName = (ioIDLFileName + "tc" + ioObjectName.toUpperCase() + "_LinkDataObject.idl");

      generateServerSideLinkCode();
    }
    else if (pnObjType == 4)
    {
      ioJavaFileName = (ioJavaFileName + "tc" + ioObjectName.toUpperCase() + "Client.java");

      generateClientSideLinkCode();
    }
    else if (pnObjType == 5)
    {
      ioJavaFileName = (ioJavaFileName + "tc" + ioObjectName.toUpperCase() + ".java");

      // No IDL path is set for this type; the order-item pair writes its IDL itself after both
      // classes.
      generateServerSideOrderItemCode();
    }
    else if (pnObjType == 6)
    {
      ioJavaFileName = (ioJavaFileName + "tc" + ioObjectName.toUpperCase() + "Client.java");

      generateClientSideOrderItemCode();
    }
    else if (pnObjType == 7)
    {
      ioJavaFileName = (ioJavaFileName + "tc" + ioObjectName.toUpperCase() + ".java");

      generateServerSideKeylessCode();
    }
    else if (pnObjType == 8)
    {
      ioJavaFileName = (ioJavaFileName + "tc" + ioObjectName.toUpperCase() + "Client.java");

      generateClientSideKeylessCode();
    }
    else if (pnObjType == 9)
    {
      // The fragments must exist before either side is written.
      setKeyNames(pnObjType, psKeys);

      generateCode(1, psObjectName, psKeys);

      generateCode(2, psObjectName, psKeys);
    }
    else if (pnObjType == 10)
    {
      if (psKeys == null) {
        throw new Exception("Required object keys missing for " + ioObjectName + " data object");
      }

      setKeyNames(pnObjType, psKeys);

      generateCode(3, psObjectName, psKeys);

      generateCode(4, psObjectName, psKeys);
    }
    else if (pnObjType == 11)
    {
      if (psKeys == null) {
        throw new Exception("Required object keys missing for " + ioObjectName + " data object");
      }

      setKeyNames(pnObjType, psKeys);

      ioJavaFileName = (getJavaCodeDirectory() + System.getProperty("file.separator") + "tc" + ioObjectName.toUpperCase() + ".java");

      generateCode(5, psObjectName, psKeys);

      ioJavaFileName = (getJavaCodeDirectory() + System.getProperty("file.separator") + "tc" + ioObjectName.toUpperCase() + "Client.java");

      generateCode(6, psObjectName, psKeys);

      // After the nested calls, ioIDLFileName is again just the directory and separator, so the
      // order-item IDL name is appended here.
      ioIDLFileName = (ioIDLFileName + "tc" + ioObjectName.toUpperCase() + "_OrderItemInfos.idl");

      // Uses ioServerObjectParams3a from setServerOrderItemParameters.
      generateIDLFile(5);
    }
    else if (pnObjType == 12)
    {
      // The key name comes from setKeylessObjectKeyName, which must be called first.
      if ((ioKeylessDataObjectKeyName == null) || (ioKeylessDataObjectKeyName.equals("")))
      {
        throw new Exception("Foreign key name for keyless data object " + ioObjectName + " hasn't been set");
      }

      // setKeyNames has no branch for this type, because keyless classes take no extra parameters.
      setKeyNames(pnObjType, psKeys);

      generateCode(7, psObjectName, psKeys);

      generateCode(8, psObjectName, psKeys);
    }
  }

  /**
   * Fills the fragment fields for pair types 10, 11 and 9. Any other value, including 12, leaves
   * them untouched.
   */
  private void setKeyNames(int pnObjType, String[] psKeys)
  {
    if (pnObjType == 10)
    {
      setClientLinkTableParameters(psKeys);
      setServerLinkTableParameters(psKeys);
    }
    else if (pnObjType == 11)
    {
      setClientOrderItemParameters(psKeys);
      setServerOrderItemParameters(psKeys);
    }
    else if (pnObjType == 9)
    {
      setClientObjectParameters(psKeys);
      setServerObjectParameters(psKeys);
    }
  }

  /**
   * Writes the keyless client class. It binds to the server interface, replaces a null key and row
   * version with empty values, and forwards them to initialize. Failures are printed, not thrown,
   * so generateCode returns normally.
   */
  public void generateClientSideKeylessCode()
  {
    try
    {
      File file = new File(ioJavaFileName);
      // RandomAccessFile in rw mode does not truncate, so a longer old file would leave stale text
      // past the new end. Deleting it first avoids that.
      if (file.exists())
      {
        file.delete();
      }

      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      // writeBytes keeps only the low eight bits of each char, so all text is written as single
      // bytes.
      RF.writeBytes(ioCopyRight);

      RF.writeBytes("package com.selmedor.xl.dataobj;" + isLineSeparator + isLineSeparator);

      RF.writeBytes("public class " + ioClassName + "Client extends tcKeylessDataObjClient" + isLineSeparator);
      RF.writeBytes("{" + isLineSeparator);
      RF.writeBytes("  protected " + ioClassName + "Intf ioServer" + ioObjectName.toUpperCase() + ";" + isLineSeparator);
      RF.writeBytes("  protected " + ioClassName + "Client(tcDataSet poDataSet)" + isLineSeparator + "");
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poDataSet);" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);
      RF.writeBytes("  public " + ioClassName + "Client(tcDataSet poDataSet, String psKey, byte[] paoRowver)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poDataSet);" + isLineSeparator);
      RF.writeBytes("    setInterface(" + ioClassName + "IntfHelper.narrow(bindToServer()));" + isLineSeparator);
      RF.writeBytes("    if(psKey==null){" + isLineSeparator);
      RF.writeBytes("      psKey=\"\";" + isLineSeparator);
      RF.writeBytes("    }" + isLineSeparator);
      RF.writeBytes("    if(paoRowver==null){" + isLineSeparator);
      RF.writeBytes("      paoRowver=new byte[0];" + isLineSeparator);
      RF.writeBytes("    }" + isLineSeparator);
      RF.writeBytes("    ioServer" + ioObjectName.toUpperCase() + ".initialize(psKey, paoRowver);" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);
      RF.writeBytes("  protected void setInterface(" + ioClassName + "Intf poChild)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    ioServer" + ioObjectName.toUpperCase() + "=poChild;" + isLineSeparator);
      RF.writeBytes("    super.setInterface(ioServer" + ioObjectName.toUpperCase() + ");" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator);
      RF.writeBytes("}" + isLineSeparator);
      RF.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes the keyless server class. All three constructors set the table name and the configured
   * keyless key name, and the full constructor then calls initialize. No IDL is produced for this
   * type.
   */
  public void generateServerSideKeylessCode()
  {
    try
    {
      File file = new File(ioJavaFileName);
      if (file.exists())
      {
        file.delete();
      }

      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      RF.writeBytes(ioCopyRight);

      RF.writeBytes("package com.selmedor.xl.dataobj;" + isLineSeparator + isLineSeparator);

      RF.writeBytes("import com.selmedor.xl.server.tcOrbServerObject;" + isLineSeparator + isLineSeparator);

      RF.writeBytes("public class " + ioClassName + " extends tcKeylessDataObj implements _" + ioClassName + "IntfOperations" + isLineSeparator);

      RF.writeBytes("{" + isLineSeparator);
      RF.writeBytes("  public " + ioClassName + "()" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super();" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("    isKeyName=\"" + ioKeylessDataObjectKeyName + "\";" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("  protected " + ioClassName + "(tcOrbServerObject poCreator)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poCreator);" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("    isKeyName=\"" + ioKeylessDataObjectKeyName + "\";" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("  public " + ioClassName + "(tcOrbServerObject poCreator, String psKey," + isLineSeparator + "" + "     byte[] paoRowver)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poCreator);" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("    isKeyName=\"" + ioKeylessDataObjectKeyName + "\";" + isLineSeparator);
      RF.writeBytes("    initialize(psKey, paoRowver);" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator);
      RF.writeBytes("}" + isLineSeparator);
      RF.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the order-item client class from the client order-item fragments. Unlike most writers,
   * it lets I/O exceptions propagate to generateCode.
   */
  public void generateClientSideOrderItemCode() throws Exception {
    File file = new File(ioJavaFileName);
    if (file.exists())
    {
      file.delete();
    }

    RandomAccessFile RF = new RandomAccessFile(file, "rw");

    RF.writeBytes(ioCopyRight);

    RF.writeBytes("package com.selmedor.xl.dataobj;" + isLineSeparator + isLineSeparator);

    RF.writeBytes("public class " + ioClassName + "Client extends tcOrderItemInfoClient" + isLineSeparator);
    RF.writeBytes("{" + isLineSeparator);
    RF.writeBytes("  protected " + ioClassName + "Intf ioServer" + ioObjectName.toUpperCase() + ";" + isLineSeparator + isLineSeparator);

    RF.writeBytes("  protected " + ioClassName + "Client(tcDataSet poDataSet)" + isLineSeparator);
    RF.writeBytes("  {" + isLineSeparator);
    RF.writeBytes("    super(poDataSet);" + isLineSeparator);
    RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

    // ioClientOrderItemParams1 ends with a comma, which separates it from byte[].
    RF.writeBytes("  public " + ioClassName + "Client(tcDataSet poDataSet, String psOrcKey, " + isLineSeparator + "" + "      " + ioClientOrderItemParams1 + " byte[] paoRowver)" + isLineSeparator);
    RF.writeBytes("  {" + isLineSeparator);
    RF.writeBytes("    super(poDataSet);" + isLineSeparator);
    RF.writeBytes("    setInterface(" + ioClassName + "IntfHelper.narrow(bindToServer()));" + isLineSeparator);
    RF.writeBytes("    if(psOrcKey==null){" + isLineSeparator);
    RF.writeBytes("      psOrcKey=\"\";" + isLineSeparator);
    RF.writeBytes("    }" + isLineSeparator);
    RF.writeBytes("    " + ioClientOrderItemParams3 + isLineSeparator);
    RF.writeBytes("    if(paoRowver==null){" + isLineSeparator);
    RF.writeBytes("      paoRowver=new byte[0];" + isLineSeparator);
    RF.writeBytes("    }" + isLineSeparator);
    // ioClientOrderItemParams2 starts with ", " and ends with ",", giving for example
    // ORDER_initialize(psOrcKey, psA, paoRowver).
    RF.writeBytes("    ioServer" + ioObjectName.toUpperCase() + "." + ioObjectName.toUpperCase() + "_initialize(psOrcKey" + ioClientOrderItemParams2 + " paoRowver);" + isLineSeparator);
    RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

    RF.writeBytes("  protected void setInterface(" + ioClassName + "Intf poInterface)" + isLineSeparator);
    RF.writeBytes("  {" + isLineSeparator);
    RF.writeBytes("    ioServer" + ioObjectName.toUpperCase() + "=poInterface;" + isLineSeparator);
    RF.writeBytes("    super.setInterface(ioServer" + ioObjectName.toUpperCase() + ");" + isLineSeparator);
    RF.writeBytes("  }" + isLineSeparator);
    RF.writeBytes("}" + isLineSeparator);
    RF.close();
  }

  /**
   * Writes the order-item server class: field declarations, three constructors, the
   * uppercased-name initializer, and an initialize that stores the order key and extra fields
   * before passing the first extra argument and the row version to the base class. Exceptions
   * propagate.
   */
  public void generateServerSideOrderItemCode() throws Exception {
    File file = new File(ioJavaFileName);
    if (file.exists())
    {
      file.delete();
    }

    RandomAccessFile RF = new RandomAccessFile(file, "rw");

    RF.writeBytes(ioCopyRight);

    RF.writeBytes("package com.selmedor.xl.dataobj;" + isLineSeparator + isLineSeparator);

    RF.writeBytes("import com.selmedor.xl.server.tcOrbServerObject;" + isLineSeparator + isLineSeparator);

    RF.writeBytes("public class " + ioClassName + " extends tcOrderItemInfo implements _" + ioClassName + "IntfOperations" + isLineSeparator);

    RF.writeBytes("{" + isLineSeparator);
    // Declares one protected String field per extra parameter.
    RF.writeBytes("   " + ioServerOrderItemParams1 + isLineSeparator);
    RF.writeBytes("  public " + ioClassName + "()" + isLineSeparator);
    RF.writeBytes("  {" + isLineSeparator);
    RF.writeBytes("    super();" + isLineSeparator);
    RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
    RF.writeBytes("    isKeyName=\"" + ioKeyName + "\";" + isLineSeparator);
    RF.writeBytes("    " + ioServerOrderItemParams2 + isLineSeparator);
    RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);
    RF.writeBytes("  protected " + ioClassName + "(tcOrbServerObject poCreator)" + isLineSeparator);
    RF.writeBytes("  {" + isLineSeparator);
    RF.writeBytes("    super(poCreator);" + isLineSeparator);
    RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
    RF.writeBytes("    isKeyName=\"" + ioKeyName + "\";" + isLineSeparator);
    RF.writeBytes("    " + ioServerOrderItemParams2 + isLineSeparator);
    RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

    RF.writeBytes("  public " + ioClassName + "(tcOrbServerObject poCreator, String psOrcKey," + isLineSeparator + "" + "      " + ioServerOrderItemParams3 + " byte[] paoRowver)" + isLineSeparator);
    RF.writeBytes("  {" + isLineSeparator);
    RF.writeBytes("    super(poCreator);" + isLineSeparator);
    RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
    RF.writeBytes("    isKeyName=\"" + ioKeyName + "\";" + isLineSeparator);
    RF.writeBytes("    " + ioServerOrderItemParams2 + isLineSeparator);
    RF.writeBytes("    initialize(psOrcKey " + ioServerOrderItemParams4 + " paoRowver);" + isLineSeparator);
    RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

    RF.writeBytes("  public void " + ioObjectName.toUpperCase() + "_initialize(String psOrcKey, " + ioServerOrderItemParams3 + " byte[] paoRowver)" + isLineSeparator);
    RF.writeBytes("  {" + isLineSeparator);
    RF.writeBytes("    initialize(psOrcKey " + ioServerOrderItemParams4 + " paoRowver);" + isLineSeparator);
    RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

    RF.writeBytes("  public void initialize(String psOrcKey," + ioServerOrderItemParams3 + " byte[] paoRowver)" + isLineSeparator);
    RF.writeBytes("  {" + isLineSeparator);
    RF.writeBytes("    isOrcKey=psOrcKey;" + isLineSeparator);
    RF.writeBytes("    " + ioServerOrderItemParams5 + isLineSeparator);
    // ioServerOrderItemParams6 is ps plus the first name, for example psA.
    RF.writeBytes("    super.initialize(" + ioServerOrderItemParams6 + ", paoRowver);" + isLineSeparator);
    RF.writeBytes("  }" + isLineSeparator);
    RF.writeBytes("}" + isLineSeparator);
    RF.close();
  }

  /**
   * Writes the table-object server class and then its IDL. Key-dependent members are written only
   * when ioParamNum is above zero, and getRequiredColumns only when required columns were set. Any
   * exception, including one from the IDL step, is printed and swallowed.
   */
  public void generateServerSideCode()
  {
    try
    {
      File file = new File(ioJavaFileName);
      if (file.exists())
      {
        file.delete();
      }

      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      RF.writeBytes(ioCopyRight);

      RF.writeBytes("package com.selmedor.xl.dataobj;" + isLineSeparator + isLineSeparator);

      RF.writeBytes("import com.selmedor.xl.server.tcOrbServerObject;" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("public class " + ioClassName + " extends tcTableDataObj implements _" + ioClassName + "IntfOperations" + isLineSeparator);

      RF.writeBytes("{" + isLineSeparator);

      if (ioParamNum > 0)
      {
        RF.writeBytes(isLineSeparator + " " + ioServerObjectParams1 + isLineSeparator);
      }

      RF.writeBytes("  public " + ioClassName + "()" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super();" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("    isKeyName=\"" + ioKeyName + "\";" + isLineSeparator);
      // Written even without keys; the fragment is empty unless a key builder filled it.
      RF.writeBytes("    " + ioServerObjectParams2 + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("  protected " + ioClassName + "(tcOrbServerObject poCreator)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poCreator);" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("    isKeyName=\"" + ioKeyName + "\";" + isLineSeparator);
      RF.writeBytes("    " + ioServerObjectParams2 + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator);

      // With no keys, ioServerObjectParams3 is empty, giving String psKey, byte[] paoRowver. With
      // keys, it ends in a comma.
      RF.writeBytes("  public " + ioClassName + "(tcOrbServerObject poCreator, String psKey, " + ioServerObjectParams3 + "byte[] paoRowver)" + isLineSeparator);

      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poCreator);" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("    isKeyName=\"" + ioKeyName + "\";" + isLineSeparator);
      // Without keys, the ", " separator is supplied here, because ioServerObjectParams4 would be
      // empty.
      RF.writeBytes("    initialize(psKey " + (ioParamNum > 0 ? ioServerObjectParams4 : ", ") + "paoRowver);" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator);

      if (ioParamNum > 0)
      {
        RF.writeBytes(isLineSeparator + isLineSeparator);

        RF.writeBytes("  " + ioServerObjectParams6 + isLineSeparator + isLineSeparator + isLineSeparator);

        RF.writeBytes("  " + ioServerObjectParams7 + isLineSeparator + isLineSeparator + isLineSeparator);

        RF.writeBytes("  " + ioServerObjectParams8 + isLineSeparator);
      }

      // Required columns are read at write time, so setRequiredColumns must be called before
      // generateCode.
      if ((iasRequiredColumns != null) && (iasRequiredColumns.length > 0))
      {
        RF.writeBytes(isLineSeparator);
        RF.writeBytes("  public String[] getRequiredColumns(){" + isLineSeparator);
        RF.writeBytes("    return " + generateReqColString() + ";" + isLineSeparator);
        RF.writeBytes("  }" + isLineSeparator);
      }

      RF.writeBytes("}" + isLineSeparator);
      RF.close();

      // generateCode has already set ioIDLFileName to the table IDL path for type 1.
      generateIDLFile(1);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the table-object client class. With keys, its constructor takes the extra parameters
   * and calls the uppercased-name initializer; otherwise it calls initialize with just the key and
   * row version.
   */
  public void generateClientSideCode()
  {
    try
    {
      File file = new File(ioJavaFileName);
      if (file.exists())
      {
        file.delete();
      }

      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      RF.writeBytes(ioCopyRight);

      RF.writeBytes("package com.selmedor.xl.dataobj;" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("public class " + ioClassName + "Client extends tcTableDataObjClient" + isLineSeparator);
      RF.writeBytes("{" + isLineSeparator);
      RF.writeBytes("  protected " + ioClassName + "Intf ioServer" + ioObjectName.toUpperCase() + ";" + isLineSeparator + isLineSeparator);

      RF.writeBytes("  protected " + ioClassName + "Client(tcDataSet poDataSet)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("     super(poDataSet);" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

      // ioClientObjectParams1 has no trailing comma, so both separators are added here.
      RF.writeBytes("  public " + ioClassName + "Client(tcDataSet poDataSet, String psKey" + (ioParamNum > 0 ? ", " + ioClientObjectParams1 : "") + ", byte[] paoRowver)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poDataSet);" + isLineSeparator);
      RF.writeBytes("    setInterface(" + ioClassName + "IntfHelper.narrow(bindToServer()));" + isLineSeparator + isLineSeparator);
      RF.writeBytes("    if(psKey==null)" + isLineSeparator);
      RF.writeBytes("    {" + isLineSeparator);
      RF.writeBytes("      psKey=\"\";" + isLineSeparator);
      RF.writeBytes("    }" + isLineSeparator + isLineSeparator);
      // Null guards for the extra parameters, or an empty line when there are none.
      RF.writeBytes("    " + ioClientObjectParams3 + isLineSeparator + isLineSeparator);
      RF.writeBytes("    if(paoRowver==null)" + isLineSeparator);
      RF.writeBytes("    {" + isLineSeparator);
      RF.writeBytes("       paoRowver=new byte[0];" + isLineSeparator);
      RF.writeBytes("    }" + isLineSeparator + isLineSeparator);

      if (ioParamNum > 0)
      {
        RF.writeBytes("   " + ioClientObjectParams5 + isLineSeparator);
      }
      else
      {
        RF.writeBytes("    ioServer" + ioObjectName.toUpperCase() + ".initialize(psKey, paoRowver);" + isLineSeparator);
      }

      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("  protected void setInterface(" + ioClassName + "Intf poChild)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("     ioServer" + ioObjectName.toUpperCase() + "=poChild;" + isLineSeparator);
      RF.writeBytes("     super.setInterface(ioServer" + ioObjectName.toUpperCase() + ");" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator);
      RF.writeBytes("}" + isLineSeparator);

      RF.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the link server class. Every constructor sets the table name, the full constructor
   * passes all key arguments as one array to initialize, and names() supplies the column names. It
   * then writes the link IDL.
   */
  public void generateServerSideLinkCode()
  {
    try
    {
      File file = new File(ioJavaFileName);
      if (file.exists())
      {
        file.delete();
      }

      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      RF.writeBytes(ioCopyRight);

      RF.writeBytes("package com.selmedor.xl.dataobj;" + isLineSeparator + isLineSeparator);

      RF.writeBytes("import com.selmedor.xl.server.tcOrbServerObject;" + isLineSeparator + isLineSeparator);

      RF.writeBytes("public class " + ioClassName + " extends tcLinkDataObj implements _" + ioClassName + "IntfOperations" + isLineSeparator);

      RF.writeBytes("{" + isLineSeparator);
      RF.writeBytes("  public " + ioClassName + "()" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super();" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator);

      RF.writeBytes("  protected " + ioClassName + " (tcOrbServerObject poCreator)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poCreator);" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("  public " + ioClassName + " (tcOrbServerObject poCreator, " + ioServerLinkTableParams1 + ", byte[] paoRowver)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poCreator);" + isLineSeparator);
      RF.writeBytes("    isTableName=\"" + ioTableName + "\";" + isLineSeparator);
      RF.writeBytes("    initialize(" + ioServerLinkTableParams2 + ", paoRowver);" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("  protected void names()" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      // Column names here keep their given case, while the constructor parameters were uppercased.
      RF.writeBytes("    isKeyNames=" + ioServerLinkTableParams3 + ";" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator);
      RF.writeBytes("}" + isLineSeparator);
      RF.close();

      generateIDLFile(3);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes the link client class, which guards each key argument against null and passes them all
   * as one array to LinkDataObj_initialize.
   */
  public void generateClientSideLinkCode()
  {
    try
    {
      File file = new File(ioJavaFileName);
      if (file.exists())
      {
        file.delete();
      }

      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      RF.writeBytes(ioCopyRight);

      RF.writeBytes("package com.selmedor.xl.dataobj;" + isLineSeparator + isLineSeparator);

      RF.writeBytes("public class " + ioClassName + "Client extends tcLinkDataObjClient" + isLineSeparator);
      RF.writeBytes("{" + isLineSeparator);
      RF.writeBytes("  protected " + ioClassName + "Intf ioServer" + ioObjectName.toUpperCase() + ";" + isLineSeparator + isLineSeparator);

      RF.writeBytes("  protected " + ioClassName + "Client(tcDataSet poDataSet)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poDataSet);" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator + isLineSeparator + isLineSeparator);

      RF.writeBytes("  public " + ioClassName + "Client(tcDataSet poDataSet," + ioClientLinkTableParams2 + ", byte[] paoRowver)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    super(poDataSet);" + isLineSeparator);
      RF.writeBytes("    setInterface(" + ioClassName + "IntfHelper.narrow(bindToServer()));" + isLineSeparator);
      // The guard text carries its own indentation and line breaks.
      RF.writeBytes(ioClientLinkTableParams1 + isLineSeparator);
      // ioClientLinkTableParams3 passes the guarded arguments as one String array.
      RF.writeBytes("    ioServer" + ioObjectName.toUpperCase() + ".LinkDataObj_initialize(" + ioClientLinkTableParams3 + ", paoRowver);" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator);

      RF.writeBytes("  protected void setInterface(" + ioClassName + "Intf poChild)" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    ioServer" + ioObjectName.toUpperCase() + "=poChild;" + isLineSeparator);
      RF.writeBytes("    super.setInterface(ioServer" + ioObjectName.toUpperCase() + ");" + isLineSeparator);
      RF.writeBytes("  }" + isLineSeparator);
      RF.writeBytes("}" + isLineSeparator);
      RF.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes one of three IDL interfaces, chosen by the single-side type code: 1 for table objects,
   * 3 for link objects, 5 for order items. The old file is deleted for any code, but only these
   * three write a new one.
   */
  private void generateIDLFile(int pnObjectType)
    throws Exception
  {
    File file = new File(ioIDLFileName);
    if (file.exists())
    {
      file.delete();
    }

    if (pnObjectType == 1)
    {
      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      RF.writeBytes("#include \"DataObjectBase.idl\"" + isLineSeparator + isLineSeparator);

      RF.writeBytes("module Thor" + isLineSeparator);
      RF.writeBytes("{" + isLineSeparator + "");
      RF.writeBytes("  module CarrierBase" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    interface " + ioClassName + "Intf: tcTableDataObjIntf" + isLineSeparator);
      RF.writeBytes("    {" + isLineSeparator);

      // The table interface gains its initializer only when there are keys.
      if (ioParamNum > 0)
      {
        RF.writeBytes("        void " + ioObjectName.toUpperCase() + "_initialize(in string psKey, " + ioServerObjectParams3a + " in octet_array paoRowver);" + isLineSeparator);
      }

      RF.writeBytes("    };" + isLineSeparator);
      RF.writeBytes("  };" + isLineSeparator);
      RF.writeBytes("};" + isLineSeparator);
      RF.close();
    }
    else if (pnObjectType == 3)
    {
      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      RF.writeBytes("#include \"DataObjectBase.idl\"" + isLineSeparator);

      RF.writeBytes("module Thor" + isLineSeparator);
      RF.writeBytes("{" + isLineSeparator);

      RF.writeBytes("  module CarrierBase" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    interface " + ioClassName + "Intf: tcLinkDataObjIntf" + isLineSeparator);
      RF.writeBytes("    {" + isLineSeparator);
      RF.writeBytes("    };" + isLineSeparator);
      RF.writeBytes("  };" + isLineSeparator);
      RF.writeBytes("};" + isLineSeparator);
      RF.close();
    }
    else if (pnObjectType == 5)
    {
      RandomAccessFile RF = new RandomAccessFile(file, "rw");

      // The order-item IDL includes a different base file from the other two.
      RF.writeBytes("#include \"TableDataObjects.idl\"" + isLineSeparator);

      RF.writeBytes("module Thor" + isLineSeparator);
      RF.writeBytes("{" + isLineSeparator);

      RF.writeBytes("  module CarrierBase" + isLineSeparator);
      RF.writeBytes("  {" + isLineSeparator);
      RF.writeBytes("    interface " + ioClassName + "Intf: tcOrderItemInfoIntf" + isLineSeparator);
      RF.writeBytes("    {" + isLineSeparator);
      // Written unconditionally; ioServerObjectParams3a supplies the extra in parameters, ending
      // in a comma.
      RF.writeBytes("        void " + ioObjectName.toUpperCase() + "_initialize(in string psOrcKey, " + ioServerObjectParams3a + " in octet_array paoRowver);" + isLineSeparator);
      RF.writeBytes("    };" + isLineSeparator);
      RF.writeBytes("  };" + isLineSeparator);
      RF.writeBytes("};" + isLineSeparator);
      RF.close();
    }
  }

  /**
   * Renders the required columns as Java source: {"a","b"} becomes new String[]{"a","b"}, and null
   * or empty gives the literal null. generateServerSideCode calls it only when the array is
   * non-empty.
   */
  protected String generateReqColString()
  {
    StringBuffer buffer = new StringBuffer();

    if ((iasRequiredColumns != null) && (iasRequiredColumns.length > 0))
    {
      buffer.append("new String[]{");

      for (int i = 0; i < iasRequiredColumns.length; i++)
      {
        buffer.append("\"");
        buffer.append(iasRequiredColumns[i]);
        buffer.append("\"");
        // A comma goes between entries only, not after the last.
        if (i != iasRequiredColumns.length - 1)
        {
          buffer.append(",");
        }

      }

      buffer.append("}");
      return buffer.toString();
    }

    return "null";
  }

  /**
   * Returns the client file name that generateCode would use for the current name, or null before
   * any name is set.
   */
  public String getClientSideDataObjectName()
  {
    if (ioObjectName == null)
    {
      return null;
    }

    return "tc" + ioObjectName.toUpperCase() + "Client.java";
  }

  /**
   * Name of the order-item IDL file. Unlike the other name getters it has no null check, so an
   * object name must already be set.
   */
  public String getIdlFilename()
  {
    return "tc" + ioObjectName.toUpperCase() + "_OrderItemInfos.idl";
  }

  public String getObjectName()
  {
    return ioObjectName;
  }

  public String getServerSideDataObjectName()
  {
    if (ioObjectName == null)
    {
      return null;
    }

    return "tc" + ioObjectName.toUpperCase() + ".java";
  }

  /**
   * Used by the name getters; generateCode replaces it with its own argument.
   */
  public void setObjectName(String psObjectName)
  {
    ioObjectName = psObjectName;
  }

  /**
   * Keeps the array reference itself, which is read when the server class is written.
   */
  public void setRequiredColumns(String[] pasRequiredColumns)
  {
    iasRequiredColumns = pasRequiredColumns;
  }
}
