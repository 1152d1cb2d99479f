// Stand-in for the one-click login SDK: a listener type as TencentRichAuth calls it.
package com.rich.oauth.a;

public interface m {
    void onPressBackListener();
}
