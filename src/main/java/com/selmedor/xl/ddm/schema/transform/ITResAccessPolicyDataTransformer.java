/*
 * Converts form field rows between SVR keys and server names. On export, afterDBLoad reads SDK_KEY
 * and the table's _FIELD_NAME and _FIELD_VALUE columns and checks the field's type in the form's
 * active version in SDC. IT resource values are rewritten as server names with an [ITRES] name
 * prefix, and lookup values holding "~" get a bracketed server name prefix. On import, beforeSave
 * spots those markers in the new values and maps the server names back to SVR_KEY values through
 * the row's data object. Export runs over a JDBC Connection, import over a tcDataProvider.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ITResAccessPolicyDataTransformer implements DataTransformer
{
  public ITResAccessPolicyDataTransformer()
  { 
  }
  
  public void afterDBLoad(TableInstance tInst, Connection dbConnection) throws DDMException
  {    
    this.accessPolicyExport(tInst, dbConnection);    
  }
  
  public void beforeSave(TableInstance tInst, tcDataProvider db) throws DDMException
  { 
    this.accessPolicyImport(tInst, db); 
  }
  
  public void accessPolicyExport(TableInstance tInst, Connection dbConnection) throws DDMException
  {
    // Column names come from the schema table name: table T gives T_FIELD_NAME and T_FIELD_VALUE.
    // SDK_KEY must hold a value that parses as a long.
    AttributeDataInstance formKey = tInst.getColumn("SDK_KEY");
    AttributeDataInstance formFieldName = tInst.getColumn(tInst.getSchemaTable().getName() + "_FIELD_NAME");
    AttributeDataInstance formFieldValue = tInst.getColumn(tInst.getSchemaTable().getName() + "_FIELD_VALUE");
    
    // Only a field whose column in the form's active version has an ITResource type gets its value
    // swapped for the server name.
    if(this.isValidITResource(dbConnection, Long.parseLong(formKey.getValue().toString()), formFieldName.getValue().toString()))
    {
      this.transformExportPOFField(dbConnection, formFieldName, formFieldValue);
    }
    
    // Runs after the IT resource step, so it sees the value as that step may have rewritten it. An
    // empty value is loaded as no column at all, and holds no "~".
    if(formFieldValue != null && formFieldValue.getValue().toString().contains("~") && this.isValidLookupFieldType(dbConnection, Long.parseLong(formKey.getValue().toString()), formFieldName.getValue().toString()))
    {
      this.transformExportPOCField(dbConnection, formFieldName, formFieldValue);
    }
  }
  
  /**
   * Looks up a server that is not soft-deleted by the numeric value. When one is found, field F
   * with value 42 becomes [ITRES]F with the server's name; when none is found, both stay as they
   * are.
   */
  public void transformExportPOFField(Connection dbConnection, AttributeDataInstance formFieldName, AttributeDataInstance formFieldValue) throws DDMException
  {
    String query = "select SVR_NAME from SVR where svr_is_soft_delete is null and SVR_KEY=?";
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    
    try 
    {
      pstmt = dbConnection.prepareStatement(query);
      // The value must parse as a long, or the export stops with a DDMException.
      pstmt.setLong(1, Long.parseLong(formFieldValue.getValue().toString()) );
      rs = pstmt.executeQuery();
      
      if(rs.next())
      {
        formFieldName.setValue("[ITRES]" + formFieldName.getValue());
        formFieldValue.setValue(rs.getString(1));
      }
    }
    catch (Exception e)
    {
      throw new DDMException(e.getMessage(), e);
    }
    finally
    {
      try
      {
        if (null != rs) rs.close();
        if (null != pstmt) pstmt.close();
      }
      catch (SQLException ex)
      {
        throw new DDMException(ex.getMessage(), ex);
      }
    }
  }

  /**
   * Treats the text before the first "~" as a server key and prepends that server's name in
   * brackets, keeping the whole value: 42~abc with server S becomes [S]42~abc. No matching server
   * leaves the value unchanged.
   */
  public void transformExportPOCField(Connection dbConnection, AttributeDataInstance formFieldName, AttributeDataInstance formFieldValue) throws DDMException
  {
    String query = "select SVR_NAME from SVR where svr_is_soft_delete is null and SVR_KEY=?";
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String[] fieldValueArray = formFieldValue.getValue().toString().split("~");
    
    try 
    {
      pstmt = dbConnection.prepareStatement(query);
      // A value starting with "~" leaves an empty first part, which fails to parse and ends in
      // DDMException.
      pstmt.setLong(1, Long.parseLong(fieldValueArray[0]) );
      rs = pstmt.executeQuery();
      
      if(rs.next())
      {
        formFieldValue.setValue("[" + rs.getString(1) +"]"+ formFieldValue.getValue());
      }
    }
    catch (Exception e)
    {
      throw new DDMException(e.getMessage(), e);
    }
    finally
    {
      try
      {
        if (null != rs) rs.close();
        if (null != pstmt) pstmt.close();
      }
      catch (SQLException ex)
      {
        throw new DDMException(ex.getMessage(), ex);
      }
    }
  }
  
  public void accessPolicyImport(TableInstance tInst, tcDataProvider db) throws DDMException
  { 
    AttributeDataInstance formFieldName = tInst.getColumn(tInst.getSchemaTable().getName() + "_FIELD_NAME");
    AttributeDataInstance formFieldValue = tInst.getColumn(tInst.getSchemaTable().getName() + "_FIELD_VALUE");
    
    // The [ITRES] prefix written on export marks an IT resource field.
    if(formFieldName.getNewValue().toString().startsWith("[ITRES]"))
    {
      this.transformImportPOFField(tInst, db);
    }
    
    // A lookup value is taken as exported when it holds "~", starts with "[" and has a "]" past
    // the first character, as in [S]42~abc.
    if(formFieldValue.getNewValue().toString().contains("~") && formFieldValue.getNewValue().toString().startsWith("[") && formFieldValue.getNewValue().toString().indexOf("]") > 0)
    {
      this.transformImportPOCField(tInst, db);
    }
  }
  
  /**
   * Resolves the server name in the value to its SVR_KEY. It writes that key, and the field name
   * without its seven-character [ITRES] prefix, into the data object, so [ITRES]F with value S
   * becomes F with S's key.
   */
  public void transformImportPOFField(TableInstance tInst, tcDataProvider db) throws DDMException
  {
    PreparedStatementUtil ps = null;
    AttributeDataInstance formFieldName = tInst.getColumn(tInst.getSchemaTable().getName() + "_FIELD_NAME");
    AttributeDataInstance formFieldValue = tInst.getColumn(tInst.getSchemaTable().getName() + "_FIELD_VALUE");
    
    try
    {
      ps = new PreparedStatementUtil();

      String msQuery = "select SVR_KEY from SVR where svr_is_soft_delete is null and SVR_NAME = ?";   
            
      ps.setStatement(db, msQuery);
      // A missing new value is bound as a null parameter.
      ps.setString(1, (formFieldValue.getNewValue() != null ? formFieldValue.getNewValue().toString() : null));
      
      ps.execute();
      
      tcDataSet ds = ps.getDataSet();
      
      // Writes go to the data object, not to the column instances read above.
      tInst.getDataObject().setString(tInst.getSchemaTable().getName() + "_FIELD_VALUE", ds.getString("SVR_KEY"));
      tInst.getDataObject().setString(tInst.getSchemaTable().getName() + "_FIELD_NAME", ((String)formFieldName.getNewValue()).substring(7));
    }
    catch (Exception ex)
    {
       throw new DDMException(ex.getMessage(), ex);
    }
  }
 
  /**
   * Takes the name between the leading "[" and the first "]" and looks up its SVR_KEY. It joins
   * that key to the value from the first "~" on, so [S]42~abc with S at key 57 becomes 57~abc and
   * the source key 42 is dropped.
   */
  public void transformImportPOCField(TableInstance tInst, tcDataProvider db) throws DDMException
  {
    PreparedStatementUtil ps = null;
    AttributeDataInstance formFieldValue = tInst.getColumn(tInst.getSchemaTable().getName() + "_FIELD_VALUE");
    
    try
    {
      String itResourceName = formFieldValue.getNewValue().toString().substring(1, formFieldValue.getNewValue().toString().indexOf("]"));
      
      ps = new PreparedStatementUtil();

      String msQuery = "select SVR_KEY from SVR where svr_is_soft_delete is null and SVR_NAME = ?";   
            
      ps.setStatement(db, msQuery);
      ps.setString(1, itResourceName);
      
      ps.execute();
      
      tcDataSet ds = ps.getDataSet();
  
      String newFormFieldValue = ds.getString("SVR_KEY") + formFieldValue.getNewValue().toString().substring(formFieldValue.getNewValue().toString().indexOf("~"));
      tInst.getDataObject().setString(tInst.getSchemaTable().getName() + "_FIELD_VALUE", newFormFieldValue);
    }
    catch (Exception ex)
    {
       throw new DDMException(ex.getMessage(), ex);
    }
  }
  
  public void transformExportITResource()
  {

  }
  
  /**
   * Returns true when the form with this key has, in its active version, a column named sdcName
   * whose field type contains ITResource. The LIKE pattern also matches longer type names holding
   * that word.
   */
  public boolean isValidITResource(Connection dbConnection, long sdk_key, String sdcName) throws DDMException
  {
    boolean isValidITResource = false;
    String query = "select SDC_NAME from SDC,SDK " 
    + " where SDC.SDK_KEY=SDK.SDK_KEY " 
    + "  and SDC.SDC_VERSION = SDK.SDK_ACTIVE_VERSION "
    + " and SDC.SDC_NAME = ? "
    + " and SDK.SDK_KEY = ? "  
    + "  and SDC.SDC_FIELD_TYPE like '%ITResource%'";
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    
    try 
    {
      pstmt = dbConnection.prepareStatement(query);
      pstmt.setString(1, sdcName);
      pstmt.setLong(2, sdk_key );
      rs = pstmt.executeQuery();
      
      if(rs.next())
      {
          isValidITResource = true;
      }
    }
    catch (SQLException e)
    {
      throw new DDMException(e.getMessage(), e);
    }
    finally
    {
      try
      {
        if (null != rs) rs.close();
        if (null != pstmt) pstmt.close();
      }
      catch (SQLException ex)
      {
        throw new DDMException(ex.getMessage(), ex);
      }
    }
    
    return isValidITResource;
  }

  /**
   * Same check as isValidITResource, except the field type must equal LookupField exactly.
   */
  public boolean isValidLookupFieldType(Connection dbConnection, long sdk_key, String sdcName) throws DDMException
  {
    boolean isValidLookupField = false;
    String query = "SELECT SDC_NAME FROM SDC, SDK " 
    + "WHERE SDC.SDK_KEY = SDK.SDK_KEY " 
    + "AND SDC.SDC_VERSION = SDK.SDK_ACTIVE_VERSION " 
    + "AND SDC.SDC_NAME = ? "
    + "AND SDK.SDK_KEY = ? "  
    + "AND SDC.SDC_FIELD_TYPE = 'LookupField'";
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    
    try 
    {
      pstmt = dbConnection.prepareStatement(query);
      pstmt.setString(1, sdcName);
      pstmt.setLong(2, sdk_key );
      rs = pstmt.executeQuery();
      
      if(rs.next())
      {
          isValidLookupField = true;
      }
    }
    catch (SQLException e)
    {
      throw new DDMException(e.getMessage(), e);
    }
    finally
    {
      try
      {
        if (null != rs) rs.close();
        if (null != pstmt) pstmt.close();
      }
      catch (SQLException ex)
      {
        throw new DDMException(ex.getMessage(), ex);
      }
    }
    
    return isValidLookupField;
  }
}
