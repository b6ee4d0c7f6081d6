/*
 * Describes one network call: url, headers, params, retry count, timeout, a cache flag and an
 * optional lifecycle binding for the call's Rx stream. RequestBuilder gathers these values in
 * public fields, and applyTo copies them onto a Request instance. Subclass builders therefore
 * create their own type and reuse the same copying. getSignature hashes the url and params into a
 * key for the request's content. The lifecycle owner is held through a WeakReference, so the
 * request alone does not keep it reachable.
 */
package com.calrovik.islangpost.io.request;

import android.app.Activity;
import android.util.ArrayMap;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.Map;

import common.GsonUtil;

public class Request {

    public static final int DEFAULT_RETRY_COUNT = 1;
    public static final int DEFAULT_TIMEOUT = 2 * 1000;

    private WeakReference<LifecycleProvider> lifecycleRef;
    private ActivityEvent lifecycleEvent;
    private FragmentEvent lifecycleEventView;

    private int retryCount;
    private long timeout;

    private String url;

    /**
     * A bare Request defaults to false, but RequestBuilder defaults to true, so anything built
     * through a builder is cacheable unless withCacheable(false) is called.
     */
    private boolean cacheable = false;

    private Map<String, String> headers = new ArrayMap<>();
    private Map<String, Object> params = new ArrayMap<>();

    public Request() {
        retryCount = DEFAULT_RETRY_COUNT;
        timeout = DEFAULT_TIMEOUT;
    }

    /**
     * Concatenates the url with params.toString() and hashes the result, e.g. url /a with params
     * {id=1} hashes "/a{id=1}". Headers, timeout and lifecycle do not affect it, and a null url
     * makes the StringBuilder constructor throw.
     */
    public String getSignature() {
        StringBuilder signatureBuilder = new StringBuilder(getUrl());
        signatureBuilder.append(getParams().toString());
        return GsonUtil.Hasher.hash(signatureBuilder.toString());
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public WeakReference<LifecycleProvider> getLifecycleRef() {
        return lifecycleRef;
    }

    /**
     * Returns null when no owner was given or the weakly held owner has already been collected.
     */
    public LifecycleProvider getLifecycleOwner() {
        if (lifecycleRef != null) {
            return lifecycleRef.get();
        }
        return null;
    }

    /**
     * Picks the unbinding event in this order: the explicit ActivityEvent, then the FragmentEvent,
     * then DESTROY for an Activity owner and DESTROY_VIEW for a Fragment owner, otherwise the
     * provider's bindToLifecycle. It returns null when there is no live owner, which callers must
     * handle.
     */
    public LifecycleTransformer getLifecycleTransformer() {
        LifecycleProvider owner = getLifecycleOwner();
        if (owner != null) {
            if (lifecycleEvent != null) {
                return owner.bindUntilEvent(lifecycleEvent);
            } else if (lifecycleEventView != null) {
                return owner.bindUntilEvent(lifecycleEventView);
            } else if (owner instanceof Activity) {
                return owner.bindUntilEvent(ActivityEvent.DESTROY);
            } else if (owner instanceof Fragment) {
                return owner.bindUntilEvent(FragmentEvent.DESTROY_VIEW);
            } else {
                return owner.bindToLifecycle();
            }
        }
        return null;
    }

    public void setLifecycle(WeakReference<LifecycleProvider> lifecycleRef, ActivityEvent lifecycleEvent,
                             FragmentEvent lifecycleEventView) {
        this.lifecycleRef = lifecycleRef;
        this.lifecycleEvent = lifecycleEvent;
        this.lifecycleEventView = lifecycleEventView;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void putParam(String key, Object value) {
        this.params.put(key, value);
    }

    /**
     * A null map is ignored; keys already present are overwritten by the incoming values.
     */
    public void putAllParams(Map<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void putAllHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void putHeader(String key, String value) {
        this.headers.put(key, value);
    }

    /**
     * applyTo copies header and param entries into the Request's own maps, so later builder
     * changes do not alter those maps on an already-built Request.
     */
    public static class RequestBuilder {

        public WeakReference lifecycleRef;
        public ActivityEvent lifecycleEvent;
        public FragmentEvent lifecycleEventView;

        public int retryCount = DEFAULT_RETRY_COUNT;
        public long timeout = DEFAULT_TIMEOUT;

        public boolean cacheable = true;

        public String url;

        public Map<String, String> headers = new ArrayMap<>();
        public Map<String, Object> params = new ArrayMap<>();

        /**
         * A null lifecycle leaves lifecycleRef null, so the built request yields no lifecycle
         * transformer.
         */
        public RequestBuilder(LifecycleProvider lifecycle, String url) {
            this.url = url;
            if (lifecycle != null) {
                lifecycleRef = new WeakReference(lifecycle);
            }
        }

        public Request build() {
            Request request = new Request();
            applyTo(request);
            return request;
        }

        /**
         * Returns the same instance it was given, which lets subclass builders fill their own
         * Request subtype and cast the result.
         */
        public Request applyTo(Request request) {
            request.setUrl(url);
            request.setRetryCount(retryCount);
            request.setTimeout(timeout);

            request.setCacheable(cacheable);
            request.setLifecycle(lifecycleRef, lifecycleEvent, lifecycleEventView);

            request.putAllHeaders(headers);
            request.putAllParams(params);
            return request;
        }

        public RequestBuilder addParam(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        /**
         * Unlike Request.putAllParams, a null map is not guarded here and throws.
         */
        public RequestBuilder addParams(Map<String, Object> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * Returns void, so unlike the other builder methods it cannot be chained.
         */
        public void addHeaders(Map<String, String> headers) {
            this.headers.putAll(headers);
        }

        public RequestBuilder addHeader(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public RequestBuilder withLifecycleEvent(ActivityEvent lifecycleEvent) {
            this.lifecycleEvent = lifecycleEvent;
            return this;
        }

        public RequestBuilder withCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public RequestBuilder withLifecycleEventView(FragmentEvent lifecycleEventView) {
            this.lifecycleEventView = lifecycleEventView;
            return this;
        }

        public RequestBuilder withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public RequestBuilder withTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }
    }
}
