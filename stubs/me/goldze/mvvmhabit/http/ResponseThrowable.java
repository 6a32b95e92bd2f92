// Stand-in for me.goldze.mvvmhabit.http.ResponseThrowable (MVVMHabit): a request failure with the app's error code and message.
package me.goldze.mvvmhabit.http;

public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
