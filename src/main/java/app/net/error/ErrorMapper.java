/*
 * Converts any Throwable from a network call into a ResponseThrowable that carries a numeric code
 * and a short Chinese user message. toApiError logs the input and then tests it against one
 * instanceof chain, where the first matching branch wins. HTTP errors are further split by status
 * code. An ApiException keeps its own code instead of taking one from ErrorCode, and anything
 * matching no branch falls through to UNKNOWN.
 */
package app.net.error;

import android.net.ParseException;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import me.goldze.mvvmhabit.http.ResponseThrowable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ErrorMapper {

    /**
     * Holds the int codes placed on ResponseThrowable. Of these, toApiError assigns only the
     * values 1000 to 1006; the CODE_ constants below are not used in this class.
     */
    public class ErrorCode {

        public static final int UNKNOWN = 1000;
        public static final int PARSE = 1001;                //解析错误
        public static final int CONNECT = 1002;// 连接失败
        public static final int HTTP_ERROR = 1003;
        public static final int SSL = 1005;// 证书错误
        public static final int TIMEOUT = 1006;// 连接超时

        //这里罗列一些常量
        public static final int CODE_2003 = 2003;
        public static final int CODE_2008 = 2008;
        public static final int CODE_3014 = 3014;
        public static final int CODE_3015 = 3015;
        public static final int CODE_3016 = 3016;
        public static final int CODE_3000 = 3000;
        // 与 CODE_3000 取值相同
        public static final int CODE_3000_ALIAS = 3000;
        public static final int CODE_3010 = 3010;

    }

    /**
     * 401  未授权
     */
    private static final int HTTP_UNAUTHORIZED = 401;

    /**
     * 403  拒绝执行
     */
    private static final int HTTP_FORBIDDEN = 403;

    /**
     * 404 未找到
     */
    private static final int HTTP_NOT_FOUND = 404;

    private static final int HTTP_TIMEOUT = 408;

    /**
     * 500  服务器内部错误
     */
    private static final int HTTP_SERVER_ERROR = 500;

    /**
     * 503  服务器不可用
     */
    private static final int HTTP_UNAVAILABLE = 503;

    /**
     * Never returns null. A null argument throws NullPointerException at the first step, because
     * getMessage is called on it.
     */
    public static ResponseThrowable toApiError(Throwable throwable) {

        // Builds the message plus the class name for the debug log only; a null message is joined
        // in as the text null.
        String msg = throwable.getMessage()+"  "+throwable.getClass().getCanonicalName();
        LogUtils.d(msg);

        if (throwable instanceof HttpException) {
            HttpException http = (HttpException) throwable;
            // Every HTTP status gets the code HTTP_ERROR and only the message depends on the
            // status. For example, 502 matches no case and gets the default message 网络错误.
            ResponseThrowable e = new ResponseThrowable(throwable, ErrorCode.HTTP_ERROR);
            switch (http.code()) {

                case HTTP_UNAUTHORIZED:
                    e.message = "操作未授权";
                    break;

                case HTTP_FORBIDDEN:
                    e.message = "请求被拒绝";
                    break;

                case HTTP_NOT_FOUND:
                    e.message = "资源不存在";
                    break;

                case HTTP_TIMEOUT:
                    e.message = "服务器执行超时";
                    break;

                case HTTP_SERVER_ERROR:
                    e.message = "服务器内部错误";
                    break;

                case HTTP_UNAVAILABLE:
                    e.message = "服务器不可用";
                    break;
                default:
                    e.message = "网络错误";
            }
            return e;

        } else if (throwable instanceof JsonParseException
                              || throwable instanceof JSONException
                              || throwable instanceof ParseException
                              || throwable instanceof MalformedJsonException) {//如果的数据处理的异常，也归类于 解析异常
            ResponseThrowable e = new ResponseThrowable(throwable, ErrorCode.PARSE);
            e.message = "解析错误";
            return e;
        } else if (throwable instanceof ConnectException) {
            ResponseThrowable e = new ResponseThrowable(throwable, ErrorCode.CONNECT);
            e.message = "连接失败";
            return e;
        } else if (throwable instanceof SSLException) {
            ResponseThrowable e = new ResponseThrowable(throwable, ErrorCode.SSL);
            e.message = "证书验证失败";
            return e;
        } else if (throwable instanceof ConnectTimeoutException) {
            ResponseThrowable e = new ResponseThrowable(throwable, ErrorCode.TIMEOUT);
            e.message = "连接超时";
            return e;
        } else if (throwable instanceof SocketTimeoutException) {
            ResponseThrowable e = new ResponseThrowable(throwable, ErrorCode.TIMEOUT);
            e.message = "连接超时";
            return e;
        } else if (throwable instanceof UnknownHostException) {
            // UnknownHostException is also given TIMEOUT, but with its own message.
            ResponseThrowable e = new ResponseThrowable(throwable, ErrorCode.TIMEOUT);
            e.message = "主机地址未知";
            return e;
        } else if (throwable instanceof ApiException) {
            // The code comes from the ApiException itself, so it may be any int, including one of
            // the CODE_ values. Its message is what Throwable builds from the wrapped cause:
            // cause.toString(), or null when the cause was null.
            ResponseThrowable e = new ResponseThrowable(throwable, ((ApiException) throwable).code);
            e.message = throwable.getMessage();
            LogUtils.d(e.code+"   "+e.message);
            return e;
        }

        // Reached by every other type, such as a plain IOException or a RuntimeException.
        ResponseThrowable e = new ResponseThrowable(throwable, ErrorCode.UNKNOWN);
        e.message = "未知错误";
        return e;
    }
}
