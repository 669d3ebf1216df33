/*
 * Shows the amount passed in by newIntent in one size row, and closes on the OK button or the
 * toolbar home item.
 */
package com.alvitra.cleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alvitra.android.R;

import app.cleaner.CleanActivity;

public class ResultActivity extends CleanActivity {

    /**
     * The size travels as a long under "extra_amount", the same key onCreate reads.
     */
    public static Intent newIntent(Context context, long size) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("extra_amount", size);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);
        setFullScreen();

        a((Toolbar) findViewById(R.id.toolbar));
        // getActionBar can return null, so the home setting is applied only when an action bar
        // exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView sizeText = findViewById(R.id.tv_junkVal);
        TextView sizeUnitText = findViewById(R.id.tv_junkSize);
        Button okButton = findViewById(R.id.bt_ok);

        if (getIntent() != null) {
            // A missing extra falls back to 0, so the row then shows a zero size.
            setSizeText(getIntent().getLongExtra("extra_amount", 0), sizeText, sizeUnitText);
        }
        okButton.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen, and the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
