package app.floatball;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.layout.PopupController;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;

import input.ButtonTouchListener;

import model.ScreenSize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The window of the app: the main and content layouts, the UI handler that views post their
 * touches to, the 100 ms tick (message 10000001), and the builder that turns a layout descriptor
 * into views inside a panel.
 *
 * A descriptor is a JSON object {"w":designWidth,"h":designHeight,"bg":panelColour,"views":[...]}
 * whose views are {"type":"MyTextView","tag":1003,"x":..,"y":..,"w":..,"h":..} with, as they
 * apply, "text", "size", "color", "gravity", "image", "pressed" and "bg". Places and sizes are in
 * design units: mode 1 stretches them to the area, any other mode scales them evenly and centres
 * them. Views are found by their integer tag, which is also their id. A button sends itself to the
 * handler when tapped (message 10000002).
 */
public class FloatWindow {
    /** Packages the descriptor's view types are looked up in, in this order. */
    static final String[] VIEW_PACKAGES = {"com.melvitra.library.android.view.custom.",
            "com.melvitra.library.android.view.", "com.melvitra.library.android.view.wheelview.",
            "android.widget."};
    static final Map<String, Constructor<?>> constructors = new HashMap<>();

    public Context context;
    public int touchSlop = 8;
    public Handler handler;
    public View mainLayout;
    public View[] contentLayouts = new View[3];
    public ScreenSize screenSize = new ScreenSize();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (handler == null) return;
            handler.sendMessage(Message.obtain(handler, 10000001));
            handler.postDelayed(this, 100);
        }
    };

    public void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshScreenSize();
    }

    public void release() {
        if (handler != null) handler.removeCallbacks(tick);
        handler = null;
    }

    /** Reads the size of the main layout once it is laid out, of the display before that. */
    public void refreshScreenSize() {
        if (mainLayout != null && mainLayout.getWidth() > 0 && mainLayout.getHeight() > 0) {
            screenSize.width = mainLayout.getWidth();
            screenSize.height = mainLayout.getHeight();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenSize.width = dm.widthPixels;
            screenSize.height = dm.heightPixels;
        }
    }

    public ScreenSize getScreenSize() {
        return screenSize;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Touches reach the views through the normal dispatch; the window keeps none of them. */
    public void dispatchTouch(MotionEvent event) {
    }

    /** Pages 1, 2 and 3 are the left, main and right layouts; page 0 leaves them as they are. */
    public void setContentLayouts(int page, View left, View main, View right) {
        contentLayouts[0] = left;
        contentLayouts[1] = main;
        contentLayouts[2] = right;
        switchPage(page);
    }

    public void switchPage(int page) {
        if (page < 1 || page > 3) return;
        for (int i = 0; i < 3; i++) {
            if (contentLayouts[i] != null) contentLayouts[i].setVisibility(i == page - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The views post their touches to this handler. It also gets the tick, and PopupController
     * its context, its handler and its panels.
     */
    public void setMainLayout(View mainLayout, Handler handler) {
        this.mainLayout = mainLayout;
        if (this.handler != null) this.handler.removeCallbacks(tick);
        this.handler = handler;
        PopupController.initialize(mainLayout.getContext(), handler);
        handler.postDelayed(tick, 100);
    }

    /**
     * Empties a panel for a new layout. The level tells the panel's layer; the popup panels stand
     * in activity_main in the order of their levels, so it needs nothing more here.
     */
    public void preparePanel(ViewGroup panel, int level) {
        panel.removeAllViews();
        panel.setBackground(null);
    }

    /** Builds a descriptor into a panel over the panel's whole area, text sizes in sp. */
    public void applyLayout(ViewGroup panel, String layout, int mode, int level) {
        int width = panel.getWidth(), height = panel.getHeight();
        if (width <= 0 || height <= 0) {
            refreshScreenSize();
            width = screenSize.width;
            height = screenSize.height;
        }
        applyLayout(panel, width, height, layout, mode, level, false);
    }

    /**
     * Builds a descriptor into a width x height area of the panel. scaleText scales text sizes
     * with the layout (by resolution) instead of reading them in sp.
     */
    public void applyLayout(ViewGroup panel, int width, int height, String layout, int mode, int level, boolean scaleText) {
        try {
            JSONObject root = new JSONObject(layout);
            float sx = width / (float) root.getInt("w"), sy = height / (float) root.getInt("h");
            float ox = 0, oy = 0;
            if (mode != 1) {
                sx = sy = Math.min(sx, sy);
                ox = (width - root.getInt("w") * sx) / 2;
                oy = (height - root.getInt("h") * sy) / 2;
            }
            panel.setMinimumWidth(width);
            panel.setMinimumHeight(height);
            if (root.has("bg")) panel.setBackgroundColor(Color.parseColor(root.getString("bg")));
            JSONArray views = root.getJSONArray("views");
            for (int i = 0; i < views.length(); i++) {
                JSONObject v = views.getJSONObject(i);
                View view = createView(v.getString("type"));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.round(v.getInt("w") * sx), Math.round(v.getInt("h") * sy));
                lp.leftMargin = Math.round(ox + v.getInt("x") * sx);
                lp.topMargin = Math.round(oy + v.getInt("y") * sy);
                int tag = v.optInt("tag", 0);
                if (tag > 0) {
                    view.setTag(tag);
                    view.setId(tag);
                }
                bind(view, v, scaleText ? Math.min(sx, sy) : 0);
                panel.addView(view, lp);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad layout descriptor: " + e.getMessage(), e);
        }
    }

    /** Sets a view's colours, image, text and touch handling from its descriptor entry. */
    void bind(View view, JSONObject v, float textScale) {
        if (v.has("bg")) view.setBackgroundColor(Color.parseColor(v.optString("bg")));
        String image = v.optString("image", "");
        // A button's touch states are drawables: a plain colour is the drawable color_<argb>.
        if (image.isEmpty() && view instanceof MyImageButton && v.has("bg")) {
            String argb = v.optString("bg").substring(1).toLowerCase();
            image = AppHelper.getDrawableId(context, "color_ff" + argb) > 0 ? "color_ff" + argb : "";
        }
        if (!image.isEmpty()) {
            int res = AppHelper.getDrawableId(context, image);
            if (view instanceof MyImageButton) {
                String pressed = v.optString("pressed", image + "_pressed");
                int pressedRes = AppHelper.getDrawableId(context, pressed);
                ((MyImageButton) view).setTouchStateImage(res, pressedRes > 0 ? pressedRes : res);
            } else if (view instanceof MyImageView) {
                ((MyImageView) view).setImage(res);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(res);
            } else {
                view.setBackgroundResource(res);
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setText(v.optString("text", ""));
            float size = (float) v.optDouble("size", 16);
            if (textScale > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * textScale);
            else text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            if (v.has("color")) text.setTextColor(Color.parseColor(v.optString("color")));
            String gravity = v.optString("gravity", "center");
            text.setGravity(gravity.equals("left") ? Gravity.LEFT | Gravity.CENTER_VERTICAL
                    : gravity.equals("right") ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        }
        if (view instanceof MyImageButton) ((MyImageButton) view).setTouchListener(new ButtonTouchListener());
    }

    /** Makes a view of the descriptor's type, a class of VIEW_PACKAGES with a (Context) constructor. */
    View createView(String type) {
        try {
            Constructor<?> constructor = constructors.get(type);
            if (constructor == null) {
                for (String pkg : VIEW_PACKAGES) {
                    try {
                        constructor = Class.forName(pkg + type).getConstructor(Context.class);
                        break;
                    } catch (ClassNotFoundException ignored) {
                    }
                }
                if (constructor == null) throw new IllegalArgumentException("unknown view type " + type);
                constructors.put(type, constructor);
            }
            return (View) constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make view type " + type, e);
        }
    }
}
