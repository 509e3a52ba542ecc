/*
 * Robolectric tests that start MainActivity through the package's launch intent, click its buttons
 * and check which intent, if any, each click starts, or which toast it shows. The shadow package
 * manager's registered activities decide how clicks resolve, so install must run before the launch
 * or click it should affect. Each click consumes one started intent.
 */
package com.fensavik.theme.range;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's package manager, where install registers activities and filters.
     */
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
    private final ComponentName cwg = new ComponentName("com.softartstudio.fensavik", "Clock");

    /**
     * The launch intent carries CATEGORY_LAUNCHER, which launcherShowsButtons asserts.
     */
    private MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Registers the activity with one filter of this action and category plus every given scheme,
     * so matching intents resolve to it.
     */
    private void install(ComponentName activity, String action, String category, String... schemes) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }

    private Intent click(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsButtons() {
        MainActivity activity = launch();
        assertTrue(activity.getIntent().hasCategory(CATEGORY_LAUNCHER));
        assertEquals("Run", ((Button) activity.findViewById(R.id.btnRun)).getText());
        assertEquals("Market", ((Button) activity.findViewById(R.id.btnMarket)).getText());
    }

    @Test
    public void runStartsInstalledCwgAndFinishes() {
        install(cwg, ACTION_MAIN, CATEGORY_DEFAULT);
        MainActivity activity = launch();
        // With only a CATEGORY_DEFAULT filter, Run starts nothing yet still finishes the activity.
        assertNull(click(activity, R.id.btnRun));
        assertTrue(activity.isFinishing());
        // Adding a launcher filter lets a fresh launch start the component.
        install(cwg, ACTION_MAIN, CATEGORY_LAUNCHER);
        assertEquals(cwg, click(launch(), R.id.btnRun).getComponent());
    }

    @Test
    public void runWithoutCwgAndMarketOpenMarketPages() {
        MainActivity activity = launch();
        assertEquals("market://details?id=com.softartstudio.fensavik", click(activity, R.id.btnRun).getDataString());
        assertEquals("market://details?id=com.fensavik.theme.range", click(activity, R.id.btnMarket).getDataString());
    }

    @Test
    public void marketFallsBackToStorePageThenToast() {
        // Makes startActivity throw when no activity resolves the intent, so the market URI fails
        // and a toast appears.
        shadowOf(app).checkActivities(true);
        MainActivity activity = launch();
        activity.findViewById(R.id.btnMarket).performClick();
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
        // An https viewer lets the fallback store page resolve.
        install(new ComponentName("browser", "View"), ACTION_VIEW, CATEGORY_DEFAULT, "https");
        assertEquals("https://play.google.com/store/apps/details?id=com.fensavik.theme.range", click(activity, R.id.btnMarket).getDataString());
    }
}
