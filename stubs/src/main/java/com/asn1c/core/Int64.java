/*
 * Stand-in for the ASN.1 library's Int64 (com.asn1c.core, served by no registry): only the member the
 * project calls, parsing a decimal text as a long.
 */
package com.asn1c.core;

public class Int64 {
    public static long parseLong(String s) {
        return Long.parseLong(s);
    }
}
