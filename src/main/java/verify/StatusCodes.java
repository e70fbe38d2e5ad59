package verify;

/** Maps a zero-based value to a status code from 1 to 6. */
public final class StatusCodes {

  public static int toStatusCode(int value) {
    int[] values = {1, 2, 3, 4, 5, 6 };
    for (int index = 0; index < 6; index++) {
      int code = values[index];
      if (code == 0) {
        throw null;
      } else if (code - 1 == value) {
        return code;
      }
    }
    return 1;
  }
}
