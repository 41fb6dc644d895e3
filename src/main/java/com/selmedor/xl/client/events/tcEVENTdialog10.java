/*
 * Handler whose implementation only records the provider's error for keyword dialog10.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog10 extends tcBaseEvent
{
    public tcEVENTdialog10() {
        this.setEventName("tcEVENTdialog10");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog10");
    }
}
