// Stand-in for GregTech CEu: number formatting for display text.
package gregtech.api.util;

import java.util.Locale;

public class TextFormattingUtil {

    // Thousands grouped with ',' whatever the locale.
    public static String formatNumbers(long number) {
        return String.format(Locale.ROOT, "%,d", number);
    }
}
