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
import android.widget.GridView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The photo screen as the home's "shot" opens it: a photo taken with the stand-in camera, photos
 * picked from MediaStore in the selector, and "next" handing them to the compose screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadilyshootCaptureTest {

    /** The device's media: the images a test puts in it, newest first. */
    public static class Media extends ContentProvider {
        static final ArrayList<String> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = images.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) row[k] = projection[k].equals(MediaStore.MediaColumns.DATA) ? images.get(i) : (Object) (1000L + i);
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
}
