// Stand-in for the outside common SDK's account kinds (com.tds.common.account.TdsAccount).
package com.tds.common.account;

public class TdsAccount {

    public enum AccountType {
        TAP
    }
}
