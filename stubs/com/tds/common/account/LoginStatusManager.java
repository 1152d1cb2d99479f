// Stand-in for the outside common SDK's login event hub (com.tds.common.account.LoginStatusManager): the
// sign-in stand-in reports logins and logouts here, and each listener of that account type hears them on
// the reporting thread.
package com.tds.common.account;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoginStatusManager {

    private static final Map<TdsAccount.AccountType, List<LoginStatusListener>> LISTENERS = new ConcurrentHashMap<>();

    private LoginStatusManager() {
    }

    public static void registerLoginStatusListener(TdsAccount.AccountType type, LoginStatusListener listener) {
        List<LoginStatusListener> listeners = LISTENERS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void notifyLoginSuccess(AccountUser user) {
        for (LoginStatusListener listener : listeners(user.accountType)) {
            listener.onLoginSuccess(user);
        }
    }

    public static void notifyLogout(TdsAccount.AccountType type) {
        for (LoginStatusListener listener : listeners(type)) {
            listener.onLogout(type);
        }
    }

    private static List<LoginStatusListener> listeners(TdsAccount.AccountType type) {
        return LISTENERS.getOrDefault(type, new CopyOnWriteArrayList<>());
    }
}
