/*
 * Part of the user's profile: the coin balance the server reports.
 */
package com.belvinex.shejiao.model;

public class UsersWalletModel {
    public int coinNum;
}
