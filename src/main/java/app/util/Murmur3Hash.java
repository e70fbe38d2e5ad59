/*
 * Computes the 32-bit Murmur3 hash of bytes[offset, offset + length) with a seed. It mixes each
 * little-endian 4-byte block into h, then folds in the 1 to 3 leftover bytes, then runs a final
 * avalanche.
 */
package app.util;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Implements the 32-bit version of the Murmur3 hash over a range of a byte array.
 */
@Keep
public class Murmur3Hash {

  @Keep
  public static int murmurHash3(@NonNull byte[] bytes, int offset, int length, int seed) {
    // Exclusive end index of the whole 4-byte blocks; for example, offset 2 and length 10 give (10
    // & ~3) + 2 = 10, so the blocks start at 2 and 6.
    int nblocks32 = (length & ~3) + offset;
    int i;
    int k, h = seed;
    for (i = offset; i < nblocks32; i += 4) {
      // Combine 4 bytes into one 32-bit word.
      k = (bytes[i] & 0xFF)
          | (bytes[i + 1] & 0xFF) << 8
          | (bytes[i + 2] & 0xFF) << 16
          | (bytes[i + 3]) << 24;

      k *= 0xcc9e2d51;
      k = (k << 15) | (k >>> 17);
      k *= 0x1b873593;

      h ^= k;
      h = ((h << 13) | (h >>> 19)) * 5 + 0xe6546b64;
    }

    // Leftover byte count after the blocks, read starting at i; length 10 leaves 2.
    int nblocks8 = length & 3;
    k = 0;
    switch (nblocks8) {
      case 3:
        k |= (bytes[i + 2] & 0xFF) << 16;
        // Fallthrough
      case 2:
        k |= (bytes[i + 1] & 0xFF) << 8;
        // Fallthrough
      case 1:
        k |= (bytes[i] & 0xFF);

        k *= 0xcc9e2d51;
        k = (k << 15) | (k >>> 17);
        k *= 0x1b873593;

        h ^= k;
    }

    // Mixing in the length makes inputs with different tail sizes hash differently.
    h ^= length;
    h ^= (h >>> 16);
    h *= 0x85ebca6b;
    h ^= (h >>> 13);
    h *= 0xc2b2ae35;
    h ^= (h >>> 16);

    return h;
  }
}
