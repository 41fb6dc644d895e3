/*
 * Carries a playback failure message plus an error type code, the object involved, counts of
 * verify and fail errors, and a successful-request flag, all read back through getters.
 */
package com.selmedor.xl.client.forms;

class playbackException extends Exception
{
    public static final int VERIFYERROR = 1;
    public static final int PLAYBACKSTOPPED = 2;
    public static final int VERIFYSPECIALERROR = 3;
    public static final int ARGUMENTERROR = 4;
    public static final int NOTFOUND = 5;
    public static final int NODEFAULTCURSOR = 6;
    public static final int WRONGFOCUS = 7;
    public static final int INTERNALOBJECTPROBLEM = 8;
    public static final int WINDOWNOTFOUND = 9;
    public static final int RETURNSUBRESULTS = 10;
    public static final int NOTHORCLASS = 11;
    public static final int TOOLBARLOCK = 12;
    /**
     * Holds one of the constants above; the message-only constructor leaves it 0, which matches
     * none of them, and leaves the object null.
     */
    private int type;
    private int verrors;
    private int ferrors;
    private boolean successfulreq;
    private Object eObject;

    public playbackException(String message)
    {
        super(message);
    }

    /**
     * Defaults both error counts to 0 and the successful-request flag to false.
     */
    public playbackException(String message, int errorType, Object errorObject)
    {
        this(message, errorType, errorObject, 0, 0, false);
    }

    public playbackException(String message, int errorType, Object errorObject, int verifyErrors, int failErrors, boolean successfulRequest)
    {
        super(message);
        type = errorType;
        eObject = errorObject;
        verrors = verifyErrors;
        ferrors = failErrors;
        successfulreq = successfulRequest;
    }

    public int getType()
    {
        return type;
    }

    public Object getObject()
    {
        return eObject;
    }

    public int getVErrors()
    {
        return verrors;
    }

    public int getFErrors()
    {
        return ferrors;
    }

    public boolean getSucReq()
    {
        return successfulreq;
    }
}
