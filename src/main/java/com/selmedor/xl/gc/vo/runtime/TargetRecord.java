package com.selmedor.xl.gc.vo.runtime;

/**
 * Interface is a part of target record data for runtime
 */
public interface TargetRecord {

}
