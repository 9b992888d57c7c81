/*
 * Turns byte counts into short text in powers of 1024.
 */
package autobot.app.admin.util;

public abstract class FormatterUtil {

    private static final String[] BINARY_UNITS = {"KiB", "MiB", "GiB", "TiB", "PiB", "EiB"};

    /**
     * Formats a byte count in binary units: 8589934592 gives "8 GiB", 1610612736 gives "1.5 GiB"
     * and 512 gives "512 bytes".
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return String.format("%d bytes", bytes);
        }
        // The exponent is the highest set bit divided by 10. For 1610612736 the highest bit is 30,
        // so the exponent is 3 and the unit is GiB. Counts below 1024 never reach this line.
        int exponent = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
        double value = (double) bytes / (1L << (exponent * 10));
        String unit = BINARY_UNITS[exponent - 1];
        if (value == Math.floor(value)) {
            return String.format("%d %s", (long) value, unit);
        }
        return String.format("%.1f %s", value, unit);
    }
}
