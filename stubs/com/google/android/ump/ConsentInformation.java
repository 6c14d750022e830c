// Stand-in for the User Messaging Platform SDK (user-messaging-platform is not served): the consent
// service is not rebuilt, so it can never be reached.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    ConsentInformation() {
    }

    /** The update fails, so the status stays unknown and no form becomes available. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        failureListener.onConsentInfoUpdateFailure(FormError.serviceUnavailable());
    }

    public int getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int REQUIRED = 1;
        int OBTAINED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
