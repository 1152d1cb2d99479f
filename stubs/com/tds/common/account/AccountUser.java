// Stand-in for the outside common SDK's signed-in user (com.tds.common.account.AccountUser), handed to
// LoginStatusListener.onLoginSuccess.
package com.tds.common.account;

public class AccountUser {

    public final TdsAccount.AccountType accountType;
    public final String userId;

    public AccountUser(TdsAccount.AccountType accountType, String userId) {
        this.accountType = accountType;
        this.userId = userId;
    }
}
