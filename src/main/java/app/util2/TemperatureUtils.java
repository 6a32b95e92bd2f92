/*
 * Converts Celsius to Fahrenheit as C times 1.8 plus 32, so 37 gives 98.6.
 */
package app.util2;

public class TemperatureUtils {
    public static final int UNIT_CELSIUS = 0;

    public static final int UNIT_FAHRENHEIT = 1;
    public static float celsiusToFahrenheit(float originTemperature) {
        return (float) (originTemperature * 1.8 + 32);
    }
}
