package com.valnorex.basiclib.storage.base;

/**
 * 写存储标识接口
 *
 */
public interface Writer extends Base {
}
