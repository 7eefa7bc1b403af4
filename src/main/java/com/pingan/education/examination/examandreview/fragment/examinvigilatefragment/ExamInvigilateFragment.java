package com.pingan.education.examination.examandreview.fragment.examinvigilatefragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.examination.R;
import com.pingan.education.examination.examandreview.data.entity.ExamInvigilateEntity;
import com.pingan.education.examination.examandreview.view.adapter.ExamInvigilationAdapter;
import com.pingan.education.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 考试违纪上报
 */

public class ExamInvigilateFragment extends BaseFragment implements ExamInvigilateContract.View {

    private static final String TAG = ExamInvigilateFragment.class.getSimpleName();
    @BindView(R.id.exam_invigilation_rl)
    RecyclerView mRecyclerView;

    private ExamInvigilateContract.Presenter mPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<ExamInvigilateEntity> examInvigilateEntityList = new ArrayList<>();

    /**
     * Row labels. Index i also becomes the row style, so reordering changes which style each label
     * gets.
     */
    private String[] mNameList = new String[]{"科目", "年级", "考场", "违纪项目", "学生"};

    private ExamInvigilationAdapter mAdapter;

    /**
     * initialize touches mRecyclerView, so it runs here, once the view exists.
     */
    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_examinvigilatefragment_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mPresenter is created only in onViewCreated, so it can still be null here.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {

        mAdapter = new ExamInvigilationAdapter(R.layout.exam_invigilation_item);
        // The students row picks the students by class.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (examInvigilateEntityList.get(position).getStyle() == 4) {
                ARouter.getInstance().build("/examination/studentdetails/activity/StudentDetailsActivity").navigation();
            }
        });

        // Vertical scrolling and nested scrolling are both off, so an enclosing scroll container
        // moves the rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {//内部RecyclerView 控制滑动事件
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);

        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new ExamInvigilatePresenter(this);
        mPresenter.init();

        // Rows are loaded before the adapter is attached, so the first layout already holds all
        // five.
        setItemDefaultData();

        mRecyclerView.setAdapter(mAdapter);
    }

    private void setItemDefaultData() {
        // One row per name, with style 0 to 4 taken from its index.
        for (int i = 0; i < mNameList.length; i++) {
            ExamInvigilateEntity entity = new ExamInvigilateEntity();
            entity.setName(mNameList[i]);
            entity.setStyle(i);
            examInvigilateEntityList.add(entity);
        }
        mAdapter.replaceData(examInvigilateEntityList);
    }


    @Override
    public void loadDefaultData() {

    }

    @Override
    public void setInformation() {

    }

    @Override
    public void submitInformation() {

    }
}
