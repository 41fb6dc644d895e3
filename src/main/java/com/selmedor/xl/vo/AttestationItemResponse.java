/*
 * Plain serializable holder of one reviewer response, filled through its setters.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * The reviewer's answer to one attestation record: the record key, the response ("Certify",
 * "Reject", "Decline" or "Delegate"), an optional comment and, for "Delegate", the user it is
 * delegated to.
 */
public class AttestationItemResponse implements Serializable
{
    /**
     * Stays 0 until set.
     */
    private long recordKey;
    /**
     * Stored exactly as given: the setters neither check it against the four responses nor tie
     * delegateTo to a Delegate response.
     */
    private String response;
    private String comment;
    private String delegateTo;

    public long getRecordKey()
    {
        return recordKey;
    }

    public void setRecordKey(long recordKey)
    {
        this.recordKey = recordKey;
    }

    public String getResponse()
    {
        return response;
    }

    public void setResponse(String response)
    {
        this.response = response;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getDelegateTo()
    {
        return delegateTo;
    }

    public void setDelegateTo(String delegateTo)
    {
        this.delegateTo = delegateTo;
    }
}
