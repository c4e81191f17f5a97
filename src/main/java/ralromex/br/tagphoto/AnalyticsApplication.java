/*
 * Keeps one analytics Tracker per application, built lazily from the global_tracker XML
 * configuration and then shared by every caller of getDefaultTracker.
 */
package ralromex.br.tagphoto;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application that holds the analytics Tracker used by MainActivityFoto.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /**
     * Creates the Tracker on the first call and hands back the same one afterwards.
     */
    synchronized public Tracker getDefaultTracker() {
        // Because the method is synchronized, two first calls cannot both build a Tracker, so
        // every caller gets the same instance.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
