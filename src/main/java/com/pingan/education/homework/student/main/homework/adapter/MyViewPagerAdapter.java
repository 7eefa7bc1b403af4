/*
 * Builds one page per uncompleted homework, or a single all-completed page when there is none. The
 * adapter copies the entity's list into mList, so later changes to the entity show only after
 * updateData. Every page is rebuilt on each notify call. Page clicks open the homework detail for
 * a result through CommonUtils.navigation, and the returned Disposable is added to the fragment's
 * CompositeDisposable. setPrimaryItem asks the fragment once per subject for its new
 * wrong-question tip.
 */
package com.pingan.education.homework.student.main.homework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.homework.R;
import com.pingan.education.homework.student.data.api.UnCompleteHomework;
import com.pingan.education.homework.student.data.entity.WorkType;
import com.pingan.education.homework.student.main.homework.HomeworkBaseFragment;
import com.pingan.education.homework.student.utils.CommonUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cards of the uncompleted homework, one per homework, or a single all-completed card. Each card
 * is tagged with its position and holds the new wrong-question tip of its subject. The images
 * of the all-completed card follow the orientation through the fragment's getSrc().
 */
public class MyViewPagerAdapter extends PagerAdapter {
    /**
     * The request code for both launches of the detail screen, the homework card and the error
     * badge, so the result cannot tell them apart by code.
     */
    private static final int REQUEST_HOMEWORK_DETAIL = 101;

    private final List<UnCompleteHomework.Entity.UnCompleteHomeworkItem> mList = new ArrayList<>();
    private final HomeworkBaseFragment mFragment;
    /**
     * Owned by the fragment; disposing it before the main-thread hop in CommonUtils.navigation
     * cancels a pending launch.
     */
    private final CompositeDisposable mDisposable;
    /**
     * Subjects whose new wrong questions were already asked for by this adapter.
     */
    private final Set<String> mRequestedSubjects = new HashSet<>();

    /**
     * isLandscape is not read here; the all-completed images come from mFragment.getSrc() each
     * time that page is built.
     */
    public MyViewPagerAdapter(UnCompleteHomework.Entity entity, boolean isLandscape, HomeworkBaseFragment fragment,
                              CompositeDisposable disposable) {
        mFragment = fragment;
        mDisposable = disposable;
        updateData(entity);
    }

    /**
     * Replaces the whole list, but mRequestedSubjects is kept, so subjects already asked for are
     * not asked again after a refresh.
     */
    public void updateData(UnCompleteHomework.Entity entity) {
        mList.clear();
        if (entity != null && entity.getUndoHomeworkList() != null) {
            mList.addAll(entity.getUndoHomeworkList());
        }
        // Combined with POSITION_NONE from getItemPosition, this notify makes ViewPager drop and
        // rebuild every page.
        notifyDataSetChanged();
    }

    public UnCompleteHomework.Entity.CorrectCalculateInfoItem getCorrectCalculateItem(int position) {
        // Needed because the all-completed page sits at position 0 with an empty list; that page
        // and any out-of-range position give null.
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position).getCorrectCalculateInfo();
    }

    @Override
    public int getCount() {
        // An empty list still gives one page, the all-completed card, so getCount is never 0.
        return mList.isEmpty() ? 1 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as gone on a notify, so each page is rebuilt with fresh data and its
        // new-question tip hidden again.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View page;
        if (mList.isEmpty()) {
            page = inflater.inflate(R.layout.homework_uncompleted_all_completed_item, container, false);
            // Reads src[0] as the page background and src[1] as the image, so the fragment's array
            // needs at least two resource ids.
            int[] src = mFragment.getSrc();
            page.setBackgroundResource(src[0]);
            ((ImageView) page.findViewById(R.id.iv_all_completed)).setImageResource(src[1]);
        } else {
            page = inflater.inflate(R.layout.homework_uncompleted_item, container, false);
            // In range because, with a non-empty list, getCount equals mList.size().
            UnCompleteHomework.Entity.UnCompleteHomeworkItem item = mList.get(position);
            ((TextView) page.findViewById(R.id.tv_subject_name)).setText(item.getSubjectName());
            ((TextView) page.findViewById(R.id.tv_homework_name)).setText(item.getHomeworkName());
            ((TextView) page.findViewById(R.id.tv_end_time)).setText(item.getEndTime());
            TextView errorCard = page.findViewById(R.id.tv_error_card);
            UnCompleteHomework.Entity.CorrectCalculateInfoItem info = item.getCorrectCalculateInfo();
            // For example, an errorCount of 3 shows a badge reading "3", while a null info or a
            // count of 0 sets it GONE.
            if (info != null && info.getErrorCount() > 0) {
                errorCard.setVisibility(View.VISIBLE);
                errorCard.setText(String.valueOf(info.getErrorCount()));
                errorCard.setOnClickListener(v -> {
                    // Set on the fragment only by this badge; the whole-card click below leaves it
                    // untouched.
                    mFragment.mIsClickErrorCard = true;
                    // WORK_FAULTS is the enum's only constant, so WORK_TYPE is sent as 0, with the
                    // subject id but no homeworkId.
                    mDisposable.add(CommonUtils.navigation(ARouter.getInstance()
                            .build("/student_homework/homework/HomeworkDetailActivity")
                            .withInt("WORK_TYPE", WorkType.WORK_FAULTS.ordinal())
                            .withString("subjectId", info.getSubjectId()), mFragment.getActivity(), REQUEST_HOMEWORK_DETAIL));
                });
            } else {
                errorCard.setVisibility(View.GONE);
            }
            // The whole card opens the same route with only homeworkId and no WORK_TYPE; a click
            // on the badge goes to the badge's own listener instead.
            page.setOnClickListener(v -> mDisposable.add(CommonUtils.navigation(ARouter.getInstance()
                    .build("/student_homework/homework/HomeworkDetailActivity")
                    .withString("homeworkId", item.getHomeworkId()), mFragment.getActivity(), REQUEST_HOMEWORK_DETAIL)));
        }
        // Hidden on each new page of either layout, so both layouts must contain tv_new_add_tip;
        // the fragment shows it later when a tip arrives.
        page.findViewById(R.id.tv_new_add_tip).setVisibility(View.GONE);
        // The tag is the position boxed as an Integer, so a tag lookup must pass an Integer of
        // that position.
        page.setTag(position);
        container.addView(page);
        return page;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The current card asks once for its subject's new wrong questions.
        UnCompleteHomework.Entity.CorrectCalculateInfoItem info = getCorrectCalculateItem(position);
        // Set.add returns false for a repeat, so each subject is asked once per adapter. Two cards
        // of one subject share one request, and a null subject or the all-completed page asks
        // nothing.
        if (info != null && info.getSubjectId() != null && mRequestedSubjects.add(info.getSubjectId())) {
            mFragment.requestErrorSourceAndCount(info.getSubjectId());
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes only the view; the disposables its listeners added stay in mDisposable until the
        // fragment disposes it.
        container.removeView((View) object);
    }
}
