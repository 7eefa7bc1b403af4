/*
 * Shows a right-aligned, full-height chat dialog in which the student sends typed questions and
 * the replies appear as a scrolling list. The send button checks the trimmed text and passes it to
 * the presenter's chat call. Each item given to updateChatItem is appended and scrolled into view.
 * Keyboard height changes also scroll to the newest item. Dismissing the dialog destroys the
 * presenter and removes the keyboard listener registered on the host Activity.
 */
package com.pingan.education.student.preclass.anbot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.data.remote.entity.ChatItem;
import com.pingan.education.student.preclass.preview.helper.RecycleHelper;
import com.pingan.education.student.preclass.robot.AnbotAdapter;
import com.pingan.education.student.preclass.robot.AnbotContract;
import com.pingan.education.student.preclass.robot.AnbotPresenter;
import com.pingan.education.ui.emptyview.EmptyView;
import com.pingan.education.ui.inputbox.InputBox;
import com.pingan.education.ui.toast.Toast;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class AnbotDialog extends Dialog implements AnbotContract.View {
    private static final String TAG = AnbotDialog.class.getSimpleName();
    /**
     * Upper bound on trimmed question length in getValidContent: 500 characters pass, 501 are
     * rejected with a toast.
     */
    private static final int MAX_LENGTH = 500;
    public static String WK = "WK";//微课安伯特
    public static String KJ = "KJ";//课件安伯特

    private String mStudentResourceId;

    private Context mContext;
    private AnbotContract.Presenter mPresenter;
    private RelativeLayout mAnbotListLayout;
    private RecycleHelper mHelper;
    private AnbotAdapter mAnbotAdapter;
    private ImageView mCloseButton;
    private InputBox mInputBox;
    private String mType;

    public AnbotDialog(Context context, String mStudentResourceId, String type) {
        this(context, R.style.DialogCommonStyle, mStudentResourceId, type);
    }

    /**
     * The context is stored because the keyboard listener and dismiss cast it to Activity, so this
     * dialog needs an Activity context.
     */
    public AnbotDialog(Context context, int themeResId, String mStudentResourceId, String type) {
        super(context, themeResId);
        this.mContext = context;
        this.mStudentResourceId = mStudentResourceId;
        this.mType = type;
        initialize();
    }

    /**
     * The order matters: the content view must be set before findViewById in initView, and the
     * views and mHelper must exist before attachListener uses them. The presenter is built last
     * and handed to the adapter.
     */
    private void initialize() {
        setContentView(R.layout.student_preclass_anbot_dialog);
        config();
        initView();
        attachListener();
        initPresenter();
    }

    /**
     * Width wraps the content and height fills the screen, so together with the right gravity and
     * the slide animation the dialog docks against the right edge. Touching outside dismisses it.
     */
    private void config() {
        final Window window = getWindow();
        window.setGravity(Gravity.RIGHT); //右对齐
        window.setWindowAnimations(R.style.DialogRightAnim);

        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    private void initView() {
        mCloseButton = findViewById(R.id.iv_close);
        mAnbotListLayout = findViewById(R.id.rl_robot_list);
        mInputBox = findViewById(R.id.input_box);

        // The list starts empty and grows only through updateChatItem.
        List<ChatItem> chatList = new ArrayList<ChatItem>();
        mAnbotAdapter = new AnbotAdapter(getContext(), chatList);
        mHelper = new RecycleHelper(getContext(), mAnbotAdapter);
        mHelper.setMargins(0, 0, 0, 0);
        mHelper.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAnbotListLayout.addView(mHelper.initView());
    }

    private void attachListener() {
        // 关闭按钮
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 发送消息
        mInputBox.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getValidContent returns null after toasting for blank or over-long input. The
                // box is cleared only when a question is actually sent, so rejected text stays
                // available for editing.
                String question = getValidContent(mInputBox.getInputContent());
                if(!TextUtils.isEmpty(question)) {
                    mPresenter.chat(question);
                    mInputBox.setText("");
                }
            }
        });

        // 键盘输入框状态变化
        KeyboardUtils.registerSoftInputChangedListener((Activity) mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                mHelper.scrollBottom(mAnbotAdapter.getData().size());
            }
        });
    }

    private void initPresenter() {
        mPresenter = new AnbotPresenter(mContext, this, mStudentResourceId, mType);
        mPresenter.init();
        // The adapter keeps the same presenter instance the dialog uses.
        mAnbotAdapter.setPresenter(mPresenter);
    }

    @Override
    public void updateChatItem(ChatItem chatItem) {
        // The item is appended first, so the size passed to scrollBottom already includes it.
        mAnbotAdapter.addData(chatItem);
        mHelper.scrollBottom(mAnbotAdapter.getData().size());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        // Removes the listener registered in attachListener through the same Activity's window.
        KeyboardUtils.unregisterSoftInputChangedListener(((Activity) mContext).getWindow());
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return null;
    }

    @Override
    public void showLoading() {
        //nothing
    }

    @Override
    public void showLoading(int msgResId) {
        //nothing
    }

    @Override
    public void hideLoading() {
        //nothing
    }

    @Override
    public void showEmpty() {
        //nothing
    }

    @Override
    public void showNetworkErrorView() {
        //nothing
    }

    @Override
    public void showCommonView() {
        //nothing
    }

    @Override
    public void showCommonViewWithBtn() {
        //nothing
    }

    @Override
    public void hideEmptyAndFailed() {
        //nothing
    }

    @Override
    public EmptyView getMyDefaultView() {
        return null;
    }

    @Override
    public void showCustomView() {
        //nothing
    }

    @Override
    public void toastMessage(int msgResId, int length) {
        //nothing
    }

    @Override
    public void toastMessage(String msg, int length) {
        //nothing
    }

    /**
     * Returns trimmed text or null. "  hi  " gives "hi". "   " trims to "", which is blank and
     * triggers the empty toast. A null content becomes null, which StringUtils.isSpace also treats
     * as blank. A trimmed length over MAX_LENGTH triggers the too-long toast.
     */
    public String getValidContent(CharSequence content) {
        String trimContent = content == null ? null : content.toString().trim();
        if (StringUtils.isSpace(trimContent)) {
            Toast.makeText(mContext, R.string.student_preclass_message_empty, 0).show();
        } else if (trimContent.length() > MAX_LENGTH) {
            Toast.makeText(mContext, R.string.student_preclass_message_too_long, 0).show();
        } else {
            return trimContent;
        }
        return null;
    }
}
