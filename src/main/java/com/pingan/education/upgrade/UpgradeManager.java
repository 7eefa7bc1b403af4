/*
 * Asks the server whether a newer build exists, sending the client type and this app's version
 * code, and reports the result to the view. The request is run with the view's bindUntilDestroy
 * binding. When the user asked for the check and an update exists, a dialog also shows the new
 * version and its description; automatic checks only notify the view.
 */
package com.pingan.education.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.core.log.ELog;
import com.pingan.education.ui.R;
import com.pingan.education.ui.dialog.EDialog;
import com.pingan.education.upgrade.activity.AppUpgradeContract;
import com.pingan.education.upgrade.data.api.AppUpgradeApi;

/**
 * Checks with the server whether an update of the app exists and tells the view, and the user when
 * they asked.
 */
public class UpgradeManager {

    private static final String TAG = "UpgradeManager";
    /**
     * One shared instance, created when the class loads. It holds no fields, so calls share no
     * state.
     */
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param manual the user asked for the check
     * @param force  the check must not be skipped
     */
    public void queryAppUpgrade(Context context, final AppUpgradeContract.View view, boolean manual, boolean force) {
        ELog.i(TAG, "queryAppUpgrade manual=" + manual + " force=" + force);
        ApiExecutor.executeWithLifecycle(new AppUpgradeApi(HttpDataSource.getInstance().getClientType(), versionCode(context)).build(),
                new ApiSubscriber<GenericResp<AppUpgradeApi.UpgradeInfo>>() {
                    @Override
                    public void onNext(GenericResp<AppUpgradeApi.UpgradeInfo> resp) {
                        // An answer counts only when the server reports success and sends a body.
                        // Otherwise the view gets false and type 0.
                        boolean success = resp.isSuccess() && resp.getBody() != null;
                        view.onGetAppUpgradeComp(success, success ? resp.getBody().upgradeType : 0);
                        // the user asked: an update found is told with its version and description
                        if (manual && success && resp.getBody().upgradeType != 0) {
                            // The dialog is built from the context that was passed in, so that
                            // context must be able to show a dialog.
                            new EDialog.Builder(context)
                                    .title(context.getString(R.string.upgrade_new_version, resp.getBody().versionName))
                                    .content(R.string.upgrade_description, resp.getBody().description)
                                    .positiveText(R.string.upgrade_ok)
                                    .build().show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ELog.e(TAG, t);
                        // A network or parsing failure reaches the view the same way as an
                        // unsuccessful answer.
                        view.onGetAppUpgradeComp(false, 0);
                    }
                }, view.bindUntilDestroy());
    }

    private static int versionCode(Context context) {
        try {
            // If the package info can't be read, 0 is sent as the version code.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
