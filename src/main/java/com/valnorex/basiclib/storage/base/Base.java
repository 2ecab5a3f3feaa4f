package com.valnorex.basiclib.storage.base;

/**
 * 存储相关接口的公共父接口
 *
 */
public interface Base {
}
