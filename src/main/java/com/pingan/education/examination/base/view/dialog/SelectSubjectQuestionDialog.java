/*
 * Shows a centred dialog with two linked wheels and an empty-state panel: one wheel holds subjects
 * and the other holds the question areas of the chosen subject. Callers supply data with
 * setSubjectList and the ids to preselect with setSelectPosition. Either call, and setShowFull,
 * runs updateSubjectData to rebuild the wheel lists, the per-subject map of question lists and the
 * selected positions. It then refreshes the subject adapter and then the question adapter,
 * creating each one on first use. The question wheel is joined to the subject wheel with that map,
 * which is keyed by subject name, and pressing next reports the selected ids to the listener and
 * dismisses.
 */
package com.pingan.education.examination.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.examination.base.view.wheelview.adapter.WheelAdapter;
import com.pingan.education.examination.base.view.wheelview.widget.WheelBean;
import com.pingan.education.examination.base.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择科目题型 dialog
 */
public class SelectSubjectQuestionDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = SelectSubjectQuestionDialog.class.getSimpleName();
    @BindView(R.id.wv_subject)
    WheelView wvSubject;
    @BindView(R.id.wv_question)
    WheelView wvQuestion;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    private LayoutInflater mInflater;
    private Context mContext;
    private int mSelectSubjectPosition;
    private int mSelectQuestionPosition;
    private OnSelectItemListener mOnSelectItemListener;
    private Boolean mShowSubjectCount = false;
    private Boolean mShowQuestionCount = false;
    private WheelAdapter subjectWheelAdapter;
    List<WheelBean> mSubjectWheelList = new ArrayList();

    private WheelAdapter questionAdapter;
    /**
     * Holds the question beans of the subject that matches mSelectSubjectId; it stays empty when
     * no subject matches, and setQuestionAdapter then gives it a single blank placeholder.
     */
    List<WheelBean> mQuestionWheelList = new ArrayList();
    /**
     * Maps each subject name to its question beans and is handed to wvSubject.joinDatas; subjects
     * that share a name share one key, so the later subject's list replaces the earlier one.
     */
    HashMap<String, List<WheelBean> > mAataMap = new HashMap();

    private   String  mSelectSubjectId;
    private   String  mSelectQuestionId;
    private String allStr;

    List<SubjectQuestionsEntity> mSubjectList = new ArrayList<SubjectQuestionsEntity>();
    /**
     * When true, a subject with more than one area gets an extra entry with id "-1" and the
     * exam_all text at the front of its question list.
     */
    private Boolean isShowFull = true;
    Boolean addFull = false;
    /**
     * Counts selection callbacks from the subject wheel since its adapter was created; the first
     * callback leaves the question wheel alone, and each later one moves it back to its first row.
     */
    private int ignoreCount = 0;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Set only by showEmpty; while it is true, next reports null ids whatever the wheels show.
     */
    private boolean defaultEmpty = false;

    public interface OnSelectItemListener{
        void onSelectItem(String mSelectSubjectId, String mSelectQuestionId);
    }

    public SelectSubjectQuestionDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();

    }

    private void initView() {
        allStr=mContext.getResources().getString(R.string.exam_all);
        mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.exam_dialog_select_subject_question_layout, null, false);
        // Fills the @BindView fields from the inflated layout; every later use of the wheels,
        // buttons and panels relies on this having run in the constructor.
        ButterKnife.bind(this, mView);
        btCancel.setOnClickListener(this);
        btNext.setOnClickListener(this);

        setContentView(mView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params  = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_cancel) {
            dismiss();
        } else if (v.getId() == R.id.bt_next) {
            WheelBean mSubjectWheelBean = null;
            WheelBean mQustionWheelBean = null;
            String subjectId=null;
            String questionId=null;
            // Each selected item is read only if the wheel has one; with no listener set, the
            // dialog still dismisses without reporting.
            if (wvSubject!=null&&wvSubject.getSelectionItem()!=null){
                mSubjectWheelBean = (WheelBean) wvSubject.getSelectionItem();
            }
            if (wvSubject!=null&&wvSubject.getSelectionItem()!=null){
                mQustionWheelBean = (WheelBean) wvQuestion.getSelectionItem();
            }
            if (mOnSelectItemListener!=null) {
                if (mSubjectWheelBean!=null){
                    subjectId=mSubjectWheelBean.getId();
                }
                if (mQustionWheelBean!=null){
                    questionId=mQustionWheelBean.getId();
                }
                // A null or empty list, or the empty state, reports nulls instead of placeholder
                // ids; otherwise an id may be "" for a blank placeholder row or "-1" for the all
                // entry.
                if (mSubjectList==null||mSubjectList.size()==0||defaultEmpty){
                    mOnSelectItemListener.onSelectItem(null, null);
                }else {
                    mOnSelectItemListener.onSelectItem(subjectId, questionId);
                }

            }
            dismiss();
        }
    }

    private void updateSubjectData() {
        // Positions restart at 0, so when no id matches, the first subject and the first question
        // row are selected.
        mSelectQuestionPosition=0;
        mSelectSubjectPosition=0;
        mSubjectWheelList.clear();
        mQuestionWheelList.clear();
        mAataMap.clear();
        List<WheelBean> mItems = new ArrayList<>();
        WheelBean bean = new WheelBean();
        for (int i = 0; i < mSubjectList.size(); i++) {
            List<WheelBean> wheelBeanList = new ArrayList<>();
            SubjectQuestionsEntity subjectQuestionsEntity = mSubjectList.get(i);
            // Null subjects and null areas are replaced by empty objects, so every index still
            // yields a row and the wheel positions stay aligned with mSubjectList.
            if (subjectQuestionsEntity==null){
                subjectQuestionsEntity = new SubjectQuestionsEntity();
            }
            List<SubjectQuestionsEntity.AreasEntity> areas=subjectQuestionsEntity.getAreas();
            if (areas==null){
                areas=new ArrayList<SubjectQuestionsEntity.AreasEntity>();
            }
            // Example: three areas with isShowFull true give four question rows with the all entry
            // first, while a subject with a single area never gets one.
            addFull=isShowFull&&areas.size() > 1;
            if (addFull) {
                WheelBean wheelBean = new WheelBean("-1", allStr, "");
                wheelBeanList.add(0, wheelBean);
            }
            Boolean isSelect=false;
            //判断哪个是选中的
            if (!TextUtils.isEmpty(subjectQuestionsEntity.getSubjectId())&&subjectQuestionsEntity.getSubjectId().equals(mSelectSubjectId)){
                // The selected subject is the one whose non-empty id equals mSelectSubjectId; if
                // several match, the last one sets both the position and the question list.
                isSelect=true;
                mSelectSubjectPosition=i;
            }

            for (int j = 0; j < areas.size(); j++) {
                SubjectQuestionsEntity.AreasEntity areasEntity = areas.get(j);
                if (areasEntity==null){
                    areasEntity = new SubjectQuestionsEntity.AreasEntity();
                    areasEntity.setAreaId("");
                    areasEntity.setAreaName("");
                    areasEntity.setAreaNo("");
                }
                //判断哪个是选中的
                if (!TextUtils.isEmpty(areasEntity.getAreaId())&&areasEntity.getAreaId().equals(mSelectQuestionId)){
                    // The all entry shifts every area down by one: selecting the second area (j =
                    // 1) gives position 2 with the all entry and 1 without. This check runs over
                    // every subject's areas, so the last matching area id anywhere sets the
                    // position.
                    if (addFull){
                        mSelectQuestionPosition=j+1;
                    }else {
                        mSelectQuestionPosition=j;
                    }
                }

                String counts=areasEntity.getAreaNum();
                if (TextUtils.isEmpty(counts)){
                    counts="0";
                }
                // An empty count becomes "0" and shows no suffix, while a positive count such as
                // "3" adds a space and exam_count formatted with "3". Text that is not an integer
                // makes parseInt throw NumberFormatException and aborts the rebuild.
                int integer = Integer.parseInt(counts);
                String mCount="";
                if (integer>0){
                    Resources resources = mContext.getResources();
                    mCount=" "+resources.getString(R.string.exam_count,counts);
                }
                String mName="";
                if (!TextUtils.isEmpty(areasEntity.getAreaName())){
                     // Area names are wrapped in the exam_the_question_num text; an empty name
                     // leaves the label empty, and the check at the end of setQuestionAdapter
                     // counts such a row as no data.
                     mName = mContext.getResources().getString(R.string.exam_the_question_num,areasEntity.getAreaName());
                }
                WheelBean wheelBean = new WheelBean(areasEntity.getAreaId(), mName, mCount);
                wheelBeanList.add(wheelBean);
            }
            // Only the selected subject's list is copied into the question wheel's list; the lists
            // of the other subjects live only in mAataMap.
            if (isSelect) {
                mQuestionWheelList.clear();
                mQuestionWheelList.addAll(wheelBeanList);
            }
            String mCounts=subjectQuestionsEntity.getSubjectNum();
            if (TextUtils.isEmpty(mCounts)){
                mCounts="0";
            }
            // Follows the same count rule as for areas; a subject count that is not numeric makes
            // Integer.valueOf throw.
            int integer = Integer.valueOf(mCounts);
            String mCount="";
            if (integer>0){
                mCount=" "+mContext.getResources().getString(R.string.exam_count,mCounts);
            }
            String id="";
            if (!TextUtils.isEmpty(subjectQuestionsEntity.getSubjectId())){
                id=subjectQuestionsEntity.getSubjectId();
            }
            String name="";
            if (!TextUtils.isEmpty(subjectQuestionsEntity.getSubjectName())){
                name=subjectQuestionsEntity.getSubjectName();
            }
            WheelBean wheelBean = new WheelBean(id, name, mCount);
            mSubjectWheelList.add(wheelBean);
            // A subject with no areas maps to one blank bean, so no map value is ever an empty
            // list.
            if (wheelBeanList.size()==0){
                wheelBeanList=new ArrayList<WheelBean>();
                wheelBeanList.add(new WheelBean("","",""));
            }
            mAataMap.put(name, wheelBeanList);
        }
    }

    /**
     * Replaces the data and rebuilds it; a null or empty list only switches to the empty state and
     * leaves the wheels as they were.
     */
    public void  setSubjectList(List<SubjectQuestionsEntity> subjectList){
        this.mSubjectList=subjectList;
        if (mSubjectList==null||mSubjectList.size()==0){
            showEmpty(true);
        }else {
            showEmpty(false);
            setDataAndAdapter();
        }
    }

    public  void showEmpty(Boolean empty){
        this.defaultEmpty=empty;
        if (empty){
            llTop.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        }else {
            llTop.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the ids to preselect; if no data has been set yet, they are kept and applied by the
     * next setSubjectList.
     */
    public void setSelectPosition(String mSelectSubjectId, String mSelectQuestionId) {
        this.mSelectSubjectId=mSelectSubjectId;
        this.mSelectQuestionId=mSelectQuestionId;
        if (mSubjectList==null||mSubjectList.size()==0){
            showEmpty(true);
        }else {
            setDataAndAdapter();
        }
    }

    /**
     * Stores the flag for both wheels; it reaches an adapter now only if that adapter exists and
     * its list has items, and otherwise it is applied when the adapter is next created or
     * refreshed.
     */
    public void setShowCount(Boolean count) {
        mShowSubjectCount = count;
        mShowQuestionCount = count;
        if (subjectWheelAdapter != null && mSubjectWheelList.size() > 0) {
            subjectWheelAdapter.setShowCount(mShowSubjectCount);
            subjectWheelAdapter.notifyDataSetChanged();
        }
        if (questionAdapter != null && mQuestionWheelList.size() > 0) {
            questionAdapter.setShowCount(mShowQuestionCount);
            questionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * updateSubjectData must run first because both adapter steps read the lists, the map and the
     * positions it produces.
     */
    private void setDataAndAdapter(){
        updateSubjectData();
        setSubjectAdapter();
        setQuestionAdapter();
    }

    private void setQuestionAdapter() {
        // The first call creates the adapter, configures the wheel and joins the question wheel to
        // the subject wheel; later calls only swap in the new list and map and select again.
        if (questionAdapter == null) {
            questionAdapter = new WheelAdapter(mContext);
            questionAdapter.setShowCount(mShowQuestionCount);
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            wvQuestion.setWheelAdapter(questionAdapter);
            wvQuestion.setSkin(WheelView.Skin.Holo);
            wvQuestion.setWheelSize(5);
            if (mQuestionWheelList==null||mQuestionWheelList.size()==0){
                mQuestionWheelList=new ArrayList<WheelBean>();
                mQuestionWheelList.add(new WheelBean("","",""));
            }
            wvQuestion.setWheelData(mQuestionWheelList);

            // The stored position is applied only if it falls inside the list; for example,
            // position 2 against a single placeholder row is skipped.
            if (mQuestionWheelList.size() > 0&&mSelectQuestionPosition<mQuestionWheelList.size()) {
                wvQuestion.setSelection(mSelectQuestionPosition,false);
            }
            wvQuestion.setStyle(style);
            style.textSize = 17;
            style.textColor= mContext.getResources().getColor(R.color.color_black_light_444444);
            style.textAlpha = 0.6f;
            wvSubject.join(wvQuestion);
            wvSubject.joinDatas(mAataMap);

        } else {
            if (mQuestionWheelList==null||mQuestionWheelList.size()==0){
                mQuestionWheelList=new ArrayList<WheelBean>();
                mQuestionWheelList.add(new WheelBean("","",""));
            }
            questionAdapter.setData(mQuestionWheelList);
            wvSubject.joinDatas(mAataMap);
            questionAdapter.setShowCount(mShowQuestionCount);
            if (mQuestionWheelList.size() > 0&&mSelectQuestionPosition<mQuestionWheelList.size()) {
                wvQuestion.setSelection(mSelectQuestionPosition,false);
            }
            questionAdapter.notifyDataSetChanged();
        }
        // This local flag is separate from the field. The dialog switches to the empty state when
        // no question row of any subject has a non-empty label, for example when every subject has
        // no areas and holds only the blank placeholder, and this step never switches it back.
        boolean defaultEmpty =true;
        for (String temp : mAataMap.keySet()) {
            for (int i = 0; i < mAataMap.get(temp).size(); i++) {
                if (!TextUtils.isEmpty(mAataMap.get(temp).get(i).getName())){
                    defaultEmpty=false;
                }
            }
        }
        if (defaultEmpty){
            showEmpty(true);
        }
    }

    /**
     * Changes whether the all entry is added and rebuilds; a null list returns early, but an empty
     * list still rebuilds with placeholder rows.
     */
    public void setShowFull(Boolean isShow){
        this.isShowFull=isShow;
        if (mSubjectList==null){
            return;
        }
        setDataAndAdapter();
    }

    private void setSubjectAdapter() {
        if (subjectWheelAdapter == null) {
            // Reset together with the new adapter, so the first selection callback after creation
            // again leaves the question wheel alone.
            ignoreCount=0;
            subjectWheelAdapter = new WheelAdapter(mContext);
            subjectWheelAdapter.setShowCount(mShowSubjectCount);
            wvSubject.setWheelAdapter(subjectWheelAdapter);
            wvSubject.setSkin(WheelView.Skin.Holo);
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextSize = 17;
            style.textSize = 17;
            style.textColor = mContext.getResources().getColor(R.color.color_black_light_444444);
            style.textAlpha = 0.6f;
            wvSubject.setStyle(style);
            wvSubject.setWheelSize(5);

            // An empty subject list gets a single blank row, so the wheel always has data.
            if (mSubjectWheelList==null||mSubjectWheelList.size()==0){
                mSubjectWheelList=new ArrayList<WheelBean>();
                mSubjectWheelList.add(new WheelBean("","",""));
            }
            wvSubject.setWheelData(mSubjectWheelList);

            if (mSubjectWheelList.size() > 0&&mSelectSubjectPosition<mSubjectWheelList.size()) {
                wvSubject.setSelection(mSelectSubjectPosition,false);
            }
            wvSubject.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object o) {
                    // A subject change after the first callback moves the question wheel to row 0,
                    // which is the all entry when one was added.
                    if (ignoreCount>0){
                        if (mQuestionWheelList.size()>0){
                            wvQuestion.setSelection(0);
                        }
                    }
                    ignoreCount++;
                }
            });
        } else {
            subjectWheelAdapter.setShowCount(mShowSubjectCount);
            if (mSubjectWheelList==null||mSubjectWheelList.size()==0){
                mSubjectWheelList=new ArrayList<WheelBean>();
                mSubjectWheelList.add(new WheelBean("","",""));
            }
            subjectWheelAdapter.setData(mSubjectWheelList);
            if (mSubjectWheelList.size() > 0&&mSelectSubjectPosition<mSubjectWheelList.size()) {
                wvSubject.setSelection(mSelectSubjectPosition,false);
            }
            subjectWheelAdapter.notifyDataSetChanged();
        }

    }


    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.mOnSelectItemListener = onSelectItemListener;
    }
}
