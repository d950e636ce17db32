package com.jalrirex.readilyshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrirex.readilyshoot.database.ArticleDao;
import com.jalrirex.readilyshoot.database.FileItemDao;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Rules the upload rests on: the local record of uploads (ormlite) and the photo compressed before upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {

    @Test
    public void finishedUploadsAreThoseAtFullProgressWithAFileAndAnArticlesFilesGoWithIt() {
        AticleBean article = new AticleBean();
        article.setArticle_id("900");
        new ArticleDao(RuntimeEnvironment.getApplication()).create(article);
        FileItemDao dao = new FileItemDao(RuntimeEnvironment.getApplication());
        FileItem done = new FileItem();
        done.setImagePath("/sdcard/a.jpg");
        done.setProgress(100);
        done.setActicle(article);
        FileItem half = new FileItem();
        half.setImagePath("/sdcard/b.jpg");
        half.setProgress(50);
        half.setActicle(article);
        dao.create(done);
        dao.create(half);

        assertEquals(1, dao.queryFinished().size());
        assertEquals("/sdcard/a.jpg", dao.queryFinished().get(0).getImagePath());
        assertEquals(2, dao.queryByArticleId("900").size());
        assertTrue(dao.deleteByArticleId("900"));
        assertEquals(0, dao.queryAll().size());
    }

    @Test
    public void aLargePhotoIsScaledToAtMost1280AndAnUnreadableOneKept() throws Exception {
        File big = File.createTempFile("big", ".png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            Bitmap.createBitmap(2560, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String small = ImageCompressor.getInstance(RuntimeEnvironment.getApplication()).compress(big.getPath());
        assertNotEquals(big.getPath(), small);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(small, o);
        assertEquals(1280, o.outWidth);
        assertEquals(640, o.outHeight);

        assertEquals("/no/such.jpg", ImageCompressor.getInstance(RuntimeEnvironment.getApplication()).compress("/no/such.jpg"));
    }
}
