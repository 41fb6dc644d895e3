package com.selmedor.xl.client.base;

import java.util.EventObject;

/**
 * <p>Title: tcTabSelectionEvent</p>
 * <p>Description: Identifies a Selection Event caused by the tcTabPanel </p>
 */

public class tcTabSelectionEvent extends EventObject
{
   protected boolean ibSelected;
   protected int inId;


   /**
    * Constructs a Selection event indicating that something has been selected.
    * @param poSource The object that originated the event
    * @param pnId    The id of the selectee
    * @param pbSelected True if selected, False if unselected
    */
   public tcTabSelectionEvent(Object poSource, int pnId, boolean pbSelected)
   {
      // EventObject keeps the source for getSource(). The id and selected state are stored as
      // given, without checks.
      super(poSource);
      inId = pnId;
      ibSelected = pbSelected;
   }


   /**
    * Returns the ID of the selectee
    * @return int
    */
   public int getId()
   {
      return inId;
   }


   /**
    * Returns true if selected, false if unselected
    * @return boolean
    */
   public boolean isSelected()
   {
      return ibSelected;
   }

}
