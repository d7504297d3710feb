/*
 * Callback contract: onFinish reports completion with an action string, and onError passes an
 * error message.
 */
package de.evrania.stundenrechner.listener;

// interface for callback
public interface OnDeleteUserDataListener {
    void onFinish(String action);
    void onError(String ErrorString);
}
