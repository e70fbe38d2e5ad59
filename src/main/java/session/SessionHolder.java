package session;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

import settings.DeviceSettings;

/**
 * Keeps each drawable bitmap once decoded, so views that share an image share one bitmap.
 */
public class SessionHolder {
    private final DeviceSettings settings;
    private final Map<Integer, Bitmap> bitmaps = new HashMap<>();

    public SessionHolder(DeviceSettings settings) {
        this.settings = settings;
    }

    public synchronized Bitmap loadBitmap(Resources resources, int id) {
        Bitmap bitmap = bitmaps.get(id);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(resources, id);
            bitmaps.put(id, bitmap);
        }
        return bitmap;
    }

    /** The same, for a drawable named as the views name their images. */
    public Bitmap loadBitmap(Resources resources, String name) {
        return loadBitmap(resources, resources.getIdentifier(name, "drawable", "com.seltavio.iot.higoal"));
    }
}
