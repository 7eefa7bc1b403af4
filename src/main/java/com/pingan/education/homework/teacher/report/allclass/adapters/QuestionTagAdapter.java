/*
 * Supplies question entities to a flow-layout tag container; the constructor hands the list to the
 * base tag adapter, and getView builds no view of its own for any item.
 */
package com.pingan.education.homework.teacher.report.allclass.adapters;

import android.view.View;

import com.pingan.education.homework.teacher.report.data.api.QuestionStatisticsApi;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class QuestionTagAdapter extends TagAdapter<QuestionStatisticsApi.QuestionEntity> {
    public QuestionTagAdapter(List<QuestionStatisticsApi.QuestionEntity> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, QuestionStatisticsApi.QuestionEntity questionEntity) {
        return null;
    }
}
