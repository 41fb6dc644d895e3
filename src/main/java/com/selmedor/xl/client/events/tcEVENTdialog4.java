/*
 * Handler whose implementation only records the provider's error for keyword dialog4.
 */
package com.selmedor.xl.client.events;

public class tcEVENTdialog4 extends tcBaseEvent
{
    public tcEVENTdialog4() {
        this.setEventName("tcEVENTdialog4");
    }
    
    protected void implementation() throws Exception {
        this.handleError("dialog4");
    }
}
