package com.selmedor.xl.gui.base;

import com.selmedor.xl.client.forms.tcfrmMapMilVariable;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcDataLookupCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combo box whose value, caption, required flag and lookup list are all held by a
 * tcDataLookupCore; this class forwards to it and keeps only the extra display item. After
 * destroy() the core is null, so every method that forwards without a null check will fail; only
 * destroy and the listener methods tolerate that state.
 */
public class tcDataComboBox extends JComboBox
	implements tcDataLookup
{
	// Lookup objects
	protected tcDataLookupCore ioDataLookupCore;

	// Index of extra item added to combobox
	// -1 indicates no extra items have been added
	// Specifies item number
	protected int additionalItem = -1;


	/**
	 * Creates a combo box with its own lookup core
	 */
	public tcDataComboBox()
	{
		// The core must exist before init(), because init() can reach overridden setters such as
		// setFont.
		ioDataLookupCore = new tcDataLookupCore(this);

		init();
	}

	/**
	 * Should not be constructed directly
	 * called via dupe method
	 */
	protected tcDataComboBox(tcDataLookupCore poDataLookupCore, ComboBoxModel poModel)
	{
		ioDataLookupCore = poDataLookupCore;

		init();

    // The index is looked up before the shared model is set. findItem goes through the core, which
    // this copy shares with the box it was duplicated from.
    setEditable(false);
    // A null selected item yields a null string here, and findItem then decides the result; -1
    // leaves nothing selected.
    int mnIdx = findItem((String)poModel.getSelectedItem());
    setModel(poModel);
    setSelectedIndex(mnIdx);
	}

	/******************************************************************
	 * tcDataAware interface
	 */
	public void destroy()
	{
		if (ioDataLookupCore != null)
		{
			ioDataLookupCore.destroy();
			ioDataLookupCore = null;
		}
	}

	public tcDataAware dupe()
	{
		// The copy shares both the lookup core and the model with this box, so destroying either
		// box releases the core for both.
		tcDataComboBox moBox = new tcDataComboBox(ioDataLookupCore, getModel());

		return moBox;
	}

	public void print(Graphics poGraphics)
	{
		tcPrintCore.print(this, poGraphics);
	}

	protected void init()
	{
		tcDefaults.initialize(this, false, false);
		setEditable(false);
		setLightWeightPopupEnabled(true);
		setRenderer(new tcComboBoxRenderer());
	}

	protected void setFontInternal(Font f)
	{
		super.setFont(f);
	}



	protected void setForegroundInternal(Color c)
	{
		super.setForeground(c);
	}



	public void setFont(Font f)
	{
		// Font changes from outside are handed to tcDefaults instead of being applied; use
		// setFontInternal to change the font directly.
		tcDefaults.handleIllegalFontChanges(this);
	}

	public void setForeground(Color c)
	{
		// Foreground changes from outside are handled the same way; use setForegroundInternal.
		tcDefaults.handleIllegalForegroundChanges(this);
	}

	///////////////////////////////////////////////////////////////////////////
	// tcDataLookup interface
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Return text of selected item
	 */
	public String getTextValue()
	{
		return (String)getSelectedItem();
	}

	public void setTextValue(String text)
	{
		// text must not be null, or this throws a NullPointerException.
		if (text.equals(getTextValue()))
		{
			// Nothing to do when the text is already selected
			return;
		}

		int index = findItem(text);
		if (index < 0)
		{
			// When an unmatched "Assigned To Group" or "Role" arrives while the thread-local flag
			// reads "EDIT_FORM", the flag is cleared and the selection is left as it was. The flag
			// is consumed by the first such call.
			if (text.equals("Assigned To Group")
						|| text.equals("Role"))
			{
				String editForm = (String) tcfrmMapMilVariable.tcFrmEditThreadLocal.get();
				if (editForm!=null && editForm.equals("EDIT_FORM"))
				{
					tcfrmMapMilVariable.tcFrmEditThreadLocal.set(null);
					return;
				}
			}

			// This handles cases where you want to display text that does not match
			// anything in the combo.
			if (additionalItem < 0)
			{
				// Such text is displayed through the addition of an additional item
				// to the combobox.
				additionalItem = getItemCount();
				insertItemAt(text, additionalItem);
				setSelectedIndex(additionalItem);
			}
			else
			{
				// In the event that setTextValue is called with different values of
				// text several times, only one additional item should exist.
				// The additional item is replaced with one holding the new text.
				if (getItemCount() > 0)
				{
					// The slot that held the previous unmatched text is reused, so at most one
					// extra item exists. For example, with 3 real items the extra sits at index 3
					// and is replaced in place there.
					removeItemAt(additionalItem);
					insertItemAt(text, additionalItem);
					setSelectedIndex(additionalItem);
				}
			}
		}
		else
		{
			setSelectedIndex(index);
			// The extra item stays in the list when a blank entry is configured, but the index is
			// forgotten either way. A later unmatched text then appends a new item.
			if (additionalItem > -1)
			{
				// Get rid of the additional item.
				if (!isAddBlankEntry())
				{
					removeItemAt(additionalItem);
				}
				additionalItem = -1;
			}
		}
	}

	public void setColumnName(String psColumnName)
	{
		ioDataLookupCore.setColumnName(psColumnName);
	}

	public String getColumnName()
	{
		return ioDataLookupCore.getColumnName();
	}

	/**
	 * Sets columnName, requirement, and query and caption based on the lookup code from database
	 */
	public void setCode(String code)
	{
		setCode(ioDataLookupCore.getParentWindow().getDatabase(), code);
	}

    /**
     * Both overloads need a parent window with a database; they throw if none is set.
     */
    public void setLookupCode(String msCode)
    {
       setLookupCode(ioDataLookupCore.getParentWindow().getDatabase(), msCode);
    }

    public void setLookupCode(tcDataProvider poDataBase, String msCode)
    {
        ioDataLookupCore.setCode(msCode);

        try
        {
            tcDataSet moDs = new tcDataSet();
            String msQuery = "select lku_lookup_key, lku_field, lku_required, lkv_decoded, lkv_encoded "
                + "from lku lku, lkv lkv "
                + "where lkv.lku_key=lku.lku_key and lku_type_string_key='" + escapeSqlLiteral(msCode) + "' and lku_type='l'";
            moDs.setQuery(poDataBase, msQuery);
            moDs.executeQuery();
            if (moDs.isEmpty()) return;
            if (!moDs.isNull("lku_field"))
                setColumnName(moDs.getString("lku_field"));
            if(!moDs.isNull("lkv_decoded"))
            	setCaption(moDs.getString("lkv_decoded"));
            if (!moDs.isNull("lku_required"))
                setRequired( moDs.getBoolean("lku_required"));
            // A lookup key of 0 or null means there is no separate value list. The query then
            // falls back to the 'l' query itself, which also returns lkv_encoded.
            if (!moDs.isNull("lku_lookup_key")
                    && (moDs.getLong("lku_lookup_key") == 0? false : true))
            {
                String msLookupQuery =
                    "select lkv_encoded, lkv_decoded from lkv where lkv.lku_key=" + moDs.getLong("lku_lookup_key");
                setLookupQuery(msLookupQuery);
            }
            else
            	setLookupQuery(msQuery);
            setLookupColumnName("lkv_encoded");
                        
        }
        catch (Exception e)
        {
            // Failures are only printed. The column name, caption and required flag may already
            // have been set partway through.
            e.printStackTrace();
        }
    }

	/**
	 * Unlike setLookupCode, this uses type 'f' and reads the columns without null checks. When the
	 * lookup key is 0 it returns without setting a lookup query or lookup column.
	 */
	public void setCode(tcDataProvider poDataBase, String msCode)
	{
		ioDataLookupCore.setCode(msCode);

		try
		{
			tcDataSet moDs = new tcDataSet();
			String msQuery = "select lku_lookup_key, lku_field, lku_required, lkv_decoded "
					+ "from lku lku, lkv lkv "
					+ "where lkv.lku_key=lku.lku_key and lku_type_string_key='" + escapeSqlLiteral(msCode) + "' and lku_type='f'";
			moDs.setQuery(poDataBase, msQuery);
			moDs.executeQuery();
			if (moDs.isEmpty()) return;

			setColumnName(moDs.getString("lku_field"));
			setCaption(moDs.getString("lkv_decoded"));
			setRequired( moDs.getBoolean("lku_required"));
			long mlLookupKey = moDs.getLong("lku_lookup_key");
			if (mlLookupKey == 0) return;
			String msLookupQuery =
					"select lkv_encoded, lkv_decoded from lkv where lkv.lku_key=" + mlLookupKey;
			setLookupQuery(msLookupQuery);
			setLookupColumnName("lkv_encoded");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Doubles single quotes so the value stays inside a SQL string literal
	 */
	private static String escapeSqlLiteral(String psValue)
	{
		// Null passes through, so it is concatenated into the query as the text "null".
		return psValue == null ? null : psValue.replace("'", "''");
	}

	public void setDataSet(tcDataSet qds)
	{
		ioDataLookupCore.setDataSet(qds);
	}

	public tcDataSet getDataSet()
	{
		return ioDataLookupCore.getDataSet();
	}

	public void setTextFromLookup(String text)
	{
		ioDataLookupCore.setTextFromLookup(text);
	}

	/**
	 * Return encoded value from value in dataset
	 */
	public String getQueryValue()
	{
		return ioDataLookupCore.getQueryValue();
	}

	/**
	 * Sets value on component
	 * @param psValue value to be set, display or query value depending on getQueryValue()
	 */
	public void setValue(String psValue)
	{
		ioDataLookupCore.setValue(psValue);
	}

	/**
	 Retrieve value from component
	 */
	public String getValue()
	{
		String qs = ioDataLookupCore.getValue();
		return qs;
	}

	public void setRequired(boolean required)
	{
		ioDataLookupCore.setRequired(required);
	}

	public boolean isRequired()
	{
		return ioDataLookupCore.isRequired();
	}

	public void setCaption(String text)
	{
		ioDataLookupCore.setCaption(text);
	}

	public String getCaption()
	{
		return ioDataLookupCore.getCaption();
	}

	public boolean isTextValueChanged()
	{
		return ioDataLookupCore.isTextValueChanged();
	}

	public void setLookupColumnName(String psColName)
	{
		ioDataLookupCore.setLookupColumnName(psColName);
	}

	public String getLookupColumnName()
	{
		return ioDataLookupCore.getLookupColumnName();
	}

	public void setLookupQuery(String psQuery)
	{
		ioDataLookupCore.setLookupQuery(psQuery);
	}

	public String getLookupQuery()
	{
		return ioDataLookupCore.getLookupQuery();
	}

	public tcDataSet getLookupDataSet()
	{
		return ioDataLookupCore.getLookupDataSet();
	}

	public void setParentWindow(tcBaseForm poParent)
	{
		ioDataLookupCore.setParentWindow(poParent);
	}

	/**
	 * If text in field has changed post to dataset
	 */
	public boolean postToDataSet(boolean pbValidate)
	{
		return post(pbValidate);
	}

	protected boolean post(boolean pbValidate)
	{
		return ioDataLookupCore.post(pbValidate);
	}



	/*
	 * method to find an item in the combo box
	 * returns index of item if exists, else -1
	 */
	public int findItem(String psItemToFind)
	{
		return ioDataLookupCore.findItem(psItemToFind);
	}

	public class tcComboBoxRenderer extends JLabel implements ListCellRenderer
	{
		public tcComboBoxRenderer()
		{
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}

		/*
		 * Shows the value's text with the list's selection colors and
		 * sets the value as tooltip for a selected entry.
		 */
		public Component getListCellRendererComponent(JList moList, Object psValue, int pnIndex, boolean pbIsSelected, boolean pbCellHasFocus)
		{
			if (pbIsSelected)
			{
				setBackground(moList.getSelectionBackground());
				setForeground(moList.getSelectionForeground());
                // A negative index is used for the closed combo's own display; only real list rows
                // set the list tooltip.
                if (-1 < pnIndex)
				{
					moList.setToolTipText(psValue.toString());
				}
			}
			else
			{
				setBackground(moList.getBackground());
				setForeground(moList.getForeground());
			}

			// Items must be Strings, or the cast throws a ClassCastException. A null value shows
			// as empty text, although a selected null row would already have failed at toString
			// above.
			String msText = (String)psValue;
			setText(msText);
			return this;
		}


	}

	/**
	 * Adds a data field to the additional list of data fields
	 */
	public void addDataField(tcDataAware poField, String psColumnName)
	{
		ioDataLookupCore.addDataField(poField, psColumnName);
	}

	/**
	 * Additional list of data fields that are to be set when value is set in this
	 * @return nested list of fields
	 */
	public  tcAdditionalLookupList getDataFields()
	{
		return ioDataLookupCore.getDataFields();
	}

    public void refresh()
    {
        ioDataLookupCore.update();
    }
	
    /**
     * Set True if you need a blank entry at the begining of the list
     *  
     * @param pbAddBlankEntry true to add a blank entry
     */
    public void setAddBlankEntry(boolean pbAddBlankEntry)
    {
    	ioDataLookupCore.setAddBlankEntry(pbAddBlankEntry);
    }

    
    /**
     * @return True if the combo is to have a blank entry at the begining of the list
     */
    public boolean isAddBlankEntry()
    {
    	return ioDataLookupCore.isAddBlankEntry();
    }
	
    
	// methods for trapping event listeners
	public void addFocusListener(FocusListener l)
	{
		// Each listener is recorded in the core as well as registered with Swing. The class-name
		// string tells the core which kind of listener it is.
		addListener(l, "java.awt.event.FocusListener");
		super.addFocusListener(l);
	}

	public void removeFocusListener(FocusListener l)
	{
		removeListener(l, "java.awt.event.FocusListener");
		super.removeFocusListener(l);
	}

	public void addActionListener(ActionListener l)
	{
		addListener(l, "java.awt.event.ActionListener");
		super.addActionListener(l);
	}

	public void removeActionListener(ActionListener l)
	{
		removeListener(l, "java.awt.event.ActionListener");
		super.removeActionListener(l);
	}

	public void addKeyListener(KeyListener l)
	{
		addListener(l, "java.awt.event.KeyListener");
		super.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l)
	{
		removeListener(l, "java.awt.event.KeyListener");
		super.removeKeyListener(l);
	}

	public void addMouseListener(MouseListener l)
	{
		addListener(l, "java.awt.event.MouseListener");
		super.addMouseListener(l);
	}

	public void removeMouseListener(MouseListener l)
	{
		removeListener(l, "java.awt.event.MouseListener");
		super.removeMouseListener(l);
	}

	public void addMouseMotionListener(MouseMotionListener l)
	{
		addListener(l, "java.awt.event.MouseMotionListener");
		super.addMouseMotionListener(l);
	}

	public void removeMouseMotionListener(MouseMotionListener l)
	{
		removeListener(l, "java.awt.event.MouseMotionListener");
		super.removeMouseMotionListener(l);
	}

	public void addItemListener(ItemListener l)
	{
		addListener(l, "java.awt.event.ItemListener");
		super.addItemListener(l);
	}

	public void removeItemListener(ItemListener l)
	{
		removeListener(l, "java.awt.event.ItemListener");
		super.removeItemListener(l);
	}

	/**
	 * Registers the listener with the lookup core, if it still exists
	 */
	public void addListener(Object listen, String className)
	{
		if (ioDataLookupCore != null)
		{
			ioDataLookupCore.addListener(listen, className);
		}
	}

	public void removeListener(Object listen, String className)
	{
		if (ioDataLookupCore != null)
		{
			ioDataLookupCore.removeListener(listen, className);
		}
	}

	public void removeAllListeners()
	{
		if (ioDataLookupCore != null)
		{
			ioDataLookupCore.removeAllListeners();
		}
	}
	
	public void removeAllItems() 
	{
		super.removeAllItems();
		// The extra item is gone with the others, so its index must be reset. Otherwise
		// setTextValue would remove a slot that no longer exists.
		additionalItem = -1;
	}

	
	/**
	 * Fires an action event to all the listeners, so that data aware objects
	 * react as if the user had changed the selection.
	 */
	public void fireMyEvent() 
	{
		// Listeners are notified even though the selection has not changed.
		fireActionEvent();
	} 

  
	
}
