/*
 * Two-method contract through which HttpCallback and its subclasses report each request's result
 * to screen code.
 */
package app.core;

/**
 * Outcome of a backend request. Called on the HTTP client's thread.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(String msg);
}
