/*
 * Builds the teacher mark panel for one video, fetches its mark groups from TeacherMarkApi and
 * lists them in an order picked by the tab row. The constructor inflates the view and wires the
 * adapter and tabs. loadMarks fills three lists from the response: server order, tag count
 * ascending and tag count descending. refreshList then binds the list for the current tab. setMode
 * swaps the row layout and colors. Row taps go to onTeacherMarkTap, and the post-load count goes
 * to onMarkCountChanged. Each row's expanded or collapsed state is kept on its TeacherMark.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.teacher;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding3.view.RxView;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.mark.data.api.TeacherMarkApi;
import com.pingan.education.classroom.classreport.mark.data.entity.TeacherMark;
import com.pingan.education.core.http.api.ApiErrorConsumer;
import com.pingan.education.core.http.api.GenericResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 标签数据提供者
 */
public class TeacherMarkProvider implements ITeacherMark {

    private Context mContext;
    private OnTeacherMarkListEvent<TeacherMark> mMarkEvent;
    private View mContent;

    private LinearLayout mRootView;
    private RelativeLayout mMarkEmptyView;
    private RecyclerView mMarkList;
    private TabLayout mTabLayout;
    private MarkAdapter mAdapter;
    /**
     * Passed to TeacherMarkApi on every load.
     */
    private String mVideoId;

    /**
     * Selects the row layout and colors, both here and inside MarkAdapter.convert.
     */
    private int mMode;
    /**
     * 0 = server order, 1 = ascending tag count, 2 = descending tag count. MarkAdapter also reads
     * it to pick the list that holds a row's expansion state.
     */
    private int mCurrentTabPosition = 0;

    /**
     * All three lists are filled from one response with the same TeacherMark references. An
     * expansion flag set through one list is therefore seen through the others.
     */
    private List<TeacherMark> teacherMarkLists;
    private List<TeacherMark> teacherMarkListTypeUp;
    private List<TeacherMark> teacherMarkListTypeDown;
    /**
     * Kept so that a new load can dispose a request still in flight.
     */
    private Disposable mLoadTask;
    /**
     * Reported to onMarkCountChanged after a successful load.
     */
    private int studentCount;
    /**
     * Base for the 30% highlight threshold in MarkAdapter.convert.
     */
    private int studentAllCount;

    /**
     * The lists are created before initView so that refreshList never meets a null list. No data
     * is fetched until loadMarks is called.
     */
    public TeacherMarkProvider(Context context, int mode, String videoId,
                               OnTeacherMarkListEvent<TeacherMark> event) {
        mContext = context;
        mVideoId = videoId;
        mMode = mode;
        teacherMarkLists = new ArrayList<>();
        teacherMarkListTypeUp = new ArrayList<>();
        teacherMarkListTypeDown = new ArrayList<>();
        mMarkEvent = event;
        initView();
    }

    private void initView() {
        mContent = View.inflate(mContext, R.layout.teacher_mark_dialog, null);
        mRootView = mContent.findViewById(R.id.ll_dialog);
        mTabLayout = mContent.findViewById(R.id.tb_teacher_mark);
        mMarkEmptyView = mContent.findViewById(R.id.rl_mark_empty);
        mMarkList = mContent.findViewById(R.id.rv_mark);
        mMarkList.setLayoutManager(new LinearLayoutManager(mContext));
        // The same branches are repeated in setMode. A change to one branch must be made in the
        // other too.
        if (mMode == NORMAL_MODE) {
            mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            mTabLayout.setVisibility(View.GONE);
            mContent.findViewById(R.id.view_line).setVisibility(View.GONE);
            mAdapter = new MarkAdapter(R.layout.item_teacher_mark);
        } else if (mMode == DRAWER_MODE) {
            mRootView.setBackgroundColor(Color.parseColor("#33000000"));
            mTabLayout.setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            mAdapter = new MarkAdapter(R.layout.item_teacher_mark_full_srceen);
        }
        mMarkList.setAdapter(mAdapter);
        // Forwards only non-null items, passing the adapter position within the list currently
        // bound.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeacherMark item = (TeacherMark) adapter.getItem(position);
                if (item != null) {
                    mMarkEvent.onTeacherMarkTap(item, position);
                }
            }
        });
        // Tabs are added before the selection listener is attached, so building them triggers no
        // refreshList.
        String[] titles = mContext.getResources().getStringArray(R.array.teacher_mark_tab);
        mTabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }

        // Only a new selection reloads the list. Reselecting the current tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mCurrentTabPosition = tab.getPosition();
                refreshList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public View getMarkView() {
        return mContent;
    }

    @Override
    public void loadMarks() {
        loadData();
    }

    @Override
    public void refreshList(int tabPosition) {
        mCurrentTabPosition = tabPosition;
        // The test is on the server-order list alone. The other two lists hold the same items, so
        // they are empty at the same time.
        if (teacherMarkLists.size() == 0) {
            mMarkList.setVisibility(View.GONE);
            mMarkEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Positions other than 0 to 2 keep whatever data the adapter already has.
        if (mCurrentTabPosition == 0)
            mAdapter.setNewData(teacherMarkLists);
        else if (mCurrentTabPosition == 1) {
            mAdapter.setNewData(teacherMarkListTypeUp);
        } else if (mCurrentTabPosition == 2) {
            mAdapter.setNewData(teacherMarkListTypeDown);
        }
        // Each rebind starts at the top, because the previous scroll offset belonged to a
        // differently ordered list.
        mMarkList.scrollToPosition(0);
    }

    @Override
    public void setMode(int mode) {
        // Taken from the old adapter before it is replaced, so row taps still reach the same
        // handler.
        BaseQuickAdapter.OnItemClickListener clickListener = mAdapter.getOnItemClickListener();
        mMode = mode;
        if (mMode == ITeacherMark.NORMAL_MODE) {
            mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            mTabLayout.setVisibility(View.GONE);
            mContent.findViewById(R.id.view_line).setVisibility(View.GONE);
            mAdapter = new MarkAdapter(R.layout.item_teacher_mark);
        } else if (mMode == ITeacherMark.DRAWER_MODE) {
            mRootView.setBackgroundColor(Color.parseColor("#33000000"));
            mTabLayout.setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            mAdapter = new MarkAdapter(R.layout.item_teacher_mark_full_srceen);
        }
        mMarkList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(clickListener);
        // The new adapter starts with no data, so the current tab's list is bound again.
        refreshList(mCurrentTabPosition);
    }

    private void loadData() {
        // Without this, an older response could arrive after a newer one and overwrite the three
        // lists.
        if (mLoadTask != null && !mLoadTask.isDisposed()) {
            mLoadTask.dispose();
        }
        // The request runs on the io scheduler. Because observeOn comes before map, map runs on
        // the main thread, so the lists the adapter reads are only changed there.
        mLoadTask = new TeacherMarkApi(mVideoId).build()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ApiErrorConsumer.sErrorConsumer)
                .map(new Function<GenericResp<TeacherMarkApi.Entity>, List<TeacherMark>>() {
                    @Override
                    public List<TeacherMark> apply(GenericResp<TeacherMarkApi.Entity> resp)
                            throws Exception {
                        // A failed or empty response returns null. RxJava 2 rejects a null from
                        // map and sends the error to the failure consumer below.
                        if (resp != null && resp.isSuccess() && resp.getBody() != null) {
                            studentCount = resp.getBody().getStudentCount();
                            studentAllCount = resp.getBody().getStudentAllCount();
                            // Cleared before refilling so that a reload replaces the old marks
                            // rather than appending to them.
                            teacherMarkLists.clear();
                            teacherMarkListTypeUp.clear();
                            teacherMarkListTypeDown.clear();

                            teacherMarkLists.addAll(resp.getBody().getTagGroupRespList());
                            teacherMarkListTypeUp.addAll(resp.getBody().getTagGroupRespList());
                            teacherMarkListTypeDown.addAll(resp.getBody().getTagGroupRespList());
                            // Sorted by getTagAllCount. Counts 5, 2, 8 give 2, 5, 8 here and 8, 5,
                            // 2 in the descending list. Collections.sort is stable, so equal
                            // counts keep server order.
                            Collections.sort(teacherMarkListTypeUp, new Comparator<TeacherMark>() {
                                @Override
                                public int compare(TeacherMark o1, TeacherMark o2) {
                                    if (o1.getTagAllCount() > o2.getTagAllCount())
                                        return 1;
                                    else if (o1.getTagAllCount() == o2.getTagAllCount())
                                        return 0;
                                    else
                                        return -1;
                                }
                            });
                            Collections.sort(teacherMarkListTypeDown, new Comparator<TeacherMark>() {
                                @Override
                                public int compare(TeacherMark o1, TeacherMark o2) {
                                    if (o1.getTagAllCount() > o2.getTagAllCount())
                                        return -1;
                                    else if (o1.getTagAllCount() == o2.getTagAllCount())
                                        return 0;
                                    else
                                        return 1;
                                }
                            });
                            return resp.getBody().getTagGroupRespList();
                        } else {
                            return null;
                        }

                    }
                })
                .subscribe(new Consumer<List<TeacherMark>>() {
                    @Override
                    public void accept(List<TeacherMark> teacherMarkList) throws Exception {
                        // Binds data first. The visibility calls that follow then override the
                        // empty or non-empty state that refreshList set.
                        refreshList(mCurrentTabPosition);
                        if (teacherMarkList != null && !teacherMarkList.isEmpty() && teacherMarkList.size() > 0) {
                            hideEmpty();
                        } else {
                            showEmpty();
                        }
                        // studentCount keeps its previous value if this response did not carry
                        // one.
                        mMarkEvent.onMarkCountChanged(studentCount);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, including a null from map, reports a count of 0 and shows
                        // the empty view.
                        mMarkEvent.onMarkCountChanged(0);
                        showEmpty();
                    }
                });
    }

    public void hideEmpty() {
        mMarkList.setVisibility(View.VISIBLE);
        mMarkEmptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mMarkList.setVisibility(View.GONE);
        mMarkEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds one mark group per row: time range, highlight, numbered label and the student names,
     * which can be expanded or collapsed. Rows share the provider's mode, tab and lists.
     */
    private class MarkAdapter extends BaseQuickAdapter<TeacherMark, BaseViewHolder> {
        /**
         * Overwritten on each convert call. Within a call it moves from the 0-based index to the
         * 1-based label number.
         */
        int position;

        public MarkAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeacherMark item) {
            // Rows are highlighted when the mark's student count is above 30% of the class. With
            // 40 students the threshold is 12.0, so 13 is highlighted and 12 is not. Otherwise the
            // colors follow the mode.
            if (item.getStudentCount() > studentAllCount * 0.3) {
                helper.setImageResource(R.id.iv_mark_time, R.drawable.icon_teacher_mark_focus);
                helper.setTextColor(R.id.tv_mark_position, Color.parseColor("#FA9D21"));
                helper.setTextColor(R.id.tv_time, Color.parseColor("#FA9D21"));
            } else {
                if (mMode == NORMAL_MODE) {
                    helper.setImageResource(R.id.iv_mark_time, R.drawable.icon_teacher_mark_time_black);
                    helper.setTextColor(R.id.tv_mark_position, Color.parseColor("#666666"));
                    helper.setTextColor(R.id.tv_time, Color.parseColor("#666666"));
                    helper.setTextColor(R.id.tv_student_name, Color.parseColor("#666666"));
                } else if (mMode == DRAWER_MODE) {
                    helper.setImageResource(R.id.iv_mark_time, R.drawable.icon_teacher_mark_time);
                    helper.setTextColor(R.id.tv_mark_position, Color.parseColor("#EAEAEA"));
                    helper.setTextColor(R.id.tv_time, Color.parseColor("#EAEAEA"));
                    helper.setTextColor(R.id.tv_student_name, Color.parseColor("#ffffff"));
                }
            }


            // Looked up by identity in the bound data, because convert is not given the row index.
            position = getData().indexOf(item);
            // Only the last row shows the extra bottom padding.
            helper.getView(R.id.view_end_padding).setVisibility(
                    position == getData().size() - 1 ? View.VISIBLE : View.GONE);
            // Each name is followed by two spaces, and the count is shown only when it is above 1.
            // Ann with 3 tags and Bo with 1 give "Ann(3)  Bo  ".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < item.getStudentList().size(); i++) {
                stringBuilder.append(item.getStudentList().get(i).getPersonName());
                if (item.getStudentList().get(i).getTagCount() > 1) {
                    stringBuilder.append("(");
                    stringBuilder.append(item.getStudentList().get(i).getTagCount());
                    stringBuilder.append(")");
                }
                stringBuilder.append("  ");
            }

            helper.setText(R.id.tv_student_name, stringBuilder);
            helper.setText(R.id.tv_time, item.getGroupStartTime() + " - " + item.getGroupEndTime());
            // Indices 0 to 8 (labels 1 to 9) use the teacher_mark_number string resource. From
            // label 10 on, the plain number is shown.
            if (position < 9)
                helper.setText(R.id.tv_mark_position, mContext.getString(R.string.teacher_mark_number, ++position));
            else
                helper.setText(R.id.tv_mark_position, String.valueOf(++position));

            final ImageView mStatusImg = helper.getView(R.id.tv_img_status);
            // Holds the 0-based index so the click handler below can find this row's TeacherMark.
            mStatusImg.setTag(position - 1);
            final TextView mStudentName = helper.getView(R.id.tv_student_name);
            boolean isExpansion;
            // The state is read from the list of the current tab, because the same index points to
            // different marks in each order.
            if (mCurrentTabPosition == 0) {
                isExpansion = teacherMarkLists.get(position - 1).isExpansion();
            } else if (mCurrentTabPosition == 1) {
                isExpansion = teacherMarkListTypeUp.get(position - 1).isExpansion();
            } else {
                isExpansion = teacherMarkListTypeDown.get(position - 1).isExpansion();
            }


            // Expanded rows show every line. Collapsed rows are cut to two lines with an end
            // ellipsis.
            if (isExpansion) {
                mStudentName.setMaxLines(Integer.MAX_VALUE);
                mStudentName.setEllipsize(null);
                mStatusImg.setImageResource(
                        mMode == DRAWER_MODE
                                ? R.drawable.ic_arrow_drop_up_black_bg
                                : R.drawable.ic_arrow_drop_down_white_bg);
            } else {
                mStudentName.setMaxLines(2);
                mStudentName.setEllipsize(TextUtils.TruncateAt.END);
            }
            // Line count and ellipsis are only known after layout, so they are measured in a
            // posted runnable, with this row's index kept for it.
            final int index = position - 1;
            mStudentName.post(new Runnable() {
                @Override
                public void run() {
                    // A non-zero ellipsis count on the last visible line means the names were cut
                    // off. The row is then shown with the collapsed arrow and recorded as not
                    // expanded.
                    int ellipsisCount =
                            mStudentName.getLayout().getEllipsisCount(mStudentName.getLineCount() - 1);
                    int mLineCount = mStudentName.getLineCount();
                    if (ellipsisCount > 0) {
                        mStatusImg.setVisibility(View.VISIBLE);
                        mStatusImg.setImageResource(mMode == DRAWER_MODE ? R.drawable.ic_arrow_drop_down_black_bg : R.drawable.ic_arrow_drop_up_white_bg);
                        if (mCurrentTabPosition == 0)
                            teacherMarkLists.get(index).setExpansion(false);
                        else if (mCurrentTabPosition == 1)
                            teacherMarkListTypeUp.get(index).setExpansion(false);
                        else
                            teacherMarkListTypeDown.get(index).setExpansion(false);
                    } else {
                        mStatusImg.setVisibility(teacherMarkListTypeDown.get(index).isExpansion() ? View.VISIBLE : View.GONE);
                        // When nothing is cut off, two lines or fewer need no arrow. More than two
                        // lines means the text is already shown in full, so the row is recorded as
                        // expanded.
                        if (mLineCount <= 2) {
                            mStatusImg.setVisibility(View.GONE);
                            if (mCurrentTabPosition == 0)
                                teacherMarkLists.get(index).setExpansion(false);
                            else if (mCurrentTabPosition == 1)
                                teacherMarkListTypeUp.get(index).setExpansion(false);
                            else
                                teacherMarkListTypeDown.get(index).setExpansion(false);
                        } else {
                            mStatusImg.setVisibility(View.VISIBLE);
                            if (mCurrentTabPosition == 0)
                                teacherMarkLists.get(index).setExpansion(true);
                            else if (mCurrentTabPosition == 1)
                                teacherMarkListTypeUp.get(index).setExpansion(true);
                            else
                                teacherMarkListTypeDown.get(index).setExpansion(true);
                        }

                    }
                }
            });

            // throttleFirst ignores further taps for one second after the first, so a double tap
            // does not toggle the row twice.
            RxView.clicks(helper.getView(R.id.view_flag))
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Rows without an arrow cannot be toggled.
                            if (mStatusImg.getVisibility() == View.GONE)
                                return;
                            int mClickPosition = (int) mStatusImg.getTag();
                            // More than two lines means the row is expanded, so a tap collapses
                            // it. Otherwise it expands. Both paths save the new state on the
                            // current tab's item.
                            if (mStudentName.getLineCount() > 2) {
                                mStatusImg.setImageResource(mMode == DRAWER_MODE ? R.drawable.ic_arrow_drop_down_black_bg : R.drawable.ic_arrow_drop_up_white_bg);
                                mStudentName.setMaxLines(2);
                                mStudentName.setEllipsize(TextUtils.TruncateAt.END);
                                if (mCurrentTabPosition == 0)
                                    teacherMarkLists.get(mClickPosition).setExpansion(false);
                                else if (mCurrentTabPosition == 1)
                                    teacherMarkListTypeUp.get(mClickPosition).setExpansion(false);
                                else
                                    teacherMarkListTypeDown.get(mClickPosition).setExpansion(false);
                            } else {
                                mStatusImg.setImageResource(mMode == DRAWER_MODE ? R.drawable.ic_arrow_drop_up_black_bg : R.drawable.ic_arrow_drop_down_white_bg);
                                mStudentName.setMaxLines(Integer.MAX_VALUE);
                                mStudentName.setEllipsize(null);
                                if (mCurrentTabPosition == 0)
                                    teacherMarkLists.get(mClickPosition).setExpansion(true);
                                else if (mCurrentTabPosition == 1)
                                    teacherMarkListTypeUp.get(mClickPosition).setExpansion(true);
                                else
                                    teacherMarkListTypeDown.get(mClickPosition).setExpansion(true);
                            }
                        }
                    });

        }

    }
}
