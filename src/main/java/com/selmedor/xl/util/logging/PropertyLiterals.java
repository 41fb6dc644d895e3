package com.selmedor.xl.util.logging;

/**
 * Implemented by PropertyConfigurator, which takes no member from it: the names it reads from a
 * logger properties file are written out in its own code.
 */
public interface PropertyLiterals {
}
