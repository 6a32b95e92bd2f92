package app.device.info;

import android.view.View;
import android.view.ViewGroup;

import e.d.a.a.f.f_2;

/**
 * 偏移计算时将边距信息的 a 值置为 0。
 */
public class ZeroMarginDecoration extends f_2 {
    public ZeroMarginDecoration(int layout, int gravity) {
        super(layout, gravity);
    }

    @Override
    public void c(f_2.b_2 marginInfo, ViewGroup viewGroup, View view) {
        // Only field a is changed; every other field of marginInfo keeps its incoming value.
        marginInfo.a = 0;
    }
}
