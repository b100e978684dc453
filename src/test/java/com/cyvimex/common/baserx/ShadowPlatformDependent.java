package com.cyvimex.common.baserx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 在类初始化时用系统类加载器读 android.os.Build$VERSION.SDK_INT; 测试的 classpath 上
 * 是未经 Robolectric 处理的 android-all, 它的 Build 初始化会因 native 方法失败 (Error, RxJava 不捕获).
 * 在测试中按"非 Android 平台"处理, 与在普通 JVM 上相同.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        // 0 selects RxJava's non-Android path, so Build.VERSION is not read during tests.
        return 0;
    }
}
