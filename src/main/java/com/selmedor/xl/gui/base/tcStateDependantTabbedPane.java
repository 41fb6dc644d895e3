package com.selmedor.xl.gui.base;

/**
 * Class to extend the tcTabbedPane to allow disabling certain tabs when 
 * the form is not bound to a record. 
 * 
 */
public class tcStateDependantTabbedPane extends tcTabbedPane {
  /**
   * True while the listed tabs are disabled for a new, unbound record.
   */
  private boolean ibNewState; 
  private int [] inTabs;
  private int inDefault = 0;

  public tcStateDependantTabbedPane() {
    super();
    ibNewState = false;
    // Each constructor starts in the new state. Because inTabs is still null here, no tabs change
    // and the flag stays false.
    stateChangedToNew();
  }

  public tcStateDependantTabbedPane(int pnTabPlacement) {
    super(pnTabPlacement);
    ibNewState = false;
    stateChangedToNew();
  }

  public void stateChangedToNew() {
    super.stateChangedToNew();
    // Enabling tabs is costly, so the tabs are only touched on an actual state change
    if (ibNewState == false && inTabs != null) {
      for(int i=0; i<inTabs.length; i++) {
        // Indices outside the current tab range are skipped, including -1 returned by indexOfTab
        // for an unknown title.
        if (inTabs[i] >= 0 && inTabs[i] < getTabCount()) {
          setEnabledAt(inTabs[i],false);
          if (getSelectedIndex() == inTabs[i] && inDefault < getTabCount())
            setSelectedIndex(inDefault);
        }
      }
      // The default tab is selected even when it was not disabled, so inDefault must be a valid,
      // enabled index. It is skipped while it lies beyond the tabs added so far.
      if (inDefault < getTabCount())
        setSelectedIndex(inDefault);
      ibNewState = true;
    }
  }

  public void stateChangedToExisting() {
    super.stateChangedToExisting();
    if (ibNewState==true && inTabs != null) {
      for(int i=0; i<inTabs.length; i++) {
        if (inTabs[i] >= 0 && inTabs[i] < getTabCount()) {
          setEnabledAt(inTabs[i],true);
        }
      }
      ibNewState = false;
    }
  }

  public void setTabsToDisable(int [] pnTabs) {
    inTabs = pnTabs;
    // A new list is applied at once only if the pane is not already in the new state. Otherwise it
    // waits for the next state change, and tabs from the old list stay disabled.
    stateChangedToNew();
  }

  public void setTabsToDisable(String [] psTabs) {
    inTabs = new int[psTabs.length];
    for(int i=0; i<psTabs.length; i++)
      inTabs[i] = indexOfTab(psTabs[i]);
    stateChangedToNew();
  }
  
  public int [] getTabsToDisable() { return inTabs; }

  public String [] getTabTitlesToDisable() {
    if (inTabs == null) return null;
    String [] msTabs = new String[inTabs.length];
    for(int i=0; i<inTabs.length; i++)
      msTabs[i] = (inTabs[i] >= 0 && inTabs[i] < getTabCount()) ? getTitleAt(inTabs[i]) : null;
    return msTabs;
  }
  
  public void setDefaultDisplay(int index) { 
    inDefault = index;
  }
  
  public int getDefaultDisplay() { return inDefault; }
}
