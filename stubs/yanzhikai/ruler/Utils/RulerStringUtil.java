// Stand-in for BooheeRuler's RulerStringUtil: the shown value of a ruler scale.
package yanzhikai.ruler.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class RulerStringUtil {
    private RulerStringUtil() {
    }

    /**
     * scale × factor as text: whole numbers for factor ≥ 1, otherwise with as many decimals as
     * the factor has (600 × 0.1 gives "60.0").
     */
    public static String resultValueOf(float scale, float factor) {
        if (factor >= 1) {
            return String.valueOf((int) (scale * factor));
        }
        if (factor <= 0) {
            return "";
        }
        BigDecimal f = new BigDecimal(Float.toString(factor));
        int decimals = Math.max(1, f.stripTrailingZeros().scale());
        return new BigDecimal(Math.round(scale)).multiply(f)
                .setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
