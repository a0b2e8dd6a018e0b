/*
 * Shows a QR code for a fixed string, with its size taken from the screen height. create2DCode
 * encodes the string with ZXing into a bit matrix and paints its set modules black on a bitmap.
 */
package com.zx.zhuanqian.ui.activity

import android.graphics.Bitmap
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.screenHeightAnnotation
import com.zx.zhuanqian.R
import app.order.state.LegacyTitleBarActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import kotlinx.android.synthetic.main.activity_qr.*
import java.util.Hashtable

@Route(path = "/ui/activity/qr")
class QRActivity : LegacyTitleBarActivity() {

    override fun afertOp() {
        super.afertOp()
        // For a screen height of 1920: 1920 / 3 × 1.1 = 704, and 704 × 1.5 = 1056 pixels per side.
        val width = (screenHeightAnnotation() / 3 * 1.1).toInt()
        qr_code.setImageBitmap(create2DCode("www.baidu.com", (width * 1.5).toInt(), (width * 1.5).toInt()))
    }

    @IgnoreException
    fun create2DCode(str: String, w: Int, h: Int): Bitmap {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        val matrix: BitMatrix
        val width: Int
        val height: Int
        val hints = Hashtable<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        hints[EncodeHintType.MARGIN] = 1
        // The margin is one module. The matrix may not match w and h exactly, so its own width and
        // height are used below.
        matrix = MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, w, h, hints)
        width = matrix.width
        height = matrix.height

        // Unset entries stay 0, which is fully transparent, so only dark modules are drawn and the
        // light areas show whatever is behind.
        val pixels = IntArray(width * height)
        //下面这里按照二维码的算法，逐个生成二维码的图片，
        //两个for循环是图片横列扫描的结果
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000.toInt()
                }
            }
        }
        Log.e("test1", "width is " + width)
        Log.e("test1", "height is " + height)
        //生成二维码图片的格式，使用ARGB_4444
        val bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_4444)
        // The stride equals width because the array holds exactly one row per width entries.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    override fun setContentView(): Int {
        return R.layout.activity_qr
    }
}
