/*
 * Ends the scan animation by checking scanDone on the UI thread: if it is already set, the scan
 * result appears 500 ms later; otherwise this only sets scanDone and shows nothing.
 */
package app.cleaner;

import android.animation.Animator;

import com.alvitra.cleaner.MainActivity;

public class FirstAnimEndListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public FirstAnimEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.runOnUiThread(() -> {
            if (activity.scanDone)
                activity.handler.postDelayed(() -> activity.showScanResult(), 500);
            else
                activity.scanDone = true;
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
