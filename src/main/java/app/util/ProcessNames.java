package app.util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

import androidx.annotation.Keep;
import util.Preconditions;

@Keep
public class ProcessNames {

  /**
   * null means not yet read or the last read failed, so a failed read is retried on each call.
   */
  @Nullable
  public static String cachedProcessName;

  /**
   * 0 means the pid has not been fetched yet.
   */
  public static int cachedPid;

  /**
   * Returns the process name, read from {@code /proc/<pid>/cmdline}, or {@code null} if it could
   * not be determined.
   */
  @Keep
  @androidx.annotation.Nullable
  public static String getProcessName() {
    if (cachedProcessName == null) {
      int pid = cachedPid;
      if (pid == 0) {
        pid = android.os.Process.myPid();
        cachedPid = pid;
      }
      String processName = null;
      if (pid > 0) {
        BufferedReader cmdlineReader = null;
        try {
          // Opening the file needs disk reads to be allowed for the moment.
          StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
          try {
            final String cmdlinePath = "/proc/" + pid + "/cmdline";
            cmdlineReader = new BufferedReader(new FileReader(cmdlinePath));
          } finally {
            // Restored even if opening the file throws, so the relaxed policy never outlasts this
            // block.
            StrictMode.setThreadPolicy(oldPolicy);
          }
          // trim() strips characters at or below space, including the trailing NUL in cmdline.
          processName = Preconditions.checkNotNull(cmdlineReader.readLine()).trim();
        } catch (IOException e) {
        } finally {
          IoUtils.closeQuietly(cmdlineReader);
        }
      }
      cachedProcessName = processName;
    }
    return cachedProcessName;
  }
}
