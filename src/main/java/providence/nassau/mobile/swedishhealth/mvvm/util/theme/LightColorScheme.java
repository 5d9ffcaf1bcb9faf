/*
 * Holds twenty named colors as static fields, each set once at class initialization by passing a
 * literal to Color, and exposes them through getters on the single Instance. The fields are public,
 * static and not final, so any code may reassign them, after which every getter returns the new
 * value. The getters are instance methods over class-wide data, so callers reach them through
 * Instance.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class LightColorScheme {
    /**
     * Initialized before the color fields below, which does no harm because the private
     * constructor reads none of them.
     */
    public static final LightColorScheme Instance = new LightColorScheme();
    
    public static long primary = ColorKt.Color(4280236081L);
    public static long primaryDark = ColorKt.Color(4280051474L);
    public static long secondary = ColorKt.Color(4287935120L);
    public static long accent = ColorKt.Color(4278199139L);
    public static long accentDark = ColorKt.Color(4278203278L);
    public static long tertiary = ColorKt.Color(4281555876L);
    public static long surface = ColorKt.Color(4280295456L);
    public static long background = ColorKt.Color(4282269246L);
    public static long onSurface = ColorKt.Color(4293519849L);
    /**
     * Takes the same literal as accentDark, so the two start equal; reassigning one leaves the
     * other unchanged.
     */
    public static long onBackground = ColorKt.Color(4278203278L);
    /**
     * Starts equal to tertiary, just as onSecondary starts equal to primaryDark, through shared
     * literals.
     */
    public static long onPrimary = ColorKt.Color(4281555876L);
    public static long onSecondary = ColorKt.Color(4280051474L);
    public static long error = ColorKt.Color(4281960751L);
    public static long textMuted = ColorKt.Color(4294155332L);
    public static long warning = ColorKt.Color(4294947840L);
    public static long success = ColorKt.Color(4289600026L);
    public static long info = ColorKt.Color(4290660167L);
    public static long white = ColorKt.Color(4294967295L);
    public static long offWhite = ColorKt.Color(4294111986L);
    public static long black = ColorKt.Color(4278190080L);

    private LightColorScheme() {}

    /**
     * Each getter reads its static field at call time, never a cached value.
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
