// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.constraint.ConstraintViolationException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Attribute set: keeps order, names are unique; nested sets are walked by ':' paths. */
public class DefaultAttributeSet extends AbstractAttributeCollection implements AttributeSet {
    public void add(Attribute attribute) throws IllegalAttributeException, ConstraintViolationException {
        if (attribute != null && contains(attribute.getName())) {
            throw new IllegalAttributeException("attribute \"" + attribute.getName() + "\" already in set");
        }
        super.add(attribute);
    }

    public Attribute get(String name) {
        int i = indexOf(name, 0);
        return i < 0 ? null : (Attribute) attributes.get(i);
    }

    public Attribute remove(String name) {
        int i = indexOf(name, 0);
        return i < 0 ? null : (Attribute) attributes.remove(i);
    }

    /**
     * Each ':' separated part of the pattern matches the names of one level ('*' any run of
     * characters, '?' one character); the attributes matched by the last part are returned.
     */
    public Iterator find(String pattern) throws VisitException {
        if (pattern == null || pattern.length() == 0) throw new VisitException("empty pattern");
        String[] parts = pattern.split(":", -1);
        List result = new ArrayList();
        collect(this, parts, 0, result);
        return result.iterator();
    }

    private static void collect(AttributeCollection c, String[] parts, int level, List result) {
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (!matches(parts[level], a.getName())) continue;
            if (level == parts.length - 1) result.add(a);
            else if (a.getValue() instanceof AttributeCollection) collect((AttributeCollection) a.getValue(), parts, level + 1, result);
        }
    }

    /** Glob match of one name: '*' any run of characters, '?' one character. */
    static boolean matches(String pattern, String name) {
        return match(pattern, 0, name, 0);
    }

    private static boolean match(String p, int pi, String s, int si) {
        while (pi < p.length()) {
            char c = p.charAt(pi);
            if (c == '*') {
                for (int k = si; k <= s.length(); k++) if (match(p, pi + 1, s, k)) return true;
                return false;
            }
            if (si >= s.length() || (c != '?' && c != s.charAt(si))) return false;
            pi++; si++;
        }
        return si == s.length();
    }
}
