/*
 * As an IOException, it travels the same paths as network failures.
 */
package error;

import java.io.IOException;

/**
 * 服务器返回了不可用的 HTTP 状态码（201~206），按网络异常处理。
 */
public class ResponseCodeException extends IOException {

    public ResponseCodeException() {
        super("unexpected response code");
    }
}
