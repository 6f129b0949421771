// Stands in for esafirm ImagePicker (not served by the registry): start() opens the system picker
// for one image (ACTION_GET_CONTENT, image/*); the result hands the chosen image back as a file,
// copied into the app's cache when the picker gives a content URI. The look options are kept
// for the callers and do not change the system picker.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    private static final int RC_IMAGE_PICKER = 553;
    private static Context appContext;

    private final Fragment fragment;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker includeVideo(boolean include) {
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public ImagePicker theme(int theme) {
        return this;
    }

    public ImagePicker showCamera(boolean show) {
        return this;
    }

    public ImagePicker enableLog(boolean log) {
        return this;
    }

    public void start() {
        appContext = fragment.requireContext().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null;
    }

    /** The picked image, or null when there is none or it can't be read. */
    public static Image getFirstImageOrNull(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        // A file or schemeless URI gives its path directly, without a copy.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return new Image(uri.getPath());
        // Copying needs the context that start() saved, so without a prior start() this gives
        // null; the library instead reads the images from the result's extras.
        if (appContext == null) return null;
        File file = new File(appContext.getCacheDir(), "imagepicker_" + System.currentTimeMillis());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException | SecurityException e) {
            return null;
        }
        return new Image(file.getPath());
    }
}
