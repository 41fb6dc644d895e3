/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.selmedor.xl.gc.vo.runtime;

public interface TargetOperation {
}
