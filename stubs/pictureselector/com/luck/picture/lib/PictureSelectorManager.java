/*
 * Stand-in for the picture-selection helper this project's callers name
 * (com.luck.picture.lib.PictureSelectorManager, not part of the published PictureSelector), written
 * from its callers. It hands on to the served PictureSelector 2.7.3: the camera and the gallery
 * picker answer the caller's onActivityResult with PictureConfig.CHOOSE_REQUEST (pictures
 * compressed, read with PictureSelector.obtainMultipleResult); remote pictures open in the
 * library's external preview, or, with a title per picture, in PictureTitlePreviewActivity.
 * Pictures load through Glide.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorManager {

    private static final PictureSelectorManager INSTANCE = new PictureSelectorManager();

    private final ImageEngine mImageEngine = new GlideImageEngine();

    public static PictureSelectorManager getInstance() {
        return INSTANCE;
    }

    /** Takes a picture with the camera; the result comes back as CHOOSE_REQUEST. */
    public void takePhoto(Activity activity, boolean enableCrop, List<LocalMedia> selected) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(mImageEngine)
                .isEnableCrop(enableCrop)
                .isCompress(true)
                .selectionData(selected == null ? new ArrayList<LocalMedia>() : selected)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Picks pictures from the gallery, up to maxSelectNum (1: a single picture); the result comes
     * back as CHOOSE_REQUEST.
     */
    public void gotoPictureSelector(Activity activity, boolean enableCrop, int maxSelectNum, List<LocalMedia> selected) {
        int max = Math.max(1, maxSelectNum);
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(mImageEngine)
                .selectionMode(max > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(max)
                .isCamera(false)
                .isEnableCrop(enableCrop)
                .isCompress(true)
                .selectionData(selected == null ? new ArrayList<LocalMedia>() : selected)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Shows remote pictures full screen, starting at position. */
    public void openHttpPhotoPreview(Activity activity, int position, List<String> urls) {
        List<LocalMedia> medias = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                LocalMedia media = new LocalMedia();
                media.setPath(url);
                media.setMimeType(PictureMimeType.ofJPEG());
                medias.add(media);
            }
        }
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .imageEngine(mImageEngine)
                .openExternalPreview(position, medias);
    }

    /** Shows remote pictures full screen, starting at position, each under its title (paired by index). */
    public void openHttpPhotoWithTitlePreview(Activity activity, int position, List<String> urls, ArrayList<String> titles) {
        Intent intent = new Intent(activity, PictureTitlePreviewActivity.class);
        intent.putStringArrayListExtra(PictureTitlePreviewActivity.EXTRA_URLS, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        intent.putStringArrayListExtra(PictureTitlePreviewActivity.EXTRA_TITLES, titles == null ? new ArrayList<String>() : titles);
        intent.putExtra(PictureTitlePreviewActivity.EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    /** Loads the library's pictures with Glide. */
    static class GlideImageEngine implements ImageEngine {

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            loadImage(context, url, imageView, longImageView);
            if (callback != null) {
                callback.onHideLoading();
            }
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
            if (longImageView != null) {
                longImageView.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            loadImage(context, url, imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadAsGifImage(Context context, String url, ImageView imageView) {
            Glide.with(context).asGif().load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
