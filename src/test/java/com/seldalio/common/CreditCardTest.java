/*
 * Checks how CreditCard masks a pan, splits stored text into pan and token, and decides validity,
 * and how Settings clears a legacy non-3D Secure card.
 */
package com.seldalio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldalio.conf.Settings;

import org.junit.Test;

public class CreditCardTest {

    /**
     * Builds a card with only these three fields set.
     */
    private static CreditCard card(String pan, String token, String expiry) {
        CreditCard card = new CreditCard();
        card.pan = pan;
        card.token = token;
        card.expiry = expiry;
        return card;
    }

    @Test
    public void maskedPanAndLastFourDigits() {
        CreditCard card = card("4242424242424242", "", "");
        assertEquals("xxxx xxxx xxxx 4242", card.getMaskedPan());
        assertEquals("4242", card.getLastFourDigits());
        CreditCard shortPan = card("4242", "", "");
        // A four-digit pan is too short for either form and yields empty strings.
        assertEquals("", shortPan.getMaskedPan());
        assertEquals("", shortPan.getLastFourDigits());
    }

    @Test
    public void panAndTokenAreSplitOnlyForSB4Pay() {
        // With true the text is split at the ¦ mark, pan before it and token after; with false the
        // whole text is the pan and the token is empty.
        assertEquals("4242", CreditCard.extractPan("4242¦tok_visa", true));
        assertEquals("tok_visa", CreditCard.extractToken("4242¦tok_visa", true));
        assertEquals("4242¦tok_visa", CreditCard.extractPan("4242¦tok_visa", false));
        assertEquals("", CreditCard.extractToken("4242¦tok_visa", false));
    }

    @Test
    public void validCardNeedsPanTokenAndExpiry() {
        assertTrue(card("4242", "tok_visa", "12/30").isValid());
        assertFalse(card("", "tok_visa", "12/30").isValid());
        assertFalse(card("4242", "", "12/30").isValid());
        assertFalse(card("4242", "tok_visa", "").isValid());
    }

    @Test
    public void onlyALegacyNon3dSecureCardIsCleared() {
        assertFalse(card("", "", "").hasLegacyNon3dSecurePan());
        Settings settings = new Settings();
        settings.card = card("4242¦tok_visa", "", "");
        // A pan that carries a ¦ token is not legacy, so the call returns false and keeps the
        // card.
        assertFalse(settings.clearLegacyNon3dSecureCard());
        assertNotNull(settings.card);
        settings.card = card("4242424242424242", "", "");
        // A bare digit pan is legacy, so the call returns true and sets card to null.
        assertTrue(settings.clearLegacyNon3dSecureCard());
        assertNull(settings.card);
    }
}
