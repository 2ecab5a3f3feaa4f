package com.valnorex.basiclib.storage.base;

/**
 * 读存储标识接口
 *
 */
public interface Reader extends Base {
}
