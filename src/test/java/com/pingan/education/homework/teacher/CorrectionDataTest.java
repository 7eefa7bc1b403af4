package com.pingan.education.homework.teacher;

import static com.pingan.education.homework.teacher.CorrectionScreens.CLASS;
import static com.pingan.education.homework.teacher.CorrectionScreens.part;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pingan.education.AppTestCase;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.teacher.data.api.AgainSubmitApi;
import com.pingan.education.homework.teacher.data.api.DirectApproveApi;
import com.pingan.education.homework.teacher.data.api.DiscernApi;
import com.pingan.education.homework.teacher.data.api.HomeWorkReportDoingApi;
import com.pingan.education.homework.teacher.data.api.UnCorrectStudentListApi;
import com.pingan.education.homework.teacher.report.data.api.QuestionStatisticsApi;

import io.reactivex.Flowable;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The data layer other screens use: AI students, approval, clearing scans, urging, the report. */
public class CorrectionDataTest extends AppTestCase {

    @Before
    public void setUp() {
        signInAsTeacher();
        part().reset();
    }

    private <T> T call(Flowable<GenericResp<T>> request) {
        AtomicReference<GenericResp<T>> reply = new AtomicReference<>();
        ApiExecutor.execute(request, new ApiSubscriber<GenericResp<T>>() {
            @Override
            public void onNext(GenericResp<T> resp) {
                reply.set(resp);
            }

            @Override
            public void onError(Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> reply.get() != null);
        assertTrue(reply.get().getMessage(), reply.get().isSuccess());
        return reply.get().getBody();
    }

    private List<String> aiNames(String homeworkId) {
        List<String> names = new ArrayList<>();
        for (DiscernApi.HomeWorkStudent s : call(new DiscernApi(CLASS, homeworkId).build()).students) {
            names.add(s.name);
            assertTrue(s.photo.startsWith("http://127.0.0.1:"));
        }
        return names;
    }

    private HomeWorkReportDoingApi.StuEntity row(HomeWorkReportDoingApi.Entity report, String name) {
        for (HomeWorkReportDoingApi.StuEntity s : report.homeWorkReportDoingList) {
            if (s.studentName.equals(name)) {
                return s;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void approvesAiMarksIntoTheCompletedReport() {
        assertEquals(List.of("Liu Yang", "Chen Jing"), aiNames("hw-502"));
        HomeWorkReportDoingApi.Entity before = call(new HomeWorkReportDoingApi("hw-502", CLASS, "").build());
        assertEquals(HomeWorkReportDoingApi.STATUS_TYPE_WAIT_CORRECT, row(before, "Liu Yang").submitStatus);

        call(new DirectApproveApi(CLASS, "hw-502").build());
        HomeWorkReportDoingApi.Entity after = call(new HomeWorkReportDoingApi("hw-502", CLASS, "").build());
        HomeWorkReportDoingApi.StuEntity liu = row(after, "Liu Yang");
        assertEquals(HomeWorkReportDoingApi.STATUS_TYPE_COREECTED, liu.submitStatus);
        assertEquals(100, liu.everyStudentRate);
        assertEquals("A+", liu.grade);
        assertEquals(50, row(after, "Chen Jing").everyStudentRate);
        assertEquals(HomeWorkReportDoingApi.STATUS_TYPE_NOT_SUBMIT, row(after, "Zhang Wei").submitStatus);
        assertEquals(6, after.correctionStatisticsRespList.size());
        assertEquals(1, after.correctionStatisticsRespList.get(0).userCount);
    }

    @Test
    public void approvingAndClearingShowInTheClassReport() {
        QuestionStatisticsApi.Entity before = call(new QuestionStatisticsApi("hw-502", CLASS, "").build());
        assertEquals("0%", before.correctRate);
        assertEquals(1, before.unSubmitNum);

        call(new DirectApproveApi(CLASS, "hw-502").build());
        QuestionStatisticsApi.Entity approved = call(new QuestionStatisticsApi("hw-502", CLASS, "").build());
        assertEquals("40%", approved.correctRate);
        assertEquals(75, approved.classRate);

        call(new AgainSubmitApi(CLASS, "hw-502").build());
        QuestionStatisticsApi.Entity cleared = call(new QuestionStatisticsApi("hw-502", CLASS, "").build());
        assertEquals("0%", cleared.correctRate);
        assertEquals(3, cleared.unSubmitNum);
    }

    @Test
    public void clearedScansLeaveTheStudentsToUrge() {
        List<String> before = names(call(new UnCorrectStudentListApi("hw-502", CLASS,
                UnCorrectStudentListApi.TYPE_SUBMIT, "").build()).homeWorkStudentList);
        assertEquals(List.of("Zhang Wei"), before);

        call(new AgainSubmitApi(CLASS, "hw-502").build());
        assertTrue(aiNames("hw-502").isEmpty());
        List<String> layerB = names(call(new UnCorrectStudentListApi("hw-502", CLASS,
                UnCorrectStudentListApi.TYPE_SUBMIT, "layer-b").build()).homeWorkStudentList);
        assertEquals(List.of("Zhang Wei", "Liu Yang"), layerB);
        List<String> revising = names(call(new UnCorrectStudentListApi("hw-501", CLASS,
                UnCorrectStudentListApi.TYPE_REVISING, "").build()).homeWorkStudentList);
        assertEquals(List.of("Han Meimei"), revising);
    }

    private static List<String> names(List<UnCorrectStudentListApi.StuEntity> students) {
        List<String> names = new ArrayList<>();
        for (UnCorrectStudentListApi.StuEntity s : students) {
            names.add(s.studentName);
        }
        return names;
    }
}
