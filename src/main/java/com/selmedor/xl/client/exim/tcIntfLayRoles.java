/*
 * Single-letter codes for header, trailer and body roles.
 */
package com.selmedor.xl.client.exim;

public interface tcIntfLayRoles {

    public static final String HEADER = "H";
    public static final String TRAILER = "T";
    public static final String BODY = "B";
}
