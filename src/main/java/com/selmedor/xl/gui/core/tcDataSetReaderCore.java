package com.selmedor.xl.gui.core;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataaccess.tcVariantTypes;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataSetReader;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.tcDateLabel;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 *
 * This class implements the tcDataSetReader implementation for
 * objects implementing tcDataSetReader
 *
 */
public class tcDataSetReaderCore implements tcDataSetListener, Serializable {

    /**
     * The component this core reads from and writes to; it is cleared by destroy, after which most
     * methods return early or do nothing.
     */
    private tcDataSetReader     ioDataSetReader;
    /**
     * Transient like the dataset, so after deserialization nothing is bound and isSafe returns
     * false until both are set again.
     */
    protected transient java.lang.String      isColumnName;
    protected transient tcDataSet             ioDataSet;
    protected int               inDateFormat;
    protected int               inTimeFormat;
    protected tcBaseForm        ioParentForm;
    private	EventListenerList ioListeners = new EventListenerList();

	public tcDataSetReaderCore(tcDataSetReader poDataSetReader)
	{
		ioDataSetReader = poDataSetReader;
		isColumnName = null;
		ioDataSet = null;
		// -1 means no date format chosen yet; checkFormat picks one from the component width only
		// while either format is still -1.
		inDateFormat = -1;
		inTimeFormat = -1;
	}

	/**
		*	Must be called before releasing the object.
		*/
		public void destroy()
		{
			// Listeners are dropped first so addListener and removeListener become no-ops once the
			// object is released.
			ioListeners = null;
			ioDataSetReader = null;
			ioParentForm = null;
			// Unregistering from the dataset stops dataSetEvent from calling populate on a
			// released reader.
			if (ioDataSet != null)
			{
				ioDataSet.removeDataSetListener(this);
			}
			ioDataSet = null;
			ioListeners = null;
		}

    /**
     * sets the form which is holding this tcDataSetReader
     * @param poParent the form holding this tcDataSetReader
     */
    public void setParentWindow(tcBaseForm poParent) {
        ioParentForm = poParent;
    }


    /**
     * gets the form which is holding this tcDataSetReader
     * @return the form which is holding this tcDataSetReader
     */
    public tcBaseForm getParentWindow() {
        return ioParentForm;
    }


    /**
     * Add a control listener.
     * @param listener a listener of the specific type
     * @param className java class name of the listener
     */
		public void addListener(Object listener, String className)
		{
			if(ioListeners != null)
			{
				try {
					// The class name selects the listener type bucket in the EventListenerList; an
					// unknown name is only printed, and the listener is not added.
					ioListeners.add((Class)Class.forName(className),(EventListener)listener);
				}catch(ClassNotFoundException e) {
				e.printStackTrace();
				}
			}
		}

		public void removeListener(Object listener, String className)
		{
			if(ioListeners != null)
			{
				try {
					ioListeners.remove((Class)Class.forName(className),(EventListener)listener);
				}catch(ClassNotFoundException e) {
				e.printStackTrace();
				}
			}
		}

		/**
		* This generic function will remove all listener of every type
		* they need to be of the listener type to be removed.
		*/
		public void removeAllListeners()
		{
			if(ioListeners == null) return;
			Object[] moListeners = ioListeners.getListenerList();
			// EventListenerList stores pairs of (type, listener), so the loop steps by two from
			// the last pair backwards.
			for(int i = moListeners.length - 2; i >= 0; i-=2)
			{
				// The name passed is that of the stored type entry, and enableListener
				// matches it against a parameter type of the reader's remove methods.
				enableListener(moListeners[i+1],((Class)moListeners[i]).getName(),"remove");
			}
		}

		/**
		* This generic function will activate/deactivate a listener of
		* the specified type and listener object
		*/
		private void enableListener(Object listener,String className,String operation)
		{
			try{
			Object[] moParams =  {listener};
			Class myClass = ioDataSetReader.getClass();
			Method [] moMethods = myClass.getMethods();
			for(int i = 0;i<moMethods.length;i++)
			{
				if(moMethods[i].getName().startsWith(operation))
				{
					Class[] moClasses = moMethods[i].getParameterTypes();
					if(moClasses.length == 1)
					{
						if(moClasses[0].getName().equals(className))
						{
							moMethods[i].invoke(ioDataSetReader,moParams);
						}
					}
				}
			}
			}catch(Exception e){
			e.printStackTrace();
			}
		}

    /**
    *
    * Defines the column to bind to
    * @param psColumnName the column name
    */
    public void setColumnName(java.lang.String psColumnName) {
        isColumnName = psColumnName;
        // Rebinding the column refreshes the displayed text at once; nothing is shown until a
        // dataset is also set and open.
        populate();
    }


    /**
    * Gets the bound column
    * @return the bound column
    */
    public String getColumnName() {
        return isColumnName;
    }


    /** Returns the dataset used for database interaction */
    public tcDataSet getDataSet() {
        return this.ioDataSet;
    }


    /**
    * Links dataset to tcDataSetReader
    * @param poDataSet dataset to pass
    */
    public void setDataSet(tcDataSet poDataSet) {
        // The old dataset must lose this listener first, or its events would keep overwriting the
        // text after rebinding.
        if (this.ioDataSet != null) {
            this.ioDataSet.removeDataSetListener(this);
        }
        this.ioDataSet = poDataSet;
        if (this.ioDataSet != null) {
            this.ioDataSet.addDataSetListener(this);
        }
        populate();
        // Date components choose their formats from their width here, after populate has already
        // run with the earlier formats.
        if(ioDataSetReader instanceof tcDateLabel ||
           ioDataSetReader instanceof tcDateField) {
            this.checkFormat();
        }
    }


    /**
     * Defines the date portion of a date/time format using the tcDateFormatter
     */
    public void setDateFormat(int pnFormat) {
        inDateFormat = pnFormat;
    }


    /**
     * Retrives the date portion of a date/time format used by the tcDateFormatter
     */
    public int getDateFormat() {
        return this.inDateFormat;
    }


    /**
     * Defines the time portion of a date/time format using the tcDateFormatter
     */
    public void setTimeFormat(int pnFormat) {
        inTimeFormat = pnFormat;
    }


    /**
     * Retrives the time portion of a date/time format used by the tcDateFormatter
     */
    public int getTimeFormat() {
        return this.inTimeFormat;
    }


    /**
    * If the tcDataSetReader type is date it will return the own date
    * @return the date from the tcDataSetReader
    */
    public Date getDate() {
        Date ldDate = null;

        //Preconditions
        if (ioDataSetReader == null)        return ldDate;
        // A parent form with a database is needed to unformat the text; without it the result is
        // null, not an error.
        if (ioParentForm == null)           return ldDate;
        if (ioParentForm.getDatabase()== null)  return ldDate;

        String lsText = this.ioDataSetReader.getTextValue();

        // Blank or whitespace-only text gives a null date rather than a parse attempt.
        if (!lsText.trim().equals(""))
        {
            ldDate = tcDateFormatter.unformat(lsText, ioParentForm.getDatabase());
        }

        return ldDate;
    }


    /**
    *	Set a date on the tcDataSetReader component
    */
    public void setDate(Date poDate) {
        // A null date leaves the current text unchanged, so it cannot be used to clear the field.
        if (poDate != null && ioDataSetReader != null && ioParentForm != null) {
            String s = tcDateFormatter.format(poDate, this.inDateFormat, this.inTimeFormat, ioParentForm.getDatabase());
            this.ioDataSetReader.setTextValue(s);
        }
    }


    /**
    * Interface tcDataSetListener
    */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
      // Repopulates only for state codes 2 or 8, and not for event codes 32 or 256.
      if (((poDataSetEvent.getStateCode()==2) ||
          (poDataSetEvent.getStateCode()==8)) &&
          (poDataSetEvent.getEventCode() != 32) &&
          (poDataSetEvent.getEventCode() != 256)) {
        populate();
      }
    }


    /**
    * Fill tcDataSetReader with appropriate data.
    */
    protected void populate() {
      // Without a dataset, a column, or an open dataset there is nothing to read, so the text is
      // left as it is.
      if (!isSafe()) return;

      // Only update if the data has actually changed.
      if (ioDataSetReader instanceof tcDateField || ioDataSetReader instanceof tcDateLabel) {
          datePopulate();
      } else {
        String loText = ioDataSet.getDisplayText(isColumnName);
        // A null display text leaves the old text, and an equal text is not set again, which
        // avoids redundant change notifications.
        if (loText != null && !loText.equals(ioDataSetReader.getTextValue())) {
          ioDataSetReader.setTextValue(loText);
        }
      }
    }


    /**
     * If the tcDataSetReader component is a tcDateLabel or tcDateField then
     * this method will be called with the proper internacionalized date format.
     *
     */
    protected void datePopulate() {
        Date ldDate = null;
        String lsDate = "";
        int lnType;

        try {
            // Type codes as reported by the dataset (see tcVariantTypes)
            lnType = this.getDataSet().getDataType(this.getColumnName());
            //Without a parent form only string columns can be formatted
            if (ioParentForm == null && lnType!=10) {
                return;
            }

            if (lnType == 4) {
                 ldDate = this.getDataSet().getDate(this.getColumnName());
            }
            else if(lnType == 11) {
                ldDate = this.getDataSet().getTime(this.getColumnName());
            }
            else if(lnType == 12) {
                ldDate = this.getDataSet().getTimestamp(this.getColumnName());
            }
            else if(lnType == 10) {
                // An empty string column leaves the current text unchanged instead of showing a
                // blank.
                if (this.getDataSet().getString(this.getColumnName()).equals("")) return;
                // The string is parsed with the legacy Date(String) constructor, and a failure is
                // caught below and leaves the text unchanged.
                ldDate = new Date(this.getDataSet().getString(this.getColumnName()));
            }
            else {
                // Unsupported column types are reported to standard error and the text is left
                // unchanged.
                System.err.println(ioDataSetReader.getClass().getName() + " does not know how to format type " + tcVariantTypes.getVariantTypeName(lnType));
                return;
            }
        } catch (Exception lox) {
            lox.printStackTrace();
            return;
        }

        //Check if any format has been set.
        this.checkFormat();

        // A zero or negative time, the epoch or earlier, is shown as an empty string.
        if (ldDate.getTime() > 0) {
            // String columns are formatted without the database; the other types use the parent
            // form's database.
            if (lnType == 10)
                lsDate = tcDateFormatter.format(ldDate, this.inDateFormat, this.inTimeFormat);
            else
                lsDate = tcDateFormatter.format(ldDate, this.inDateFormat, this.inTimeFormat, ioParentForm.getDatabase());
        }

        if (!lsDate.equals(this.ioDataSetReader.getTextValue()))
            this.ioDataSetReader.setTextValue(lsDate);
    }


    /** True when a dataset and a column are bound and the dataset is open.*/
    protected boolean isSafe() {

        // Both a dataset and a column name must be bound before any read.
        if (ioDataSet == null || isColumnName == null) return false;
        if (!ioDataSet.isOpen()) return false;
        return true;
    }


    /**
     * Picks the date and time formats from the component width,
     * unless both formats are already set.
     */
    protected void checkFormat() {
        if (ioDataSetReader == null)  return;
        // The reader is cast to JComponent, so this only works for readers that are Swing
        // components.
        int w = ((JComponent)ioDataSetReader).getSize().width;
        // If either format is still -1, both are reassigned from the width, so a single explicit
        // format does not survive.
        if (inDateFormat > -1 && inTimeFormat > -1) return; //format is already set.

        // Wider components get longer formats, e.g. width 230 gives FULL date with MEDIUM time,
        // and width 150 gives MEDIUM and MEDIUM.
        if (w > 250) {
            inDateFormat = tcDateFormatter.FULL;
            inTimeFormat = tcDateFormatter.LONG;
        } else if (w > 220) {
            inDateFormat = tcDateFormatter.FULL;
            inTimeFormat = tcDateFormatter.MEDIUM;
        }
        else if (w > 200) {
            inDateFormat = tcDateFormatter.FULL;
            inTimeFormat = tcDateFormatter.SHORT;
        }
        else if (w > 180) {
            inDateFormat = tcDateFormatter.LONG;
            inTimeFormat = tcDateFormatter.MEDIUM;
        }
        else if (w > 160) {
            inDateFormat = tcDateFormatter.LONG;
            inTimeFormat = tcDateFormatter.SHORT;
        }
        else if (w > 140) {
            inDateFormat = tcDateFormatter.MEDIUM;
            inTimeFormat = tcDateFormatter.MEDIUM;
        }
        else if (w > 0) {
            inDateFormat = tcDateFormatter.MEDIUM;
            inTimeFormat = tcDateFormatter.SHORT;
        }
        else {
            // A zero width, as before layout, resets both formats to -1 so a later call can choose
            // again.
            inDateFormat = -1;
            inTimeFormat = -1;
        }
    }

}
