// Stand-in for the outside common SDK's one-argument callback (com.tds.common.reactor.functions.Action1).
package com.tds.common.reactor.functions;

public interface Action1<T> {
    void call(T t);
}
