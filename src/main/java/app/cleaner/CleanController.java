package app.cleaner;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.alvitra.android.R;
import com.alvitra.cleaner.MainActivity;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Starts either the scan or the clean, depending on activity.scanMode: a UI animation runs
 * alongside three worker threads on CacheScanner.
 */
public class CleanController implements CleanTrigger {
    public final MainActivity activity;
    public final ProgressListener cleanDoneListener, scanDoneListener;
    public final CacheScanner cacheCleaner;

    public CleanController(MainActivity activity, CacheScanner cacheCleaner, ProgressListener scanDoneListener, ProgressListener cleanDoneListener) {
        this.activity = activity;
        this.cacheCleaner = cacheCleaner;
        this.scanDoneListener = scanDoneListener;
        this.cleanDoneListener = cleanDoneListener;
    }

    public void start() {
        if(activity.scanMode) {
            // Scan animation lasts 4000 to 6000 ms; the clean below lasts 2000 to 4000 ms.
            activity.animationDuration = (int) (4000.0 + Math.random() * 2000.0);
            // Progress animation stops at a random 93-99 %
            float targetFraction = (float) ((Math.random() * 6.0 + 93.0) / 100.0);
            // Reset before starting both the animation and the workers, because the end listener
            // and the finish callback each flip this flag and whichever comes second continues.
            activity.scanStepDone = false;
            activity.actionButton.setEnabled(false);
            activity.actionButton.setImageResource(R.drawable.bt_animation);
            activity.backgroundView.setBackgroundResource(R.drawable.bg_animation);
            AnimationDrawable background = (AnimationDrawable) activity.backgroundView.getBackground();
            background.setEnterFadeDuration(10);
            background.setExitFadeDuration(activity.animationDuration);
            background.setOneShot(true);
            background.start();
            AnimationDrawable drawable = (AnimationDrawable) activity.actionButton.getDrawable();
            drawable.setEnterFadeDuration(10);
            drawable.setExitFadeDuration(activity.animationDuration);
            drawable.setOneShot(true);
            drawable.start();
            ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(activity.animationDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(animation -> activity.updateScanProgress(targetFraction, animation));
            animator.addListener(new FirstAnimEndListener(activity));
            animator.start();
            // Fresh total for each scan so earlier runs are not added in; fileBytes and thumbBytes
            // are not reset here.
            cacheCleaner.totalSize = new AtomicLong(0L);
            cacheCleaner.scanListener = scanDoneListener;
            // Must equal the number of threads started below, or finishScan will report done early
            // or never.
            cacheCleaner.pendingTasks = 3;
            new Thread(() -> cacheCleaner.scanAppCaches()).start();
            new Thread(() -> cacheCleaner.scanLogFiles()).start();
            new Thread(() -> cacheCleaner.scanThumbnails()).start();
        } else {
            activity.animationDuration = (int) (Math.random() * 2000.0 + 2000.0);
            float targetFraction = (float) ((Math.random() * 6.0 + 93.0) / 100.0);
            activity.actionButton.setEnabled(false);
            activity.actionButton.setImageResource(R.drawable.ic_cooler);
            activity.statusView.setVisibility(View.INVISIBLE);
            activity.cleanStepDone = false;
            activity.rotateAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate);
            // -1 repeats the rotation until it is stopped elsewhere.
            activity.rotateAnimation.setRepeatCount(-1);
            activity.rotateAnimation.setInterpolator(new LinearInterpolator());
            activity.rotateAnimation.setDuration(500L);
            activity.actionButton.startAnimation(activity.rotateAnimation);
            ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(activity.animationDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(animation -> activity.updateCleanProgress(targetFraction, animation));
            animator.addListener(new SecondAnimEndListener(activity));
            animator.start();
            cacheCleaner.cleanListener = cleanDoneListener;
            // Three cleaning threads, each calling finishClean exactly once.
            cacheCleaner.pendingTasks = 3;
            new Thread(() -> cacheCleaner.clearAppCaches()).start();
            new Thread(() -> cacheCleaner.deleteLogFiles()).start();
            new Thread(() -> cacheCleaner.clearThumbnails()).start();
        }
    }
}
