/*
 * Decides whether a span of text reads right to left. A heuristic pairs an optional
 * DirectionAlgorithm, which scans characters and returns 0 for RTL, 1 for LTR or 2 for undecided,
 * with a default that applies when the scan is undecided or there is no algorithm. isRtl checks
 * the span and doCheck turns the code into a boolean. The constants combine first-strong or
 * any-strong scanning with a fixed default or one taken from the locale.
 */
package unnamed;

import java.util.Locale;

public final class TextDirectionHeuristics {
    public static final DirectionHeuristic LTR = new TextDirectionHeuristicImpl(null, false);
    public static final DirectionHeuristic RTL = new TextDirectionHeuristicImpl(null, true);
    public static final DirectionHeuristic FIRST_STRONG_LTR;
    public static final DirectionHeuristic FIRST_STRONG_RTL;
    public static final DirectionHeuristic ANY_STRONG_LTR;
    public static final DirectionHeuristic LOCALE;

    // Maps a directionality to 0 (RTL), 1 (LTR) or 2 (neither).
    public static int isRtlText(int directionality) {
        // Directionality values are Character.getDirectionality codes: 0 is left-to-right, and 1
        // and 2 are right-to-left and Arabic right-to-left.
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            default:
                return 2;
        }
    }

    // Like isRtlText, but also honours the explicit embedding and override marks.
    public static int isRtlTextOrFormat(int directionality) {
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            default:
                // Codes 14 and 15 are the left-to-right embedding and override marks, and 16 and
                // 17 are the right-to-left ones.
                switch (directionality) {
                    case 14:
                    case 15:
                        return 1;
                    case 16:
                    case 17:
                        return 0;
                    default:
                        return 2;
                }
        }
    }

    static {
        FIRST_STRONG_LTR = new TextDirectionHeuristicImpl(FirstStrongAlgorithm.INSTANCE, false);
        FIRST_STRONG_RTL = new TextDirectionHeuristicImpl(FirstStrongAlgorithm.INSTANCE, true);
        // With ANY_STRONG_LTR, any RTL character makes the text RTL, but text without strong
        // characters falls back to LTR.
        ANY_STRONG_LTR = new TextDirectionHeuristicImpl(AnyStrongAlgorithm.ALWAYS_RTL, false);
        LOCALE = LocaleTextDirectionHeuristic.INSTANCE;
    }

    public static class AnyStrongAlgorithm implements DirectionAlgorithm {
        public final boolean rtl;
        public static final AnyStrongAlgorithm ALWAYS_RTL;

        public AnyStrongAlgorithm(boolean rtl) {
            this.rtl = rtl;
        }

        @Override
        public int determineDirection(CharSequence text, int start, int count) {
            // With rtl true, the first RTL character returns 0 at once, and LTR characters only
            // set foundOther. For example, letters followed by an Arabic letter give 0, Latin
            // letters alone give 1, and only digits or spaces give 2.
            int end = start + count;
            byte foundOther = 0;

            for(int i = start; i < end; ++i) {
                // Because this uses isRtlText, embedding and override marks count as neutral here,
                // unlike in FirstStrongAlgorithm.
                switch(TextDirectionHeuristics.isRtlText(Character.getDirectionality(text.charAt(i)))) {
                    case 0:
                        if (this.rtl) {
                            return 0;
                        }

                        foundOther = 1;
                        break;
                    case 1:
                        if (!this.rtl) {
                            return 1;
                        }

                        foundOther = 1;
                }
            }

            if (foundOther == 0) {
                return 2;
            } else {
                return this.rtl ? 1 : 0;
            }
        }

        static {
            ALWAYS_RTL = new AnyStrongAlgorithm(true);
        }
    }

    public static class FirstStrongAlgorithm implements DirectionAlgorithm {
        public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        @Override
        public int determineDirection(CharSequence text, int start, int count) {
            int end = start + count;

            int result;
            // Stops at the first character whose code is not 2. A count of 0, or a span with no
            // strong character, returns 2 and leaves the decision to the default.
            for(result = 2; start < end && result == 2; start++) {
                result = TextDirectionHeuristics.isRtlTextOrFormat(Character.getDirectionality(text.charAt(start)));
            }

            return result;
        }
    }

    public static class LocaleTextDirectionHeuristic extends TextDirectionHeuristicBase {
        public static final LocaleTextDirectionHeuristic INSTANCE = new LocaleTextDirectionHeuristic();

        public LocaleTextDirectionHeuristic() {
            // With no algorithm, isRtl always answers from the locale.
            super((DirectionAlgorithm)null);
        }

        @Override
        public boolean defaultIsRtl() {
            // The default locale is read on each call, so a later change of locale takes effect.
            return LocaleDirection.getLayoutDirection(Locale.getDefault()) == 1;
        }
    }

    public static class TextDirectionHeuristicImpl extends TextDirectionHeuristicBase {
        public final boolean defaultRtl;

        public TextDirectionHeuristicImpl(DirectionAlgorithm algorithm, boolean defaultRtl) {
            super(algorithm);
            this.defaultRtl = defaultRtl;
        }

        @Override
        public boolean defaultIsRtl() {
            return this.defaultRtl;
        }
    }

    public abstract static class TextDirectionHeuristicBase implements DirectionHeuristic {
        public final DirectionAlgorithm algorithm;

        public TextDirectionHeuristicBase(DirectionAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        public abstract boolean defaultIsRtl();

        public final boolean doCheck(CharSequence text, int start, int count) {
            // Expects a non-null algorithm; isRtl sends the null case to defaultIsRtl instead.
            switch(this.algorithm.determineDirection(text, start, count)) {
                case 0:
                    return true;
                case 1:
                    return false;
                default:
                    return this.defaultIsRtl();
            }
        }

        @Override
        public boolean isRtl(CharSequence text, int start, int count) {
            // The span must fit inside the text. For example, length 10 allows start 7 with count
            // 3 but not count 4. The subtraction form cannot overflow the way start + count could.
            if (text != null && start >= 0 && count >= 0 && text.length() - count >= start) {
                return this.algorithm == null ? this.defaultIsRtl() : this.doCheck(text, start, count);
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    public interface DirectionAlgorithm {
        int determineDirection(CharSequence text, int start, int count);
    }
}
