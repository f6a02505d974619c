/*
 * Four possible outcomes of trying to register or complete a selection.
 */
package selection;

public enum SelectionStatus {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED
}
