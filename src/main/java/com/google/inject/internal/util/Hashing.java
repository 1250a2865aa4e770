package com.google.inject.internal.util;

final class Hashing {

  private Hashing() {}

  /**
   * Spreads the bits of a hash code to reduce collisions.
   */
  static int smear(int hashCode) {
    // Folds high bits into low bits so power-of-two tables, which index by low bits, still see
    // them.
    hashCode ^= (hashCode >>> 20) ^ (hashCode >>> 12);
    return hashCode ^ (hashCode >>> 7) ^ (hashCode >>> 4);
  }

  /**
   * 2^30. CUTOFF is 2^29, so below it the shift by two cannot overflow.
   */
  private static final int MAX_TABLE_SIZE = Integer.MAX_VALUE / 2 + 1;

  private static final int CUTOFF = MAX_TABLE_SIZE / 2;

  static int chooseTableSize(int setSize) {
    // Example: setSize 5 gives 4 << 2 = 16; setSize 0 gives 0.
    if (setSize < CUTOFF) {
      // Highest power of 2 not above setSize, times four.
      int tableSize = Integer.highestOneBit(setSize);
      
      return tableSize << 2;
    }
    Preconditions.checkArgument(setSize < MAX_TABLE_SIZE, "collection too large");
    return MAX_TABLE_SIZE;
  }
  
}
