/*
 * Gives out the fixed CORBA repository id of the database interface, unchanged on every call.
 */
package com.selmedor.xl.orb.server;

/**
 * Helper of the database interface: its repository id.
 */
public abstract class tcDataBaseIntfHelper
{
    private static final String _id = "IDL:com/selmedor/xl/orb/server/tcDataBaseIntf:1.0";

    public static String id()
    {
        return _id;
    }
}
