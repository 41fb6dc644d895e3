package oracle.iam.ui.platform.view.event;

/**
 * This event can be broad casted when atleast one Managed Bean needs contextual refresh.
 *
 */
public class RefreshEvent extends ContextualEvent {

  private static final long serialVersionUID = 7869203651473649589L;

  public RefreshEvent (final String eventDistinguisher) {
    super(eventDistinguisher) ;
  }
}
