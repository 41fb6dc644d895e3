/*
 * Holds a value, its type code and a size for one bound parameter, and can travel by
 * serialization.
 */
package com.selmedor.xl.dataobj;

import java.io.Serializable;

/**
 * One bound parameter of a prepared statement or stored procedure: the value and its
 * java.sql.Types code (-98765 marks a pseudo primary key column). For stream values the size is
 * the number of bytes the stream holds.
 */
public class StatementTypeValue
  implements Serializable
{
  private Object ioValue;
  private int inType;
  /**
   * Stays 0 until setSize is called, because the constructor does not set it.
   */
  private int inSize;

  /**
   * Keeps the value as given without copying it. A null value is accepted.
   */
  public StatementTypeValue(Object value, int type)
  {
    ioValue = value;
    inType = type;
  }

  public Object getValue()
  {
    return ioValue;
  }

  public int getType()
  {
    return inType;
  }

  public void setSize(int size)
  {
    inSize = size;
  }

  public int getSize()
  {
    return inSize;
  }
}
