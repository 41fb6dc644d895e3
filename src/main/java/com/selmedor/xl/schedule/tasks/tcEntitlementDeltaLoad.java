/*
 * Keeps one static boolean flag, false when the class loads, with a setter and a getter.
 */
package com.selmedor.xl.schedule.tasks;

/**
 * The state the entitlement tasks share with the entitlement delta load (the "Entitlement
 * Updates" job): whether the entitlement assignment task is to run again after it. The
 * assignment task sets it when it triggers the job.
 */
public class tcEntitlementDeltaLoad {

    /**
     * Static, so every caller in this class loader sees the same value; reading it does not reset
     * it.
     */
    private static boolean triggerEntitlementAssigmentTask = false;

    public static void setTriggerEntitlementAssigmentTask(boolean trigger) {
        triggerEntitlementAssigmentTask = trigger;
    }

    public static boolean isTriggerEntitlementAssigmentTask() {
        return triggerEntitlementAssigmentTask;
    }
}
