/*
 * Bit-packing helpers: extractByte and setByte read and replace one 8-bit field of a long at a
 * given shift, while encodeFormat packs a type code and a sample mode into one int that
 * decodeFormat and detectColorType split apart again. The packed int keeps the base code in the
 * low 16 bits and the mode flags in bits 16 to 19.
 */
package fr.pcsoft.wdjava.ui.image;

public class ColorUtils {
   public static final int BYTE_SHIFT_24 = 24;
   public static final int BYTE_SHIFT_32 = 32;
   public static final int BYTE_SHIFT_0 = 0;
   public static final int BYTE_SHIFT_40 = 40;
   public static final int BYTE_SHIFT_16 = 16;
   public static final int BYTE_SHIFT_8 = 8;

   public static byte extractByte(long x, int shift) {
      // Shifts first, then masks, so shift 8 on 0x1234 gives 0x12.
      return (byte) (int) (x >> shift & 255);
   }

   /**
    * Unlisted type codes fall back to base 1 and unlisted sample modes add no flag bits;
    * encodeFormat(69, 4) gives 3 | 65536 | 262144 = 327683.
    */
   public static int encodeFormat(int colorType, int sampleMode) {
      int base;
      switch (colorType) {
         case 67:
            base = 2;
            break;
         case 69:
            base = 3;
            break;
         case 77:
            base = 4;
            break;
         case 5:
            base = 5;
            break;
         case 72:
            base = 6;
            break;
         case 7:
            base = 7;
            break;
         case 8:
            base = 8;
            break;
         case 9:
            base = 9;
            break;
         case 10:
            base = 10;
            break;
         default:
            base = 1;
            break;
      }
      switch (sampleMode) {
         case 1:
            return base | 262144;
         case 2:
            return base | 524288;
         case 3:
            return base | 65536;
         case 4:
            return base | 65536 | 262144;
         case 5:
            return base | 65536 | 524288;
         case 6:
            return base | 131072;
         case 7:
            return base | 131072 | 262144;
         case 8:
            return base | 131072 | 524288;
         default:
            return base;
      }
   }

   /**
    * Recovers the sample mode: for 327683 the 65536 bit gives class 1 and the 262144 bit then
    * returns 4; modes 0 to 8 round-trip this way.
    */
   public static int decodeFormat(int packedFormat) {
      int className;
      int mode = packedFormat & 983040;
      if ((mode & 65536) == 65536) {
         className = 1;
      } else {
         className = (mode & 131072) == 131072 ? 2 : 0;
      }

      int i2 = packedFormat & 262144;
      if (i2 == 262144) {
         if (className == 0) {
            return 1;
         }
         if (className != 2) {
            return 4;
         }
         return 7;
      }

      int i3 = packedFormat & 524288;
      if (i3 == 524288) {
         if (className == 0) {
            return 2;
         }
         if (className != 2) {
            return 5;
         }
         return 8;
      }

      if (className == 0) {
         return 0;
      } else if (className != 2) {
         return 3;
      } else {
         return 6;
      }
   }

   /**
    * Masks are tested from 10 down so that a base containing a smaller mask, such as 9 containing
    * 8, matches its own value first; bases 2 to 10 map back to their type codes and base 1 yields
    * 78.
    */
   public static int detectColorType(int packedFormat) {
      int i2 = packedFormat & 65535;
      if ((i2 & 10) == 10) {
         return 10;
      }
      if ((i2 & 9) == 9) {
         return 9;
      }
      if ((i2 & 8) == 8) {
         return 8;
      }
      if ((i2 & 7) == 7) {
         return 7;
      }
      if ((i2 & 6) == 6) {
         return 72;
      }
      if ((i2 & 5) == 5) {
         return 5;
      }
      if ((i2 & 4) == 4) {
         return 77;
      }
      if ((i2 & 3) == 3) {
         return 69;
      }
      return (i2 & 2) == 2 ? 67 : 78;
   }

   public static final long getVersionCode() {
      return 1100820250625L;
   }

   public static String identity(String str) {
      return str;
   }

   public static final long setByte(long dest, int shift, byte value) {
      // Masking value with 255 keeps a negative byte from sign-extending; setByte(0x1234, 8,
      // (byte) 0xAB) gives 0xAB34.
      return (dest & ~(255L << shift)) | ((long) (value & 255) << shift);
   }
}
