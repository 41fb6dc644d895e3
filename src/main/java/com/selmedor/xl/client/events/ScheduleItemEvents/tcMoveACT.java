/*
 * Schedule-item event whose implementation passes the initial status "C" and a null reason
 * straight to updateMilestoneStatus.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

public class tcMoveACT extends tcScheduleItemEvent
{
  String isSchStatus = "C";
  String isSchReason;
  String isActKey;
  byte[] isActRowver;

  public tcMoveACT() {
    setEventName("Relocating Organization.");
  }

  protected void implementation()
    throws Exception
  {
    updateMilestoneStatus(this.isSchStatus, this.isSchReason);
  }
}
