/*
 * Bean naming a process and linking it to one AtomicProcess, which holds its reconciliation
 * mappings and task list; ConnectorDefn holds one of these.
 */
package com.selmedor.xl.gc.util.oximmodel;

public class Proces {
    private AtomicProcess atmPrs;
    private String name;

    public void setAtomicProcess(AtomicProcess _atmPrs) {
        atmPrs = _atmPrs;
    }

    public void setName(String _name)
    {
        name = _name;
    }

    public AtomicProcess getAtomicProcess() {
        return atmPrs;
    }

    public String getName() {
        return name;
    }
}
