/*
 * Plain holder for one adapter task parameter's keys, type, direction, method type, image, map
 * key, display value and sequence; every field is public and mutable.
 */
package com.selmedor.xl.adapterfactory.guibase;

public class tcTaskParameter {
    public String ioParameterType;
    public String ioParameterKey;
    public String ioAdapterTaskKey;
    public String ioParentKey;
    public String ioInOut;
    public String ioMethType;
    public String ioImage;
    public String ioMapKey;
    public String ioDisplayValue;
    public int ioSequence;

    /**
     * Arguments arrive in a different order from the field declarations, with the parameter key
     * first and the type third, so callers must follow this signature rather than the field list.
     */
    public tcTaskParameter(String psParamKey, String psAdapterTaskKey, String psParamType, String psParenKey,
                           String psInOutDir, String psMethodType, String psImage, String psMapKey, String psDisplayValue,
                           int pnSequence) {
        ioSequence = pnSequence;
        ioParameterKey = psParamKey;
        ioAdapterTaskKey = psAdapterTaskKey;
        ioParameterType = psParamType;
        ioParentKey = psParenKey;
        ioInOut = psInOutDir;
        ioMethType = psMethodType;
        ioImage = psImage;
        ioMapKey = psMapKey;
        ioDisplayValue = psDisplayValue;
    }
}
