/*
 * Shows toasts either through Toast.makeText, gated by the public enabled flag, or through a
 * custom view inflated from a layout resource and filled with the message. The custom-view methods
 * never check enabled, so clearing the flag silences only the makeText paths. Each custom layout
 * must contain a TextView with id message, or findViewById returns null and setText throws.
 */
package app.util2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belsavex.common.R;

public class ToastUtils2 {
    /**
     * Static and shared by all callers; setting it to false suppresses only the methods that test
     * it.
     */
    public static boolean enabled = true;
    public static void showResToast(Context context, int resId, int duration) {
        if (enabled) {
            Toast.makeText(context, resId, duration).show();
        }
    }
    public static void showTextToast(Context context, CharSequence resId,
                                     int duration) {
        if (enabled) {
            Toast.makeText(context, resId, duration).show();
        }
    }
    public static void showCircleToast(Context context, CharSequence message) {
        // Each call builds a fresh Toast and inflates a fresh view, so nothing is reused between
        // toasts.
        Toast toast = new Toast(context);
        // 获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(context);
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.circle_toast_layout, null);
        // 获取TextView对象
        TextView textView = layout.findViewById(R.id.message);
        // 设置文字

        textView.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    public static void showCircleCustomToast(Context context, CharSequence message) {
        Toast toast = new Toast(context);
        // 获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(context);
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.circle_custom_toast_layout, null);
        // 获取TextView对象
        TextView textView = layout.findViewById(R.id.message);
        // 设置文字

        textView.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    public static void showCustomToast(Context context, CharSequence message) {
        Toast toast = new Toast(context);
        // 获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(context);
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.custom_toast_layout, null);
        // 获取TextView对象
        TextView textView = layout.findViewById(R.id.message);
        // 设置文字

        textView.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    public static void showCustomToastWithDuration(Context context, CharSequence message, int duration) {
        Toast toast = new Toast(context);
        // 获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(context);
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.custom_toast_layout, null);
        // 获取TextView对象
        TextView textView = layout.findViewById(R.id.message);
        // 设置文字

        textView.setText(message);
        toast.setView(layout);
        // The caller's duration goes straight to setDuration; Toast.LENGTH_SHORT and
        // Toast.LENGTH_LONG are the standard values.
        toast.setDuration(duration);
        toast.show();
    }
    private ViewGroup.LayoutParams layoutParams;

    public static void showCustomToastFixedWidth(Context context, CharSequence message) {
        Toast toast = new Toast(context);
        // 获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(context);
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.custom_toast_layout, null);
        // 获取TextView对象
        TextView textView = layout.findViewById(R.id.message);
        // 设置文字
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Forcing the TextView's width to WRAP_CONTENT sizes it to its message, whatever width the
        // layout file gave it. This needs the view to carry layout params, as a child of the
        // layout's root does.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
        textView.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    public static void showShortResToast (Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showShortToast (Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
    public static void showLongToast (Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
    private ToastUtils2() {
        // Throwing blocks instantiation, even by reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    public static void showLongStringToast (Context context, String str) {
        if (enabled) {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }
}
