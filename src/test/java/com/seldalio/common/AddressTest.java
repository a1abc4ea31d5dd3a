/*
 * Checks Address's one-line and HTML forms, its copy constructor, its case-blind comparison and
 * its numbered test, on addresses built by LegacyFixtures.address.
 */
package com.seldalio.common;

import static com.seldalio.utils.LegacyFixtures.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AddressTest {

    @Test
    public void oneLineFormNeedsAddressAndPostcode() {
        Address address = address("1 High Street", "AB1 2CD", false);
        assertEquals("1 High Street, AB1 2CD", address.toString());
        address.premise = "Flat 2";
        // A premise goes in front of the street, separated by a single space.
        assertEquals("Flat 2 1 High Street, AB1 2CD", address.toString());
        // An empty postcode empties the whole one-line form, not just its end.
        assertEquals("", address("1 High Street", "", false).toString());
    }

    @Test
    public void htmlFormsPutTitleOrNameInBold() {
        Address address = address("1 High Street", "AB1 2CD", false);
        address.title = " Home ";
        address.name = "Ann";
        // The title is trimmed before it is bolded; toHtmlNameString bolds the name instead.
        assertEquals("<b>Home</b><br/>1 High Street, AB1 2CD", address.toHtmlString());
        assertEquals("<b>Ann</b><br/>1 High Street, AB1 2CD", address.toHtmlNameString());
    }

    @Test
    public void copyKeepsOrClearsDetails() {
        Address address = address("1 High Street", "AB1 2CD", false);
        address.title = "Home";
        address.name = "Ann";
        address.notes = "Side door";
        Address kept = new Address(address, false);
        assertEquals("Home", kept.title);
        assertEquals("Ann", kept.name);
        assertEquals("Side door", kept.notes);
        // Passing true drops the title, but the street and postcode still give the full one-line
        // form.
        Address cleared = new Address(address, true);
        assertNull(cleared.title);
        assertEquals("1 High Street, AB1 2CD", cleared.toString());
    }

    @Test
    public void equalityIgnoresCase() {
        // The two addresses differ in isHome yet compare equal, so that flag isn't compared.
        assertTrue(address("1 High Street", "AB1 2CD", false).isEqualTo(address("1 HIGH street", "ab1 2cd", true)));
        assertFalse(address("1 High Street", "AB1 2CD", false).isEqualTo(address("1 High Street", "AB1 2CE", false)));
    }

    @Test
    public void numberedByFlagOrPremise() {
        Address address = address("1 High Street", "AB1 2CD", false);
        // A premise of whitespace alone does not count as a number.
        address.premise = " ";
        assertFalse(address.isNumbered());
        address.premise = "Flat 2";
        assertTrue(address.isNumbered());
        address.premise = null;
        // With no premise, the numbered flag alone makes the address numbered.
        address.numbered = true;
        assertTrue(address.isNumbered());
    }
}
