/*
 * Handler whose implementation only records the provider's error for keyword dialog3.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog3 extends tcBaseEvent
{
    public tcEVENTdialog3() {
        this.setEventName("tcEVENTdialog3");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog3");
    }
}
