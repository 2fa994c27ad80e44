/*
 * Carries a single public picPath string and nothing else.
 */
package com.cyvetor.spot.data;

public class Upload {

    public String picPath;
}
