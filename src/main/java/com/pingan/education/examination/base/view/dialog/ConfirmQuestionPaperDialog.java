/*
 * Dialog that lists question papers in a vertical RecyclerView with a single selected position.
 * The selection lives in selectPosition and is copied into the adapter on every change. Next
 * reports that position to the listener and dismisses; Cancel only dismisses. setAdapter builds
 * the adapter on its first call from initView and only refreshes it after that.
 */
package com.pingan.education.examination.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.view.adapter.ConfirmQuestionPaperAdapter;

public class ConfirmQuestionPaperDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = ConfirmQuestionPaperDialog.class.getSimpleName();
    @BindView(R2.id.bt_cancel)
    Button btCancel;
    @BindView(R2.id.bt_next)
    Button btNext;
    private RecyclerView rvList;
    /**
     * Starts at 0 and changes through setSelectPosition or an item click; Next reports whatever
     * value it holds.
     */
    private int selectPosition;
    private Context mContext;
    private LayoutInflater mInflater;
    private ConfirmQuestionPaperAdapter adapter;

    private OnSelectItemListener mOnSelectItemListener;

    /**
     * Refreshes the list right away, because the adapter already exists by the time any caller can
     * reach this.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        setAdapter();
    }

    public ConfirmQuestionPaperDialog(@NonNull Context context, OnSelectItemListener listener) {
        super(context);
        this.mContext = context;
        this.mOnSelectItemListener = listener;
        initView();
    }

    /**
     * Without a listener, Next only dismisses unless setOnSelectItemListener is called first.
     */
    public ConfirmQuestionPaperDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.mOnSelectItemListener = listener;
    }

    /**
     * The click callback updates both this field and the adapter, so the highlighted row and the
     * value reported by Next stay equal.
     */
    private void setAdapter() {
            if (adapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvList.setLayoutManager(linearLayoutManager);
                rvList.setHasFixedSize(true);
                adapter = new ConfirmQuestionPaperAdapter(mContext, selectPosition, new ConfirmQuestionPaperAdapter.MyItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        selectPosition = position;
                        adapter.setSelectPosition(selectPosition);
                        adapter.notifyDataSetChanged();
                    }
                });
                rvList.setAdapter(adapter);
            } else {
                adapter.setSelectPosition(selectPosition);
                adapter.notifyDataSetChanged();
            }
    }

    /**
     * rvList is looked up before setAdapter because setAdapter uses it; ButterKnife.bind must come
     * before the button listeners are set.
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.exam_dialog_check_question_paper_layout, null, false);
        ButterKnife.bind(this, view);
        rvList = view.findViewById(R.id.rv_list);
        setAdapter();
        btCancel.setOnClickListener(this);
        btNext.setOnClickListener(this);
        this.setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses without telling the listener.
        if(v.getId() == R.id.bt_cancel){
            dismiss();
        }else if(v.getId() == R.id.bt_next){
            if(mOnSelectItemListener != null){
                mOnSelectItemListener.onSelectItem(selectPosition);
            }
            dismiss();
        }
    }

    public interface OnSelectItemListener{
        public void onSelectItem(int position);
    }
}
