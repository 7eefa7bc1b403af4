/*
 * Builds the home screen. In onCreate, HomePresenter is created and init is called. init calls
 * showUser and then showEntries synchronously, and showEntries inflates one button per HomeEntry.
 * A tap opens either an Activity class directly or an ARouter route. The personal button opens
 * PersonalPageDialog, whose callback logs out through a LogoutPresenter this screen owns.
 */
package com.pingan.education.portal.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.portal.R;
import com.pingan.education.portal.logout.LogoutPresenter;
import com.pingan.education.portal.personal.view.PersonalPageDialog;
import com.pingan.education.ui.activity.BaseActivity;

import java.util.List;

/** The home screen: the entries of the signed-in user's identity, and the personal page. */
@Route(path = HomeActivity.PATH)
public class HomeActivity extends BaseActivity implements HomeContract.View {

    public static final String PATH = "/portal/home/activity/HomeActivity";

    private HomeContract.Presenter mPresenter;
    /**
     * Created with the activity, so the personal page's logout callback and onDestroy use the same
     * instance.
     */
    private final LogoutPresenter mLogoutPresenter = new LogoutPresenter();

    @Override
    protected int getContentViewId() {
        return R.layout.portal_home_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new HomePresenter(this);
        mPresenter.init();
        // The dialog gets a callback rather than the presenter, so logout(false) runs only when
        // the dialog asks for it.
        findViewById(R.id.portal_home_btn_personal).setOnClickListener(v ->
                new PersonalPageDialog(this, () -> mLogoutPresenter.logout(false)).show());
    }

    @Override
    protected void onDestroy() {
        // The logout dialog is dismissed before super.onDestroy, so no dialog stays attached to a
        // finished activity.
        mPresenter.destroy();
        mLogoutPresenter.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void showUser(String name, String corpName) {
        ((TextView) findViewById(R.id.portal_home_tv_name)).setText(name);
        ((TextView) findViewById(R.id.portal_home_tv_corp)).setText(corpName);
    }

    @Override
    public void showEntries(List<HomeEntry> entries) {
        LinearLayout container = findViewById(R.id.portal_home_ll_entries);
        // Removing the old buttons first lets showEntries be called again without doubling the
        // list.
        container.removeAllViews();
        for (HomeEntry entry : entries) {
            // The item layout's root must be a Button for this cast. attachToRoot is false because
            // addView attaches it below.
            Button button = (Button) LayoutInflater.from(this).inflate(R.layout.portal_home_entry_item, container, false);
            button.setText(entry.nameResId);
            button.setOnClickListener(v -> open(entry));
            container.addView(button);
        }
    }

    /**
     * An entry with a screen class wins; its path and isTeacher are ignored. Otherwise the route
     * is opened.
     */
    private void open(HomeEntry entry) {
        if (entry.screen != null) {
            startActivity(new Intent(this, entry.screen));
            return;
        }
        Postcard postcard = ARouter.getInstance().build(entry.path);
        // Only the class view entries carry a non-null flag: true for teachers and false for
        // students. Every other route gets no IsTeacher extra.
        if (entry.isTeacher != null) {
            postcard.withBoolean("IsTeacher", entry.isTeacher);
        }
        postcard.navigation(this);
    }
}
