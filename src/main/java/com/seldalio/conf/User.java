/*
 * Serializable user record with account fields, plus MISSING_* flags that are distinct powers of
 * two (1, 2, 4, 8), so they can be OR-ed into one mask.
 */
package com.seldalio.conf;

import java.io.Serializable;

public class User implements Serializable {
	public static final int MISSING_NAME     = 1;
    public static final int MISSING_PHONE    = 2;
    public static final int MISSING_EMAIL    = 4;
    public static final int MISSING_USER_ID  = 8;

	public int userID = 0;
    public String email = "";
    public String phone = "";
    public String name = "";
    public String session;
    public String password = "";

    private boolean allowMarketingEmail = false;
    private static final long serialVersionUID = 5573980614673219536L;
}
