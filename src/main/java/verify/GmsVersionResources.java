/*
 * Holds two fixed integer resource ids, grouped in nested classes for version and error entries.
 */
package verify;

public final class GmsVersionResources {
  public static final class VersionIds {
    public static final int google_play_services_version = 2131230724;
  }

  public static final class ErrorIds {
    public static final int common_google_play_services_unknown_issue = 2131558436;
  }
}
