/*
 * Turns byte counts into bare numbers wrapped in SizeEntry, whose toString prints at most two
 * decimals, or one from 100 up. No unit is attached, so callers must know the scale.
 */
package com.jp.clear.transcendency.speed;

import java.text.DecimalFormat;

public class FFSizeUtils {

    public static class SizeEntry {
        public final double value;

        public SizeEntry(double value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return formatDouble(value);
        }
    }

    public static String formatDouble(double v) {
        DecimalFormat format = new DecimalFormat("##.##");
        // "##.##" drops trailing zeros, so 1.50 prints "1.5" and 2.0 prints "2"; at one decimal,
        // 123.456 prints "123.5".
        if (v >= 100) {
            format = new DecimalFormat("##.#");
        }
        String result = format.format(v);

        return result;
    }

    /**
     * @param fileS bytes
     */
    public static SizeEntry formatKbSize(long fileS) {
        // Every nonzero branch divides by 1024.0, so the result is always in KB; for example, 512
        // bytes gives 0.5.
        if (fileS == 0) {
            return new SizeEntry(0);
        } else if (fileS < 1024) {
            return new SizeEntry(fileS / 1024.0);
        } else if (fileS < 1024 * 1024) {
            return new SizeEntry(fileS / 1024.0);
        } else {
            return new SizeEntry(fileS / 1024.0);
        }
    }


    /**
     * @param fileS bytes
     */
    public static SizeEntry formatSize(long fileS) {
        // The unit follows the range: 1536 gives 1.5 (KB) and 3 * 1024 * 1024 gives 3 (MB).
        if (fileS == 0) {
            return new SizeEntry(0);
        } else if (fileS < 1024) {
            return new SizeEntry(fileS);
        } else if (fileS < 1024 * 1024) {
            return new SizeEntry(fileS / 1024.0);
        } else if (fileS < 1024L * 1024 * 1024) {
            return new SizeEntry(fileS / 1024.0 / 1024);
        } else {
            return new SizeEntry(fileS / 1024.0 / 1024 / 1024);
        }
    }

}
