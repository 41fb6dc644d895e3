package com.selmedor.xl.gc.util.oximmodel;

/**
 * One value of a Lookup, as Lookup.addLookupValue collects them.
 */
public class LookupValue {
}
