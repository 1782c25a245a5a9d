/*
 * Tests the vCard QR screen by decoding its output. makeAndRead fills the name and phone, clicks,
 * and copies the ARGB pixels of the shown bitmap. It hands them to ZXing's QR reader, so what is
 * checked is the text the code carries, not the image. A name that is empty once trimmed must get
 * a toast instead of a code.
 */
package c.l.e.home.activity.qrcodevisitacard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import c.l.e.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRCodeVisitingCardMainActivityTest {

    private static String makeAndRead(QRCodeVisitingCardMainActivity page, String name, String phone) throws Exception {
        ((EditText) page.findViewById(R.id.card_name_edit)).setText(name);
        ((EditText) page.findViewById(R.id.card_phone_edit)).setText(phone);
        page.findViewById(R.id.card_button).performClick();
        // The image view is expected to hold a BitmapDrawable; any other drawable fails the cast.
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.card_qr_image)).getDrawable()).getBitmap();
        // One int per pixel, read row by row with a stride of the bitmap's width.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer thresholds the luminance into black and white; if no code is found,
        // decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void showsAQrCodeOfTheVCardAndRefusesAnEmptyName() throws Exception {
        QRCodeVisitingCardMainActivity page = Robolectric.buildActivity(QRCodeVisitingCardMainActivity.class).setup().get();

        // Expected text is the vCard 3.0 lines joined by "\n", with FN and TEL filled from the two
        // fields.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nFN:张三\nTEL:13800138000\nEND:VCARD",
                makeAndRead(page, "张三", "13800138000"));
        // " Li Si " is trimmed to "Li Si", and an empty phone still writes a bare "TEL:" line.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nFN:Li Si\nTEL:\nEND:VCARD", makeAndRead(page, " Li Si ", ""));

        ((EditText) page.findViewById(R.id.card_name_edit)).setText("  ");
        // A name of only spaces counts as empty.
        page.findViewById(R.id.card_button).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }
}
