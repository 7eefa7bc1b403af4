/*
 * Lets a user pick a subject, a class and a chapter or section from a chapter tree, then stores
 * the choice and closes with RESULT_OK. Startup restores saved ids or blanks them, then asks the
 * presenter for subjects. The presenter calls back updateTitleSubject, which requests classes for
 * teachers or chapters for students; updateClassList in turn requests chapters for the highlighted
 * class's grade. updateChapterList builds a four-level TreeNode tree, marks the saved or default
 * item, and scrolls the container so it can be seen. The string mPageType, "teacher" or "student",
 * steers the layout, list orientation, requests and reported events.
 */
package com.pingan.education.classroom.classreport.classselect;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.R2;
import com.pingan.education.classroom.base.data.api.ChapterTree;
import com.pingan.education.classroom.classreport.classselect.adapter.ClassListAdapter;
import com.pingan.education.classroom.classreport.classselect.adapter.SubjectListAdapter;
import com.pingan.education.classroom.classreport.classselect.treeview.NodeViewFactory;
import com.pingan.education.classroom.classreport.report.data.ClassRoomClassInfoRepository;
import com.pingan.education.classroom.classreport.report.data.ClassroomPreference;
import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;
import com.pingan.education.teacher.skyeye.SE_classroom;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.treeview.TreeNode;
import com.pingan.education.ui.treeview.TreeView;
import com.pingan.education.ui.widget.SwitchView;
import com.pingan.education.user.UserCenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Route(name = "", path = "/class_report/common/ClassSelectActivity")
public class ClassSelectActivity extends BaseActivity implements ClassSelectContract.View {

    private static final String TAG = ClassSelectActivity.class.getSimpleName();
    @BindView(R2.id.class_select_tab_recyclerview)
    RecyclerView mTabRecyclerView;
    @BindView(R2.id.class_select_recycler_section_list_container)
    NestedScrollView mClassSectionListContainer;
    @BindView(R2.id.class_select_recycler_class_list)
    RecyclerView mClassList;
    @BindView(R2.id.tip_switch)
    SwitchView mBookSwitch;
    /**
     * Read from the "mPageType" intent extra. Any value other than "teacher" or "student",
     * including null, gets the teacher layout but makes no subject-driven request in
     * updateTitleSubject.
     */
    public String mPageType;
    /**
     * Saved ids used only to find which list item or tree node to preselect; blank strings match
     * nothing.
     */
    private String mSubjectId;
    private String mClassesId;
    private String mChapterId;
    private String mSectionId;
    /**
     * Whether the book switch starts on the second chapter list, chaptersDown.
     */
    private boolean mChecked;
    private SubjectListAdapter mSubjectAdapter;
    private ClassListAdapter mClassListAdapter;
    private ClassSelectContract.Presenter mPresenter;
    private TeacherClassInfo.SubjectEntity mCurrentSubjectEntity;
    private TeacherClassInfo.SubjectEntity mFirstSubjectEntity;
    private TreeView mTreeView;
    private TreeNode mTreeNode;
    /**
     * Pixel distance from the tree top to the bottom of the preselected row, set in updateTree and
     * read by the delayed scroll; it keeps its last value when no saved id matches.
     */
    private int mSelectTotalHeightFromTreeViewTop = 0;
    /**
     * Row height in dp used by that distance estimate.
     */
    private static final int ITEM_HEIGHT = 60;
    private static final int DELAY_MS = 100;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Chapter and section later passed to saveToDisk. updateTree fills them only while they are
     * null, so the first items it meets stay the defaults until returnSelectionResult replaces
     * them.
     */
    private ChapterTree.Chapter mSelectedChapter;
    private ChapterTree.InnerSection mSelectedSection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so mPageType is already set for getContentViewId and for
        // initialize, which both branch on it.
        mPageType = getIntent().getStringExtra("mPageType");
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        // Only "student" picks the student layout; null or any other value falls through to the
        // teacher layout.
        if ("student".equals(mPageType)) {
            return R.layout.class_classselect_student_activity;
        } else { // default
            return R.layout.class_classselect_teacher_activity;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Clears any pending delayed scroll so its callback does not run against views after
        // destroy.
        stopSmoothScrollToVisible();
    }

    public void startSmoothScrollToVisible() {
        // Waits DELAY_MS and then scrolls on the main thread, so the container's measured height
        // is read only after that delay; bindToLifecycle ties the subscription to the activity,
        // and mDisposable lets stopSmoothScrollToVisible cancel it.
        mDisposable.add(Observable.timer(DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Scrolls so the selected row's bottom meets the container's bottom edge,
                        // or stays at the top when the row already fits: 900px to the row in a
                        // 600px container scrolls to 300, while 400px clamps to 0.
                        int scrollYPosition = mSelectTotalHeightFromTreeViewTop - mClassSectionListContainer.getMeasuredHeight();
                        if (scrollYPosition < 0) {
                            scrollYPosition = 0;
                        }
                        mClassSectionListContainer.smoothScrollTo(0, scrollYPosition);
                    }
                }));
    }

    public void stopSmoothScrollToVisible() {
        // clear() disposes pending timers but leaves the container reusable, so later calls can
        // add new ones.
        mDisposable.clear();
    }

    private void initialize() {
        // Order matters: the presenter must exist before the title step calls it, and the tree and
        // the class adapter must exist before the subject request's callbacks fill them.
        initPresenter();
        initSectionListLayout();
        initClassListLayout();
        initTitleLayout();
    }

    private void initTitleLayout() {
        mPresenter.requestSubjectList();
    }

    private void initClassListLayout() {
        mClassList.setLayoutManager(new LinearLayoutManager(this));
        mClassListAdapter = new ClassListAdapter();
        mClassListAdapter.setOnViewItemClickListener(new ClassListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A class tap reloads chapters for that class's grade with the current subject;
                // with no subject yet it only moves the highlight.
                mClassListAdapter.setCurrentItem(position);
                if (mCurrentSubjectEntity != null) {
                    mPresenter.requestChapterList(mClassListAdapter.getCurrentClassItem().gradeId, mCurrentSubjectEntity);
                }
            }
        });
        mClassList.setAdapter(mClassListAdapter);
    }

    private void initSectionListLayout() {
        mTreeNode = TreeNode.root();
        // page type 0 for teacher, 1 for every other page type
        mTreeView = new TreeView(mTreeNode, this, new NodeViewFactory(this, !"teacher".equals(mPageType) ? 1 : 0));
    }

    private void initPresenter() {
        mPresenter = new ClassSelectPresenter(this, mPageType);
        mPresenter.init();
        // After a first selection or an account switch the stored ids are ignored, so nothing is
        // preselected by id and updateTree falls back to the first items.
        if (ClassRoomClassInfoRepository.getInstance().isFirstSelectOrSwitchAccount()) {
            resetParameters();
        } else {
            readParameters();
        }
    }

    private void resetParameters() {
        mSubjectId = "";
        mClassesId = "";
        mChapterId = "";
        mSectionId = "";
        mChecked = false;
    }

    private void readParameters() {
        mSubjectId = ClassroomPreference.getInstance().getSubjectId();
        mClassesId = ClassroomPreference.getInstance().getClassId();
        mChapterId = ClassroomPreference.getInstance().getChapterId();
        mSectionId = ClassroomPreference.getInstance().getSectionId();
        mChecked = ClassroomPreference.getInstance().getChecked();
    }

    @Override
    public void updateTitleSubject(final ArrayList<TeacherClassInfo.SubjectEntity> subjects) {
        // A null or empty list returns early, leaving the tab list without an adapter and making
        // no class or chapter request.
        if (subjects == null || subjects.size() == 0) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Teacher tabs run horizontally; every other page type gets a vertical list.
        if ("teacher".equals(mPageType)) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        mTabRecyclerView.setHasFixedSize(true);
        mTabRecyclerView.setLayoutManager(layoutManager);
        mSubjectAdapter = new SubjectListAdapter(this, mPageType);
        mSubjectAdapter.setmSubjectList(subjects);
        // Picks the index of the saved subject id, defaulting to 0; if several subjects match, the
        // last one wins.
        int temp = 0;
        for (int i = 0; i < subjects.size(); i++) {
            if (!StringUtils.isEmpty(mSubjectId) && mSubjectId.equals(subjects.get(i).subjectId)) {
                temp = i;
            }
        }
        mSubjectAdapter.setCurrentItem(temp);
        mCurrentSubjectEntity = mSubjectAdapter.getCurrentSubjectEntity();
        // Kept so a first-time selection is saved with the first subject, see updateChapterList.
        mFirstSubjectEntity = subjects.get(0);

        // The teacher flow goes subject, class list, then chapters; the student flow skips classes
        // and uses the logged-in user's grade id.
        if ("teacher".equals(mPageType)) {
            mPresenter.requestClassList(mCurrentSubjectEntity);
        } else if ("student".equals(mPageType)) {
            if (mCurrentSubjectEntity != null) {
                mPresenter.requestChapterList(Integer.toString(UserCenter.getClassInfo().getGradeId()), mCurrentSubjectEntity);
            }
        }
        mSubjectAdapter.setOnViewItemClickListener(new SubjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap moves the highlight, replaces the current subject, reports an event,
                // and reloads the next list as the first load did.
                mSubjectAdapter.setCurrentItem(position);
                mCurrentSubjectEntity = subjects.get(position);
                if ("teacher".equals(mPageType)) {
                    SE_classroom.reportD010501();
                    mPresenter.requestClassList(mCurrentSubjectEntity);
                } else if ("student".equals(mPageType)) {
                    SE_classroom.reportP040301();
                    if (mCurrentSubjectEntity != null) {
                        mPresenter.requestChapterList(Integer.toString(UserCenter.getClassInfo().getGradeId()), mCurrentSubjectEntity);
                    }
                }
            }
        });
        mTabRecyclerView.setAdapter(mSubjectAdapter);
    }

    @Override
    public void updateClassList(ArrayList<TeacherClassInfo.ClassDetail> classes, TeacherClassInfo.SubjectEntity subjectEntity) {
        if (classes == null || classes.size() == 0) {
            return;
        }

        // Highlights the first class, then moves to the saved class id if present; the last match
        // wins.
        mClassListAdapter.setmClassList(classes);
        mClassListAdapter.setCurrentItem(0);
        for (int i = 0; i < classes.size(); i++) {
            if (!StringUtils.isEmpty(mClassesId) && mClassesId.equals(classes.get(i).classId)) {
                mClassListAdapter.setCurrentItem(i);
            }
        }
        mClassListAdapter.notifyDataSetChanged();
        // Chapters are then loaded for the highlighted class's grade, chaining the selection down
        // to the tree.
        if (subjectEntity != null) {
            mPresenter.requestChapterList(mClassListAdapter.getCurrentClassItem().gradeId, subjectEntity);
        }
    }

    @Override
    public void updateChapterList(final ArrayList<ChapterTree.Chapter> chaptersUp, final ArrayList<ChapterTree.Chapter> chaptersDown) {
        // Returns only when both lists are null; a null chaptersUp with a non-null chaptersDown
        // still shows the switch and an empty tree.
        if (chaptersUp == null && chaptersDown == null) {
            return;
        }
        if (chaptersDown == null) { //无上下册概念
            mBookSwitch.setVisibility(View.GONE);
            updateTree(chaptersUp);
        } else { //有上下册概念
            mBookSwitch.setVisibility(View.VISIBLE);
            // The first list shown follows the saved mChecked flag; each later tap rebuilds the
            // tree from the list that matches the switch's new state.
            mBookSwitch.setChecked(mChecked);
            updateTree(mChecked ? chaptersDown : chaptersUp);
            mBookSwitch.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
                @Override
                public void onClick() {
                    if ("student".equals(mPageType)) {
                        SE_classroom.reportP040302();
                    } else if ("teacher".equals(mPageType)) {
                        SE_classroom.reportD010506();
                    }

                    if (!mBookSwitch.isChecked()) {
                        updateTree(chaptersUp);
                    } else {
                        updateTree(chaptersDown);
                    }
                }
            });
        }
        // On a first selection the defaults are saved at once, using the first subject, the
        // highlighted class and the first chapter and section updateTree met, so later opens have
        // ids to restore.
        if (ClassRoomClassInfoRepository.getInstance().isFirstSelectOrSwitchAccount()) {
            if (mFirstSubjectEntity != null) {
                mPresenter.saveToDisk(mFirstSubjectEntity, mClassListAdapter.getCurrentClassItem(), mSelectedChapter, mSelectedSection, mBookSwitch.isChecked());
            }
        }
    }

    private void setSelectedTreeNode(TreeNode treeNode) {
        if (treeNode != null) {
            // Only leaves are marked selected; a node with children is not. Its immediate parent
            // is deselected and expanded so the node can be seen, but higher ancestors are not
            // expanded here.
            treeNode.setSelected(!treeNode.hasChild());
            if (treeNode.getParent() != null) {
                treeNode.getParent().setSelected(false);
                treeNode.getParent().setExpanded(true);
            }
        }
    }

    private void updateTree(ArrayList<ChapterTree.Chapter> chapters) {
        // Clears the old view and all root children first, so a null or empty list leaves an empty
        // container and schedules no scroll.
        mClassSectionListContainer.removeAllViews();
        mTreeNode.getChildren().clear();
        if (chapters == null || chapters.size() == 0) {
            return;
        }
        // Builds chapter, section, inner section and lesson nodes at levels 0 to 3, each child
        // fully built before it is attached to its parent.
        for (int i = 0; i < chapters.size(); i++) { //第一级菜单（单元，由当前学科决定）
            // Only the first chapter ever seen fills mSelectedChapter, because the field stays
            // non-null across rebuilds.
            if (mSelectedChapter == null) {
                mSelectedChapter = chapters.get(i);
            }
            final TreeNode itemNode = new TreeNode(chapters.get(i)); //单元（Chapter）
            itemNode.setLevel(0);
            ArrayList<ChapterTree.Section> sections = chapters.get(i).children;
            if (sections != null && sections.size() != 0) {
                for (int j = 0; j < sections.size(); j++) { //第二级菜单（1级、第一部分）
                    TreeNode subItemNode = new TreeNode(sections.get(j));  //1级、第一部分（Section）
                    subItemNode.setLevel(1);
                    ArrayList<ChapterTree.InnerSection> innerSections = sections.get(j).children;
                    if (innerSections != null && innerSections.size() != 0) {
                        for (int k = 0; k < innerSections.size(); k++) { //第三级菜单（2级、一、）
                            TreeNode subSubItemNode = new TreeNode(innerSections.get(k)); //2级、一、（InnerSection）
                            subSubItemNode.setLevel(2);
                            ArrayList<ChapterTree.InnerSection2> innerSection2s = innerSections.get(k).children;
                            if (innerSection2s != null && innerSection2s.size() != 0) {
                                for (int m = 0; m < innerSection2s.size(); m++) { //第四级菜单（3级、第一课）
                                    // Lesson entries are stored as InnerSection, the same type as
                                    // level-2 nodes.
                                    TreeNode subSubSubItemNode = new TreeNode(new ChapterTree.InnerSection(innerSection2s.get(m).name, innerSection2s.get(m).id)); //3级、第一课（InnerSection2）
                                    subSubSubItemNode.setLevel(3);
                                    subSubItemNode.addChild(subSubSubItemNode);
                                    // This check runs before the parents' checks, so the default
                                    // section is the first item reached depth-first with children
                                    // ahead of parents, e.g. the first lesson when the first inner
                                    // section has lessons.
                                    if (mSelectedSection == null) {
                                        mSelectedSection = new ChapterTree.InnerSection(innerSection2s.get(m).name, innerSection2s.get(m).id);
                                        // Default nodes are marked only on a first selection;
                                        // otherwise the saved mSectionId decides which node is
                                        // marked.
                                        if (ClassRoomClassInfoRepository.getInstance().isFirstSelectOrSwitchAccount()) {
                                            setSelectedTreeNode(subSubSubItemNode);
                                        }
                                    }
                                    if (!StringUtils.isEmpty(mSectionId) && mSectionId.equals(innerSection2s.get(m).id)) {
                                        setSelectedTreeNode(subSubSubItemNode);
                                        // Estimates the offset in rows by summing 1-based indices
                                        // at each level: chapter 0, section 1, inner section 0,
                                        // lesson 2 gives 1+2+1+3 = 7 rows, 420dp, converted to px.
                                        mSelectTotalHeightFromTreeViewTop = ConvertUtils.dp2px((i+1 + j+1 + k+1 + m+1)*ITEM_HEIGHT);
                                    }
                                }
                            }
                            subItemNode.addChild(subSubItemNode);
                            if (mSelectedSection == null) {
                                mSelectedSection = innerSections.get(k);
                                if (ClassRoomClassInfoRepository.getInstance().isFirstSelectOrSwitchAccount()) {
                                    setSelectedTreeNode(subSubItemNode);
                                }
                            }
                            if (!StringUtils.isEmpty(mSectionId) && mSectionId.equals(innerSections.get(k).id)) {
                                setSelectedTreeNode(subSubItemNode);
                                // At levels 0 to 2 a saved id moves the scroll target only when
                                // that node has no children.
                                if (!subSubItemNode.hasChild()) {
                                    mSelectTotalHeightFromTreeViewTop = ConvertUtils.dp2px((i+1 + j+1 + k+1)*ITEM_HEIGHT);
                                }
                            }
                        }
                    }
                    itemNode.addChild(subItemNode);
                    if (mSelectedSection == null) {
                        mSelectedSection = new ChapterTree.InnerSection(sections.get(j).name, sections.get(j).id);
                        if (ClassRoomClassInfoRepository.getInstance().isFirstSelectOrSwitchAccount()) {
                            setSelectedTreeNode(subItemNode);
                        }
                    }
                    if (!StringUtils.isEmpty(mSectionId) && mSectionId.equals(sections.get(j).id)) {
                        setSelectedTreeNode(subItemNode);
                        if (!subItemNode.hasChild()) {
                            mSelectTotalHeightFromTreeViewTop = ConvertUtils.dp2px((i+1 + j+1)*ITEM_HEIGHT);
                        }
                    }
                }
            }
            // A saved chapter id expands its node, and selects it only when it is a leaf.
            if (!StringUtils.isEmpty(mChapterId) && mChapterId.equals(chapters.get(i).id)) {
                itemNode.setExpanded(true);
                itemNode.setSelected(!itemNode.hasChild());
                if (!itemNode.hasChild()) {
                    mSelectTotalHeightFromTreeViewTop = ConvertUtils.dp2px((i+1)*ITEM_HEIGHT);
                }
            }
            mTreeNode.addChild(itemNode);
        }
        // After all nodes are attached the view is rebuilt, sized to full width and content height
        // inside the scroll container, and then the delayed scroll is scheduled.
        mTreeView.refreshTreeView();
        View treeView = mTreeView.getView();
        treeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mClassSectionListContainer.addView(treeView);
        startSmoothScrollToVisible();
    }

    @Override
    public void returnSelectionResult(ChapterTree.InnerSection section, ChapterTree.Chapter chapter) {
        if ("student".equals(mPageType)) {
            SE_classroom.reportP040303();
        } else if ("teacher".equals(mPageType)) {
            SE_classroom.reportD010505();
        }

        // The tapped section and chapter replace the defaults before saving, and the switch state
        // records which chapter list they came from.
        mSelectedSection = section;
        mSelectedChapter = chapter;

        if (mCurrentSubjectEntity != null) {
            mPresenter.saveToDisk(mCurrentSubjectEntity, mClassListAdapter.getCurrentClassItem(), mSelectedChapter, mSelectedSection, mBookSwitch.isChecked());
        }

        // Closing goes through goBacktoResource, so the teacher flow also reports that method's
        // event.
        goBacktoResource();
    }

    @Override
    public void showFailToSwitch(int noType) {
        // Codes 0, 1 and 2 name the subject, class or chapter step; any other code leaves the
        // label in the message empty.
        String msg = "";
        switch (noType) {
            case 0:
                msg = "学科";
                break;
            case 1:
                msg = "班级";
                break;
            case 2:
                msg = "章节";
                break;
            default:
                break;
        }
        toastMessage(getString(R.string.class_select_switch_fail, msg));
    }

    @Override
    public void showNoData() {
        toastMessage(getString(R.string.class_select_nodata));
    }

    @Override
    public void showNoNet() {
        toastMessage(getString(R.string.class_select_nonet));
    }

    @OnClick({R2.id.back})
    public void goBacktoResource() {
        if ("teacher".equals(mPageType)) {
            SE_classroom.reportD010507();
        }
        // Returns RESULT_OK on every exit, including the back button with nothing new chosen.
        setResult(RESULT_OK);
        finish();
    }
}
