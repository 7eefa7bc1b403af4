/*
 * Contract between the battle report screen and its presenter: the presenter fills the view from
 * three separate requests, and the view shows statistics, beat rate and rank lists as each
 * arrives.
 */
package com.pingan.education.student.preclass.battle;

import com.pingan.education.student.preclass.data.remote.entity.BattleRankResp;
import com.pingan.education.student.preclass.data.remote.entity.BattleStatisticResp;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public interface BattleReportContract {

    interface View extends BaseView {
        void setBattle(BattleStatisticResp data);

        /**
         * A percentage of classmates beaten, passed on as the server sends it.
         */
        void setBeatRate(int beatRate);

        /**
         * None of the lists is null.
         */
        void setRankView(List<BattleRankResp.PreviewRankCeItemResp> day,
                         List<BattleRankResp.PreviewRankCeItemResp> week,
                         List<BattleRankResp.PreviewRankCeItemResp> month);

        /**
         * Called once for each request that fails or has no body, so it may run up to three times.
         */
        void showErr();
    }

    interface Presenter extends BasePresenter {
    }
}
