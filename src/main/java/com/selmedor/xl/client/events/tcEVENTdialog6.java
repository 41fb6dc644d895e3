/*
 * Handler whose implementation only records the provider's error for keyword dialog6.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog6 extends tcBaseEvent
{
    public tcEVENTdialog6() {
        this.setEventName("tcEVENTdialog6");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog6");
    }
}
