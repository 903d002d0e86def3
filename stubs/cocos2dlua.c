/*
 * Stand-in for the engine's native side (cocos2d-x and the Lua game), which is not rebuilt here:
 * the library that HelloLua loads, with one JNI function for each native method of
 * LuaCocos2dxRenderer and DeviceIdentifier. Each prints its name and arguments through
 * android.util.Log (tag "cocos2dlua"), as the engine's native code logs; nativeOnKeyCodeBack
 * answers 1 (leave) and nativeOnKeyCodeMenu 0; nativeGetMacAddress reads this machine's first
 * non-loopback MAC address.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netpacket/packet.h>

static void say(JNIEnv *env, const char *format, ...) {
    char line[8192];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dlua"), (*env)->NewStringUTF(env, line));
}

static const char *text(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) {
        return "null";
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

#define T(s) text(env, s, (char[2048]){0}, 2048)
#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_draribex_taptap_LuaCocos2dxRenderer_##name
#define STRING_ARG(name) NATIVE(void, name)(JNIEnv *env, jclass c, jstring a) { say(env, #name "(%s)", T(a)); }
#define BUY(name) NATIVE(void, name)(JNIEnv *env, jclass c, jstring a, jstring b, jint n) { \
        say(env, #name "(%s, %s, %d)", T(a), T(b), n); }

BUY(nativeBuyTypeAlipayCallback)
BUY(nativeBuyTypeWXCallback)
BUY(nativeBuyTypeSDKCallback)
STRING_ARG(nativeShowSDKLoginLayerCallback)
STRING_ARG(nativeLoginOutCallback)
STRING_ARG(nativeSDKOnExitCallback)
STRING_ARG(nativeShowAdsCallback)
STRING_ARG(nativeOnGetLocationCallback)
STRING_ARG(nativeOnExit)
STRING_ARG(nativeHandlePushData)
STRING_ARG(nativeHandlePushId)

NATIVE(void, nativeOnShareCallback)(JNIEnv *env, jclass c, jint n) {
    say(env, "nativeOnShareCallback(%d)", n);
}

NATIVE(void, nativeLoginToWeChatFailedCallback)(JNIEnv *env, jclass c, jint n) {
    say(env, "nativeLoginToWeChatFailedCallback(%d)", n);
}

NATIVE(void, nativeLoginToWeChatCallback)(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jstring e) {
    say(env, "nativeLoginToWeChatCallback(%s, %s, %s, %s)", T(a), T(b), T(d), T(e));
}

NATIVE(void, nativeAppDataWeChatCallback)(JNIEnv *env, jclass c, jstring a, jstring b) {
    say(env, "nativeAppDataWeChatCallback(%s, %s)", T(a), T(b));
}

NATIVE(void, nativeBuyTheDiamondCallback)(JNIEnv *env, jclass c, jint n, jstring a) {
    say(env, "nativeBuyTheDiamondCallback(%d, %s)", n, T(a));
}

NATIVE(jint, nativeOnKeyCodeBack)(JNIEnv *env, jclass c, jstring a) {
    say(env, "nativeOnKeyCodeBack(%s) = 1", T(a));
    return 1;
}

NATIVE(jint, nativeOnKeyCodeMenu)(JNIEnv *env, jclass c, jstring a) {
    say(env, "nativeOnKeyCodeMenu(%s) = 0", T(a));
    return 0;
}

NATIVE(void, nativeKeyboardEvent)(JNIEnv *env, jclass c, jint keyboardHeight, jint screenHeight) {
    say(env, "nativeKeyboardEvent(%d, %d)", keyboardHeight, screenHeight);
}

JNIEXPORT jstring JNICALL Java_com_draribex_taptap_DeviceIdentifier_nativeGetMacAddress(JNIEnv *env, jclass c) {
    char mac[18] = "";
    struct ifaddrs *list, *i;
    if (getifaddrs(&list) == 0) {
        for (i = list; i != NULL && mac[0] == 0; i = i->ifa_next) {
            if (i->ifa_addr != NULL && i->ifa_addr->sa_family == AF_PACKET && !(i->ifa_flags & IFF_LOOPBACK)) {
                struct sockaddr_ll *a = (struct sockaddr_ll *) i->ifa_addr;
                if (a->sll_halen == 6) {
                    snprintf(mac, sizeof mac, "%02x:%02x:%02x:%02x:%02x:%02x", a->sll_addr[0], a->sll_addr[1],
                             a->sll_addr[2], a->sll_addr[3], a->sll_addr[4], a->sll_addr[5]);
                }
            }
        }
        freeifaddrs(list);
    }
    say(env, "nativeGetMacAddress() = %s", mac);
    return (*env)->NewStringUTF(env, mac);
}
