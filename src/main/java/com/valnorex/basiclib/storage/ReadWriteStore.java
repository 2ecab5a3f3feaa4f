/*
 * Empty marker interface that only adds Reader to its type hierarchy.
 */
package com.valnorex.basiclib.storage;

import com.valnorex.basiclib.storage.base.Reader;

public interface ReadWriteStore extends Reader {
}
