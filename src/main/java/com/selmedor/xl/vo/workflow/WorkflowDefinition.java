/*
 * Holds one workflow's settings and its task definitions. Tasks are stored by name in a HashMap
 * for lookup, and a separate ArrayList records each name in the order setTask was called. A second
 * list, taskNames, starts empty and changes only through its setter. Collection getters return the
 * field itself, so changes a caller makes to the result change this object.
 */
package com.selmedor.xl.vo.workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkflowDefinition implements Serializable
{

  /**
   * taskNames starts as an empty list, while tasks and taskList get their starting values from
   * their field declarations. deletedTasks stays null until setDeletedTasks is called.
   */
  public WorkflowDefinition()
  {
      taskNames = new ArrayList();
  }

  public String getName()
  {
      return name;
  }

  public void setName(String name)
  {
      this.name = name;
  }

  public String getResource()
  {
      return resource;
  }

  public void setResource(String resource)
  {
      this.resource = resource;
  }

  public String getTable()
  {
      return table;
  }

  public void setTable(String table)
  {
      this.table = table;
  }

  public HashMap getTasks()
  {
      return tasks;
  }

  /**
   * Returns null when no task is stored under the name. The cast throws ClassCastException if
   * setTasks installed a map holding values of another type.
   */
  public TaskDefinition getTask(String name)
  {
      return (TaskDefinition)tasks.get(name);
  }

  /**
   * Replaces the whole map but leaves taskList untouched, so names added earlier through setTask
   * stay in the list even when the new map lacks them.
   */
  public void setTasks(HashMap task)
  {
      tasks = task;
  }

  /**
   * A null task throws NullPointerException on getName. Adding two tasks both named "a" leaves one
   * map entry, the later task, but puts "a" into taskList twice.
   */
  public void setTask(TaskDefinition task)
  {
      String taskName = task.getName();
      tasks.put(taskName, task);
      taskList.add(taskName);
  }

  public String getKey()
  {
      return key;
  }

  public void setKey(String key)
  {
      this.key = key;
  }

  public String getResourceKey()
  {
      return resourceKey;
  }

  public void setResourceKey(String resourceKey)
  {
      this.resourceKey = resourceKey;
  }

  public String getTableKey()
  {
      return tableKey;
  }

  public void setTableKey(String tableKey)
  {
      this.tableKey = tableKey;
  }

  public String getDescription()
  {
      return description;
  }

  public void setDescription(String description)
  {
      this.description = description;
  }

  public boolean isAutoPrePopulate()
  {
      return autoPrePopulate;
  }

  public void setAutoPrePopulate(boolean autoPrePopulate)
  {
      this.autoPrePopulate = autoPrePopulate;
  }

  public boolean isAutoSave()
  {
      return autoSave;
  }

  public void setAutoSave(boolean autoSave)
  {
      this.autoSave = autoSave;
  }

  public String getType()
  {
      return type;
  }

  public void setType(String type)
  {
      this.type = type;
  }

  public boolean isDefaultWorkflow()
  {
      return defaultWorkflow;
  }

  public void setDefaultWorkflow(boolean defaultWorkflow)
  {
      this.defaultWorkflow = defaultWorkflow;
  }

  public String getTosKey()
  {
      return tosKey;
  }

  public void setTosKey(String tosKey)
  {
      this.tosKey = tosKey;
  }

  public List getTaskNames()
  {
      return taskNames;
  }

  public void setTaskNames(List taskNames)
  {
      this.taskNames = taskNames;
  }

  public String getModifiedName()
  {
      return modifiedName;
  }

  public void setModifiedName(String modifiedName)
  {
      this.modifiedName = modifiedName;
  }

  public ArrayList getTaskList()
  {
      return taskList;
  }

  public void setTaskList(ArrayList taskList)
  {
      this.taskList = taskList;
  }

  public String getResourceFormKey()
  {
      return resourceFormKey;
  }

  public void setResourceFormKey(String resourceFormKey)
  {
      this.resourceFormKey = resourceFormKey;
  }

  public HashMap getDeletedTasks()
  {
      return deletedTasks;
  }

  public void setDeletedTasks(HashMap deletedTasks)
  {
      this.deletedTasks = deletedTasks;
  }

  private String name;
  private String modifiedName;
  private String description;
  private String key;
  private String resource;
  private String resourceKey;
  private String resourceFormKey;
  private String table;
  private String tableKey;
  private String type;
  private boolean autoSave;
  private boolean autoPrePopulate;
  private boolean defaultWorkflow;
  /**
   * Keyed by each task's getName value, the same key getTask looks up.
   */
  private HashMap tasks = new HashMap(); //Map containing all tasks
  private String tosKey;
  private List taskNames;
  /**
   * Records names in the order of setTask calls, repeats included.
   */
  private ArrayList taskList = new ArrayList();
  private HashMap deletedTasks;
}
