/*
 * A bottom dialog with one wheel picker that holds nine percentage labels, from 10% to 90% in
 * steps of 10. onCreate pins the window to the bottom at full width, finds the views, fills the
 * list and attaches it to the wheel. The wheel's scroll listener keeps track of the current label.
 * The confirm button passes that label to the listener set with setSelectLisenter, which must be
 * set before the button is pressed.
 */
package com.pingan.education.homework.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.pingan.education.homework.R;

import java.util.ArrayList;

public class PickerViewDialog extends Dialog {
    private static final String TAG = PickerViewDialog.class.getSimpleName();

    private Context context;
    
    WheelView wheelView;
    private Button tv_sure;
    private String curReult;
    private ArrayList<String> datas = new ArrayList<>();
    private String voiceContent;
    
    int curIndex;

    public PickerViewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Uses the bottom dialog style when no theme is given.
     */
    public PickerViewDialog(@NonNull Context context) {
        this(context, R.style.DialogBottomStyle);
    }


    public void setSelectLisenter(ISelectorLisenter iCommentLisenter) {
        iSelectorLisenter = iCommentLisenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcikerview_bottom_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        // Clearing the decor padding lets the MATCH_PARENT width set below reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();

        initData();

        // initData has already run at this point, so the adapter starts with all nine labels.
        wheelView.setAdapter(new ArrayWheelAdapter<String>(datas));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the index and the label in step; index 2, for example, gives "30%".
                curIndex = index;
                curReult = datas.get(curIndex);

            }
        });
    }

    private void initView() {
        wheelView = (WheelView) findViewById(R.id.wheelview);
        tv_sure = findViewById(R.id.tv_sure);
        wheelView.setCyclic(false);//设置不循环显示
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel was never scrolled, curReult is still null, so the first label,
                // "10%", is sent.
                if (TextUtils.isEmpty(curReult)) {
                    curReult = datas.get(0);
                }
                iSelectorLisenter.onSelect(curReult);
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }



    public interface ISelectorLisenter {
        void onSelect(String result);
    }
    
    private ISelectorLisenter iSelectorLisenter;
    
    
    private void initData() {
        // i runs from 1 to 9, giving the labels "10%" through "90%".
        for (int i=1;i<10;i++) {
            datas.add((10*i)+"%");
        }
    }

}
