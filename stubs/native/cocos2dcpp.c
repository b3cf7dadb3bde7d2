/*
 * Stand-in for the native game (libcocos2dcpp): the JNI entry points it gives to Java that the
 * Java side declares native. Each records its call, like common.CallNative, into
 * common.CallNative.calls by calling CallNative.record(String, Object[]).
 */
#include <jni.h>

static void record(JNIEnv *env, const char *name, jobjectArray args) {
    jclass callNative = (*env)->FindClass(env, "common/CallNative");
    if (callNative == NULL) return;
    jmethodID rec = (*env)->GetStaticMethodID(env, callNative, "record", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    if (rec == NULL) return;
    (*env)->CallStaticVoidMethod(env, callNative, rec, (*env)->NewStringUTF(env, name), args);
}

JNIEXPORT void JNICALL Java_com_media_toolkits_MediaHelper_saveVideoOver(JNIEnv *env, jclass cls, jboolean success) {
    jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, booleanClass, "valueOf", "(Z)Ljava/lang/Boolean;");
    jobject boxed = (*env)->CallStaticObjectMethod(env, booleanClass, valueOf, success);
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), boxed);
    record(env, "saveVideoOver", args);
}
