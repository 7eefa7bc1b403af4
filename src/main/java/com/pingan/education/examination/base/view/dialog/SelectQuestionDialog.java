/*
 * Dialog that shows question areas in a 4-column grid and closes once one is picked. setDataList
 * can put an "all" entry with id "-1" at the front. Every setter calls setAdapter, which shows the
 * empty layout for a null or empty list, otherwise creating the adapter once and later pushing the
 * current id, count flag and list into it. A tap records the area id, reports it to the listener
 * and dismisses.
 */
package com.pingan.education.examination.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.examination.base.view.adapter.SelectQuestionAdapter;

import java.util.List;

public class SelectQuestionDialog extends Dialog {

    private static final String TAG = SelectQuestionDialog.class.getSimpleName();
    private RecyclerView rvList;
    private String selectAreasId;
    private Context mContext;
    private LayoutInflater mInflater;
    private SelectQuestionAdapter adapter;
    private List<SubjectQuestionsEntity.AreasEntity> dataList;
    /**
     * Defaults to true, and is read only when setDataList runs; setShowFull after that does not
     * remove an entry already inserted.
     */
    Boolean showFull = true;
    Boolean hasAddFull = false;
    private Boolean showCount = true;


    private OnSelectItemListener mOnSelectItemListener;

    /**
     * Stores the selected area id and refreshes the grid so the adapter highlights it.
     */
    public void setSelectAreasId(String navigationQuestionBean) {
        this.selectAreasId = navigationQuestionBean;
        setAdapter();
    }

    /**
     * Inserts into the caller's own list. For example, 3 areas become 4 with "all" first, and each
     * further call with showFull true adds another front entry.
     */
    public void setDataList(List<SubjectQuestionsEntity.AreasEntity> dataList) {
        this.dataList = dataList;
        if(showFull && dataList != null && dataList.size() > 0 ){
            hasAddFull = true;
            SubjectQuestionsEntity.AreasEntity areasBean = new SubjectQuestionsEntity.AreasEntity();
            areasBean.setAreaName(mContext.getResources().getString(com.pingan.education.examination.R.string.exam_all));
            areasBean.setAreaNo("-1");
            areasBean.setAreaId("-1");
            dataList.add(0, areasBean);
        }
        setAdapter();
    }

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.rl_empty)
    RelativeLayout rlEmpty;

    public SelectQuestionDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.mOnSelectItemListener = listener;
    }

    public void setShowFull(Boolean showFull) {
        this.showFull = showFull;
        setAdapter();
    }

    public void setShowCount(Boolean showCount) {
        this.showCount = showCount;
        setAdapter();
    }

    private boolean showEmpty;

    /**
     * Only one of the two views is visible: the empty layout, or the title plus the grid.
     */
    private void showEmpty(Boolean show) {
        showEmpty = show;
        if(show){
            rlEmpty.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
        }else{
            rlEmpty.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a null or empty list it returns after showing the empty layout, so no adapter is created
     * until real data arrives.
     */
    private void setAdapter() {
        if(dataList == null || dataList.size() == 0){
            showEmpty(true);
        }else{
            showEmpty(false);
            if (adapter == null) {
                GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 4);
                linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                rvList.setLayoutManager(linearLayoutManager);
                rvList.setHasFixedSize(true);
                adapter = new SelectQuestionAdapter(mContext, selectAreasId, dataList, new SelectQuestionAdapter.MyItemClickListener() {
                    @Override
                    public void onClick(String areasId, int position) {
                        // The selection is stored and the grid is refreshed before the listener
                        // runs; the dialog is dismissed after the listener returns.
                        selectAreasId = areasId;
                        adapter.setSelectPosition(selectAreasId);
                        adapter.notifyDataSetChanged();
                        if (mOnSelectItemListener != null) {
                            mOnSelectItemListener.onSelectItem(areasId);
                        }


                        dismiss();
                    }
                });
                adapter.setShowCount(showCount);
                rvList.setAdapter(adapter);
            } else {
                adapter.setShowCount(showCount);
                adapter.setSelectPosition(selectAreasId);
                adapter.setDataList(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * dataList is still null here, so setAdapter starts the dialog in its empty state.
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(com.pingan.education.examination.R.layout.exam_dialog_select_question_layout, null, false);
        ButterKnife.bind(this, view);
        rvList = view.findViewById(R.id.rv_list);
        setAdapter();
        this.setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
    }

    public interface OnSelectItemListener {
        public void onSelectItem(String areaId);
    }
}
