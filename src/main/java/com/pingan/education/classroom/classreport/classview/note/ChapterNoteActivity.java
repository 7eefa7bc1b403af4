/*
 * Shows two horizontal strips of notes for one textbook and class record taken from the intent:
 * the user's own notes and recommended notes, each backed by its own instance of the nested
 * adapter. The presenter loads the notes and pushes them back through setMine, setRecommended and
 * the empty-state methods. Tapping a note hands the strip's data, the position and a type code to
 * the presenter, and showNoteDetail opens the detail screen. A listener registered with the shared
 * NoteListProxy patches the strips in place on removals and praise changes, or marks them for a
 * reload on the next resume after a copy. The proxy is cleared on destroy.
 */
package com.pingan.education.classroom.classreport.classview.note;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.classview.notedetail.NoteDetailActivity;
import com.pingan.education.classroom.classreport.note.NoteListProxy;
import com.pingan.education.classroom.classreport.note.NoteUtils;
import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.glideimageview.progress.GlideApp;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/class_report/note/ChapterNoteActivity")
public class ChapterNoteActivity extends BaseActivity implements ChapterNoteContract.View
        , BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_mine)
    RecyclerView mRvMine;
    @BindView(R.id.rv_recommend)
    RecyclerView mRvRecommended;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.fl_mine_empty)
    FrameLayout mFlMineEmpty;
    @BindView(R.id.fl_recommended_empty)
    FrameLayout mFlRecommendedEmpty;
    @BindView(R.id.class_view_back)
    TextView mClassViewBack;
    @BindView(R.id.tv_title_mine)
    View mVTitleMine;
    @BindView(R.id.tv_title_rec)
    View mVTitleRec;
    private ChapterNoteAdapter mAdapterMine;
    private ChapterNoteAdapter mAdapterRecommended;
    private ChapterNoteContract.Presenter mPresenter;
    private String mTextbookId;
    private String mClassRecordId;
    /**
     * Set when a recommended note is copied; onResume then asks the presenter to load again and
     * clears the flag.
     */
    private boolean mWillReload = false;
    /**
     * The positions these callbacks receive index straight into the adapters' data lists, so they
     * must match the order shown in this screen's strips.
     */
    private NoteListProxy.NoteListEvent mEvent = new NoteListProxy.NoteListEvent() {
        @Override
        public void onMyNoteRemoved(int position) {
            if (mAdapterMine != null) {
                mAdapterMine.remove(position);
                checkNoteNull();
            }
        }

        // Shows the mine empty view when no own notes remain; otherwise it hides both empty views
        // and shows the headings and divider. The recommended empty view is shown again afterwards
        // if that list is empty, because hideEmptyAndFailed hides it too.
        private void checkNoteNull() {
            if (mAdapterMine == null || mAdapterMine.getData().isEmpty()) {
                showMineEmpty();
            } else {
                if (mAdapterMine == null || mAdapterMine.getData().isEmpty()) {
                } else {
                    hideEmptyAndFailed();
                }
            }
            if (mAdapterRecommended == null || mAdapterRecommended.getData().isEmpty()) {
                showRecommendedEmpty();
            }
        }

        @Override
        public void onMyCopyNoteRemoved(int position, String fromId) {
            if (mAdapterMine != null) {
                mAdapterMine.remove(position);
                checkNoteNull();
            }
            // Removing a copy also updates its original in the recommended list, found by
            // comparing fromId with each note id. The original's copied flag goes to 0 and its
            // copy count drops by one, for example from 5 to 4.
            if (mAdapterRecommended != null && !TextUtils.isEmpty(fromId)) {
                List<NoteInfo> noteInfos = mAdapterRecommended.getData();
                for (int i = 0; i < noteInfos.size(); i++) {
                    if (fromId.equals(noteInfos.get(i).getId())) {
                        NoteInfo note = noteInfos.get(i);
                        note.setIsCopy(0);
                        note.setCopyTime(note.getCopyTime() - 1);
                        mAdapterRecommended.notifyItemChanged(i);
                    }
                }
            }
        }

        @Override
        public void onRecNotePraiseStateChanged(int position, boolean isPraised) {
            if (mAdapterRecommended != null) {
                NoteInfo noteInfo = mAdapterRecommended.getData().get(position);
                // Praise state and count change together: praising a note with 7 praises makes it
                // 8, and unpraising it makes it 6.
                noteInfo.setIsPraise(isPraised ? 1 : 0);
                noteInfo.setPraiseTime(isPraised ? noteInfo.getPraiseTime() + 1
                        : noteInfo.getPraiseTime() - 1);
                mAdapterRecommended.notifyItemChanged(position);
            }
        }

        @Override
        public void onRecNoteCopied(int position) {
            // Nothing is patched here; the flag defers a reload to the next onResume.
            mWillReload = true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ChapterNotePresenter(this);
        initView();
        // Registered before the first load so proxy events reach this screen's strips.
        NoteListProxy.get().setNoteEvent(mEvent);
        mTextbookId = getIntent().getStringExtra("textbookId");
        mClassRecordId = getIntent().getStringExtra("classRecordId");
        String title = getIntent().getStringExtra("title");
        mClassViewBack.setText(title);
        // The same id pair read here is reused for the reload in onResume.
        mPresenter.loadIfNeeded(mTextbookId, mClassRecordId);
    }

    private void initView() {
        // Each RecyclerView's tag holds the same list type that its adapter is built with.
        mRvMine.setTag(ChapterNoteAdapter.TYPE_MINE);
        mRvMine.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapterMine = new ChapterNoteAdapter(ChapterNoteAdapter.TYPE_MINE);
        mRvMine.setAdapter(mAdapterMine);

        mRvRecommended.setTag(ChapterNoteAdapter.TYPE_RECOMMENDED);
        mRvRecommended.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapterRecommended = new ChapterNoteAdapter(ChapterNoteAdapter.TYPE_RECOMMENDED);
        mRvRecommended.setAdapter(mAdapterRecommended);
        mAdapterMine.setOnItemClickListener(this);
        mAdapterRecommended.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared once the reload starts, so several copy events before one resume
        // still cause only a single reload.
        if (mWillReload) {
            mPresenter.loadIfNeeded(mTextbookId, mClassRecordId);
            mWillReload = false;
        }
    }

    @Override
    public void setMine(List<NoteInfo> notes) {
        mAdapterMine.setNewData(notes);
    }

    @Override
    public void setRecommended(List<NoteInfo> notes) {
        mAdapterRecommended.setNewData(notes);
    }

    @Override
    public void showNoteDetail(List<NoteInfo> notes, int index, int type) {
        // The cast requires the presenter to pass an ArrayList; any other List type fails here
        // with a ClassCastException.
        NoteDetailActivity.showDetails(ChapterNoteActivity.this, ((ArrayList<NoteInfo>) notes),
                type, index);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hideEmptyAndFailed() {
        // Hides both empty views and shows the section headings and divider together.
        mFlMineEmpty.setVisibility(View.GONE);
        mFlRecommendedEmpty.setVisibility(View.GONE);
        setBgVisibility(true);
    }

    private void setBgVisibility(boolean visible) {
        if (visible) {
            mVTitleMine.setVisibility(View.VISIBLE);
            mVTitleRec.setVisibility(View.VISIBLE);
            mVLine.setVisibility(View.VISIBLE);
        } else {
            mVTitleMine.setVisibility(View.GONE);
            mVTitleRec.setVisibility(View.GONE);
            mVLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMineEmpty() {
        // Only shows the mine empty view; the headings and divider are left as they are.
        mFlMineEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecommendedEmpty() {
        mFlRecommendedEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearView() {
        // Empties both adapters and redraws them; the empty views are not changed here.
        mAdapterRecommended.clear();
        mAdapterMine.clear();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.class_report_fragment_chapter_note;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The type code is 2 for the own list and 3 for the recommended one, chosen by comparing
        // the adapter instance.
        mPresenter.clickNote(((ChapterNoteAdapter) adapter).getData(), position,
                (adapter == mAdapterMine) ? 2 : 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared proxy whose listener was set in onCreate.
        NoteListProxy.get().clear();
        mPresenter.destroy();
    }

    @OnClick(R.id.class_view_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * One row layout serves both strips; mType decides how the copy label and author text are
     * filled.
     */
    private static class ChapterNoteAdapter extends BaseQuickAdapter<NoteInfo, BaseViewHolder> {
        private static final int TYPE_MINE = 0;
        private static final int TYPE_RECOMMENDED = 1;
        /**
         * Shared by every row of this adapter: a centre-cropped image with 4 dp rounded corners,
         * showing the empty-note drawable while loading and on failure.
         */
        private RequestOptions mImageOptions = new RequestOptions().centerCrop()
                .transform(new RoundedCorners(SizeUtils.dp2px(4)))
                .placeholder(R.drawable.class_report_note_empty)
                .error(R.drawable.class_report_note_empty);
        private int mType;

        public ChapterNoteAdapter(int type) {
            super(R.layout.class_report_item_chapter_note);
            mType = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, NoteInfo item) {
            // In the own list, type 1 shows the copy label and the source author's name, and type
            // 0 hides the label and blanks the author. In the recommended list, the label follows
            // isCopy and the author is the note's own person name.
            if (mType == TYPE_MINE && item.getType() == 1) {
                helper.setVisible(R.id.iv_copy_label, true);
                helper.setText(R.id.tv_author, item.getFromPersonName());

            } else if(mType == TYPE_MINE && item.getType() == 0) {
                helper.setVisible(R.id.iv_copy_label, false);
                helper.setText(R.id.tv_author, "");
            }
            else if (mType == TYPE_RECOMMENDED) {
                helper.setVisible(R.id.iv_copy_label, item.isCopy());
                helper.setText(R.id.tv_author, item.getPersonName());
            }
            GlideApp.with(mContext)
                    .load(item.getFilePath())
                    .apply(mImageOptions)
                    .into(((ImageView) helper.getView(R.id.iv_note)));
            // The creation date is shortened by NoteUtils.cutTime before it is shown.
            helper.setText(R.id.tv_time, NoteUtils.cutTime(item.getCreatedDate()));
        }

        private void clear() {
            // Clears the base adapter's data list in place, then redraws every row.
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
