/*
 * Bean for one end of a date range parameter, with setters only, so values can be stored here but
 * not read back through this class.
 */
package com.selmedor.xl.vo.report;

import java.io.Serializable;

/**
 * One end of a DateRange report input parameter (its InputStartDate or InputEndDate element):
 * the stored procedure parameter it fills, its order, default value and date format.
 */
public class ReportInputParameterChild implements Serializable
{
    private String name;
    private String paramType;
    /**
     * A primitive, so it is 0 until setOrder runs and cannot be told apart from an explicit first
     * place.
     */
    private int order;
    private String defaultValue;
    /**
     * The pattern is kept as text, and nothing checks that it is a valid date format.
     */
    private String format;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setParamType(String paramType)
    {
        this.paramType = paramType;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }
}
