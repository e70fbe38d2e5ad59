package cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltavio.iot.higoal.HiGoalApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files kept under HiGoalApp.appDataPath, one folder per kind ("images", "home_images",
 * ...) and one PNG per key. Characters of a key that cannot stand in a file name become '_'.
 */
public class ImageCache {

    private static File file(String dir, String key) {
        return new File(HiGoalApp.appDataPath + "/" + dir, String.valueOf(key).replaceAll("[^A-Za-z0-9._-]", "_") + ".png");
    }

    /**
     * Scales so that the longer side is size pixels, keeping the shape.
     */
    public static Bitmap scale(Bitmap bitmap, int size) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w >= h) {
            return Bitmap.createScaledBitmap(bitmap, size, Math.max(1, h * size / Math.max(1, w)), true);
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, w * size / h), size, true);
    }

    public static void save(String dir, String key, Bitmap bitmap) throws IOException {
        File f = file(dir, key);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Null when no image is kept under the key.
     */
    public static Bitmap load(String dir, String key) {
        File f = file(dir, key);
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    public static Bitmap loadBitmap(String dir, String key) {
        return load(dir, key);
    }

    public static void delete(String dir, String key) {
        file(dir, key).delete();
    }

    public static void remove(String dir, String key) {
        delete(dir, key);
    }

    public static void deleteImage(String dir, String key) {
        delete(dir, key);
    }
}
