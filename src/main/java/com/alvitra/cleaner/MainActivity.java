/*
 * Runs the scan-then-clean screen: one button switches between starting a scan and starting a
 * clean, and each tap runs a new CleanController that reports back through two ProgressListener
 * instances. Scan progress fills categorySizes from step codes 11 to 14, and showScanResult
 * displays each slot multiplied by sizeCoefficient. Each listener acts only from its second
 * completion call on. After a clean, showResultScreen hands the scaled junk total to
 * ResultActivity, and then resetUi restores the starting state. Listener callbacks post their work
 * to the UI thread before touching fields or views.
 */
package com.alvitra.cleaner;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.b.p.c1;

import com.alvitra.TinyApp;
import com.alvitra.android.R;

import app.cleaner.CacheScanner;
import app.cleaner.CleanActivity;
import app.cleaner.CleanController;
import app.cleaner.ProgressListener;

public class MainActivity extends CleanActivity {

    /**
     * Multiplier applied to raw sizes before display; this 5 lasts only until onCreate replaces it
     * with the remote config value under "jKoef".
     */
    public long sizeCoefficient = 5;
    /**
     * Raw sizes per category, indexed by the row that shows them: 0 cache, 1 log, 2 thumbnail, 3
     * junk. Scan steps 11 to 14 fill them, and resetUi does not clear them.
     */
    public long[] categorySizes = new long[4];
    /**
     * Flipped on each tap after the analytics event is logged, so it picks the event name for the
     * next tap; resetUi sets it back to false.
     */
    public boolean scanning = false;
    /**
     * Set by the first clean completion call; while it is set, each further call opens the result
     * screen.
     */
    public boolean resultReady = false;
    public int animationDuration;

    public Animation spinAnimation;
    public View rootLayout;
    public ImageView scanButton;
    public TextView mainActionText;
    public TextView subActionText;
    public TextView junkValueText;
    public TextView junkSizeText;
    public TextView cacheValueText;
    public TextView cacheSizeText;
    public TextView logValueText;
    public TextView logSizeText;
    public TextView thumbValueText;
    public TextView thumbSizeText;
    public TextView scanInfoText;
    public Handler handler;

    /**
     * Same two-call gate as resultReady, used by the scan listener.
     */
    public boolean scanDone = false;
    public int scanStep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every scaled value reads this field, so it must be set before any size is shown.
        sizeCoefficient = TinyApp.instance.remoteConfig.getLong("jKoef");
        c1.b = true;
        setContentView(R.layout.activity_main);
        setFullScreen();
        a((Toolbar) findViewById(R.id.toolbar));
        initViews();

        // Created on the main thread, so the delayed result and reset steps run there too.
        handler = new Handler();

        CacheScanner scanner = new CacheScanner(this.getApplicationContext());
        ProgressListener scanListener = new ProgressListener() {
            @Override
            public void onProgress(final int step, final long size) {
                // Posted to the UI thread so categorySizes is written on the same thread that
                // later reads it in showScanResult.
                runOnUiThread(() -> {
                    // Step codes 11 to 14 map to slots 0 to 3, and any other step is ignored; for
                    // example, step 12 with 4096 stores 4096 in slot 1, the log row.
                    switch (step) {
                        case 11:
                            categorySizes[0] = size;
                            break;
                        case 12:
                            categorySizes[1] = size;
                            break;
                        case 13:
                            categorySizes[2] = size;
                            break;
                        case 14:
                            categorySizes[3] = size;
                            break;
                    }
                });
            }

            @Override
            public void onDone() {
                // the result is shown on the second completion call
                runOnUiThread(() -> {
                    // Once the flag is set, this call and any later completion call post the
                    // result 500 ms later.
                    if (scanDone) {
                        handler.postDelayed(() -> {
                            showScanResult();
                        }, 500);
                    } else {
                        scanDone = true;
                    }
                });
            }
        };

        ProgressListener cleanListener = new ProgressListener() {
            @Override
            public void onProgress(int step, long size) {}
            @Override
            public void onDone() {
                runOnUiThread(() -> {
                    // resetUi leaves resultReady set, so each completion call after the first one
                    // shows the result screen.
                    if (resultReady) {
                        showResultScreen();
                    } else {
                        resultReady = true;
                    }
                });
            }
        };

        scanButton.setOnClickListener((v) -> {
            // The event name is chosen before scanning is toggled, so a tap in the starting state
            // logs main_scan_clicked.
            TinyApp.instance.analytics.logEvent(scanning ? "main_clean_clicked" : "main_scan_clicked", null);
            scanning = !scanning;
            // Each tap builds a fresh controller that shares the one scanner and both listeners,
            // and stores it in the inherited cleanCallback field before either branch below runs.
            CleanController controller = new CleanController(MainActivity.this, scanner, scanListener, cleanListener);
            cleanCallback = controller;
            // From API 23, storage access needs runtime grants. If either permission is missing,
            // both are requested under code 1122 and the controller is not started here. Older
            // versions grant them at install, so the controller starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1122);
            } else {
                controller.start();
            }
        });

        // Needs initViews to have run, since it writes to every view found there.
        resetUi();
    }

    /**
     * Must follow setContentView, or each lookup returns null.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        scanButton = findViewById(R.id.iv_scan);
        mainActionText = findViewById(R.id.tv_mainAction);
        subActionText = findViewById(R.id.tv_subAction);
        junkValueText = findViewById(R.id.tv_junkVal);
        junkSizeText = findViewById(R.id.tv_junkSize);
        cacheValueText = findViewById(R.id.tv_cacheVal);
        cacheSizeText = findViewById(R.id.tv_cacheSize);
        logValueText = findViewById(R.id.tv_logVal);
        logSizeText = findViewById(R.id.tv_logSize);
        thumbValueText = findViewById(R.id.tv_thumbVal);
        thumbSizeText = findViewById(R.id.tv_thumbSize);
        scanInfoText = findViewById(R.id.tv_scanInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.privacy) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://privacy-policy.example"));
            boolean success = false;
            // Resolving first avoids starting an intent no app can handle, which would throw
            // ActivityNotFoundException; when no handler exists, only the toast is shown.
            ComponentName componentName = intent.resolveActivity(getPackageManager());
            if (componentName != null) {
                success = true;
            } else {
                Toast.makeText(this, "No app found", Toast.LENGTH_LONG).show();
            }
            if (success) {
                startActivity(intent);
            }
        }
        // Every item, including the privacy one, still reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores the idle look and the start texts; it changes no sizes and neither completion flag.
     */
    public final void resetUi() {
        scanning = false;
        scanButton.setEnabled(true);
        scanButton.setImageResource(R.drawable.bg_scan);
        rootLayout.setBackgroundResource(R.drawable.bg_animation);
        subActionText.setVisibility(View.VISIBLE);
        mainActionText.setVisibility(View.VISIBLE);
        mainActionText.setText(R.string.action_scan);
        subActionText.setText(R.string.tapToScan_msg);
        junkValueText.setText(R.string.start_val_title);
        cacheValueText.setText(R.string.start_val_title);
        logValueText.setText(R.string.start_val_title);
        thumbValueText.setText(R.string.start_val_title);
        junkSizeText.setText(R.string.start_size_title);
        cacheSizeText.setText(R.string.start_size_title);
        logSizeText.setText(R.string.start_size_title);
        thumbSizeText.setText(R.string.start_size_title);
        scanInfoText.setText(R.string.scanPhone_msg);
    }

    public void showScanResult() {
        // Each row shows its slot times sizeCoefficient; for example, a raw 2000 with coefficient
        // 5 is passed as 10000.
        setSizeText(categorySizes[0] * sizeCoefficient, cacheValueText, cacheSizeText);
        setSizeText(categorySizes[1] * sizeCoefficient, logValueText, logSizeText);
        setSizeText(categorySizes[2] * sizeCoefficient, thumbValueText, thumbSizeText);
        setSizeText(categorySizes[3] * sizeCoefficient, junkValueText, junkSizeText);
        mainActionText.setText("100%");
        scanInfoText.setText(R.string.cleanPhone_msg);
        // Only the cache slot decides the outcome: if it is 0, the scan counts as empty and the
        // screen resets, even when other slots hold sizes.
        if (categorySizes[0] == 0) {
            Toast.makeText(MainActivity.this, R.string.toast_nothingFound_msg, Toast.LENGTH_SHORT).show();
            resetUi();
        } else {
            // The switch to clean mode waits 1000 ms, while the call below re-enables the button
            // at once.
            handler.postDelayed(() -> {
                scanButton.setEnabled(true);
                scanButton.setImageResource(R.drawable.bg_clean);
                mainActionText.setText(R.string.action_clean);
                subActionText.setText(R.string.tapToClean_msg);
            }, 1000);
            scanButton.setEnabled(true);
        }
    }

    public void showResultScreen() {
        // Rows drop straight to 0, and the spin animation stops before the hand-off.
        setSizeText(0, cacheValueText, cacheSizeText);
        setSizeText(0, logValueText, logSizeText);
        setSizeText(0, thumbValueText, thumbSizeText);
        setSizeText(0, junkValueText, junkSizeText);
        mainActionText.setText("100%");
        spinAnimation.cancel();
        // After 1000 ms the result screen opens with the junk slot scaled by sizeCoefficient, the
        // same value the junk row showed after the scan. The main screen resets 500 ms after that,
        // about 1.5 s in total.
        handler.postDelayed(() -> {
            startActivity(ResultActivity.newIntent(MainActivity.this, categorySizes[3] * sizeCoefficient));
            handler.postDelayed(() -> {
                resetUi();
            }, 500);
        }, 1000);
    }

    /**
     * Sizes shrink from targetFraction toward 0 as the fraction goes from 0 to 1. With
     * targetFraction 1, fraction 0.25, slot 1000 and coefficient 5, the display shows 3750. The
     * animated value must be an Integer, and the cast to long truncates.
     */
    public void updateCountDown(float targetFraction, ValueAnimator animation) {
        float size = targetFraction * (1 - animation.getAnimatedFraction());
        // Progress is the animated Integer scaled and rounded; for example, targetFraction 0.5 and
        // value 73 give 36.5, which Math.round turns into 37.
        int progress = Math.round(targetFraction * (Integer) animation.getAnimatedValue());
        mainActionText.setText(progress + "%");
        // Each long slot is widened to float for the product, so sizes past about 16 million lose
        // their low digits before the cast.
        setSizeText((long)(categorySizes[0] * size * sizeCoefficient), cacheValueText, cacheSizeText);
        setSizeText((long)(categorySizes[1] * size * sizeCoefficient), logValueText, logSizeText);
        setSizeText((long)(categorySizes[2] * size * sizeCoefficient), thumbValueText, thumbSizeText);
        setSizeText((long)(categorySizes[3] * size * sizeCoefficient), junkValueText, junkSizeText);
    }

    /**
     * Works like updateCountDown, but sizes grow from 0 to targetFraction of each scaled slot:
     * with targetFraction 1, fraction 0.25, slot 1000 and coefficient 5, the row gets 1250. The
     * same Integer cast and truncation apply.
     */
    public void updateCountUp(float targetFraction, ValueAnimator animation) {
        float size = targetFraction * animation.getAnimatedFraction();
        int progress = Math.round(targetFraction * (Integer) animation.getAnimatedValue());
        mainActionText.setText(progress + "%");
        setSizeText((long)(categorySizes[0] * size * sizeCoefficient), cacheValueText, cacheSizeText);
        setSizeText((long)(categorySizes[1] * size * sizeCoefficient), logValueText, logSizeText);
        setSizeText((long)(categorySizes[2] * size * sizeCoefficient), thumbValueText, thumbSizeText);
        setSizeText((long)(categorySizes[3] * size * sizeCoefficient), junkValueText, junkSizeText);
    }
}
