/*
 * Callback pair that keeps errors apart from rejections, so a receiver can treat the two kinds
 * differently.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataaccess.tcError;

/**
 * Receives the errors and rejections a data object or utility reports. tcErrorList forwards each
 * one it keeps to every receiver registered with it.
 */
public interface tcErrorReceiver {

    public void addError(tcError error);

    public void addReject(tcError error);
}
