// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public interface ProgressListener {
    void setProgress(int value, boolean absolute);
    void setProgress(int value);
    int getProgress();
}
