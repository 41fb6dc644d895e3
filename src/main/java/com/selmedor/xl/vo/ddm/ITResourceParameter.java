/*
 * Bean pairing a parameter name with an encrypted flag. The flag is a primitive, so a parameter
 * reads as not encrypted until setEncrypted(true), and isEncrypted is the JavaBeans getter form
 * for a boolean.
 */
package com.selmedor.xl.vo.ddm;

import java.io.Serializable;

/**
 * A parameter of an IT resource type in an import file: its name and whether its value is kept
 * encrypted.
 */
public class ITResourceParameter implements Serializable
{
    private String parameterName;
    private boolean encrypted;

    public String getParameterName()
    {
        return parameterName;
    }

    public void setParameterName(String parameterName)
    {
        this.parameterName = parameterName;
    }

    public boolean isEncrypted()
    {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted)
    {
        this.encrypted = encrypted;
    }
}
