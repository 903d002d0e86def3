/*
 * Holds two custom permission name strings as constants in a nested permission class, so code can
 * refer to them as Manifest.permission fields.
 */
package com.draribex.taptap;

/**
 * Permission strings.
 */
public final class Manifest {
    public static final class permission {
        /**
         * 个推SDK使用的权限
         */
        public static final java.lang.String taptap="getui.permission.GetuiService.com.chqt.taptap";
        /**
         * 百度推送SDK使用的权限
         */
        public static final java.lang.String baidu="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.chqt.baidu";
    }
}
