/*
 * Bean for one prepopulate rule: order, name, map qualifier, map value, map-to target, data type
 * and a field length stored as a short.
 */
package com.selmedor.xl.gc.util.oximmodel;

public class PrePopRule {
    /**
     * The order is kept as a String, so sorting rules by it compares text: "10" sorts before "9".
     */
    private String sreOrder;
    private String sreSdcName;
    private String ravMapQualifier;
    private String ravMapValue;
    /**
     * A short holds -32768 to 32767 and reads 0 until set. A caller narrowing an int wraps
     * silently: (short) 40000 becomes 40000 - 65536 = -25536.
     */
    private short ravFieldLength;
    private String dataType;
    private String ravMapTo;

    public void setSreOrder( String _sreOrder) {
        sreOrder = _sreOrder;
    }

    public void setSreSdcName(String _sreSdcName) {
        sreSdcName = _sreSdcName;
    }

    public void setRavMapQualifier(String _ravMapQualifier) {
        ravMapQualifier = _ravMapQualifier;
    }

    public void setRavMapValue(String _ravMapValue) {
        ravMapValue = _ravMapValue;
    }

    public void setRavFieldLength( short _ravFieldLength) {
        ravFieldLength = _ravFieldLength;
    }

    public void setDataType( String _dataType) {
        dataType = _dataType;
    }

    public void setRavMapTo( String _ravMapTo) {
         ravMapTo = _ravMapTo;
    }

    public String getSreOrder() {
        return sreOrder;
    }

    public String getSreSdcName() {
        return sreSdcName;
    }

    public String getRavMapQualifier() {
        return ravMapQualifier;
    }

    public String getRavMapValue() {
        return ravMapValue;
    }


    public String getRavMapTo() {
        return ravMapTo;
    }

    public short getRavFieldLength() {
        return ravFieldLength;
    }

    public String getDataType() {
        return dataType;
    }

}
