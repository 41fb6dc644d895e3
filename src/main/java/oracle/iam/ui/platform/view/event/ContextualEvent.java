/*
 * Serializable, package-private base for contextual events, holding an immutable distinguisher
 * string that subclasses pass through their constructors.
 */
package oracle.iam.ui.platform.view.event;

import java.io.Serializable;

abstract class ContextualEvent
  implements Serializable {

  private static final long serialVersionUID = -873648010406377175L;

  private final String eventDistinguisher ;

  ContextualEvent (final String eventDistinguisher) {
    this.eventDistinguisher = eventDistinguisher ;
  }

  public final String getEventDistinguisher() {
    return this.eventDistinguisher;
  }
}
