/*
 * Handler whose implementation only records the provider's error for keyword dialog1.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog1 extends tcBaseEvent
{
    public tcEVENTdialog1() {
        this.setEventName("tcEVENTdialog1");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog1");
    }
}
