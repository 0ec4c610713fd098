/*
 * Single-method callback for a yes or no result; ProductAdapter passes one to OneLoginUtils.
 */
package app.core;

/**
 * Reports a yes/no outcome, such as whether one-click login succeeded.
 */
public interface ToggleCallback {
    void onChanged(boolean result);
}
