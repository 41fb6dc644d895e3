package com.selmedor.xl.gui.base.text;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;

import java.awt.Toolkit;

import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that validates insertions by length and, for numeric column types, by parsing and range
 * checking.
 */
public class tcVariantDocument extends PlainDocument {
   private boolean ibCheckLength = false;
   private int inMaxLength = 0;
   private boolean ibIPQ = true; //Ignore possible queries...
   private boolean ibCheckNumber = false;
   /**
    * Infinite bounds mean "not set"; setColumn replaces only those with the type's limits, keeping
    * explicit setMinimum/setMaximum values.
    */
   private double inMin = Double.NEGATIVE_INFINITY;
   private double inMax = Double.POSITIVE_INFINITY;
   /**
    * Type codes as used in setColumn: 2 byte, 5 double, 6 float, 7 int, 8 long, 9 short, 3 and 10
    * text.
    */
   private int inType;
   private int inNumberType = -1;
   private boolean ioEnabled = true;
   
   public tcVariantDocument() {
      super();
      inNumberType = 7;
      inType = 10;
      ibCheckLength = false;
      ibCheckNumber = false;
   }
   
   /**
    * 
    * @param poDataSet The DataSet that has the column psColumnName
    * @param psColumnName The name of the column that allows the document to get information.
    */
   public tcVariantDocument(tcDataSet poDataSet, String psColumnName) throws tcDataSetException {
      super();
      ibCheckNumber = false;
      setColumn(poDataSet, psColumnName);
   }
   
   /**
    * 
    * @param poDataSet The DataSet to set the column to
    * @param psColumnName To which field the column should be set
    * @exception tcDataSetException thrown by the data set while reading the column information
    */
   public void setColumn(tcDataSet poDataSet, String psColumnName) throws tcDataSetException {
   	if (inNumberType == -1)
   		inNumberType = 7;
      inType = poDataSet.getDataType(psColumnName);
      switch (inType) {
         case 5: // double
            if (this.inMin == Double.NEGATIVE_INFINITY) {
               this.inMin = -Double.MAX_VALUE;
            }
            if (this.inMax == Double.POSITIVE_INFINITY) {
               this.inMax = Double.MAX_VALUE;
            }
            this.ibCheckNumber = true;
            this.inNumberType = inType;
            this.inMaxLength = 21;
            // The maximum was just set to 21, so this always turns length checking on.
            if (this.inMaxLength > 0) {
               this.ibCheckLength = true;
            }
            else {
               this.ibCheckLength = false;
            }
            break;
         case 6: // float
            if (this.inMin == Double.NEGATIVE_INFINITY) {
               this.inMin = -Float.MAX_VALUE;
            }
            if (this.inMax == Double.POSITIVE_INFINITY) {
               this.inMax = Float.MAX_VALUE;
            }
            this.ibCheckNumber = true;
            this.inNumberType = inType;
            this.inMaxLength = 21;
            if (this.inMaxLength > 0) {
               this.ibCheckLength = true;
            }
            else {
               this.ibCheckLength = false;
            }
            break;
         case 9: // short
            if (this.inMin == Double.NEGATIVE_INFINITY) {
               this.inMin = Short.MIN_VALUE;
            }
            if (this.inMax == Double.POSITIVE_INFINITY) {
               this.inMax = Short.MAX_VALUE;
            }
            this.ibCheckNumber = true;
            this.inNumberType = inType;
            break;
         case 7: // int
            if (this.inMin == Double.NEGATIVE_INFINITY) {
               this.inMin = Integer.MIN_VALUE;
            }
            if (this.inMax == Double.POSITIVE_INFINITY) {
               this.inMax = Integer.MAX_VALUE;
            }
            this.ibCheckNumber = true;
            this.inNumberType = inType;
            break;
         case 8: // long
            if (this.inMin == Double.NEGATIVE_INFINITY) {
               this.inMin = Long.MIN_VALUE;
            }
            if (this.inMax == Double.POSITIVE_INFINITY) {
               this.inMax = Long.MAX_VALUE;
            }
            this.ibCheckNumber = true;
            this.inNumberType = inType;
            break;
         case 3:
         case 10: // text columns, limited by their precision
            // A length set earlier with setMaxLength wins over the column precision.
            if (!(this.inMaxLength > 0)) {
               this.inMaxLength = poDataSet.getPrecision(psColumnName);
            }
            // A precision of -1 (unknown or unlimited) leaves length checking off.
            if (this.inMaxLength > 0) {
               this.ibCheckLength = true;
            }
            else {
               this.ibCheckLength = false;
            }
            break;
         case 2: // byte
            if (this.inMin == Double.NEGATIVE_INFINITY) {
               this.inMin = Byte.MIN_VALUE;
            }
            if (this.inMax == Double.POSITIVE_INFINITY) {
               this.inMax = Byte.MAX_VALUE;
            }
            this.ibCheckNumber = true;
            this.inNumberType = inType;
            break;
         // Unknown types disable all checks, so any text is accepted.
         default:
            ibCheckLength = false;
            ibCheckNumber = false;
            break;
      }
   }
   
   /**
    * Sets the max length for the field
    * @param pnMaxLength The new maximum length for the field
    */
   public void setMaxLength(int pnMaxLength) {
      inMaxLength = pnMaxLength;
   }
   
   /**
    * Get the max length for the field
    * @return the max length 
    */
   public int getMaxLength() {
      return inMaxLength;
   }
   
   /**
    * Set if the length of the field will be checked
    * @param pbCheckLength If true, will check length, if false, will not
    */
   public void setCheckLength(boolean pbCheckLength) {
      try {
         ibCheckLength = pbCheckLength;
         if (ibCheckLength && inMaxLength >= 0 && getLength() > inMaxLength) {
            remove(inMaxLength, getLength() - inMaxLength);
         }
      }
      catch (BadLocationException e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Returns true if the length is being checked, false otherwise
    */
   public boolean getCheckLength() {
      return ibCheckLength;
   }
   
   public void setMaximum(double pnMaximum) {
      inMax = pnMaximum;
   }
   
   public double getMaximum() {
      return inMax;
   }
   
   public void setMinimum(double pnMinimum) {
      inMin = pnMinimum;
   }
   
   public double getMinimum() {
      return inMin;
   }
   
   public void setNumberType(int pnNumberType) {
      inNumberType = pnNumberType;
   }
   
   public int getNumberType() {
      return inNumberType;
   }
   
   public void setCheckNumber(boolean pbCheckNumber) {
      ibCheckNumber = pbCheckNumber;
   }
   
   public boolean getCheckNumber() {
      return ibCheckNumber;
   }
   
   /**
    * Make the Document accept, without further checks, insertions which contain '%' or '=',
    * which may be possible queries
    * @param pbIPQ if true, possible queries are not validated
    */
   public void setIgnorePossibleQuery(boolean pbIPQ) {
      ibIPQ = pbIPQ;
   }
   
   /**
    * Returns true if the document ignores possible queries, false otherwise
    */
   public boolean getIgnorePossibleQuery() {
      return ibIPQ;
   }
   
   /**
    * Bounds are inclusive.
    */
   private boolean isInRange(double pnNumber) {
      if (inMax < pnNumber) {
         return false;
      }
      if (inMin > pnNumber) {
         return false;
      }
      return true;
   }
   
   /**
    * See if psNumber is a number within range, returns a boolean accordingly.
    */
   private boolean isValidNumber(String psNumber) {
      // Any parse failure, including overflow of the type or text like "1.5" for int, counts as
      // invalid.
      try {
         switch (inNumberType) {
            case 5:
               return isInRange(new Double(psNumber).doubleValue());
            case 8:
               return isInRange(Long.parseLong(psNumber));
            case 9:
               return isInRange(Short.parseShort(psNumber));
            case 7:
               return isInRange(new Integer(psNumber).intValue());
            case 6:
               return isInRange(new Float(psNumber).floatValue());
            case 2:
               return isInRange(Byte.parseByte(psNumber));
         }
      }
      catch (Exception e) {
         return false;
      }
      // A number type not listed above rejects every number.
      return false;
   }
   
   /**
    * When disabled, undo listeners receive no edits, so programmatic changes stay out of undo
    * history.
    */
   public void listenersEnabled(boolean enabled) {
      ioEnabled = enabled;
   }
   
   protected void fireUndoableEditUpdate(UndoableEditEvent e) {
      if (ioEnabled)
         super.fireUndoableEditUpdate(e);
   }

   /**
    * Order matters: query bypass precedes number checks so "%5" or ">=" in a number field is not
    * rejected.
    */
   public void insertString(int offset, String text, AttributeSet attributes)
   throws BadLocationException {
      if (!ibCheckNumber && !ibCheckLength) {
         super.insertString(offset, text, attributes);
         return;
      }
      if (ibIPQ) { //Ignore Possible Queries
         if ((text.indexOf('%') >= 0) || (text.indexOf('=') >= 0)) { //If text is a query
            super.insertString(offset, text, attributes); //allow it
            return;
         }
         String buf = getText(0, getLength());
         if ((buf.indexOf('%') >= 0) || (buf.indexOf('=') >= 0)) { //if the field has a query already
            super.insertString(offset, text, attributes); //allow more stuff to be inserted
            return;
         }
      }
      
      if (ibCheckNumber) {
         // A lone leading '-' is allowed although it does not parse, so a negative value can be
         // started.
         if (text.equals("-") && getLength() == 0 && this.inMin < 0) {
            super.insertString(offset, text, attributes);
            return;
         }
         
         String msBefore = getText(0, getLength());
         String result = msBefore.substring(0, offset) + text + msBefore.substring(offset);
         // Blank text, such as typed spaces, is accepted without validation.
         if (result.trim().equals("")) { //No result
            super.insertString(offset, text, attributes);
         }
         else if (isValidNumber(result)) {
            // A number that parses is still refused if it would exceed the length limit.
            if (ibCheckLength && getLength() + text.length() > inMaxLength) {
               Toolkit.getDefaultToolkit().beep();
            }
            else {
               super.insertString(offset, text, attributes);
            }
         }
         else {
            Toolkit.getDefaultToolkit().beep();
         }
      }
      else if (ibCheckLength && (getLength() + text.length()) > inMaxLength) {
         Toolkit.getDefaultToolkit().beep();
      }
      else {
         super.insertString(offset, text, attributes);
      }
   } 
}
