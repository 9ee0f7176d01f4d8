/*
 * Stand-in for libmain, the native game engine, which is not part of this project. It has only the
 * native methods that the Java shell declares, and prints each event on stderr (stdout would
 * corrupt the test runner's channel). The one extra export, lastLine, is for the tests alone.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <unistd.h>

static int buttons[4];
static long steps, phase;
static char last[128];

static void say(const char *format, ...) {
	va_list args;
	va_start(args, format);
	vsnprintf(last, sizeof last, format, args);
	va_end(args);
	fprintf(stderr, "%s\n", last);
}

JNIEXPORT void JNICALL Java_com_galvarix_gglppt_MainActivity_nativeSetAssetManager(JNIEnv *env, jclass cls, jobject manager) {
	say("assets");
}

JNIEXPORT void JNICALL Java_com_galvarix_gglppt_MainActivity_nativePushControls(JNIEnv *env, jclass cls,
		jfloat vertical, jfloat horizontal, jint o, jint u, jint y, jint a) {
	buttons[0] = o;
	buttons[1] = u;
	buttons[2] = y;
	buttons[3] = a;
	say("controls %.2f %.2f %d %d %d %d", vertical, horizontal, o, u, y, a);
}

JNIEXPORT void JNICALL Java_com_galvarix_gglppt_GameSurfaceView_nativeResume(JNIEnv *env, jclass cls) {
	steps = 0;
	say("resume");
}

JNIEXPORT void JNICALL Java_com_galvarix_gglppt_GameSurfaceView_nativePause(JNIEnv *env, jclass cls) {
	say("pause after %ld steps", steps);
}

/* The stand-in never asks to quit: only the view's pause ends its loop. */
JNIEXPORT jint JNICALL Java_com_galvarix_gglppt_GameSurfaceView_nativeStep(JNIEnv *env, jclass cls) {
	usleep(1000000 / 60);
	steps++;
	return 1;
}

/* 16-bit stereo at 22050 Hz: a 441 Hz square tone while a button is held, else silence. */
JNIEXPORT void JNICALL Java_com_galvarix_gglppt_AudioThread_nativeFillAudioBuffer(JNIEnv *env, jclass cls, jobject buffer) {
	jmethodID array = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, buffer), "array", "()[B");
	jbyteArray bytes = (*env)->CallObjectMethod(env, buffer, array);
	jsize length = (*env)->GetArrayLength(env, bytes);
	jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
	int tone = buttons[0] || buttons[1] || buttons[2] || buttons[3];
	for (jsize i = 0; i + 4 <= length; i += 4, phase++) {
		short sample = tone ? (phase % 50 < 25 ? 8000 : -8000) : 0;
		data[i] = data[i + 2] = sample & 0xff;
		data[i + 1] = data[i + 3] = (sample >> 8) & 0xff;
	}
	(*env)->ReleaseByteArrayElements(env, bytes, data, 0);
	usleep(length / 4 * 1000000L / 22050);
}

JNIEXPORT void JNICALL Java_com_galvarix_gglppt_GameRenderer_nativeSurfaceCreated(JNIEnv *env, jclass cls) {
	/* The stand-in draws nothing, so a new surface needs no set-up. */
}

JNIEXPORT void JNICALL Java_com_galvarix_gglppt_GameRenderer_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint w, jint h) {
	say("surface %dx%d", w, h);
}

JNIEXPORT void JNICALL Java_com_galvarix_gglppt_GameRenderer_nativeDrawFrame(JNIEnv *env, jclass cls) {
	/* The stand-in draws nothing. */
}

JNIEXPORT jstring JNICALL Java_com_galvarix_gglppt_MainActivityTest_lastLine(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, last);
}
