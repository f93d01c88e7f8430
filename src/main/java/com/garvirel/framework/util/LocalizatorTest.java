/*
 * Checks that Localizator.toLocalizedNumber groups an integer's digits in threes from the right,
 * using a comma for "en" and an apostrophe for "ru". Each test first sets the static
 * Localizator.language, which the formatter reads as shared state, then asserts the exact string
 * for a positive value and its negative. The English and Russian sets use the same inputs of one
 * to seven digits, so only the separator character differs between matching cases.
 */
package com.garvirel.framework.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit test for the {@link Localizator} helper class.
 *
 */
public class LocalizatorTest {

    @Test
    public void testToLocalizedNumberOneDigitEnglish() throws Exception {
        // JUnit does not fix test order, so each test sets the language itself rather than relying
        // on a value left by another test.
        Localizator.language = "en";

        // Zero must yield "0", not an empty string, so the digit loop cannot stop before emitting
        // a digit.
        Assert.assertEquals("0", Localizator.toLocalizedNumber(0));
        Assert.assertEquals("3", Localizator.toLocalizedNumber(3));
        // A negative value keeps its minus sign directly before the digits, with no separator
        // between them.
        Assert.assertEquals("-3", Localizator.toLocalizedNumber(-3));
    }
    @Test
    public void testToLocalizedNumberTwoDigitsEnglish() throws Exception {
        Localizator.language = "en";

        Assert.assertEquals("33", Localizator.toLocalizedNumber(33));
        Assert.assertEquals("-33", Localizator.toLocalizedNumber(-33));
    }
    @Test
    public void testToLocalizedNumberThreeDigitsEnglish() throws Exception {
        Localizator.language = "en";

        Assert.assertEquals("333", Localizator.toLocalizedNumber(333));
        Assert.assertEquals("-333", Localizator.toLocalizedNumber(-333));
    }
    @Test
    public void testToLocalizedNumberFourDigitsEnglish() throws Exception {
        Localizator.language = "en";

        // Four digits is the shortest length that gets a separator: 3333 splits into "3" and
        // "333", joined as "3,333".
        Assert.assertEquals("3,333", Localizator.toLocalizedNumber(3333));
        Assert.assertEquals("-3,333", Localizator.toLocalizedNumber(-3333));
    }
    @Test
    public void testToLocalizedNumberFiveDigitsEnglish() throws Exception {
        Localizator.language = "en";

        Assert.assertEquals("33,333", Localizator.toLocalizedNumber(33333));
        Assert.assertEquals("-33,333", Localizator.toLocalizedNumber(-33333));
    }
    @Test
    public void testToLocalizedNumberSixDigitsEnglish() throws Exception {
        Localizator.language = "en";

        Assert.assertEquals("333,333", Localizator.toLocalizedNumber(333333));
        Assert.assertEquals("-333,333", Localizator.toLocalizedNumber(-333333));
    }
    @Test
    public void testToLocalizedNumberSevenDigitsEnglish() throws Exception {
        Localizator.language = "en";

        // Seven digits needs two separators, 3333333 giving "3" + "333" + "333", so grouping must
        // repeat rather than insert a single separator.
        Assert.assertEquals("3,333,333", Localizator.toLocalizedNumber(3333333));
        Assert.assertEquals("-3,333,333", Localizator.toLocalizedNumber(-3333333));
    }



    @Test
    public void testToLocalizedNumberOneDigitRussian() throws Exception {
        // Up to three digits the Russian output is identical to the English, because no separator
        // is added yet.
        Localizator.language = "ru";

        Assert.assertEquals("0", Localizator.toLocalizedNumber(0));
        Assert.assertEquals("3", Localizator.toLocalizedNumber(3));
        Assert.assertEquals("-3", Localizator.toLocalizedNumber(-3));
    }
    @Test
    public void testToLocalizedNumberTwoDigitsRussian() throws Exception {
        Localizator.language = "ru";

        Assert.assertEquals("33", Localizator.toLocalizedNumber(33));
        Assert.assertEquals("-33", Localizator.toLocalizedNumber(-33));
    }
    @Test
    public void testToLocalizedNumberThreeDigitsRussian() throws Exception {
        Localizator.language = "ru";

        Assert.assertEquals("333", Localizator.toLocalizedNumber(333));
        Assert.assertEquals("-333", Localizator.toLocalizedNumber(-333));
    }
    @Test
    public void testToLocalizedNumberFourDigitsRussian() throws Exception {
        Localizator.language = "ru";

        // Same split as English, 3333 into "3" and "333", but joined with an apostrophe.
        Assert.assertEquals("3'333", Localizator.toLocalizedNumber(3333));
        Assert.assertEquals("-3'333", Localizator.toLocalizedNumber(-3333));
    }
    @Test
    public void testToLocalizedNumberFiveDigitsRussian() throws Exception {
        Localizator.language = "ru";

        Assert.assertEquals("33'333", Localizator.toLocalizedNumber(33333));
        Assert.assertEquals("-33'333", Localizator.toLocalizedNumber(-33333));
    }
    @Test
    public void testToLocalizedNumberSixDigitsRussian() throws Exception {
        Localizator.language = "ru";

        Assert.assertEquals("333'333", Localizator.toLocalizedNumber(333333));
        Assert.assertEquals("-333'333", Localizator.toLocalizedNumber(-333333));
    }
    @Test
    public void testToLocalizedNumberSevenDigitsRussian() throws Exception {
        Localizator.language = "ru";

        // Two apostrophes confirm the Russian separator also repeats per group of three.
        Assert.assertEquals("3'333'333", Localizator.toLocalizedNumber(3333333));
        Assert.assertEquals("-3'333'333", Localizator.toLocalizedNumber(-3333333));
    }
}
