// Stand-in for the User Messaging Platform SDK (user-messaging-platform is not served): the consent
// service is not rebuilt, so it can never be reached.
package com.google.android.ump;

public class FormError {
    private final String message;

    private FormError(String message) {
        this.message = message;
    }

    static FormError serviceUnavailable() {
        return new FormError("The consent service is not available.");
    }

    public String getMessage() {
        return message;
    }
}
