package io.SelveNor.Mobile.Layout_file_pdf;

/**
 * Writes a whole number in French words, lower case, without currency ("vingt et un", "quatre-vingts",
 * "deux cents", "mille", "un million"). The PDF footers build "<dinars> Dinars, <millimes> Millimes" from it.
 */
public class FrenchNumberToWords {

    private static final String[] UNITS = {"zéro", "un", "deux", "trois", "quatre", "cinq", "six", "sept", "huit", "neuf",
            "dix", "onze", "douze", "treize", "quatorze", "quinze", "seize", "dix-sept", "dix-huit", "dix-neuf"};
    private static final String[] TENS = {"", "", "vingt", "trente", "quarante", "cinquante", "soixante"};

    public static String convert(long number) {
        if (number == 0) return UNITS[0];
        if (number < 0) return "moins " + convert(-number);
        StringBuilder out = new StringBuilder();
        long[] scales = {1000000000L, 1000000L};
        String[] names = {"milliard", "million"};
        for (int i = 0; i < scales.length; i++) {
            long count = number / scales[i];
            if (count > 0) {
                // Milliard and million are nouns: they take an s, and the number before them keeps its own.
                append(out, convert(count) + " " + names[i] + (count > 1 ? "s" : ""));
                number %= scales[i];
            }
        }
        long thousands = number / 1000;
        if (thousands > 0) {
            // Mille never takes an s, and "un" is not said before it; vingt and cent lose their s before it.
            append(out, thousands == 1 ? "mille" : belowThousand((int) thousands, false) + " mille");
            number %= 1000;
        }
        if (number > 0) append(out, belowThousand((int) number, true));
        return out.toString();
    }

    private static void append(StringBuilder out, String words) {
        if (out.length() > 0) out.append(' ');
        out.append(words);
    }

    private static String belowThousand(int n, boolean last) {
        int hundreds = n / 100;
        int rest = n % 100;
        StringBuilder out = new StringBuilder();
        if (hundreds > 0) {
            out.append(hundreds == 1 ? "cent" : UNITS[hundreds] + " cent");
            if (hundreds > 1 && rest == 0 && last) out.append('s');
        }
        if (rest > 0) append(out, belowHundred(rest, last));
        return out.toString();
    }

    private static String belowHundred(int n, boolean last) {
        if (n < 20) return UNITS[n];
        int tens = n / 10;
        int unit = n % 10;
        if (tens == 7 || tens == 9) {
            // 70-79 and 90-99 count on from dix: soixante-dix, soixante et onze, quatre-vingt-douze.
            String base = tens == 7 ? "soixante" : "quatre-vingt";
            int teen = 10 + unit;
            return base + (tens == 7 && unit == 1 ? " et " : "-") + UNITS[teen];
        }
        if (tens == 8) {
            if (unit == 0) return last ? "quatre-vingts" : "quatre-vingt";
            return "quatre-vingt-" + UNITS[unit];
        }
        if (unit == 0) return TENS[tens];
        if (unit == 1) return TENS[tens] + " et un";
        return TENS[tens] + "-" + UNITS[unit];
    }
}
