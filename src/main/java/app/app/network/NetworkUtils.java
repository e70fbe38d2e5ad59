package app.network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A utility class with helper methods that in some cases provide identical functionality across
 * platform versions.
 */
public final class NetworkUtils {

    /**
     * Specifies that data saver is disabled.
     */
    public static final int DATA_SAVER_DISABLED = ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;

    /**
     * Specifies the data saver restriction status whitelisted for the current app.
     */
    public static final int DATA_SAVER_WHITELISTED =
            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED;

    /**
     * Specifies the data saver restriction is enabled and the current app is not whitelisted.
     */
    public static final int DATA_SAVER_ENABLED = ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;

    /**
     * Returns the current info for the network type carried in a connectivity broadcast intent.
     */
    @SuppressLint("ReferencesDeprecated")
    @Nullable
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static NetworkInfo getNetworkInfoFromIntent(@NonNull ConnectivityManager connectivityManager,
                                                       @NonNull Intent intent) {
        // The extra is used only for its type. The returned info comes from a fresh lookup, so it
        // reflects current state rather than the broadcast snapshot. Returns null when the intent
        // carries no network info.
        final NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        return networkInfo != null ? connectivityManager.getNetworkInfo(networkInfo.getType()) : null;
    }

    /**
     * Returns the data saver restriction status on API N and above; below that reports
     * {@link #DATA_SAVER_ENABLED}.
     *
     * @return {@link #DATA_SAVER_DISABLED}, {@link #DATA_SAVER_WHITELISTED},
     * or {@link #DATA_SAVER_ENABLED}.
     */
    public static int getRestrictBackgroundStatus(@NonNull ConnectivityManager connectivityManager) {
        // getRestrictBackgroundStatus exists only from API 24. Older devices are reported as
        // DATA_SAVER_ENABLED, so callers treat them as restricted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return connectivityManager.getRestrictBackgroundStatus();
        }
        return DATA_SAVER_ENABLED;
    }

    /**
     * Returns whether the active network is metered.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isActiveNetworkMetered(@NonNull ConnectivityManager connectivityManager) {
        // Plain pass-through, so callers use one helper class for all of these checks.
        return connectivityManager.isActiveNetworkMetered();
    }

    /**
     * Source retention keeps this annotation out of compiled classes.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Retention(RetentionPolicy.SOURCE)
    public @interface RestrictToLibrary {
    }
}
