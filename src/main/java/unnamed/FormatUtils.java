/*
 * Turns byte counts and second counts into short human-readable strings.
 */
package unnamed;

import java.text.DecimalFormat;

public abstract class FormatUtils {
    public static String formatBytes(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"b", "kb", "Mb", "Gb"};
        double d = bytes;
        // Picks the power of 1024 to divide by: 1536 bytes gives a log ratio of 1.06, so index 1,
        // printed as 1.5 kb; the index is capped at Gb.
        int unitIndex = Math.min((int) (Math.log10(d) / Math.log10(1024.0d)), units.length - 1);
        return new DecimalFormat("#.##").format(d / Math.pow(1024.0d, unitIndex)) + " " + units[unitIndex];
    }

    public static String formatDuration(int seconds) {
        if (seconds < 60) {
            return seconds + "s";
        }
        if (seconds < 3600) {
            return (seconds / 60) + "m" + (seconds % 60) + "s";
        }
        if (seconds < 86400) {
            int hours = seconds / 3600;
            int remainder = seconds % 3600;
            return hours + "h" + (remainder / 60) + "m" + (remainder % 60) + "s";
        }
        // From one full day upward only whole days are shown: 90061 seconds gives 1d.
        return (seconds / 86400) + "d";
    }
}
