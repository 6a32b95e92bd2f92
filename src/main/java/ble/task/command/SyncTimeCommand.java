/*
 * Reads the local clock when execute runs, appends the time fields to a fixed code, and sends the
 * result to the bound device as hex text.
 */
package ble.task.command;

import ble.device.BP2941Device;

import java.util.Calendar;
import java.util.Locale;

/**
 * 同步蓝牙上的时间
 *
 */
public class SyncTimeCommand extends BaseCommand {
    private static final String COMMAND_CODE = "000704";

    public SyncTimeCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        Calendar cal = Calendar.getInstance();
        // Counts years from 2000; %02x then writes the offset in hex, so an offset of 25 appears
        // as 19.
        int year = cal.get(Calendar.YEAR) - 2000;
        int month = cal.get(Calendar.MONTH) + 1; // 都比实际时间小1，这是因为 Calendar中：月份0（表示1月）到 11（表示12月），0表示1月，1表示2月。
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0 to 23, so afternoon hours are not folded to 12-hour form.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // Appends six two-digit lowercase hex fields; for 14:05:09 the time part reads 0e0509.
        String data =
                String.format(Locale.ENGLISH, "%s%02x%02x%02x%02x%02x%02x",
                        COMMAND_CODE,
                        year,
                        month,
                        day,
                        hour,
                        minute,
                        second
                );
        device.sendCommand(data);
    }



}
