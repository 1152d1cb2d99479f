package com.tapsdk.moment;

import com.tapsdk.moment.entities.NoticeInfo;
import com.tds.common.net.ResponseBean;
import com.tds.common.net.Skynet;
import com.tds.common.net.json.TypeRef;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 未读消息数量管理
 */
public class NoticeCountManager {
    private volatile long lastFetchTime = 0;
    private volatile boolean hasNoticeData = false;
    private volatile int noticeCount = 0;
    private NoticeListener listener;
    private static NoticeCountManager instance;

    private NoticeCountManager(NoticeListener listener) {
        this.listener = listener;
    }

    /**
     * The first caller's listener is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static NoticeCountManager getInstance(NoticeListener listener) {
        if (instance == null) {
            instance = new NoticeCountManager(listener);
        }
        return instance;
    }

    public interface NoticeListener {
        void onNoticeCount(String count);

        void onNoticeError(String msg);
    }

    /**
     * Fetches from the network at most once every 60 seconds. Calls in between replay the cached
     * count or report "no data".
     */
    public synchronized void refresh(String clientId, AccessToken accessToken) {
        if (listener == null) {
            return;
        }
        // In seconds. For example, a fetch at 1000 and a call at 1050 differ by 50, which is not
        // over 60, so the cache is used. A call at 1061 fetches again.
        long now = System.currentTimeMillis() / 1000;
        if ((now - lastFetchTime) > 60) {
            String xUA = "";
            try {
                // The X-UA fields form a query string that is URL-encoded as one parameter value.
                String ua = "V=1&PN=" + (TapMoment.isCN ? "itkMoments" : "itkMomentsIntl") + "&VN_CODE=" + BuildConfig.VERSION_CODE +
                        "&VN=" + BuildConfig.VERSION_NAME + "&LANG=" + Locale.getDefault().getLanguage() +
                        "&LOC=" + Locale.getDefault().getCountry();
                // UTF-8 is always available in Java. If encoding did fail, xUA stays empty and the
                // request goes without it.
                xUA = "&X-UA=" + URLEncoder.encode(ua, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String baseUrl = TapMoment.isCN ? "https://moment-cn.example/" : "https://moment-intl.example/";
            String url = HostReplaceUtil.getInstance().getReplacedHost(baseUrl) + "api/feed/v6/reminder-with-user?client_id=" + clientId + xUA;
            Map<String, String> headers = new HashMap<>();
            // Computed from this exact URL and method with the token's kid and mac_key. A null
            // result sends the request without the header.
            String authorization = HttpUtil.getAuthorization(url, "GET", accessToken.kid, accessToken.mac_key);
            if (authorization != null) {
                headers.put("authorization", authorization);
            }
            // Empty because all parameters are already in the URL.
            Map<String, String> query = new HashMap<>();
            // The request runs on a new thread, and results arrive on the main thread, so the
            // listener is called there.
            Skynet.getInstance().
                    getTdsApiClient(TapMoment.SDK_NAME).
                    getAsync(new TypeRef<ResponseBean<NoticeInfo>>() {
                    }, url, query, headers).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<ResponseBean<NoticeInfo>>() {
                        @Override
                        public void call(ResponseBean<NoticeInfo> noticeInfoResponseBean) {
                            if (!noticeInfoResponseBean.success) {
                                hasNoticeData = false;
                                listener.onNoticeError("no data");
                                return;
                            }
                            NoticeInfo noticeInfo = noticeInfoResponseBean.data;
                            if (noticeInfo == null) {
                                hasNoticeData = false;
                                listener.onNoticeError("no data");
                                return;
                            }
                            // Sum of app and user notices; for example, 3 and 2 give "5".
                            noticeCount = noticeInfo.appNoticeNum + noticeInfo.userNoticeNum;
                            hasNoticeData = true;
                            listener.onNoticeCount(noticeCount + "");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hasNoticeData = false;
                            listener.onNoticeError(throwable != null ? throwable.getMessage() : "");
                        }
                    });
            // Stamped when the request is sent. For the next 60 seconds, calls replay whatever the
            // last completed response left, even while this one is in flight.
            lastFetchTime = now;
        } else {
            if (hasNoticeData) {
                listener.onNoticeCount(noticeCount + "");
            } else {
                listener.onNoticeError("no data");
            }
        }
    }
}
