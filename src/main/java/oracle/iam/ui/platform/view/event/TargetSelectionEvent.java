/*
 * Contextual event carrying the list of selected targets plus an optional parameter map. The
 * two-argument constructor leaves the map null; the getters return the stored references directly.
 */
package oracle.iam.ui.platform.view.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * This event can be broad casted when single or multiple targets are selected.
 *
 */
public class TargetSelectionEvent extends ContextualEvent {

  private static final long serialVersionUID = 7634047018103237525L;

  private final List<Serializable> selectedTargets ;

  /**
   * Stays null unless the three-argument constructor is used, so readers of getParamMap must
   * handle null.
   */
  private HashMap<String, Object> paramMap = null;

  public TargetSelectionEvent (final String eventDistinguisher,
                               final List<Serializable> selectedTargets) {
    super(eventDistinguisher) ;
    // The caller's list is stored as given, so later changes to it show through
    // getSelectedTargets.
    this.selectedTargets = selectedTargets ;
  }

  public TargetSelectionEvent (final String eventDistinguisher,
                               final List<Serializable> selectedTargets,
                               final HashMap<String, Object> paramMap) {
    super(eventDistinguisher) ;
    this.selectedTargets = selectedTargets ;
    this.paramMap = paramMap;
  }


  public final List<Serializable> getSelectedTargets() {
    return this.selectedTargets;
  }

  public final HashMap<String, Object> getParamMap() {
    return this.paramMap;
  }

}
