/*
 * Stand-in for the business-components framework's TransactionEvent (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

/** Handed to each entity when the transaction posts its changes. */
public class TransactionEvent {
    private final Object transaction;

    public TransactionEvent(Object transaction) {
        this.transaction = transaction;
    }

    public Object getSource() {
        return transaction;
    }
}
