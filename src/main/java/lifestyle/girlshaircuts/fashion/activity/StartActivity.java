/*
 * A launcher screen with two buttons: one asks the system for any image through
 * ACTION_GET_CONTENT, the other opens the about screen. When a pick comes back, onActivityResult
 * streams the chosen content into a new file in the app's external pictures folder and passes that
 * file's path as "img" to the share screen.
 */
package lifestyle.girlshaircuts.fashion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.noCrop.activity.AboutusActivity;
import lifestyle.noCrop.activity.ShareImg_Activity;

/**
 * Launcher: picks a photo, copies it into the app's pictures folder so that the editing screens
 * write over the copy, and opens the share screen on it.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes tell results apart in onActivityResult; only REQUEST_PICK is acted on.
     */
    static final int REQUEST_PICK = 1;
    static final int REQUEST_ABOUT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pick) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        } else if (v.getId() == R.id.btn_about) {
            startActivityForResult(new Intent(this, AboutusActivity.class), REQUEST_ABOUT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing intent or a missing URI leaves the screen as it is.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The millisecond timestamp gives each pick its own file name, with no extension.
            File copy = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "photo_" + System.currentTimeMillis());
            // Try-with-resources closes both streams, also when the copy fails.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1, writing only the bytes each read
                // returned.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On a read or write error the share screen is not opened.
                return;
            }
            Intent share = new Intent(this, ShareImg_Activity.class);
            share.putExtra("img", copy.getPath());
            startActivity(share);
        }
    }
}
