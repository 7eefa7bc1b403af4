/*
 * Downloads an image as a bitmap through Glide and reports the result once to a listener. Each
 * DownloadTarget registers itself in PENDING under its context before starting. finish removes the
 * target and calls the listener, while onDestroy removes a context's whole list, drops the
 * listeners and clears the Glide targets so no result reaches a closed screen. PENDING is guarded
 * by its own lock.
 */
package com.pingan.education.ui.glideimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pingan.education.ui.glideimageview.progress.OnImageLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads whole pictures (URL or local path) as bitmaps; results arrive on the main thread.
 */
public final class GlideImageLoader {

    /** pending downloads per context that started them, dropped by {@link #onDestroy(Context)} */
    private static final Map<Context, List<DownloadTarget>> PENDING = new HashMap<>();

    private GlideImageLoader() {
    }

    public static DownloadTarget createDownloadTarget() {
        return new DownloadTarget();
    }

    /**
     * Cancels the downloads started with this context; their listeners are not called any more.
     * Runs when the activity is already destroyed, so the loads are cleared through the
     * application context.
     */
    public static void onDestroy(Context context) {
        // The list is taken out under the lock, and Glide is cleared after the lock is released.
        List<DownloadTarget> targets;
        synchronized (PENDING) {
            targets = PENDING.remove(context);
        }
        if (targets == null) {
            return;
        }
        for (DownloadTarget target : targets) {
            // Because the listener is nulled first, a result that still arrives is dropped in
            // finish.
            target.mListener = null;
            if (target.mTarget != null) {
                Glide.with(context.getApplicationContext()).clear(target.mTarget);
            }
        }
    }

    public static final class DownloadTarget {
        private OnImageLoadListener mListener;
        private CustomTarget<Bitmap> mTarget;
        private Context mContext;

        public void downLoadBitmap(Context context, String urlOrPath, OnImageLoadListener listener) {
            mContext = context;
            mListener = listener;
            // The target is registered before the load starts, so even an immediate result finds
            // its entry to remove.
            synchronized (PENDING) {
                List<DownloadTarget> list = PENDING.get(context);
                if (list == null) {
                    list = new ArrayList<>();
                    PENDING.put(context, list);
                }
                list.add(this);
            }
            mTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    finish(true, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    finish(false, null);
                }

                // A cleared load calls no listener; cancellation goes through onDestroy.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };
            // The request runs under the application context, so the activity's lifecycle does not
            // stop it; only onDestroy cancels it.
            Glide.with(context.getApplicationContext()).asBitmap().load(urlOrPath).into(mTarget);
        }

        private void finish(boolean success, Bitmap bitmap) {
            synchronized (PENDING) {
                List<DownloadTarget> list = PENDING.get(mContext);
                if (list != null) {
                    list.remove(this);
                    // An empty list drops its key, so the map does not keep the context once all
                    // its downloads end.
                    if (list.isEmpty()) {
                        PENDING.remove(mContext);
                    }
                }
            }
            // Taking and nulling the listener means it is called at most once for this download.
            OnImageLoadListener listener = mListener;
            mListener = null;
            if (listener != null) {
                listener.onResult(success, bitmap);
            }
        }
    }
}
