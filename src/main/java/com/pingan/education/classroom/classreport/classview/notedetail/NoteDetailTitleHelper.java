/*
 * Fills the detail title bar for one of four note types and routes its clicks. init inflates the
 * chapter, class or other layout into a container. setView then fills author, time and counters
 * from a NoteInfo by the stored type. Clicks on back, delete, praise and copy go to one
 * OnNoteDetailEvent. The update methods change the counters and copy label in place after a
 * request succeeds. The time shows either as minutes ago or cut to the minute, depending on type.
 */
package com.pingan.education.classroom.classreport.classview.notedetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.classroom.classreport.report.widget.NoteOperator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton that drives the detail title bar. Type, container and listener are shared
 * process-wide, so init must run for each screen before setView or any update method. The container
 * and the listener are let go when the container leaves its window.
 */
public class NoteDetailTitleHelper {

    /**
     * Set by init and read by setView and setupOtherNote; a value outside 0 to 3 makes setView do
     * nothing.
     */
    private int mType;
    /**
     * The container itself; null while detached, and the setup and update methods need it
     * non-null.
     */
    private View mTitle;
    private OnNoteDetailEvent mEvent;
    /**
     * Compiled on first use by cutTime and kept for later calls.
     */
    private Pattern mPattern;
    /**
     * Created on first use by convertTime and kept for later calls.
     */
    private SimpleDateFormat mDateFormat;

    /**
     * Matches a full timestamp with seconds; group 1 keeps everything up to the minutes and drops
     * the seconds.
     */
    private static final String DATE_REG = "(\\d{4}-\\d{2}-\\d{2}\\s+\\d{2}:\\d{2}):\\d{2}";

    //单例
    private NoteDetailTitleHelper() {

    }

    /**
     * The instance is built once, on the first get(), by JVM class initialization.
     */
    private static final class SingletonHolder {
        private static final NoteDetailTitleHelper INSTANCE = new NoteDetailTitleHelper();
    }

    public static NoteDetailTitleHelper get() {
        return SingletonHolder.INSTANCE;
    }

    public interface OnNoteDetailEvent {
        void back();

        void delete();

        void copy();

        void praiseOrCancel();
    }

    public void setOnNoteDetailEvent(OnNoteDetailEvent event) {
        mEvent = event;
    }

    /**
     * Each call adds the chosen layout and a new attach listener to the given container; a type
     * outside 0 to 3 inflates nothing but still stores the container.
     */
    public void init(ViewGroup title, int type) {
        mType = type;
        Context c = title.getContext();
        switch (type) {
            case 2:
                View.inflate(c, R.layout.class_report_note_detail_title_chapter_mine, title);
                break;
            case 0:
                View.inflate(c, R.layout.class_report_note_detail_title_class_room_mine, title);
                break;
            case 1:
            case 3:
                View.inflate(c, R.layout.class_report_note_detail_title_other, title);
                break;
        }
        this.mTitle = title;
        title.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Per-listener state that holds the listener while its container is detached.
            private boolean released;
            private OnNoteDetailEvent event;

            @Override
            public void onViewAttachedToWindow(View v) {
                // Restores state only if this container was the one released and no other
                // container has taken its place meanwhile.
                if (released && mTitle == null) {
                    mTitle = v;
                    mEvent = event;
                }
                released = false;
                event = null;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears shared state only when the helper still points at this container, so
                // detaching an older container leaves a newer one alone.
                if (mTitle == v) {
                    mTitle = null;
                    event = mEvent;
                    mEvent = null;
                    released = true;
                }
            }
        });
    }

    /**
     * Chapter layout: a type 1 note shows its source author and hides the counters; a type 0 note
     * shows "my note" and both counts.
     */
    private void setupMyChapterNote(NoteInfo note) {
        mTitle.findViewById(R.id.iv_back).setOnClickListener(backClick);
        mTitle.findViewById(R.id.iv_del).setOnClickListener(delClick);
        TextView author = (TextView) mTitle.findViewById(R.id.tv_author);
        View countContainer = mTitle.findViewById(R.id.ll_count);
        TextView time = (TextView) mTitle.findViewById(R.id.tv_time);
        time.setText(cutTime(note.getCreatedDate()));
        if (note.getType() == 1) { //我复制的笔记
            author.setText(note.getFromPersonName());
            countContainer.setVisibility(View.GONE);
        } else if (note.getType() == 0) {//我的笔记
            author.setText(R.string.my_note);
            countContainer.setVisibility(View.VISIBLE);
            ((TextView) mTitle.findViewById(R.id.tv_praise_count)).setText(convert2Str(note.getPraiseTime()));
            ((TextView) mTitle.findViewById(R.id.tv_copy_count)).setText(convert2Str(note.getCopyTime()));
        }
    }

    /**
     * Class layout: the time shows as minutes ago, and the copy label shows only for a type 1 note
     * already copied.
     */
    private void setupMyClassNote(NoteInfo note) {
        mTitle.findViewById(R.id.iv_back).setOnClickListener(backClick);
        mTitle.findViewById(R.id.iv_del).setOnClickListener(delClick);
        ((TextView) mTitle.findViewById(R.id.tv_time)).setText(convertTime(note.getCreatedDate()));
        TextView author = (TextView) mTitle.findViewById(R.id.tv_author);
        ImageView copyLabel = (ImageView) mTitle.findViewById(R.id.iv_copy_label);
        if (note.getType() == 1) {
            author.setText(note.getFromPersonName());
            if (note.isCopy()) {
                copyLabel.setVisibility(View.VISIBLE);
            } else {
                copyLabel.setVisibility(View.INVISIBLE);
            }
        } else if (note.getType() == 0) {
            author.setText(R.string.my_note);
            copyLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Other layout: type 1 shows minutes ago and type 3 shows the timestamp cut to minutes; the
     * two NoteOperator views are set up with 0 for praise and 1 for copy.
     */
    private void setupOtherNote(NoteInfo note) {
        mTitle.findViewById(R.id.iv_back).setOnClickListener(backClick);
        TextView time = (TextView) mTitle.findViewById(R.id.tv_time);
        time.setText(mType == 1 ? convertTime(note.getCreatedDate()) : cutTime(note.getCreatedDate()));
        TextView author = (TextView) mTitle.findViewById(R.id.tv_author);
        author.setText(note.getPersonName());
        mTitle.findViewById(R.id.iv_copy_label).setVisibility(note.isCopy() ? View.VISIBLE : View.INVISIBLE);

        NoteOperator praise = (NoteOperator) mTitle.findViewById(R.id.no_praise);
        praise.init(0);
        praise.updateNum(note.getPraiseTime(), note.isPraise());
        praise.setOnClickListener(praiseClick);

        NoteOperator copy = (NoteOperator) mTitle.findViewById(R.id.no_copy);
        copy.init(1);
        copy.updateNum(note.getCopyTime(), note.isCopy());
        copy.setOnClickListener(copyClick);
    }

    /**
     * Each click listener checks mEvent because it is null before setOnNoteDetailEvent and after a
     * detach.
     */
    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEvent != null) {
                mEvent.back();
            }
        }
    };

    private View.OnClickListener delClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEvent != null) {
                mEvent.delete();
            }
        }
    };

    private View.OnClickListener copyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEvent != null) {
                mEvent.copy();
            }
        }
    };

    private View.OnClickListener praiseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEvent != null) {
                mEvent.praiseOrCancel();
            }
        }
    };

    /**
     * Renders the count as decimal text, with "0" as the fallback.
     */
    private String convert2Str(int i) {
        try {
            return String.valueOf(i);
        } catch (Exception e) {
            return "0";
        }
    }


    /**
     * Parses the date in the form yyyy-MM-dd HH:mm:ss. A gap of up to 60000 ms, or a future time,
     * shows 1 minute. Otherwise minutes are rounded up: 90000 ms is 1.5 minutes and shows 2. A
     * date that does not parse is returned unchanged.
     */
    private String convertTime(String date) {
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
        try {
            long lDate = mDateFormat.parse(date).getTime();
            long timeDiff = System.currentTimeMillis() - lDate;
            //小于1分钟的全部显示1分钟
            if (timeDiff <= 60 * 1000) {
                return String.format(mTitle.getContext().getString(R.string.class_report_note_detail_minutes_ago), 1);
            } else {
                return String.format(mTitle.getContext().getString(R.string.class_report_note_detail_minutes_ago), (int) Math.ceil(timeDiff / (1000.0 * 60)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * A string that does not match the whole pattern is returned unchanged.
     */
    private String cutTime(String date) {
        if (mPattern == null) {
            mPattern = Pattern.compile(DATE_REG);
        }
        Matcher m = mPattern.matcher(date);
        if (m.matches()) {
            return m.group(1);
        }
        return date;
    }

    public void setView(NoteInfo note) {
        switch (mType) {
            case 0:
                setupMyClassNote(note);
                break;
            case 1:
            case 3:
                setupOtherNote(note);
                break;
            case 2:
                setupMyChapterNote(note);
                break;
        }
    }

    /**
     * Shows the new count in the copied state and reveals the copy label.
     */
    public void disableAndSetCopy(int num) {
        NoteOperator no = (NoteOperator) mTitle.findViewById(R.id.no_copy);
        no.updateNum(num, true);
        showRecCopyLabel();
    }

    public void decrementAndSetCopy(int num) {
        NoteOperator no = (NoteOperator) mTitle.findViewById(R.id.no_copy);
        no.updateNum(num, false);
        hideCopyLabel();
    }

    /**
     * Animates the praise counter up to the new count instead of setting it directly.
     */
    public void incrementAndSetPraise(int num) {
        NoteOperator no = (NoteOperator) mTitle.findViewById(R.id.no_praise);
        no.increaseNumWithAnim(num);
    }

    public void decrementAndSetPraise(int num) {
        NoteOperator no = (NoteOperator) mTitle.findViewById(R.id.no_praise);
        no.updateNum(num, false);
    }

    public void showRecCopyLabel() {
        mTitle.findViewById(R.id.iv_copy_label).setVisibility(View.VISIBLE);
    }

    public void hideCopyLabel() {
        mTitle.findViewById(R.id.iv_copy_label).setVisibility(View.INVISIBLE);
    }
}
