/*
 * Encodes a text as a 240 by 240 QR matrix with ZXing's writer and paints it pixel by pixel into
 * an ARGB bitmap. QrDecoder.decode is expected to return that same text. A flat grey bitmap gives
 * null, and so does a null bitmap.
 */
package com.jalrirex.util.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The gallery's long press reads a QR code out of the photo; a photo without one gives no result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrDecoderTest {

    @Test
    public void readsTheQrCodeInAPictureAndNothingElse() throws Exception {
        BitMatrix m = new QRCodeWriter().encode("http://127.0.0.1:18080/mobApi/api/show/10-101.html", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // BitMatrix.get takes (x, y) in the same order as setPixel, so the painted code is not
        // transposed.
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++) bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        assertEquals("http://127.0.0.1:18080/mobApi/api/show/10-101.html", QrDecoder.decode(bitmap).getText());

        Bitmap plain = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with one grey, so the decoder has no pattern to find.
        plain.eraseColor(Color.GRAY);
        assertNull(QrDecoder.decode(plain));
        assertNull(QrDecoder.decode(null));
    }
}
