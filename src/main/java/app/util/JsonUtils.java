package app.util;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.Keep;
import util.RestrictedAccess;
import util.Preconditions;

/**
 * Utility methods useful for dealing with JSON values.
 */
@RestrictedAccess
@Keep
public final class JsonUtils {

  /**
   * Compares two JSON values for equality.
   */
  @Keep
  public static boolean jsonEquals(@Nullable Object a, @Nullable Object b) {
    // If either is null, both need to be null
    if (a == null || b == null) {
      return a == null && b == null;
    }

    // Objects and arrays compare structurally. Any other pair, including a JSONObject against a
    // JSONArray, falls through to equals(), where boxed values of different classes, such as
    // Integer 1 and Long 1, are unequal.
    if (a instanceof JSONObject && b instanceof JSONObject) {
      JSONObject ja = (JSONObject) a;
      JSONObject jb = (JSONObject) b;

      // Equal key counts plus every key of a being present in b means the key sets match, so keys
      // are checked in one direction only.
      if (ja.length() != jb.length()) {
        return false;
      }
      Iterator<String> keys = ja.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        if (!jb.has(key)) {
          return false;
        }
        try {
          if (!jsonEquals(ja.get(Preconditions.checkNotNull(key)), jb.get(key))) {
            return false;
          }
        } catch (JSONException e) {
          // A failed lookup counts as unequal instead of propagating.
          return false;
        }
      }
      return true;
    } else if (a instanceof JSONArray && b instanceof JSONArray) {
      JSONArray ja = (JSONArray) a;
      JSONArray jb = (JSONArray) b;

      if (ja.length() != jb.length()) {
        return false;
      }
      // Arrays are equal only if they hold the same elements in the same order.
      for (int i = 0; i < ja.length(); i++) {
        try {
          if (!jsonEquals(ja.get(i), jb.get(i))) {
            return false;
          }
        } catch (JSONException e) {
          return false;
        }
      }
      return true;
    }

    // Treat value types using object equality. Works for primitives (as they are boxed and String,
    // as it is a JSON native type.
    return a.equals(b);
  }

  /**
   * Regex pattern for finding characters in a JSON string which need to be escaped.
   */
  public static final Pattern CHARS_TO_ESCAPE = Pattern.compile("[\\\\\"/\b\f\n\r\t]");

  /**
   * Escape any characters in the string which need escaped in JSON.
   *
   * @param s String to be escaped. May be {@code null}.
   */
  @Keep
  @Nullable
  public static String escape(@Nullable String s) {
    // null and "" are returned unchanged.
    if (TextUtils.isEmpty(s)) {
      return s;
    }
    // Allocated on the first match only, so a string that needs no escaping is returned as the
    // same instance.
    StringBuffer escaped = null;
    Matcher matcher = CHARS_TO_ESCAPE.matcher(s);
    while (matcher.find()) {
      if (escaped == null) {
        escaped = new StringBuffer();
      }
      char c = matcher.group().charAt(0);
      String replacement;
      // appendReplacement treats a backslash as an escape, so each backslash meant for the output
      // is written twice in these literals. For example, a"b becomes a\"b.
      switch (c) {
        case '\\':
          replacement = "\\\\\\\\";
          break;
        case '"':
          replacement = "\\\\\\\"";
          break;
        case '/':
          replacement = "\\\\/";
          break;
        case '\b':
          replacement = "\\\\b";
          break;
        case '\f':
          replacement = "\\\\f";
          break;
        case '\n':
          replacement = "\\\\n";
          break;
        case '\r':
          replacement = "\\\\r";
          break;
        case '\t':
          replacement = "\\\\t";
          break;
        default:
          // Character doesn't need escaped
          continue;
      }
      matcher.appendReplacement(escaped, replacement);
    }

    if (escaped == null) {
      return s;
    }
    matcher.appendTail(escaped);
    return escaped.toString();
  }

  /**
   * Regex pattern which searches for escaped character sequences.
   */
  public static final Pattern ESCAPE_SEQUENCE = Pattern.compile("\\\\.");

  /**
   * Unescape a string which contains escape characters.
   *
   * @param s String to be unescaped. May not be {@code null}.
   */
  @Keep
  @NonNull
  public static String unescape(@NonNull String s) {
    if (TextUtils.isEmpty(s)) {
      return s;
    }
    s = Escaper.normalize(s);
    StringBuffer unescaped = null;
    Matcher matcher = ESCAPE_SEQUENCE.matcher(s);
    while (matcher.find()) {
      if (unescaped == null) {
        unescaped = new StringBuffer();
      }
      // Only the character after the backslash picks the replacement. Matches never overlap, so
      // \\n becomes a backslash followed by n, not a newline.
      char c = matcher.group().charAt(1);
      String replacement;
      switch (c) {
        case '\\':
          // These are two backslash characters, which appendReplacement turns into one.
          replacement = "\\\\";
          break;
        case '"':
          replacement = "\"";
          break;
        case '/':
          replacement = "/";
          break;
        case 'b':
          replacement = "\b";
          break;
        case 'f':
          replacement = "\f";
          break;
        case 'n':
          replacement = "\n";
          break;
        case 'r':
          replacement = "\r";
          break;
        case 't':
          replacement = "\t";
          break;
        default:
          throw new IllegalStateException("Found an escaped character that should never be.");
      }
      matcher.appendReplacement(unescaped, replacement);
    }

    if (unescaped == null) {
      return s;
    }
    matcher.appendTail(unescaped);
    return unescaped.toString();
  }
}
