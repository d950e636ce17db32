/*
 * Runs the capture screens under Robolectric with replaced device parts. Lens turns the camera's
 * takePicture into generated JPEGs. Camcorder keeps each stopped recording and registers its bytes
 * with the media extractor. Media answers MediaStore queries from static path lists. Each test
 * first fills the state it reads: it clears lists, adds camera info and registers the provider
 * under the media authority. It then builds an activity, drives it with clicks, touches and
 * results, and compares what reaches the next screen's intent with what these parts produced.
 * Their static lists outlive a test, so each test clears the ones it checks.
 */
package com.jalrirex.readilyshoot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.readilyshoot.img.camera.CameraFragment;
import com.jalrirex.readilyshoot.img.camera.ImageGridAdapter;
import com.jalrirex.readilyshoot.vrecorder.MediaRecorderActivity;
import com.jalrirex.readilyshoot.vrecorder.VideoFolderSelectActivity;
import com.jalrirex.readilyshoot.vrecorder.VideoItemSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import testsupport.Screen;
import testsupport.StandIn;

/**
 * The photo screen as the home's "shot" opens it: photos taken with the device's camera (Robolectric's
 * camera, whose pictures the test makes), photos picked from MediaStore in the selector, and "next"
 * handing them to the compose screen. The video recorder as the compose screen opens it, its parts
 * recorded from the camera (Robolectric's media recorder, whose frames the test makes) and joined into
 * the one video the compose screen gets, and a video picked by folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadilyshootCaptureTest {

    /** The device's camera: each picture is a new scene (red, then blue) as a JPEG of the picture size the app set. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * One JPEG per takePicture call, in call order; the test compares the files the app saved
         * with these bytes.
         */
        static final ArrayList<byte[]> pictures = new ArrayList<>();
        /**
         * The real Camera being shadowed, passed back to the app's jpeg callback as the source of
         * the picture.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Read from the parameters the app set, so the JPEG's width and height show which
            // picture size the app chose.
            Camera.Size size = getParameters().getPictureSize();
            BufferedImage scene = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = scene.createGraphics();
            // An empty list means the first picture, which is red; every later one is blue, so the
            // first two shots differ.
            g.setColor(pictures.isEmpty() ? java.awt.Color.RED : java.awt.Color.BLUE);
            g.fillRect(0, 0, size.width, size.height);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(scene, "jpg", out);
            } catch (IOException e) {
                // Rethrown unchecked because the overridden method declares no IOException.
                throw new IllegalStateException(e);
            }
            // Each toByteArray call returns a new copy, so the app's callback cannot change the
            // bytes stored for comparison.
            pictures.add(out.toByteArray());
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** The device's media recorder: each part it stops holds frames of its own, found in its file by the media reader. */
    @Implements(MediaRecorder.class)
    public static class Camcorder extends ShadowMediaRecorder {
        /**
         * Each recorder whose recording stopped, in stop order, so a test can read each part's
         * output path, video source and camera.
         */
        static final ArrayList<Camcorder> parts = new ArrayList<>();
        /**
         * The bytes registered for each part, in the same order as parts.
         */
        static final ArrayList<byte[]> frames = new ArrayList<>();

        @Implementation
        protected void stop() {
            // Keeps the stock stop behaviour before the part is recorded here.
            super.stop();
            byte[] recorded = new byte[64 * 1024];
            // Seeded with the part's index (0, then 1), so each part's bytes differ from the
            // other's yet are the same on every run.
            new Random(parts.size()).nextBytes(recorded);
            parts.add(this);
            frames.add(recorded);
            // Registered under the part's output path, so a media extractor opened on that file
            // finds one AVC track at the recorder's width and height that holds these bytes.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(getOutputPath()),
                    MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, getVideoWidth(), getVideoHeight()), recorded);
        }
    }

    /**
     * A back-facing camera mounted at 90 degrees; the photo test expects the preview's display
     * orientation to match.
     */
    static Camera.CameraInfo backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        return back;
    }

    /** The device's media: the images and videos (of 5 s) a test puts in it, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Paths the tests add, oldest first; query walks each list backwards to return the newest
         * first.
         */
        static final ArrayList<String> images = new ArrayList<>(), videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the requested columns are filled, in the order asked.
            MatrixCursor c = new MatrixCursor(projection);
            // A URI path that contains video selects the video list; any other path selects the
            // images.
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
            // The remaining operations change nothing and return null or 0.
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

    /**
     * Writes a 64x48 JPEG under the given name in the cache folder and returns its path, for use
     * in Media.images.
     */
    static String photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getPath();
    }

    /** The photo grid given no photos in place of its own redraws and reports it, so no cell of a dropped photo stays to be tapped. */
    @Test
    public void thePhotoGridEmptiedRedrawsAndReports() {
        // Index 0 counts calls of the callback given to the adapter, and index 1 counts the
        // observer's onChanged calls.
        int[] told = new int[2];
        ImageGridAdapter grid = new ImageGridAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("/a.jpg")), () -> told[0]++);
        grid.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[1]++;
            }
        });
        // Null stands for no photos: the grid is emptied, then notifies its observers once and
        // calls the callback once.
        grid.replaceImages(null);
        // One item is left, the add cell, which is there even with no photos.
        assertEquals(1, grid.getItemCount());
        assertArrayEquals(new int[] {1, 1}, told);
    }

    @Test
    @Config(shadows = Lens.class)
    public void twoPhotosTakenAndOnePickedGoToTheComposeScreen() throws IOException {
        // Registers the back camera at index 0 before the screen opens a camera.
        ShadowCamera.addCameraInfo(0, backCamera());
        // Cleared so the list holds only this test's shots, the first of them red.
        Lens.pictures.clear();
        // The flash mode saved last time.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.desmond.squarecamera", 0).edit()
                .putString("squarecamera__flash_mode", Camera.Parameters.FLASH_MODE_ON).commit();
        Media.images.clear();
        Media.images.add(photo("older.jpg"));
        Media.images.add(photo("newer.jpg"));
        // Registered under the media authority, so queries on MediaStore URIs reach Media.
        Robolectric.setupContentProvider(Media.class, "media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) camera.findViewById(R.id.selected_images);
        // Nothing is picked yet, so next starts disabled.
        assertFalse(camera.findViewById(R.id.next_button).isEnabled());

        // The preview's surface comes up at the size the screen gives it; the camera previews on it.
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.camera_preview);
        Screen.assertShown("camera preview", preview);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(preview).getFakeSurfaceHolder();
        // Called from a copy of the list, so a callback that adds or removes callbacks cannot
        // disturb the loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(surface.getCallbacks())) c.surfaceCreated(surface);
        // Reports the surface at the preview's laid-out size, which the picture size is then
        // fitted to.
        surface.emitSurfaceChanged(PixelFormat.OPAQUE, preview.getWidth(), preview.getHeight());
        // The camera fragment is found by its tag, and its private camera field is read by
        // reflection.
        Camera device = ReflectionHelpers.getField(camera.getSupportFragmentManager().findFragmentByTag(CameraFragment.TAG), "camera");
        assertTrue(shadowOf(device).isPreviewing());
        assertSame(surface, shadowOf(device).getPreviewDisplay());
        // The flash mode saved before the screen opened is applied to the camera.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, device.getParameters().getFlashMode());
        // Matches the 90 degrees given in backCamera.
        assertEquals(90, shadowOf(device).getDisplayOrientation());

        // Two shots, for which Lens makes a red picture and then a blue one.
        camera.findViewById(R.id.capture_image_button).performClick();
        camera.findViewById(R.id.capture_image_button).performClick();
        // The photos and the "add" cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        Screen.layOut(grid);
        Screen.assertShown("the second photo", grid.getChildAt(1));

        // The album: the selector lists MediaStore's images; the photos taken stay picked, one more is picked.
        camera.findViewById(R.id.pick_images_button).performClick();
        // The pick button started the selector for a result; its intent also carries the photos
        // already taken, which stay picked.
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // The selector's views are reached by position: the root's child 1 is the media grid and
        // child 0 the done button.
        GridView media = (GridView) root.getChildAt(1);
        // Two entries, the two images Media holds.
        assertEquals(2, media.getAdapter().getCount());
        // Position 0 is the newest image, Media.images.get(1), because Media lists the newest
        // first.
        shadowOf(media).performItemClick(0);
        Button done = (Button) root.getChildAt(0);
        // The 3 in the button is the two photos taken plus the one just picked.
        assertEquals("完成(3/9)", done.getText().toString());
        done.performClick();
        // The selector's result intent is handed to the camera screen as the result of its pick
        // request.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // Three photos plus the add cell.
        assertEquals(4, grid.getAdapter().getItemCount());

        camera.findViewById(R.id.next_button).performClick();
        Intent compose = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditAct.class.getName(), compose.getComponent().getClassName());
        // The photos in order: the two taken, then the picked one.
        ArrayList<String> imgs = compose.getStringArrayListExtra("imgs");
        // Each photo is the picture the camera handed back, at the size fitted to the preview (677 px
        // high here: the narrowest picture size at least that wide is 800x600).
        assertArrayEquals(Lens.pictures.get(0), Files.readAllBytes(new File(imgs.get(0)).toPath()));
        assertArrayEquals(Lens.pictures.get(1), Files.readAllBytes(new File(imgs.get(1)).toPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding only the bounds gives the saved JPEG's size without loading its pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgs.get(0), bounds);
        assertEquals("800x600", bounds.outWidth + "x" + bounds.outHeight);
        assertEquals(Media.images.get(1), imgs.get(2));
        // Next also closes the photo screen.
        assertTrue(camera.isFinishing());
    }

    @Test
    @Config(shadows = Camcorder.class)
    public void twoPartsRecordedGoToTheComposeScreenAsOneVideo() throws IOException {
        ShadowCamera.addCameraInfo(0, backCamera());
        // Both lists are cleared together so their indexes stay paired with the parts of this
        // test.
        Camcorder.parts.clear();
        Camcorder.frames.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaRecorderActivity.class);
        // The recorder reads these extras: an empty output, a limit of 60000 ms, and type 1, which
        // the compose screen gets back.
        intent.putExtra("output", "");
        intent.putExtra("limittime", 60000L);
        intent.putExtra("type", 1);
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, intent).setup().get();
        View controller = recorder.findViewById(R.id.record_controller);
        View next = recorder.findViewById(R.id.title_next);

        // Hold to record: two presses of two seconds each.
        for (int part = 0; part < 2; part++) {
            // ACTION_DOWN at time 0 starts a part; after 2000 ms of looper time, ACTION_UP at 2000
            // ends it, which calls Camcorder.stop.
            controller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            controller.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // After the parts are recorded, next is shown.
        assertEquals(View.VISIBLE, next.getVisibility());
        // Each part was recorded from the camera into its own file in the recording's folder.
        assertEquals(2, Camcorder.parts.size());
        File first = new File(Camcorder.parts.get(0).getOutputPath()), second = new File(Camcorder.parts.get(1).getOutputPath());
        assertEquals(first.getParent(), second.getParent());
        // Both parts are in one folder, each in a file of its own.
        assertFalse(first.equals(second));
        assertEquals(MediaRecorder.VideoSource.CAMERA, Camcorder.parts.get(0).getVideoSource());
        assertTrue(Camcorder.parts.get(1).getCamera() != null);

        next.performClick();
        // The compose screen starts only once the parts are joined, so the test waits for a
        // started activity to appear.
        assertTrue(StandIn.waitFor(() -> shadowOf(recorder).peekNextStartedActivity() != null));
        Intent compose = shadowOf(recorder).getNextStartedActivity();
        assertEquals(EditAct.class.getName(), compose.getComponent().getClassName());
        assertEquals(1, compose.getIntExtra("type", 0));
        // The one video holds the frames of both parts, in order.
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        // Expected bytes: part 0's 64 KiB followed by part 1's, 128 KiB in all.
        both.write(Camcorder.frames.get(0));
        both.write(Camcorder.frames.get(1));
        assertArrayEquals(both.toByteArray(), Files.readAllBytes(new File(compose.getStringExtra("path")).toPath()));
    }

    @Test
    public void aVideoIsPickedFromItsFolder() throws IOException {
        // A folder named Movies in the cache; its name becomes the item screen's title.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Movies");
        dir.mkdirs();
        File clip = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The clip is 2048 zero bytes; Media reports a 5 s duration for it all the same.
            out.write(new byte[2048]);
        }
        Media.videos.clear();
        Media.videos.add(clip.getPath());
        // Registered again here, so this test does not depend on another test having registered
        // Media first.
        Robolectric.setupContentProvider(Media.class, "media");

        VideoFolderSelectActivity folders = Robolectric.buildActivity(VideoFolderSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoFolderSelectActivity.class)).setup().get();
        ListView folderList = (ListView) folders.findViewById(R.id.folder_list);
        // The folder list fills later, so the test waits until it holds exactly one folder row.
        assertTrue(StandIn.waitFor(() -> folderList.getAdapter() != null && folderList.getAdapter().getCount() == 1));
        shadowOf(folderList).performItemClick(0);
        // Tapping the folder starts the item screen for a result.
        ShadowActivity.IntentForResult open = shadowOf(folders).getNextStartedActivityForResult();

        VideoItemSelectActivity items = Robolectric.buildActivity(VideoItemSelectActivity.class, open.intent).setup().get();
        ListView rows = (ListView) items.findViewById(R.id.folder_list);
        assertTrue(StandIn.waitFor(() -> rows.getAdapter().getCount() == 1));
        assertEquals("Movies", ((TextView) items.findViewById(R.id.title_tv)).getText().toString());
        // Clicking icon1 on a freshly made view of row 0 picks the clip, and the item screen then
        // finishes.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.icon1).performClick();
        assertTrue(items.isFinishing());

        // The item screen's result goes back to the folder screen, which passes the clip's path on
        // under data in its own result and closes.
        shadowOf(folders).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(items).getResultIntent());
        assertEquals(clip.getPath(), shadowOf(folders).getResultIntent().getStringExtra("data"));
        assertTrue(folders.isFinishing());
    }
}
