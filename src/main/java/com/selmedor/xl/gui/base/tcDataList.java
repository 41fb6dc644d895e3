/*
 * A single-selection JList whose items live in a Vector given to setListData, with lookup,
 * data-set binding, column names, posting and listener bookkeeping forwarded to a
 * tcDataLookupCore. setTextValue selects a matching item, or else keeps at most one extra item,
 * tracked by index, that holds the unmatched text. Serialization writes only a version number and
 * the core, since the item vector and extra-item index are transient. dupe builds a second list
 * that shares the core, the vector and the selection model. The delegating getters and setters
 * need the core, so they must not be called after destroy; the listener methods check for null
 * instead.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcDataLookupCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class tcDataList extends JList implements tcDataLookup, Externalizable
{
   /**
    * Also written as the first long by writeExternal and checked by readExternal, so a stream
    * written with any other value is rejected on read.
    */
   private static final long serialVersionUID = -19309525837856715L;

   protected tcDataLookupCore ioDataLookupCore;
   /**
    * Index in ioDataList of the extra item inserted by setTextValue for text findItem did not
    * match, or -1 when no extra item exists.
    */
   protected transient int additionalItem = -1;
   /**
    * The list model built by setListData reads this vector, so adding or removing elements here
    * changes what the list shows.
    */
   protected transient Vector ioDataList = new Vector();

   public tcDataList()
   {
      super();

      // The core is created before setAddBlankEntry runs, because that call is forwarded to the
      // core.
      ioDataLookupCore = new tcDataLookupCore(this);
      setListData(ioDataList);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setAddBlankEntry(false);
      init();
   }

   /**
    * Used by dupe: the new list shows and edits the same item vector, uses the same lookup core
    * and shares the selection.
    */
   protected tcDataList(tcDataLookupCore poDataLookupCore, Vector poDataList, ListSelectionModel poListSelectionModel)
   {
      super();

      ioDataLookupCore = poDataLookupCore;
      ioDataList = poDataList;
      setListData(ioDataList);
      setSelectionModel(poListSelectionModel);
      setAddBlankEntry(false);
      init();
   }

   public void writeExternal(ObjectOutput out) throws IOException
   {
      // Version first, then the core; readExternal reads them back in this order.
      out.writeLong(serialVersionUID);
      out.writeObject(ioDataLookupCore);
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      long version = in.readLong();

      if (version == serialVersionUID)
      {
         ioDataLookupCore = (tcDataLookupCore) in.readObject();
      }
      else
      {
         throw new ClassNotFoundException("Unknown version of tcDataList in stream.");
      }
   }

   public void destroy()
   {
      // The vector may be shared with a duplicate made by dupe, so clearing it empties that list
      // too.
      if (ioDataList != null)
         ioDataList.clear();

      if (ioDataLookupCore != null)
      {
         ioDataLookupCore.destroy();
         // With the core null, addListener, removeListener and removeAllListeners become no-ops
         // instead of failing.
         ioDataLookupCore = null;
      }
   }

   public tcDataAware dupe()
   {
      return new tcDataList(ioDataLookupCore, ioDataList, getSelectionModel());
   }

   public void print(Graphics poGraphics)
   {
      tcPrintCore.print(this, poGraphics);
   }

   public String getTextValue()
   {
      // Returns the empty string when nothing is selected; otherwise the selected item's toString.
      if (getSelectedValue() == null)
         return ("");
      else
         return (getSelectedValue().toString());
   }

   protected void init()
   {
      tcDefaults.initialize(this, false, false);
   }

   /**
    * Calls JList's setFont directly, bypassing the override below that ignores its argument.
    */
   protected void setFontInternal(Font f)
   {
      super.setFont(f);
   }

   protected void setForegroundInternal(Color c)
   {
      super.setForeground(c);
   }

   /**
    * The given font is never applied here; the component is handed to
    * tcDefaults.handleIllegalFontChanges, and font changes made by this code go through
    * setFontInternal.
    */
   public void setFont(Font f)
   {
      tcDefaults.handleIllegalFontChanges(this);
   }

   public void setForeground(Color c)
   {
      tcDefaults.handleIllegalForegroundChanges(this);
   }

   public void setTextValue(String text)
   {
      // A negative index from the core's findItem means no item matches the text.
      int index = findItem(text);
      if (index < 0)
      {
         // First unmatched text: it is appended at the end and its index kept, e.g. with 3 items
         // it goes in at index 3 and the list holds 4.
         if (additionalItem < 0)
         {
            additionalItem = ioDataList.size();
            ioDataList.insertElementAt(text, additionalItem);
            setSelectedValue(text, true);
         }
         else
         {
            // The stored extra entry is replaced in place by the new text.
            int moIndex = additionalItem;
            // Removing and reinserting at the same index keeps the extra item at its slot, so
            // additionalItem stays valid without recalculation.
            ioDataList.removeElementAt(moIndex);
            ioDataList.insertElementAt(text, moIndex);

            setSelectedValue(text, true);
         }
      }
      else
      {
         setSelectedValue(text, true);
         // A real item now matches, so the extra item is dropped and the index reset, keeping at
         // most one extra entry.
         if (additionalItem > -1)
         {
            ioDataList.removeElementAt(additionalItem);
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

   public void setValue(String psValue)
   {
      ioDataLookupCore.setValue(psValue);
   }

   public String getValue()
   {
      return ioDataLookupCore.getValue();
   }

   public void addItem(Object poObject)
   {
      // Items are stored as their toString, so getItemAt returns Strings; additionalItem is not
      // adjusted when items are added.
      ioDataList.addElement(poObject.toString());
   }

   public void removeAllItems()
   {
      ioDataList.removeAllElements();
      // The vector is now empty, so no extra item can remain.
      additionalItem = -1;
   }

   public Object getItemAt(int pnIndex)
   {
      // An index outside 0..size-1 yields null rather than an exception.
      if ((pnIndex >= 0) && (pnIndex < getItemCount()))
         return (ioDataList.elementAt(pnIndex));
      else
         return (null);
   }

   public int getItemCount()
   {
      return (ioDataList.size());
   }

   public void addDataField(tcDataAware poField, String psColumnName)
   {
      ioDataLookupCore.addDataField(poField, psColumnName);
   }

   public tcAdditionalLookupList getDataFields()
   {
      return ioDataLookupCore.getDataFields();
   }

   public boolean postToDataSet(boolean pbValidate)
   {
      // Goes through the protected post, so a subclass overriding post changes what postToDataSet
      // does.
      return (post(pbValidate));
   }

   protected boolean post(boolean pbValidate)
   {
      return (ioDataLookupCore.post(pbValidate));
   }

   protected void populate()
   {
      ioDataLookupCore.update();
      // setListData is called again after the core's update so the list shows the vector's current
      // contents.
      setListData(ioDataList);
   }

   public int findItem(String psItemToFind)
   {
      return (ioDataLookupCore.findItem(psItemToFind));
   }

   public void setAddBlankEntry(boolean pbAddBlankEntry)
   {
      ioDataLookupCore.setAddBlankEntry(pbAddBlankEntry);
   }

   public boolean isAddBlankEntry()
   {
      return ioDataLookupCore.isAddBlankEntry();
   }

   public String getQueryValue()
   {
      return ioDataLookupCore.getQueryValue();
   }

   public void setRequired(boolean poRequired)
   {
      ioDataLookupCore.setRequired(poRequired);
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

   //------------------------------------------------------------
   //--- Listener Maintenance Methods
   //------------------------------------------------------------
   public void addListSelectionListener(ListSelectionListener l)
   {
      // Each listener is recorded in the core under its interface name before Swing registers it;
      // the remove methods mirror this.
      addListener(l, "javax.swing.event.ListSelectionListener");
      super.addListSelectionListener(l);
   }

   public void removeListSelectionListener(ListSelectionListener l)
   {
      removeListener(l, "javax.swing.event.ListSelectionListener");
      super.removeListSelectionListener(l);
   }

   public void addFocusListener(FocusListener l)
   {
      addListener(l, "java.awt.event.FocusListener");
      super.addFocusListener(l);
   }

   public void removeFocusListener(FocusListener l)
   {
      removeListener(l, "java.awt.event.FocusListener");
      super.removeFocusListener(l);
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

   public void addListener(Object listen, String className)
   {
      // The core is null after destroy, so this call is then skipped.
      if (ioDataLookupCore != null)
         ioDataLookupCore.addListener(listen, className);
   }

   public void removeListener(Object listen, String className)
   {
      if (ioDataLookupCore != null)
         ioDataLookupCore.removeListener(listen, className);
   }

   public void removeAllListeners()
   {
      if (ioDataLookupCore != null)
         ioDataLookupCore.removeAllListeners();
   }
}
