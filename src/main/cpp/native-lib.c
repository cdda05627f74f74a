/* native-lib: the progress form's field names and the keys behind the "precise" header. */
#include <jni.h>

#define STR(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_com_music_musstucio_activities_##cls##_##name(JNIEnv *env, jobject self) \
    { return (*env)->NewStringUTF(env, value); }

STR(ArogyaAct, Param1, "uid")
STR(ArogyaAct, Param3, "task")
STR(ArogyaAct, Param4, "ukey")
STR(ArogyaAct, Param5, "package")
STR(ArogyaAct, K, "73019")
STR(ArogyaAct, hash, "7")
STR(BonusTask, K, "73019")
STR(BonusTask, hash, "7")
