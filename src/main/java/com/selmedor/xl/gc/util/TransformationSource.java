/*
 * Extends GCSource with lookup of an additional OIMRecord by record type.
 */
package com.selmedor.xl.gc.util;

import com.selmedor.xl.gc.vo.runtime.OIMRecord;

public interface TransformationSource extends GCSource {
    public OIMRecord getOIMRecord(String recordType);
}
