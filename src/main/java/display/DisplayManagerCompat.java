package display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.WeakHashMap;

/**
 * One wrapper is kept per Context in INSTANCES. Each call below looks up the display service again
 * instead of holding a reference to it.
 */
public final class DisplayManagerCompat {
	/**
	 * Category for presentation displays.
	 *
	 * @see #getDisplaysByCategory(String)
	 */
	public static final String PRESENTATION_CATEGORY = "android.hardware.display.category.PRESENTATION";
	/**
	 * WeakHashMap is not thread-safe, so getInstance locks on this map. Any other code that
	 * touches it must take the same lock.
	 */
	public static final WeakHashMap<Context, DisplayManagerCompat> INSTANCES = new WeakHashMap<>();
	public final Context context;

	/**
	 * Objects built directly here are not recorded in INSTANCES, so getInstance may return a
	 * different object for the same context.
	 */
	public DisplayManagerCompat(Context context) {
		this.context = context;
	}

	/**
	 * Gets an instance of the display manager for the specified context.
	 *
	 * @param context The context.
	 * @return The display manager instance.
	 */
	@NonNull
	public static DisplayManagerCompat getInstance(@NonNull Context context) {
		// The lookup and the put happen under one lock, so concurrent callers for one context
		// receive the same instance.
		synchronized (INSTANCES) {
			DisplayManagerCompat manager = INSTANCES.get(context);
			if (manager == null) {
				manager = new DisplayManagerCompat(context);
				INSTANCES.put(context, manager);
			}
			return manager;
		}
	}

	/**
	 * Gets information about a logical display.
	 *
	 * @param displayId The logical display id.
	 * @return The display object, or null if there is no valid display with the given id.
	 */
	@Nullable
	public Display getDisplay2(int displayId) {
		return ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(displayId);
	}

	/**
	 * Gets all currently valid logical displays.
	 *
	 * @return An array containing all displays.
	 */
	@NonNull
	public Display[] getDisplays2() {
		return ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays();
	}

	/**
	 * Gets all currently valid logical displays of the specified category.
	 *
	 * @param category The requested display category or null to return all displays.
	 * @return An array containing the displays.
	 * @see #PRESENTATION_CATEGORY
	 */
	@NonNull
	public Display[] getDisplaysByCategory(@Nullable String category) {
		return ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays(category);
	}
}
