package com.google.inject.internal.util;

/**
 * Argument checks used by the classes of this package.
 */
public final class Preconditions {

  private Preconditions() {}

  /**
   * Throws IllegalArgumentException with String.valueOf(errorMessage) when expression is false.
   */
  public static void checkArgument(boolean expression, Object errorMessage) {
    if (!expression) {
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
  }
}
