/*
 * Holds a name and a value, both set once in the constructor and only read afterwards.
 */
package com.selmedor.xl.audit.genericauditor.utils;

/**
 * A name and the value it maps to, such as a group key and the group's name.
 */
public class Mapping {

    private final String name;
    private final String value;

    public Mapping(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
