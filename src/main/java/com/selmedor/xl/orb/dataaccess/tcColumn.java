/*
 * Plain serializable holder with public fields and no checks: the full constructor copies each
 * argument to the matching field, and the no-argument one leaves strings null, numbers 0 and
 * ibEncrypted false for the caller to fill.
 */
package com.selmedor.xl.orb.dataaccess;

import java.io.Serializable;

/**
 * Description of one result column: name, label, data type (tcVariantTypes), precision, scale,
 * java.sql.Types code, and whether the column is stored encrypted.
 */
public final class tcColumn
    implements Serializable
{

    public String isName;
    public String isDescription;
    public int inDataType;
    public int inPrecision;
    public int inScale;
    public int inSqlType;
    public boolean ibEncrypted;

    public tcColumn()
    {
    }

    public tcColumn(String name, String description, int dataType, int precision, int scale, int sqlType, boolean encrypted)
    {
        isName = name;
        isDescription = description;
        inDataType = dataType;
        inPrecision = precision;
        inScale = scale;
        inSqlType = sqlType;
        ibEncrypted = encrypted;
    }
}
