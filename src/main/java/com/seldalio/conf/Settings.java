/*
 * Serializable group of default user settings: buddy contact and notification flags, default
 * vehicle and payment choices, account fields and stored cards. DefaultSettings persists the whole
 * object as one serialized string.
 */
package com.seldalio.conf;

import com.seldalio.common.CreditCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Settings implements Serializable{

    public static final long serialVersionUID = 4421010770719522716L;

    public String buddyName;
    public String buddy_phone = null;
    public List<CreditCard> cards = null;
    public boolean ring_back = false;
    public boolean text_back = false;
    public String def_vehicle_type = "";
    public int def_payment_type = -1;
    /* Virtual account info. */
    public String acc_name = "";
    public String acc_user_name = "";
    public String acc_user_pwd = "";

    /**added for buddy notification**/
    public boolean buddyArriveText = false;
    public boolean buddyCompleteText = false;

    public String  fcm_registration_token = "";

    @Deprecated
    public CreditCard card = new CreditCard();

    public Settings() {
        initCards();
    }

    /**
     * Drops the deprecated single card only when it holds a legacy non-3D Secure number, and
     * returns whether it did. The cards list is not touched.
     */
    public boolean clearLegacyNon3dSecureCard() {
        final boolean found = card != null && card.hasLegacyNon3dSecurePan();
        if (found) {
            card = null;
        }
        return found;
    }

    /**
     * Creates the list only when cards is null and then returns it, so it can repair a null field
     * on a deserialized object.
     */
    public List<CreditCard> initCards() {
        if(cards == null)
            cards = new ArrayList<>();
        return cards;
    }
}
