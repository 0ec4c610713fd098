/*
 * Declares no methods, so implementing it adds no behavior.
 */
package app.dialogs;

public interface DialogMarker {
}
