/*
 * Rewrites a DOM document in place through four helpers that share no state. Adapter Java task
 * parent references become child elements, and lookup value names become encoded attributes with
 * generated ids. Task assignment rules swap an ADP_KEY for an EVT_KEY, and process tasks gain
 * status permissions. Each helper finds its elements by tag name across the whole document.
 */
package com.selmedor.xl.ddm.schema.transform;

import java.util.HashMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class Base851Transformer 
  extends Transformer
{
  /**
   * Builds an id map first, so a reference may point to a task that comes later in the document,
   * then turns each ADJ_PARENT_KEY attribute into a child element.
   */
  protected void setADJParentKey(Document doc)
  {
    NodeList javatasks = doc.getElementsByTagName("AdapterJavaTask");
    HashMap tasksById = new HashMap();
    
    for (int i = 0; i < javatasks.getLength(); i++)
    {
      Element jtask = (Element)javatasks.item(i);
      tasksById.put(jtask.getAttribute("id"), jtask);
    }
    
    for (int i = 0; i < javatasks.getLength(); i++)
    {
      Element jtask = (Element)javatasks.item(i);
      String key = jtask.getAttribute("ADJ_PARENT_KEY");
      
      if (key != null)
      {
        jtask.removeAttribute("ADJ_PARENT_KEY");

        // Key 12 looks up id ADJ12; with no match the attribute is still dropped and no child is
        // added.
        Element e = (Element)tasksById.get("ADJ" + key);
        
        if (e != null)
        {
          Element newkey = doc.createElement("ADJ_PARENT_KEY");
          newkey.setAttribute("AdapterJavaTask", "ADJ" + key);
          // The referenced task's parent, grandparent and great-grandparent name attributes fill
          // AdapterTask, Adapter and EventHandler.
          Element parent = (Element)e.getParentNode();
          newkey.setAttribute("AdapterTask", parent.getAttribute("name"));
          parent = (Element)parent.getParentNode();
          newkey.setAttribute("Adapter", parent.getAttribute("name"));
          parent = (Element)parent.getParentNode();
          newkey.setAttribute("EventHandler", parent.getAttribute("name"));
          jtask.appendChild(newkey);
        }
      }
    }
  }
  
  protected void changeLKV(Document doc)
  {
    NodeList list = doc.getElementsByTagName("LookupValue");
    
    for (int i = 0; i < list.getLength(); i++)
    {
      Element e = (Element)list.item(i);
      Attr name = e.getAttributeNode("name");
      
      e.removeAttribute("name");
      
      // Ids follow document order, so the third LookupValue gets LKV2.
      Attr encoded = doc.createAttribute("LKV_ENCODED");
      encoded.setValue(name.getValue());
      e.setAttributeNode(encoded);
      Attr id = doc.createAttribute("id");
      id.setValue("LKV" + i);
      e.setAttributeNode(id);
    }
  }
  
  protected void changeRML_ADPToEVT(Document doc)
  {
    NodeList list = doc.getElementsByTagName("TaskAssignmentRule");
    
    for (int i = 0; i < list.getLength(); i++)
    {
      Element rule = (Element)list.item(i);
      // Only the first ADP_KEY under a rule is swapped; the new EVT_KEY keeps its EventHandler and
      // goes last in the rule.
      Element adp_key = (Element)rule.getElementsByTagName("ADP_KEY").item(0);
      
      if (adp_key != null)
      {
        rule.removeChild(adp_key);
        Element evt_key = doc.createElement("EVT_KEY");
        evt_key.setAttribute("EventHandler", adp_key.getAttribute("EventHandler"));
        rule.appendChild(evt_key);
      }
    }
  }
  
  protected void addMSGEntries(Document doc)
  {
    NodeList tasks = doc.getElementsByTagName("ProcessTask");
    // Eleven statuses times two groups give 22 TaskStatusPermission children per ProcessTask on
    // each call.
    String[] status = {"R", "C", "X", "P", "W", "XLR", "UCR", 
      "UT", "S", "UC", "MC" };
    String[] groups = { "SYSTEM ADMINISTRATORS", "ALL USERS" };
    
    for (int i = 0; i < tasks.getLength(); i++)
    {
      Element task = (Element)tasks.item(i);
      // The parent's id and the grandparent's name fill each TOS_KEY.
      Element tos = (Element)task.getParentNode();
      Element pkg = (Element)tos.getParentNode();
      
      for (int j = 0; j < status.length; j++)
        for (int k = 0; k < groups.length; k++)
        {
          Element taskperm = doc.createElement("TaskStatusPermission");
          // The clock is read per entry, so entries made in one call may carry different values.
          taskperm.setAttribute("MSG_UPDATE", "" + System.currentTimeMillis());
          
          Element ugp_key = doc.createElement("UGP_KEY");
          ugp_key.setAttribute("UserGroup", groups[k]);
          taskperm.appendChild(ugp_key);
          
          Element tos_key = doc.createElement("TOS_KEY");
          tos_key.setAttribute("Process", pkg.getAttribute("name"));
          tos_key.setAttribute("AtomicProcess", tos.getAttribute("id"));
          taskperm.appendChild(tos_key);
          
          Element sta_key = doc.createElement("STA_KEY");
          sta_key.setAttribute("Status", status[j]);
          taskperm.appendChild(sta_key);
          
          task.appendChild(taskperm);
        }
    }
  }
}
