/*
 * Runs the subtitle search panel of the review player on views found under the contract view's
 * root, so that root must already contain these ids when the constructor runs. setSubTitles
 * downloads a subtitle file, parses it with SubtitlesCoding and loads the result into the
 * SubtitlesRecycler. Typing in the search box filters that subtitle data. Matches put the recycler
 * into search mode with scrolling on, while no match shows a hint naming the text and restores the
 * full list. Clearing the text returns to the normal list, and tapping a subtitle passes its star
 * value to the view's setVideoPosition.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.croomreview.subtitles.SubtitlesCoding;
import com.pingan.education.classroom.classreport.croomreview.subtitles.SubtitlesModel;
import com.pingan.education.classroom.classreport.croomreview.subtitles.SubtitlesRecycler;
import com.pingan.education.core.file.FileStorage;

import java.io.File;
import java.util.List;

public class CRSearchView {

    private EditText input_search_content_et;
    private TextView search_content_cancel_tv;
    private ImageView iv_close;
    private SubtitlesRecycler recycler_view;
    private ViewStub search_view_stub;
    private RelativeLayout rl_search;
    private CroomReviewVideoContract.View view;
    private RelativeLayout rl_none_content;
    private List<SubtitlesModel> searchmodels = null;
    private final Context mContext;
    private TextView tv_error_hinit;

    public CRSearchView(Context context, CroomReviewVideoContract.View view) {
        this.view = view;
        mContext=context;
        initView(view);
        initListener();
    }

    private void initView(CroomReviewVideoContract.View view) {
        input_search_content_et=view.getRootView().findViewById(R.id.input_search_content_et);
        search_content_cancel_tv=view.getRootView().findViewById(R.id.search_content_cancel_tv);
        iv_close=view.getRootView().findViewById(R.id.iv_close);
        recycler_view=view.getRootView().findViewById(R.id.subtitle_recycler_view);
        // Scrolling stays off except while search results are shown, and setSearchViewState
        // switches it on and off.
        recycler_view.setScrollEnable(false);
        rl_none_content=view.getRootView().findViewById(R.id.rl_none_content);
        tv_error_hinit=view.getRootView().findViewById(R.id.tv_error_hinit);
    }

    private void initListener() {
        input_search_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //更改状态
                if(input_search_content_et.getText().toString().length()>0){
                    setSearchViewState(true);
                }else {
                    setSearchViewState(false);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which resets the panel through
                // setSearchViewState(false).
                input_search_content_et.setText("");
            }
        });
        search_content_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_search_content_et.setText("");
                // Unlike the close icon, cancel also dismisses the soft keyboard.
                hideInputKeyBoard();
            }
        });
        recycler_view.setItemClickListener(new SubtitlesRecycler.OnItemClickListener() {
            @Override
            public void onItemClick(SubtitlesModel subtitlesModel) {
                //跳转视频
                view.setVideoPosition(subtitlesModel.star);

            }
        });
    }

    /**
     * 设置搜索页面的状态以及对刷新页面进行初始化
     */
    private void setSearchViewState(boolean b) {
        if(b){
            search_content_cancel_tv.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.VISIBLE);
            String searchstr= input_search_content_et.getText().toString();

            // Matches come from the recycler's data through SubtitlesCoding.searchSubForString. A
            // null or empty result takes the no-match branch below.
            searchmodels=SubtitlesCoding.searchSubForString(recycler_view.getData(),searchstr);

            //设置数据
            if(searchmodels!=null&&searchmodels.size()>0){
                // On a match, the error hint is hidden and the recycler shows only the matching
                // subtitles, with scrolling enabled.
                recycler_view.setSearching(true,searchstr);
                refreshSearchErrorView(false,"");
                recycler_view.setSearchRecyclerView(searchmodels);
                recycler_view.setScrollEnable(true);

            }else {
                // With no match, the hint names the typed text while the full list is restored and
                // scrolling is locked.
                recycler_view.setSearching(false,null);
                refreshSearchErrorView(true,searchstr);
                recycler_view.resumeSubtitlesRecyclerView();
                recycler_view.setScrollEnable(false);
            }
        }else {
            search_content_cancel_tv.setVisibility(View.GONE);
            iv_close.setVisibility(View.INVISIBLE);
            recycler_view.setSearching(false,null);
            recycler_view.setScrollEnable(false);
            refreshSearchErrorView(false,"");
            recycler_view.resumeSubtitlesRecyclerView();
        }
        // Refreshes only when the recycler has an adapter, since without one there is nothing to
        // redraw.
        if(recycler_view.getAdapter()!=null){
            recycler_view.getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * 隐藏键盘
     */
    private void hideInputKeyBoard() {
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(),0);

    }

    /**
     * 刷新错误页面
     */
    private void refreshSearchErrorView(boolean b,String searchStr) {
        rl_none_content.setVisibility(b?View.VISIBLE:View.GONE);
        // The hint is formatted again on every call, even while hidden, from a string resource
        // that takes the search text as its argument.
        tv_error_hinit.setText(String.format(mContext.getResources().getString(R.string.croom_review_search_srt_error_hinit),searchStr));
    }

    public void setSubTitles(final String videoPath){
        // Each download gets a fresh file name, so earlier subtitle files are not overwritten.
        final String destFileName =  getDownloadFileName() ;

        FileDownloader.getImpl().create(videoPath)
                .setPath(destFileName )
                .addFinishListener(new BaseDownloadTask.FinishListener() {
                    @Override
                    public void over(BaseDownloadTask task) {
                        // The finish listener parses the saved file into SubtitlesCoding's shared
                        // subtitles. A null getSubtitles result leaves the recycler unchanged.
                        SubtitlesCoding.readFile(destFileName);
                        if(SubtitlesCoding.getSubtitles()!=null){
                            // View.post runs the recycler update on the UI thread, whatever thread
                            // the listener is called on.
                            view.getRootView().post(new Runnable() {
                                @Override
                                public void run() {
                                    recycler_view.setData(SubtitlesCoding.getSubtitles());
                                    recycler_view.initAdapter();
                                }
                            });
                        }
                    }
                }).start();
    }
    private static String getBaseDir() {
        // Subtitle files are stored in an "srt" directory under FileStorage's internal root.
        File dir = FileStorage.getInternalRootDir("srt");
        return dir.getAbsolutePath();
    }
    private String getDownloadFileName() {
        // Joins the directory, "srt", the current time in milliseconds and ".srt". For example, a
        // clock reading of 1234 ms gives srt1234.srt inside that directory.
        return getBaseDir() + File.separator+ "srt"+ System.currentTimeMillis() + ".srt";
    }



    public void onRefreshItemPosition(int currentPostion) {
        recycler_view.onRefreshItemPosition(currentPostion);
    }

    public void clearData() {
        recycler_view.clearData();
    }
}
