/*
 * Image helpers for decoding, scaling, saving to storage and rendering QR codes.
 * decodeSampledBitmap first reads only the image bounds, asks calculateInSampleSize for a
 * subsampling factor, then decodes at that factor; saveScaledJpeg builds on it to write a JPEG
 * file. saveBitmap writes a bitmap, asks the media scanner to index it and reports the outcome
 * with a toast, while getScreenshotDir picks a target folder. genDRCodeImg encodes a string with
 * ZXing and paints the resulting matrix into a bitmap.
 */
package app.download

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import app.coroutine.ToastManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.dpToPxInt
import com.zx.common.utils.isNull
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Hashtable

object BitmapUtils {


    /**
     * 计算缩放比例
     * @param options 图片选项
     * @param reqWidth 要求的宽度
     * @param reqHeight 要求的高度
     * @return 缩放比例
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val width = options.outWidth
        val height = options.outHeight
        // Downsamples only when the source exceeds the target in either dimension; otherwise 1
        // keeps the full size.
        val inSampleSize = if (height > reqHeight || width > reqWidth) {
            // 计算实际宽高和目标宽高的比率
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

            // 选择宽高中最小的比率作为inSampleSize的值
            if (heightRatio < widthRatio) {
                heightRatio
            } else {
                widthRatio
            }
        } else {
            1
        }
        return inSampleSize
    }

    /**
     * 根据文件路径解码图片，并缩放至(w,h)
     */
    fun decodeSampledBitmap(filePath: String?, w: Int, h: Int): Bitmap {
        val options = BitmapFactory.Options()
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize needs those values.
        options.inJustDecodeBounds = true

        // 解码图片文件，获取图片的尺寸信息
        BitmapFactory.decodeFile(filePath, options)
        options.inSampleSize = calculateInSampleSize(options, w, h)
        // 图片载入内存中
        options.inJustDecodeBounds = false
        // The second pass decodes with the sample size, so the result is only roughly w by h, not
        // scaled exactly to it.
        return BitmapFactory.decodeFile(filePath, options)
    }

    /**
     * saveScaledJpeg 缩放图片后保存为jpg
     * @param imgpath String 原图路径
     * @param w int 目标宽度
     * @param h int 目标高度
     * @param jpegQuality int jpeg质量
     * @param jpegpath String jpg保存路径
     * @return boolean 是否成功
     */
    fun saveScaledJpeg(imgpath: String?, w: Int, h: Int, jpegQuality: Int, jpegpath: String?): Boolean {
        // A decoding failure ends the method with false before anything is written.
        var bmp = try {
            decodeSampledBitmap(imgpath, w, h)
        } catch (e: Exception) {
            return false
        }
        val bao = ByteArrayOutputStream()
        // Compresses into memory first, so the file is touched only after encoding has produced
        // bytes.
        bmp.compress(Bitmap.CompressFormat.JPEG, jpegQuality, bao)
        var fos: FileOutputStream? = null
        return try {
            val f = File(jpegpath)
            // Any existing file at the path is replaced.
            if (f.exists()) {
                f.delete()
            }
            f.createNewFile()
            fos = FileOutputStream(f)
            bao.writeTo(fos)
            true
        } catch (e: Exception) {
            // The finally block still runs and closes the stream before false is returned.
            return false
        } finally {
            try {
                fos?.close()
            } catch (e: Exception) {
            }
        }
    }

    fun saveBitmap(bitmap: Bitmap?, jpegQuality: Int, savePath: String): Boolean {
        // A recycled bitmap cannot be compressed, so it is rejected up front.
        if (bitmap.isNull() || bitmap!!.isRecycled) {
            return false
        }
        var fos: FileOutputStream? = null
        try {
            val file = File(savePath)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos)
            // Lets the system media index pick up the new file; the scan's completion is not
            // awaited.
            MediaScannerConnection.scanFile(ActivityStackManager.getApplicationContext(),
                arrayOf(savePath), null, null)
        } catch (e: Exception) {
            // Errors are shown to the user as a toast with the exception message.
            ToastManager.showToast("保存失败 " + e.message)
            return false
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: Exception) {
                }
            }
        }
        ToastManager.showToast("图片已成功保存到$savePath", 1)
        return true
    }

    /**
     * Prefers DCIM/Screenshots when it already exists; otherwise uses Pictures/Screenshots and
     * creates it if needed. The DCIM folder is never created.
     */
    fun getScreenshotDir(): String {
        var dirPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).absolutePath +"/Screenshots"
        val f = File(dirPath)
        if (!f.exists()) {
            // DCIM下没有截图目录，取图片目录
            dirPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).absolutePath +"/Screenshots"
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        return dirPath
    }

    /**
     * 生成二维码图片
     */
    @IgnoreException
    fun genDRCodeImg(str: String?, wDip: Float, hDip: Float, margin: Int): Bitmap {
        // The requested size is in dp and is converted to pixels; ZXing may return a matrix of a
        // different size, so later steps use the matrix dimensions.
        val width = wDip.dpToPxInt()
        val height = hDip.dpToPxInt()

        //配置参数
        val qrParam: MutableMap<EncodeHintType, Any> = Hashtable()
        qrParam[EncodeHintType.CHARACTER_SET] = "UTF-8" //设置字符集
        // Level H tolerates the most damage, at the cost of denser modules.
        qrParam[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H //设置纠错等级
        qrParam[EncodeHintType.MARGIN] = margin //设置白边大小

        //生成二维码对应像素矩阵
        val qrBitMatrix = MultiFormatWriter().encode(
            str,
            BarcodeFormat.QR_CODE,
            width,
            height,
            qrParam
        )
        //生成颜色数组
        val pixels = IntArray(qrBitMatrix.width * qrBitMatrix.height)
        for (i in 0 until qrBitMatrix.height) {
            for (j in 0 until qrBitMatrix.width) {
                // Set modules become opaque black; unset entries stay 0, which is fully
                // transparent in ARGB rather than white.
                if (qrBitMatrix.get(j, i)) {
                    pixels[i * qrBitMatrix.width + j] = -0x1000000
                }
            }
        }

        //绘制图片
        val bitmap = Bitmap.createBitmap(
            qrBitMatrix.width,
            qrBitMatrix.height, Bitmap.Config.ARGB_4444
        )
        bitmap.setPixels(pixels, 0, qrBitMatrix.width, 0, 0,
            qrBitMatrix.width, qrBitMatrix.height)

        return bitmap
    }



}
