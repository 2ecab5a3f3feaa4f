/*
 * Writer marker with one method that stores a string under a key.
 */
package com.valnorex.basiclib.storage;

import com.valnorex.basiclib.storage.base.Writer;

/**
 * 接受值的写入
 *
 */
public interface StringSink extends Writer {
    void putString(String key, String value );
}
