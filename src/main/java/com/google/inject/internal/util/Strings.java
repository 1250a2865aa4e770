package com.google.inject.internal.util;

public class Strings {
  private Strings() {}

  /**
   * Returns the String object with the first letter upper cased.
   */
  public static String capitalize(String string) {
    // Null input throws NullPointerException.
    if (string.length() == 0) return string;
    char upper = Character.toUpperCase(string.charAt(0));

    // Returns the same instance when the first character is unchanged.
    return (upper == string.charAt(0)) ? string
        : upper + string.substring(1);
  }
}
