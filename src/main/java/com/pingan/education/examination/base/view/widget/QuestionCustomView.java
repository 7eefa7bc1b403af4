/*
 * Builds a marking panel in code and keeps a question list, its selection and a host listener in
 * step. The panel has a fixed-width column at the bottom left with all-right, all-wrong and status
 * buttons, a reference-answer bar above it, and the question list filling the space above that.
 * Data comes in through replaceData, and every change of selection (list taps, loading,
 * nextQuestion) goes through update. update reports the selected question's score values to the
 * QuestionInterface, says whether any other unscored question remains, and scrolls the list. The
 * selection itself is stored in the adapter as a parent position and a child position, and most
 * methods here read both. Because update and the all-right/all-wrong handlers call the listener
 * without a null check, setQuestionInterface has to run before data is loaded or those buttons are
 * tapped.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.education.core.log.ELog;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.QuestionItem;
import com.pingan.education.examination.base.view.dialog.ConfirmQuestionPaperDialog;
import com.pingan.education.examination.reviewpaper.view.adapter.QuestionAdapter;

import java.util.List;

public class QuestionCustomView extends RelativeLayout implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, ConfirmQuestionPaperDialog.OnSelectItemListener {

    private static final String TAG = QuestionCustomView.class.getSimpleName();

    /**
     * Host callbacks for selection, bulk marking, submitting, scanning and the reference answer;
     * assigned only through setQuestionInterface.
     */
    private QuestionInterface mQuestionInterface;
    /**
     * Holds the question list and the selected parent and child positions that the other methods
     * read and write.
     */
    private QuestionAdapter mQuestionAdapter;
    /**
     * Kept so the confirm dialog can be built the first time it is needed.
     */
    private Context mContext;

    private TextView mTvFullPair;
    private TextView mTvAllWrong;
    private TextView mTvLast;
    private TextView mReferenceAnswer;
    /**
     * 扫描标识(0：可以交卷，1：可以上传，2：可以扫描，3：等待扫描)
     */
    private int mTvLastStatus;

    RecyclerView mQuestionRecyclerView;
    /**
     * Created on the first status-button tap while the status code is 0, then reused.
     */
    private ConfirmQuestionPaperDialog mConfirmQuestionPaperDialog;

    public QuestionCustomView(Context context) {
        super(context);
        // initView must run before initData, because initData attaches the adapter and listeners
        // to the views that initView creates.
        initView(context);
        initData();
    }

    public QuestionCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData();
    }

    private void initData() {
        mQuestionAdapter = new QuestionAdapter();
        mQuestionRecyclerView.setAdapter(mQuestionAdapter);
        mTvFullPair.setOnClickListener(this);
        mTvAllWrong.setOnClickListener(this);
        mTvLast.setOnClickListener(this);
        mReferenceAnswer.setOnClickListener(this);
        mQuestionAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds the whole view tree without XML; the reference bar and the list are positioned by
     * rules that refer to the ids set here.
     */
    @SuppressWarnings("ConstantConditions")
    private void initView(Context context) {
        mContext = context;
        //初始化底部View
        LinearLayout mBottomLy = new LinearLayout(context);
        // This id lets the reference bar and the list take this column's left and right edges and
        // sit above it.
        mBottomLy.setId(R.id.exam_bottom_ly);
        mBottomLy.setOrientation(LinearLayout.VERTICAL);
        mBottomLy.setGravity(Gravity.CENTER);
        mBottomLy.setBackgroundResource(R.color.bg_white);

        // 全对
        mTvFullPair = new TextView(context);
        mTvFullPair.setId(R.id.exam_tv_full_pair);
        mTvFullPair.setGravity(Gravity.CENTER);
        mTvFullPair.setBackgroundResource(R.drawable.exam_ic_right_green);

        LinearLayout.LayoutParams mFullParirLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFullParirLayoutParams.setMargins(0, ConvertUtils.dp2px(10), 0, 0);
        mBottomLy.addView(mTvFullPair, mFullParirLayoutParams);

        // 全错
        mTvAllWrong = new TextView(context);
        mTvAllWrong.setId(R.id.exam_tv_all_wrong);
        mTvAllWrong.setGravity(Gravity.CENTER);
        mTvAllWrong.setBackgroundResource(R.drawable.exam_ic_wrong_red);

        LinearLayout.LayoutParams mAllWrongLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAllWrongLayoutParams.setMargins(0, ConvertUtils.dp2px(16), 0, ConvertUtils.dp2px(16));
        mBottomLy.addView(mTvAllWrong, mAllWrongLayoutParams);

        mTvLast = new TextView(context);
        mTvLast.setId(R.id.exam_tv_last);
        mTvLast.setGravity(Gravity.CENTER);
        mTvLast.setBackgroundResource(R.drawable.exam_ic_problem);
        LinearLayout.LayoutParams mLastLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLastLayoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(10));
        mBottomLy.addView(mTvLast, mLastLayoutParams);

        // The column is 95 dp wide and pinned to the bottom left, so through
        // ALIGN_LEFT/ALIGN_RIGHT its width becomes the width of everything above it.
        RelativeLayout.LayoutParams bottomLP = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(95), RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mBottomLy, bottomLP);

        // 参考答案
        mReferenceAnswer = new TextView(context);
        mReferenceAnswer.setId(R.id.exam_reference_answer);
        mReferenceAnswer.setGravity(Gravity.CENTER);
        mReferenceAnswer.setTextColor(ContextCompat.getColor(context, R.color.color_black_light_444444));
        mReferenceAnswer.setTextSize(14f);
        mReferenceAnswer.setBackgroundResource(R.color.exam_bg_blue_1a268dff);
        mReferenceAnswer.setText(context.getResources().getString(R.string.exam_reference_answer));

        // A 40 dp bar, as wide as the column, placed directly above it.
        RelativeLayout.LayoutParams referenceLy = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(40));
        referenceLy.addRule(RelativeLayout.ALIGN_LEFT, R.id.exam_bottom_ly);
        referenceLy.addRule(RelativeLayout.ALIGN_RIGHT, R.id.exam_bottom_ly);
        referenceLy.addRule(RelativeLayout.ABOVE, R.id.exam_bottom_ly);
        addView(mReferenceAnswer, referenceLy);

        mQuestionRecyclerView = new RecyclerView(context);
        mQuestionRecyclerView.setId(R.id.exam_recycler_view_question);
        mQuestionRecyclerView.setBackgroundResource(R.color.bg_white);
        mQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // MATCH_PARENT is narrowed by the rules below: the list runs from the top down to the
        // reference bar and spans the column's edges.
        RelativeLayout.LayoutParams mQuestionLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mQuestionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mQuestionLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.exam_bottom_ly);
        mQuestionLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.exam_bottom_ly);
        mQuestionLayoutParams.addRule(RelativeLayout.ABOVE, R.id.exam_reference_answer);
        addView(mQuestionRecyclerView, mQuestionLayoutParams);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mQuestionInterface != null && adapter.getItemCount() > position) {
            QuestionItem questionItem = mQuestionAdapter.getItem(position);
            if (questionItem.getSmallQuestionItems().size() > 0) {
                update(questionItem.getSmallQuestionItems().get(mQuestionAdapter.getChildPosition()), position);
                return;
            }
            update(questionItem, position);
        }
    }

    @Override
    public void onClick(View v) {
        // All-right and all-wrong first change the marks in the adapter, then tell the listener.
        int id = v.getId();
        if (id == R.id.exam_tv_full_pair) {
            mQuestionAdapter.fullPair();
            mQuestionInterface.fullPair();
        } else if (id == R.id.exam_tv_all_wrong) {
            mQuestionAdapter.allWrong();
            mQuestionInterface.allWrong();
        } else if (id == R.id.exam_tv_last) {
            // 状态1（待上传）和3（等待扫描）点击无操作
            if (mTvLastStatus == 0) {
                // Picks in the dialog come back through onSelectItem.
                if (mConfirmQuestionPaperDialog == null) {
                    mConfirmQuestionPaperDialog = new ConfirmQuestionPaperDialog(mContext);
                    mConfirmQuestionPaperDialog.setOnSelectItemListener(QuestionCustomView.this);
                }
                mConfirmQuestionPaperDialog.show();
            } else if (mTvLastStatus == 2) {
                if (mQuestionInterface != null) {
                    mQuestionInterface.scan();
                }
            }
        } else if (id == R.id.exam_reference_answer) {
            if (mQuestionInterface != null) {
                mQuestionInterface.showReferenceAnswer();
            }
        }
    }

    /**
     * A null list leaves the adapter untouched; an empty list clears it but selects nothing.
     * Otherwise the first question is selected, or its first sub-question.
     */
    public void replaceData(List<QuestionItem> data) {
        if (data != null) {
            mQuestionAdapter.replaceData(data);
            if (data.size() > 0) {
                QuestionItem questionItem = data.get(0);
                if (questionItem.getSmallQuestionItems().size() > 0) {
                    // The child position is reset before update, because isLastOne inside update
                    // skips whichever child the adapter holds.
                    mQuestionAdapter.setChildPosition(0);
                    update(data.get(0).getSmallQuestionItems().get(0), 0);
                } else {
                    update(data.get(0), 0);
                }
            }
        }
    }

    /**
     * Writes the score to the selected sub-question (parent and child positions), or to the parent
     * when it has none, then lets the adapter refresh; nothing changes when the adapter has no
     * item at the parent position.
     */
    public void setSelectScore(String score) {
        QuestionItem questionItem = mQuestionAdapter.getItem(mQuestionAdapter.getParentPosition());
        if (questionItem != null) {
            if (questionItem.getSmallQuestionItems().size() > 0) {
                QuestionItem questionItem2 = questionItem.getSmallQuestionItems().get(mQuestionAdapter.getChildPosition());
                questionItem2.setScore(score);
            } else {
                questionItem.setScore(score);
            }
            mQuestionAdapter.updateSelectScore(score);
        }
    }

    public void setQuestionInterface(QuestionInterface questionInterface) {
        this.mQuestionInterface = questionInterface;
    }

    // 自动跳转下一条填写的数据
    public void nextQuestion() {
        // First pass runs from the current parent to the end; a second pass wraps from 0 through
        // the current parent; if both find nothing, the selection stays.
        int mPosition = mQuestionAdapter.getParentPosition();
        for (int i = mPosition; i < mQuestionAdapter.getItemCount(); i++) {
            QuestionItem questionItem = mQuestionAdapter.getItem(i);
            if (questionItem.getSmallQuestionItems().size() > 0) {
                // -1 makes getQuestionItem start at the first sub-question, since it searches from
                // the index after the one given. For the current parent it starts after the
                // selected child instead. Example: sub-scores ["3","",""] with child 1 selected
                // gives child 2.
                int mChildPosition = -1;
                if (mPosition == i) {
                    mChildPosition = mQuestionAdapter.getChildPosition();
                }
                QuestionItem nextQuestion = getQuestionItem(questionItem.getSmallQuestionItems(), mChildPosition);
                if (nextQuestion != null) {
                    update(nextQuestion, i);
                    return;
                }
            } else {
                // The current plain question is picked again if its own score is still empty,
                // because the loop starts at the current position.
                if (TextUtils.isEmpty(questionItem.getScore())) {
                    update(questionItem, i);
                    return;
                }
            }
        }
        for (int i = 0; i < mPosition + 1; i++) {
            // In the wrap-around pass, a parent with sub-questions is searched only when its own
            // score is empty.
            if (TextUtils.isEmpty(mQuestionAdapter.getItem(i).getScore())) {
                QuestionItem questionItem = mQuestionAdapter.getItem(i);
                if (questionItem.getSmallQuestionItems().size() > 0) {
                    QuestionItem nextQuestion = getQuestionItem(questionItem.getSmallQuestionItems(), -1);
                    if (nextQuestion != null) {
                        update(nextQuestion, i);
                        break;
                    }
                } else {
                    if (TextUtils.isEmpty(questionItem.getScore())) {
                        update(questionItem, i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the first sub-question after index mPosition whose score is empty, and stores that
     * index as the adapter's child position. Example: scores ["3","","2"] with mPosition 0 returns
     * index 1 and sets child 1. It returns null, with no change, when the list is null or every
     * later score is filled.
     */
    public QuestionItem getQuestionItem(List<QuestionItem> data, int mPosition) {
        if (data != null && data.size() > mPosition) {
            for (int i = mPosition + 1; i < data.size(); i++) {
                QuestionItem item = data.get(i);
                if (TextUtils.isEmpty(item.getScore())) {
                    //当前题目索引
                    mQuestionAdapter.setChildPosition(i);
                    return item;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Callers set the child position before calling this, and isLastOne reads it. The scroll at
     * the end happens even when the item is null.
     */
    private void update(QuestionItem mQuestionItem, int mPosition) {
        if (mQuestionItem != null) {
            List<QuestionItem> arrayList = mQuestionAdapter.getData();
            // The section value comes from the parent row at mPosition, while the full score and
            // the current score come from the item itself, which may be a sub-question.
            mQuestionInterface.selectItem(mQuestionItem.getQuestionScore(), arrayList.get(mPosition).getSection(), mQuestionItem.getScore());
            mQuestionAdapter.setParentPosition(mPosition);
            mQuestionAdapter.setSelectQuestionId(mQuestionItem.getQuestionId());
            ELog.d(TAG, "mQuestionAdapter.position" + mQuestionAdapter.getParentPosition());
            mQuestionInterface.isLastOne(isLastOne(mPosition));
        }
        mQuestionRecyclerView.getLayoutManager().scrollToPosition(mPosition);
    }

    /**
     * 除当前选中题目外是否已没有未填写的数据
     *
     * @return 没有则为true ,否则false
     */
    private boolean isLastOne(int mPosition) {
        // Scans from the current parent to the end, then from 0 up to the current parent. In the
        // current parent, only the selected child (or the plain question itself) is skipped.
        // Example: plain questions scored ["5","",""] with 1 selected: i=1 is skipped and i=2 is
        // empty, so the result is false.
        for (int i = mPosition; i < mQuestionAdapter.getItemCount(); i++) {
            QuestionItem parentItem = mQuestionAdapter.getItem(i);
            if (parentItem.getSmallQuestionItems().size() > 0) {
                for (int j = 0; j < parentItem.getSmallQuestionItems().size(); j++) {
                    if (i == mPosition && j == mQuestionAdapter.getChildPosition()) {
                        continue;
                    }
                    QuestionItem childItem = parentItem.getSmallQuestionItems().get(j);
                    if (TextUtils.isEmpty(childItem.getScore())) {
                        return false;
                    }
                }
            } else {
                if (TextUtils.isEmpty(parentItem.getScore())) {
                    if (i != mPosition) {
                        return false;
                    }
                }
            }
        }

        for (int i = 0; i < mPosition; i++) {
            QuestionItem parentItem = mQuestionAdapter.getItem(i);
            if (parentItem.getSmallQuestionItems().size() > 0) {
                for (int j = 0; j < parentItem.getSmallQuestionItems().size(); j++) {
                    if (i == mPosition && j == mQuestionAdapter.getChildPosition()) {
                        continue;
                    }
                    QuestionItem childItem = parentItem.getSmallQuestionItems().get(j);
                    if (TextUtils.isEmpty(childItem.getScore())) {
                        return false;
                    }
                }
            } else {
                if (TextUtils.isEmpty(parentItem.getScore())) {
                    if (i != mPosition) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onSelectItem(int selectPosition) {
        // Passes the index picked in the confirm dialog to the host.
        if (mQuestionInterface != null) {
            mQuestionInterface.confirmQuestionPaper(selectPosition);
        }
    }

    /**
     * 设置全对、全错按钮是否置灰
     */
    private void setScoreStatus(Boolean showGray) {
        // Only swaps the background drawables; the buttons keep their click listeners.
        if (showGray) {
            mTvFullPair.setBackgroundResource(R.drawable.exam_ic_right_gray);
            mTvAllWrong.setBackgroundResource(R.drawable.exam_ic_wrong_gray);
        } else {
            mTvFullPair.setBackgroundResource(R.drawable.exam_ic_right_green);
            mTvAllWrong.setBackgroundResource(R.drawable.exam_ic_wrong_red);
        }
    }

    /**
     * 设置最后按钮状态
     *
     * @param status 上传状态
     */
    public void setLastButtonStatus(int loadPaperFrom, String status, Boolean extractHistoryPaperScore) {
        // loadPaperFrom 1 maps status "0" to code 1 (upload) and any other status, null included,
        // to code 0 (problem). Values 2 or 3 map status "2" or "5" to code 3 (wait) and anything
        // else to code 2 (scan). Any other loadPaperFrom leaves the button as it is.
        if (loadPaperFrom == 1) {
            // Comparing from the literal side means a null status goes to the else branch and does
            // not throw.
            if ("0".equals(status)) {
                mTvLastStatus = 1;
                //待上传
                mTvLast.setBackgroundResource(R.drawable.exam_ic_upload);
                setScoreStatus(true);
            } else {
                mTvLastStatus = 0;
                //存在问题
                mTvLast.setBackgroundResource(R.drawable.exam_ic_problem);
                setScoreStatus(false);
            }
        } else if (loadPaperFrom == 2 || loadPaperFrom == 3) {
            if ("2".equals(status) || "5".equals(status)) {
                //等待扫描
                mTvLastStatus = 3;
                mTvLast.setBackgroundResource(R.drawable.exam_ic_wait_scan);
                setScoreStatus(true);
            } else {
                //可以扫描
                mTvLastStatus = 2;
                mTvLast.setBackgroundResource(R.drawable.exam_ic_scan);
                setScoreStatus(false);
            }
        }
    }

    public int getSelectPosition() {
        // Returns the adapter's parent position, or 0 if no adapter exists.
        return mQuestionAdapter == null ? 0 : mQuestionAdapter.getParentPosition();
    }

    public String getSelectQuestionNo() {
        if (mQuestionAdapter == null) {
            return "";
        }
        // Returns the selected sub-question's sort number, or the question's own if it has none;
        // returns an empty string when the parent position is past the end of the list.
        if (mQuestionAdapter.getItemCount() > mQuestionAdapter.getParentPosition()) {
            QuestionItem questionItem = mQuestionAdapter.getItem(mQuestionAdapter.getParentPosition());
            if (questionItem.getSmallQuestionItems().size() > 0) {
                QuestionItem questionItem2 = questionItem.getSmallQuestionItems().get(mQuestionAdapter.getChildPosition());
                return questionItem2.getSortNo();
            }

            return questionItem.getSortNo();
        } else {
            return "";
        }
    }
}
