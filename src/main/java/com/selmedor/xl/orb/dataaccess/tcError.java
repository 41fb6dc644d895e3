/*
 * Serializable holder of one error's text fields: the full constructor copies its seven arguments
 * to the public fields in order, and the no-argument constructor leaves them all null. It has no
 * behaviour of its own, so tcDataBaseIntf.getError hands one back for the caller to read.
 */
package com.selmedor.xl.orb.dataaccess;

import java.io.Serializable;

/**
 * An error as the ERR table and the data access code table describe it: code, description,
 * remedy, action (E, R, F ...), help URL, severity (H, C ...) and the detail of this occurrence.
 */
public final class tcError
    implements Serializable
{

    public String isCode;
    public String isDescription;
    public String isRemedy;
    public String isAction;
    public String isHelpUrl;
    public String isSeverity;
    public String isDetail;

    public tcError()
    {
    }

    public tcError(String code, String description, String remedy, String action, String helpUrl, String severity, String detail)
    {
        isCode = code;
        isDescription = description;
        isRemedy = remedy;
        isAction = action;
        isHelpUrl = helpUrl;
        isSeverity = severity;
        isDetail = detail;
    }
}
