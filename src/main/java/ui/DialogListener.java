/*
 * An empty interface that declares no methods.
 */
package ui;

public interface DialogListener {
}
