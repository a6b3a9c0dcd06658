/* Stand-in for the offline TTS SDK's native engine libttsoff (not served): com.evrovan.tts.offline.TTSPlayer's
 * synthesis, done with libespeak-ng (Mandarin voice "cmn") into a 16-bit mono WAV file. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <espeak-ng/speak_lib.h>

static FILE *out;
static long samples;
static int rate;

static int collect(short *wav, int n, espeak_EVENT *events) {
	if (wav != NULL && n > 0) {
		samples += fwrite(wav, 2, n, out);
	}
	return 0;
}

static void put32(unsigned char *p, unsigned long v) {
	p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

/* TTSPlayer.synth(text, words per minute, wav path): the number of samples written, or -1. */
JNIEXPORT jint JNICALL Java_com_evrovan_tts_offline_TTSPlayer_synth(JNIEnv *env, jclass cls, jstring text,
		jint wpm, jstring path) {
	unsigned char h[44] = "RIFF    WAVEfmt \x10\0\0\0\x01\0\x01\0        \x02\0\x10\0data    ";
	const char *chars;
	espeak_ERROR err;
	if (rate <= 0) {
		rate = espeak_Initialize(AUDIO_OUTPUT_SYNCHRONOUS, 0, NULL, 0);
		if (rate <= 0) {
			return -1;
		}
		espeak_SetSynthCallback(collect);
	}
	if (espeak_SetVoiceByName("cmn") != EE_OK) {
		return -1;
	}
	espeak_SetParameter(espeakRATE, wpm, 0);
	chars = (*env)->GetStringUTFChars(env, path, NULL);
	out = fopen(chars, "wb");
	(*env)->ReleaseStringUTFChars(env, path, chars);
	if (out == NULL) {
		return -1;
	}
	fwrite(h, 1, 44, out);
	samples = 0;
	chars = (*env)->GetStringUTFChars(env, text, NULL);
	err = espeak_Synth(chars, strlen(chars) + 1, 0, POS_CHARACTER, 0, espeakCHARS_UTF8, NULL, NULL);
	(*env)->ReleaseStringUTFChars(env, text, chars);
	put32(h + 4, 36 + samples * 2);
	put32(h + 24, rate);
	put32(h + 28, rate * 2);
	put32(h + 40, samples * 2);
	fseek(out, 0, SEEK_SET);
	fwrite(h, 1, 44, out);
	fclose(out);
	return err == EE_OK ? (jint) samples : -1;
}
