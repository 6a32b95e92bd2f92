package com.belsavex.ichoice.framework.utils;

import app.device.util.PageKeys;

public class Constant {
    /** Report types of the thermometer share button, the same as PageKeys'. */
    public static final String SHARE_PDF_TYPE_TEM_REPORT = PageKeys.TEM_REPORT;
    public static final String SHARE_PDF_TYPE_TEM_TREND = PageKeys.TEM_TREND;
}
