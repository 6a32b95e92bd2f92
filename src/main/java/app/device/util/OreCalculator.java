/*
 * Parses comma-separated samples of the form time:value@suffix. Both public methods first rebuild
 * the series, inserting linearly interpolated entries with suffix @10 where the time jumps by more
 * than one and the value did not rise. They then hand the list to a private helper: minimumFilled
 * returns the lowest value, and countPeaks, which also drops zero values, counts qualifying dips.
 * Each helper parses the value part of every entry again into an int array. Malformed entries
 * throw NumberFormatException or ArrayIndexOutOfBoundsException to the caller.
 */
package app.device.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OreCalculator {
    private static final String TAG = "ORECalculate";

    /**
     * minimumValue holds the level where the current descent started, and recordIndex holds its
     * position. A rise ends the descent and counts one when the level fell by at least 3 to a
     * nonzero low with at least 10 samples between start and low. For example, 98 at index 0
     * falling to 95 at index 11, then 96 at index 12, gives 98−95 = 3 and 12−0−1 = 11, so one is
     * counted.
     */
    private static int countPeaksInList(List<String> fillAfterData) {
        int minimumValue;
        int size = fillAfterData.size();
        int[] arr = new int[size];
        int index = 0;
        for (String item : fillAfterData) {
            arr[index] = Integer.parseInt(item.split(":")[1].split("@")[0]);
            index++;
        }
        minimumValue = arr[0];
        int peakCount = 0, recordIndex = 0;
        for (int i = 1; i < size; i++) {
            if (arr[i - 1] < arr[i]) {
                if (minimumValue - arr[i - 1] >= 3 && arr[i - 1] != 0) {
                    if (i - recordIndex - 1 >= 10) {
                        peakCount += 1;
                    }
                }
                minimumValue = arr[i];
                recordIndex = i;
            }
            // A flat run at the starting level moves the start to its last sample, so time spent
            // level before the fall does not count toward the 10.
            if (arr[i - 1] == arr[i]) {
                if (minimumValue == arr[i]) {
                    minimumValue = arr[i];
                    recordIndex = i;
                }
            }
        }
        return peakCount;
    }

    public static int minimumFilled(String data) {
        if ("".equals(data))
            return 91;
        int previousTime = 0, previousValue = 0;
        int time = 0, value = 0;
        String[] oreData = data.split(",");
        List<String> oreFillAfterArray = new ArrayList<>();
        for (int i = 0; i < oreData.length; i++) {
            time = Integer.parseInt(oreData[i].split(":")[0]);
            value = Integer.parseInt(oreData[i].split(":")[1].split("@")[0]);
            if (i == 0) {
                previousTime = time;
                previousValue = value;
            }
            if (i != 0) {
                int gap = time - previousTime;
                if (gap > 1) {//两点间数据缺失
                    // Only falling or flat gaps are filled. Previous 5:98 and next 8:95 give gap 3
                    // and step 1.0, adding 6:97@10 and 7:96@10 before 8:95; a rise across a gap
                    // adds nothing.
                    if (value <= previousValue) {
                        float sub = (previousValue - value) / (float) gap;
                        float fillValue = previousValue;
                        for (int j = 0; j < gap - 1; j++) {//填充
                            previousTime += 1;
                            fillValue -= sub;
                            oreFillAfterArray.add(previousTime + ":" + Math.round(fillValue) + "@10");
                        }

                    }
                }
            }
            previousTime = time;
            previousValue = value;
            oreFillAfterArray.add(oreData[i]);
        }
        return minimumValue(oreFillAfterArray);
    }

    private static int minimumValue(List<String> fillAfterData) {
        int minimumValue;
        int size = fillAfterData.size();
        int[] arr = new int[size];
        int index = 0;
        for (String item : fillAfterData) {
            arr[index] = Integer.parseInt(item.split(":")[1].split("@")[0]);
            index++;
        }
        minimumValue = arr[0];
        for (int i = 1; i < size; i++) {
            minimumValue = Math.min(minimumValue, arr[i]);

        }
        return minimumValue;
    }


    public static int countPeaks(String data) {
        int previousTime = 0, previousValue = 0;
        int time = 0, value = 0;
        String[] oreData = data.split(",");
        List<String> oreFillAfterArray = new ArrayList<>();
        //首先判断原始的数据是否为空，之后过滤0
        if ("".equals(data))
            return 0;
        for (int i = 0; i < oreData.length; i++) {
            time = Integer.parseInt(oreData[i].split(":")[0]);
            value = Integer.parseInt(oreData[i].split(":")[1].split("@")[0]);
            if (i == 0) {
                previousTime = time;
                previousValue = value;
            }
            // Zero values are skipped before previousTime and previousValue update, so the next
            // gap is measured from the last nonzero sample; a zero in the first entry still seeds
            // them.
            if (value == 0)
                continue;
            if (i != 0) {
                int gap = time - previousTime;
                if (gap > 1) {//两点间数据缺失
                    if (value <= previousValue) {
                        float sub = (previousValue - value) / (float) gap;
                        float fillValue = previousValue;
                        for (int j = 0; j < gap - 1; j++) {//填充
                            previousTime += 1;
                            fillValue -= sub;
                            oreFillAfterArray.add(previousTime + ":" + Math.round(fillValue) + "@10");
                        }

                    }
                }
            }
            previousTime = time;
            previousValue = value;
            oreFillAfterArray.add(oreData[i]);
        }

        // The list is empty only when every value was zero.
        if (oreFillAfterArray.size() == 0)
            return 0;
        else
            return countPeaksInList(oreFillAfterArray);
    }

}
