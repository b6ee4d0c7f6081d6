// Stand-in for com.tencent.open.utils.HttpUtils (an open-platform SDK the build cannot fetch): only its two exception types.
package com.tencent.open.utils;

/** Holder of the network exceptions the open-platform request listener reports. */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** No network connection was available for the request. */
    public static class NetworkUnavailableException extends Exception {
        private static final long serialVersionUID = 1L;

        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    /** The server answered with an HTTP status other than success. */
    public static class HttpStatusException extends Exception {
        private static final long serialVersionUID = 1L;

        public HttpStatusException(String message) {
            super(message);
        }
    }
}
