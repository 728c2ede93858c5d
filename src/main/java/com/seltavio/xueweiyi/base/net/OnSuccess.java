/*
 * Receives successful data from ConsumerOnNext; an IOException thrown here reaches the error
 * consumer.
 */
package com.seltavio.xueweiyi.base.net;

import java.io.IOException;

public interface OnSuccess<T> {
    void accept(T t) throws IOException;
}
