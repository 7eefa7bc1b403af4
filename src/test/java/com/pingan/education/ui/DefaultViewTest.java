package com.pingan.education.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import com.pingan.education.AppTestCase;
import com.pingan.education.portal.login.activity.LoginActivity;
import com.pingan.education.ui.emptyview.EmptyView;
import com.pingan.education.ui.fragment.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Fragments hand out a parentless view per state; an activity keeps one default view. */
public class DefaultViewTest extends AppTestCase {

    public static class PlainFragment extends BaseFragment {
        @Override
        protected int getContentViewId() {
            return R.layout.common_loading_view;
        }
    }

    @Test
    public void fragmentGivesEachStateItsOwnParentlessView() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PlainFragment fragment = new PlainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FrameLayout own = new FrameLayout(host);

        fragment.showEmpty();
        View empty = fragment.getMyDefaultView().getView();
        assertNull(empty.getParent());
        own.addView(empty);
        fragment.showCommonView();
        View common = fragment.getMyDefaultView().getView();
        assertNotSame(empty, common);
        assertNull(common.getParent());
        own.addView(common);
        fragment.showEmpty();
        assertSame("a view taken over stays where the caller put it", own, empty.getParent());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void activityKeepsOneDefaultViewOverItsContent() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EmptyView before = activity.getMyDefaultView();
        assertEquals(View.GONE, before.getView().getVisibility());
        activity.showNetworkErrorView();
        assertSame(before, activity.getMyDefaultView());
        assertEquals(View.VISIBLE, before.getView().getVisibility());
        activity.hideEmptyAndFailed();
        assertEquals(View.GONE, before.getView().getVisibility());
    }
}
