// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.awt;

import com.fensanix.graphics.CursorRegistry;

import java.awt.Cursor;

public class Cursors {
    /** Registers every predefined AWT cursor type under its own id. */
    public static void registerPredefinedCursorConstants(CursorRegistry registry) {
        for (int i = Cursor.DEFAULT_CURSOR; i <= Cursor.MOVE_CURSOR; i++) registry.register(Integer.valueOf(i), Integer.valueOf(i));
    }
}
