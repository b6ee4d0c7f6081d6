/*
 * A handle for a running request that can be cancelled and asked whether it was cancelled.
 */
package net;

/**
 * 一次进行中的请求，可取消。
 */
public interface RequestHandle {

    void cancel();

    boolean isCanceled();
}
