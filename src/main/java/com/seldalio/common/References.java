/*
 * A reference is valid unless it is mandatory and its value is still empty.
 */
package com.seldalio.common;

import java.io.Serializable;

public class References implements Serializable {
    private static final long serialVersionUID = -8530672656852979436L;
    public String reference;
    public String refValue = "";
    public boolean mandatory = false;

    public boolean isValid() {
        return !this.mandatory || this.refValue.length() != 0;
    }
}
