/*
 * Plain holder with public fields set while a dependency resolves; all start false or zero, so
 * nonimportkey reads 0, not negative, until assigned.
 */
package com.selmedor.xl.ddm.engine.visitor;

/**
 * What resolving one dependency of an imported row found: whether it names a non-importable
 * object and that object's key where it is imported (negative when it is missing), whether the
 * match was picked automatically, and whether it merges into an existing object (a warning).
 */
public class ResolutionInfo {

    public boolean isnonimport;
    public long nonimportkey;
    public boolean autoselect;
    public boolean mergewarning;
}
