/*
 * Adds a " with (nolock) " hint after table and view references in SQL text, only when the pty
 * setting XL.ApplyNoLockHintInQuery is true. Class initialization reads that setting and, if it is
 * set, loads all user table and view names from sysobjects in upper case. getModifiedQuery matches
 * query tokens against those names, and the keywords set marks where a reference ends.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class NolockParser
{
  private static String[] keywordsArray = { "where", "from", "on", 
    "select", "in", "not", "left", "join", "union", "inner", "right", "group", "order" };
  












  private static TreeSet tables = new TreeSet();
  private static TreeSet keywords = new TreeSet();
  private static Connection conn = null;
  /**
   * Read once during class initialization; reloadTableSet does not read it again.
   */
  private static boolean readNoLockProperty = false;
  
  static {
    try {
      conn = DirectDB.getConnection();
      readNoLockProperty = readNoLockProperty();
      if (readNoLockProperty) {
        Statement st = conn.createStatement();
        
        ResultSet rs = st.executeQuery("select name from sysobjects with (nolock) where xtype='U' or xtype='V'");
        
        while (rs.next()) {
          tables.add(rs.getString(1).toUpperCase());
        }
        rs.close();
        st.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      try {
        if (conn != null)
          conn.close();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
    }
    // The keyword set is filled outside the try, so it exists even when the database load fails.
    for (int i = 0; i < keywordsArray.length; i++) {
      keywords.add(keywordsArray[i]);
    }
  }
  
  private static boolean readNoLockProperty()
  {
    boolean retVal = false;
    Statement st = null;
    ResultSet rs = null;
    try
    {
      String sqlQuery = "select pty_value from pty where pty_keyword='XL.ApplyNoLockHintInQuery'";
      st = conn.createStatement();
      rs = st.executeQuery(sqlQuery);
      if (rs.next()) {
        String value = rs.getString("pty_value");
        // Only the text true, in any case, enables hints; a missing row or any other value leaves
        // them off.
        if (value.equalsIgnoreCase("true")) {
          retVal = true;
        } else
          retVal = false;
      }
      else {
        retVal = false;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      try {
        if (rs != null)
          rs.close();
        if (st != null)
          st.close();
      }
      catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return retVal;
  }
  







  public static boolean reloadTableSet()
  {
    if (!readNoLockProperty) {
      return false;
    }
    try {
      conn = DirectDB.getConnection();
      Statement st = conn.createStatement();
      
      ResultSet rs = st.executeQuery("select name from sysobjects with (nolock) where xtype='U' or xtype='V'");
      
      while (rs.next()) {
        // Names are added to the existing set, and none are removed.
        tables.add(rs.getString(1).toUpperCase());
      }
      rs.close();
      st.close();
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        conn.close();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
    }
    return true;
  }
  












  public static String getModifiedQuery(String query)
  {
    if (!readNoLockProperty) {
      return query;
    }
    StringBuffer resultStrBuff = new StringBuffer(query.length() + 180);
    // Delimiters come back as tokens, so spacing and punctuation are copied unchanged and each
    // word arrives on its own.
    StringTokenizer st = new StringTokenizer(query, " (),\t\n\r\f", true);
    

    String nolock = " with (nolock) ";
    boolean isRightParan = false;
    

    tokenLoop:
    while (st.hasMoreTokens()) {
      String str = st.nextToken();
      resultStrBuff.append(str);
      
      if (str.equalsIgnoreCase("select")) {
        // Everything from select through the next from is copied untouched, so column names that
        // match tables get no hint.
        while (st.hasMoreTokens()) {
          String token = st.nextToken();
          resultStrBuff.append(token);
          if (token.equalsIgnoreCase("from")) {
            break;
          }
        }
      } else if (tables.contains(str.toUpperCase())) {
        // A table name right after a closing parenthesis, spaces aside, is left alone.
        if (isRightParan) {
          isRightParan = false;
        } else {
          boolean previousTokenIsTable = false;
          String token = null;
          while (true) {
            token = null;
            if (st.hasMoreTokens()) {
              token = st.nextToken();
            }
            if (token == null) {
              // query ends right after the table reference
              resultStrBuff.append(nolock);
              return resultStrBuff.toString();
            }
            if (token.equals(" ")) {
              resultStrBuff.append(token);
            }
            else {
              // A comma, a closing parenthesis or an SQL keyword ends the reference, and the hint
              // goes in before that token.
              if ((token.equals(",")) || (token.equals(")")) || 
                (keywords.contains(token.toLowerCase())))
                break;
              // An existing with clause means the table already carries a hint, so scanning
              // resumes without adding another.
              if (token.equalsIgnoreCase("with")) {
                resultStrBuff.append(token);
                continue tokenLoop;
              }
              if (token.equalsIgnoreCase("as")) {
                resultStrBuff.append(token);

              }
              else
              {
                // The first other word is taken as an alias and the hint still follows it; a
                // second word ends the reference without a hint.
                resultStrBuff.append(token);
                if (previousTokenIsTable) {
                  continue tokenLoop;
                }
                previousTokenIsTable = true;
              }
            }
          }
          
          if (token.equals(")"))
          {
            isRightParan = true;
          }
          
          // Example: "select a from T where x=1" with T known becomes "select a from T  with
          // (nolock) where x=1".
          resultStrBuff.append(nolock);
          resultStrBuff.append(token);
        }
      } else if (str.equals(")")) {
        isRightParan = true;
      }
      else {
        // Any other non-space token clears the parenthesis state, so only a directly following
        // table name is skipped.
        if ((isRightParan) && (!str.equals(" "))) {
          isRightParan = false;
        }
      }
    }
    return resultStrBuff.toString();
  }
  
  public static boolean isReadNoLockProperty() {
    return readNoLockProperty;
  }
}
