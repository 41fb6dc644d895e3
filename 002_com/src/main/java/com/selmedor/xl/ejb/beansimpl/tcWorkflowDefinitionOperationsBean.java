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

/**
 * Session bean that looks up workflow definitions by name or by key and
 * returns them as value objects or as XML.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility
    implements SessionBean, tcWorkflowDefinitionOperationsIntf
{

  public void ejbCreate() throws CreateException
  {
  }
  private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

  public tcWorkflowDefinitionOperationsBean()
  {
    super("Workflow Definition Management API Class");
  }

  public String getWorkflowDefinitionXML(String sWflwName)
      throws tcAPIException
  {
    return getWorkflowDefinitionXML(getWorkflowDefinition(sWflwName));
  }

  public WorkflowDefinition getWorkflowDefinition(String sWflwName)
      throws tcAPIException
  {
    tcDataSet moDataSet = new tcDataSet();
    try
    {
      // Double single quotes so the name cannot break out of the SQL literal
      String sEscapedName = sWflwName == null ? null : sWflwName.replace("'", "''");
      String msQuery =
          "select pkg.pkg_key, pkg.pkg_name, pkg.obj_key, obj.obj_name, pkg.pkg_description, pkg.pkg_type, pkg.pkg_obj_default,"
          + " tos.tos_key, tos.sdk_key, sdk.sdk_name, tos.tos_autosave, tos.tos_auto_prepop, tos.tos_instance_src_field"
          + " from pkg pkg, obj obj, tos tos left outer join sdk sdk"
          + " on tos.sdk_key=sdk.sdk_key"
          + " where pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key"
          + " and pkg.pkg_name = '" + sEscapedName + "'";
      moDataSet.setQuery(getDataBase(),
                         msQuery);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0)
      {
        throw new tcAPIException("Workflow does not exist");
      }
      else
      {
        if (moDataSet.getRowCount() > 1)
        {
          throw new tcAPIException("Multiple workflows with same name exist");
        }
        else
        {
          return getWorkflowDefinition(moDataSet);
        }
      }
    }
    catch (tcDataSetException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getWorkflowDefinition",
                                                e.getMessage()),
                      e);
      throw new tcAPIException(
          "Error occurred while retrieving workflow definition for name='" +
          sWflwName + "'");
    }
  }

  public String getWorkflowDefinitionXML(long wflwDefKey)
      throws tcAPIException
  {
    return getWorkflowDefinitionXML(getWorkflowDefinition(wflwDefKey));
  }

  public WorkflowDefinition getWorkflowDefinition(long wflwDefKey)
      throws tcAPIException
  {
    tcDataSet moDataSet = new tcDataSet();
    try
    {
      String msQuery =
          "select pkg.pkg_key, pkg.pkg_name, pkg.obj_key, obj.obj_name, pkg.pkg_description, pkg.pkg_type, pkg.pkg_obj_default,"
          + " tos.tos_key, tos.sdk_key, sdk.sdk_name, tos.tos_autosave, tos.tos_auto_prepop, tos.tos_instance_src_field"
          + " from pkg pkg, obj obj, tos tos left outer join sdk sdk"
          + " on tos.sdk_key=sdk.sdk_key"
          + " where pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key"
          + " and pkg.pkg_key = " + wflwDefKey;
      moDataSet.setQuery(getDataBase(),
                         msQuery);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0)
      {
        throw new tcAPIException("Workflow does not exist");
      }
      else
      {
        if (moDataSet.getRowCount() > 1)
        {
          throw new tcAPIException("Multiple workflows with same name exist");
        }
        else
        {
          return getWorkflowDefinition(moDataSet);
        }
      }
    }
    catch (tcDataSetException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getWorkflowDefinition",
                                       e.getMessage()), e );
      throw new tcAPIException(
          "Error occurred while retrieving workflow definition for key='" +
          wflwDefKey + "'");
    }
  }
}
