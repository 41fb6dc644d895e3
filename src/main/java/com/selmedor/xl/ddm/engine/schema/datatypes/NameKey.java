/*
 * Plain holder that carries one lookup result, an object's name, key and recursion flag, filled
 * through its setters.
 */
package com.selmedor.xl.ddm.engine.schema.datatypes;

/**
 * What a repository answers when asked who an object is by its key: the object's name, its key,
 * and whether the object refers back to objects of its own kind.
 */
public class NameKey {

    private String name;
    private String key;
    /**
     * False until setRecursive is called; name and key start null.
     */
    private boolean recursive;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }
}
