/*
 * On SDK insert, checks that every character of sdk_name is a letter, a digit, an underscore, or
 * one of the database's extra name characters. The extra characters are loaded fresh on each call
 * into the shared array that isValidCharacter reads, so that array must be filled before the scan
 * starts. The first bad character raises SDK.INVALID_TABLE_NAME once, and the scan stops there.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcSDKValidName extends tcBaseEvent
{

    public tcSDKValidName()
    {
        iacValidChars = null;
        setEventName("Validating SDK Name.");
    }

    protected void implementation()
        throws Exception
    {
        tcDataSet loDataSet = new tcDataSet();
        if(getDataObject().isInserting())
        {
            String lsSDKName = getDataObject().getString("sdk_name");
            try
            {
                // If the cast fails or the lookup throws, an empty array is used, so only letters,
                // digits and underscore pass.
                iacValidChars = ((tcDataBase)getDataBase()).getExtraNameCharacters().toCharArray();
            }
            catch(Exception e)
            {
                iacValidChars = new char[0];
            }
            char charList[] = lsSDKName.toCharArray();
            // Example: "ORDER-X" with no extra characters passes indices 0 to 4 and fails at the
            // '-' at index 5, raising one error. An empty name never enters the loop and raises
            // nothing.
            for(int li = 0; li < charList.length; li++)
            {
                if(isValidCharacter(charList[li]))
                {
                    continue;
                }
                handleError("SDK.INVALID_TABLE_NAME");
                break;
            }

        }
    }

    protected boolean isValidCharacter(char lcSample)
    {
        // Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
        if(Character.isLetterOrDigit(lcSample))
        {
            return true;
        }
        if(lcSample == '_')
        {
            return true;
        }
        for(int i = 0; i < iacValidChars.length; i++)
        {
            if(lcSample == iacValidChars[i])
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Extra allowed characters, set by implementation before each scan.
     */
    char iacValidChars[];
}
