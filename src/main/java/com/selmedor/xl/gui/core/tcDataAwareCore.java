/*
 * Binds a single data-aware Swing component to one column of a data set and moves values both
 * ways. Loading goes through populate, which shows a fixed value if one was set, or else limits
 * the text length once and lets the superclass fill in the text. Saving goes through post: it
 * optionally checks for required blanks, then writes the display text, or for date fields a parsed
 * value that matches the column's type. Change detection compares the component text with the
 * column, ignoring trailing whitespace. When the component depends on form state, it is made
 * editable for new records and read-only for existing ones.
 */
package com.selmedor.xl.gui.core;

import com.selmedor.xl.dataaccess.tcVariantTypes;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

public class tcDataAwareCore extends tcDataSetReaderCore
{
	/**
	 * The component this core reads from and writes to; it is set to null by destroy, so no method
	 * may be called after that.
	 */
	protected tcDataAware 		ioDataAware;
	/**
	 * Set once the text document has been given the column's limits, so setFieldLength configures
	 * it on the first populate only.
	 */
	protected boolean 			ibSetLength;

	private boolean 			ibRequired;
	private String	 			isCaption;


	/**
	 * A fixed value from setValue; while it is non-null it replaces the data set value in populate
	 * and turns off change detection.
	 */
	private String				isValue;

	private boolean ibNewState;

	/**
	 * Set by dateFieldPost when parsing or writing throws, and read right after by post to report
	 * failure.
	 */
	private boolean ibDatePostFailed;



	public tcDataAwareCore(tcDataAware poDataAware)
	{
		super(poDataAware);
		ibRequired = false;
		isCaption = null;
		isValue = null;
		ioDataAware = poDataAware;
		// A variant document is installed here because setFieldLength later casts the component's
		// document back to tcVariantDocument.
		if (ioDataAware instanceof javax.swing.text.JTextComponent)
			((javax.swing.text.JTextComponent)ioDataAware).setDocument(new tcVariantDocument());
		if (ioDataAware instanceof com.selmedor.xl.gui.base.tcFormStateChangeDependent)
		{
			// Clearing the flag first makes sure stateChangedToNew actually runs and leaves the
			// component editable.
			ibNewState = false;
			stateChangedToNew();
		}
	}

	public void destroy()
	{
		ioDataAware = null;
		super.destroy();
	}
	public void setTextFromLookup(String psText)
	{
		ioDataAware.setTextValue(psText);
	}

	public boolean post(boolean pbValidate)
	{

		// When isSafe is false there is nothing to write, and this counts as success rather than a
		// failed post.
		if (!isSafe())
			return true;
		if (pbValidate)
		{
			if(!noBlanks())
				return false;
		}
		// Non-date components write their text as display text, and the data set converts it; date
		// fields need the typed path in dateFieldPost.
		if (!(ioDataAware instanceof tcDateField))
			ioDataSet.setDisplayText(isColumnName, ioDataAware.getTextValue());
		else
		{
			dateFieldPost();
			if (ibDatePostFailed)
				return false;
		}

		return true;
	}

	protected void dateFieldPost()
	{
		int moType=0;
		ibDatePostFailed = false;
		String msDate = ioDataAware.getTextValue();

		try
		{
			// Blank text clears the column: a type 10 column gets an empty string marked null, and
			// any other type gets 0 marked null. If the column is already 0 and null, nothing is
			// written and the code goes on to unformat the blank text.
			if (msDate.trim().equals(""))
			{
				if (ioDataSet.getDataType(isColumnName) == 10)
				{
					ioDataSet.setString(isColumnName, "");
					ioDataSet.setNull(isColumnName, true);
					return;
				}
				if (ioDataSet.getLong(isColumnName)!= 0 ||
					!ioDataSet.isNull(isColumnName))
				{
					ioDataSet.setLong(isColumnName, 0);
					ioDataSet.setNull(isColumnName, true);
					return;
				}
			}
			java.util.Date moDate = tcDateFormatter.unformat(msDate,
				ioParentForm.getDatabase());

			// Text that does not parse gives null, and this clears the column the same way blank
			// text does, so bad input never leaves the old date behind.
			if (moDate == null)
			{
				if (ioDataSet.getLong(isColumnName) != 0 ||
					!ioDataSet.isNull(isColumnName))
				{
					ioDataSet.setLong(isColumnName, 0);
					ioDataSet.setNull(isColumnName, true);
					return;
				}
				return;
			}

			// date, time and timestamp columns take typed values; type 10 columns store the formatted text
			moType = ioDataSet.getDataType(isColumnName);
			if(moType== 4)
				ioDataSet.setDate(isColumnName, new java.sql.Date(moDate.getTime()));
			else if (moType== 11)
			{
				ioDataSet.setTime(isColumnName, new java.sql.Time(moDate.getTime()));
			}
			else if(moType== 12)
			{
				java.sql.Timestamp moTimestamp = new java.sql.Timestamp(moDate.getTime());
				// The fractional seconds are dropped, so a parsed time of 10:15:30.250 is stored
				// as 10:15:30.000.
				moTimestamp.setNanos(0);
				ioDataSet.setTimestamp(isColumnName, moTimestamp);
			}
			else if(moType== 10)
			{
				String moDateString = tcDateFormatter.format(moDate, inDateFormat, inTimeFormat, ioParentForm.getDatabase() );
				ioDataSet.setString(isColumnName, moDateString);
			}
			else
				System.err.println("tcDateField does not know how to format type "
					+ tcVariantTypes.getVariantTypeName(moType) );
		}catch(Exception e)
		{
			e.printStackTrace();
			ibDatePostFailed = true;
		}

	}
	protected void populate()
	{
		if (!isSafe())
			return;
		if (isValue != null)
		{
			ioDataAware.setTextValue(isValue);
			return;
		}
		// The length limit is applied before the superclass fills the text, so the limited
		// document receives the value.
		if (ioDataAware instanceof javax.swing.text.JTextComponent)
			setFieldLength();
		super.populate();
	}

	private void setFieldLength()
	{
		if (!(ioDataAware instanceof javax.swing.text.JTextComponent))
			return;
		if (!ibSetLength)
		{
			try
			{
				tcVariantDocument moDoc = (tcVariantDocument)((javax.swing.text.JTextComponent)ioDataAware).getDocument();
				moDoc.setColumn(ioDataSet,isColumnName);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// Marked done even when configuring the document threw, so a failure is not retried on
			// every populate.
			ibSetLength = true;
		}

	}

	public String getQueryValue()
	{
		int moType = 0;
		// With no bound column or blank text there is no query condition, and an empty string is
		// returned.
		if (isColumnName == null || (ioDataAware.getTextValue()).equals(""))
			return "";
		try
		{
			moType = ioDataSet.getSqlType(isColumnName);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// Only long text columns are wrapped for a pattern match; for example "abc" in a CLOB
		// column becomes "%abc%". Text that already holds a '%' is returned untruncated, exactly
		// as typed.
		if (!(moType == java.sql.Types.LONGVARCHAR ||
			  moType == java.sql.Types.CLOB))
			return ioDataAware.getTextValue();
		String msValue = ioDataAware.getTextValue();
		if (msValue.length() > 252)
			msValue = msValue.substring(0, 252);
		if (msValue.indexOf('%') != -1)
			return ioDataAware.getTextValue();
		return '%' + msValue + '%';
	}

	public void setRequired(boolean pbRequired)
	{
		ibRequired = pbRequired;
	}

	public boolean isRequired()
	{
		return ibRequired;
	}

	public void setCaption(String poText)
	{
		isCaption = poText;
	}

	public String getCaption()
	{
		// With no caption set, the column name serves as the label.
		if (isCaption == null)
			return isColumnName;
		return isCaption;
	}

	protected boolean noBlanks()
	{
		// This reads the required flag from the component itself, not from the setRequired field.
		// A blank required field keeps or gets a caption, falling back to the column name, and
		// fails validation.
		if (ioDataAware.getTextValue().trim().equals("") && ioDataAware.isRequired())
		{
			if (isCaption != null && !isCaption.equals(""))
				setCaption(isCaption);
			else
				setCaption(isColumnName);
			return false;
		}
		return true;
	}

	public void setValue(String psValue)
	{
		isValue = psValue;
		ioDataAware.setTextValue(psValue);
	}

	public String getValue()
	{
		return isValue;
	}

	public boolean isTextValueChanged()
	{
		boolean mbTextChanged = false;
		if (isColumnName == null || ioDataSet == null ||
			ioDataAware == null)
			return false;
		if (isValue != null)
			return mbTextChanged;
		try
		{
			// The text is counted as changed when its blankness disagrees with the column's null
			// state, for example typed text against a null column, or blank text against a
			// non-null column.
			if (!(trimTrailing(ioDataAware.getTextValue()).equals("") == ioDataSet.isNull(isColumnName)))
			{
				mbTextChanged = true;
				return mbTextChanged;
			}
			if (trimTrailing(ioDataAware.getTextValue()).equals(trimTrailing(ioDataSet.getDisplayText(isColumnName))))
				mbTextChanged = false;
			else
				mbTextChanged = true;
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return mbTextChanged;
	}

	public void stateChangedToNew()
	{
		if (!ibNewState)
		{
			((javax.swing.text.JTextComponent)ioDataAware).setEditable(true);
			ibNewState = true;
		}
	}

	public void stateChangedToExisting()
	{
		if (ibNewState)
		{
			((javax.swing.text.JTextComponent)ioDataAware).setEditable(false);
			ibNewState = false;
		}
	}

	public boolean isNewState()
	{
		return ibNewState;
	}
	/**
	 * Drops only trailing whitespace. For "ab  ", i counts up to 3 at 'b', is stepped back to 2,
	 * and substring(0, 2) gives "ab". All-blank input returns early, so the scan cannot run past
	 * the start.
	 */
	private String trimTrailing(String poString)
	{
		int i =1;
		if (poString == null)
			return "";
		if (poString.trim().length() == 0)
			return "";
		while (Character.isWhitespace(poString.charAt(poString.length() -i)))
			i++;
		i--;
		return poString.substring(0, poString.length() - i);
	}
}
