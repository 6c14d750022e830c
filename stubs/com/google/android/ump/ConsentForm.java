// Stand-in for the User Messaging Platform SDK (user-messaging-platform is not served): the consent
// service is not rebuilt, so it can never be reached.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
