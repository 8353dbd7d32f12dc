/*
 * Declares an empty interface with no constants or methods.
 */
package com.fensanix.gui.document.persistence;

public interface PersistenceConstants {
}
