/*
 * Holds the channel string as one shared static constant.
 */
package com.example.lcb.constant;

public class GloabConstant {
    /** 渠道 */
    public static final String CHANNEL = "laicunba_360sz";
}
