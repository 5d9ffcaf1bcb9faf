/*
 * Holds a second set of twenty static colors with the same names, built once at class
 * initialization through v1.d and read through getters on the single Instance. Only primary,
 * primaryDark, secondary, accent, accentDark and tertiary take literals different from
 * LightColorScheme; the other fourteen fields pass identical literals, yet changing a shared color
 * in one class does not change it in the other. Fields are public, static and not final, so
 * reassignment anywhere changes what the getters return.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.theme;

import androidx.compose.ui.graphics.v1;

public final class DarkColorScheme {
    /**
     * Created before the color fields; the private constructor reads none of them.
     */
    public static final DarkColorScheme Instance = new DarkColorScheme();
    
    public static long primary = v1.d(4278477462L);
    public static long primaryDark = v1.d(4278218921L);
    public static long secondary = v1.d(4288204538L);
    public static long accent = v1.d(4278204257L);
    public static long accentDark = v1.d(4278207866L);
    public static long tertiary = v1.d(4283670235L);
    public static long surface = v1.d(4280295456L);
    public static long background = v1.d(4282269246L);
    public static long onSurface = v1.d(4293519849L);
    /**
     * Uses the literal of LightColorScheme.accentDark rather than this class's accentDark, so it
     * starts with the same value in both schemes.
     */
    public static long onBackground = v1.d(4278203278L);
    /**
     * Starts equal to LightColorScheme.tertiary, not this class's tertiary, through the shared
     * literal.
     */
    public static long onPrimary = v1.d(4281555876L);
    public static long onSecondary = v1.d(4280051474L);
    public static long error = v1.d(4281960751L);
    public static long textMuted = v1.d(4294155332L);
    public static long warning = v1.d(4294947840L);
    public static long success = v1.d(4289600026L);
    public static long info = v1.d(4290660167L);
    public static long white = v1.d(4294967295L);
    public static long offWhite = v1.d(4294111986L);
    public static long black = v1.d(4278190080L);

    private DarkColorScheme() {}

    /**
     * Getters read the static field on each call, so they follow any reassignment.
     */
    public final long getBlack() {
        return black;
    }

    public final long getSuccess() {
        return success;
    }

    public final long getInfo() {
        return info;
    }

    public final long getSurface() {
        return surface;
    }

    public final long getOnSurface() {
        return onSurface;
    }

    public final long getBackground() {
        return background;
    }

    public final long getOnBackground() {
        return onBackground;
    }

    public final long getOnPrimary() {
        return onPrimary;
    }

    public final long getOffWhite() {
        return offWhite;
    }

    public final long getPrimary() {
        return primary;
    }

    public final long getSecondary() {
        return secondary;
    }

    public final long getPrimaryDark() {
        return primaryDark;
    }

    public final long getAccent() {
        return accent;
    }

    public final long getTertiary() {
        return tertiary;
    }

    public final long getAccentDark() {
        return accentDark;
    }

    public final long getOnSecondary() {
        return onSecondary;
    }

    public final long getError() {
        return error;
    }

    public final long getTextMuted() {
        return textMuted;
    }

    public final long getWarning() {
        return warning;
    }

    public final long getWhite() {
        return white;
    }
}
