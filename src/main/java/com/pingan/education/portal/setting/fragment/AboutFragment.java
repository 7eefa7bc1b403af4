/*
 * Shows the installed app's version name and lets the user ask for an upgrade check. A click on
 * the check button shows a "checking" toast and hands this fragment, as the contract view, to the
 * shared UpgradeManager. The manager reports back through onGetAppUpgradeComp, which reacts only
 * to a successful result of type 0, by toasting that nothing newer exists. Both toasts are shifted
 * horizontally by half the setting_item_width dimension.
 */
package com.pingan.education.portal.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.pingan.education.portal.R;
import com.pingan.education.ui.fragment.BaseFragment;
import com.pingan.education.ui.toast.Toast;
import com.pingan.education.upgrade.UpgradeManager;
import com.pingan.education.upgrade.activity.AppUpgradeContract;

public class AboutFragment extends BaseFragment implements AppUpgradeContract.View {

    /**
     * Bound through ButterKnife and filled once per view creation by initView.
     */
    @BindView(R.id.tv_app_version_code)
    TextView mVersionTextView;

    private AppUpgradeContract.Presenter mUpdatePresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.about_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the version text is rebuilt whenever the view is
        // recreated.
        initView();
    }

    private void initView() {
        // The version shown is the installed package's version name formatted into the resource
        // string.
        String versionStr = getString(R.string.setting_about_app_version_code, AppUtils.getAppVersionName());
        mVersionTextView.setText(versionStr);
    }

    @OnClick(R.id.btn_check_update)
    public void onClick(View view) {
        // Only the check button is listed in the annotation, but the id test keeps any other id
        // added there from starting an upgrade query.
        int i = view.getId();
        if (i == R.id.btn_check_update) {
            Toast.ToastInternal toast = Toast.makeText(getActivity(), getString(R.string.setting_about_update_checking), 0);
            // Fixed to true here, so the offset below is always applied.
            boolean isPad = true;
            if (isPad) {
                // The x offset is half the item width, for example 300 px when the dimension
                // resolves to 600 px, and the y offset is 0.
                toast.setOffset(getResources().getDimensionPixelOffset(R.dimen.setting_item_width) / 2, 0);
            }
            toast.show();
            // The toast is shown before the query, and passing this makes the outcome come back
            // through onGetAppUpgradeComp.
            UpgradeManager.getInstance().queryAppUpgrade(getContext(), this, true, false);

        }
    }

    @Override
    public void onGetAppUpgradeComp(boolean isSucc, int upgradeType) {
        if (isSucc) {
            // 0: no upgrade available
            if (upgradeType == 0) {
                Toast.ToastInternal toast = Toast.makeText(getActivity(), getString(R.string.setting_about_update_none), 0);
                boolean isPad = true;
                if (isPad) {
                    toast.setOffset(getResources().getDimensionPixelOffset(R.dimen.setting_item_width) / 2, 0);
                }
                toast.show();
            }
        }
    }
}
