/*
 * Identifies an object by a short class name, a string or numeric object id, and an optional inner
 * index or id, and round-trips through a "~"-separated text form. toString() writes
 * className~objId~#objIdNum~innerObjIndex~innerObjId, leaving out parts still at their defaults
 * (empty string or -1), and the String constructor parses that form back. equals() compares all
 * five parts, while equalsID() ignores the inner parts and lets a numeric id match a string id.
 */
package com.selmedor.xl.client.forms;

import java.util.StringTokenizer;

class instID
{
    private String className;
    private String objId;
    private int objIdNum;
    public String innerObjId;
    public int innerObjIndex;

    public instID(String cn, String oId)
    {
        this(cn, oId, -1, "", -1);
    }

    public instID(String cn, int oIdNum)
    {
        this(cn, "", oIdNum, "", -1);
    }

    public instID(String cn, int oIdNum, String iId, int iIndex)
    {
        this(cn, "", oIdNum, iId, iIndex);
    }

    public instID(String cn, String oId, int oIdNum, String iId, int iIndex)
    {
        if(oId.equals("") && oIdNum < 1) { }
        className = cn;
        // Keeps only the simple class name, so "a.b.Foo" becomes "Foo".
        if(className.lastIndexOf(".") != -1)
            className = className.substring(className.lastIndexOf(".") + 1);
        objId = oId;
        objIdNum = oIdNum;
        innerObjIndex = iIndex;
        innerObjId = iId;
    }

    // Parses the "~"-separated form written by toString()
    public instID(String id)
    {
        className = "";
        objId = "";
        objIdNum = -1;
        innerObjId = "";
        innerObjIndex = -1;
        // StringTokenizer merges consecutive "~" and never returns empty tokens, so charAt(0)
        // below cannot fail on an empty token, but an empty part shifts later tokens into earlier
        // slots.
        StringTokenizer tokenizer = new StringTokenizer(id, "~", false);
        String token = null;
        if(tokenizer.hasMoreTokens())
        {
            className = tokenizer.nextToken();
            if(className.lastIndexOf(".") != -1)
                className = className.substring(className.lastIndexOf(".") + 1);
        }
        if(tokenizer.hasMoreTokens())
        {
            token = tokenizer.nextToken();
            if(token.charAt(0) == '#')
            {
                token = token.substring(1);
                try
                {
                    int parsed = Integer.parseInt(token, 10);
                    objIdNum = parsed;
                }
                catch(NumberFormatException e)
                {
                    e.printStackTrace();
                }
            } else
            {
                objId = token;
            }
            // The third token is "#n" after a string id sets objIdNum and moves on to the next
            // token; otherwise a number becomes innerObjIndex and other text, including an
            // unparsable "#x", becomes innerObjId. Example: "Foo~bar~#5~3~in" gives objId "bar",
            // objIdNum 5, innerObjIndex 3, innerObjId "in".
            if(tokenizer.hasMoreTokens())
            {
                token = tokenizer.nextToken();
                if(token.charAt(0) == '#')
                {
                    token = token.substring(1);
                    try
                    {
                        int parsed = Integer.parseInt(token, 10);
                        objIdNum = parsed;
                        if(!tokenizer.hasMoreTokens())
                            return;
                        token = tokenizer.nextToken();
                    }
                    catch(NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                try
                {
                    int parsed = Integer.parseInt(token, 10);
                    innerObjIndex = parsed;
                }
                catch(NumberFormatException e)
                {
                    innerObjId = token;
                }
                if(tokenizer.hasMoreTokens())
                {
                    token = tokenizer.nextToken();
                    innerObjId = token;
                }
            }
        }
    }

    public String toString()
    {
        String result = className;
        if(!objId.equals(""))
            result = result + "~" + objId;
        if(objIdNum != -1)
            result = result + "~#" + objIdNum;
        if(innerObjIndex != -1)
            result = result + "~" + innerObjIndex;
        if(!innerObjId.equals(""))
            result = result + "~" + innerObjId;
        return result;
    }

    public boolean equals(instID o)
    {
        if(className.equals(o.className) && objId.equals(o.objId) && (innerObjId == null ? o.innerObjId == null : innerObjId.equals(o.innerObjId)) && innerObjIndex == o.innerObjIndex && objIdNum == o.objIdNum)
            return true;
        else
            return false;
    }

    /**
     * Not symmetric. It matches when class, objId and objIdNum all agree; when this objIdNum in
     * decimal equals the other's objId (5 matches "5"); or when class and objId agree and only
     * this side has a number.
     */
    public boolean equalsID(instID instid)
    {
        if(className.equals(instid.className) && objId.equals(instid.objId) && objIdNum == instid.objIdNum)
            return true;
        else
        if(className.equals(instid.className) && String.valueOf(objIdNum).equals(instid.objId))
            return true;
        else
        if(className.equals(instid.className) && objId.equals(instid.objId) && objIdNum != -1 && instid.objIdNum == -1)
            return true;
        else
            return false;
    }
}
