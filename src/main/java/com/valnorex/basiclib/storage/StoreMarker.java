package com.valnorex.basiclib.storage;

import com.valnorex.basiclib.storage.base.Writer;

/**
 * 存储标识接口
 *
 */
public interface StoreMarker extends Writer {
}
