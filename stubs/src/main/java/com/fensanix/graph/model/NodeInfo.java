// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

/** Free information attached to a node; shown as its text. */
public class NodeInfo {
    private Object info;

    public NodeInfo(Object info) { this.info = info; }
    public Object getInfo() { return info; }
    public void setInfo(Object info) { this.info = info; }
    public String toString() { return String.valueOf(info); }
}
