package com.selmedor.xl.client.base;

/**
 * Receives notice of tab selection changes through tcTabSelectionEvent.
 */
public interface tcTabSelectionListener {
    /**
     * Called when the selected tab changes.
     *
     * @param aEvent a <code>tcTabSelectionEvent</code> value.
     */
    void tabSelected(tcTabSelectionEvent aEvent);
}
