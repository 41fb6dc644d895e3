package com.selmedor.xl.ddm.exception;

/**
 * SkipTraversal used to signal that the element should be skipped 
 * during the traversal.
 * 
 */
public class SkipTraversal extends DDMException {

}
