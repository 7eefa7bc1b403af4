/*
 * Builds a rules dialog from a fixed layout in its constructor and dismisses it when the close
 * icon is tapped. It keeps no state, so a new instance can be created for each showing.
 */
package com.pingan.education.student.preclass.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pingan.education.student.preclass.R;

/**
 * Explains how the battle report is scored.
 */
public class BattleRuleDialog extends Dialog {

    public BattleRuleDialog(Context context) {
        super(context, R.style.DialogCommonStyle);
        setContentView(R.layout.student_preclass_battle_rule_dialog);
        findViewById(R.id.iv_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
