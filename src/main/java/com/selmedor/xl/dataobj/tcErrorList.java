/*
 * Collects errors and rejections in two separate lists and passes each one, as it arrives, to
 * every registered receiver, so several error lists can be chained. Receivers are kept without
 * duplicates and never include the list itself. The getters copy the stored items into new arrays.
 * close releases all three vectors and leaves the instance unusable for adding or reading, while
 * clear empties them but keeps it usable.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

public class tcErrorList implements tcErrorReceiver {
    private Vector errors;
    private Vector rejects;
    private Vector receivers;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcErrorList() {
        receivers = new Vector();
        errors = new Vector();
        rejects = new Vector();
    }

    /**
     * Stores the error locally first, then hands it to each receiver in registration order; being
     * synchronized on this list, two threads adding at once cannot interleave their appends and
     * forwarding here.
     */
    public synchronized void addError(tcError e) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcErrorList/addError"));

        int size = receivers.size();

        errors.addElement(e);

        for (int i = 0; i < size; i++) {
            ((tcErrorReceiver) receivers.elementAt(i)).addError(e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcErrorList/addError"));
        }

    }

    /**
     * Works like addError but fills the rejection list and calls each receiver's addReject.
     */
    public synchronized void addReject(tcError e) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcErrorList/addReject"));

        int size = receivers.size();

        rejects.addElement(e);

        for (int i = 0; i < size; i++)
            ((tcErrorReceiver) receivers.elementAt(i)).addReject(e);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcErrorList/addReject"));

    }

    public tcError[] getErrors() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcErrorList/getErrors"));

        tcError[] el = new tcError[errors.size()];

        for (int i = 0; i < el.length; i++) {
            Object o = errors.elementAt(i);

            // Any stored item that is not a tcError is wrapped in a new one carrying its string
            // form, typed "E" here and "R" for rejections.
            if (o instanceof tcError)
                el[i] = (tcError) o;
            else
                el[i] = new tcError("", String.valueOf(o), "", "E", "", "H", "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcErrorList/getErrors"));

        return el;
    }

    public tcError[] getRejections() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcErrorList/ getRejections"));

        tcError[] el = new tcError[rejects.size()];

        for (int i = 0; i < el.length; i++) {
            Object o = rejects.elementAt(i);

            if (o instanceof tcError)
                el[i] = (tcError) o;
            else
                el[i] = new tcError("", String.valueOf(o), "", "R", "", "H", "");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcErrorList/ getRejections"));
        return el;
    }

    /**
     * Receivers are compared by identity, so an equal but distinct object is still added.
     */
    public void addErrorReceiver(tcErrorReceiver errorReceiver) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcErrorList/addErrorReceiver"));
        for (int i = 0; i < receivers.size(); i++) {
            tcErrorReceiver receiver = (tcErrorReceiver) receivers.elementAt(i);

            // Adding is skipped when the receiver is already registered, or when the receiver
            // is this list itself.
            if ((receiver == errorReceiver) || (errorReceiver == this))
                return;
        }

        // This check also covers the empty list, where the loop above never runs; registering the
        // list with itself would make addError call itself until the stack overflows.
        if (errorReceiver == this)
            return;

        receivers.addElement(errorReceiver);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcErrorList/addErrorReceiver"));

    }

    public void removeErrorReceiver(tcErrorReceiver errorReceiver) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcErrorList/removeErrorReceiver"));
        int i = 0;
        // Removes every occurrence of the receiver, matched by identity; an unknown receiver
        // leaves the list unchanged.
        while (i < receivers.size()) {
            tcErrorReceiver receiver = (tcErrorReceiver) receivers.elementAt(i);

            // after a removal the next element shifts into slot i, so don't advance
            if (receiver == errorReceiver) {
                receivers.removeElementAt(i);
                continue;
            }
            i++;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcErrorList/removeErrorReceiver"));

    }

    public void close() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcErrorList/close"));

        // After close the vectors are null, so adding, reading or registering receivers throws
        // NullPointerException; only close and clear check for null.
        if (errors != null) {
            errors.clear();
            errors = null;
        }

        if (rejects != null) {
            rejects.clear();
            rejects = null;
        }

        if (receivers != null) {
            receivers.clear();
            receivers = null;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcErrorList/close"));

    }

    /**
     * Unlike close, this keeps the vectors so the list can be reused, but it also drops all
     * registered receivers.
     */
    public void clear() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcErrorList/clear"));

        if (errors != null)
            errors.clear();

        if (rejects != null)
            rejects.clear();

        if (receivers != null)
            receivers.clear();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcErrorList/clear"));

    }
}
