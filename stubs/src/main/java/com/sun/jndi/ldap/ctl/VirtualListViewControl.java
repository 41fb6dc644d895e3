/*
 * Stand-in for the JNDI LDAP booster pack's virtual-list-view request control (the served jar
 * extends a JDK-internal class that JDK 17 does not open). It asks the server for one window of a
 * sorted result: the entry at the target offset (0 for the first entry of the list), the given
 * number of entries before and after it, with the caller's estimate of the list's size. The
 * value is the control's BER encoding (OID 2.16.840.1.113730.3.4.9, target by offset); it goes
 * with a server-side sort control.
 */
package com.sun.jndi.ldap.ctl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

import javax.naming.ldap.BasicControl;

public class VirtualListViewControl extends BasicControl
{
    public static final String OID = "2.16.840.1.113730.3.4.9";

    private static final long serialVersionUID = 1L;

    public VirtualListViewControl(int targetOffset, int listSize, int beforeCount, int afterCount,
        boolean criticality) throws IOException
    {
        super(OID, criticality, encode(targetOffset + 1, listSize, beforeCount, afterCount));
    }

    private static byte[] encode(int offset, int contentCount, int beforeCount, int afterCount)
    {
        ByteArrayOutputStream byOffset = new ByteArrayOutputStream();
        element(byOffset, 0x02, integer(offset));
        element(byOffset, 0x02, integer(contentCount));
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        element(request, 0x02, integer(beforeCount));
        element(request, 0x02, integer(afterCount));
        element(request, 0xA0, byOffset.toByteArray());
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        element(value, 0x30, request.toByteArray());
        return value.toByteArray();
    }

    /** Two's-complement big-endian, shortest form. */
    private static byte[] integer(int n)
    {
        return BigInteger.valueOf(n).toByteArray();
    }

    private static void element(ByteArrayOutputStream out, int tag, byte[] content)
    {
        out.write(tag);
        int len = content.length;
        if (len < 0x80)
            out.write(len);
        else if (len < 0x100)
        {
            out.write(0x81);
            out.write(len);
        } else
        {
            out.write(0x82);
            out.write(len >> 8);
            out.write(len);
        }
        out.write(content, 0, len);
    }
}
