/*
 * Starts the intents for taking, choosing and cropping a photo, but never reads their results. The
 * results come to the activity's onActivityResult, which tells the three requests apart by their
 * codes. cropImage accepts any source Uri, such as the camera file or a picked image.
 */
package com.soldetix.grand.parse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import java.io.File;

/**
 * Picks an avatar: from the camera (request 1, its photo written to tempDir/<photoName>.jpg) or the
 * gallery (request 3), then crops it into a file (request 2). The requests come back to the
 * activity's onActivityResult.
 */
public class PhotoPicker {
    private final Activity activity;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void show(final String photoName) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the item array: 0 is the first item, the camera,
                        // and any other index means the gallery.
                        if (which == 0) {
                            File photo = new File(CommonHelper.INSTANCE.tempDir, photoName + ".jpg");
                            // The directory may not exist yet, and the camera app can only write
                            // the photo once it does.
                            photo.getParentFile().mkdirs();
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The file is passed as a content Uri. getUriForFile throws
                            // IllegalArgumentException when no FileProvider with this authority
                            // covers the file's path.
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
                            activity.startActivityForResult(camera, 1);
                        } else {
                            Intent pick = new Intent(Intent.ACTION_PICK);
                            pick.setType("image/*");
                            activity.startActivityForResult(pick, 3);
                        }
                    }
                })
                .show();
    }

    /** Crops the image at source to a square written to target. */
    public void cropImage(Uri source, Uri target) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(source, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        // The output is square, 300 by 300 pixels, to match the 1:1 aspect.
        crop.putExtra("outputX", 300);
        crop.putExtra("outputY", 300);
        // The cropped image is written to target instead of being returned in the result data.
        crop.putExtra(MediaStore.EXTRA_OUTPUT, target);
        activity.startActivityForResult(crop, 2);
    }
}
