// Stand-in for lzy okgo's Progress: how far an upload or download has got.
package com.lzy.okgo.model;

public class Progress {

    /** 0 to 1. */
    public float fraction;
    public long currentSize;
    /** -1 when the server did not say. */
    public long totalSize = -1;

    public Progress copy() {
        Progress p = new Progress();
        p.fraction = fraction;
        p.currentSize = currentSize;
        p.totalSize = totalSize;
        return p;
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize + '}';
    }
}
