/*
 * Converts between dp, sp and pixel units and reports screen size, touch slop and physical screen
 * dimensions, caching each value in static fields. initMetrics loads display metrics from the
 * system resources on first use by a conversion or getDensityDpi, and the metricsInitialized flag
 * stops it from running again. getRealSize separately caches the full size of the window manager's
 * default display and falls back to metrics-derived values if that query throws. The inch and
 * diagonal methods divide getRealSize's pixels by the system xdpi and ydpi.
 */
package android.content;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class DensityUtils {
    /**
     * -1 marks a size as not yet known; initMetrics and getRealSize overwrite these fields.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static int statusBarHeight = -1;
    private static int navigationBarHeight = -1;
    private static int realWidth = -1;
    private static int realHeight = -1;
    private static float density;
    private static float scaledDensity;
    private static int densityDpi;
    private static Point realSize;
    private static int touchSlop;
    /**
     * Set only as the last step of initMetrics, after every metric field is written; callers check
     * it without locking to skip reloading.
     */
    private static boolean metricsInitialized;

    public static int dp2px(float dpValue) {
        if (!metricsInitialized) {
            initMetrics();
        }

        // Adding 0.5 before truncation rounds non-negative results to nearest, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (0.5F + dpValue * density);
    }

    private static synchronized void initMetrics() {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // getIdentifier returns 0 when nothing matches, so statusBarHeight then keeps its previous
        // value.
        int statusBarId = resources.getIdentifier(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
        if (statusBarId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarId);
        }
        int navBarId = resources.getIdentifier(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
        if (navBarId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(navBarId);
        }
        // realWidth and realHeight computed here are what getRealSize copies when its display
        // query fails.
        realWidth = screenWidth;
        realHeight = screenHeight + statusBarHeight;
        metricsInitialized = true;
    }

    public static int px2dpFloor(float pxValue) {
        if (!metricsInitialized) {
            initMetrics();
        }

        // Truncates instead of rounding: 100px at density 3 gives 33.33, returned as 33.
        return (int) (pxValue / density);
    }

    public static int sp2px(float spValue) {
        if (!metricsInitialized) {
            initMetrics();
        }

        // Truncates with no rounding, e.g. 14sp at scaledDensity 1.3 gives 18.2, returned as 18.
        return (int) (spValue * scaledDensity);
    }

    public static int getTouchSlop(Context context) {
        // Zero means not yet read, so if the lookup fails or yields 0 it is attempted again on the
        // next call.
        if (touchSlop != 0) {
            return touchSlop;
        } else {
            try {
                ViewConfiguration config = ViewConfiguration.get(context);
                if (config != null) {
                    touchSlop = config.getScaledTouchSlop();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return touchSlop;
        }
    }

    public static float getScreenHeightInches(Context context) {
        // Pixel height divided by vertical dots per inch gives the height in inches.
        return (float) getRealSize(context).y / Resources.getSystem().getDisplayMetrics().ydpi;
    }

    public static Point getRealSize(Context context) {
        // A new Point is returned on each call so callers cannot change the cached realSize.
        Point size = new Point();
        // The display is queried only once; later calls copy the cached size.
        if (realSize == null) {
            realSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
            try {
                Display display = wm.getDefaultDisplay();
                // Also replaces the metric-based screenWidth and screenHeight with the display's
                // values.
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
                display.getRealSize(realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } catch (Throwable t) {
                t.printStackTrace();

                // Fallback: metrics are loaded if needed and the derived realWidth and realHeight
                // are used instead.
                if (!metricsInitialized) {
                    initMetrics();
                }

                realSize.x = realWidth;
                realSize.y = realHeight;
            }

        }

        size.x = realSize.x;
        size.y = realSize.y;
        return size;
    }

    public static float getScreenWidthInches(Context context) {
        return (float) getRealSize(context).x / Resources.getSystem().getDisplayMetrics().xdpi;
    }

    public static int getDensityDpi() {
        if (!metricsInitialized) {
            initMetrics();
        }
        return densityDpi;
    }

    public static int px2dpRound(float pxValue) {
        if (!metricsInitialized) {
            initMetrics();
        }

        // Rounding variant of px2dpFloor: 100px at density 3 gives 33.33 + 0.5, returned as 33,
        // while 101px gives 34.
        return (int) (0.5F + pxValue / density);
    }

    public static float getScreenDiagonalInches(Context context) {
        // Pythagoras on width and height in inches; each getter runs twice, and each run copies
        // from getRealSize.
        float diagonalSquared = getScreenWidthInches(context) * getScreenWidthInches(context)
                + getScreenHeightInches(context) * getScreenHeightInches(context);
        // Truncates to one decimal place: a 5.87 inch diagonal becomes 58 tenths, returned as 5.8.
        int tenths = (int) (Math.sqrt(diagonalSquared) * 10);
        return (float) (tenths / (double) 10);
    }
}
