/* Stand-in for the game's native library libhelloworld (the engine and the game: not rebuilt
 * here). It writes what Main tells it to android.util.Log. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "helloworld"),
			(*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_belvatro_xcbcmcc_Main_sendEnv(JNIEnv *env, jclass main) {
	jfieldID app = (*env)->GetStaticFieldID(env, main, "appPtr", "Lcom/belvatro/xcbcmcc/Main;");
	say(env, (*env)->GetStaticObjectField(env, main, app) ? "sendEnv" : "sendEnv without appPtr");
}

JNIEXPORT void JNICALL Java_com_belvatro_xcbcmcc_Main_nativeSendMessage(JNIEnv *env, jclass main,
		jint msg) {
	char text[32];
	snprintf(text, sizeof text, "nativeSendMessage %d", (int) msg);
	say(env, text);
}
