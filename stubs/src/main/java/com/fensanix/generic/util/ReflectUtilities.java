// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtilities {
    /**
     * Calls the public method name(types) on target. Returns its result, or null when target has
     * no such method; an exception thrown by the method is passed on as a DynamicException.
     */
    public static Object invoke(Object target, String name, Class[] types, Object[] args) {
        if (target == null) return null;
        Method m;
        try {
            m = target.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
        try {
            return m.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new DynamicException(name + ": " + e.getMessage());
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            throw new DynamicException(name + ": " + t);
        }
    }
}
