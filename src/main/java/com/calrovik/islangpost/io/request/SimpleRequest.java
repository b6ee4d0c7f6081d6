/*
 * A Request subtype with no extra state, whose builder creates a SimpleRequest and fills it
 * through the shared applyTo so build() returns the concrete type.
 */
package com.calrovik.islangpost.io.request;

import com.trello.rxlifecycle3.LifecycleProvider;

public class SimpleRequest extends Request {
    public static class SimpleRequestBuilder extends RequestBuilder {
        public SimpleRequestBuilder(LifecycleProvider lifecycle, String url) {
            super(lifecycle, url);
        }

        @Override
        public SimpleRequest build() {
            SimpleRequest simpleRequest = new SimpleRequest();
            // The cast holds because applyTo returns the very instance passed in.
            return (SimpleRequest) applyTo(simpleRequest);
        }
    }
}
