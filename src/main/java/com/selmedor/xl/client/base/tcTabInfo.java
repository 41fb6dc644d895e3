package com.selmedor.xl.client.base;

import java.awt.Component;
import java.util.Vector;

/**
 * Maintains a list of tabs currently on the screen
 */

public class tcTabInfo
{
   /**
    * The three vectors are parallel: index i of each describes the same tab, so every add and
    * remove must touch all three together.
    */
   private Vector components = new Vector();
   private Vector labels = new Vector();
   private Vector classNames = new Vector();
   

   /**
    * returns the number of instances of the class in the collection.
    * @param poClassName the full package name of the class.
    */
   public int getInstanceCount(String poClassName)
   {
      int nCount = 0;
      for (int i = 0, n = classNames.size(); i < n; i++)
      {
         String moClassName = (String) classNames.elementAt(i);
         // The class name is matched with equals, so the count is exact and case-sensitive.
         if (moClassName.equals(poClassName))
         {
            nCount++;
         }
      }
      return nCount;
   }


   /**
    * Adds a new tab to the screen
    * @param poComponent reference to the component that is added to the screen
    * @param psLabel descriptive label for the tab
    * @param psClassName the class name
    */
   public void addTab(Component poComponent, String psLabel, String psClassName)
   {
      components.addElement(poComponent);
      labels.addElement(psLabel);
      classNames.addElement(psClassName);
   }


   /**
    * Removes the tab from the screen if exiting
    * @param psLabel Label for this element
    */
   public void removeTab(String psLabel)
   {
      for (int i = 0, n = labels.size(); i < n; i++)
      {
         String moLabel = (String) labels.elementAt(i);
         if (moLabel.equals(psLabel))
         {
            components.removeElementAt(i);
            labels.removeElementAt(i);
            classNames.removeElementAt(i);
            // Ends the loop after the first match, so only the first tab with that label is
            // removed. An unknown label changes nothing.
            i = n;
         }
      }
   }


   /**
    * Returns the label of the tab holding the given component.
    * @param poComponent reference to the component
    * @return String label of found tab, null if label not found. 
    */
   public String getLabelForComponent(Component poComponent)
   {
      for (int i = 0, n = components.size(); i < n; i++)
      {
         Component moComp = (Component) components.elementAt(i);
         // This is an identity test, so only the exact component instance added matches, not an
         // equal one.
         if (moComp == poComponent)
         {
            return (String) labels.elementAt(i);
         }
      }
      return null;         
   }
}
