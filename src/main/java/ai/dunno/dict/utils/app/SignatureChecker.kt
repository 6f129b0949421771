/*
 * Reports whether the installed app is signed by one of a fixed set of certificates.
 * getApplicationSignature reads the package's signing certificates through PackageManager, hashes
 * each one with SHA-1 and turns each digest into uppercase hex with bytesToHex. checkSignature
 * returns true on the first fingerprint found in acceptedSignature. Any failure during lookup
 * yields an empty list, and so false.
 */
package ai.dunno.dict.utils.app

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

class SignatureChecker {
    companion object {
        /**
         * Matching is exact string equality, so entries must be uppercase hex without separators,
         * as bytesToHex produces.
         */
        private val acceptedSignature = mutableListOf(
            "A1002CF4F78AE19ECA9E58027C678D2FDDCE9C34",
            "B9AA2D561DC22620EC91771FA5418DD0FE948F4A",
            "E208A69FFE32E6D7024CD7BC9BCFF735D7B9C5C8"
        )

        private fun getApplicationSignature(context: Context): List<String> {
            val packageName: String = context.packageName
            val fingerprintList = ArrayList<String>()
            return try {
                // On API 28 and later, a package with several signers has every current signer
                // hashed; otherwise the signing-certificate history is hashed, so a key that was
                // rotated away from still matches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val info = context.packageManager
                        .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    val signInfo = info.signingInfo
                    if (signInfo.hasMultipleSigners()) {
                        val signatures = signInfo.apkContentsSigners
                        for (sign in signatures) {
                            val md = MessageDigest.getInstance("SHA")
                            md.update(sign.toByteArray())
                            fingerprintList.add(bytesToHex(md.digest()))
                        }
                    } else {
                        val signatures = signInfo.signingCertificateHistory
                        for (sign in signatures) {
                            val md = MessageDigest.getInstance("SHA")
                            md.update(sign.toByteArray())
                            fingerprintList.add(bytesToHex(md.digest()))
                        }
                    }
                } else {
                    @Suppress("DEPRECATION")
                    val pi = context.packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    // Older APIs fall back to the deprecated GET_SIGNATURES array.
                    for (sign in pi.signatures) {
                        val md = MessageDigest.getInstance("SHA")
                        md.update(sign.toByteArray())
                        fingerprintList.add(bytesToHex(md.digest()))
                    }
                }
                fingerprintList
            } catch (e: Exception) {
                emptyList()
            }
        }

        fun checkSignature(context: Context): Boolean {
            val botResponseSignature = getApplicationSignature(context)
            // A single matching fingerprint is enough, and the order of the list does not matter.
            for (signature in botResponseSignature) {
                if (acceptedSignature.contains(signature)) return true
            }
            return false
        }

        /**
         * Each byte becomes two hex characters. For 0xE5 (byte -27), masking with 0xFF gives 229,
         * 229 ushr 4 = 14 gives 'E' and 229 and 0x0F = 5 gives '5', so the result is "E5". A
         * 20-byte SHA-1 digest therefore yields 40 characters.
         */
        private fun bytesToHex(buffer: ByteArray): String {
            val HEX_ARRAY = "0123456789ABCDEF".toCharArray()
            val hexChars = CharArray(buffer.size * 2)
            for (i in buffer.indices) {
                // Masking undoes sign extension; without it, negative bytes would produce negative
                // indexes.
                val v = buffer[i].toInt() and 0xFF
                hexChars[i * 2] = HEX_ARRAY[v ushr 4]
                hexChars[i * 2 + 1] = HEX_ARRAY[v and 0x0F]
            }
            return String(hexChars)
        }
    }
}
