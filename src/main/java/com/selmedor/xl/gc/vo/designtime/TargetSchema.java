/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.selmedor.xl.gc.vo.designtime;

public interface TargetSchema {

}
