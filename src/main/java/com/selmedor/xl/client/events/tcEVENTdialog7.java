/*
 * Handler whose implementation only records the provider's error for keyword dialog7.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog7 extends tcBaseEvent
{
    public tcEVENTdialog7() {
        this.setEventName("tcEVENTdialog7");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog7");
    }
}
