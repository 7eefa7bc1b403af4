/*
 * Starts three independent requests in init, for statistics, beat rate and ranks, all for the
 * signed-in user's person id, and hands each result to its own view method. The requests are
 * neither ordered nor combined, so the view may receive any subset of results mixed with showErr
 * calls from the others. Each request is bound to the view's lifecycle through bindUntilDestroy.
 */
package com.pingan.education.student.preclass.battle;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.student.preclass.data.remote.api.BattleBeatRateApi;
import com.pingan.education.student.preclass.data.remote.api.BattleRankApi;
import com.pingan.education.student.preclass.data.remote.api.BattleStatisticApi;
import com.pingan.education.student.preclass.data.remote.entity.BattleRankResp;
import com.pingan.education.student.preclass.data.remote.entity.BattleStatisticResp;
import com.pingan.education.user.UserCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the battle report: statistics, beat rate and the three rank lists. Any failure shows the
 * error view.
 */
public class BattleReportPresenter implements BattleReportContract.Presenter {
    private final BattleReportContract.View mView;

    public BattleReportPresenter(BattleReportContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        // Read once and shared by all three requests.
        String personId = UserCenter.getUserInfo().getPersonId();
        ApiExecutor.executeWithLifecycle(new BattleStatisticApi(personId).build(),
                new ApiSubscriber<GenericResp<BattleStatisticResp>>() {
                    @Override
                    public void onNext(GenericResp<BattleStatisticResp> resp) {
                        // A response is used only when the server flags success and a body is
                        // present; failing either shows the error view.
                        if (resp.isSuccess() && resp.getBody() != null) {
                            mView.setBattle(resp.getBody());
                        } else {
                            mView.showErr();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.showErr();
                    }
                }, mView.bindUntilDestroy());
        ApiExecutor.executeWithLifecycle(new BattleBeatRateApi(personId).build(),
                new ApiSubscriber<GenericResp<BattleBeatRateApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<BattleBeatRateApi.Entity> resp) {
                        if (resp.isSuccess() && resp.getBody() != null) {
                            mView.setBeatRate(resp.getBody().beatRate);
                        } else {
                            mView.showErr();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.showErr();
                    }
                }, mView.bindUntilDestroy());
        ApiExecutor.executeWithLifecycle(new BattleRankApi(personId).build(),
                new ApiSubscriber<GenericResp<BattleRankResp>>() {
                    @Override
                    public void onNext(GenericResp<BattleRankResp> resp) {
                        if (resp.isSuccess() && resp.getBody() != null) {
                            // Absent rank lists become empty lists here, which keeps the view's
                            // promise that none of them is null.
                            mView.setRankView(orEmpty(resp.getBody().dayRank), orEmpty(resp.getBody().weekRank),
                                    orEmpty(resp.getBody().monthRank));
                        } else {
                            mView.showErr();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.showErr();
                    }
                }, mView.bindUntilDestroy());
    }

    /**
     * Returns a new empty list for null and the given list otherwise.
     */
    static List<BattleRankResp.PreviewRankCeItemResp> orEmpty(List<BattleRankResp.PreviewRankCeItemResp> list) {
        return list == null ? new ArrayList<BattleRankResp.PreviewRankCeItemResp>() : list;
    }

    /**
     * Nothing to release here: the requests end with the view through bindUntilDestroy.
     */
    @Override
    public void destroy() {
    }
}
