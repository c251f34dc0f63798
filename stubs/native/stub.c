/*
 * Stand-in for the native libraries that the program loads with System.loadLibrary (avutil, swscale,
 * avdevice, avcodec, avfilter, avformat, xml2, as_unifeyesdkmobile, as_metaioworldclient). The build
 * compiles this one file once under each of those names so that loading succeeds on the host; it does
 * no work. The Java replacements in stubs/ stand in for what those libraries did.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_velrora_unifeye_UnifeyeGLSurfaceView_setJNIEnv(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_velrora_unifeye_UnifeyeGLSurfaceView_resetJNIEnv(JNIEnv *env, jobject self)
{
}
