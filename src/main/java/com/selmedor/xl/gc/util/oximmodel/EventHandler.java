/*
 * Links an event handler's name and prepopulate name to one Adapter, which ConnectorDefn holds as
 * its event handler.
 */
package com.selmedor.xl.gc.util.oximmodel;

public class EventHandler {
    /**
     * Shared reference to the Adapter passed in; changes made to that Adapter elsewhere show here.
     */
    private Adapter adp;
    private String name;
    private String prepopname;

    public void setAdapter(Adapter _adp) {
        adp = _adp;
    }

    public void setName(String _name) {
        name = _name;
    }

    public void setPrePopName(String _prepopname)
    {
        prepopname = _prepopname;
    }

    public Adapter getAdapter() {
        return adp;
    }

    public String getName() {
        return name;
    }

    public String getPrePopName() {
        return prepopname;
    }
}
