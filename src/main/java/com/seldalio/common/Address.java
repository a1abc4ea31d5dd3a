/*
 * Holds a postal address with an optional title, name and notes, and renders it as plain or HTML
 * text. A copy can take every field or clear the personal details. An address is valid only when
 * both address and postcode are non-empty, and any text rendering of an invalid address is an
 * empty string. isEqualTo compares only address and postcode, ignoring case.
 */
package com.seldalio.common;

import java.io.Serializable;

public class Address implements Serializable {
    private static final long serialVersionUID = -6091713585713375611L;
    public String address;
    public boolean isHome;
    public double latitude;
    public double longitude;
    public String name;
    public String notes;
    public boolean numbered;
    public String postcode;
    public int precision;
    public String premise;
    public String title;

    public Address(Address address) {
        this.address = address.address;
        this.postcode = address.postcode;
        this.latitude = address.latitude;
        this.longitude = address.longitude;
        this.precision = address.precision;
        this.title = address.title;
        this.name = address.name;
        this.notes = address.notes;
        this.isHome = address.isHome;
        this.numbered = address.numbered;
        this.premise = address.premise;
    }

    /**
     * When clearDetails is true, title, name and notes become null rather than empty, so the HTML
     * renderers must null-check them.
     */
    public Address(Address address, boolean clearDetails) {
        this(address);
        if (clearDetails) {
            this.title = null;
            this.name = null;
            this.notes = null;
        }
    }

    /**
     * Latitude, longitude and precision stay 0 and premise stays null, so isNumbered is false and
     * toString adds no premise.
     */
    public Address() {
        this.address = "";
        this.postcode = "";
        this.title = "";
        this.name = "";
        this.notes = "";
        this.isHome = false;
        this.numbered = false;
    }

    /**
     * Address and postcode must be non-null here; a null one throws NullPointerException.
     */
    public boolean isValid() {
        return this.address.length() != 0 && this.postcode.length() != 0;
    }

    /**
     * A non-blank premise counts as numbered even when the numbered flag is false.
     */
    public boolean isNumbered() {
        return this.numbered || (this.premise != null && this.premise.trim().length() > 0);
    }

    public String toHtmlString() {
        StringBuilder sb = new StringBuilder();
        if (this.title != null && this.title.trim().length() > 0) {
            sb.append("<b>");
            sb.append(this.title.trim());
            sb.append("</b><br/>");
        }
        sb.append(toString());
        return sb.toString();
    }

    /**
     * The name's untrimmed length is checked, but the appended name is trimmed.
     */
    public String toHtmlNameString() {
        StringBuilder sb = new StringBuilder();
        if (this.name != null && this.name.length() > 0) {
            sb.append("<b>");
            sb.append(this.name.trim());
            sb.append("</b><br/>");
        }
        sb.append(toString());
        return sb.toString();
    }

    public String toStringNoPremise() {
        if (isValid()) {
            return this.address + ", " + this.postcode;
        }
        return "";
    }

    @Override
    public String toString() {
        if (isValid()) {
            StringBuilder sb = new StringBuilder();
            // The premise and a space are added only when the premise is non-blank; premise "12",
            // address "High St" and postcode "AB1 2CD" give "12 High St, AB1 2CD".
            sb.append((this.premise == null || this.premise.trim().length() <= 0) ? "" : this.premise + " ");
            sb.append(this.address);
            sb.append(", ");
            sb.append(this.postcode);
            return sb.toString();
        }
        return "";
    }

    /**
     * other must be non-null.
     */
    public boolean isEqualTo(Address other) {
        return this.address.equalsIgnoreCase(other.address) && this.postcode.equalsIgnoreCase(other.postcode);
    }
}
