/*
 * Turns a teacher's homework-correction records into a day-grouped RecyclerView list. setData
 * parses each record's end time, sorts the records and flattens them into mDataList as a date
 * header row followed by record rows. It also relabels the header for today and remembers that
 * header's index for getTodayPosition. Recalled or past-deadline records become swipe-to-delete
 * rows and the other records become common rows. Both row kinds are painted by onBindViewState,
 * which sets colours, icons and texts per status and routes taps, throttled by a click interval
 * shared across all instances.
 */
package com.pingan.education.homework.teacher.teacherhomework.correct.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.homework.R;
import com.pingan.education.homework.base.data.enity.Data;
import com.pingan.education.homework.base.view.adapter.CommonAdapter;
import com.pingan.education.homework.base.view.adapter.CommonViewHolder;
import com.pingan.education.homework.teacher.data.api.DiscernApi;
import com.pingan.education.homework.teacher.teacherhomework.data.api.HomeworkCorrectApi.Correct;
import com.pingan.education.homework.teacher.teacherhomework.data.entity.TimeBean;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;
import com.pingan.education.ui.widget.ShapeTextView;
import com.pingan.education.ui.widget.SwipeItemLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class THCorrectAdapter extends CommonAdapter {

    /**
     * View types stored with each Data entry by addItem and switched on in onCreateViewHolder,
     * which inflates rows for ITEM_TIME, ITEM_COMMON and ITEM_UNDONE.
     */
    public static final int ITEM_TIME = 0;
    public static final int ITEM_COMMON = 1;
    public static final int ITEM_UNDONE = 2;
    public static final int ITEM_AI = 3;

    /**
     * Value of Correct.showLayered that hides the layer badge; any other value shows it and sends
     * isLayer=true when navigating.
     */
    public static final int LAYERED_UNSHOW = 0;
    /**
     * 已批改
     */
    public static final int STATUS_CORRECTED = 3;
    /**
     * Minimum gap in milliseconds between two accepted row taps, enforced by isTimeEnabled.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Number of list positions getAiName fills before it cuts the student list off with an
     * ellipsis.
     */
    private static final int SHOW_MAX_NAME_COUNT = 7;

    /**
     * Time of the last accepted tap; it is static, so one throttle covers every row of every
     * adapter instance.
     */
    private static long mLastTimeMillis;

    /**
     * 未提交
     */
    public final int STATUS_UNPRESENT = 0;
    /**
     * 未批改
     */
    public final int STATUS_UNCORRECT = 1;
    /**
     * 已截止
     */
    public final int STATUS_CANCLE = 2;
    /**
     * 已回收
     */
    public final int STATUS_CALLBACK = 5;

    /**
     * 批改进度
     */
    private final String mCorrectProgress;
    /**
     * 班级正确率
     */
    private final String mCorrectAccuracy;
    /**
     * Colours are resolved once in the constructor so binding does not look them up for each row.
     */
    private int mColorFFFFF;
    private int mColorFF9B39;
    private int mColor42A7FF;
    private int mColor999999;
    private int mColor666666;
    private int mColorCECECE;
    /**
     * Format strings loaded in the constructor; mLimitFormat receives the formatted deadline in
     * setBtnState.
     */
    private String mPresentFormat;
    private String mLimitFormat;
    private Context mContext;

    /**
     * Pattern that every Correct.endTime is expected to match; both setData and setBtnState parse
     * with it and take their fallback paths when parsing fails.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Output pattern for the full deadline text shown on each record row.
     */
    private SimpleDateFormat mFormatterStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    /**
     * Output pattern for the date part of header titles, to which a weekday or the today label is
     * appended.
     */
    private SimpleDateFormat mFormatterYMD = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Index in mDataList of the header for today, valid only while mIsHaveToday is true.
     */
    private int mPositionToday;
    private boolean mIsHaveToday = false;

    private IClickLisenter iClickLisenter;

    /**
     * Callback for the delete button revealed by swiping an undone row.
     */
    public interface IClickLisenter {
        void onDeleteClick(Correct correctBean, int position);
    }

    /**
     * Resolves colours and strings from the given context up front; the context is also kept for
     * inflating rows and loading drawables.
     */
    public THCorrectAdapter(Context context, List<Data> dataList, IClickLisenter clickListener) {
        super(dataList);
        mContext = context;
        iClickLisenter = clickListener;
        mColorFFFFF = ContextCompat.getColor(context, R.color.homework_FFFFFF);
        mColorFF9B39 = ContextCompat.getColor(context, R.color.homework_FF9B39);
        mColor42A7FF = ContextCompat.getColor(context, R.color.homework_42A7FF);
        mColor999999 = ContextCompat.getColor(context, R.color.homework_999999);
        mColor666666 = ContextCompat.getColor(context, R.color.homework_666666);
        mColorCECECE = ContextCompat.getColor(context, R.color.homework_CECECE);
        mPresentFormat = mContext.getString(R.string.homework_th_correct_item_time_present);
        mLimitFormat = mContext.getString(R.string.homework_th_correct_item_time_limit);
        mCorrectProgress = mContext.getString(R.string.homework_th_correct_item_progress);
        mCorrectAccuracy = mContext.getString(R.string.homework_th_correct_item_accuracy);
    }


    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // The viewType values come from the Data entries built by addItem in setData.
        switch (viewType) {
            case ITEM_TIME:
                viewHolder = new TimeViewHolder(layoutInflater.inflate(R.layout.th_teacher_homework_correct_time_item, parent, false));
                break;
            case ITEM_COMMON:
                // Common rows use the layout that includes the student strip, which setAiState
                // shows or hides.
                viewHolder = new ItemViewHolder(layoutInflater.inflate(R.layout.th_teacher_homework_correct_ai_item, parent, false));
                break;
            case ITEM_UNDONE:
                viewHolder = new UnDoneViewHolder(layoutInflater.inflate(R.layout.th_teacher_homework_correct_undone_item, parent, false));
                break;
        }
        return viewHolder;
    }


    /**
     * Rebuilds the whole list from the given records and refreshes the view. Each record gets a
     * Date from endTime, the records are sorted by Correct's own ordering, and the first record of
     * each calendar day receives a header title. The records are then flattened into header and
     * record rows, and the today header is located last.
     */
    public void setData(List<Correct> mDatas) {
        Date date;
        //先转为Date
        for (int i = 0; i < mDatas.size(); i++) {
            try {
                // The parsed Date is stored on the record so sorting and day grouping can use it.
                date = mFormatter.parse(mDatas.get(i).endTime);
                mDatas.get(i).date = date;
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable end time is treated as the current device time, so the record
                // still sorts and groups instead of being dropped.
                mDatas.get(i).date = new Date();
            }
        }
        //排序
        Collections.sort(mDatas);
        //加上标题
        Date dateLast = null;
        // Compares each record against the date of the last header, not against its neighbour. For
        // example, sorted records on days A, A, B give titles only to the first and third records,
        // because the second is on the same day as dateLast.
        for (int i = 0; i < mDatas.size(); i++) {
            Correct item = mDatas.get(i);
            // The first record always opens a group; the check below then finds it on the same day
            // and leaves its title alone.
            if (i == 0) {
                dateLast = item.date;
                item.titleTime = TimeUtils.date2String(dateLast, mFormatterYMD) + TimeUtils.getChineseWeek(dateLast);
            }
            if (dateLast != null && !isSameDay(dateLast, item.date)) {
                dateLast = item.date;
                item.titleTime = TimeUtils.date2String(dateLast, mFormatterYMD) + TimeUtils.getChineseWeek(dateLast);
            }
        }
        Date mToday;
        // Prefers the time stamp kept by HttpDataSource, read as epoch milliseconds, so "today"
        // follows that value; without it the device clock is used.
        String timeStamp = HttpDataSource.getInstance().getTimeStamp();
        if (timeStamp != null) {
            long time = Long.parseLong(timeStamp);
            mToday = TimeUtils.millis2Date(time);
        } else {
            mToday = TimeUtils.getNowDate();
        }

        // Clears the old rows first, so each call replaces the list rather than adding to it.
        mDataList.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            Correct item = mDatas.get(i);
            // A record carrying a titleTime gets a header row placed just before it, which keeps
            // each header directly above its day's first record.
            if (item.titleTime != null) {
                TimeBean timeBean = new TimeBean();
                timeBean.titleTime = item.titleTime;
                timeBean.date = item.date;
                addItem(ITEM_TIME, timeBean);
            }
            int status = item.status;
            // Recalled and past-deadline records use the swipeable undone row; every other status
            // uses the common row.
            if (status == STATUS_CALLBACK || status == STATUS_CANCLE) {
                addItem(ITEM_UNDONE, item);
            } else {
                addItem(ITEM_COMMON, item);
            }
        }

        // Resets the flag so a rebuild that has no day matching today leaves getTodayPosition
        // returning -1.
        mIsHaveToday = false;
        int size = mDataList.size();
        // Scans the flattened list, not the records, so the saved index counts header rows too.
        // For example, the rows [header A, record, record, header B, record] with B being today
        // give mPositionToday = 3.
        for (int i = 0; i < size; i++) {
            Data data = mDataList.get(i);
            if (data.data instanceof TimeBean) {
                TimeBean dataBean = (TimeBean) data.data;
                Date dataTime = dataBean.date;
                if (mToday != null && isSameDay(mToday, dataTime)) {
                    dataBean.titleTime = TimeUtils.date2String(mToday, mFormatterYMD) + mContext.getString(R.string.homework_th_correct_item_today);
                    mIsHaveToday = true;
                    // The break keeps the first matching header; because the grouping gives each
                    // day one header, there is normally only one.
                    mPositionToday = i;
                    break;
                }
            }
        }

        // Every row may have changed, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * 往mDataList中添加数据
     *
     * @param viewType
     * @param bean
     */
    private void addItem(int viewType, Object bean) {
        // Wraps the bean with its view type so onCreateViewHolder and the base adapter can tell
        // row kinds apart.
        getDataList().add(Data.createData(viewType, bean));
    }

    public boolean isEmpty() {
        return mDataList == null || mDataList.size() <= 0;
    }

    /**
     * Lets callers scroll to today's header; returns -1 when the last setData found no header for
     * today.
     */
    public int getTodayPosition() {
        if (mIsHaveToday) {
            return mPositionToday;
        }
        return -1;
    }

    /**
     * Header row; it only shows the title computed in setData.
     */
    static class TimeViewHolder extends CommonViewHolder<TimeBean> {
        View mTimeView;
        TextView mTitleTime;

        TimeViewHolder(View itemView) {
            super(itemView);
            mTimeView = itemView.findViewById(R.id.correct_item_timeView);
            mTitleTime = (TextView) itemView.findViewById(R.id.correct_item_titleTime);
        }

        @Override
        public void onBind(TimeBean item, int position) {
            mTitleTime.setText(item.titleTime);
        }
    }

    /**
     * Record row for statuses other than recalled and past deadline. UnDoneViewHolder reuses its
     * view lookups, so both layouts must share these ids.
     */
    class ItemViewHolder extends CommonViewHolder<Correct> {
        ShapeTextView mLayer;
        TextView mClassName;
        TextView mContent;
        TextView mTime;
        TextView mNumSubmit;
        TextView mNumCorrect;
        TextView mNumPerson;
        TextView mNumSubmitBottom;
        TextView mNumCorrectBottom;
        TextView mNumPersonBottom;
        ShapeTextView mBtn;
        View mBg;
        LinearLayout mCorrectTopContainer;
        RelativeLayout mAiContainer;
        TextView mAiName;
        TextView mAiCheck;

        ItemViewHolder(View itemView) {
            super(itemView);
            mLayer = itemView.findViewById(R.id.layer);
            mClassName = (TextView) itemView.findViewById(R.id.class_name);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mNumSubmit = (TextView) itemView.findViewById(R.id.num_submit);
            mNumCorrect = (TextView) itemView.findViewById(R.id.num_correct);
            mNumPerson = (TextView) itemView.findViewById(R.id.num_person);
            mNumSubmitBottom = (TextView) itemView.findViewById(R.id.num_submit_bottom);
            mNumCorrectBottom = (TextView) itemView.findViewById(R.id.num_correct_bottom);
            mNumPersonBottom = (TextView) itemView.findViewById(R.id.num_person_bottom);
            mBtn = itemView.findViewById(R.id.btn);
            mBg = itemView.findViewById(R.id.correct_item_bg);
            mCorrectTopContainer = (LinearLayout) itemView.findViewById(R.id.correct_top_container);
            mAiContainer = (RelativeLayout) itemView.findViewById(R.id.ai_container);
            mAiName = (TextView) itemView.findViewById(R.id.th_ai_name);
            mAiCheck = (TextView) itemView.findViewById(R.id.tv_ai_check);
        }

        @Override
        public void onBind(Correct correctBean, int position) {
            // The order matters: onBindViewState sets the status background first, and setAiState
            // may then replace it with the student-strip background. Reversing the calls would
            // lose that replacement.
            onBindViewState(this,correctBean);
            setAiState(correctBean);
        }

        private void setAiState(Correct correctBean) {
            List<DiscernApi.HomeWorkStudent> aiList = correctBean.students;
            // The strip shows only when the record has at least one student; otherwise it is
            // hidden.
            if (!ObjectUtils.isEmpty(aiList)) {
                mAiContainer.setVisibility(View.VISIBLE);
                int status = correctBean.status;
                // Only the not-yet-corrected and corrected statuses swap the background; any other
                // status keeps the one set by setViewState.
                if (status == STATUS_UNCORRECT) {
                    mBg.setBackgroundResource(R.drawable.th_correct_item_ai_bg);
                } else if (status == STATUS_CORRECTED) {
                    mBg.setBackgroundResource(R.drawable.th_correct_item_ai_bg_gray);
                }

                // The name text is only set when it is non-empty, so an all-empty name list leaves
                // whatever text the view already held.
                String aiName = getAiName(aiList);
                if (!TextUtils.isEmpty(aiName)) {
                    mAiName.setText(aiName);
                }
            } else {
                mAiContainer.setVisibility(View.GONE);
            }
            // The tap handler is attached on every bind so it captures the current record; it
            // opens the detail route with the class, homework and layered flag.
            mAiCheck.setOnClickListener(v ->
                    ARouter.getInstance()
                            .build(Uri.parse("/teacherhomework/discern/DiscernDetailActivity"))
                            .withString("classId", correctBean.classId)
                            .withString("homeworkId", correctBean.homeworkId)
                            .withBoolean("isLayer", correctBean.showLayered != LAYERED_UNSHOW)
                            .navigation());
        }
    }

    @NonNull
    private String getAiName(List<DiscernApi.HomeWorkStudent> aiList) {
        // Joins non-empty student names with "、", at most SHOW_MAX_NAME_COUNT list positions. For
        // example, nine students give the first seven names, six separators and a trailing "...";
        // three students give "A、B、C" with no ending mark. Positions are counted by list index, so
        // a skipped empty name still uses up a slot.
        int indexMax = aiList.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < indexMax; i++) {
            DiscernApi.HomeWorkStudent student = aiList.get(i);
            String name = student.name;
            if (!TextUtils.isEmpty(name)) {
                stringBuilder.append(name);
                // On a list longer than the limit, the last allowed index appends the ellipsis and
                // stops the loop.
                if (indexMax > SHOW_MAX_NAME_COUNT && i == SHOW_MAX_NAME_COUNT - 1) {
                    stringBuilder.append("...");
                    break;
                } else {
                    // A separator is added only before another allowed position, so no separator
                    // follows the last name shown.
                    if (i < SHOW_MAX_NAME_COUNT - 1 && i != indexMax - 1) {
                        stringBuilder.append("、");
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Swipeable row for recalled and past-deadline records; it reuses the record row views but
     * does not show the student strip.
     */
    class UnDoneViewHolder extends ItemViewHolder {
        SwipeItemLayout mSwipeItemLayout;
        /**
         * This field hides the parent's field of the same name, but both are found by the same
         * view id. onBindViewState reads the parent's field through its ItemViewHolder type.
         */
        LinearLayout mCorrectTopContainer;
        LinearLayout mDeleteView;

        UnDoneViewHolder(View itemView) {
            super(itemView);
            mSwipeItemLayout = itemView.findViewById(R.id.swipe_item);
            mCorrectTopContainer = itemView.findViewById(R.id.correct_top_container);
            mDeleteView = itemView.findViewById(R.id.ll_swipe_btn);
        }

        @Override
        public void onBind(Correct correctBean, int position) {
            onBindViewState(this,correctBean);
            // Closes the swipe menu before reporting the delete, so the row does not stay open
            // after removal.
            mDeleteView.setOnClickListener(v -> {
                mSwipeItemLayout.close();
                if (null != iClickLisenter) {
                    mSwipeItemLayout.close();
                    // The position is the one captured at bind time, so it can differ from the
                    // current adapter position if the list changed without a rebind.
                    iClickLisenter.onDeleteClick(correctBean, position);
                }
            });
        }
    }

    /**
     * 不同状态显示不同界面
     *
     * @param holder
     * @param correctBean
     */
    private void onBindViewState(ItemViewHolder holder, Correct correctBean) {
        // Shared binding for both record row kinds: it paints per status and wires the tap on the
        // top container.
        int status = correctBean.status;

        // Every view is first reset to white text and white icons, because recycled holders keep
        // the colours of the record they showed before.
        holder.mClassName.setTextColor(mColorFFFFF);
        holder.mContent.setTextColor(mColorFFFFF);
        holder.mTime.setTextColor(mColorFFFFF);
        holder.mNumSubmit.setTextColor(mColorFFFFF);
        holder.mNumSubmitBottom.setTextColor(mColorFFFFF);
        setTextViewDrawablesWithIBounds(holder.mNumSubmitBottom, R.drawable.th_correct_item_submit_white);
        holder.mNumCorrect.setTextColor(mColorFFFFF);
        holder.mNumCorrectBottom.setTextColor(mColorFFFFF);
        setTextViewDrawablesWithIBounds(holder.mNumCorrectBottom, R.drawable.th_correct_item_complete_white);
        holder.mNumPerson.setTextColor(mColorFFFFF);
        holder.mNumPersonBottom.setTextColor(mColorFFFFF);
        setTextViewDrawablesWithIBounds(holder.mNumPersonBottom, R.drawable.th_correct_item_stu_num_white);
        holder.mBtn.setBackgroundColorNormal(mColorFFFFF);
        holder.mBtn.setBackgroundColorPressed(mColorFFFFF);
        holder.mLayer.setBackgroundColorNormal(mColorFFFFF);

        // Each status chooses the button label and an accent colour: orange for not submitted,
        // blue for not corrected and grey otherwise. A status outside these five keeps only the
        // white reset.
        switch (status) {
            case STATUS_UNPRESENT:
                setBtnState(holder, R.string.homework_th_correct_state_unpresent, correctBean);
                setViewState(holder, correctBean.correctRate, mCorrectProgress, R.drawable.th_correct_item_complete_white, mColorFF9B39,
                        R.drawable.th_correct_item_layered_org, R.drawable.th_correct_item_bg_org, mColorFF9B39,
                        R.drawable.th_correct_item_endtime_white);
                break;
            case STATUS_UNCORRECT:
                setBtnState(holder, R.string.homework_th_correct_state_uncorrect, correctBean);
                setViewState(holder, correctBean.correctRate, mCorrectProgress, R.drawable.th_correct_item_complete_white, mColor42A7FF,
                        R.drawable.th_correct_item_layered_blue, R.drawable.th_correct_item_bg_blue, mColor42A7FF,
                        R.drawable.th_correct_item_endtime_white);
                break;
            case STATUS_CANCLE:
                setBtnState(holder, R.string.homework_th_correct_state_cancle, correctBean);
                setViewState(holder, correctBean.correctRate, mCorrectProgress, R.drawable.th_correct_item_complete_white, mColor999999,
                        R.drawable.th_correct_item_layered_gray, R.drawable.th_correct_item_bg_gray, mColor999999,
                        R.drawable.th_correct_item_endtime_white);
                break;
            case STATUS_CORRECTED:
                setBtnState(holder, R.string.homework_th_correct_state_corrected, correctBean);
                // Corrected records show the class accuracy in place of the correction progress,
                // with the accuracy icon.
                int classRightRate = correctBean.classRightRate;

                String mRightRate = String.valueOf(classRightRate);
                setViewState(holder, mRightRate, mCorrectAccuracy, R.drawable.th_correct_item_accuracy, mColor999999,
                        R.drawable.th_correct_item_layered_gray, R.drawable.th_correct_item_bg_gray, mColor999999,
                        R.drawable.th_correct_item_endtime_white);
                break;
            case STATUS_CALLBACK:
                setBtnState(holder, R.string.homework_th_correct_state_callback, correctBean);
                setViewState(holder, correctBean.correctRate, mCorrectProgress, R.drawable.th_correct_item_complete_white, mColor999999,
                        R.drawable.th_correct_item_layered_gray, R.drawable.th_correct_item_bg_gray, mColor999999,
                        R.drawable.th_correct_item_endtime_white);
                break;
        }

        holder.mClassName.setText(correctBean.className);
        holder.mContent.setText(correctBean.homeworkName);
        holder.mCorrectTopContainer.setOnClickListener(v -> {
            // A tap within MIN_CLICK_INTERVAL of the previous accepted tap is ignored, and the
            // event report is skipped as well.
            if (!isTimeEnabled()) {
                return;
            }
            // Every accepted tap is reported first, including those that only show a toast.
            SE_teacher_homework.reportE011101(correctBean.homeworkId, correctBean.classId);
            switch (correctBean.status) {
                case STATUS_UNPRESENT:
                    ToastUtils.showShort(R.string.homework_th_correct_item_unpresent);
                    break;
                case STATUS_UNCORRECT:
                case STATUS_CORRECTED:
                    // Only the not-yet-corrected and corrected statuses open the class report; the
                    // other statuses explain with a toast why it is unavailable.
                    ARouter.getInstance()
                            .build("/teacher_homework/report/allclass/AllclassActivity")
                            .withString("homeworkId", correctBean.homeworkId)
                            .withString("classId", correctBean.classId)
                            .withBoolean("isLayer", correctBean.showLayered != 0)
                            .navigation();
                    break;
                case STATUS_CANCLE:
                    ToastUtils.showShort(R.string.homework_th_correct_item_cancle);
                    break;
                case STATUS_CALLBACK:
                    ToastUtils.showShort(R.string.homework_th_correct_item_callback);
                    break;
            }
        });
        // Set in both branches because a recycled holder may have been hidden or shown by an
        // earlier record.
        if (correctBean.showLayered == LAYERED_UNSHOW) {
            holder.mLayer.setVisibility(View.GONE);
        } else {
            holder.mLayer.setVisibility(View.VISIBLE);
        }

        // The submit and student counts are set after the status styling and are not changed by
        // it.
        holder.mNumSubmit.setText(correctBean.submitCount);
        holder.mNumPerson.setText(correctBean.studentCount);
    }

    /**
     * 设置按钮文字和截止时间
     *
     * @param holder
     * @param position
     * @param correctBean
     */
    private void setBtnState(ItemViewHolder holder, int position, Correct correctBean) {
        String endTime;
        String limitTime = "";
        // The parameter named position is a string resource id for the button label, not a list
        // position.
        holder.mBtn.setText(mContext.getString(position));
        Date endDate;
        // If endTime does not parse, limitTime stays empty and the deadline text is mLimitFormat
        // with an empty argument.
        try {
            endDate = mFormatter.parse(correctBean.endTime);
            endTime = TimeUtils.date2String(endDate, mFormatterStr);
            limitTime = endTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.mTime.setText(String.format(mLimitFormat, limitTime));
    }

    private void setViewState(ItemViewHolder holder,
                              String numCorrect,
                              String numCorrectBottom,
                              int drawableNumCorrectBottom,
                              int layerColor, int layerIconId,
                              int bgId,
                              int btnTextColor,
                              int bottomTimeDrawable) {
        // Appends a percent sign to the given number, for example "85" becomes "85%"; the label
        // below it names what the number means.
        holder.mNumCorrect.setText(String.format("%s%%", numCorrect));
        holder.mNumCorrectBottom.setText(numCorrectBottom);
        setTextViewDrawablesWithIBounds(holder.mNumCorrectBottom, drawableNumCorrectBottom);

        holder.mLayer.setTextColor(layerColor);
        setShapeViewDrawablesWithIBounds(holder.mLayer, layerIconId);

        holder.mBg.setBackgroundResource(bgId);
        holder.mBtn.setTextColor(btnTextColor);
        setTextViewDrawablesWithIBounds(holder.mTime, bottomTimeDrawable);
    }


    /**
     * setCompoundDrawablesWithIntrinsicBounds的封装方法
     *
     * @param textView
     * @param resId
     */
    private void setTextViewDrawablesWithIBounds(TextView textView, int resId) {
        // Places the drawable on the left with its own size; Context.getDrawable exists only from
        // Lollipop, so older devices use the Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(resId),
                    null,
                    null,
                    null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(resId),
                    null,
                    null,
                    null);
        }
    }

    /**
     * setIconNormal的封装方法
     *
     * @param shapeTextView
     * @param resId
     */
    private void setShapeViewDrawablesWithIBounds(ShapeTextView shapeTextView, int resId) {
        // Same version split as the text-view helper, applied to ShapeTextView's normal-state
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shapeTextView.setIconNormal(mContext.getDrawable(resId));
        } else {
            shapeTextView.setIconNormal(mContext.getResources().getDrawable(resId));
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until a data list exists.
        return (mDataList == null) ? 0 : mDataList.size();
    }

    /**
     * Two dates count as the same day when era, year and day of year match in the default time
     * zone's calendar; null throws. setData passes only non-null dates, because every record gets
     * a date before grouping.
     */
    private boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Accepts a tap only if more than MIN_CLICK_INTERVAL has passed since the last accepted one,
     * and only accepted taps restart the interval. For example, taps at t, t+800 and t+1200 give
     * true, false and true, since t+1200 is measured from t.
     */
    private boolean isTimeEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - mLastTimeMillis) > MIN_CLICK_INTERVAL) {
            mLastTimeMillis = currentTimeMillis;
            return true;
        } else {
            return false;
        }
    }
}
