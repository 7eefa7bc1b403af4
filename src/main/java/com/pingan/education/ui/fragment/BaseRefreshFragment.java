package com.pingan.education.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.ui.emptyview.EmptyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A fragment with a refreshable list whose views a {@link ViewProvider} names; for example the
 * layout {@code common_view_list} with {@code smart_refresh_layout} and {@code recycler_view}.
 * The refresh layout is set before the subclass's onViewCreated runs.
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    /** Where the list's views are: the layout, the views in it and the empty view. */
    public interface ViewProvider {
        int getContentViewId();

        RefreshLayout getRefreshLayout(View container);

        RecyclerView getRecyclerView(View container);

        EmptyView getEmptyView();
    }

    protected RefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    private ViewProvider mViewProvider;

    protected abstract ViewProvider getViewProvider();

    protected ViewProvider viewProvider() {
        if (mViewProvider == null) {
            mViewProvider = getViewProvider();
        }
        return mViewProvider;
    }

    @Override
    protected int getContentViewId() {
        return viewProvider().getContentViewId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRefreshLayout = viewProvider().getRefreshLayout(view);
        mRecyclerView = viewProvider().getRecyclerView(view);
        return view;
    }

    /**
     * Shows the empty view over the list when it has no rows, hides it otherwise. The providers
     * hand out the same default view ({@code getMyDefaultView()}) as their empty view.
     */
    protected void showEmptyView(boolean empty) {
        if (empty) {
            showEmpty();
        } else {
            hideEmptyAndFailed();
        }
    }
}
