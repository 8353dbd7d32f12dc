// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: the undo/redo journal of a view; each step keeps the snapshots before and after.
package com.fensanix.graph.view;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class ViewJournal {
    private static final int MAX_STEPS = 100;

    private static final class Step {
        ViewMemento before, after;
        final List customs = new ArrayList();
    }

    private final VisualGraphView view;
    private final LinkedList undoStack = new LinkedList();
    private final LinkedList redoStack = new LinkedList();
    private int depth;
    private Step pending;
    private Step lastStandalone;
    boolean undoing, redoing;

    ViewJournal(VisualGraphView view) {
        this.view = view;
    }

    void pre() {
        if (undoing || redoing) return;
        if (depth++ == 0) {
            pending = new Step();
            pending.before = new ViewMemento(view);
        }
    }

    void post() {
        if (undoing || redoing || depth == 0) return;
        if (--depth > 0) return;
        Step s = pending;
        pending = null;
        s.after = new ViewMemento(view);
        if (s.customs.isEmpty() && !s.before.differsFrom(s.after)) return;
        undoStack.addLast(s);
        if (undoStack.size() > MAX_STEPS) undoStack.removeFirst();
        redoStack.clear();
        lastStandalone = null;
    }

    /** Closes an open step (e.g. before a drop starts a new one). */
    void checkpoint() {
        if (depth > 0) {
            depth = 1;
            post();
        }
    }

    void log(CustomUndoRedo c) {
        if (undoing || redoing || c == null) return;
        if (pending != null) {
            pending.customs.add(c);
        } else if (lastStandalone != null && !undoStack.isEmpty() && undoStack.getLast() == lastStandalone) {
            // consecutive entries outside an action form one step
            lastStandalone.customs.add(c);
        } else {
            Step s = new Step();
            s.customs.add(c);
            undoStack.addLast(s);
            redoStack.clear();
            lastStandalone = s;
        }
    }

    boolean canUndo() { return !undoStack.isEmpty(); }

    boolean canRedo() { return !redoStack.isEmpty(); }

    boolean isActive() { return depth > 0; }

    void undo() {
        lastStandalone = null;
        if (undoStack.isEmpty()) return;
        Step s = (Step) undoStack.removeLast();
        undoing = true;
        try {
            for (int i = s.customs.size() - 1; i >= 0; i--) ((CustomUndoRedo) s.customs.get(i)).undo();
            if (s.before != null) s.before.restore(view);
        } finally {
            undoing = false;
        }
        redoStack.addLast(s);
    }

    void redo() {
        if (redoStack.isEmpty()) return;
        Step s = (Step) redoStack.removeLast();
        redoing = true;
        try {
            if (s.after != null) s.after.restore(view);
            for (int i = 0; i < s.customs.size(); i++) ((CustomUndoRedo) s.customs.get(i)).redo();
        } finally {
            redoing = false;
        }
        undoStack.addLast(s);
    }

    void clear() {
        lastStandalone = null;
        undoStack.clear();
        redoStack.clear();
        pending = null;
        depth = 0;
    }
}
