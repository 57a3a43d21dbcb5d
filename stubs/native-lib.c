/* Stand-in for the app's JNI library native-lib (its keys stay hidden): holds no key, returns the system properties native-lib.databaseKey, native-lib.clientId and native-lib.secretKey set at run time. */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_com_norvebex_clan_application_CustomerApplication_stringFromCustomerJNI(JNIEnv *env, jobject self) {
    return property(env, "native-lib.databaseKey");
}

JNIEXPORT jstring JNICALL Java_com_norvebex_clan_application_CustomerApplication_stringAppIdFromJNI(JNIEnv *env, jobject self) {
    return property(env, "native-lib.clientId");
}

JNIEXPORT jstring JNICALL Java_com_norvebex_clan_application_CustomerApplication_stringAppKeyFromJNI(JNIEnv *env, jobject self) {
    return property(env, "native-lib.secretKey");
}
