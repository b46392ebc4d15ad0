/*
 * Result hook for license requests: a message on success, nothing on failure.
 */
package app.ui;

public interface LicenseCallback {
    void onSuccess(String message);
    void onFailure();
}
