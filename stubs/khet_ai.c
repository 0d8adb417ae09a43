/*
 * Stand-in for the game's AI engine, the native library khet_april16_newai, which is not rebuilt here.
 * GameLayer's native givingBestMove(fromid, hashFileName, postString, timeLimit, maxDepthLimit) gets the
 * move history ("position classic  moves j1L f8f7 ...") and answers a legal move for red in the compact
 * form systemPlay expects. Red's sphinx stands on a8 facing 180 (south) in all three setups; every "a8R"
 * in the history adds 90 and every "a8L" 270. The answer turns it so that it keeps facing into the board:
 * "a8L" while it faces south or west, "a8R" while it faces east or north.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_weldadex_KHET_GameLayer_givingBestMove(JNIEnv *env, jobject self,
		jstring fromid, jstring hashFileName, jstring postString, jstring timeLimit, jstring maxDepthLimit)
{
	const char *history = (*env)->GetStringUTFChars(env, postString, NULL);
	const char *moves = strstr(history, "moves");
	int facing = 180;
	const char *p;
	for (p = moves ? moves : history; (p = strstr(p, "a8")) != NULL; p += 2) {
		if (p[2] == 'R')
			facing += 90;
		else if (p[2] == 'L')
			facing += 270;
	}
	facing %= 360;
	(*env)->ReleaseStringUTFChars(env, postString, history);
	return (*env)->NewStringUTF(env, facing == 180 || facing == 270 ? "a8L" : "a8R");
}
