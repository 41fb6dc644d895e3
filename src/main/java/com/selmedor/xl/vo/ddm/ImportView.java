/*
 * Has public fields and no accessors: callers fill and read the message map and both collections
 * directly, and nothing here checks their element types or guards against null.
 */
package com.selmedor.xl.vo.ddm;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * What the import screen shows for a set of files: the import plan messages, and the root
 * objects (RootObject) available for import and those already selected.
 */
public class ImportView implements Serializable
{
    public Map importMessages;
    public Collection treeOfAvailableObjects;
    public Collection treeOfSelectedObjects;
}
