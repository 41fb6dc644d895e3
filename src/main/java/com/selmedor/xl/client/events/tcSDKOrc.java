/*
 * On insert, turns an sdk_orc value of "0" into "1" and leaves any other value as it is.
 */
package com.selmedor.xl.client.events;

public class tcSDKOrc extends tcBaseEvent
{

    public tcSDKOrc()
    {
        setEventName("Designating SDK Order Content Item as a Service.");
    }

    protected void implementation()
        throws Exception
    {
        if(getDataObject().isInserting() && getDataObject().getString("sdk_orc").equals("0"))
        {
            getDataObject().setString("sdk_orc", "1");
        }
    }
}
