package com.jalrirex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;

import com.evnoto.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Screen size, running screens, the media gallery, and small text helpers the screens share.
 */
public class ScreenUtil2 {
    private static final Pattern URL = Pattern.compile("^(?i)https?://\\S+$");

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The system's status bar height in px, 0 when it defines none. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Whether the text is an http(s) address. */
    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    /** A count for a badge: as it is below 10000, above that in 万 with one decimal ("1.2万"). */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.US, "%.1f万", count / 10000f);
    }

    /** The comma-separated ids as a list: "3,5,8" gives [3, 5, 8]. */
    public static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null && ids.length() > 0) {
            list.addAll(Arrays.asList(ids.split(",")));
        }
        return list;
    }

    public static List<String> parseIds(String ids) {
        return splitIds(ids);
    }

    /** HTML as plain text: tags dropped, entities turned into their characters, ends trimmed. */
    public static String stripHtml(String html) {
        if (html == null) {
            return null;
        }
        return Html.fromHtml(html).toString().trim();
    }

    public static String cleanText(String html) {
        return stripHtml(html);
    }

    public static String unescapeHtml(String html) {
        return stripHtml(html);
    }

    /** Whether a screen of this class is in one of the app's tasks. */
    public static boolean isActivityRunning(Context context, Class<? extends Activity> cls) {
        for (ActivityManager.RunningTaskInfo task : tasks(context)) {
            if (is(task.topActivity, cls) || is(task.baseActivity, cls)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityOpened(Context context, Class<? extends Activity> cls) {
        return isActivityRunning(context, cls);
    }

    /** Whether a screen of this class is the one in front. */
    public static boolean isActivityOnTop(Context context, Class<? extends Activity> cls) {
        List<ActivityManager.RunningTaskInfo> tasks = tasks(context);
        return !tasks.isEmpty() && is(tasks.get(0).topActivity, cls);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** From KitKat on a single file can be scanned into the gallery. */
    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean canScanMediaFile() {
        return isKitKatOrAbove();
    }

    public static boolean canScanSingleFile() {
        return isKitKatOrAbove();
    }

    public static boolean useMediaScanner() {
        return isKitKatOrAbove();
    }

    /** Tells the gallery that the saved image file exists. */
    public static void notifyGallery(String path, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile(path))));
    }

    public static void notifyMediaFile(String path, Context context) {
        notifyGallery(path, context);
    }

    /** Adds the saved image to the gallery's images and tells the gallery. */
    public static void insertToGallery(String path, Context context) {
        try {
            File file = savedFile(path);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            LogUtils.e("insertToGallery " + path + ": " + e);
        }
        notifyGallery(path, context);
    }

    /** A download's path as FileManager takes it: below the external storage unless it is there already. */
    private static File savedFile(String path) {
        File file = new File(path);
        return file.exists() ? file : new File(android.os.Environment.getExternalStorageDirectory(), path);
    }

    /** The file path of a picked image: a document, media or file uri. */
    public static String getPathAboveKitKat(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return android.os.Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                return dataColumn(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Long.parseLong(split[1])));
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    return dataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId)));
                } catch (NumberFormatException e) {
                    LogUtils.e("getPath " + uri + ": " + e);
                }
            }
        }
        return getPathBelowKitKat(context, uri);
    }

    public static String getPathBelowKitKat(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return dataColumn(context, uri);
    }

    private static String dataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            LogUtils.e("getPath " + uri + ": " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static List<ActivityManager.RunningTaskInfo> tasks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(100);
        return tasks == null ? new ArrayList<ActivityManager.RunningTaskInfo>() : tasks;
    }

    private static boolean is(android.content.ComponentName name, Class<?> cls) {
        return name != null && cls.getName().equals(name.getClassName());
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
