/*
 * Fetches the app's store listing page in the background with Jsoup and returns the text next to
 * the "Current Version" label, or null when the label is missing or the fetch fails.
 */
package app.tallavo.alert;

import android.os.AsyncTask;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class PlayStoreVersionTask  extends AsyncTask<String, String, String> {
    private String latestVersion;

    @Override
    public String doInBackground(String... params) {
        try {
            Element doc = Jsoup.connect("https://play.google.com/store/apps/details?id=com.belsavex.ichoice&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();
            if (doc != null) {

                for (Element div : doc.getElementsContainingOwnText("Current Version")) {
                    // Now separate the data.. Taking just the value in String token
                    if (div.siblingElements() != null)
                        for (Element single : div.siblingElements()) {
                            // Each sibling overwrites latestVersion, so the last sibling's text
                            // wins.
                            latestVersion = single.text();
                        }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when no label matched or an IOException occurred, including the 30-second timeout.
        return latestVersion;
    }
}
