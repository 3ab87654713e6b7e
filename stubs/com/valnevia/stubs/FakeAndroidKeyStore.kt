/*
 * Generated AES keys go into the shared in-memory map keyed by their spec's alias, where the key
 * store reads and deletes them.
 */
package com.valnevia.stubs

import android.security.keystore.KeyGenParameterSpec
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the device: Android Keystore, which Robolectric lacks. A JCA provider named
 * "AndroidKeyStore" that keeps AES keys in memory (no hardware, no user auth), so that
 * MasterKey and EncryptedSharedPreferences in SecureTokenStore work. Installed by the tests and the
 * start command, never by the app.
 */
class FakeAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "test stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGen::class.java.name)
    }

    companion object {
        val keys: MutableMap<String, SecretKey> = Collections.synchronizedMap(HashMap())
        fun install() { if (Security.getProvider("AndroidKeyStore") == null) Security.insertProviderAt(FakeAndroidKeyStore(), 1) }
    }

    class AesGen : KeyGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        /**
         * Unlike Android Keystore, the key is a plain SecretKeySpec whose raw bytes are readable,
         * the spec's purposes and block modes are not enforced, and nothing survives the process.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(spec.keySize / 8).also { SecureRandom().nextBytes(it) }, "AES").also { keys[spec.keystoreAlias] = it }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) { keys[alias] = key as SecretKey }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases() = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
    }
}
