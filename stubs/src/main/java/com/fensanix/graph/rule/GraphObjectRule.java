// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule;

/** The flags every node and edge rule carries. */
public interface GraphObjectRule {
    String getName();
    boolean isDeletable();
    void setDeletable(boolean b);
    boolean isSelectable();
    void setSelectable(boolean b);
    boolean isMovable();
    void setMovable(boolean b);
    boolean isResizable();
    void setResizable(boolean b);
    boolean isCopyable();
    void setCopyable(boolean b);
    boolean isCutable();
    void setCutable(boolean b);
}
