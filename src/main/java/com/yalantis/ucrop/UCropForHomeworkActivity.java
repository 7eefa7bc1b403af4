/*
 * Shows a picked photo in a four-corner crop view, lets the user rotate it or toggle a
 * colour-boosted version, then crops it and returns the saved file to the caller. onCreate binds
 * the views, then setImageData decodes the input for an immediate preview. It re-encodes the image
 * on an io thread into a smaller JPEG in the cache directory. Back on the main thread it loads
 * that copy for cropping, clamps the corners and may switch to a full-image crop. mInputUri,
 * mWidth and mCurrentRotate are shared by these steps and the click handlers, so rotation and the
 * colour toggle both rebuild their bitmap from mInputUri and the running rotation. mShowLoader
 * keeps the confirm button inert until the prepared image is loaded and while a crop runs.
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.teacher.skyeye.SE_homework;
import com.pingan.education.ui.activity.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import me.jessyan.autosize.internal.CancelAdapt;
import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * Homework image crop activity
 */
public class UCropForHomeworkActivity extends BaseActivity implements View.OnClickListener , CancelAdapt {

    private static final String TAG = "UCropForHomeworkActivity";
    /**
     * Holds the shown bitmap and its four corner points; every point calculation in this class is
     * in the pixel space of its drawable.
     */
    CropImageView mCropView;
    private TextView mTvSharpness;
    /**
     * Width of the drawable before the latest change, kept so rotateByAngle can map the old points
     * after the rotated bitmap is already in the view.
     */
    private int mWidth;
    /**
     * Fixed cache file that each crop overwrites; its file Uri is what the caller receives.
     */
    private File mCroppedFile;
    /**
     * True from launch until the prepared image is loaded and again while cropping; onClick
     * ignores rl_ok while it is true.
     */
    private boolean mShowLoader=true;
    /**
     * Starts as the intent's URI and is replaced by the compressed copy once compress succeeds;
     * every later decode through checkFile reads whatever it holds.
     */
    private Uri mInputUri;
    /**
     * Running rotation in degrees: 0, -90, -180, -270, then back to 0 instead of -360; reapplied
     * whenever the colour toggle rebuilds the bitmap.
     */
    private int mCurrentRotate;
    private boolean isOldImage=true;
    /**
     * Quality compress settled on; starts at 100 and drops by 10 per pass.
     */
    private int quality;
    /**
     * Cleared while a rotate or colour-toggle click is handled and set again afterwards.
     */
    boolean mClickable=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so both window calls come
        // ahead of super.onCreate and any content set there.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Views are bound first because setImageData writes straight into mCropView.
        initViews();
        initRightView();
        setImageData();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.ucrop_for_homework_activity_photobox;
    }



    private void initRightView() {
        mTvSharpness = (TextView) findViewById(R.id.tv_sharpness);

    }




    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * This method is used to set image data
     */
    private void setImageData() {

        // If the stream cannot be opened, checkFile returns null, nothing is emitted below, and
        // mShowLoader stays true, so the confirm button keeps doing nothing.
        mInputUri = getIntent().getParcelableExtra("com.luck.picture.lib.InputUri");
        mCroppedFile = new File(getCacheDir(), "crop.png");

        // Decoded on the main thread so a preview appears before compression finishes.
        final Bitmap selectedBitmap =  checkFile(mInputUri);
        mCropView.setImageBitmap(selectedBitmap);
        Observable.create(new ObservableOnSubscribe<Uri>() {
            @Override
            public void subscribe(ObservableEmitter<Uri> emitter) throws Exception {

                if(selectedBitmap!=null) {
                    try {
                        // Rewrites the input as a size-limited JPEG and points mInputUri at it;
                        // after an IOException or URISyntaxException mInputUri keeps the original
                        // and is still emitted.
                        mInputUri=compress(new File(new URI(mInputUri.toString())),selectedBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    emitter.onNext(mInputUri);
                }
            }


        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                         // adjustPoint and isScanRubbish then read the crop points the view holds
                         // after this call.
                         mCropView.setImageToCrop(checkFile(mInputUri));
                        // Cached here so adjustPoint and the first rotation use the compressed
                        // image's width.
                        mWidth=mCropView.getDrawable().getIntrinsicWidth();
                        adjustPoint();
                        if(isScanRubbish())
                        {
                            mCropView.setFullImgCrop();
                        }
                        // Only now does the confirm button start working.
                        mShowLoader=false;
                    }
                });

    }

    /**
     * Determine whether to full crop or not
     * @return
     */
    private boolean isScanRubbish() {
        // min is the image's shorter side. The shape counts as unusable when one diagonal is under
        // half the other, e.g. diagonals 900 and 400 (400 < 450). It also counts when two
        // neighbouring corners, the last one paired with the first, are closer than min/5 on both
        // axes: with min 1000 the limit is 200, so (100,100) and (250,180) qualify.
        int min;
        if(mCropView.getDrawable().getIntrinsicWidth()>mCropView.getDrawable().getIntrinsicHeight())
        {
            min=mCropView.getDrawable().getIntrinsicHeight();
        }else {
            min=mCropView.getDrawable().getIntrinsicWidth();
        }
        Point[] points = mCropView.getCropPoints();
        // Corners 0/2 and 1/3 are taken as opposite, so this needs at least four points, ordered
        // around the shape.
        int diagonally1=getDiagonallyDistance(points,0,2);
        int diagonally2=getDiagonallyDistance(points,1,3);
        if(diagonally1<diagonally2/2||diagonally2<diagonally1/2)
        {
            return true;
        }
        for (int i = 0; i < points.length; i++)
        {
            int next = i + 1;
            if (i==points.length-1)
            {
                next=0;
            }
            int x= Math.abs(points[i].x-points[next].x);
            int y= Math.abs(points[i].y-points[next].y);
            boolean result=x < min/5 && y < min/5;
            if(result)
            {
                return result;
            }
        }
        return false;
    }

    /**
     * Straight-line distance truncated to int; the squares are computed in int.
     */
    private int getDiagonallyDistance(Point[] points, int i, int j) {
        int x=points[i].x-points[j].x;
        int y=points[i].y-points[j].y;
        return (int) Math.sqrt(x*x+y*y);
    }


    /**
     * The method is used to adjust the coordinates of the points outside the range
     *
     */
    private void adjustPoint() {
        // Clamps each corner into 0..w by 0..h; in a 2000x3000 image, (-12, 3100) becomes (0,
        // 3000). Points are written back only when one of them changed.
        int w=mWidth;
        int h=mCropView.getDrawable().getIntrinsicHeight();
        Point[] points=mCropView.getCropPoints();
        boolean isAdjust=false;
        for(int i=0;i<points.length;i++)
        {
            if(points[i].x<0)
            {
                points[i].x=0;
                isAdjust=true;
            }else if(points[i].x>w)
            {
                points[i].x=w;
                isAdjust=true;
            }

            if(points[i].y<0)
            {
                isAdjust=true;
                points[i].y=0;
            }else if(points[i].y>h)
            {
                points[i].y=h;
                isAdjust=true;
            }
        }
        if(isAdjust)
        {
            mCropView.setCropPoints(points);
            // Midpoint handles are recomputed after the corners move so they sit on the new edges.
            mCropView.setEdgeMidPoints();
        }
    }

    /**
     * This method is used to initialize the view
     */
    private void initViews() {
        mCropView=findViewById(R.id.iv_crop);
        // All four buttons route to onClick, which tells them apart by id.
        findViewById(R.id.rl_rotate).setOnClickListener(this);
        findViewById(R.id.rl_sharpness).setOnClickListener(this);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        findViewById(R.id.rl_take_picture_again).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * The method is used to rotate the picture
     *
     * @param degrees
     */
    private void rotateByAngle(int degrees) {

        // The bitmap turns by the given angle, but the point mapping and the counter assume -90,
        // the only angle onClick passes. Each new corner is (y, oldWidth - x) of the following old
        // corner. With width 2000, (500,300) becomes (300,1500). Taking the next corner keeps the
        // points in the same order around the shape after the turn.
        Point[] points = mCropView.getCropPoints();
        // Without crop points nothing is rotated and the counter stays put.
        if (points != null) {
            Bitmap bitmap = mCropView.getBitmap();
            if (bitmap != null) {
                Bitmap rotationBitmap = adjustPhotoRotation(bitmap, degrees);
                mCropView.setImageBitmap(rotationBitmap);
            }
            Point[] p = new Point[points.length];
            for (int i = 0; i < points.length; i++) {
                int next = i + 1;
                if (i == points.length - 1) {
                    next = 0;
                }
                p[i] = new Point(points[next].y, mWidth - points[next].x);

            }
            // Updated only after the loop, which still needs the old width; the rotated drawable's
            // width equals the old height.
            mWidth=mCropView.getDrawable().getIntrinsicWidth();
            mCropView.setCropPoints(p);
            mCropView.setEdgeMidPoints();

            mCurrentRotate-=90;
            if(mCurrentRotate==-360)
            {
                mCurrentRotate=0;
            }
        }
    }

    Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {
        Matrix m = new Matrix();
        // Turns about the centre; createBitmap sizes the result to the rotated bounds, so a 90
        // degree turn swaps width and height, and the filter flag smooths resampling.
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);

    }

    /**
     * The method is used to crop and save the image
     */
    protected void cropAndSaveImage() {
        showLoading();
        // Set before any work so a second confirm click is ignored during the crop.
        mShowLoader=true;
        // If the view rejects the current corners, a toast is shown and the button is released
        // without cropping.
        if (mCropView.canRightCrop())
        {
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    // Cropping and writing run on the io thread. A null crop, or a write failure
                    // rethrown by saveCropImage, reaches the error consumer, which hides the
                    // loader and re-enables confirm, leaving the activity open.
                    Bitmap resultBitmap = mCropView.crop();
                    if (resultBitmap != null) {
                        saveCropImage(resultBitmap);
                        emitter.onNext(resultBitmap);
                    } else {
                        emitter.onError(new IllegalStateException("crop returned no bitmap"));
                    }
                }


            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if(bitmap!=null) {
                                // The result points at the JPEG just written to mCroppedFile.
                                final Uri outputUri = Uri.fromFile(mCroppedFile);
                                setResultUri(outputUri);
                            }else
                            {
                                setResult(RESULT_CANCELED);
                            }
                            finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            hideLoading();
                            mShowLoader=false;
                        }
                    });
        } else {
            Toast.makeText(this, getString(R.string.homework_cannot_crop_tip), Toast.LENGTH_SHORT).show();
            hideLoading();
            mShowLoader=false;
        }

    }

    private void saveCropImage(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            // Writes JPEG data at quality 100 into mCroppedFile, whatever its extension. fos is
            // nulled after a normal close so finally does not close it twice. On failure finally
            // closes it, and the rethrown unchecked exception lets the Rx chain report the error.
            fos = new FileOutputStream(mCroppedFile);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("writing the cropped image failed");
            }
            fos.flush();
            fos.close();
            fos = null;
        } catch (
                IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Return the crop picture address
     *
     * @param uri
     */
    protected void setResultUri(Uri uri) {
        setResult(RESULT_OK, new Intent().putExtra("com.luck.picture.lib.OutputUri", uri));
        // Before finishing, portrait is requested unless the client type is exactly "pad", in
        // which case landscape is requested.
        boolean isPad = HttpDataSource.getInstance().getClientType().equals("pad");
        if (!isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view.
        int i = v.getId();
        if (i == R.id.rl_rotate) {
            if(mClickable) {
                SE_homework.reportE0204070802();
                mClickable=false;
                // Runs synchronously on the main thread between clearing and restoring the flag.
                rotateByAngle(-90);
                mClickable=true;
            }

        } else if (i == R.id.rl_sharpness) {
            if(mClickable) {
                mClickable=false;
                if (isOldImage) {
                    // The boosted image always starts from a fresh decode of mInputUri, not the
                    // shown bitmap, and the current rotation is reapplied through mCurrentRotate.
                    Bitmap output=imageOperation(checkFile(mInputUri));
                    // The button colour and state flip only when a boosted bitmap was produced.
                    if(output!=null)
                    {
                        SE_homework.reportE0204070801();
                        mTvSharpness.setTextColor(getResources().getColor(R.color.color_3ca9ff));
                        isOldImage = !isOldImage;
                        mCropView.setImageBitmap(adjustPhotoRotation(output,mCurrentRotate));
                        Toast.makeText(this, getString(R.string.homework_sharpness), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Switching back reloads the plain image from mInputUri with the same
                    // rotation.
                    mTvSharpness.setTextColor(getResources().getColor(R.color.white));
                    isOldImage = !isOldImage;
                    mCropView.setImageBitmap(adjustPhotoRotation(checkFile(mInputUri),mCurrentRotate));
                }
                mClickable=true;
            }
        } else if (i == R.id.rl_ok) {
            // Ignored until the prepared image is loaded and while a crop is running.
            if(!mShowLoader) {
                SE_homework.reportE0204070803();
                cropAndSaveImage();
            }

        } else if (i == R.id.rl_take_picture_again) {
            SE_homework.reportE0204070804();
            // result code asking the caller to take the picture again
            setResult(97, new Intent());
            finish();

        }

    }



    /**
     * getBitmap from uri
     * @param uri
     * @return
     */
    @Nullable
    private Bitmap checkFile(Uri uri) {
        // Decodes the whole bitmap at full size with default options through the content resolver.
        // It returns null when the stream cannot be opened or decoding fails, and always closes
        // the stream it opened.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap selectedBitmap = null;
        InputStream input = null;
        try {
            input = getContentResolver().openInputStream(uri);
            selectedBitmap = BitmapFactory.decodeStream(input, new Rect(), options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return selectedBitmap;
    }

    /**
     * compress Image
     * @param file
     * @param bm
     * @return
     * @throws IOException
     */
    private Uri compress(File file, Bitmap bm) throws IOException {
        // bm supplies only the dimensions for computeSize; the image is decoded again from disk at
        // that sample size.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inSampleSize = computeSize(bm);
        Bitmap tagBitmap = BitmapFactory.decodeFile(file.getPath(), newOpts);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        quality = 100;
        tagBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // Quality drops by 10 until the size, in whole kilobytes, is at most 512. For example, 700
        // KB at 100 and 480 KB at 90 stops at 90.
        while (baos.toByteArray().length / 1024 > 512) {
            baos.reset();
            quality -= 10;
            tagBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // Output always goes to compressImg.jpg in the cache directory, replacing any earlier
        // copy.
        File fileTarget = new File(getCacheDir(), "compressImg.jpg");
        if (fileTarget.exists()) {
            fileTarget.delete();
        }
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(fileTarget);
        fos.write(baos.toByteArray());
        fos.close();
        fos.flush();
        baos.close();
        Uri uri = Uri.fromFile(fileTarget);
        return uri;
    }

    private int computeSize(Bitmap bm) {
        // Odd sides are rounded up to even first, so 1333 becomes 1334.
        int srcWidth = bm.getWidth();
        int srcHeight = bm.getHeight();
        // if the width or height is odd, add one to it
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;

        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);

        // Take the width and height ratio
        float scale = ((float) shortSide / longSide);
        // Ratios from 1 down to 0.5625 use long-side bands: 3000x2000 (ratio 0.667) falls in the
        // 1664..4990 band and gives 2. Ratios down to 0.5 divide by 1280: 4000x2200 (ratio 0.55)
        // gives 3. Narrower images divide the long side by 1280/scale and round up: 5000x1000
        // gives ceil(5000/6400) = 1.
        if (scale <= 1 && scale > 0.5625) {
            //When the image resolution width and height ratio is 1 ~ 0.5625
            if (longSide < 1664) {
                return 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            //When the image resolution width and height ratio is 0.5625 ~ 0.5
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            //When the image resolution width and height ratio is less than 0.5
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }


    private Bitmap imageOperation(Bitmap bitmap) {
        // Saturation factor 255/127, about 2.01, is applied first, then red, green and blue are
        // each scaled by 160/127, about 1.26, with alpha unchanged. postConcat fixes that order,
        // and channel results clamp at 255.
        int brightnessPer = 127;
        float contrast = 255.0f / brightnessPer;         //saturation factor
        float brightness = 160.0f / brightnessPer;
        //calculation Bitmap size
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Draws into a new same-sized ARGB_8888 bitmap, so the input bitmap is left unchanged.
        Bitmap bitmapFu = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapFu);
        //create Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //create Matrix
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(contrast);
        ColorMatrix mMatrix = new ColorMatrix();
        mMatrix.setScale(brightness, brightness, brightness, 1);
        //Matrix set
        ColorMatrix finalColorMatrix = new ColorMatrix();
        finalColorMatrix.postConcat(cMatrix);
        finalColorMatrix.postConcat(mMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(finalColorMatrix));
        //draw
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmapFu;
    }
}
