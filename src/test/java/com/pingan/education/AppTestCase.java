package com.pingan.education;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.portal.PortalApplication;
import com.pingan.education.portal.login.data.api.LoginApi;
import com.pingan.education.stub.backend.BackendServer;
import com.pingan.education.user.UserCenter;
import com.pingan.education.user.data.entity.UserInfo;

import org.junit.Before;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: runs under Robolectric, starts the backend stand-in and points the app
 * at it (the setting {@link PortalApplication#BACKEND_URL_PROPERTY}) before the application
 * starts. Each test starts signed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestCase.TestApplication.class)
public abstract class AppTestCase {

    public static final String TEACHER_ACCOUNT = "teacher01";
    public static final String STUDENT_ACCOUNT = "student01";
    public static final String PASSWORD = "12345678";

    /** The application of the manifest, told the stand-in's address first. */
    public static class TestApplication extends PortalApplication {
        @Override
        public void onCreate() {
            System.setProperty(BACKEND_URL_PROPERTY, backend().baseUrl());
            super.onCreate();
        }
    }

    /** The running backend stand-in (one per test sandbox). */
    protected static BackendServer backend() {
        try {
            return BackendServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void signOutBeforeTest() throws ReflectiveOperationException {
        UserCenter.login(null, null);
        // ButterKnife takes one click per frame and re-enables clicks from a message on the main
        // looper; a test that ends right after a click leaves that message behind, so start afresh
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Signs in the seeded teacher through the stand-in's sign-in and fills UserCenter. */
    protected UserInfo signInAsTeacher() {
        return signIn(TEACHER_ACCOUNT, PASSWORD);
    }

    /** Signs in the seeded student through the stand-in's sign-in and fills UserCenter. */
    protected UserInfo signInAsStudent() {
        return signIn(STUDENT_ACCOUNT, PASSWORD);
    }

    protected UserInfo signIn(String account, String password) {
        GenericResp<LoginApi.LoginEntity> resp =
                new LoginApi(account, password, HttpDataSource.getInstance().getClientType()).build().blockingFirst();
        assertTrue("sign-in failed: " + resp.getMessage(), resp.isSuccess());
        UserCenter.login(resp.getBody().loginInfo, resp.getBody().userInfo);
        return resp.getBody().userInfo;
    }

    /** Idles the main looper until the condition holds; fails after 10 seconds. */
    protected void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    protected void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
