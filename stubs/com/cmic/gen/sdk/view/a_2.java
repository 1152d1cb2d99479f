// Stand-in for the carrier login SDK: continues a login once the user agreed to the terms.
package com.cmic.gen.sdk.view;

public interface a_2 {
    void a(boolean agreed);
}
