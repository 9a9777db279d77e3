/*
 * Checks FrenchNumberToWords.convert against expected French spellings from zero up to tens of
 * millions. The cases pin the agreement rules: quatre-vingts and cents take the s only when they
 * end the number (80, 200, 2500, 80 000 000). They lose it when followed by a number (81, 201) and
 * before mille (80 000, 200 000). "et" joins only 21, 61 and 71, while 81 and 91 use hyphens.
 */
package io.SelveNor.Mobile.Layout_file_pdf;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The amounts in words on the PDF: the French rules for et un, the seventies and nineties, vingts, cents, mille and million. */
public class FrenchNumberToWordsTest {

    /**
     * Each case is one number and its expected words; a failure shows both strings.
     */
    private static void says(String words, long number) {
        assertEquals(words, FrenchNumberToWords.convert(number));
    }

    @Test
    public void unitsTensAndTheirJoins() {
        says("zéro", 0);
        says("seize", 16);
        says("dix-sept", 17);
        says("vingt et un", 21);
        says("quarante-deux", 42);
        says("soixante et un", 61);
        says("soixante-dix", 70);
        says("soixante et onze", 71);
        says("soixante-dix-neuf", 79);
        says("quatre-vingts", 80);
        says("quatre-vingt-un", 81);
        says("quatre-vingt-onze", 91);
        says("quatre-vingt-dix-neuf", 99);
    }

    @Test
    public void hundredsThousandsAndMillions() {
        says("cent", 100);
        says("cent un", 101);
        says("deux cents", 200);
        says("deux cent un", 201);
        says("mille", 1000);
        says("mille neuf cent quatre-vingt-dix-neuf", 1999);
        says("deux mille cinq cents", 2500);
        says("quatre-vingt mille", 80000);
        says("deux cent mille", 200000);
        says("un million", 1000000);
        says("deux millions trois cent mille", 2300000);
        says("quatre-vingts millions", 80000000);
    }
}
