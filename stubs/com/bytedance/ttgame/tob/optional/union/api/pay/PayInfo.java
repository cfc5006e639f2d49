// Stand-in for the union (Douyin) SDK, a sign-in and billing service that no registry serves.
package com.bytedance.ttgame.tob.optional.union.api.pay;

/** What the game asks to buy; amount in fen. */
public class PayInfo {
    public String cpOrderId;
    public String productName;
    public int amount;
}
