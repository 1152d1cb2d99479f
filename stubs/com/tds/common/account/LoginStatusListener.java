// Stand-in for the outside common SDK's login events (com.tds.common.account.LoginStatusListener).
package com.tds.common.account;

public interface LoginStatusListener {
    void onLoginSuccess(AccountUser user);

    void onLogout(TdsAccount.AccountType accountType);

    void onBindAccount(AccountUser user);

    void onUnBindAccount(String userId);
}
