/*
 * Tests two picture flows. In the first, the teacher's notice page, loaded in a WebView, asks
 * through its JavaScript bridge for pictures, which are picked, uploaded and reported back to the
 * page. In the second, the homework crop screen rotates a photo and returns it as a file. picture
 * writes a small solid PNG into the cache directory to stand in for a user's image in both flows.
 */
package com.pingan.education.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pingan.education.AppTestCase;
import com.pingan.education.portal.school.SchoolPublishActivity;
import com.pingan.education.portal.school.bean.ForumImageBean;
import com.yalantis.ucrop.UCropForHomeworkActivity;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SchoolPublishTest extends AppTestCase {

    /**
     * Each call writes the file again under the same name, so a path and a compress path made by
     * two calls point at the same file.
     */
    private File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3CA9FF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void teacherNoticePageGetsThePicturesItAskedForUploaded() throws Exception {
        signInAsTeacher();
        Application app = RuntimeEnvironment.getApplication();
        // Navigating by the route path starts the publish screen, and its intent is then taken
        // from the application's started activities.
        ARouter.getInstance().build("/portal/school/activity/SchoolPublishActivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        SchoolPublishActivity screen = Robolectric.buildActivity(SchoolPublishActivity.class, started).setup().get();
        WebView web = (WebView) ((FrameLayout) screen.findViewById(R.id.wv_layout)).getChildAt(0);
        // The page URL carries the signed-in teacher's person and corp ids as query parameters.
        assertEquals(backend().baseUrl() + "/h5/publish/?personId=t-2001&corpId=corp-1001", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("EducationNative");
        // Calls the bridge's invoke method by reflection, with setAccessible letting the call
        // through even if it is not public, and passes the JSON a page would send:
        // selectPic_forum, callback id 7 and a limit of 3.
        Method invoke = bridge.getClass().getDeclaredMethod("invoke", String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, "{\"name\":\"selectPic_forum\",\"callbackId\":\"7\",\"data\":{\"limit\":\"3\"}}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_pic_select);
        // Laying out the list creates its rows, and clicking the second row starts the picker
        // whose intent is read below.
        items.measure(0, 0);
        items.layout(0, 0, 600, 600);
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals("the page's limit reaches the picker", 3, PictureSelectionConfig.getInstance().maxSelectNum);

        Intent picker = shadowOf(screen).getNextStartedActivity();
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(picture(name).getPath());
            media.setCompressPath(picture(name).getPath());
            chosen.add(media);
        }
        // Deleting b.png leaves one of the three picked files unreadable at upload time.
        assertTrue("the second picture no longer exists", new File(chosen.get(1).getCompressPath()).delete());
        // Hands back the three pictures as the picker's result under its selection key.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        // The page's completion call for callback id 7 marks the end of the uploads.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("_complete(\"7\")"));
        // Only the two pictures that still exist end up in the image list.
        assertEquals(2, screen.getMImageList().size());
        for (ForumImageBean bean : screen.getMImageList()) {
            // Each URL must be the quoted base URL, so its dots match literally, followed by
            // /portal/files/, digits, a dash and a.png or c.png.
            assertTrue(bean.getImageUrl(), bean.getImageUrl().matches(java.util.regex.Pattern.quote(backend().baseUrl())
                    + "/portal/files/\\d+-[ac]\\.png"));
        }
        // The toast text expected for the one picture that could not be uploaded.
        assertEquals("1张图片上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeworkPhotoIsCroppedAndHandedBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UCropForHomeworkActivity.class)
                .putExtra("com.luck.picture.lib.InputUri", Uri.fromFile(picture("page.png")));
        UCropForHomeworkActivity screen = Robolectric.buildActivity(UCropForHomeworkActivity.class, intent).setup().get();
        CropImageView crop = screen.findViewById(R.id.iv_crop);
        // Waits until the crop view has crop points before rotating and confirming.
        waitFor(() -> crop.getCropPoints() != null);
        screen.findViewById(R.id.rl_rotate).performClick();
        screen.findViewById(R.id.rl_ok).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries an output URI whose file must be non-empty.
        Uri output = shadowOf(screen).getResultIntent().getParcelableExtra("com.luck.picture.lib.OutputUri");
        assertTrue(new File(output.getPath()).length() > 0);
    }
}
