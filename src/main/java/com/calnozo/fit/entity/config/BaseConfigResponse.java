/*
 * Holds only the name of the configuration sent to the configuration service, exposed through a
 * static getter.
 */
package com.calnozo.fit.entity.config;

/**
 * The base configuration, read from the stored response of the configuration service.
 */
public class BaseConfigResponse {

    /**
     * Name of the configuration requested from the configuration service.
     */
    private static final String REQUEST_PARAM = "base_config";

    public static String getRequestParam() {
        return REQUEST_PARAM;
    }
}
