/**
 * Stand-in for Tiny's FileBatchCallback (com.zxy.tiny, not served by any registry): the paths of
 * the compressed files, or isSuccess false and null.
 */
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfile);
}
