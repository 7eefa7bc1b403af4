package com.pingan.education.teacher.graffiti.bubble;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

/**
 * Bubble of a pin's voice comment: a voice icon and the length; a tap plays it. Editable bubbles
 * have a delete control.
 */
public class CommentAudioBubbleView extends LinearLayout {

    public interface IRecordBubble {
        void delete();

        void onPlay(String filePath, ImageView imageView);
    }

    private IRecordBubble mRecordBubble;

    public CommentAudioBubbleView(Context context, boolean editable, final String audioPath, int audioTime) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);

        LinearLayout voice = new LinearLayout(context);
        voice.setOrientation(HORIZONTAL);
        voice.setGravity(Gravity.CENTER_VERTICAL);
        voice.setBackgroundResource(R.drawable.ui_bubble_background);
        voice.setPadding(padding, padding, padding, padding);
        final ImageView icon = new ImageView(context);
        icon.setId(R.id.ui_bubble_voice);
        icon.setImageResource(R.drawable.ui_bubble_voice);
        voice.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView time = new TextView(context);
        time.setId(R.id.ui_bubble_time);
        time.setText(context.getString(R.string.ui_bubble_seconds, audioTime));
        time.setTextColor(ContextCompat.getColor(context, R.color.ui_bubble_text));
        time.setPadding(padding, 0, 0, 0);
        voice.addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecordBubble != null) {
                    mRecordBubble.onPlay(audioPath, icon);
                }
            }
        });
        addView(voice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (editable) {
            CommentTextBubbleView.addDeleteView(this, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecordBubble != null) {
                        mRecordBubble.delete();
                    }
                }
            });
        }
    }

    public void setiRecordBubble(IRecordBubble recordBubble) {
        mRecordBubble = recordBubble;
    }
}
