/*
 * Generates Java source files, and for some kinds an IDL interface file, for data-object classes
 * built around a table name and a list of key column names. generateCode is the entry point. A
 * pair code first runs setKeyNames, which turns the keys into text fragments held in instance
 * fields. It then calls itself with a server code and a client code, and each of those calls sets
 * the output paths and runs one generator. Every generator deletes any old file, writes the new
 * one line by line through RandomAccessFile, and reads the shared fragment fields, so fragments
 * must be built before generators run. All of this state lives on the instance and carries over
 * between calls; a keyless pair also needs setKeylessObjectKeyName to be called first.
 */
package com.selmedor.xl.client.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

/**
 * Holds one object's generation state at a time: the name-derived strings, the output paths and
 * the key-derived fragments are all overwritten by each generateCode call.
 */
public class tcDataObjectFactory
{
  /**
   * Codes 1 to 8 pick a single output file (server or client side for four object kinds). They are
   * private, so outside callers reach them only through the pair codes 9 to 12, which generateCode
   * turns into two recursive calls.
   */
  private static final int SERVER_SIDE_OBJECT             = 1;
  private static final int CLIENT_SIDE_OBJECT             = 2;
  private static final int SERVER_SIDE_LINK_OBJECT        = 3;
  private static final int CLIENT_SIDE_LINK_OBJECT        = 4;
  private static final int SERVER_SIDE_ORDER_ITEM_OBJECT  = 5;
  private static final int CLIENT_SIDE_ORDER_ITEM_OBJECT  = 6;
  private static final int SERVER_SIDE_KEYLESS_OBJECT     = 7;
  private static final int CLIENT_SIDE_KEYLESS_OBJECT     = 8;
  /**
   * Public pair codes. Each one builds the key fragments once and then produces the matching
   * server class and client class for one object kind.
   */
  public final static int  ATOMIC_OBJECT_PAIR             = 9;
  public final static int  LINK_OBJECT_PAIR               = 10;
  public final static int  ORDER_ITEM_OBJECT_PAIR         = 11;
  public final static int  KEYLESS_OBJECT_PAIR            = 12;
  /**
   * Number of key names in the latest generateCode call. The atomic generators and the atomic IDL
   * use it to decide whether to write the key-dependent fields, constructor pieces and the extra
   * initialize methods.
   */
  private int ioParamNum=0;
  /**
   * Header block comment written at the top of every generated Java file. It is built once in the
   * constructor, so the year it contains is the year when this factory was created.
   */
  private String ioCopyRight;
  /**
   * Full output path of the Java file. generateCode rebuilds it from the code directory on every
   * call, so each recursive call starts from the directory again.
   */
  private String ioJavaFileName;
  /**
   * Full output path of the IDL file. Like the Java path, every generateCode call resets it to the
   * IDL directory plus a separator, and only some codes append a file name.
   */
  private String ioIDLFileName;
  private String ioClassName;
  private String ioTableName;
  private String ioKeyName;
  /**
   * Column name written as isKeyName into keyless server classes. It must be non-empty before
   * KEYLESS_OBJECT_PAIR, because the key array plays no part for that kind.
   */
  private String ioKeylessDataObjectKeyName;
  private String ioObjectName;
  /**
   * Platform line separator, taken once in the constructor. All generated files use it, and the
   * fragment builders embed it inside multi-line fragments.
   */
  private String isLineSeparator;
  private Calendar ioCalendar;

  //tcLinkDataObject paramters
  private String ioServerLinkTableParams1="";
  /**
   * Fragments for link objects, built from the key names turned to upper case as parameter names:
   * a parameter list, a new String[] of parameters, and (server only) a new String[] of the quoted
   * original column names.
   */
  private String ioServerLinkTableParams2="";
  private String ioServerLinkTableParams3="";
  private String ioClientLinkTableParams1="";
  private String ioClientLinkTableParams2="";
  private String ioClientLinkTableParams3="";

  //tcOrderItemInfo paramters
  private String ioServerOrderItemParams1="";
  /**
   * Order-item fragments. The builders also copy several of them into the matching
   * ioServer/ioClientObjectParams fields, so the atomic and order-item generators share the same
   * key text.
   */
  private String ioServerOrderItemParams2="";
  private String ioServerOrderItemParams3="";
  private String ioServerOrderItemParams4="";
  private String ioServerOrderItemParams5="";
  private String ioServerOrderItemParams6="";
  private String ioClientOrderItemParams1="";
  private String ioClientOrderItemParams2="";
  private String ioClientOrderItemParams3="";

  //tcDataObject paramters
  private String ioServerObjectParams1="";
  /**
   * Atomic-object fragments. Params1 to 5 (and 3a) come from the order-item builders, while 6 to 8
   * are whole generated methods. A field a builder does not reach keeps its earlier value, which
   * is the empty string on a new instance.
   */
  private String ioServerObjectParams2="";
  private String ioServerObjectParams3="";
  private String ioServerObjectParams3a="";
  private String ioServerObjectParams4="";
  private String ioServerObjectParams5="";
  private String ioServerObjectParams6="";
  private String ioServerObjectParams7="";
  private String ioServerObjectParams8="";
  private String ioClientObjectParams1="";
  private String ioClientObjectParams2="";
  private String ioClientObjectParams3="";
  private String ioClientObjectParams4="";
  private String ioClientObjectParams5="";
  private String ioClientObjectParams6="";
  private String ioClientObjectParams7="";
  private String ioClientObjectParams8="";


  /**
   * Directory values cached by the getters below. Each getter reads the property again on every
   * call and overwrites the cache before deciding what to return.
   */
  private String isJavaCodeDirectory;
  private String isIdlDirectory;
  /**
   * Column names that, when present, make the atomic server class get a getRequiredColumns method.
   * Set only through setRequiredColumns and never cleared by generateCode.
   */
  private String[] iasRequiredColumns;
  /**
   * One logger shared by all instances. Generators that catch their own exceptions log through it
   * instead of passing the exception up.
   */
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");


  /**
   * Captures the line separator and the calendar before setCopyRight runs, because the header text
   * uses both.
   */
  public tcDataObjectFactory()
  {
    this.isLineSeparator = System.getProperty("line.separator");
    this.ioCalendar = Calendar.getInstance();
    setCopyRight();
  }


  /**
   * Builds the header comment with the current year from ioCalendar, ending each line with
   * isLineSeparator so the header matches the line endings of the rest of the generated file.
   */
  private void setCopyRight()
  {
    ioCopyRight = new StringBuffer()
                      .append("/*    (C) 1994-").append(ioCalendar.get(Calendar.YEAR))
                      .append(" Acme Widgets, Inc. All Rights Reserved").append(this.isLineSeparator)
                      .append("*").append(this.isLineSeparator)
                      .append("*  This source code is a registered copyright of Acme Widgets,").append(this.isLineSeparator)
                      .append("*  Inc. and is a proprietary and confidential trade secret of Acme").append(this.isLineSeparator)
                      .append("*  Widgets, Inc.  Access to and copying of this source code is").append(this.isLineSeparator)
                      .append("*  strictly prohibited.").append(this.isLineSeparator)
                      .append("*").append(this.isLineSeparator)
                      .append("*/").append(this.isLineSeparator)
                      .toString();
  }


  /**
   * Must be called with a non-empty name before generateCode(KEYLESS_OBJECT_PAIR, ...), which
   * otherwise throws. The value stays set for later calls on the same instance.
   */
  public void setKeylessObjectKeyName(String psKeyName)
  {
    this.ioKeylessDataObjectKeyName=psKeyName;
  }


  /**
   * Builds the three client link fragments from the key names, using "ps" plus the upper-cased key
   * as each parameter name. Needs at least one key: with an empty array the trimming steps cut
   * more characters than the string holds and throw StringIndexOutOfBoundsException.
   */
  private void setClientLinkTableParameters(String[] pasKeyNames)
  {

    String[] lasKeyNames=pasKeyNames;
    String lsTemp="ps";
    // Reset first because the loop appends, and a second call on the same instance would otherwise
    // add to the old null checks.
    ioClientLinkTableParams1="";
    // For each key, writes a null-to-empty-string guard. Keys "a","b" give guards for psA and psB,
    // each followed by a blank line.
    for(int i=0;i<lasKeyNames.length;i++)
    {
      lsTemp="ps"+lasKeyNames[i].toUpperCase();
      ioClientLinkTableParams1+="    if("+lsTemp+"==null){"+this.isLineSeparator;
      ioClientLinkTableParams1+="      "+lsTemp+"=\"\";"+this.isLineSeparator;
      ioClientLinkTableParams1+="    }"+this.isLineSeparator+this.isLineSeparator;
    }

    ioClientLinkTableParams2="String ";
    for(int i=0;i<lasKeyNames.length;i++)
    {
      ioClientLinkTableParams2+="ps"+lasKeyNames[i].toUpperCase()+", String ";
    }
    // Removes the trailing ", String " (9 characters) left by the loop. For keys "a","b": "String
    // psA, String psB, String " becomes "String psA, String psB".
    ioClientLinkTableParams2=ioClientLinkTableParams2.substring(0,ioClientLinkTableParams2.length()-9);

    ioClientLinkTableParams3="new String[]{";
    for(int i=0;i<lasKeyNames.length;i++)
    {
      ioClientLinkTableParams3+="ps"+lasKeyNames[i].toUpperCase()+",";
    }
    // Drops the last comma and closes the array, so "new String[]{psA,psB," becomes "new
    // String[]{psA,psB}". The client passes this to LinkDataObj_initialize.
    ioClientLinkTableParams3=ioClientLinkTableParams3.substring(0,ioClientLinkTableParams3.length()-1)+"}" ;
  }


  /**
   * Builds the server link fragments: the constructor parameter list, the array of those
   * parameters passed to initialize, and the array of quoted original key names that the generated
   * names() method assigns to isKeyNames.
   */
  private void setServerLinkTableParameters(String[] pasKeyNames)
  {

    String[] lasKeyNames=pasKeyNames;
    ioServerLinkTableParams1="String ";
    for(int i=0;i<lasKeyNames.length;i++)
    {
      ioServerLinkTableParams1+="ps"+lasKeyNames[i].toUpperCase()+", String ";
    }
    // The same 9-character trim as on the client side, so both sides declare parameters in the
    // same order and with the same names.
    ioServerLinkTableParams1=ioServerLinkTableParams1.substring(0,ioServerLinkTableParams1.length()-9);

    ioServerLinkTableParams2="new String[]{";
    for(int i=0;i<lasKeyNames.length;i++)
    {
      ioServerLinkTableParams2+="ps"+lasKeyNames[i].toUpperCase()+",";
    }
    ioServerLinkTableParams2=ioServerLinkTableParams2.substring(0,ioServerLinkTableParams2.length()-1)+"}" ;

    // Unlike the other two fragments, this one keeps each key exactly as given and quotes it. Keys
    // "a","b" give new String[]{"a","b"} as column names, while the parameters are upper-cased.
    ioServerLinkTableParams3="new String[]{";
    for(int i=0;i<lasKeyNames.length;i++)
    {
      ioServerLinkTableParams3+="\""+lasKeyNames[i]+"\","; ;
    }
    ioServerLinkTableParams3=ioServerLinkTableParams3.substring(0,ioServerLinkTableParams3.length()-1)+"}" ;

  }


  /**
   * Builds the order-item client fragments, using each key unchanged after "ps" (no upper-casing).
   * Through copying it also sets ioClientObjectParams1 to 3 for the atomic client. With an empty
   * array nothing changes, so earlier values stay.
   */
  private void setClientOrderItemParameters(String[] pasKeyNames)
  {
    if(pasKeyNames.length>0)
    {
       String[] lasKeyNames=pasKeyNames;
       String ls1="String ";
       String ls2=", ";
       String ls3="ps";
       String lsTemp="";

       for(int i=0;i<lasKeyNames.length;i++)
       {
         ls1+=ls3+lasKeyNames[i]+", String ";
       }
       // Trims 8 of the 9 characters of the last ", String ", keeping the comma. For key "A":
       // "String psA, String " becomes "String psA,", and the generator then appends " byte[]
       // paoRowver".
       ls1=ls1.substring(0,ls1.length()-8);
       ioClientOrderItemParams1=ls1;
       // The atomic client form differs from the order-item one. It drops the trailing comma and
       // starts with ", ", so the text ends up spliced after "String psKey" in generateClientSideCode.
       ioClientObjectParams1=ioClientOrderItemParams1;
         ioClientObjectParams1=", "+ioClientObjectParams1.substring(0,ioClientObjectParams1.length()-1);


       for(int i=0;i<lasKeyNames.length;i++)
       {
         ls2+=ls3+lasKeyNames[i]+", ";
       }
       // Drops only the final space, so ", psA, " becomes ", psA,". The argument list then reads
       // "psOrcKey, psA, paoRowver" once the generator adds " paoRowver".
       ls2=ls2.substring(0,ls2.length()-1);
       ioClientOrderItemParams2=ls2;
       ioClientObjectParams2=ioClientOrderItemParams2;


       // Reset because the loop appends. Each key adds an if-block guarding against null, and the
       // indentation of the first line comes from the generator's leading "    ".
       ioClientOrderItemParams3="";
       for(int i=0;i<lasKeyNames.length;i++)
       {
         lsTemp="ps"+lasKeyNames[i];
         ioClientOrderItemParams3+="if("+lsTemp+"==null){"+this.isLineSeparator;
         ioClientOrderItemParams3+="      "+lsTemp+"=\"\";"+this.isLineSeparator;
         ioClientOrderItemParams3+="    }";
       }
         ioClientObjectParams3=ioClientOrderItemParams3;

    }
  }


  /**
   * Builds the order-item server fragments: field declarations, field resets, the parameter list
   * (Java and IDL forms), the argument list, field assignments, and the first key's parameter.
   * Each is also copied into the matching ioServerObjectParams field for atomic objects. An empty
   * array leaves every field unchanged.
   */
  private void setServerOrderItemParameters(String[] pasKeyNames)
  {
    if(pasKeyNames.length>0)
    {
       String[] lasKeyNames=pasKeyNames;
       String ls="ps";

       // Each key appends a field declaration followed by "    protected ". Trimming 10 characters
       // removes the final "protected ", leaving the separator and indentation after the last
       // declaration.
       ioServerOrderItemParams1=" protected ";
       for(int i=0;i<lasKeyNames.length;i++)
       {
         ioServerOrderItemParams1+="String "+"is"+lasKeyNames[i]+";"+this.isLineSeparator+"    protected ";
       }
       ioServerOrderItemParams1=ioServerOrderItemParams1.substring(0,ioServerOrderItemParams1.length()-10);
       ioServerObjectParams1=ioServerOrderItemParams1;

       // One reset statement per key, for example isA="";. The generated constructors use it so
       // the key fields start empty.
       ioServerOrderItemParams2="";
       for(int i=0;i<lasKeyNames.length;i++)
       {
         ioServerOrderItemParams2+="is"+lasKeyNames[i]+"=\"\";"+this.isLineSeparator+"    ";
       }
       ioServerObjectParams2=ioServerOrderItemParams2;

       ioServerOrderItemParams3="String ";
       for(int i=0;i<lasKeyNames.length;i++)
       {
         ioServerOrderItemParams3+=ls+lasKeyNames[i]+", String ";
       }
       // Resets ioServerObjectParams3a and then appends one IDL parameter per key.
       ioServerObjectParams3a="";
       for(int i=0;i<lasKeyNames.length;i++)
       {
         ioServerObjectParams3a+="in string "+ls+lasKeyNames[i]+", ";
       }
       // Keeps the comma of the last ", String ", for the same reason as on the client side: key
       // "A" gives "String psA,", and " byte[] paoRowver" follows it in the generated signatures.
       ioServerOrderItemParams3=ioServerOrderItemParams3.substring(0,ioServerOrderItemParams3.length()-8);
       ioServerObjectParams3=ioServerOrderItemParams3;
       // Keeps the last comma in the IDL list: "in string psA, " becomes "in string psA,", which
       // comes before " in octet_array paoRowver" in generateIDLFile.
       ioServerObjectParams3a=ioServerObjectParams3a.substring(0,ioServerObjectParams3a.length()-1);

       // Starts with ", " so that the fragment can follow the key argument directly. ", psA, " is
       // trimmed to ", psA,", which gives "psOrcKey , psA, paoRowver" in the generated call.
       ioServerOrderItemParams4=", ";
       for(int i=0;i<lasKeyNames.length;i++)
       {
         ioServerOrderItemParams4+=ls+lasKeyNames[i]+", ";
       }
       ioServerOrderItemParams4=ioServerOrderItemParams4.substring(0,ioServerOrderItemParams4.length()-1);
       ioServerObjectParams4=ioServerOrderItemParams4;

       // One assignment per key from parameter to field, for example isA=psA;. The generated
       // initialize methods use it to store the extra keys before calling super.initialize.
       ioServerOrderItemParams5="";
       for(int i=0;i<lasKeyNames.length;i++)
       {
         ioServerOrderItemParams5+="is"+lasKeyNames[i]+"="+ls+lasKeyNames[i]+";"+this.isLineSeparator+"    ";
       }
       ioServerObjectParams5=ioServerOrderItemParams5;

       // Only the first key is used. The generated order-item initialize passes it to
       // super.initialize as the object key, while psOrcKey is kept separately in isOrcKey.
       ioServerOrderItemParams6=ls+lasKeyNames[0];
    }

  }


  /**
   * Atomic client fragments. It reuses the order-item builder for Params1 to 3, then builds the
   * call to the server's upper-case-named initialize method. It needs ioObjectName, which
   * generateCode sets before calling setKeyNames.
   */
  private void setClientObjectParameters(String[] pasKeyNames)
  {
    if(pasKeyNames.length>0)
    {
      String[] lasKeyNames=pasKeyNames;
      this.setClientOrderItemParameters(lasKeyNames);

      ioClientObjectParams4="ioServer"+ioObjectName.toUpperCase()+"."+ioObjectName.toUpperCase()+"_initialize(psKey,"+ioClientObjectParams2+"paoRowver);";
      // For object "user" and key "A" this gives ioServerUSER.USER_initialize(psKey , psA,
      // paoRowver);. generateClientSideCode writes it when the object has keys.
      ioClientObjectParams5="ioServer"+ioObjectName.toUpperCase()+"."+ioObjectName.toUpperCase()+"_initialize(psKey "+ioClientObjectParams2+" paoRowver);";
    }
  }


  /**
   * Atomic server fragments. It runs the order-item builder for Params1 to 5, then puts together
   * three complete methods from them: the named initialize, the keyed initialize and
   * eventPreInsert. An empty key array skips all of it.
   */
  private void setServerObjectParameters(String[] pasKeyNames)
  {
    if(pasKeyNames.length>0)
    {
      String[] lasKeyNames=pasKeyNames;
      this.setServerOrderItemParameters(lasKeyNames);

      // Named entry point exposed through the IDL interface. For object "user" and key "A" it
      // declares USER_initialize(String psKey, String psA, byte[] paoRowver) and passes the
      // arguments on to initialize(psKey, psA, paoRowver).
      ioServerObjectParams6="public void "+ioObjectName.toUpperCase()+"_initialize(String psKey, "+ioServerObjectParams3+" byte[] paoRowver)"+this.isLineSeparator+
                             "  {"+this.isLineSeparator+
                             ""+"    initialize(psKey"+ioServerObjectParams4+" paoRowver);"+this.isLineSeparator+
                             "  } ";


      // The generated initialize first calls super.initialize with only psKey and the row version,
      // then stores each extra key in its is-prefixed field through the Params5 assignments.
      ioServerObjectParams7="public void initialize(String psKey, "+ioServerObjectParams3+" byte[] paoRowver)"+this.isLineSeparator+
                             "  {"+this.isLineSeparator+
                             ""+"    super.initialize(psKey, paoRowver);"+this.isLineSeparator+
                             ""+"    "+ioServerObjectParams5+""+this.isLineSeparator+
                             "  }";

      String lsTemp="";
      ioServerObjectParams8="protected void eventPreInsert()"+this.isLineSeparator+
                             "  {"+this.isLineSeparator+
                             ""+"";

      // For each key, the generated eventPreInsert fills a blank column from its stored field when
      // isAdpKey is non-blank, and calls handleError("DOBJ.ERROR") otherwise. The checks run in
      // key order before super.eventPreInsert.
      for(int i=0;i<lasKeyNames.length;i++)
      {
        lsTemp+="    if(getString(\""+lasKeyNames[i]+"\").trim().equals(\"\")==true)"+this.isLineSeparator+
                "    {"+this.isLineSeparator+
                ""+"      if(isAdpKey.trim().equals(\"\")==false)"+this.isLineSeparator+
                ""+"      {"+this.isLineSeparator+
                ""+"        setString(\""+lasKeyNames[i]+"\", is"+lasKeyNames[i]+");"+this.isLineSeparator+
                ""+"      }"+this.isLineSeparator+
                ""+"      else"+this.isLineSeparator+
                ""+"      {"+this.isLineSeparator+
                ""+"        handleError(\"DOBJ.ERROR\");"+this.isLineSeparator+
                ""+"      }"+this.isLineSeparator+
                ""+"    }"+this.isLineSeparator+
                "";
      }

      ioServerObjectParams8+=lsTemp+"    super.eventPreInsert();"+this.isLineSeparator+
                             ""+"  }"+this.isLineSeparator+
                             "";
    }
  }


  public String getJavaCodeDirectory()
  {
    // Uses SDK.DOBDIR when that property exists and the user.home property otherwise. The result
    // is read again on every call, so changed properties take effect on the next generateCode.
    isJavaCodeDirectory=tcProperties.getValue("SDK.DOBDIR");
    if(isJavaCodeDirectory==null)
    {
      return tcProperties.getValue("user.home");
    }
    else
    {
      return isJavaCodeDirectory;
    }
  }


  public String getIdlDirectory()
  {
    // Same fallback as for the code directory, but with SDK.IDLDIR. IDL files go here even when
    // the Java files go somewhere else.
    isIdlDirectory=tcProperties.getValue("SDK.IDLDIR");
    if(isIdlDirectory==null)
    {
      return tcProperties.getValue("user.home");
    }
    else
    {
      return isIdlDirectory;
    }
  }


  /**
   * Dispatches on piCode. A pair code builds the key fragments and calls this method again with
   * single codes, while a single code sets the file names and runs one generator. Codes matching
   * no branch do nothing. Atomic, link and keyless generators log their own failures, but the
   * order-item generators and the IDL writer throw to the caller.
   */
  public void generateCode(int piCode, String psObjectName, String[] pasKeyNames) throws Exception
  {
    int liCode=piCode;
    // Reads the array length before any branch, so the key array is dereferenced here for every
    // code. It is rewritten on each recursive call with the same array.
    ioParamNum=pasKeyNames.length;
    String[] lasKeyNames=pasKeyNames;
    // Every name below comes from the object name. For "User": class tcUSER, table "user", key
    // column "user_key", and output files tcUSER.java and tcUSERClient.java.
    this.ioObjectName=psObjectName;
    this.ioClassName="tc"+this.ioObjectName.toUpperCase();
    this.ioTableName=""+this.ioObjectName.toLowerCase();
    this.ioKeyName=""+this.ioObjectName.toLowerCase()+"_key";
    // Both paths are reset to directory plus separator here, which undoes whatever an earlier call
    // or the caller had set. Branches then append a file name.
    this.ioJavaFileName=getJavaCodeDirectory()+System.getProperty("file.separator");
    this.ioIDLFileName=getIdlDirectory()+System.getProperty("file.separator");


    // Single server codes set both paths because their generators also write the IDL. The client
    // codes and the order-item server code set only the Java path.
    if(liCode==SERVER_SIDE_OBJECT)
    {
      this.ioJavaFileName+="tc"+this.ioObjectName.toUpperCase()+".java";
      this.ioIDLFileName+="tc"+this.ioObjectName.toUpperCase()+"_TableDataObject.idl";
      generateServerSideCode();
    }
    else if(liCode==CLIENT_SIDE_OBJECT)
    {
      this.ioJavaFileName+="tc"+this.ioObjectName.toUpperCase()+"Client.java";
      generateClientSideCode();
    }
    else if(liCode==SERVER_SIDE_LINK_OBJECT)
    {
      this.ioJavaFileName+="tc"+this.ioObjectName.toUpperCase()+".java";
      this.ioIDLFileName+="tc"+this.ioObjectName.toUpperCase()+"_LinkDataObject.idl";
      generateServerSideLinkCode();
    }
    else if(liCode==CLIENT_SIDE_LINK_OBJECT)
    {
      this.ioJavaFileName+="tc"+this.ioObjectName.toUpperCase()+"Client.java";
      generateClientSideLinkCode();
    }
    else if(liCode==SERVER_SIDE_ORDER_ITEM_OBJECT)
    {
      this.ioJavaFileName+="tc"+this.ioObjectName.toUpperCase()+".java";
      generateServerSideOrderItemCode();
    }
    else if(liCode==CLIENT_SIDE_ORDER_ITEM_OBJECT)
    {
      this.ioJavaFileName+="tc"+this.ioObjectName.toUpperCase()+"Client.java";
      generateClientSideOrderItemCode();
    }
    else if(liCode==SERVER_SIDE_KEYLESS_OBJECT)
    {
      this.ioJavaFileName+="tc"+this.ioObjectName.toUpperCase()+".java";
      generateServerSideKeylessCode();
    }
    else if(liCode==CLIENT_SIDE_KEYLESS_OBJECT)
    {
      this.ioJavaFileName+="tc"+this.ioObjectName.toUpperCase()+"Client.java";
      generateClientSideKeylessCode();
    }
    else if(liCode==ATOMIC_OBJECT_PAIR)
    {
      // Fragments must exist before the recursive calls, because the generators only read the
      // fields. The server file is written before the client file.
      setKeyNames(liCode,lasKeyNames);
      generateCode(SERVER_SIDE_OBJECT, psObjectName, lasKeyNames);
      generateCode(CLIENT_SIDE_OBJECT, psObjectName, lasKeyNames);
    }
    else if(liCode==LINK_OBJECT_PAIR)
    {
      if(lasKeyNames==null)
      {
        throw new Exception("Required object keys missing for "+this.ioObjectName+" data object");
      }
      else
      {
        setKeyNames(liCode,lasKeyNames);
        generateCode(SERVER_SIDE_LINK_OBJECT, psObjectName, lasKeyNames);
        generateCode(CLIENT_SIDE_LINK_OBJECT, psObjectName, lasKeyNames);
      }
    }
    else if(liCode==ORDER_ITEM_OBJECT_PAIR)
    {
      if(lasKeyNames==null)
      {
        throw new Exception("Required object keys missing for "+this.ioObjectName+" data object");
      }
      else
      {
        setKeyNames(liCode,lasKeyNames);
        this.ioJavaFileName=getJavaCodeDirectory()+System.getProperty("file.separator")+"tc"+this.ioObjectName.toUpperCase()+".java";
        generateCode(SERVER_SIDE_ORDER_ITEM_OBJECT, psObjectName, lasKeyNames);
        this.ioJavaFileName=getJavaCodeDirectory()+System.getProperty("file.separator")+"tc"+this.ioObjectName.toUpperCase()+"Client.java";
        generateCode(CLIENT_SIDE_ORDER_ITEM_OBJECT, psObjectName, lasKeyNames);

        // Appended after both recursive calls, because each call resets ioIDLFileName to the bare
        // directory. Appending earlier would lose the name.
        this.ioIDLFileName+="tc"+this.ioObjectName.toUpperCase()+"_OrderItemInfos.idl";
        generateIDLFile(SERVER_SIDE_ORDER_ITEM_OBJECT);
      }
    }
    else if(liCode==KEYLESS_OBJECT_PAIR)
    {
      // A keyless object takes its key name from setKeylessObjectKeyName and not from the array.
      if(this.ioKeylessDataObjectKeyName==null || this.ioKeylessDataObjectKeyName.equals(""))
      {
        throw new Exception("Foreign key name for keyless data object "+this.ioObjectName+" hasn't been set");
      }
      else
      {
        // setKeyNames has no keyless branch, so no fragments are built. The keyless generators
        // only use the name-derived fields and ioKeylessDataObjectKeyName.
        setKeyNames(liCode,lasKeyNames);
        generateCode(SERVER_SIDE_KEYLESS_OBJECT, psObjectName, lasKeyNames);
        generateCode(CLIENT_SIDE_KEYLESS_OBJECT, psObjectName, lasKeyNames);
      }
    }
  }


  /**
   * Builds the client fragments and then the server fragments for the pair kind. For atomic
   * objects the order also matters because both builders overwrite shared order-item fields with
   * the same keys.
   */
  private void setKeyNames(int piCode, String[] pasKeyNames)
  {
    if(piCode==LINK_OBJECT_PAIR)
    {
      setClientLinkTableParameters(pasKeyNames);
      setServerLinkTableParameters(pasKeyNames);
    }
    else if(piCode==ORDER_ITEM_OBJECT_PAIR)
    {
      setClientOrderItemParameters(pasKeyNames);
      setServerOrderItemParameters(pasKeyNames);
    }
    else if(piCode==ATOMIC_OBJECT_PAIR)
    {
      setClientObjectParameters(pasKeyNames);
      setServerObjectParameters(pasKeyNames);
    }
  }


  /**
   * Writes the keyless client class. It has a protected constructor that takes only the data set,
   * and a public one that binds to the server, replaces a null key or row version with empty
   * values, and calls the server's initialize with just psKey.
   */
  public void generateClientSideKeylessCode()
  {
    try
    {
      // The old file is deleted first because opening an existing file in "rw" mode does not
      // truncate it, so a shorter new text would leave old bytes at the end.
      File lofFile=new File(this.ioJavaFileName);
      if(lofFile.exists())
      {
        lofFile.delete();
      }
      RandomAccessFile lofInputFileStream=new RandomAccessFile(lofFile,"rw");
      // writeBytes keeps only the low byte of each character, so all generated text, including
      // names taken from the object and key arguments, must be single-byte characters.
      lofInputFileStream.writeBytes(this.ioCopyRight);
      lofInputFileStream.writeBytes("package com.selmedor.xl.dataobj;"+this.isLineSeparator+this.isLineSeparator);
      lofInputFileStream.writeBytes("public class "+this.ioClassName+"Client extends tcKeylessDataObjClient"+this.isLineSeparator);
      lofInputFileStream.writeBytes("{"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  protected "+this.ioClassName+"Intf ioServer"+this.ioObjectName.toUpperCase()+";"+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected "+this.ioClassName+"Client(tcDataSet poDataSet)"+this.isLineSeparator+
                                    ""+"  {"+this.isLineSeparator+
                                    ""+"    super(poDataSet);"+this.isLineSeparator+
                                    ""+"  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator
                                    );

      lofInputFileStream.writeBytes("  public "+this.ioClassName+"Client(tcDataSet poDataSet, String psKey, byte[] paoRowver)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super(poDataSet);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    setInterface("+this.ioClassName+"IntfHelper.narrow(bindToServer()));"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    if(psKey==null){"+this.isLineSeparator+
                                    "      psKey=\"\";"+this.isLineSeparator+
                                    "    }"+this.isLineSeparator);

      lofInputFileStream.writeBytes("    if(paoRowver==null){"+this.isLineSeparator+
                                    "      paoRowver=new byte[0];"+this.isLineSeparator+
                                    "    }"+this.isLineSeparator
                                    );

      lofInputFileStream.writeBytes("    ioServer"+this.ioObjectName.toUpperCase()+".initialize(psKey, paoRowver);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected void setInterface("+this.ioClassName+"Intf poChild)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    ioServer"+this.ioObjectName.toUpperCase()+"=poChild;"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super.setInterface(ioServer"+this.ioObjectName.toUpperCase()+");"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator);
      lofInputFileStream.writeBytes("}"+this.isLineSeparator);
      lofInputFileStream.close();
    }
    catch(Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjectFactory/generateClientSideKeylessCode", e.getMessage()), e);
    }
  }


  /**
   * Writes the keyless server class with three constructors. Each sets isTableName from the object
   * name and isKeyName from the separately set keyless key name, and the fullest one also calls
   * initialize with the key and row version.
   */
  public void generateServerSideKeylessCode()
  {
    try
    {
      File lofFile=new File(this.ioJavaFileName);
      if(lofFile.exists())
      {
        lofFile.delete();
      }
      RandomAccessFile lofInputFileStream=new RandomAccessFile(lofFile,"rw");
      lofInputFileStream.writeBytes(this.ioCopyRight);
      lofInputFileStream.writeBytes("package com.selmedor.xl.dataobj;"+this.isLineSeparator+this.isLineSeparator);
      lofInputFileStream.writeBytes("import com.selmedor.xl.server.tcOrbServerObject;"+this.isLineSeparator+this.isLineSeparator);
      lofInputFileStream.writeBytes("public class "+this.ioClassName+" extends tcKeylessDataObj implements _"+this.ioClassName+"IntfOperations"+this.isLineSeparator);
      lofInputFileStream.writeBytes("{"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  public "+this.ioClassName+"()"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super();"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isKeyName=\""+this.ioKeylessDataObjectKeyName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected "+this.ioClassName+"(tcOrbServerObject poCreator)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super(poCreator);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isKeyName=\""+this.ioKeylessDataObjectKeyName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

      // The fullest constructor takes only psKey and the row version, whatever the key array held,
      // because keyless objects have no per-key fragments.
      lofInputFileStream.writeBytes("  public "+this.ioClassName+"(tcOrbServerObject poCreator, String psKey,"+this.isLineSeparator);
      lofInputFileStream.writeBytes("     byte[] paoRowver)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super(poCreator);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isKeyName=\""+this.ioKeylessDataObjectKeyName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    initialize(psKey, paoRowver);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator);
      lofInputFileStream.writeBytes("}"+this.isLineSeparator);

      lofInputFileStream.close();
    }
    catch(Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjectFactory/generateServerSideKeylessCode", e.getMessage()), e);
    }
  }


  /**
   * Writes the order-item client class. Its constructor takes psOrcKey, one String per key and the
   * row version, replaces nulls with empty values, then calls the server's upper-case-named
   * initialize. Exceptions pass to the caller.
   */
  public void generateClientSideOrderItemCode() throws Exception
  {
    File lofFile=new File(this.ioJavaFileName);
    if(lofFile.exists())
    {
      lofFile.delete();
    }
    RandomAccessFile lofInputFileStream=new RandomAccessFile(lofFile,"rw");
    lofInputFileStream.writeBytes(this.ioCopyRight);
    lofInputFileStream.writeBytes("package com.selmedor.xl.dataobj;"+this.isLineSeparator+this.isLineSeparator);
    lofInputFileStream.writeBytes("public class "+this.ioClassName+"Client extends tcOrderItemInfoClient"+this.isLineSeparator);
    lofInputFileStream.writeBytes("{"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  protected "+this.ioClassName+"Intf ioServer"+this.ioObjectName.toUpperCase()+";"+this.isLineSeparator+this.isLineSeparator);

    lofInputFileStream.writeBytes("  protected "+this.ioClassName+"Client(tcDataSet poDataSet)"+this.isLineSeparator+
                      ""+"  {"+this.isLineSeparator+
                      ""+"    super(poDataSet);"+this.isLineSeparator+
                      ""+"  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator
                      );

    // With key "A" this gives "(tcDataSet poDataSet, String psOrcKey, String psA, byte[]
    // paoRowver)", because Params1 ends with a comma.
    lofInputFileStream.writeBytes("  public "+this.ioClassName+"Client(tcDataSet poDataSet, String psOrcKey, "+this.isLineSeparator+
                      ""+"      "+this.ioClientOrderItemParams1+" byte[] paoRowver)"+this.isLineSeparator
                      );

    lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    super(poDataSet);"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    setInterface("+this.ioClassName+"IntfHelper.narrow(bindToServer()));"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    if(psOrcKey==null){"+this.isLineSeparator+
                                  "      psOrcKey=\"\";"+this.isLineSeparator+
                                  "    }"+this.isLineSeparator);


    // Writes the per-key null guards as one block. The leading spaces indent only the first guard,
    // because each later guard follows directly after the closing brace of the one before.
    lofInputFileStream.writeBytes("    "+this.ioClientOrderItemParams3+this.isLineSeparator);
    lofInputFileStream.writeBytes("    if(paoRowver==null){"+this.isLineSeparator+
                                  "      paoRowver=new byte[0];"+this.isLineSeparator+
                                  "    }"+this.isLineSeparator
                                  );
    // For object "item" and key "A": ioServerITEM.ITEM_initialize(psOrcKey, psA, paoRowver);.
    lofInputFileStream.writeBytes("    ioServer"+this.ioObjectName.toUpperCase()+"."+this.ioObjectName.toUpperCase()+"_initialize(psOrcKey"+this.ioClientOrderItemParams2+" paoRowver);"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

    lofInputFileStream.writeBytes("  protected void setInterface("+this.ioClassName+"Intf poInterface)"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    ioServer"+this.ioObjectName.toUpperCase()+"=poInterface;"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    super.setInterface(ioServer"+this.ioObjectName.toUpperCase()+");"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  }"+this.isLineSeparator);
    lofInputFileStream.writeBytes("}"+this.isLineSeparator);
    lofInputFileStream.close();
  }

  /**
   * Writes the order-item server class: key fields, constructors that reset the fields, a named
   * initialize for the IDL interface, and an initialize that stores psOrcKey and the keys before
   * passing the first key to super.initialize. Exceptions pass to the caller.
   */
  public void generateServerSideOrderItemCode() throws Exception
  {
    File lofFile=new File(this.ioJavaFileName);
    if(lofFile.exists())
    {
      lofFile.delete();
    }
    RandomAccessFile lofInputFileStream=new RandomAccessFile(lofFile,"rw");

    lofInputFileStream.writeBytes(this.ioCopyRight);
    lofInputFileStream.writeBytes("package com.selmedor.xl.dataobj;"+this.isLineSeparator+this.isLineSeparator);
    lofInputFileStream.writeBytes("import com.selmedor.xl.server.tcOrbServerObject;"+this.isLineSeparator+this.isLineSeparator);

    // The key field declarations go straight after the opening brace. Params1 ends with the
    // separator and indentation left by its 10-character trim.
    lofInputFileStream.writeBytes("public class "+this.ioClassName+" extends tcOrderItemInfo implements _"+this.ioClassName+"IntfOperations"+this.isLineSeparator+
                      ""+"{"+this.isLineSeparator+
                      ""+"   "+this.ioServerOrderItemParams1+this.isLineSeparator
                      );

    lofInputFileStream.writeBytes("  public "+this.ioClassName+"()"+this.isLineSeparator+
                      ""+"  {"+this.isLineSeparator+
                      ""+"    super();"+this.isLineSeparator+
                      ""+"    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator+
                      ""+"    isKeyName=\""+this.ioKeyName+"\";"+this.isLineSeparator
                      );
    lofInputFileStream.writeBytes("    "+this.ioServerOrderItemParams2+this.isLineSeparator);
    lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

    lofInputFileStream.writeBytes("  protected "+this.ioClassName+"(tcOrbServerObject poCreator)"+this.isLineSeparator);

    lofInputFileStream.writeBytes("  {"+this.isLineSeparator+
                      ""+"    super(poCreator);"+this.isLineSeparator+
                      ""+"    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator+
                      ""+"    isKeyName=\""+this.ioKeyName+"\";"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    "+this.ioServerOrderItemParams2+this.isLineSeparator);
    lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

    lofInputFileStream.writeBytes("  public "+this.ioClassName+"(tcOrbServerObject poCreator, String psOrcKey,"+this.isLineSeparator);
    lofInputFileStream.writeBytes(""+"      "+this.ioServerOrderItemParams3+" byte[] paoRowver)"+this.isLineSeparator);

    lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    super(poCreator);"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    isKeyName=\""+this.ioKeyName+"\";"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    "+this.ioServerOrderItemParams2+this.isLineSeparator);
    // Params4 starts with a comma, so the space after psOrcKey only affects spacing: key "A" gives
    // initialize(psOrcKey , psA, paoRowver);.
    lofInputFileStream.writeBytes("    initialize(psOrcKey "+this.ioServerOrderItemParams4+" paoRowver);"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

    lofInputFileStream.writeBytes("  public void "+this.ioObjectName.toUpperCase()+"_initialize(String psOrcKey, "+this.ioServerOrderItemParams3+" byte[] paoRowver)"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    initialize(psOrcKey "+this.ioServerOrderItemParams4+" paoRowver);"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

    lofInputFileStream.writeBytes("  public void initialize(String psOrcKey,"+this.ioServerOrderItemParams3+" byte[] paoRowver)"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    isOrcKey=psOrcKey;"+this.isLineSeparator);
    lofInputFileStream.writeBytes("    "+this.ioServerOrderItemParams5+this.isLineSeparator);
    // The first key becomes the object key passed to super.initialize, and psOrcKey is kept only
    // in isOrcKey.
    lofInputFileStream.writeBytes("    super.initialize("+this.ioServerOrderItemParams6+", paoRowver);"+this.isLineSeparator);
    lofInputFileStream.writeBytes("  }"+this.isLineSeparator);
    lofInputFileStream.writeBytes("}"+this.isLineSeparator);
    lofInputFileStream.close();
  }


  /**
   * Writes the atomic server class and then its IDL. If the Java write throws, the error is logged
   * and the IDL step is skipped, because both share one try block.
   */
  public void generateServerSideCode()
  {
    try
    {
      File lofFile=new File(this.ioJavaFileName);
      if(lofFile.exists())
      {
        lofFile.delete();
      }
      RandomAccessFile lofInputFileStream=new RandomAccessFile(lofFile,"rw");

      lofInputFileStream.writeBytes(this.ioCopyRight);
      lofInputFileStream.writeBytes("package com.selmedor.xl.dataobj;"+this.isLineSeparator+this.isLineSeparator);
      lofInputFileStream.writeBytes("import com.selmedor.xl.server.tcOrbServerObject;"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("public class "+this.ioClassName+" extends tcTableDataObj implements _"+this.ioClassName+"IntfOperations"+this.isLineSeparator);
      lofInputFileStream.writeBytes("{"+this.isLineSeparator);
      // Field declarations and the three extra methods appear only when the object has keys. With
      // none, the class has just the three constructors and, if set, getRequiredColumns.
      if(this.ioParamNum>0)
      {
        lofInputFileStream.writeBytes(this.isLineSeparator+" "+this.ioServerObjectParams1+this.isLineSeparator);
      }

      lofInputFileStream.writeBytes("  public "+this.ioClassName+"()"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super();"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isKeyName=\""+this.ioKeyName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    "+this.ioServerObjectParams2+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected "+this.ioClassName+"(tcOrbServerObject poCreator)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super(poCreator);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isKeyName=\""+this.ioKeyName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    "+this.ioServerObjectParams2+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator);

      // For key "A" this gives "String psKey, String psA,byte[] paoRowver", because Params3
      // already ends with a comma.
      lofInputFileStream.writeBytes("  public "+this.ioClassName+"(tcOrbServerObject poCreator, String psKey, "+this.ioServerObjectParams3+"byte[] paoRowver)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super(poCreator);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isKeyName=\""+this.ioKeyName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    initialize(psKey "+this.ioServerObjectParams4+"paoRowver);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator);

      if(this.ioParamNum>0)
      {
        lofInputFileStream.writeBytes(this.isLineSeparator+this.isLineSeparator);
        lofInputFileStream.writeBytes("  "+this.ioServerObjectParams6+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);
        lofInputFileStream.writeBytes("  "+this.ioServerObjectParams7+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);
        lofInputFileStream.writeBytes("  "+this.ioServerObjectParams8+this.isLineSeparator);
      }
      // Uses required columns left over from any earlier setRequiredColumns call on this instance.
      // For {"A","B"} the method returns new String[]{"A","B"}.
      if(iasRequiredColumns!=null && iasRequiredColumns.length>0){
          lofInputFileStream.writeBytes(isLineSeparator);
          lofInputFileStream.writeBytes("  public String[] getRequiredColumns(){"+isLineSeparator);
          lofInputFileStream.writeBytes("    return "+generateReqColString()+";"+isLineSeparator);
          lofInputFileStream.writeBytes("  }"+isLineSeparator);
      }
      lofInputFileStream.writeBytes("}"+this.isLineSeparator);

      lofInputFileStream.close();

      // Called only after the Java file is closed. It relies on ioIDLFileName having been given
      // the _TableDataObject.idl name in generateCode.
      generateIDLFile(SERVER_SIDE_OBJECT);
    }
    catch(Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjectFactory/generateServerSideCode", e.getMessage()), e);
    }
  }


  /**
   * Writes the atomic client class, whose constructor binds to the server, replaces null arguments
   * with empty values, and calls either the named initialize with the keys or the plain initialize
   * without them.
   */
  public void generateClientSideCode()
  {
    try
    {
      File lofFile=new File(this.ioJavaFileName);
      if(lofFile.exists())
      {
        lofFile.delete();
      }
      RandomAccessFile lofInputFileStream=new RandomAccessFile(lofFile,"rw");

      lofInputFileStream.writeBytes(this.ioCopyRight);
      lofInputFileStream.writeBytes("package com.selmedor.xl.dataobj;"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);
      lofInputFileStream.writeBytes("public class "+this.ioClassName+"Client extends tcTableDataObjClient"+this.isLineSeparator);
      lofInputFileStream.writeBytes("{"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  protected "+this.ioClassName+"Intf ioServer"+this.ioObjectName.toUpperCase()+";"+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected "+this.ioClassName+"Client(tcDataSet poDataSet)"+this.isLineSeparator+
                        ""+"  {"+this.isLineSeparator+
                        ""+"     super(poDataSet);"+this.isLineSeparator+
                        ""+"  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator
                        );

      // ioClientObjectParams1 begins with ", String ...", so for a key "A" this prints "String psKey,
      // String psA". With no keys, the empty default leaves "String psKey, byte[]
      // paoRowver".
      lofInputFileStream.writeBytes("  public "+this.ioClassName+"Client(tcDataSet poDataSet, String psKey"+this.ioClientObjectParams1+", byte[] paoRowver)"+this.isLineSeparator+
                            ""+"  {"+this.isLineSeparator+
                            ""+"    super(poDataSet);"+this.isLineSeparator+
                            ""+"    setInterface("+this.ioClassName+"IntfHelper.narrow(bindToServer()));"+this.isLineSeparator+this.isLineSeparator
                            );

      lofInputFileStream.writeBytes("    if(psKey==null)"+this.isLineSeparator);

      lofInputFileStream.writeBytes("    {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("      psKey=\"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    }"+this.isLineSeparator+this.isLineSeparator);

      // Writes the per-key null guards copied from the order-item client fragment, or an indented
      // blank line when no keys have ever been set on this instance.
      lofInputFileStream.writeBytes("    "+this.ioClientObjectParams3+this.isLineSeparator+this.isLineSeparator);


      lofInputFileStream.writeBytes("    if(paoRowver==null)"+this.isLineSeparator);

      lofInputFileStream.writeBytes("    {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("       paoRowver=new byte[0];"+this.isLineSeparator);

      lofInputFileStream.writeBytes("    }"+this.isLineSeparator+this.isLineSeparator);

      // The choice follows ioParamNum for this call, and it must match the server, whose named
      // initialize method exists only when it was generated with keys.
      if(this.ioParamNum>0)
      {
        lofInputFileStream.writeBytes("   "+this.ioClientObjectParams5+this.isLineSeparator);
      }
      else
      {
        lofInputFileStream.writeBytes("    ioServer"+this.ioObjectName.toUpperCase()+".initialize(psKey, paoRowver);"+this.isLineSeparator);
      }
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected void setInterface("+this.ioClassName+"Intf poChild)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("     ioServer"+this.ioObjectName.toUpperCase()+"=poChild;"+this.isLineSeparator);
      lofInputFileStream.writeBytes("     super.setInterface(ioServer"+this.ioObjectName.toUpperCase()+");"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator);
      lofInputFileStream.writeBytes("}"+this.isLineSeparator);

      lofInputFileStream.close();

    }
    catch(Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjectFactory/generateClientSideCode", e.getMessage()), e);
    }

  }


  /**
   * Writes the link server class and then its IDL. Link objects have no isKeyName; instead the
   * generated names() method sets isKeyNames to the quoted key columns.
   */
  public void generateServerSideLinkCode()
  {
    try
    {
      File lofFile=new File(this.ioJavaFileName);
      if(lofFile.exists())
      {
        lofFile.delete();
      }
      RandomAccessFile lofInputFileStream=new RandomAccessFile(lofFile,"rw");

      lofInputFileStream.writeBytes(this.ioCopyRight);
      lofInputFileStream.writeBytes("package com.selmedor.xl.dataobj;"+this.isLineSeparator+this.isLineSeparator);
      lofInputFileStream.writeBytes("import com.selmedor.xl.server.tcOrbServerObject;"+this.isLineSeparator+this.isLineSeparator);
      lofInputFileStream.writeBytes("public class "+this.ioClassName+" extends tcLinkDataObj implements _"+this.ioClassName+"IntfOperations"+this.isLineSeparator);
      lofInputFileStream.writeBytes("{"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  public "+this.ioClassName+"()"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super();"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected "+this.ioClassName+" (tcOrbServerObject poCreator)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super(poCreator);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

      // For keys "a","b": "(tcOrbServerObject poCreator, String psA, String psB, byte[]
      // paoRowver)", and the body passes new String[]{psA,psB} on to initialize.
      lofInputFileStream.writeBytes("  public "+this.ioClassName+" (tcOrbServerObject poCreator, "+this.ioServerLinkTableParams1+", byte[] paoRowver)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super(poCreator);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isTableName=\""+this.ioTableName+"\";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    initialize("+this.ioServerLinkTableParams2+", paoRowver);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected void names()"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    isKeyNames="+this.ioServerLinkTableParams3+";"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator);
      lofInputFileStream.writeBytes("}"+this.isLineSeparator);

      lofInputFileStream.close();

      // The link IDL declares an empty interface that only extends the link base interface, so
      // this step needs no key fragments.
      generateIDLFile(SERVER_SIDE_LINK_OBJECT);
    }
    catch(Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjectFactory/generateServerSideLinkCode", e.getMessage()), e);
    }
  }

  /**
   * Writes the link client class. Its constructor takes every key as a String, replaces null keys
   * with empty strings, and passes them as one array to LinkDataObj_initialize. Unlike other
   * clients it has no null check for the row version.
   */
  public void generateClientSideLinkCode()
  {
    try
    {
      File lofFile=new File(this.ioJavaFileName);
      if(lofFile.exists())
      {
        lofFile.delete();
      }
      RandomAccessFile lofInputFileStream=new RandomAccessFile(lofFile,"rw");

      lofInputFileStream.writeBytes(this.ioCopyRight);
      lofInputFileStream.writeBytes("package com.selmedor.xl.dataobj;"+this.isLineSeparator+this.isLineSeparator);
      lofInputFileStream.writeBytes("public class "+this.ioClassName+"Client extends tcLinkDataObjClient"+this.isLineSeparator);
      lofInputFileStream.writeBytes("{"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  protected "+this.ioClassName+"Intf ioServer"+this.ioObjectName.toUpperCase()+";"+this.isLineSeparator+this.isLineSeparator);

      lofInputFileStream.writeBytes("  protected "+this.ioClassName+"Client(tcDataSet poDataSet)"+this.isLineSeparator+
                        ""+"  {"+this.isLineSeparator+
                        ""+"    super(poDataSet);"+this.isLineSeparator+
                        ""+"  }"+this.isLineSeparator+this.isLineSeparator+this.isLineSeparator
                        );

      lofInputFileStream.writeBytes("  public "+this.ioClassName+"Client(tcDataSet poDataSet,"+this.ioClientLinkTableParams2+", byte[] paoRowver)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super(poDataSet);"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    setInterface("+this.ioClassName+"IntfHelper.narrow(bindToServer()));"+this.isLineSeparator);
      // The guards already end with blank lines. They are written without indentation because each
      // fragment line carries its own leading spaces.
      lofInputFileStream.writeBytes(this.ioClientLinkTableParams1+this.isLineSeparator);
      lofInputFileStream.writeBytes("    ioServer"+this.ioObjectName.toUpperCase()+".LinkDataObj_initialize("+this.ioClientLinkTableParams3+", paoRowver);"+this.isLineSeparator);

      lofInputFileStream.writeBytes("  }"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  protected void setInterface("+this.ioClassName+"Intf poChild)"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  {"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    ioServer"+this.ioObjectName.toUpperCase()+"=poChild;"+this.isLineSeparator);
      lofInputFileStream.writeBytes("    super.setInterface(ioServer"+this.ioObjectName.toUpperCase()+");"+this.isLineSeparator);
      lofInputFileStream.writeBytes("  }"+this.isLineSeparator);
      lofInputFileStream.writeBytes("}"+this.isLineSeparator);

      lofInputFileStream.close();


    }
    catch(Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjectFactory/generateClientSideLinkCode", e.getMessage()), e);
    }
  }

  /**
   * Deletes any existing file at ioIDLFileName for every code, then writes an interface only for
   * the server atomic, server link or server order-item code. Atomic and link interfaces include
   * DataObjectBase.idl, while the order-item one includes TableDataObjects.idl.
   */
  private void generateIDLFile(int piCode) throws Exception
  {
    File lofIDLFile=new File(this.ioIDLFileName);
    if(lofIDLFile.exists())
    {
      lofIDLFile.delete();
    }

    if(piCode==SERVER_SIDE_OBJECT)
    {
      RandomAccessFile loOutFile;
      loOutFile=new RandomAccessFile(lofIDLFile,"rw");

      loOutFile.writeBytes("#include \"DataObjectBase.idl\""+this.isLineSeparator+this.isLineSeparator);
      loOutFile.writeBytes("module Thor"+this.isLineSeparator);
      loOutFile.writeBytes("{"+this.isLineSeparator+"");
      loOutFile.writeBytes("  module CarrierBase"+this.isLineSeparator);
      loOutFile.writeBytes("  {"+this.isLineSeparator);
      loOutFile.writeBytes("    interface "+this.ioClassName+"Intf: tcTableDataObjIntf"+this.isLineSeparator);
      loOutFile.writeBytes("    {"+this.isLineSeparator);
      // Declares the named initialize only for objects with keys, so the interface matches the
      // Java server class, which has that method only in the same case.
      if(this.ioParamNum>0)
      {
        loOutFile.writeBytes("        void "+this.ioObjectName.toUpperCase()+"_initialize(in string psKey, "+this.ioServerObjectParams3a+" in octet_array paoRowver);"+this.isLineSeparator);
      }
      loOutFile.writeBytes("    };"+this.isLineSeparator);
      loOutFile.writeBytes("  };"+this.isLineSeparator);
      loOutFile.writeBytes("};"+this.isLineSeparator);
      loOutFile.close();
    }
    if(piCode==SERVER_SIDE_LINK_OBJECT)
    {
      RandomAccessFile loOutFile;
      loOutFile=new RandomAccessFile(lofIDLFile,"rw");

      loOutFile.writeBytes("#include \"DataObjectBase.idl\""+this.isLineSeparator);
      loOutFile.writeBytes("module Thor"+this.isLineSeparator);
      loOutFile.writeBytes("{"+this.isLineSeparator);
      loOutFile.writeBytes("  module CarrierBase"+this.isLineSeparator);
      loOutFile.writeBytes("  {"+this.isLineSeparator);
      loOutFile.writeBytes("    interface "+this.ioClassName+"Intf: tcLinkDataObjIntf"+this.isLineSeparator);
      loOutFile.writeBytes("    {"+this.isLineSeparator);
      loOutFile.writeBytes("    };"+this.isLineSeparator);
      loOutFile.writeBytes("  };"+this.isLineSeparator);
      loOutFile.writeBytes("};"+this.isLineSeparator);

      loOutFile.close();
    }

    if(piCode==SERVER_SIDE_ORDER_ITEM_OBJECT)
    {
      RandomAccessFile loOutFile;
      loOutFile=new RandomAccessFile(lofIDLFile,"rw");

      loOutFile.writeBytes("#include \"TableDataObjects.idl\""+this.isLineSeparator);
      loOutFile.writeBytes("module Thor"+this.isLineSeparator);
      loOutFile.writeBytes("{"+this.isLineSeparator);
      loOutFile.writeBytes("  module CarrierBase"+this.isLineSeparator);
      loOutFile.writeBytes("  {"+this.isLineSeparator);
      loOutFile.writeBytes("    interface "+this.ioClassName+"Intf: tcOrderItemInfoIntf"+this.isLineSeparator);
      loOutFile.writeBytes("    {"+this.isLineSeparator);
      // Always declared, because the order-item server class always has the named initialize. The
      // parameter list comes from ioServerObjectParams3a, which the order-item builder filled.
      loOutFile.writeBytes("        void "+this.ioObjectName.toUpperCase()+"_initialize(in string psOrcKey, "+this.ioServerObjectParams3a+" in octet_array paoRowver);"+this.isLineSeparator);
      loOutFile.writeBytes("    };"+this.isLineSeparator);
      loOutFile.writeBytes("  };"+this.isLineSeparator);
      loOutFile.writeBytes("};"+this.isLineSeparator);
      loOutFile.close();
    }

  }

  /**
   * Builds the Java text of a String array from iasRequiredColumns, adding a comma between
   * elements only. {"A","B"} gives new String[]{"A","B"}.
   */
  protected String generateReqColString(){
      StringBuffer sb=new StringBuffer();
      if(iasRequiredColumns!=null && iasRequiredColumns.length>0){
          sb.append("new String[]{");
          for(int i=0;i<iasRequiredColumns.length;i++){
              sb.append("\"");
              sb.append(iasRequiredColumns[i]);
              sb.append("\"");
              if(i!=iasRequiredColumns.length-1){
                  sb.append(",");
              }
          }
          sb.append("}");
          return sb.toString();
      }
      // Returns the text "null" when there are no columns. generateServerSideCode calls this only
      // when columns exist, so that text does not appear in its output.
      return "null";
  }

  /**
   * Returns only the file name, without a directory, following the same naming rule as
   * generateCode. It gives null until an object name is set.
   */
  public String getClientSideDataObjectName()
  {
    if(this.ioObjectName==null)
    {
      return null;
    }
    else
    {
      return "tc"+this.ioObjectName.toUpperCase()+"Client.java";
    }
  }


  /**
   * Always gives the order-item IDL name, whatever kind was generated. Unlike the other name
   * getters it has no null check, so an object name must be set first.
   */
  public String getIdlFilename()
  {
    return "tc"+this.ioObjectName.toUpperCase()+"_OrderItemInfos.idl";
  }


  public String getObjectName()
  {
    return ioObjectName;
  }


  /**
   * Server counterpart of getClientSideDataObjectName: for "User" it returns tcUSER.java, and null
   * before any name is set.
   */
  public String getServerSideDataObjectName()
  {
    if(this.ioObjectName==null)
    {
      return null;
    }
    else
    {
      return "tc"+this.ioObjectName.toUpperCase()+".java";
    }
  }


  /**
   * Affects only the name getters. generateCode replaces the name with its own argument.
   */
  public void setObjectName(String object_name)
  {
    this.ioObjectName=object_name;
  }

  /**
   * Stores the caller's array itself, with no copy. The columns apply to every later atomic server
   * class generated by this instance until it is replaced.
   */
  public void setRequiredColumns(String[] columns){
      iasRequiredColumns=columns;
  }
}
