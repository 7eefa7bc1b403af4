/*
 * Binds ExamInvigilateEntity items into rows of a BaseQuickAdapter list, using the layout resource
 * passed to the constructor. For each row, convert looks up the label, the text and the images,
 * sets the left image's background from drawableList by the item's style, and fills the label and
 * the text from the item's name and content.
 */
package com.pingan.education.examination.examandreview.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.examination.R;
import com.pingan.education.examination.examandreview.data.entity.ExamInvigilateEntity;

public class ExamInvigilationAdapter extends BaseQuickAdapter<ExamInvigilateEntity, BaseViewHolder> {

    /**
     * Hold the views of whichever row convert bound last. They are reassigned on every call, so
     * they are not tied to any one row.
     */
    TextView mDescrib;
    TextView mContent;
    ImageView mLeftImg;
    ImageView mDetailImg;

    /**
     * Indexed by item style, 0 through 4, in this order.
     */
    int[] drawableList = {R.drawable.exam_invigilation_item_subject, R.drawable.exam_invigilation_item_grade, R.drawable.exam_invigilation_item_exam_room,
            R.drawable.exam_invigilation_item_wrong_project, R.drawable.exam_invigilation_item_student};

    public ExamInvigilationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamInvigilateEntity item) {
        mDescrib = helper.getView(R.id.exam_invigilation_item_left_tv);
        mContent = helper.getView(R.id.exam_invigilation_item_right_tv);

        mLeftImg = helper.getView(R.id.exam_invigilation_item_img);
        mDetailImg = helper.getView(R.id.exam_invigilation_item_right_img);
        // A style outside 0 to 4 leaves the background unchanged, so a recycled row keeps the
        // image of the item it showed before.
        if (item.getStyle() == 0) {
            mLeftImg.setBackgroundResource(drawableList[0]);
        } else if (item.getStyle() == 1) {
            mLeftImg.setBackgroundResource(drawableList[1]);
        } else if (item.getStyle() == 2) {
            mLeftImg.setBackgroundResource(drawableList[2]);
        } else if (item.getStyle() == 3) {
            mLeftImg.setBackgroundResource(drawableList[3]);
        } else if (item.getStyle() == 4) {
            mLeftImg.setBackgroundResource(drawableList[4]);
        }
        mDescrib.setText(item.getName());
        mContent.setText(item.getContent());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
