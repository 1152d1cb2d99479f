// Stand-in for the one-click login SDK: a listener type as TencentRichAuth calls it.
package com.rich.oauth.a;

public interface q {
    void onUncheckedAuthLoginListener(android.content.Context context, com.cmic.gen.sdk.view.a_2 authListener);
}
