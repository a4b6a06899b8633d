// Plain stand-in for the configuration micro-service SDK: answers, on a worker thread, with a map built from the request.
package com.base.services.conf;

import android.content.Context;
import android.text.TextUtils;

import com.base.microservicesbase.c;
import com.base.microservicesbase.exception.InvalidArgumentException;
import com.base.microservicesbase.exception.MissingArgumentException;
import com.base.microservicesbase.exception.NoNetworkException;
import com.base.microservicesbase.exception.ProcessException;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationApi {

    /**
     * Requests the configuration named {@code configName}; the answer holds "config" = the name
     * and every request parameter as a string.
     */
    public static void getConfiguation(Context context, String configName, Map<String, Object> params,
                                       final c<Map<String, String>> callback)
            throws MissingArgumentException, InvalidArgumentException, ProcessException, NoNetworkException {
        if (context == null || configName == null || callback == null) {
            throw new MissingArgumentException("context, config name and callback are required");
        }
        if (TextUtils.isEmpty(configName)) {
            throw new InvalidArgumentException("empty config name");
        }
        final Map<String, String> response = new HashMap<>();
        response.put("config", configName);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                response.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.a(response);
            }
        }, "ConfigurationApi").start();
    }
}
