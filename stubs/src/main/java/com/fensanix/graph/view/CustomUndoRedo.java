// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

public interface CustomUndoRedo {
    void undo();

    void redo();
}
