// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.constraint;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses constraint texts such as "value in ('a' | 'b')", "value in ('a' | ...)" (open),
 * "value >= 0 and value <= 100", "value in [1, 10]", "value matches 'x.*'", "not (...)".
 * Grammar: expr := term {(or | "||" | "|") term}; term := factor {(and | "&&" | "&") factor};
 * factor := (not | "!") factor | "(" expr ")" | true | false | value cond;
 * cond := in "(" [item {("|" | ",") item}] ")" | in "[" num ("," | "..") num "]" | op literal | matches string.
 */
public class ConstraintParser {
    private List tokens;
    private int pos;

    public Constraint parse(String text) throws ConstraintParserException {
        if (text == null) throw new ConstraintParserException("no constraint text");
        tokens = tokenize(text);
        pos = 0;
        Constraint c = expr();
        if (pos < tokens.size()) throw new ConstraintParserException("unexpected '" + tokens.get(pos) + "' in: " + text);
        return c;
    }

    // ---- tokens: String for words/operators, Quoted for string literals ----
    static final class Quoted {
        final String s;
        Quoted(String s) { this.s = s; }
        public String toString() { return literal(s); }
    }

    private static List tokenize(String t) throws ConstraintParserException {
        List r = new ArrayList();
        int i = 0, n = t.length();
        while (i < n) {
            char c = t.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '\'' || c == '"') {
                StringBuffer b = new StringBuffer();
                int j = i + 1;
                for (; j < n && t.charAt(j) != c; j++) {
                    if (t.charAt(j) == '\\' && j + 1 < n) j++;
                    b.append(t.charAt(j));
                }
                if (j >= n) throw new ConstraintParserException("unterminated string in: " + t);
                r.add(new Quoted(b.toString()));
                i = j + 1;
            } else if (t.startsWith("...", i)) { r.add("..."); i += 3; }
            else if (t.startsWith("..", i)) { r.add(".."); i += 2; }
            else if (Character.isLetterOrDigit(c) || c == '_' || c == '.'
                    || ((c == '-' || c == '+') && i + 1 < n && (Character.isDigit(t.charAt(i + 1)) || t.charAt(i + 1) == '.'))) {
                int j = i + 1;
                while (j < n && (Character.isLetterOrDigit(t.charAt(j)) || t.charAt(j) == '_'
                        || (t.charAt(j) == '.' && !t.startsWith("..", j)))) j++;
                r.add(t.substring(i, j));
                i = j;
            } else {
                String two = i + 1 < n ? t.substring(i, i + 2) : "";
                if (two.equals("||") || two.equals("&&") || two.equals("<=") || two.equals(">=") || two.equals("!=")
                        || two.equals("==") || two.equals("<>")) { r.add(two); i += 2; }
                else if ("()[],|&!<>=*".indexOf(c) >= 0) { r.add(String.valueOf(c)); i++; }
                else throw new ConstraintParserException("unexpected character '" + c + "' in: " + t);
            }
        }
        return r;
    }

    private Object peek() { return pos < tokens.size() ? tokens.get(pos) : null; }
    private boolean at(String s) { Object p = peek(); return p instanceof String && ((String) p).equalsIgnoreCase(s); }
    private void expect(String s) throws ConstraintParserException {
        if (!at(s)) throw new ConstraintParserException("expected '" + s + "' but found '" + (peek() == null ? "end" : peek()) + "'");
        pos++;
    }

    private Constraint expr() throws ConstraintParserException {
        Constraint c = term();
        while (at("or") || at("||") || at("|")) { pos++; c = new Or(c, term()); }
        return c;
    }

    private Constraint term() throws ConstraintParserException {
        Constraint c = factor();
        while (at("and") || at("&&") || at("&")) { pos++; c = new And(c, factor()); }
        return c;
    }

    private Constraint factor() throws ConstraintParserException {
        if (at("not") || at("!")) { pos++; return new Not(factor()); }
        if (at("(")) { pos++; Constraint c = expr(); expect(")"); return c; }
        if (at("true")) { pos++; return new Constraint("true"); }
        expect("value");
        if (at("in")) {
            pos++;
            if (at("[")) {
                pos++;
                Object lo = literalToken();
                if (at("..")) pos++; else expect(",");
                Object hi = literalToken(); expect("]");
                if (!(lo instanceof Number) || !(hi instanceof Number)) throw new ConstraintParserException("range needs numbers");
                return new And(new Compare(">=", lo), new Compare("<=", hi));
            }
            expect("(");
            List items = new ArrayList();
            boolean open = false;
            while (!at(")")) {
                if (peek() == null) throw new ConstraintParserException("missing ')'");
                if (at("...") || at("*")) { pos++; open = true; }
                else items.add(literalToken());
                if (at("|") || at(",")) pos++;
                else if (!at(")")) throw new ConstraintParserException("expected '|' or ')' but found '" + (peek() == null ? "end" : peek()) + "'");
            }
            pos++;
            return open ? new OpenEnumConstraint(items.toArray()) : new EnumConstraint(items.toArray());
        }
        if (at("matches")) {
            pos++;
            Object p = peek();
            if (!(p instanceof Quoted)) throw new ConstraintParserException("matches needs a quoted pattern");
            pos++;
            return new Matches(((Quoted) p).s);
        }
        Object op = peek();
        if (op instanceof String && "= == != <> < <= > >=".indexOf((String) op) >= 0 && ((String) op).length() > 0) {
            pos++;
            String o = (String) op;
            if (o.equals("==")) o = "=";
            if (o.equals("<>")) o = "!=";
            return new Compare(o, literalToken());
        }
        throw new ConstraintParserException("expected a condition after 'value' but found '" + (op == null ? "end" : op) + "'");
    }

    private Object literalToken() throws ConstraintParserException {
        Object t = peek();
        if (t == null) throw new ConstraintParserException("missing value");
        pos++;
        if (t instanceof Quoted) return ((Quoted) t).s;
        String s = (String) t;
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) return Boolean.valueOf(s);
        try {
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) return Integer.valueOf(s.startsWith("+") ? s.substring(1) : s);
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            if (Character.isLetter(s.charAt(0))) return s;
            throw new ConstraintParserException("bad value '" + s + "'");
        }
    }

    // ---- helpers shared by the constraint kinds ----
    static String literal(Object o) {
        if (o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        return "'" + String.valueOf(o).replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    static Double number(Object o) {
        if (o instanceof Number) return Double.valueOf(((Number) o).doubleValue());
        if (o instanceof String) {
            try { return Double.valueOf(((String) o).trim()); } catch (NumberFormatException e) { return null; }
        }
        return null;
    }

    static boolean same(Object a, Object v) {
        if (a == null || v == null) return a == v;
        if (a.equals(v)) return true;
        if (a instanceof Number || v instanceof Number) {
            Double x = number(a), y = number(v);
            return x != null && y != null && x.doubleValue() == y.doubleValue();
        }
        return a.toString().equals(v.toString());
    }

    static final class Compare extends Constraint {
        final String op; final Object operand;
        Compare(String op, Object operand) { super("value " + op + " " + literal(operand)); this.op = op; this.operand = operand; }
        public boolean validate(Object value) {
            failure = null;
            int c;
            Double x = number(value), y = number(operand);
            if (value == null) { failure = "no value"; return false; }
            if (op.equals("=") || op.equals("!=")) {
                boolean eq = same(operand, value);
                if (eq == op.equals("=")) return true;
                failure = "'" + value + "' does not satisfy " + this;
                return false;
            }
            if (operand instanceof Number) {
                if (x == null) { failure = "'" + value + "' is not a number"; return false; }
                c = Double.compare(x.doubleValue(), y.doubleValue());
            } else {
                c = value.toString().compareTo(operand.toString());
            }
            boolean ok = op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
            if (!ok) failure = "'" + value + "' does not satisfy " + this;
            return ok;
        }
    }

    static final class Matches extends Constraint {
        final String regex;
        Matches(String regex) { super("value matches " + literal(regex)); this.regex = regex; }
        public boolean validate(Object value) {
            failure = null;
            if (value != null && value.toString().matches(regex)) return true;
            failure = "'" + value + "' does not match " + literal(regex);
            return false;
        }
    }

    static final class And extends Constraint {
        final Constraint a, b;
        And(Constraint a, Constraint b) { super("(" + a + " and " + b + ")"); this.a = a; this.b = b; }
        public boolean validate(Object value) {
            failure = null;
            if (!a.validate(value)) { failure = a.failure; return false; }
            if (!b.validate(value)) { failure = b.failure; return false; }
            return true;
        }
    }

    static final class Or extends Constraint {
        final Constraint a, b;
        Or(Constraint a, Constraint b) { super("(" + a + " or " + b + ")"); this.a = a; this.b = b; }
        public boolean validate(Object value) {
            failure = null;
            if (a.validate(value) || b.validate(value)) return true;
            failure = a.failure + "; " + b.failure;
            return false;
        }
    }

    static final class Not extends Constraint {
        final Constraint a;
        Not(Constraint a) { super("not (" + a + ")"); this.a = a; }
        public boolean validate(Object value) {
            failure = null;
            if (!a.validate(value)) return true;
            failure = "'" + value + "' must not satisfy " + a;
            return false;
        }
    }
}
