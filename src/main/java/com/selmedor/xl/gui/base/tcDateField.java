package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.util.tcDateFormatter;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * This class is a graphical component to format and display date components.
 * This class supports various formatting schemes for the date and time display.
 * Users can set the formatting scheme using the setDateFormat() and
 * setTimeFormat() methods.
 * <br><br>
 * tcDateField is also <i>data aware</i> and can be used with data controls in
 * the XL Architecture.
 */
public class tcDateField extends tcTextField
{
   /**
    * Constants for date/time formatting
    */
   public static int FULL = tcDateFormatter.FULL;
   public static int LONG = tcDateFormatter.LONG;
   public static int MEDIUM = tcDateFormatter.MEDIUM;
   public static int SHORT = tcDateFormatter.SHORT;
   public static int NONE = tcDateFormatter.NONE;

   /**
    * Sets the date format.
    *
    * @param pnFormat the specified date format.
    */
   public void setDateFormat(int pnFormat)
   {
      ioDataAwareCore.setDateFormat(pnFormat);
   }

   /**
    * Gets the current date format.
    *
    * @return the current format of the Date
    */
   public int getDateFormat()
   {
      return ioDataAwareCore.getDateFormat();
   }

   /**
    * Sets the time format.
    *
    * @param pnFormat the specified time format.
    */
   public void setTimeFormat(int pnFormat)
   {
      ioDataAwareCore.setTimeFormat(pnFormat);
   }

   /**
    * Gets the current time format.
    *
    * @return the current format of the Time
    */
   public int getTimeFormat()
   {
      return ioDataAwareCore.getTimeFormat();
   }

   public Date getDate()
   {
      return ioDataAwareCore.getDate();
   }

   public void setDate(Date poDate)
   {
      ioDataAwareCore.setDate(poDate);
   }

   /**
    * Returns the field value as text in JDBC escape form that matches the column type, or "" when
    * there is no window, column or parseable date.
    */
   public String getQueryValue()
   {
      if (ioDataAwareCore.getParentWindow() == null) {
        return "";
      }
      Date date = tcDateFormatter.unformat(getTextValue(),ioDataAwareCore.getParentWindow().getDatabase());
      int type=-1;
      if (ioDataAwareCore.getColumnName() != null && date != null && !getTextValue().equals(""))
      {
         try
         {
            type = ioDataAwareCore.getDataSet().getDataType(ioDataAwareCore.getColumnName());
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }

         if (type == 4)
            return (new java.sql.Date(date.getTime()).toString());
         else if (type == 11)
            return (new Time(date.getTime()).toString());
         else if (type == 12){
             // nanos cleared so the value matches stored timestamps exactly
             Timestamp t = new Timestamp(date.getTime());
             t.setNanos(0);
             return (t.toString());}

         else if (type == 10)
            return (getTextValue());
         else
            return ("");
      }
      else
         return ("");
   }

   /**
    * Compares only the parts the current formats show, so a difference below the displayed
    * precision does not count as a change.
    */
   public boolean isTextValueChanged()
   {
      if (getColumnName()==null)
         return false;

      if (ioDataAwareCore.getParentWindow() == null)
         return false;

      try
      {
         // A change between empty and filled counts as changed before any date is parsed.
         if (getTextValue().equals("")!=getDataSet().isNull(getColumnName()))
           return true;
        else
        {
           Calendar textValue=Calendar.getInstance();
           Calendar dsValue=Calendar.getInstance();

           textValue.setTime(tcDateFormatter.unformat(getTextValue(),ioDataAwareCore.getParentWindow().getDatabase()));
           if (getDataSet().getDataType(getColumnName()) == 10)
           {
             dsValue.setTime(tcDateFormatter.unformat(getDataSet().getString(getColumnName()),ioDataAwareCore.getParentWindow().getDatabase()));
           }
           else
           {
              dsValue.setTime(getDataSet().getTimestamp(getColumnName()));
           }
           // With date format NONE, a difference only in the date part is ignored.
           if (getDateFormat() != tcDateFormatter.NONE) {
             if (textValue.get(Calendar.YEAR)!=dsValue.get(Calendar.YEAR))
                return true;
             if (textValue.get(Calendar.MONTH)!=dsValue.get(Calendar.MONTH))
                return true;
             if (textValue.get(Calendar.DATE)!=dsValue.get(Calendar.DATE))
                return true;
           }
           if (getTimeFormat() == tcDateFormatter.NONE)
              return false;
           if (textValue.get(Calendar.HOUR_OF_DAY)!=dsValue.get(Calendar.HOUR_OF_DAY))
              return true;
           if (textValue.get(Calendar.MINUTE)!=dsValue.get(Calendar.MINUTE))
              return true;
           // SHORT time format compares only hours and minutes; MEDIUM also compares seconds; any
           // other format also compares milliseconds.
           if (getTimeFormat() == tcDateFormatter.SHORT)
              return false;
           if (textValue.get(Calendar.SECOND)!=dsValue.get(Calendar.SECOND))
              return true;
           if (getTimeFormat() == tcDateFormatter.MEDIUM)
              return false;
           if (textValue.get(Calendar.MILLISECOND)!=dsValue.get(Calendar.MILLISECOND))
              return true;

           return false;
        }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Any exception, including an unparseable value, is treated as unchanged.
      return false;
   }
}
