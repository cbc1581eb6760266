/*
 * Shows an about screen with a toolbar whose back arrow returns RESULT_OK and finishes, and a
 * label that shows the app name and the installed version. onCreate sets the layout, makes the ad
 * helper, fills the toolbar and label, and then shows an interstitial on about half of openings.
 */
package lifestyle.noCrop.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import lifestyle.girlshaircuts.fashion.R;

import unnamed.AdsManager;

public class AboutusActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView appNameText;
    AdsManager adHelper;

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Aboutus");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        appNameText = (TextView) findViewById(R.id.tvappname);
        try {
            // This looks up this app's own package; if the lookup fails, the label keeps its
            // layout text. With version 1.2 the label reads the app name followed by " (V 1.2)".
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appNameText.setText(getResources().getString(R.string.app_name) + " (V " + versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        adHelper = new AdsManager(getApplicationContext());
        setupToolbar();
        Random random = new Random();
        // nextInt(2) returns 0 or 1 with equal odds.
        int randomNum = random.nextInt(2);
        if (randomNum == 1) {
            adHelper.showInterstitial();
        }
    }
}
