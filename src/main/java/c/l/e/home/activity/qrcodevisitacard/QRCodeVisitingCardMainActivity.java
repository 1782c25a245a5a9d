/*
 * Builds a contact QR code. The click handler requires a name, vCard packs the trimmed name and
 * phone into vCard 3.0 text, and qrCode encodes that text with ZXing into a 400 by 400 black and
 * white bitmap shown in the image view. An encoding failure only shows a toast.
 */
package c.l.e.home.activity.qrcodevisitacard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import c.l.e.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * 名片二维码：把姓名和电话写成 vCard 生成二维码
 */
public class QRCodeVisitingCardMainActivity extends Activity {

    /**
     * Side of the square bitmap in pixels, also passed to the encoder as both target width and
     * height.
     */
    private static final int QR_SIZE = 400;

    private EditText nameEdit;
    private EditText phoneEdit;
    private ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_visiting_card);
        nameEdit = (EditText) findViewById(R.id.card_name_edit);
        phoneEdit = (EditText) findViewById(R.id.card_phone_edit);
        qrImage = (ImageView) findViewById(R.id.card_qr_image);
        findViewById(R.id.card_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(QRCodeVisitingCardMainActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // An empty phone is allowed and still writes a TEL line with no number.
                    qrImage.setImageBitmap(qrCode(vCard(name, phoneEdit.getText().toString().trim())));
                } catch (WriterException e) {
                    Toast.makeText(QRCodeVisitingCardMainActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static String vCard(String name, String phone) {
        // Example: name X and phone 123 give the five lines BEGIN:VCARD, VERSION:3.0, FN:X,
        // TEL:123, END:VCARD, separated by \n only.
        return "BEGIN:VCARD\nVERSION:3.0\nFN:" + name + "\nTEL:" + phone + "\nEND:VCARD";
    }

    private static Bitmap qrCode(String text) throws WriterException {
        // UTF-8 以便中文姓名能被扫出
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // Pixels are stored row by row, so cell (x=3, y=2) lands at index 2*400+3 = 803.
                // Set cells become black and the rest white.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }
}
