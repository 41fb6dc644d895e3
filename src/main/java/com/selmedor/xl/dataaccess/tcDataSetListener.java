/*
 * A single callback that receives every data set change as one tcDataSetEvent, so one listener
 * sees all kinds of change.
 */
package com.selmedor.xl.dataaccess;

import java.util.EventListener;

/**
 * Receives the events a tcDataSet fires when its state, data, metadata, row pointer or query
 * changes.
 */
public interface tcDataSetListener extends EventListener
{
  public void dataSetEvent(tcDataSetEvent event);
}
