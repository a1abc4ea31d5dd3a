package com.seldalio.common;

import com.seldalio.conf.SeldalioDefs;

import java.io.Serializable;

public class CreditCard implements Serializable {
    private static final long serialVersionUID = 3390693113945984059L;
    public String address;
    public String cvv;
    public String expiry;
    public String issueDate;
    public String issueNumber;
    public String pan;
    public String postcode;
    public String token;
    public boolean isDefault = false;

    public CreditCard() {
        reset();
    }

    public CreditCard(CreditCard other) {
        this.pan = other.pan;
        this.expiry = other.expiry;
        this.cvv = other.cvv;
        this.address = other.address;
        this.postcode = other.postcode;
        this.issueDate = other.issueDate;
        this.issueNumber = other.issueNumber;
        this.token = other.getToken();
        this.isDefault = other.isDefault;
    }

    public void reset() {
        this.token = "";
        this.issueNumber = "";
        this.issueDate = "";
        this.postcode = "";
        this.address = "";
        this.expiry = "";
        this.cvv = "";
        this.pan = "";
        this.isDefault = false;
    }

    // A pan without the "¦" separator carries no token.
    public boolean hasLegacyNon3dSecurePan() {
        return this.pan.length() != 0 && !this.pan.contains("¦");
    }

    public static boolean isPanContainsToken(String pan) {
        return pan.contains("¦");
    }

    public static String extractPan(String pan, boolean isSB4Pay) {
        return isSB4Pay ? pan.split("¦")[0] : pan;
    }

    public static String extractToken(String pan, boolean isSB4Pay) {
        return isSB4Pay ? pan.split("¦")[1] : "";
    }

    public String getPan() {
        return this.pan;
    }

    public boolean isPanEquals(String card) {
        return this.pan.equalsIgnoreCase(card);
    }

    public String getToken() {
        return this.token;
    }

    public String getDisplayString(boolean showMasked, boolean shortString) {
        String displayPan;
        if (showMasked) {
            displayPan = getMaskedPan();
        } else {
            displayPan = getPan();
        }
        if (shortString && this.expiry != null && this.expiry.length() > 0) {
            displayPan = displayPan + "\t\t" + this.expiry;
        }
        return displayPan;
    }

    public String getDisplayCardString(boolean shortString) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(getMaskedPan());
        sb.append(shortString ? "\n" + this.expiry : "");
        return sb.toString();
    }

    public String getMaskedCVV() {
        if (this.cvv == null) {
            return "";
        }
        return this.cvv.replaceAll(".", "x");
    }

    private String maskPan(String pan) {
        if (pan == null || pan.length() <= 4) {
            return "";
        }
        int lastFourStart = pan.length() - 4;
        int maskedGroups = lastFourStart / 4;
        return new String(new char[maskedGroups]).replace("\u0000", "xxxx ") + pan.substring(lastFourStart);
    }

    public String getMaskedPan() {
        return maskPan(getPan());
    }

    public String getLastFourDigits() {
        String unmaskedPan;
        // Use the accessor only when SeldalioDefs defines BOOK_JOB_VERSION.
        try {
            SeldalioDefs.class.getField("BOOK_JOB_VERSION");
            unmaskedPan = getPan();
        } catch (NoSuchFieldException e) {
            unmaskedPan = this.pan;
        }
        return (unmaskedPan == null || unmaskedPan.length() <= 4) ? "" : unmaskedPan.substring(unmaskedPan.length() - 4);
    }

    public void updateToken() {
        this.token = getToken();
    }

    public boolean isValid() {
        return this.pan.length() != 0 && this.token.length() != 0 && this.expiry.length() != 0;
    }
}
