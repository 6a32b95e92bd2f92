/*
 * Rejects any edit whose resulting text does not parse as an int between two bounds, which are
 * given as ints or numeric strings.
 */
package app.device.util;

import android.text.InputFilter;
import android.text.Spanned;

import app.util.Logger;

public class RangeInputFilter implements InputFilter {
    private int max, min;

    public RangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Non-numeric strings make Integer.valueOf throw NumberFormatException from the constructor.
     */
    public RangeInputFilter(String min, String max) {
        this.min = Integer.valueOf(min);
        this.max = Integer.valueOf(max);
    }

    /**
     * 参数描述
     * source 新输入的字符串
     * dest 输入之前文本框内容
     * 文本框为空时直接接受输入；否则将source替换dest中deStart到deEnd的内容后得到数值，在min与max之间时接受，其余情况拒绝输入。
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int deStart, int deEnd) {
        try {
            Logger.log("dest " + dest.toString() + "  source  " + source.toString());
            if (dest.toString().length() == 0)
                return null;
            String result = dest.toString().substring(0, deStart) + source.subSequence(start, end)
                    + dest.toString().substring(deEnd);
            // Text that is not a plain int, including one too large for int, throws here and falls
            // through to the rejecting return.
            int input = Integer.valueOf(result);
            if (isInRange(min, max, input))
                return null;
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return "";
    }

    /**
     * Bounds may come in either order: (10, 100) and (100, 10) accept the same values.
     */
    private boolean isInRange(float min, float max, float value) {
        if (max > min) {
            return value >= min && value <= max;
        } else {
            return value >= max && value <= min;
        }
    }
}
