/*
 * Ends the clean animation on the UI thread: if resultReady is already true the result screen
 * appears at once, with no delay unlike the scan side; otherwise it only sets resultReady.
 */
package app.cleaner;

import android.animation.Animator;

import com.alvitra.cleaner.MainActivity;

public class SecondAnimEndListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public SecondAnimEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.runOnUiThread(() -> {
            if (activity.resultReady) {
                activity.showResultScreen();
            } else
                activity.resultReady = true;
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
