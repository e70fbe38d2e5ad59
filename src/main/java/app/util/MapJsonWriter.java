package app.util;

import java.util.HashMap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class MapJsonWriter {

  /**
   * Appends the entries of a map (String key, String value) as a JSON object.
   *
   * <p>Keys and values are written without escaping; {@code null} values are written as
   * {@code null}.
   *
   * @param out output {@link StringBuilder}
   * @param map a hashmap of String, String.
   */
  @Keep
  public static void appendJsonMap(@NonNull StringBuilder out, @NonNull HashMap<String, String> map) {
    out.append("{");
    boolean first = true;
    // Entries follow HashMap iteration order, which is unspecified; an empty map writes {}.
    for (String key : map.keySet()) {
      // The first flag puts commas only between entries, never before the first one.
      if (!first) {
        out.append(",");
      }
      String value = map.get(key);
      out.append("\"").append(key).append("\":");
      if (value == null) {
        out.append("null");
      } else {
        out.append("\"").append(value).append("\"");
      }
      first = false;
    }
    out.append("}");
  }
}
