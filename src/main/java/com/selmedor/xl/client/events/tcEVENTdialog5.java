/*
 * Handler whose implementation only records the provider's error for keyword dialog5.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog5 extends tcBaseEvent
{
    public tcEVENTdialog5() {
        this.setEventName("tcEVENTdialog5");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog5");
    }
}
