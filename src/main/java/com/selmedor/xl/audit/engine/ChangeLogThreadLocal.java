/*
 * Mutable per-transaction state that the audit engine fills while the transaction runs. The fields
 * are package-visible and used directly, with no synchronization, so one instance must stay with
 * one thread; depth changes only through its three methods.
 */
package com.selmedor.xl.audit.engine;

import java.util.HashMap;
import java.util.Stack;

/**
 * The audit state of the transaction running on one thread: who started it and from where, the
 * change recorders of the auditors involved (by auditor name), the messages built so far (by
 * "auditor::auditee"), the stack of change reasons, and how deeply API calls are nested in it.
 */
class ChangeLogThreadLocal {

    String txID;
    String sourceAPI;
    String sourceMethod;
    String sourceUser;
    String sourceUserKey;
    HashMap auditMessages = new HashMap();
    HashMap auditRecorders = new HashMap();
    Stack reasonStack = new Stack();
    private int depth;

    void increaseDepth() {
        depth++;
    }

    void decreaseDepth() {
        depth--;
    }

    int getDepth() {
        return depth;
    }
}
