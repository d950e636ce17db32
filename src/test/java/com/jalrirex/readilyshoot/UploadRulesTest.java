/*
 * Checks three things the upload depends on. First, two file records of one article are stored
 * through the ormlite DAOs, and the finished query, the by-article query and the by-article delete
 * are checked against them. Second, a local FTP server on loopback answers the login and MKD
 * commands and records every line it receives. An FTPUploadThread connects to it twice, and each
 * time the folder command must arrive GBK-encoded. Third, a 2560 x 1280 PNG is compressed and the
 * size of the result is read back, and a missing path must be returned unchanged.
 */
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
import com.jalrirex.readilyshoot.upload.FTPUploadThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rules the upload rests on: the local record of uploads (ormlite) and the photo compressed before upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {

    @Test
    public void finishedUploadsAreThoseAtFullProgressWithAFileAndAnArticlesFilesGoWithIt() {
        AticleBean article = new AticleBean();
        article.setArticle_id("900");
        // The article is stored first so that the file rows created below can point to it through
        // setActicle.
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

        // Only the row at progress 100 counts as finished; the row at 50 is left out.
        assertEquals(1, dao.queryFinished().size());
        assertEquals("/sdcard/a.jpg", dao.queryFinished().get(0).getImagePath());
        // Both rows belong to article "900" whatever their progress. Deleting by that id removes
        // both, which leaves queryAll empty.
        assertEquals(2, dao.queryByArticleId("900").size());
        assertTrue(dao.deleteByArticleId("900"));
        assertEquals(0, dao.queryAll().size());
    }

    /** A folder named in Chinese is made under its GBK name on the FTP server, on the first connection and on a later one. */
    @Test
    public void aChineseFolderIsMadeUnderItsGbkNameOnEveryConnection() throws Exception {
        // The list is synchronized because the server thread adds to it while the test thread
        // clears and reads it.
        List<String> commands = Collections.synchronizedList(new ArrayList<>());
        // Port 0 asks the system for a free port. The loopback address keeps the server reachable
        // only from this machine.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // The server accepts one connection after another, so the second round below finds it
            // still listening. When the server socket is closed, accept throws and the thread
            // returns.
            while (true) try (Socket s = server.accept()) {
                // ISO-8859-1 turns each byte into one char, so a command's GBK bytes are kept as
                // they arrived and can be compared with the expected string.
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                OutputStream out = s.getOutputStream();
                out.write("220 ready\r\n".getBytes());
                for (String line; (line = in.readLine()) != null; ) {
                    commands.add(line);
                    // The replies are 331 after USER, 230 after PASS and 257 after MKD. Any other
                    // command gets 550, so a change into a folder that was never made is refused.
                    out.write((line.startsWith("USER") ? "331 pass\r\n" : line.startsWith("PASS") ? "230 in\r\n" : line.startsWith("MKD") ? "257 made\r\n" : "550 no\r\n").getBytes());
                }
            } catch (Exception e) {
                return;
            }
        }).start();
        FTPUploadThread upload = new FTPUploadThread(new FileItem(), "", null, null);
        // This is the expected command as the server thread decodes it: the GBK bytes of the
        // folder name, read back one char per byte.
        String made = new String("MKD 随手拍".getBytes("GBK"), StandardCharsets.ISO_8859_1);
        // Two rounds check that a later connection sends the GBK name too, and not only the first
        // one.
        for (int i = 0; i < 2; i++) {
            commands.clear();
            assertTrue(upload.connectAndLogin("127.0.0.1", server.getLocalPort(), "shoot", "shoot"));
            upload.createRemoteDirs("/随手拍/a.jpg", FTPUploadThread.ftpClient);
            upload.disconnect();
            // The recorded commands serve as the failure message, so a miss shows what was sent
            // instead.
            assertTrue(commands.toString(), commands.contains(made));
        }
        server.close();
    }

    @Test
    public void aLargePhotoIsScaledToAtMost1280AndAnUnreadableOneKept() throws Exception {
        File big = File.createTempFile("big", ".png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            Bitmap.createBitmap(2560, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The compressor gets the path of the oversized PNG and returns the path of its result.
        String small = ImageCompressor.getInstance(RuntimeEnvironment.getApplication()).compress(big.getPath());
        // The compressed photo comes back under a path different from the source.
        assertNotEquals(big.getPath(), small);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills in only the width and height, without
        // allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(small, o);
        // The longer side is brought down to 1280 and the ratio is kept. Scaling 2560 x 1280 by
        // 1280 / 2560 = 0.5 gives 1280 x 640.
        assertEquals(1280, o.outWidth);
        assertEquals(640, o.outHeight);

        // A path that cannot be read is returned exactly as it was given, instead of failing.
        assertEquals("/no/such.jpg", ImageCompressor.getInstance(RuntimeEnvironment.getApplication()).compress("/no/such.jpg"));
    }
}
