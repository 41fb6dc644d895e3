/*
 * Handler whose implementation only records the provider's error for keyword dialog2.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog2 extends tcBaseEvent
{
    public tcEVENTdialog2() {
        this.setEventName("tcEVENTdialog2");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog2");
    }
}
