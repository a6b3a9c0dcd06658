/*
 * Stand-in for the Youku player's native core (libmath_codecs, with libsmartlangdet, libstream_ghost and
 * libmediacodec_hw, which YoukuMediaPlayer also loads, built empty). A video decoder is not rebuilt: this
 * opens the address it is given (http:// through the JVM's own name lookup, or a file), reads the
 * duration and picture size where the file says them (an MP4's mvhd and tkhd boxes), and plays by the
 * clock: it posts to YoukuMediaPlayer.myHandler the messages the Java side waits for (16 player type,
 * 1 open success, 6 will play, 9 position, 10 cached position, 8 play end, 2 open error). It draws
 * nothing. Built by the pom with gcc; the JNI headers are the JDK's.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define F(name) Java_com_youku_jni_YoukuMediaPlayer_##name

static JavaVM *vm;
static jclass player_class;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* The player's state. */
static char url[4096];
static int generation, playing, position, duration, width, height, player_type = 4;
static int end_pos, preload, debug_off, surface_ready, screen_w, screen_h, view[4];

static JNIEnv *env_of_thread(void) {
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
		(*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
	return env;
}

/* Posts what/arg1/arg2 to YoukuMediaPlayer's handler, as the Java side reads them. */
static void post(int what, int arg1, int arg2) {
	JNIEnv *env = env_of_thread();
	jfieldID field = (*env)->GetStaticFieldID(env, player_class, "myHandler", "Landroid/os/Handler;");
	jobject handler = (*env)->GetStaticObjectField(env, player_class, field);
	if (handler == NULL)
		return;
	jclass handler_class = (*env)->GetObjectClass(env, handler);
	jobject msg = (*env)->CallObjectMethod(env, handler,
			(*env)->GetMethodID(env, handler_class, "obtainMessage", "(III)Landroid/os/Message;"), what, arg1, arg2);
	(*env)->CallVoidMethod(env, msg, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, msg), "sendToTarget", "()V"));
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, handler);
}

/* The host's address through java.net.InetAddress, so that the JVM's hosts file applies. */
static int resolve(const char *host, char *ip, size_t size) {
	JNIEnv *env = env_of_thread();
	jclass inet = (*env)->FindClass(env, "java/net/InetAddress");
	jobject address = (*env)->CallStaticObjectMethod(env, inet,
			(*env)->GetStaticMethodID(env, inet, "getByName", "(Ljava/lang/String;)Ljava/net/InetAddress;"),
			(*env)->NewStringUTF(env, host));
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	jstring text = (*env)->CallObjectMethod(env, address,
			(*env)->GetMethodID(env, inet, "getHostAddress", "()Ljava/lang/String;"));
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	snprintf(ip, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, text, chars);
	return 0;
}

/* Reads the whole file at the address into *data; returns its length, or -1 (*status: the HTTP status). */
static long fetch(const char *address, unsigned char **data, int *status) {
	long length = 0, capacity = 1 << 16;
	unsigned char *buffer = malloc(capacity);
	*status = 0;
	if (strncmp(address, "http://", 7) == 0) {
		char host[256], ip[64], request[4600];
		const char *path = strchr(address + 7, '/');
		int port = 80, hostlen = path ? (int) (path - address - 7) : (int) strlen(address + 7);
		snprintf(host, sizeof host, "%.*s", hostlen, address + 7);
		char *colon = strchr(host, ':');
		if (colon) {
			port = atoi(colon + 1);
			*colon = 0;
		}
		struct sockaddr_in sa = { .sin_family = AF_INET, .sin_port = htons(port) };
		int fd = socket(AF_INET, SOCK_STREAM, 0);
		if (resolve(host, ip, sizeof ip) != 0 || inet_pton(AF_INET, ip, &sa.sin_addr) != 1
				|| connect(fd, (struct sockaddr *) &sa, sizeof sa) != 0) {
			close(fd);
			free(buffer);
			return -1;
		}
		int n = snprintf(request, sizeof request, "GET %s HTTP/1.0\r\nHost: %s\r\n\r\n", path ? path : "/", host);
		if (write(fd, request, n) != n) {
			close(fd);
			free(buffer);
			return -1;
		}
		for (long got; (got = read(fd, buffer + length, capacity - length)) > 0;) {
			length += got;
			if (length == capacity)
				buffer = realloc(buffer, capacity *= 2);
		}
		close(fd);
		unsigned char *body = length > 12 ? (unsigned char *) strstr((char *) buffer, "\r\n\r\n") : NULL;
		if (body == NULL || sscanf((char *) buffer, "HTTP/%*s %d", status) != 1 || *status != 200) {
			free(buffer);
			return -1;
		}
		body += 4;
		length -= body - buffer;
		memmove(buffer, body, length);
	} else {
		FILE *file = fopen(strncmp(address, "file://", 7) == 0 ? address + 7 : address, "rb");
		if (file == NULL) {
			free(buffer);
			return -1;
		}
		for (size_t got; (got = fread(buffer + length, 1, capacity - length, file)) > 0;) {
			length += got;
			if (length == capacity)
				buffer = realloc(buffer, capacity *= 2);
		}
		fclose(file);
	}
	*data = buffer;
	return length;
}

static uint32_t be32(const unsigned char *p) {
	return (uint32_t) p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3];
}

/* Walks MP4 boxes: mvhd gives the duration (ms), the first tkhd with a size the picture's size. */
static void read_boxes(const unsigned char *p, long length, int *ms, int *w, int *h) {
	while (length >= 8) {
		long size = be32(p);
		if (size < 8 || size > length)
			return;
		if (!memcmp(p + 4, "moov", 4) || !memcmp(p + 4, "trak", 4)) {
			read_boxes(p + 8, size - 8, ms, w, h);
		} else if (!memcmp(p + 4, "mvhd", 4) && size >= 32) {
			int v1 = p[8] == 1;
			uint32_t scale = be32(p + (v1 ? 28 : 20));
			uint64_t units = v1 ? ((uint64_t) be32(p + 32) << 32 | be32(p + 36)) : be32(p + 24);
			if (scale)
				*ms = (int) (units * 1000 / scale);
		} else if (!memcmp(p + 4, "tkhd", 4) && *w == 0 && size >= 92) {
			const unsigned char *end = p + size;
			*w = (int) (be32(end - 8) >> 16);
			*h = (int) (be32(end - 4) >> 16);
		}
		p += size;
		length -= size;
	}
}

static long now_ms(void) {
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000L + t.tv_nsec / 1000000;
}

/* One opened address: open it, then play by the clock until the end, a stop or another open. */
static void *play_thread(void *arg) {
	int mine = (int) (intptr_t) arg, status, ms = 0, w = 0, h = 0;
	char address[sizeof url];
	unsigned char *data = NULL;
	pthread_mutex_lock(&lock);
	snprintf(address, sizeof address, "%s", url);
	pthread_mutex_unlock(&lock);
	long length = fetch(address, &data, &status);
	if (length < 0) {
		post(2, status, 0);
		(*vm)->DetachCurrentThread(vm);
		return NULL;
	}
	read_boxes(data, length, &ms, &w, &h);
	free(data);
	pthread_mutex_lock(&lock);
	duration = ms;
	width = w;
	height = h;
	int type = player_type;
	pthread_mutex_unlock(&lock);
	post(16, type, 0);
	post(1, 0, 0);
	post(10, ms, 0);
	long last = now_ms();
	for (;;) {
		usleep(100000);
		pthread_mutex_lock(&lock);
		if (generation != mine) {
			pthread_mutex_unlock(&lock);
			break;
		}
		long t = now_ms();
		if (playing)
			position += (int) (t - last);
		last = t;
		int end = end_pos > 0 && end_pos < duration ? end_pos : duration;
		int done = playing && position >= end, at = done ? end : position, report = playing;
		if (done)
			playing = 0, generation++;
		pthread_mutex_unlock(&lock);
		if (report)
			post(9, at, 0);
		if (done) {
			post(8, 0, 0);
			break;
		}
	}
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

jint JNI_OnLoad(JavaVM *jvm, void *reserved) {
	vm = jvm;
	return JNI_VERSION_1_6;
}

static void remember(JNIEnv *env, jclass clazz) {
	if (player_class == NULL)
		player_class = (*env)->NewGlobalRef(env, clazz);
}

JNIEXPORT jboolean JNICALL F(MoviePlayerCreate)(JNIEnv *env, jclass clazz, jint sdk, jint w, jint h) {
	remember(env, clazz);
	screen_w = w;
	screen_h = h;
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL F(StopMovie)(JNIEnv *env, jclass clazz) {
	pthread_mutex_lock(&lock);
	generation++;
	playing = 0;
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL F(MoviePlayerRelease)(JNIEnv *env, jclass clazz) {
	return F(StopMovie)(env, clazz);
}

JNIEXPORT jboolean JNICALL F(OpenMoviePos)(JNIEnv *env, jclass clazz, jstring path, jint decodetype, jint msec) {
	remember(env, clazz);
	const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
	pthread_mutex_lock(&lock);
	snprintf(url, sizeof url, "%s", chars);
	int mine = ++generation;
	playing = 0;
	position = msec > 0 ? msec : 0;
	duration = width = height = 0;
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, path, chars);
	pthread_t thread;
	return pthread_create(&thread, NULL, play_thread, (void *) (intptr_t) mine) == 0
			&& pthread_detach(thread) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL F(OpenMovie)(JNIEnv *env, jclass clazz, jstring path, jint decodetype) {
	return F(OpenMoviePos)(env, clazz, path, decodetype, 0);
}

/* Preloading the next video is off in this SDK (AppContext.isStartPreload), so nothing is fetched. */
JNIEXPORT jboolean JNICALL F(PreLoadMoviePos)(JNIEnv *env, jclass clazz, jstring path, jint decodetype, jint msec) {
	return preload ? JNI_TRUE : JNI_FALSE;
}

static jboolean set_playing(int value) {
	pthread_mutex_lock(&lock);
	playing = value;
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL F(PlayMovie)(JNIEnv *env, jclass clazz) {
	return set_playing(1);
}

JNIEXPORT jboolean JNICALL F(PauseMovie)(JNIEnv *env, jclass clazz) {
	return set_playing(0);
}

/* Decoding starts: the picture will play (6, arg1 1: the first time). */
JNIEXPORT jboolean JNICALL F(StartMovie)(JNIEnv *env, jclass clazz) {
	set_playing(1);
	post(6, 1, 0);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL F(ReleaseMovie)(JNIEnv *env, jclass clazz) {
	pthread_mutex_lock(&lock);
	url[0] = 0;
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

/* Jumps and plays on from there (6, arg1 0: after a seek). */
JNIEXPORT jint JNICALL F(SeekMovie)(JNIEnv *env, jclass clazz, jint msec) {
	pthread_mutex_lock(&lock);
	position = msec < 0 ? 0 : msec > duration ? duration : msec;
	playing = 1;
	pthread_mutex_unlock(&lock);
	post(6, 0, 0);
	return 0;
}

JNIEXPORT jint JNICALL F(GetMovieDuration)(JNIEnv *env, jclass clazz) {
	return duration;
}

JNIEXPORT jint JNICALL F(GetMovieWidth)(JNIEnv *env, jclass clazz) {
	return width;
}

JNIEXPORT jint JNICALL F(GetMovieHeight)(JNIEnv *env, jclass clazz) {
	return height;
}

/* Definitions are switched through the P2P accelerator, which this SDK does not start. */
JNIEXPORT jboolean JNICALL F(SwitchMovie)(JNIEnv *env, jclass clazz, jstring path) {
	return JNI_FALSE;
}

JNIEXPORT void JNICALL F(SetSoPath)(JNIEnv *env, jclass clazz, jstring path) {
}

JNIEXPORT void JNICALL F(SetCurrentEndPos)(JNIEnv *env, jclass clazz, jint jump_tail, jint end) {
	end_pos = jump_tail ? end : 0;
}

JNIEXPORT void JNICALL F(SetPreloadEnable)(JNIEnv *env, jclass clazz, jint enable) {
	preload = enable;
}

JNIEXPORT void JNICALL F(SetSurfaceView)(JNIEnv *env, jclass clazz, jobject surface) {
}

JNIEXPORT void JNICALL F(SetVideoView)(JNIEnv *env, jclass clazz, jint x, jint y, jint w, jint h) {
	view[0] = x, view[1] = y, view[2] = w, view[3] = h;
}

JNIEXPORT jstring JNICALL F(GetSdkVersion)(JNIEnv *env, jclass clazz) {
	return (*env)->NewStringUTF(env, "stand-in 1.0");
}

JNIEXPORT void JNICALL F(SetDebugLogOFF)(JNIEnv *env, jclass clazz, jint off) {
	debug_off = off;
}

JNIEXPORT void JNICALL F(SelectPlayerType)(JNIEnv *env, jclass clazz, jint type) {
	player_type = type;
}

/* From the hardware decoder to the software one. */
JNIEXPORT void JNICALL F(SurfaceChangeEnd)(JNIEnv *env, jclass clazz) {
	player_type = 4;
}

JNIEXPORT void JNICALL F(SurfaceViewReady)(JNIEnv *env, jclass clazz) {
	surface_ready = 1;
}
