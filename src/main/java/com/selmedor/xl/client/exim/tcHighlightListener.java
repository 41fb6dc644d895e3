/*
 * Callback contract notifying implementers when a highlight is added or removed.
 */
package com.selmedor.xl.client.exim;

public interface tcHighlightListener {

    public abstract void highlightAdded();

    public abstract void highlightRemoved();
}
