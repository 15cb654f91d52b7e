/*
 * Holds permission name strings as constants so code can refer to them without repeating the
 * literal names.
 */
package com.welnobex.antithefts;

public final class Manifest {
    public Manifest() {}
    public static final class permission {
        //允许应用程序控制系统媒体回放
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
        //允许读取设备的特权电话状态
        public static final String READ_PRIVILEGED_PHONE_STATE = "android.permission.READ_PRIVILEGED_PHONE_STATE";
    }
}
