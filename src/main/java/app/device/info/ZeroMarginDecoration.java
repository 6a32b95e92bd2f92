package app.device.info;

import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.RelativeGuide;

/**
 * 偏移计算时将边距信息的 leftMargin 值置为 0。
 */
public class ZeroMarginDecoration extends RelativeGuide {
    public ZeroMarginDecoration(int layout, int gravity) {
        super(layout, gravity);
    }

    @Override
    public void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup viewGroup, View view) {
        // Only leftMargin is changed; every other field of marginInfo keeps its incoming value.
        marginInfo.leftMargin = 0;
    }
}
