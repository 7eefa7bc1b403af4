/*
 * Groups the review-paper View and Presenter interfaces, which add nothing of their own to the
 * shared paper-score contract they extend.
 */
package com.pingan.education.examination.reviewpaper.activity;

import com.pingan.education.examination.base.activity.BasePaperScoreContract;

public class ReviewPaperContract {
    interface View extends BasePaperScoreContract.View {

    }

    interface Presenter extends BasePaperScoreContract.Presenter {

    }
}
