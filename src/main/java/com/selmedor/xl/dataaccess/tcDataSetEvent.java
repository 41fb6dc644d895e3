/*
 * Describes a change on a tcDataSet, with the data set as the event source plus a state code and
 * an event code. The constants are distinct powers of two from 2 to 256, so each one uses its own
 * bit.
 */
package com.selmedor.xl.dataaccess;

import java.util.EventObject;

public class tcDataSetEvent extends EventObject
{
  public static final int STATE_OPEN = 2;
  public static final int STATE_CLOSED = 4;
  public static final int STATE_REOPENED = 8;
  public static final int DATA_CHANGED = 16;
  public static final int METADATA_CHANGED = 32;
  public static final int ROW_POINTER_CHANGED = 64;
  public static final int DATASET_STATE_CHANGE = 128;
  public static final int QUERY_CHANGED = 256;
  /**
   * Both codes are stored as passed in; the constructor does not check them against the constants
   * above.
   */
  protected int inStateCode;
  protected int inEventCode;

  public tcDataSetEvent(tcDataSet dataSet, int stateCode, int eventCode)
  {
    super(dataSet);
    this.inStateCode = stateCode;
    this.inEventCode = eventCode;
  }

  public int getStateCode()
  {
    return this.inStateCode;
  }

  public int getEventCode()
  {
    return this.inEventCode;
  }
}
