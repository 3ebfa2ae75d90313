// Stand-in for the GDT ad SDK: what an express ad view says about its ad.
package com.qq.e.comm.pi;

public interface AdData {
    /** The ad's pattern_type (2 is video). */
    int getAdPatternType();
}
