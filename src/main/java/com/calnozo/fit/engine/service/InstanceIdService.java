/*
 * Receives refreshed messaging tokens from the Firebase SDK base class and only logs them; nothing
 * here stores the token.
 */
package com.calnozo.fit.engine.service;

import com.base.firebasesdk.firebase.FirebaseSdkInstanceIdService;
import com.calnozo.fit.utils.Logger;

public class InstanceIdService extends FirebaseSdkInstanceIdService {

    @Override
    public void a(String refreshedToken) {
        Logger.log("FirebaseMessage", "onTokenUpdate: " + refreshedToken);
    }
}
