package com.channel.sdk;

import android.os.Bundle;

/**
 * Stand-in for the channel SDK (sign-in, billing, ads), which is not rebuilt here: it signs nobody
 * in, answers every payment unpaid, has no ad to show, and keeps the player data it is given.
 */
public class ChannelSdk {
    /** The account when nobody is signed in. */
    public static final String NO_ACCOUNT = "";
    /** The answer to an ad request when there is no ad to show. */
    public static final String NO_AD = "0";
    public static final int PAY_UNPAID = 0;

    private static int orders = 0;
    private static final Bundle playerData = new Bundle();

    /** A payment order: its number and its status. */
    public static class Order {
        public final String number;
        public final int status;

        Order(String number, int status) {
            this.number = number;
            this.status = status;
        }
    }

    public static String login() {
        return NO_ACCOUNT;
    }

    public static String logout() {
        return NO_ACCOUNT;
    }

    /** The exit screen: the player leaves at once, and the answer is the account. */
    public static String exit() {
        return NO_ACCOUNT;
    }

    public static String showAd(int type) {
        return NO_AD;
    }

    public static synchronized Order pay(String goodsId, String price, String name, String description) {
        orders++;
        return new Order(String.valueOf(orders), PAY_UNPAID);
    }

    public static void setPlayerExtData(int dataType, int level, int createTime, int levelUpTime, String name) {
        playerData.putInt("dataType", dataType);
        playerData.putInt("level", level);
        playerData.putInt("create_time", createTime);
        playerData.putInt("level_up_time", levelUpTime);
        playerData.putString("name", name);
    }

    public static Bundle getPlayerExtData() {
        return playerData;
    }
}
