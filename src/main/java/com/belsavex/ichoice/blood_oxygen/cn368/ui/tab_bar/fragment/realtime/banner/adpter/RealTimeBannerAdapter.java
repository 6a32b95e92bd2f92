/*
 * Feeds a banner with two kinds of pages: a pulse-wave page at position 0 and trend chart pages at
 * every other position. onCreateHolder inflates a layout from the view type that getItemViewType
 * reads from each bean, and onBindView keeps the bound holder in a field. Later updates go
 * straight to those holders through setPulseWaveData and setRealTimeData without rebinding.
 * initTrendData tells observers that a trend page is ready for data, and setBleConnectState resets
 * the heart icon on disconnect.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.viewholder.PulseWaveHolder;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.viewholder.RealTimeTrendHolder;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.bean.realtime.RealTimeDataBean;
import app.cn368.model.Cn368Constants;
import app.text.AppUtils;
import app.util.Logger;
import app.util2.DensityUtil;

import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

//数据类型要和视图类型对应
public class RealTimeBannerAdapter extends BannerAdapter<RealTimeDataBean, RecyclerView.ViewHolder> {


    /**
     * Both holders are captured in onBindView. setPulseWaveData does nothing until position 0
     * has been bound.
     */
    private PulseWaveHolder pulseWaveHolder;
    /**
     * Only the most recently bound trend holder is kept, so with several trend pages
     * setRealTimeData draws on the last one bound.
     */
    private RealTimeTrendHolder trendHolder;
    private boolean isGuestLogin;

    /**
     * Set to true on each trend page bind, so observers can push the first trend data into the new
     * holder.
     */
    public SingleLiveEvent<Boolean> initTrendData = new SingleLiveEvent<>();

    private Context context;
    private boolean isBleConnect;
    private boolean isRecording;
    /**
     * Height in pixels of the pulse-wave page's RelativeLayout, read after layout; it stays 0
     * until the posted measurement runs.
     */
    private int pulseWaveMaxHeight;

    public RealTimeBannerAdapter(Context context,List<RealTimeDataBean> mDatas) {
        super(mDatas);
        this.context = context;
    }


    /**
     * Handles only the disconnected case by showing the static heart; on connect the icon changes
     * only when setPulseWaveData next runs.
     */
    private void changeUi()
    {
        if (!isBleConnect)
        {
            if (pulseWaveHolder != null){
                pulseWaveHolder.iv.setImageDrawable(context.getDrawable(R.mipmap.icon_heart));
            }
        }
    }

    private void initPulseWaveHolder()
    {
        // Posted so the height is read after the layout pass; read during bind, before measuring,
        // it would be 0.
        pulseWaveHolder.relativeLayout.post(new Runnable() {
            @Override
            public void run() {
                pulseWaveMaxHeight = pulseWaveHolder.relativeLayout.getMeasuredHeight();
                Logger.log("pulseWaveMaxHeight "+pulseWaveMaxHeight);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return getRealData(position).getViewType();
    }

    public boolean isGuestLogin() {
        return isGuestLogin;
    }

    public void setBleConnectState(Boolean state)
    {
        // Auto-unboxing means a null state throws NullPointerException here.
        isBleConnect = state;
        changeUi();
    }

    public void setGuestLogin(boolean guestLogin) {
        isGuestLogin = guestLogin;
    }


    public void setPulseWaveData(List<RealTimeDataBean> datas) {
        if (datas.isEmpty() || pulseWaveHolder == null) return;
        RealTimeDataBean latestData = AppUtils.getItemFromEnd(datas, -1);
        pulseWaveHolder.lineChart.setData(datas);
        int lastPulseWave = datas.get(datas.size()-1).getPulseWave();
        // A nonzero last pulse-wave value shows the animated heart loaded by Glide; 0 shows the
        // static icon.
        if (lastPulseWave!=0){
            Glide.with(context).asDrawable().load(Cn368Constants.HEART_GIF_URL).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(pulseWaveHolder.iv);
        }else {
            pulseWaveHolder.iv.setImageDrawable(context.getDrawable(R.mipmap.icon_heart));
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pulseWaveHolder.pulseColumn.getLayoutParams();

        // Scales the 0-255 pulse-wave value to the measured height with integer math, e.g. 128
        // with a 200 px height gives 25600 / 255 = 100 px; when DensityUtil.roundedValue of that
        // is 3 or less the bar gets 3 dp instead.
        layoutParams.height  =  DensityUtil.roundedValue(latestData.getPulseWave() * pulseWaveMaxHeight / 255) > 3 ?
                latestData.getPulseWave() * pulseWaveMaxHeight / 255 :DensityUtil.dpToPx(3);//避免数值太小不显示出来
        pulseWaveHolder.pulseColumn.setLayoutParams(layoutParams);
    }

    public void setRealTimeData(List<RealTimeDataBean> results) {
        Logger.log("setRealTimeData");
        if (this.trendHolder != null) {
            Logger.log("setRealTimeData1");
            trendHolder.chart.setData(results);
        }

    }


    @Override
    public void onBindView(RecyclerView.ViewHolder viewHolder,  RealTimeDataBean bannerBean, int position, int size) {
        Logger.log("onBindView "+position);
        // The casts assume the bean at position 0 has view type 1 and every other bean another
        // type; otherwise a ClassCastException is thrown.
        if (position != 0) {
            this.trendHolder = (RealTimeTrendHolder) viewHolder;
            initTrendData.setValue(true);
        } else {
            this.pulseWaveHolder = (PulseWaveHolder) viewHolder;
            initPulseWaveHolder();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {

        Logger.log("onCreateHolder "+viewType);

        if (viewType != 1) {
            return new RealTimeTrendHolder(BannerUtils.getView(viewGroup, R.layout.banner_trend));
        } else {
            return new PulseWaveHolder(BannerUtils.getView(viewGroup, R.layout.banner_pulse_wave));
        }
    }
}
