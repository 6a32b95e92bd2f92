/*
 * Runs a four-step overlay tutorial on top of another screen and talks to that screen only through
 * EventBus. On start it registers, then posts a GuideType asking for the ox step. A subscriber
 * elsewhere answers with a GuideInfo naming the view to highlight and its parent, and
 * onMessageEvent places the guide image over that view. Each throttled tap on rl hides every hint
 * and asks for the next step in the order ox, temp, sugar, bp; after bp it posts finish and
 * closes. viewType holds the current step and is shared by the tap handler and the event handler.
 */
package com.belsavex.ichoice.initalization.activity;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import com.app.hubert.guide.util.ViewUtils;
import com.blankj.utilcode.util.LogUtils;
import app.guide.model.GuideInfo;
import app.guide.model.GuideType;
import app.device.util.StatusBarUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPageGuideActivity extends BaseActivty {
    @BindView(R.id.iv)
    public ImageView imageView;
    @BindView(R.id.iv_other)
    public ImageView iv_other;
    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.iv_next)
    public ImageView iv_next;
    @BindView(R.id.iv1)
    public ImageView iv1;
    @BindView(R.id.rl)
    public RelativeLayout rl;
    private String viewType = "";

    @Override
    public int contentViewID() {
        return R.layout.activity_main_page_guide;
    }

    /**
     * Converts the integer Rect of view's position relative to frameLayout into a RectF; callers
     * cast the edges back to int, so no precision is lost.
     */
    private RectF fetchLocation(View frameLayout, View view) {
        RectF rectF = new RectF();
        Rect rect = ViewUtils.getLocationInView(frameLayout, view);
        rectF.left = rect.left;
        rectF.top = rect.top;
        rectF.right = rect.right;
        rectF.bottom = rect.bottom;
        return rectF;
    }

    /**
     * Registration comes before the first post, so an answer delivered at once to the main thread
     * is not missed.
     */
    @Override
    public void initialize() {
        EventBus.getDefault().register(this);
        setTopTitle("", false);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_04d9b4), 179);

        // each tap hides the current hint and requests the next guide step
        RxView.clicks(rl)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LogUtils.d("clicks(rl) ");
                        iv1.setVisibility(View.GONE);
                        tv1.setVisibility(View.GONE);
                        iv_other.setVisibility(View.GONE);
                        iv_next.setVisibility(View.GONE);
                        tv_content.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        // While viewType is still empty, because no GuideInfo has arrived yet, no
                        // branch matches and a tap only hides the hints.
                        if (viewType.equals(getResources().getString(R.string.main_page_ox)))
                            EventBus.getDefault().post(new GuideType(getResources().getString(R.string.main_page_temp)));
                        else if (viewType.equals(getResources().getString(R.string.main_page_temp)))
                            EventBus.getDefault().post(new GuideType(getResources().getString(R.string.main_page_sugar)));
                        else if (viewType.equals(getResources().getString(R.string.main_page_sugar)))
                            EventBus.getDefault().post(new GuideType(getResources().getString(R.string.main_page_bp)));
                        else if (viewType.equals(getResources().getString(R.string.main_page_bp))) {
                            // Posting finish before closing lets the host screen end its own guide
                            // state while this screen goes away.
                            EventBus.getDefault().post(new GuideType(getResources().getString(R.string.finish)));
                            finish();
                        }


                    }
                });
        // Starts the chain; every later step is requested from the tap handler.
        EventBus.getDefault().post(new GuideType(getResources().getString(R.string.main_page_ox)));
    }

    /**
     * Unregisters so a late GuideInfo is not delivered to a destroyed screen, and undoes the
     * status bar colour set in initialize.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        StatusBarUtils.resetStatusBarColor(this, getResources().getColor(R.color.color_04d9b4));
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the view changes below are done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GuideInfo guideInfo) {
        viewType = guideInfo.getGuideType();
        View highlightView = guideInfo.getHighlightView();
        View parentView = guideInfo.getParentView();

        // Deferring to the highlighted view's queue lets the measurement run after a layout pass,
        // so the location and getMeasuredHeight are not read from a view that has not yet been
        // laid out.
        highlightView.post(new Runnable() {
            @Override
            public void run() {
                RectF oxRect = fetchLocation(parentView, highlightView);
                if (viewType.equals(getResources().getString(R.string.main_page_ox))) {
                    // The ox step pins imageView's top-left corner to the highlighted view's
                    // top-left corner and shows the first hint set.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.leftMargin = (int) oxRect.left;
                    params.topMargin = (int) oxRect.top;
                    params.height = params.width * 223 / 163; // keep the guide image's 163:223 aspect ratio

                    imageView.setImageResource(R.mipmap.guide_ox);
                    imageView.setLayoutParams(params);

                    iv1.setVisibility(View.GONE);
                    tv1.setVisibility(View.GONE);
                    iv_other.setVisibility(View.GONE);
                    iv_next.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    tv_content.setText(R.string.ox_guide_content);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_other.getLayoutParams();
                    // Integer division truncates: a width of 163 gives 223, and a width of 100
                    // gives 22300 / 163 = 136.
                    params.height = params.width * 223 / 163; // keep the guide image's 163:223 aspect ratio
                    params.leftMargin = (int) oxRect.left;
                    // Measured from the parent's bottom: with a parent height of 1920 and a
                    // highlighted bottom of 1500, the margin is 420.
                    params.bottomMargin = (int) (parentView.getMeasuredHeight() - oxRect.bottom);
                    iv_other.setLayoutParams(params);

                    // For any other step name, the image and text stay as they were and are still
                    // shown below.
                    if (viewType.equals(getString(R.string.main_page_temp))) {
                        iv_other.setImageResource(R.mipmap.guide_temp);
                        tv1.setText(R.string.temp_guide_content);
                    } else if (viewType.equals(getString(R.string.main_page_sugar))) {
                        iv_other.setImageResource(R.mipmap.sugar_guide);
                        tv1.setText(R.string.sugar_guide_content);
                    } else if (viewType.equals(getString(R.string.main_page_bp))) {
                        iv_other.setImageResource(R.mipmap.guide_bp);
                        tv1.setText(R.string.bp_guide_content);
                        // iv1 gets its image only in the bp step, the last one before the tap
                        // handler posts finish.
                        iv1.setImageResource(R.mipmap.guide_finish);
                    }
                    // The three lower steps swap the top hint set for the bottom one.
                    iv1.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    iv_other.setVisibility(View.VISIBLE);
                    iv_next.setVisibility(View.GONE);
                    tv_content.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            }
        });

    }


}
