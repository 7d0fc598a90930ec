/* Stand-in for libencrypt.so, the native pairing cipher behind com.galronix.lib.encrypt.Encrypt
 * (no .so in the tree). Own code: a symmetric transform keyed by the device id, which the device
 * stand-in (stubs/device, PairCipher) implements the same way. Built by the pom into target/native.
 *
 * Cipher text of n plain bytes is 4 * (11 + n) bytes: 32-bit little-endian units, each XORed with a
 * xorshift32 key stream seeded from the key. Units 0..10 are padding (byte0 0xA5, byte1 the unit
 * index), unit 11+j carries plain byte j in byte0 and its index in byte1; bytes 2-3 are noise.
 * So a cipher text of size s decrypts to s/4 - 11 bytes, as PairCommand sizes it.
 *
 * encryptData(key, data): encrypts data's first len/4-11 bytes in place into the whole buffer;
 *   returns len, or -1 if the buffer is too short or not a multiple of 4.
 * decryptData(key, src, srcLength, dst): returns the number of plain bytes written to dst (> 0), -1
 *   for a bad length, -2 if the padding does not check out (other key), -3 if dst is too small. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define PAD_UNITS 11

static uint32_t seed_of(jint key) {
    uint32_t s = ((uint32_t) key) * 0x9E3779B1u ^ 0x5EED1234u;
    return s ? s : 1u;
}

static uint32_t next_word(uint32_t *s) {
    uint32_t x = *s;
    x ^= x << 13;
    x ^= x >> 17;
    x ^= x << 5;
    *s = x;
    return x;
}

static uint32_t noise(void) {
    static uint32_t n = 0;
    if (n == 0) n = (uint32_t) time(NULL) | 1u;
    return next_word(&n) & 0xFFFF0000u;
}

JNIEXPORT jint JNICALL
Java_com_galronix_lib_encrypt_Encrypt_encryptData(JNIEnv *env, jobject thiz, jint key, jbyteArray data) {
    (void) thiz;
    jsize len = (*env)->GetArrayLength(env, data);
    if (len < 4 * (PAD_UNITS + 1) || len % 4 != 0) return -1;
    int n = len / 4 - PAD_UNITS;
    jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);
    unsigned char *plain = malloc((size_t) n);
    memcpy(plain, buf, (size_t) n);
    uint32_t s = seed_of(key);
    for (int i = 0; i < PAD_UNITS + n; i++) {
        uint32_t b0 = i < PAD_UNITS ? 0xA5u : plain[i - PAD_UNITS];
        uint32_t unit = (b0 | ((uint32_t) (i & 0xFF) << 8) | noise()) ^ next_word(&s);
        buf[4 * i] = (jbyte) (unit & 0xFF);
        buf[4 * i + 1] = (jbyte) ((unit >> 8) & 0xFF);
        buf[4 * i + 2] = (jbyte) ((unit >> 16) & 0xFF);
        buf[4 * i + 3] = (jbyte) ((unit >> 24) & 0xFF);
    }
    free(plain);
    (*env)->ReleaseByteArrayElements(env, data, buf, 0);
    return len;
}

JNIEXPORT jint JNICALL
Java_com_galronix_lib_encrypt_Encrypt_decryptData(JNIEnv *env, jobject thiz, jint key, jbyteArray src,
                                                  jint srcLength, jbyteArray dst) {
    (void) thiz;
    if (srcLength < 4 * (PAD_UNITS + 1) || srcLength % 4 != 0
        || srcLength > (*env)->GetArrayLength(env, src)) return -1;
    int n = srcLength / 4 - PAD_UNITS;
    if ((*env)->GetArrayLength(env, dst) < n) return -3;
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    unsigned char *plain = malloc((size_t) n);
    uint32_t s = seed_of(key);
    int result = n;
    for (int i = 0; i < PAD_UNITS + n; i++) {
        uint32_t unit = ((uint32_t) (unsigned char) in[4 * i])
                        | ((uint32_t) (unsigned char) in[4 * i + 1] << 8)
                        | ((uint32_t) (unsigned char) in[4 * i + 2] << 16)
                        | ((uint32_t) (unsigned char) in[4 * i + 3] << 24);
        unit ^= next_word(&s);
        if (((unit >> 8) & 0xFF) != (uint32_t) (i & 0xFF)
            || (i < PAD_UNITS && (unit & 0xFF) != 0xA5u)) {
            result = -2;
            break;
        }
        if (i >= PAD_UNITS) plain[i - PAD_UNITS] = (unsigned char) (unit & 0xFF);
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    if (result > 0) (*env)->SetByteArrayRegion(env, dst, 0, n, (const jbyte *) plain);
    free(plain);
    return result;
}
