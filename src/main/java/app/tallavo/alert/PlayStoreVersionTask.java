package app.tallavo.alert;

import android.os.AsyncTask;

import java.io.IOException;

import k.d.Jsoup;
import k.d.h.Element;

/**
 * Runs off the main thread. It returns the text of the last matching element on the store page, or
 * null if the fetch fails or nothing matches.
 */
public class PlayStoreVersionTask  extends AsyncTask<String, String, String> {
    private String latestVersion;

    @Override
    public String doInBackground(String... params) {
        try {
            Element doc = Jsoup.connect("https://play.google.com/store/apps/details?id=com.belsavex.ichoice&hl=en")
                    .g(30000)
                    .p("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .w("http://www.google.com")
                    .get();
            if (doc != null) {

                for (Element div : doc.U0("Current Version")) {
                    // Now separate the data.. Taking just the value in String token
                    if (div.z1() != null)
                        for (Element single : div.z1()) {
                            // Each match overwrites latestVersion, so the last one wins.
                            latestVersion = single.D1();
                        }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return latestVersion;
    }
}
