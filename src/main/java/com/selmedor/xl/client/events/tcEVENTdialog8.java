/*
 * Handler whose implementation only records the provider's error for keyword dialog8.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog8 extends tcBaseEvent
{
    public tcEVENTdialog8() {
        this.setEventName("tcEVENTdialog8");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog8");
    }
}
