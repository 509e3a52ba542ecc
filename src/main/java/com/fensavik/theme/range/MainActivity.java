/*
 * Shows a screen with two buttons that either start a companion app or open store listings. The
 * run button checks whether the ID_CWG package is installed. If it is, the button launches that
 * app and closes this activity; if not, it opens that package's store page. The market button
 * opens the store page for this theme's own package. Store pages are tried first through a market:
 * URI and then through an https URL, with a short toast if neither can be opened.
 */
package com.fensavik.theme.range;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    private final String ID_CWG = "com.softartstudio.fensavik";
    private final String ID_THEME = "com.fensavik.theme.range";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init layout
        setContentView(R.layout.activity_main);

        // init button event
        initButtons();
    }

    /**
     * Each button is null-checked, so a layout missing one of them still loads, and each click
     * only delegates to the matching public handler.
     */
    private void initButtons(){
        // RUN
        final Button btnRun = findViewById(R.id.btnRun);
        if (btnRun != null) {
            btnRun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonRun();
                }
            });
        }

        // MARKET
        final Button btnMarket = findViewById(R.id.btnMarket);
        if (btnMarket != null) {
            btnMarket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonMarket();
                }
            });
        }

    }

    public void onButtonRun() {
        // "RUN APP" button was pressed
        if (isAppInstalled(ID_CWG)) {
            // launch app
            launchApp(ID_CWG);
            // The activity closes only in the launch branch; when the store page is opened
            // instead, this screen stays open behind it.
            finish();     // exit from theme
        } else {
            // open app in market store
            showAppMarketPage(ID_CWG);
        }
    }

    public void onButtonMarket(){
        // "MARKET" button was pressed
        showAppMarketPage(ID_THEME);
    }

    /**
     * Any exception thrown while getting or starting the launch intent is caught and ignored, so
     * the caller gets no result either way.
     */
    public void launchApp(String idPackage){
        try {
            // request launch app
            Intent intent = getPackageManager().getLaunchIntentForPackage(idPackage);
            startActivity(intent);
        } catch (Exception e){
            // nothing to do
        }
    }

    public void showAppMarketPage(String packageName) {
        // open the app in the market
        Uri uri = Uri.parse("market://details?id=" + packageName);
        final Intent goMarket = new Intent(Intent.ACTION_VIEW);
        goMarket.setData(uri);
        if (!_myStartActivity(goMarket)){
            uri = Uri.parse("https://play.google.com/store/apps/details?id="+packageName);
            goMarket.setData(uri);
            if (!_myStartActivity(goMarket)){
                mess("Could not open Android market, please install the market app.");
            }
        }
    }

    /**
     * Returns true only when startActivity returns without ActivityNotFoundException; any other
     * exception still reaches the caller.
     */
    private boolean _myStartActivity(Intent aIntent) {
        boolean result = false;
        try {
            startActivity(aIntent);
            result = true;
        } catch (ActivityNotFoundException e) {
            result = false;
        }
        return result;
    }

    public boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // Only whether this call throws NameNotFoundException matters; the returned package
            // info is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void mess(String txt){
        Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
    }

}
