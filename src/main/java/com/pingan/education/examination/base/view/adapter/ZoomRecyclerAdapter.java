/*
 * Shows a vertical list of answer-card page images, each loaded with Glide into a DrawImageView
 * and overlaid with drawn rectangles. The constructor picks one paper layout bean from the first
 * item's paper type and column count. onBindViewHolder turns setActualPixelWidth's value into a
 * width scale, in pixels per paper unit. When the image arrives, it turns the image's aspect ratio
 * into a height scale, then draws a header rect, a full-page rect and the item's own rect. Both
 * scales are adapter fields shared by all rows, and getScrollY reuses the height scale to find a
 * scroll offset. Image load failures go to the optional ImgLoadListener.
 */
package com.pingan.education.examination.base.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pingan.education.examination.base.data.entity.AnswerCardImgItem;
import com.pingan.education.examination.base.data.entity.PaperEntity;
import com.pingan.education.examination.base.utils.ExamUtils;
import com.pingan.education.examination.base.view.widget.DrawImageView;

import java.util.List;

/**
 * 查看大图列表适配器
 */
public class ZoomRecyclerAdapter extends RecyclerView.Adapter<ZoomRecyclerAdapter.ViewHolder> {
    /**
     * Items in display order; must not be null, since getItemCount and getScrollY read its size
     * directly.
     */
    List<AnswerCardImgItem> list;
    Context context;
    private LayoutInflater inflater;
    private PaperEntity paperEntity;
    private PaperEntity.Bean paperBean;
    /**
     * Pixels per paper unit across the width, recomputed on every bind; stays 0 until a bind runs
     * with a paper bean present.
     */
    private float widthScaleNum;
    /**
     * Pixels per paper unit down the page, recomputed each time an image finishes loading, so it
     * holds the value from the most recent load.
     */
    private float heightScaleNum;

    float configNum = 6.4638f;

    /**
     * Pixel width the page image is scaled to fill; until it is set it is 0, and so is every
     * derived scale and rectangle.
     */
    private float actualPixelWidth;

    /**
     * The paper bean is taken from item 0 only, so every item is laid out against the same paper
     * size; an empty list leaves paperBean null, which turns off all drawing and makes getScrollY
     * return 0.
     */
    public ZoomRecyclerAdapter(Context context, List<AnswerCardImgItem> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        paperEntity = ExamUtils.getPaperEntity(context);
        if(list.size() > 0){
            int column = list.get(0).getColumn();
            int paperType = list.get(0).getPaperType();
            paperBean = getPaperBean(paperType, column);
        }
    }


    public void setActualPixelWidth(float actualPixelWidth) {
        this.actualPixelWidth = actualPixelWidth;
    }

    /**
     * Replaces only the reference; the caller must notify the adapter so RecyclerView sees the
     * change.
     */
    public void setDataList(List<AnswerCardImgItem> list) {
        this.list = list;
    }

    public List<AnswerCardImgItem> getDataList(){
        return list;
    }

    /**
     * Uses the first item whose w and h are both positive, adding i full page heights to its own y
     * offset. Example: i = 1, y = 107, bean height 314, heightScaleNum 2 gives (107 - 7) * 2 +
     * (314 - 14) * 2 * 1 = 800. It returns 0 if no item qualifies.
     */
    public float getScrollY() {
        if (paperBean == null)
            return 0;
        for (int i = 0; i < list.size(); i++) {
            AnswerCardImgItem answerCardImgItem = list.get(i);
            if(answerCardImgItem.getW() > 0 && answerCardImgItem.getH() > 0){
                return (answerCardImgItem.getY() - 7)*heightScaleNum + (paperBean.getHeight() - 14.0F) * heightScaleNum * i;
            }
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.pingan.education.examination.R.layout.review_zoom_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final int pos = position;
        final AnswerCardImgItem mAnswerCardImgItem = list.get(pos);
        final int column = mAnswerCardImgItem.getColumn();
        if (paperBean != null) {
            // 铺满宽后的单位PX
            widthScaleNum = actualPixelWidth / (paperBean.getWidth() - 14.0F);
        }

        // A recycled holder may still have a pending load for its old position; clearing it stops
        // that image from landing in this row.
        if (holder.target != null) {
            Glide.with(context).clear(holder.target);
            holder.target = null;
            holder.iv_question.setImageDrawable(null);
        }

        // With an empty URL the row stays blank, since the previous image was cleared above.
        if(!TextUtils.isEmpty(mAnswerCardImgItem.getImgUrl())){
            holder.target = Glide.with(context).load(mAnswerCardImgItem.getImgUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    holder.iv_question.setImageDrawable(resource);
                    //设置高度适应高度，宽度为实际需要的宽度
                    if (paperBean != null) {
                        float pictureWidth = resource.getIntrinsicWidth();
                        float pictureHeight = resource.getIntrinsicHeight();

                        // Height scale = displayed image height / inner paper height. Example:
                        // actualPixelWidth 1000 and a 500x700 image give a 1400 px tall display;
                        // with bean height 714, 1400 / (714 - 14) = 2.
                        heightScaleNum = actualPixelWidth*pictureHeight/pictureWidth/(paperBean.getHeight() - 14.0F);

                        //座号
                        float rectRightX = (paperBean.getWidth() - 14.0F) * widthScaleNum / column;
                        float rectBottomY = (paperBean.getPaperInfoHeight() - 20.0F) * heightScaleNum;

                        // Only the first row passes false as the first argument; every other row
                        // passes true.
                        if(position == 0){
                            holder.iv_question.drawFirstRectF(false, 0, 28
                                    * heightScaleNum, rectRightX, rectBottomY);
                        }else{
                            holder.iv_question.drawFirstRectF(true, 0, 28
                                    * heightScaleNum, rectRightX, rectBottomY);
                        }


                        // A transparent rectangle spanning the full bean size at the current
                        // scales.
                        holder.iv_question.drawRectF(ContextCompat.getDrawable(context, com.pingan.education.examination.R.color.transparent),0, 0, paperBean.getWidth() * widthScaleNum, paperBean.getHeight()*heightScaleNum);


                        // The 7-unit shift on x and y matches the one in getScrollY, so the scroll
                        // offset and the drawn rectangle line up.
                        if(mAnswerCardImgItem.getW() > 0 && mAnswerCardImgItem.getY() > 0){
                            holder.iv_question.drawRectF(ContextCompat.getDrawable(context, com.pingan.education.examination.R.drawable.exam_question_selected_bg),
                                    (mAnswerCardImgItem.getX() - 7) * widthScaleNum, (mAnswerCardImgItem.getY() - 7) * heightScaleNum, (mAnswerCardImgItem.getW()) * widthScaleNum, (mAnswerCardImgItem.getH()) * heightScaleNum);
                        }
                    }
                }

                // The listener is the only way failures leave the adapter; with none set, a failed
                // row just stays empty.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (imgLoadListener != null) {
                        imgLoadListener.onLoadFailed(errorDrawable);
                    }
                }
            });

            holder.iv_question.getWidth();

        }
    }

    /**
     * Maps a paper type and column count to a bean. For example, type 1 with 3 columns gives
     * getA33, while types 5 and 6 ignore the column. Any pair not listed returns null, which
     * disables drawing.
     */
    private PaperEntity.Bean getPaperBean(int paperType, int columnNum) {
        PaperEntity.Bean paperEntityBean = null;
        switch (paperType) {
            case 3:
                switch (columnNum) {
                    case 2:
                        paperEntityBean = paperEntity.get_8K2();
                        break;
                    case 3:
                        paperEntityBean = paperEntity.get_8K3();
                        break;
                }
                break;
            case 1:
                switch (columnNum) {
                    case 2:
                        paperEntityBean = paperEntity.getA32();
                        break;
                    case 3:
                        paperEntityBean = paperEntity.getA33();
                        break;
                }
                break;
            case 2:
                switch (columnNum) {
                    case 1:
                        paperEntityBean = paperEntity.getA41();
                        break;
                }
                break;
            case 6:
                paperEntityBean = paperEntity.getB41();
                break;
            case 5:
                paperEntityBean = paperEntity.get_16K1();
                break;
        }

        return paperEntityBean;
    }

    ImgLoadListener imgLoadListener;

    public void setImgLoadListener(ImgLoadListener imgLoadListener) {
        this.imgLoadListener = imgLoadListener;
    }

    public interface ImgLoadListener {
        void onLoadFailed(Drawable drawable);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the pending Glide target so the next bind to this holder can cancel it before starting
     * a new load.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public DrawImageView iv_question;
        SimpleTarget<Drawable> target;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_question = itemView.findViewById(com.pingan.education.examination.R.id.iv_question);
        }
    }
}
