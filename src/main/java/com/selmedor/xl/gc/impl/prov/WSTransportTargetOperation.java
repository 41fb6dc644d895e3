/*
 * Holds the SPML request bytes that sendData posts as the HTTP body. The array is stored and
 * returned as is, and null makes sendData fail.
 */
package com.selmedor.xl.gc.impl.prov;

import com.selmedor.xl.gc.vo.runtime.TargetOperation;

public class WSTransportTargetOperation implements TargetOperation{
    private byte[] SPMLFormattedData;

    public WSTransportTargetOperation(){
    }

    public byte[] getSPMLFormattedData(){
        return SPMLFormattedData;
    }

    public void setSPMLFormattedData(byte[] SPMLFormattedData){
        this.SPMLFormattedData = SPMLFormattedData;
    }
}
