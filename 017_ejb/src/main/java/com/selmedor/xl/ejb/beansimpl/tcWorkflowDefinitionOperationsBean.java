package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcWorkflowDefinitionOperationsBean
   extends tcBaseUtility
   implements SessionBean, tcWorkflowDefinitionOperationsIntf
{
   private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

   public tcWorkflowDefinitionOperationsBean()
   {
      super("Workflow Definition Management API Class");
   }

   public void ejbCreate()
      throws CreateException
   {
   }

   public String getWorkflowDefinitionXML(String workflowName)
      throws tcAPIException
   {
      return getWorkflowDefinitionXML(getWorkflowDefinition(workflowName));
   }

   public WorkflowDefinition getWorkflowDefinition(String workflowName)
      throws tcAPIException
   {
      WorkflowDefinition workflowDefXML = null;
      tcDataSet dsWorkflowDef = new tcDataSet();

      try
      {
         StringBuffer query = new StringBuffer();
         query.append("select pkg.pkg_key, pkg.pkg_name, pkg.obj_key, obj.obj_name, pkg.pkg_description, ");
         query.append("pkg.pkg_type, pkg.pkg_obj_default, tos.tos_key, tos.sdk_key, sdk.sdk_name, tos.tos_autosave, ");
         query.append("tos.tos_auto_prepop, tos.tos_instance_src_field from pkg pkg, obj obj, tos tos left ");
         query.append("outer join sdk sdk on tos.sdk_key=sdk.sdk_key where pkg.obj_key=obj.obj_key and ");
         query.append("tos.pkg_key=pkg.pkg_key and pkg.pkg_name = '");
         // Double single quotes so the name stays inside the SQL string literal
         query.append(workflowName == null ? null : workflowName.replace("'", "''"));
         query.append("'");

         dsWorkflowDef.setQuery(getDataBase(), query.toString());
         dsWorkflowDef.executeQuery();

         if (dsWorkflowDef.getRowCount() == 0)
            throw new tcAPIException("Workflow does not exist");
         else if (dsWorkflowDef.getRowCount() > 1)
            throw new tcAPIException("Multiple workflows with same name exist");
         else
            workflowDefXML = getWorkflowDefinition(dsWorkflowDef);
      }
      catch (tcDataSetException tce)
      {
         apiLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
               "tcWorkflowDefinitionOperationsBean/getWorkflowDefinition", tce.getMessage()), tce);
         throw new tcAPIException("Error occurred while retrieving workflow definition for name='"+workflowName+"'");
      }

      return workflowDefXML;
   }

   public String getWorkflowDefinitionXML(long key) throws tcAPIException
   {
      return getWorkflowDefinitionXML(getWorkflowDefinition(key));
   }

   public WorkflowDefinition getWorkflowDefinition(long key)
      throws tcAPIException
   {
      WorkflowDefinition workflowDefXML = null;
      tcDataSet dsWorkflowDef = new tcDataSet();

      try
      {
         StringBuffer query = new StringBuffer();
         query.append("select pkg.pkg_key, pkg.pkg_name, pkg.obj_key, obj.obj_name, pkg.pkg_description, ");
         query.append("pkg.pkg_type, pkg.pkg_obj_default, tos.tos_key, tos.sdk_key, sdk.sdk_name, tos.tos_autosave, ");
         query.append("tos.tos_auto_prepop, tos.tos_instance_src_field from pkg pkg, obj obj, tos tos left outer ");
         query.append("join sdk sdk on tos.sdk_key=sdk.sdk_key where pkg.obj_key=obj.obj_key and ");
         query.append("tos.pkg_key=pkg.pkg_key and pkg.pkg_key = ").append(key);

         dsWorkflowDef.setQuery(getDataBase(), query.toString());
         dsWorkflowDef.executeQuery();

         if (dsWorkflowDef.getRowCount() == 0)
            throw new tcAPIException("Workflow does not exist");
         else if (dsWorkflowDef.getRowCount() > 1)
            throw new tcAPIException("Multiple workflows with same name exist");
         else
            workflowDefXML = getWorkflowDefinition(dsWorkflowDef);
      }
      catch (tcDataSetException tce)
      {
         apiLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
               "tcWorkflowDefinitionOperationsBean/getWorkflowDefinition", tce.getMessage()), tce);
         throw new tcAPIException("Error occurred while retrieving workflow definition for key='"+key+"'");
      }

      return workflowDefXML;
   }
}
