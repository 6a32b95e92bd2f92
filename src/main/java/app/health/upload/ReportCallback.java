/*
 * Receives report results as JSON, integer download progress percentages, or error text.
 */
package app.health.upload;

import org.json.JSONObject;

public interface ReportCallback {

    void onReportData(JSONObject jsonObject);
    void onProgress(int progress);

    void onError(String error);

}
