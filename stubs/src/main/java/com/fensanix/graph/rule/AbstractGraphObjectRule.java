// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule;

/** Base of node and edge rules: the general flags (all true for a new rule). */
public class AbstractGraphObjectRule extends Rule implements GraphObjectRule {
    private boolean deletable = true, selectable = true, movable = true, resizable = true, copyable = true, cutable = true;

    public AbstractGraphObjectRule(String name) { super(name); }

    public boolean isDeletable() { return deletable; }
    public void setDeletable(boolean b) { deletable = b; }
    public boolean isSelectable() { return selectable; }
    public void setSelectable(boolean b) { selectable = b; }
    public boolean isMovable() { return movable; }
    public void setMovable(boolean b) { movable = b; }
    public boolean isResizable() { return resizable; }
    public void setResizable(boolean b) { resizable = b; }
    public boolean isCopyable() { return copyable; }
    public void setCopyable(boolean b) { copyable = b; }
    public boolean isCutable() { return cutable; }
    public void setCutable(boolean b) { cutable = b; }

    protected Object[] settings() {
        return new Object[] { Boolean.valueOf(deletable), Boolean.valueOf(selectable), Boolean.valueOf(movable),
            Boolean.valueOf(resizable), Boolean.valueOf(copyable), Boolean.valueOf(cutable) };
    }

    protected static Object[] concat(Object[] a, Object[] b) {
        Object[] r = new Object[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
