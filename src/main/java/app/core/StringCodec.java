package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public abstract class StringCodec {
   /**
    * Shifts each char by an offset that depends on its index, maps the low control chars to
    * printable symbols and pads the result with three random chars on each side.
    */
   public static String encode(String str) {
      if (str.length() == 0) return "";
      Random rand = new SecureRandom();
      StringBuilder sb = new StringBuilder(str.length() + 6);
      // The three leading pad chars are random chars of the input itself; decode drops them
      // unread.
      sb.append(str.charAt(rand.nextInt(str.length())));
      sb.append(str.charAt(rand.nextInt(str.length())));
      sb.append(str.charAt(rand.nextInt(str.length())));
      for (int i = 0; i < str.length(); i++) {
         int c = (int) str.charAt(i);
         // Index 0 gets +3, index 1 gets +7, index 3 gets -4. Even indices always take +3, so 6
         // and 12 get +3, not -4.
         if (i % 2 == 0) {
            c += 3;
         } else if (i % 3 == 0) {
            c -= 4;
         } else {
            c += 7;
         }
         char result = (char) c;
         // Shifted values 28 to 31 and the space are swapped for symbols; decode reverses exactly
         // this mapping.
         if (result == 28) {
            result = ' ';
         } else if (result == 29) {
            result = '○';
         } else if (result == 30) {
            result = '◙';
         } else if (result == 31) {
            result = '♪';
         } else if (result == ' ') {
            result = '☺';
         }
         sb.append(result);
      }
      // The trailing pad is sampled from the encoded text built so far, leading pad included.
      sb.append(sb.charAt(rand.nextInt(sb.length())));
      sb.append(sb.charAt(rand.nextInt(sb.length())));
      sb.append(sb.charAt(rand.nextInt(sb.length())));
      return sb.toString();
   }

   /**
    * Reads a GZIP stream into a UTF-8 String. Returns null for a null stream.
    */
   public static String readGzip(InputStream is) throws IOException {
      if (is == null) return null;
      GZIPInputStream gis = new GZIPInputStream(is);
      ByteArrayOutputStream baos = new ByteArrayOutputStream(65536);
      byte[] buf = new byte[8192];
      // Reading stops at the first read that returns 0 or -1.
      for (int amt = -1; (amt = gis.read(buf)) > 0; ) {
         baos.write(buf, 0, amt);
      }
      gis.close();
      return new String(baos.toByteArray(), "UTF-8");
   }

   /** {@link #readGzip(InputStream)} under the name the HTTP client calls. */
   public static String decodeGzip(InputStream is) throws IOException {
      return readGzip(is);
   }

   /**
    * Reverses {@link #encode(String)}.
    */
   public static String decode(String str) {
      StringBuilder sb = new StringBuilder(str.length() - 6);
      // Removes the three pad chars on each side before undoing the shifts.
      str = str.substring(3, str.length() - 3);
      for (int i = 0; i < str.length(); i++) {
         int c = (int) str.charAt(i);
         if (c == ' ') {
            c = 28;
         } else if (c == '○') {
            c = 29;
         } else if (c == '◙') {
            c = 30;
         } else if (c == '♪') {
            c = 31;
         } else if (c == '☺') {
            c = 32;
         }
         if (i % 2 == 0) {
            c -= 3;
         } else if (i % 3 == 0) {
            c += 4;
         } else {
            c -= 7;
         }
         sb.append((char) c);
      }
      return sb.toString();
   }
}
