package com.cyvetor.spot.data;

/**
 * The token that a validated SMS code gives, for sign-up and password reset.
 */
public class CodeToken {
    public String smsValidateToken;
}
