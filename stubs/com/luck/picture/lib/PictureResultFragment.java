// Stand-in part of com.luck.picture.lib (a library the build cannot fetch): receives the system picker's result.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that starts the picker intent and turns the returned URIs into LocalMedia:
 * each image is copied to cacheDir/picture_selector so that its path stays readable, and its size
 * is read from the file.
 */
public class PictureResultFragment extends Fragment {

    static final String TAG = "picture_selector_result";
    static final int REQUEST_CODE = 0x5e1;

    private Intent pickIntent;
    private boolean multiple;
    private int quality;
    private OnResultCallbackListener<LocalMedia> listener;

    public PictureResultFragment() {
    }

    void prepare(Intent intent, boolean multiple, int quality, OnResultCallbackListener<LocalMedia> listener) {
        this.pickIntent = intent;
        this.multiple = multiple;
        this.quality = quality;
        this.listener = listener;
    }

    /**
     * Unlike the library, which shows its own album and preview screens, this stub hands the whole
     * choice to the system content picker.
     */
    void launch() {
        try {
            startActivityForResult(pickIntent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finish(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        List<LocalMedia> result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            result = importAll(getActivity(), collectUris(data));
        }
        finish(result);
    }

    private void finish(List<LocalMedia> result) {
        OnResultCallbackListener<LocalMedia> l = listener;
        listener = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (l == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            l.onCancel();
        } else {
            l.onResult(result);
        }
    }

    private List<Uri> collectUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        if (!multiple && uris.size() > 1) {
            return uris.subList(0, 1);
        }
        return uris;
    }

    private List<LocalMedia> importAll(Context context, List<Uri> uris) {
        List<LocalMedia> media = new ArrayList<>();
        if (context == null) {
            return media;
        }
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return media;
        }
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < uris.size(); i++) {
            try {
                // Each chosen image is copied into the cache first, so in this stub
                // LocalMedia.getRealPath gives the path of that copy. The library gives the path
                // of the picked file itself.
                LocalMedia item = importOne(context, uris.get(i), new File(dir, "img_" + stamp + "_" + i));
                if (item != null) {
                    media.add(item);
                }
            } catch (IOException | SecurityException e) {
                // An unreadable entry is left out of the result.
            }
        }
        return media;
    }

    private LocalMedia importOne(Context context, Uri uri, File target) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String mime = resolver.getType(uri);
        if (mime == null && uri.getPath() != null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        File file = new File(target.getPath() + "." + (ext == null ? "img" : ext));

        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }

        if ("image/jpeg".equals(mime) && quality > 0 && quality < 100) {
            recompress(file, quality);
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            // Not an image the platform can read.
            file.delete();
            return null;
        }
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (isQuarterTurn(file)) {
            int t = width;
            width = height;
            height = t;
        }
        return new LocalMedia(file.getAbsolutePath(), width, height);
    }

    /** Re-encodes a JPEG file at the given quality, keeping the original when that is not smaller. */
    private static void recompress(File file, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return;
        }
        int orientation = readOrientation(file);
        File tmp = new File(file.getPath() + ".tmp");
        boolean ok;
        try (OutputStream out = new FileOutputStream(tmp)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            ok = false;
        } finally {
            bitmap.recycle();
        }
        if (ok && tmp.length() > 0 && tmp.length() < file.length() && tmp.renameTo(file)) {
            if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                try {
                    ExifInterface exif = new ExifInterface(file.getPath());
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                    exif.saveAttributes();
                } catch (IOException ignored) {
                    // The orientation tag is lost; the pixels are still there.
                }
            }
        } else {
            tmp.delete();
        }
    }

    private static int readOrientation(File file) {
        try {
            return new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    private static boolean isQuarterTurn(File file) {
        int o = readOrientation(file);
        return o == ExifInterface.ORIENTATION_ROTATE_90 || o == ExifInterface.ORIENTATION_ROTATE_270
                || o == ExifInterface.ORIENTATION_TRANSPOSE || o == ExifInterface.ORIENTATION_TRANSVERSE;
    }
}
