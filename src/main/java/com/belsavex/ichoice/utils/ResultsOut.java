/*
 * Carries a heart rate with its maximum and minimum as public ints, is the type NDKUtils passes to
 * its native parameter call, and prints all three in toString.
 */
package com.belsavex.ichoice.utils;

import app.text.AppUtils;

public class ResultsOut {
    /**
     * HR starts at 1 while HR_Max and HR_Min start at 0.
     */
    public int HR = 1;
    public int HR_Max;
    public int HR_Min;

    public int getHR() {
        return HR;
    }

    public int getHR_Max() {
        return HR_Max;
    }

    public int getHR_Min() {
        return HR_Min;
    }

    public void setHR(int HR) {
        this.HR = HR;
    }

    public void setHR_Max(int HR_Max) {
        this.HR_Max = HR_Max;
    }

    public void setHR_Min(int HR_Min) {
        this.HR_Min = HR_Min;
    }

    @Override
    public String toString() {
        return AppUtils.newBuilderFromString("HR=").append(HR).append(", HR_Max=")
                .append(HR_Max).append(", HR_Min=").append(HR_Min)
                .toString();
    }
}
