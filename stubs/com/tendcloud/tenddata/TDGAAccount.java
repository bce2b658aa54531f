// Stand-in for the TalkingData game analytics SDK (not served by any registry): the player's
// account, kept instead of sent.
package com.tendcloud.tenddata;

public class TDGAAccount {

    public enum AccountType {
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10;

        public int index() {
            return ordinal() + 1;
        }
    }

    public static TDGAAccount current;

    public final String accountId;
    public AccountType accountType;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        return current;
    }

    public void setAccountType(AccountType type) {
        accountType = type;
    }
}
