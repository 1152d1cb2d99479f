/*
 * Replies to the page with {"err": message} when the login Observable fails.
 */
package com.tapsdk.moment.view;

import com.tds.common.reactor.functions.Action1;

class LoginErrorAction implements Action1<Throwable> {

	final LoginCallback loginCallback;

	LoginErrorAction(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	@Override
	public void call(Throwable throwable) {
		loginCallback.callback.respond(loginCallback.handler.fragment.buildErrJson(throwable.getMessage()));
	}
}
