package com.jalrirex.readilyshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.readilyshoot.vrecorder.MediaRecorderActivity;
import com.jalrirex.readilyshoot.vrecorder.VideoFolderSelectActivity;
import com.jalrirex.readilyshoot.vrecorder.VideoItemSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import testsupport.StandIn;

/**
 * The photo screen as the home's "shot" opens it: a photo taken with the stand-in camera, photos
 * picked from MediaStore in the selector, and "next" handing them to the compose screen. The video
 * recorder as the compose screen opens it (the recorder a stand-in), and a video picked by folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadilyshootCaptureTest {

    /** The device's media: the images and videos (of 5 s) a test puts in it, newest first. */
    public static class Media extends ContentProvider {
        static final ArrayList<String> images = new ArrayList<>(), videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            ArrayList<String> files = uri.getPath().contains("video") ? videos : images;
            for (int i = files.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++)
                    row[k] = projection[k].equals(MediaStore.MediaColumns.DATA) ? files.get(i) : projection[k].equals("duration") ? (Object) 5000L : (Object) (1000L + i);
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static String photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getPath();
    }

    @Test
    public void aPhotoTakenAndTwoPickedGoToTheComposeScreen() throws IOException {
        Media.images.clear();
        Media.images.add(photo("older.jpg"));
        Media.images.add(photo("newer.jpg"));
        Robolectric.setupContentProvider(Media.class, "media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) camera.findViewById(R.id.selected_images);
        assertTrue(!camera.findViewById(R.id.next_button).isEnabled());

        camera.findViewById(R.id.capture_image_button).performClick();
        // The photos and the "add" cell.
        assertEquals(2, grid.getAdapter().getItemCount());

        // The album: the selector lists MediaStore's images; the photo taken stays picked, one more is picked.
        camera.findViewById(R.id.pick_images_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        GridView media = (GridView) root.getChildAt(1);
        assertEquals(2, media.getAdapter().getCount());
        shadowOf(media).performItemClick(0);
        Button done = (Button) root.getChildAt(0);
        assertEquals("完成(2/9)", done.getText().toString());
        done.performClick();
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals(3, grid.getAdapter().getItemCount());

        camera.findViewById(R.id.next_button).performClick();
        Intent compose = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditAct.class.getName(), compose.getComponent().getClassName());
        ArrayList<String> imgs = compose.getStringArrayListExtra("imgs");
        assertTrue(new File(imgs.get(0)).length() > 0);
        assertEquals(Media.images.get(1), imgs.get(1));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aRecordingOfFourSecondsGoesToTheComposeScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaRecorderActivity.class);
        intent.putExtra("output", "");
        intent.putExtra("limittime", 60000L);
        intent.putExtra("type", 1);
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, intent).setup().get();
        View controller = recorder.findViewById(R.id.record_controller);
        View next = recorder.findViewById(R.id.title_next);

        // Hold to record: pressed for four seconds, then released.
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        ShadowLooper.idleMainLooper();
        Intent compose = shadowOf(recorder).getNextStartedActivity();
        assertEquals(EditAct.class.getName(), compose.getComponent().getClassName());
        assertEquals(1, compose.getIntExtra("type", 0));
        assertTrue(new File(compose.getStringExtra("path")).exists());
    }

    @Test
    public void aVideoIsPickedFromItsFolder() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Movies");
        dir.mkdirs();
        File clip = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        Media.videos.clear();
        Media.videos.add(clip.getPath());
        Robolectric.setupContentProvider(Media.class, "media");

        VideoFolderSelectActivity folders = Robolectric.buildActivity(VideoFolderSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoFolderSelectActivity.class)).setup().get();
        ListView folderList = (ListView) folders.findViewById(R.id.folder_list);
        assertTrue(StandIn.waitFor(() -> folderList.getAdapter() != null && folderList.getAdapter().getCount() == 1));
        shadowOf(folderList).performItemClick(0);
        ShadowActivity.IntentForResult open = shadowOf(folders).getNextStartedActivityForResult();

        VideoItemSelectActivity items = Robolectric.buildActivity(VideoItemSelectActivity.class, open.intent).setup().get();
        ListView rows = (ListView) items.findViewById(R.id.folder_list);
        assertTrue(StandIn.waitFor(() -> rows.getAdapter().getCount() == 1));
        assertEquals("Movies", ((TextView) items.findViewById(R.id.title_tv)).getText().toString());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.icon1).performClick();
        assertTrue(items.isFinishing());

        shadowOf(folders).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(items).getResultIntent());
        assertEquals(clip.getPath(), shadowOf(folders).getResultIntent().getStringExtra("data"));
        assertTrue(folders.isFinishing());
    }
}
