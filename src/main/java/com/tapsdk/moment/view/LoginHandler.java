/*
 * Starts the page's login flow: each accepted call fetches the current token through the
 * fragment's tokenManager and hands the result to LoginCallback. A call arriving within 500 ms of
 * the previous one is dropped with no reply.
 */
package com.tapsdk.moment.view;

class LoginHandler implements JavaScriptBridgeWebView.JsHandler {

	final MomentDialogFragment fragment;

	// 定义最小调用间隔(500ms)
	private final long minIntervalMillis;
	// 上次调用时间
	private long lastCallTime;

	LoginHandler(MomentDialogFragment fragment) {
		this.fragment = fragment;
		minIntervalMillis = 500;
	}

	/**
	 * 检查是否为快速连击
	 *
	 * @return true:快速连击，应该拦截; false:正常调用
	 */
	private boolean isRapidCall() {
		long currentTime = System.currentTimeMillis();
		// lastCallTime starts at 0, so the first call always passes. It is updated even on dropped
		// calls, so taps every 400 ms stay blocked until a 500 ms gap occurs, while two calls in
		// the same millisecond both pass.
		long timeDiff = currentTime - lastCallTime;
		lastCallTime = currentTime; // 更新调用时间

		// 关键判断逻辑:
		// 1. 时间差大于0(排除连续瞬间调用)
		// 2. 且小于最小间隔(判定为快速连击)
		return 0 < timeDiff && timeDiff < minIntervalMillis;
	}

	@Override
	public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
		if (isRapidCall()) {
			return; // 拦截快速连击
		}
		fragment.tokenManager.fetchCurrentToken(new LoginCallback(this, callback));
	}
}
