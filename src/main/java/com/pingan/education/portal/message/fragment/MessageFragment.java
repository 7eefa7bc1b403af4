/*
 * Shows the first page of messages in a RecyclerView. onCreateView wires the adapter and starts
 * one request for page 1 of PAGE_SIZE rows. The callback fills the adapter and decides the empty
 * line's text and visibility. No later page is ever loaded. The request's Disposable is the only
 * shared state, and onDestroyView disposes it so a late reply does not touch views that are gone.
 */
package com.pingan.education.portal.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.portal.R;
import com.pingan.education.portal.message.data.api.GetMessageListApi;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The message centre's list: the first page of the user's messages, or a line saying there are none.
 */
public class MessageFragment extends Fragment {

    /**
     * The size of the only page requested. With more than twenty messages, the extra ones are not
     * shown.
     */
    private static final int PAGE_SIZE = 20;

    private BaseQuickAdapter<GetMessageListApi.Message, BaseViewHolder> mAdapter;
    private TextView mEmptyTv;
    /**
     * Set on each onCreateView, so it always belongs to the current view's request.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_message_fragment, container, false);
        mEmptyTv = view.findViewById(R.id.tv_message_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row binds the title, content and date text from one Message.
        mAdapter = new BaseQuickAdapter<GetMessageListApi.Message, BaseViewHolder>(R.layout.push_message_item) {
            @Override
            protected void convert(BaseViewHolder helper, GetMessageListApi.Message item) {
                helper.setText(R.id.tv_message_title, item.title);
                helper.setText(R.id.tv_message_content, item.content);
                helper.setText(R.id.tv_message_time, item.createdDate);
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The request starts after the adapter is attached, so a fast reply always has somewhere
        // to put its rows.
        loadMessages();
        return view;
    }

    private void loadMessages() {
        mDisposable = ApiExecutor.execute(new GetMessageListApi(1, PAGE_SIZE).build(),
                new ApiSubscriber<GenericListResp<GetMessageListApi.Message>>() {
                    @Override
                    public void onNext(GenericListResp<GetMessageListApi.Message> resp) {
                        // A failed reply yields null, so the adapter gets no rows instead of
                        // keeping old ones.
                        List<GetMessageListApi.Message> list = resp.isSuccess() ? resp.getList() : null;
                        mAdapter.setNewData(list);
                        // On success the line reads as "no messages"; on a failed reply it shows
                        // the server's message. In both cases it is only visible when there are no
                        // rows.
                        mEmptyTv.setText(resp.isSuccess() ? getString(R.string.push_message_empty) : resp.getMessage());
                        // For example, a success with 0 rows shows the empty line, 5 rows hide it,
                        // and a failed reply shows the server's message.
                        mEmptyTv.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A transport error shows a fixed network message and leaves the list as
                        // it was.
                        mEmptyTv.setText(R.string.portal_network_error);
                        mEmptyTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Null only if the view is destroyed before loadMessages assigned the Disposable.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }
}
