/*
 * Activity base for the cleaner screens: splits formatted byte counts into a number view and a
 * unit view, lets the window draw edge to edge, and starts the pending run once a two-permission
 * request with code 1122 comes back granted.
 */
package app.cleaner;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import c.b.k.h_2;

public class CleanActivity extends h_2 {

    public CleanTrigger cleanCallback;

    public void setSizeText(final long size, TextView numTV, TextView typeTV) {
        final String cleanSizeText = Formatter.formatShortFileSize(getApplicationContext(), size);

        // Splits at the first letter: if the formatter gives "1.5 GB", numTV shows "1.5" and
        // typeTV "GB"; text with no letter leaves both views unchanged.
        for (int i = 0; i < cleanSizeText.length(); i++) {
            if (Character.isLetter(cleanSizeText.charAt(i))) {
                numTV.setText(cleanSizeText.substring(0, i).trim());
                typeTV.setText(cleanSizeText.substring(i).trim());
                break;
            }
        }
    }

    public void setFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flags are cleared because bar colours set on Lollipop and later take
            // effect only without them.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);

                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode != 1122)
            return;

        if(cleanCallback == null)
            return;

        // Both permissions must come back granted; any other array length, such as an empty one,
        // counts as refusal. cleanCallback must hold a CleanController, since it is cast.
        boolean result = grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED);
        // A refusal undoes the tap's toggle, so the next tap asks for the same run again.
        if(result)
            ((CleanController) cleanCallback).start();
        else
            ((CleanController) cleanCallback).activity.scanning = !((CleanController) cleanCallback).activity.scanning;
    }
}
