/*
 * Status codes whose numeric value StripeGooglePay sends to JavaScript as the status of a Google
 * Pay result.
 */
package com.seldalio.plugin;

enum GooglePayPMIDStatus {
  ERROR(-1),
  SUCCESS(0),
  NOT_SUPPORTED(1),
  ALREADY_MID_PAYMENT(2),
  USER_CANCELLED(3);

  private final int value;
  public int getValue(){
    return value;
  }

  GooglePayPMIDStatus(int value) {
    this.value = value;
  }
}
