/*
 * Each call resets that run's state, starts a timed progress animation whose updates go to
 * MainActivity, and launches the three CacheScanner workers behind one pendingTasks countdown. The
 * animation's end listener shows the result only if scanDone or resultReady is already set;
 * otherwise it sets the flag and returns.
 */
package app.cleaner;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.alvitra.android.R;
import com.alvitra.cleaner.MainActivity;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Starts either the scan or the clean, depending on activity.scanning: a UI animation runs
 * alongside three worker threads on CacheScanner.
 */
public class CleanController implements CleanTrigger {
    public final MainActivity activity;
    /**
     * Handed to the CacheScanner at each start: one for scan completion, one for clean completion.
     */
    public final ProgressListener cleanDoneListener, scanDoneListener;
    /**
     * One instance serves every run, so start() resets its totals instead of creating a new one.
     */
    public final CacheScanner cacheCleaner;

    public CleanController(MainActivity activity, CacheScanner cacheCleaner, ProgressListener scanDoneListener, ProgressListener cleanDoneListener) {
        this.activity = activity;
        this.cacheCleaner = cacheCleaner;
        this.scanDoneListener = scanDoneListener;
        this.cleanDoneListener = cleanDoneListener;
    }

    public void start() {
        if(activity.scanning) {
            // Duration is 4000–6000 ms; with Math.random() at 0.5 it is 5000 ms.
            activity.animationDuration = (int) (4000.0 + Math.random() * 2000.0);
            // Progress animation stops at a random 93-99 %
            float targetFraction = (float) ((Math.random() * 6.0 + 93.0) / 100.0);
            // Cleared before the animator starts so FirstAnimEndListener sees this run's state.
            activity.scanDone = false;
            activity.scanButton.setEnabled(false);
            activity.scanButton.setImageResource(R.drawable.bt_animation);
            activity.rootLayout.setBackgroundResource(R.drawable.bg_animation);
            AnimationDrawable background = (AnimationDrawable) activity.rootLayout.getBackground();
            background.setEnterFadeDuration(10);
            background.setExitFadeDuration(activity.animationDuration);
            // Exit fade matches the run length, and one-shot stops each drawable on its last frame
            // instead of looping.
            background.setOneShot(true);
            background.start();
            AnimationDrawable drawable = (AnimationDrawable) activity.scanButton.getDrawable();
            drawable.setEnterFadeDuration(10);
            drawable.setExitFadeDuration(activity.animationDuration);
            drawable.setOneShot(true);
            drawable.start();
            ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(activity.animationDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Each frame passes the chosen targetFraction along with the animator's 0–100 value.
            animator.addUpdateListener(animation -> activity.updateCountUp(targetFraction, animation));
            animator.addListener(new FirstAnimEndListener(activity));
            animator.start();
            // Fresh totals and sizes for each scan so earlier runs are not added in or shown.
            cacheCleaner.totalSize = new AtomicLong(0L);
            cacheCleaner.fileBytes = cacheCleaner.thumbBytes = 0;
            activity.categorySizes = new long[4];
            // Set before the threads start so their first progress reports are delivered.
            cacheCleaner.scanListener = scanDoneListener;
            // Set before any thread starts, to match the three workers below that each call
            // finishScan once; setting it later could let an early worker count down from a stale
            // value.
            cacheCleaner.pendingTasks = 3;
            new Thread(() -> cacheCleaner.scanAppCaches()).start();
            new Thread(() -> cacheCleaner.scanLogFiles()).start();
            new Thread(() -> cacheCleaner.scanThumbnails()).start();
        } else {
            // Clean runs are shorter: 2000–4000 ms.
            activity.animationDuration = (int) (Math.random() * 2000.0 + 2000.0);
            float targetFraction = (float) ((Math.random() * 6.0 + 93.0) / 100.0);
            activity.scanButton.setEnabled(false);
            activity.scanButton.setImageResource(R.drawable.ic_cooler);
            activity.subActionText.setVisibility(View.INVISIBLE);
            // Reset so SecondAnimEndListener starts this run's check from false.
            activity.resultReady = false;
            activity.spinAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate);
            activity.spinAnimation.setRepeatCount(Animation.INFINITE);
            activity.spinAnimation.setInterpolator(new LinearInterpolator());
            // One full turn every 500 ms, repeating until the animation is cleared.
            activity.spinAnimation.setDuration(500L);
            activity.scanButton.startAnimation(activity.spinAnimation);
            ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(activity.animationDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(animation -> activity.updateCountDown(targetFraction, animation));
            animator.addListener(new SecondAnimEndListener(activity));
            animator.start();
            cacheCleaner.cleanListener = cleanDoneListener;
            // Same countdown as the scan, now consumed by finishClean.
            cacheCleaner.pendingTasks = 3;
            new Thread(() -> cacheCleaner.clearAppCaches()).start();
            new Thread(() -> cacheCleaner.deleteLogFiles()).start();
            new Thread(() -> cacheCleaner.clearThumbnails()).start();
        }
    }
}
