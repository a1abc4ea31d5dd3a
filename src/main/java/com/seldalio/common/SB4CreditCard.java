/*
 * Adds a card type to CreditCard: a new card defaults to ctStripe, and a card built from another
 * card copies its type or takes one given explicitly.
 */
package com.seldalio.common;

public class SB4CreditCard extends CreditCard {
    private CardType type;

    public enum CardType {
        ctAdelante,
        ctStripe
    }

    public SB4CreditCard() {
        reset();
        this.type = CardType.ctStripe;
    }

    public SB4CreditCard(SB4CreditCard other) {
        super(other);
        this.type = other.type;
    }

    public SB4CreditCard(CreditCard other, CardType type) {
        super(other);
        this.type = type;
    }

    public CardType getType() {
        return this.type;
    }
}
