/*
 * An IOException that wraps a cause and carries a public integer code.
 */
package app.net.error;

import java.io.IOException;

public class ApiException extends IOException {

    public int code;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
