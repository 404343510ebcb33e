/*
 * Checks QuickPayActivity, reached from the My tab. Amount validation comes first, then a valid
 * amount must show the payee, the formatted amount and a QR code. The code is read back with
 * ZXing, and the payment address it encodes is checked.
 */
package cn.fq100.lejiao.h5;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.fq100.lejiao.h5.activity.QuickPayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics give the QR bitmap real pixels for ZXing to decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickPayTest extends MyTabScreens {

    @Test
    public void amountGivesTheCodeOfThePaymentAddress() throws Exception {
        signIn("13800000001", "123456", 2);
        QuickPayActivity pay = fromMyTab(R.id.my_tv_collection, QuickPayActivity.class);
        EditText amount = (EditText) pay.findViewById(R.id.quick_pay_et_amount);
        Button submit = (Button) pay.findViewById(R.id.quick_pay_btn_submit);
        click(submit);
        assertEquals("请填写收款金额", toast());
        // Too many digits and a zero amount each get their own toast. Through all three rejections
        // the button stays enabled and keeps its label.
        amount.setText("99999999999");
        click(submit);
        assertEquals("请填写正确的收款金额", toast());
        amount.setText("0");
        click(submit);
        assertEquals("请输入正确的收款金额", toast());
        assertTrue(submit.isEnabled());
        assertEquals("生成收款二维码", submit.getText().toString());

        amount.setText("88");
        click(submit);
        assertEquals(View.GONE, pay.findViewById(R.id.quick_pay_ll_amount).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.quick_pay_ll_qrcode).getVisibility());
        assertEquals("收款人：张明", text(pay, R.id.quick_pay_tv_realname));
        // The amount 88 is shown with two decimals, as 88.00.
        assertEquals("收款金额：¥ 88.00", text(pay, R.id.quick_pay_tv_amount));
        Bitmap code = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.quick_pay_iv_qrcode)).getDrawable()).getBitmap();
        int w = code.getWidth();
        int h = code.getHeight();
        // getPixels fills ARGB ints row by row, the layout RGBLuminanceSource expects;
        // HybridBinarizer turns them into black and white for the reader.
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
        // After the server's base URL, the path must be /pay/QP followed by exactly 13 digits.
        assertTrue(url, url.matches(server.baseUrl() + "/pay/QP\\d{13}"));
        // the logo in the middle is neither of the code's two colours
        int middle = code.getPixel(w / 2, h / 2);
        // 0xff000000 is opaque black and 0xffffffff opaque white.
        assertNotEquals(0xff000000, middle);
        assertNotEquals(0xffffffff, middle);
    }
}
