/*
 * Stand-in for the support library's ActivityCompat (com.android.support, served from no registry
 * this build reaches), which ARouter 1.5 calls to start an activity. Only the two calls ARouter
 * makes, handed on to AndroidX's ActivityCompat.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.education.core.CoreConfig;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        // ARouter starts with no screen through the application it was first started with; a host
        // that starts the application anew in one process (Robolectric, per test) has a newer one
        if (context instanceof Application && CoreConfig.getContext() != null) {
            context = CoreConfig.getContext();
        }
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
