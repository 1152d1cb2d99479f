package com.tapsdk.moment.view;

import com.tds.common.reactor.functions.Action1;

class LoginErrorAction implements Action1<Throwable> {

	final LoginCallback outer;

	LoginErrorAction(LoginCallback outer) {
		this.outer = outer;
	}

	@Override
	public void call(Throwable throwable) {
		outer.callback.respond(outer.handler.fragment.buildErrJson(throwable.getMessage()));
	}
}
