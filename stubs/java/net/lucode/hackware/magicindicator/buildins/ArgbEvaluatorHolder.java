// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, served on JitPack only): a
// colour part way between two colours.
package net.lucode.hackware.magicindicator.buildins;

public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    /** Each of alpha, red, green and blue moved fraction (0 to 1) of the way from start to end. */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startValue >>> shift) & 0xFF;
            int end = (endValue >>> shift) & 0xFF;
            result |= (start + Math.round(fraction * (end - start))) << shift;
        }
        return result;
    }
}
