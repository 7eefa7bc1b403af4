/*
 * Shows a set of note images as a swipeable pager with a linked thumbnail gallery, plus a title
 * bar with copy, praise and delete actions. onCreate reads the notes, the type and the start
 * position from the launching intent and hands them to NoteDetailPresenter. The presenter updates
 * this screen through the contract's View methods. Title-bar events from NoteDetailTitleHelper and
 * gallery selections from onTargetSelected are forwarded to the presenter, and tapping an image
 * toggles full-screen mode.
 */
package com.pingan.education.classroom.classreport.classview.notedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.R2;
import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.classroom.classreport.report.widget.NoteDelConfirm;
import com.pingan.education.classroom.classreport.widget.AwesomeGallery;
import com.pingan.education.core.log.ELog;
import com.pingan.education.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailActivity extends BaseActivity
    implements
    NoteDetailContract.View,
    NoteDetailTitleHelper.OnNoteDetailEvent,
    AwesomeGallery.OnGalleryEvent {
  private static final String TAG = NoteDetailActivity.class.getSimpleName();

  private static final String EXTRA_NOTES = "notes";
  private static final String EXTRA_TYPE = "type";
  private static final String EXTRA_POSITION = "position";

  private NoteDetailContract.Presenter mPresenter;

  @BindView(R2.id.fl_title)
  FrameLayout mFlTitle;
  @BindView(R2.id.ag)
  AwesomeGallery mAgGallery;
  @BindView(R2.id.vp)
  PreviewViewPager mVpNote;
  @BindView(R2.id.v_line)
  View mLine;

  private GraphAdapter mAdapter;

  @Override
  protected int getContentViewId() {
    return R.layout.class_report_activity_note_detail;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A missing type or position falls back to 0, which means the first note, and a missing list
    // arrives as null.
    List<NoteInfo> notes = getIntent().getParcelableArrayListExtra(EXTRA_NOTES);
    int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
    int pos = getIntent().getIntExtra(EXTRA_POSITION, 0);

    // The helper is a shared instance reached through get(), so it is initialised with this
    // screen's title container and type before this screen registers as its listener.
    NoteDetailTitleHelper.get().init(mFlTitle, type);
    NoteDetailTitleHelper.get().setOnNoteDetailEvent(this);

    mPresenter = new NoteDetailPresenter(this);
    mPresenter.initNoteList(notes, type, pos);
  }

  @Override
  public void initView(List<String> urls, int position) {
    // The adapter copies urls into its own list, so later removals change only the adapter's copy.
    mAdapter = new GraphAdapter(urls);
    mVpNote.setAdapter(mAdapter);
    mAgGallery.setViewPager(mVpNote);
    mAgGallery.setGraphs(urls, position);
    mAgGallery.setOnGalleryEvent(this);
    mAdapter.setOnGraphClickListener(new GraphAdapter.OnGraphClickListener() {
      @Override
      public void onClick(View v, int position) {
        switchFullScreen();
      }
    });
  }

  /**
   * Starts the screen without expecting a result. A caller with an Activity reference gets the
   * overload below instead, because Java picks the more specific parameter type.
   */
  public static void showDetails(Context context, ArrayList<NoteInfo> notes, int type, int position) {
    Intent intent = new Intent(context, NoteDetailActivity.class);
    intent.putParcelableArrayListExtra(EXTRA_NOTES, notes);
    intent.putExtra(EXTRA_TYPE, type);
    intent.putExtra(EXTRA_POSITION, position);
    context.startActivity(intent);
  }

  /**
   * Starts the screen for a result with request code 100, so the calling activity is told when it
   * finishes.
   */
  public static void showDetails(Activity context, ArrayList<NoteInfo> notes, int type, int position) {
    Intent intent = new Intent(context, NoteDetailActivity.class);
    intent.putParcelableArrayListExtra(EXTRA_NOTES, notes);
    intent.putExtra(EXTRA_TYPE, type);
    intent.putExtra(EXTRA_POSITION, position);
    context.startActivityForResult(intent,100);
  }

  @Override
  public void setTitle(NoteInfo entity) {
    NoteDetailTitleHelper.get().setView(entity);
  }

  @Override
  public void showDelDialog() {
    // The delete request reaches the presenter only after the user confirms in the dialog.
    new NoteDelConfirm(this).show(new NoteDelConfirm.OnConfirmListener() {
      @Override
      public void onConfirm() {
        mPresenter.delNote();
      }
    });
  }

  @Override
  public void showCopySuccessTips() {
    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
        .show(LayoutInflater.from(this).inflate(R.layout.copy_success_toast_layout, null));
  }

  @Override
  public void disableAndSetCopy(int num) {
    NoteDetailTitleHelper.get().disableAndSetCopy(num);
  }

  @Override
  public void decrementAndSetCopy(int num) {
    NoteDetailTitleHelper.get().decrementAndSetCopy(num);
  }

  @Override
  public void incrementAndSetPraise(int num) {
    NoteDetailTitleHelper.get().incrementAndSetPraise(num);
  }

  @Override
  public void decrementAndSetPraise(int num) {
    NoteDetailTitleHelper.get().decrementAndSetPraise(num);
  }

  @Override
  public void showRecCopyLabel() {
    NoteDetailTitleHelper.get().showRecCopyLabel();
  }

  @Override
  public void removeNote(int position) {
    mAgGallery.remove(position);
  }

  @Override
  public void showEmpty() {
    // Besides the base empty state, the thumbnail strip is hidden so no thumbnails stay on screen.
    super.showEmpty();
    mAgGallery.hideThumbnail();
  }

  @Override
  protected String getCommonDesc() {
    return getResources().getString(R.string.class_report_message_no_my_note_tips);
  }

  /**
   * The title bar's visibility is the only flag for the mode. When it is visible, the title,
   * divider and thumbnails are hidden together; otherwise all three are shown. INVISIBLE keeps
   * their layout space, so the pager does not resize on each toggle.
   */
  private void switchFullScreen() {
    if (mFlTitle.getVisibility() == View.VISIBLE) {
      mFlTitle.setVisibility(View.INVISIBLE);
      mLine.setVisibility(View.INVISIBLE);
      mAgGallery.hideThumbnail();
    } else {
      mFlTitle.setVisibility(View.VISIBLE);
      mLine.setVisibility(View.VISIBLE);
      mAgGallery.showThumbnail();
    }
  }

  @Override
  public void back() {
    finish();
  }

  @Override
  public void copy() {
    mPresenter.copyOrCancel();
  }

  @Override
  public void praiseOrCancel() {
    mPresenter.praiseOrCancel();
  }

  @Override
  public void delete() {
    mPresenter.prepareDelNote();
  }

  /**
   * Receives the newly selected index, which the presenter uses to refresh the title for that
   * note.
   */
  @Override
  public void onTargetSelected(int position) {
    ELog.i(TAG, String.format("onTargetSelected: position=%s", position));
    mPresenter.setTitle(position);
  }

  /**
   * Pager adapter with one zoomable image page per URL. Through the gallery's removal interface it
   * can drop a page by index.
   */
  private static class GraphAdapter extends PagerAdapter implements AwesomeGallery.IRemovable {
    private List<String> data = new ArrayList<>();
    private RequestOptions options;
    private GraphAdapter.OnGraphClickListener listener;

    GraphAdapter(List<String> data) {
      this.data.addAll(data);
      options = new RequestOptions()
          .fitCenter()
          .placeholder(R.drawable.class_report_note_empty)
          .error(R.drawable.class_report_note_empty);
    }

    @Override
    public int getCount() {
      return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    /**
     * Each page is a newly inflated layout that is added to the container and then returned as its
     * own page key, which is why isViewFromObject compares by identity. The final position is
     * captured so a tap reports the page it was built for.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      Context c = container.getContext();
      View v = LayoutInflater.from(c).inflate(R.layout.class_report_item_note_graph, container, false);

      final PhotoView pv = (PhotoView) v.findViewById(R.id.pv_note);
      loadOriginImage(c, pv, data.get(position));

      container.addView(v);
      pv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (GraphAdapter.this.listener != null) {
            GraphAdapter.this.listener.onClick(v, position);
          }
        }
      });
      return v;
    }

    /**
     * Loads the URL as a bitmap into a custom target that sets it on the view when ready. options
     * add fit-centre scaling and use the same drawable as placeholder and error image.
     */
    private void loadOriginImage(Context c, final ImageView iv, String url) {
      Glide
          .with(c)
          .asBitmap()
          .load(url)
          .apply(options)
          .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
              iv.setImageBitmap(resource);
            }
          });
    }

    void setOnGraphClickListener(GraphAdapter.OnGraphClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public void remove(int position) {
      // Only the list shrinks here. The pager notices once notifyDataSetChanged is called, and
      // getItemPosition then makes it rebuild the pages.
      data.remove(position);
    }

    @Override
    public int getItemPosition(Object object) {
      // Pages are rebuilt after a removal, so the removed page does not stay on screen.
      return POSITION_NONE;
    }

    interface OnGraphClickListener {
      void onClick(View v, int position);
    }
  }
}
