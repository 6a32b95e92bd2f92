/*
 * Static data-binding adapters that layout attributes call to set images, text style and colour,
 * compound drawables, selection, progress and click commands. Click adapters turn RxView click
 * streams into BindingCommand calls.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.oxygenconcentrator.view.OxygenConcentratorCircleProgress;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

import java.util.concurrent.TimeUnit;

public class ViewBindingAdapters {
    /**
     * ImageView设置ImageResId图片
     */
    @BindingAdapter("android:src")
    public static void bindImageSrc(ImageView imageView, int imageResId) {
        imageView.setImageResource(imageResId);
    }

    /**
     * Window for throttleFirst: taps at 0, 150 and 250 ms run the command at 0 and 250, since 150
     * falls inside the first 200 ms.
     */
    public static final int THROTTLE_MILLIS = 200;

    /**
     * requireAll 是意思是是否需要绑定全部参数, false为否 <p>
     * View的onClick事件绑定
     * clickCommand 绑定的命令,
     */
    @BindingAdapter(value = {"clickCommand", "isThrottleFirst"}, requireAll = false)
    public static void bindThrottledClickCommand(View view, final BindingCommand clickCommand,
            final boolean isThrottleFirst) {
        if (isThrottleFirst) {
            RxView.clicks(view)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (clickCommand != null) {
                                clickCommand.execute();
                            }
                        }
                    });
        } else {
            bindClickCommand(view, clickCommand);
        }
    }

    @BindingAdapter("android:clickCommand")
    public static void bindClickCommand(View view, final BindingCommand clickCommand) {
        RxView.clicks(view)
                .throttleFirst(THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickCommand != null) {
                            clickCommand.execute();
                        }
                    }
                });
    }

    @BindingAdapter("android:oxygenConcentratorProgress")
    public static void bindOxygenProgress(OxygenConcentratorCircleProgress circleProgress, float value) {
        circleProgress.setValue(value);
    }

    @BindingAdapter("android:textStyle")
    public static void bindTextStyle(TextView textView, int textStyle) {
        // A null typeface makes TextView use its default family in the given style, such as
        // Typeface.BOLD.
        textView.setTypeface(null, textStyle);
    }

    @BindingAdapter("android:textViewTextColorResId")
    public static void bindTextColor(TextView textView, int textColorResId){
        // The int is a colour resource id resolved through the view's resources, not a colour
        // value; an int that is not a resource id throws.
        textView.setTextColor(textView.getResources().getColor(textColorResId));
    }

    /**
     * TextView 顶部图标, 0 清除
     */
    @BindingAdapter("android:drawableTopResId")
    public static void setDrawableResource(TextView textView, int drawableResId) {
        // The other three sides are set to 0, so any left, right or bottom drawable is cleared
        // too.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
    }

    /**
     * View 选中状态, 非 0 为选中
     */
    @BindingAdapter("android:selectedState")
    public static void setSelected(View view, int selected) {
        view.setSelected(selected != 0);
    }

    @BindingAdapter("android:textViewTopDrawableResId")
    public static void bindTopDrawable(TextView textView,int topDrawableResId){
        // Unlike setDrawableResource, an id of 0 does not clear here; getDrawable throws for it.
        Drawable drawable = IchoiceApplication.getInstance().getResources().getDrawable( topDrawableResId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null,
                null);
    }

}
