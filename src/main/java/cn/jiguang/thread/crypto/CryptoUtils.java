/*
 * Encrypts and decrypts strings and byte packets with javax.crypto ciphers whose transformation,
 * algorithm and charset names come from the masked string table. The string methods need a
 * 16-character password, use its bytes as both the key and the IV, and carry ciphertext as
 * unwrapped Base64. encryptWithHeader turns a numeric seed into a password through generateKey,
 * using either the cached key seed or the value last given to setSeed. It encrypts everything
 * after a 24-byte header and rewrites the header's length bytes. generateKey also stores its
 * result in the static key, so getKey returns the password from the most recent packet encryption.
 */
package cn.jiguang.thread.crypto;

import android.util.Base64;

import cn.jiguang.core.cache.CacheStore;
import cn.jiguang.file.DeviceHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
   private static final String[] strings = decode(new String[]{"", "", "", "", "", "", ""});
   /**
    * Overwritten by each generateKey call; remains at its initial value until encryptWithHeader
    * has run with keyType 0 or 1.
    */
   private static String key = "";
   /**
    * Read by encryptWithHeader when keyType is 0.
    */
   private static int seed = 0;

   // Reverses the XOR masking of the string table.
   private static String[] decode(String[] encoded) {
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 5) {
            case 0:
               mask = 80;
               break;
            case 1:
               mask = 97;
               break;
            case 2:
               mask = 43;
               break;
            case 3:
               mask = 70;
               break;
            default:
               mask = 61;
            }
            chars[position] = (char) (mask ^ chars[position]);
         }
         encoded[index] = new String(chars).intern();
      }
      return encoded;
   }

   public static String getKey() {
      return key;
   }

   /**
    * Only the last decimal digit of the value picks the multiplier and modulus. For example, 1234
    * gives "34", and 34 % 10 = 4, so mixed = 1234 * 13 + 1234 % 96 = 16042 + 82 = 16124. A
    * negative single digit such as -5 keeps its sign, so -5 % 10 = -5 falls to the default branch.
    * Large values wrap around under long arithmetic.
    */
   private static String generateKey(long value) {
      String text = String.valueOf(value);
      int length = text.length();
      String lastDigits = text;
      if(length >= 2) {
         lastDigits = text.substring(length - 2, length);
      }

      long mixed;
      switch(Integer.parseInt(lastDigits) % 10) {
      case 1:
         mixed = value * 5L + value % 88L;
         break;
      case 2:
         mixed = value * 23L + value % 15L;
         break;
      case 3:
         mixed = value * 3L + value % 73L;
         break;
      case 4:
         mixed = value * 13L + value % 96L;
         break;
      case 5:
         mixed = value * 17L + value % 49L;
         break;
      case 6:
         mixed = value * 7L + value % 68L;
         break;
      case 7:
         mixed = value * 31L + value % 39L;
         break;
      case 8:
         mixed = value * 29L + value % 41L;
         break;
      case 9:
         mixed = value * 37L + value % 91L;
         break;
      default:
         mixed = value * 8L + value % 74L;
      }

      // The table prefix plus the mixed number is digested to hex, and that result serves as both
      // the returned password and the stored key.
      return key = DeviceHelper.digestHex(strings[3] + String.valueOf(mixed));
   }

   public static String encrypt(String plainText, String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // Any other length gives null instead of an exception, but a null password throws
      // NullPointerException here.
      if(password.length() != 16) {
         return null;
      } else {
         byte[] keyBytes = toKeyBytes(password, strings[2]);
         Cipher cipher = Cipher.getInstance(strings[0]);
         SecretKeySpec keySpec = new SecretKeySpec(keyBytes, strings[1]);
         AlgorithmParameterSpec ivSpec = new IvParameterSpec(keyBytes);
         // Mode 1 is Cipher.ENCRYPT_MODE; flag 2 for Base64 is NO_WRAP, so the output has no line
         // breaks.
         cipher.init(1, keySpec, ivSpec);
         // getBytes() without a charset uses the platform default, so decryptString must run with
         // the same default to reproduce the text.
         return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), 2);
      }
   }

   public static void setSeed(int value) {
      seed = value;
   }

   /**
    * Every failure, including a bad key, bad padding or an unknown transformation, returns null;
    * no IV is supplied.
    */
   public static byte[] decryptBytes(String password, byte[] data) {
      try {
         byte[] keyBytes = toKeyBytes(password, strings[4]);
         SecretKeySpec keySpec = new SecretKeySpec(keyBytes, strings[1]);
         Cipher cipher = Cipher.getInstance(strings[5]);
         cipher.init(2, keySpec);
         byte[] result = cipher.doFinal(data);
         return result;
      } catch (Exception e) {
         return null;
      }
   }

   public static byte[] encryptWithHeader(byte[] packet, int keyType) {
      // The packet must hold at least 24 bytes, otherwise creating this array throws before the
      // try block is reached.
      byte[] body = new byte[packet.length - 24];
      byte[] header = new byte[24];
      System.arraycopy(packet, 0, header, 0, 24);
      System.arraycopy(packet, 24, body, 0, body.length);
      String password = "";
      // Any other keyType leaves the initial password in place.
      if(keyType == 1) {
         password = generateKey(CacheStore.getKeySeed());
      } else if(keyType == 0) {
         password = generateKey((long)seed);
      }

      byte[] result = null;

      try {
         byte[] keyBytes = toKeyBytes(password, strings[4]);
         SecretKeySpec keySpec = new SecretKeySpec(keyBytes, strings[1]);
         Cipher cipher = Cipher.getInstance(strings[6]);
         cipher.init(1, keySpec);
         byte[] encrypted = cipher.doFinal(body);
         result = new byte[encrypted.length + 24];
         System.arraycopy(header, 0, result, 0, 24);
         System.arraycopy(encrypted, 0, result, 24, encrypted.length);
         // First two header bytes carry the new total length, high bit flags encryption
         result[0] = (byte)(result.length >>> 8 & 255);
         result[1] = (byte)(result.length & 255);
         // For a 300-byte result (0x012C), byte 0 becomes 0x01 | 0x80 = 0x81 and byte 1 becomes
         // 0x2C, so the length must fit in 15 bits.
         result[0] = (byte)(result[0] | 128);
      } catch (Exception e) {
         e.printStackTrace();
         // A failed encryption returns null.
         result = null;
      }

      return result;
   }

   public static String decryptString(String cipherText, String password) {
      if(password == null) {
         return null;
      } else {
         try {
            if(password.length() != 16) {
               return null;
            } else {
               byte[] keyBytes = toKeyBytes(password, strings[2]);
               SecretKeySpec keySpec = new SecretKeySpec(keyBytes, strings[1]);
               Cipher cipher = Cipher.getInstance(strings[0]);
               AlgorithmParameterSpec ivSpec = new IvParameterSpec(keyBytes);
               cipher.init(2, keySpec, ivSpec);
               // The key-byte variable is reused to hold the decrypted plaintext.
               keyBytes = cipher.doFinal(Base64.decode(cipherText, 2));
               return new String(keyBytes);
            }
         } catch (Exception e) {
            return null;
         }
      }
   }

   /**
    * The result array is sized by character count, so it holds one byte per character only when
    * each character encodes to one byte. A charset that yields more bytes makes arraycopy throw,
    * and one that yields fewer leaves trailing zero bytes. Sixteen ASCII characters give a 16-byte
    * key.
    */
   private static byte[] toKeyBytes(String text, String charsetName) throws UnsupportedEncodingException {
      byte[] result = new byte[text.length()];
      byte[] firstHalf = text.substring(0, text.length() / 2).getBytes(charsetName);
      byte[] secondHalf = text.substring(text.length() / 2).getBytes(charsetName);
      System.arraycopy(firstHalf, 0, result, 0, firstHalf.length);
      System.arraycopy(secondHalf, 0, result, firstHalf.length, secondHalf.length);
      return result;
   }
}
