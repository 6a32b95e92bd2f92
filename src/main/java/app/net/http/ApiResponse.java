package app.net.http;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply as Retrofit hands it over: Code 0 means success, Message carries the
 * server's text and Data the payload, whose class the type argument names.
 */
public class ApiResponse<T> {

    @SerializedName("Code")
    private int code;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
