// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImage (not served): the builder and result helpers the app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Starts CropImageActivity on a picture; its result intent carries the cropped picture's Uri, or the
 * error that stopped the crop.
 */
public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "com.theartofdev.edmodo.cropper.Source";
    static final String EXTRA_FORMAT = "com.theartofdev.edmodo.cropper.Format";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.ResultUri";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.Error";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        /** JPEG unless set. */
        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_FORMAT, format);
            return this;
        }

        public Intent getIntent(Context context) {
            intent.setClass(context, CropImageActivity.class);
            return intent;
        }

        public void start(Activity activity) {
            start(activity, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }
    }

    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }
    }
}
