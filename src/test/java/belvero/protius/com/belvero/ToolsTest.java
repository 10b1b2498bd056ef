/*
 * Unit tests for the static helpers in tools: number and date formatting, order numbers, e-mail
 * checks and the challenge token. No Robolectric runner is needed.
 */
package belvero.protius.com.belvero;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import belvero.protius.com.belvero.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ToolsTest {

    @Test
    public void numberAndDateFormats() {
        assertEquals("1,234,567", tools.numberFormat(1234567));
        // A whole-valued double prints with no decimals.
        assertEquals("65,000", tools.numberFormat(65000.0));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), tools.today());
        // The deprecated Date constructor counts years from 1900 and months from zero, so month 0
        // prints as January.
        assertEquals("05-January-2026", tools.formatDate(new Date(126, 0, 5), "dd-MMMM-yyyy"));
    }

    @Test
    public void orderNumberIsTheKeyAndTheTime() {
        String orderno = tools.orderno("TLK");
        // The order number is the key, then a yyMMdd date, then six more digits.
        assertTrue(orderno, orderno.matches("TLK" + new SimpleDateFormat("yyMMdd").format(new Date()) + "\\d{6}"));

        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone where it is now three in the afternoon: the hour is 15, not 03.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
            orderno = tools.orderno("TLK");
            assertTrue(orderno, orderno.matches("TLK\\d{6}15\\d{4}"));
        } finally {
            // Restores the zone so that later tests in the same JVM keep the machine's default.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emailCheck() {
        assertTrue(tools.emailCheck("budi.santoso@mail.example"));
        assertFalse(tools.emailCheck("budi@"));
        assertFalse(tools.emailCheck("budi mail.example"));
    }

    @Test
    public void challengeToken() {
        assertEquals(21352680, tools.challengToken("VIP12345678ABC", 13572468));
        // A letter where the digits start makes it throw rather than return a token.
        assertThrows(NumberFormatException.class, () -> tools.challengToken("VIPD12345678ABC", 13572468));
    }
}
