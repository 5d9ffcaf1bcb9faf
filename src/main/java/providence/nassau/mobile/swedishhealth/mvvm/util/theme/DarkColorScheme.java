/*
 * Holds a second set of twenty static colors with the same names, built once at class
 * initialization through Color and read through getters on the single Instance. Only primary,
 * primaryDark, secondary, accent, accentDark and tertiary take literals different from
 * LightColorScheme; the other fourteen fields pass identical literals, yet changing a shared color
 * in one class does not change it in the other. Fields are public, static and not final, so
 * reassignment anywhere changes what the getters return.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class DarkColorScheme {
    /**
     * Created before the color fields; the private constructor reads none of them.
     */
    public static final DarkColorScheme Instance = new DarkColorScheme();
    
    public static long primary = ColorKt.Color(4278477462L);
    public static long primaryDark = ColorKt.Color(4278218921L);
    public static long secondary = ColorKt.Color(4288204538L);
    public static long accent = ColorKt.Color(4278204257L);
    public static long accentDark = ColorKt.Color(4278207866L);
    public static long tertiary = ColorKt.Color(4283670235L);
    public static long surface = ColorKt.Color(4280295456L);
    public static long background = ColorKt.Color(4282269246L);
    public static long onSurface = ColorKt.Color(4293519849L);
    /**
     * Uses the literal of LightColorScheme.accentDark rather than this class's accentDark, so it
     * starts with the same value in both schemes.
     */
    public static long onBackground = ColorKt.Color(4278203278L);
    /**
     * Starts equal to LightColorScheme.tertiary, not this class's tertiary, through the shared
     * literal.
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
