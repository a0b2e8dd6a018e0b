/*
 * Encrypts and decrypts short strings with DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 without line breaks. It uses this to look up a package name stored in a
 * file under external storage. The file name comes from the encrypted level string, the file
 * content is decrypted, and a level@package record is matched against the given level. Every
 * failure along that path ends in an empty string, and matchesPackage treats an empty result as a
 * match.
 */
package app.devicecheck

import android.content.Context
import android.os.Environment
import android.util.Base64
import android.util.Log

import java.io.File
import java.io.FileInputStream

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 加密文件解密
 */
object DesFileCipher {
    /**
     * Fixed 8-byte IV, matching the DES block size that CBC mode needs. Encrypt and decrypt share
     * it, so changing it makes earlier ciphertext unreadable.
     */
    private val iv = byteArrayOf(
        0x69.toByte(),
        0x64.toByte(),
        0x23.toByte(),
        0x39.toByte(),
        0x3E.toByte(),
        0x01.toByte(),
        0x02.toByte(),
        0x4D.toByte(),
    )

    /**
     * Returns an empty string for null or empty input and for any cipher failure, so callers
     * cannot tell a failure from empty input.
     */
    fun encrypt(data: String?): String {

        return try {
            if (data.isNullOrEmpty()) {
                return ""
            }
            val algorithmParameterSpec = IvParameterSpec(iv)
            // The same key bytes are built again in decrypt, and both must stay identical for a
            // round trip to work.
            val keySpec = SecretKeySpec("CHANGEME".toByteArray(), "DES")
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, algorithmParameterSpec)
            val bytesData = data.toByteArray()
            val resultData = cipher.doFinal(bytesData)
            // NO_WRAP keeps the Base64 on one line, which matters because readPackageName puts
            // this output into a file name.
            Base64.encodeToString(resultData, Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }


    }


    /**
     * 判断文件中记录的包名是否为空或与当前应用包名一致
     */
    fun matchesPackage(context: Context, level: String): Boolean {
        val pkgCode =readPackageName(context,level)
        // A missing file, an unreadable file or a level mismatch all yield an empty string, which
        // counts as a match. Only a record naming a different package returns false.
        return pkgCode.isEmpty() || pkgCode ==context.packageName
    }

    /**
     * 从加密文件中读取与 level 对应的包名
     */
    fun readPackageName(context: Context, level: String): String {
        try {
            // The file name is the Base64 of the encrypted level with every '/' removed, because
            // '/' would act as a path separator, followed by '.dat'.
            val decryptString = decrypt(
                readEncryptedFile(
                    "/.Application/data/.system/",
                    encrypt(level).replace("/", "") + ".dat"
                )
            )
            if (decryptString.isNotEmpty()) {
                if (decryptString.contains("@")) {
                    // The record is expected as level@package. With more than one '@', as in
                    // "a@b@c", only "b" is returned. A level mismatch falls through to the empty
                    // string.
                    val levelCode = decryptString.split("@")[0]
                    if (level == levelCode) {
                        return decryptString.split("@")[1]
                    }
                }
            }
        } catch (e: Exception) {
            // Read errors from readEncryptedFile are thrown up to this point and end here.
            Log.e("uncheat", "Failed to read the pkg from file")
        }
        return ""
    }

    /**
     * 读取指定文件的内容
     */
    fun readEncryptedFile(directory: String, fileName: String): String {
        // The path joins the external storage root, directory and fileName as given, so directory
        // must begin and end with '/'.
        val encryptedFilePath = Environment.getExternalStorageDirectory().path + directory + fileName
        val encryptedFile = File(encryptedFilePath)
        if (encryptedFile.exists()) {
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(encryptedFile)
                // available() is taken as the file size, and the bytes become text in the platform
                // default charset before they are decrypted.
                val encryptedData = ByteArray(inputStream.available())
                inputStream.read(encryptedData)
                val encryptedString = String(encryptedData)
                // Errors from opening or reading propagate to the caller; only errors from close
                // are swallowed.
                return decrypt(encryptedString)
            } finally {
                try {
                    inputStream?.close()
                } catch (e: Exception) {
                }
            }
        }
        return ""
    }

    /**
     * Reverses encrypt: Base64 without line breaks, then DES-CBC with the same key and IV. Bad
     * Base64, a wrong key or bad padding all end in the empty string.
     */
    fun decrypt(data: String?): String {
        return try {
            if (data.isNullOrEmpty()) {
                return ""
            }
            val bytesData = Base64.decode(data, Base64.NO_WRAP)
            val algorithmParameterSpec = IvParameterSpec(iv)
            val keySpec = SecretKeySpec("CHANGEME".toByteArray(), "DES")
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, algorithmParameterSpec)
            String(cipher.doFinal(bytesData))
        } catch (e: Exception) {
            ""
        }
    }

}
