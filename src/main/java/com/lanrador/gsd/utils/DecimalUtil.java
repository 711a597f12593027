package com.lanrador.gsd.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact arithmetic on numeric strings. Null or blank operands count as 0. Results are plain decimal
 * text without exponent, keeping BigDecimal's scale: add("3", "2") is "5", multiply("0.30", "100")
 * is "30.00".
 */
public class DecimalUtil {

    /**
     * Digits kept after the point when a quotient does not terminate, e.g. 100 / 3 gives "33.33".
     */
    private static final int DIVIDE_SCALE = 2;

    private static BigDecimal toDecimal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }

    public static String add(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).toPlainString();
    }

    public static String subtract(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).toPlainString();
    }

    public static String multiply(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).toPlainString();
    }

    /**
     * Exact when the quotient terminates ("100" / "2" is "50"); otherwise rounded half up to two
     * decimals. Division by zero throws ArithmeticException.
     */
    public static String divide(String v1, String v2) {
        BigDecimal dividend = toDecimal(v1);
        BigDecimal divisor = toDecimal(v2);
        try {
            return dividend.divide(divisor).toPlainString();
        } catch (ArithmeticException e) {
            if (divisor.signum() == 0) {
                throw e;
            }
            return dividend.divide(divisor, DIVIDE_SCALE, RoundingMode.HALF_UP).toPlainString();
        }
    }

    /**
     * Amount text for display with two decimals, e.g. "12.5" gives "12.50" and null gives "0.00".
     */
    public static String parseString(String value) {
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
