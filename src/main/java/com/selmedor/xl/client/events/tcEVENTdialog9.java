/*
 * Handler whose implementation only records the provider's error for keyword dialog9.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog9 extends tcBaseEvent
{
    public tcEVENTdialog9() {
        this.setEventName("tcEVENTdialog9");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog9");
    }
}
