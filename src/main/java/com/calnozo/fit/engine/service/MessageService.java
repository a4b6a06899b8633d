/*
 * Receives push messages from the Firebase SDK base class through two overrides, one given a raw
 * key-value map and one a message model. Each is only logged, with no further handling.
 */
package com.calnozo.fit.engine.service;

import com.base.firebasesdk.c.a;
import com.base.firebasesdk.firebase.FirebaseSdkMessagingService;
import com.calnozo.fit.utils.Logger;

import java.util.Map;

public class MessageService extends FirebaseSdkMessagingService {

    @Override
    public void a(Map<String, String> map) {
        Logger.log("FirebaseMessage", "onMessage: " + map);
    }

    @Override
    public void a(a messageModel) {
        Logger.log("FirebaseMessage", "onMessageModel: " + messageModel);
    }
}
