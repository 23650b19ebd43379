/*
 * The app's native library "core", loaded by com.valvatec.data.media.MediaCore.
 *
 * Vault layout under the root given to i() (Configure.rootPath):
 *   p(0) root                 history files (History)
 *   p(1) root/.superthumb/    thumbnails of hidden media, sj(path, true) (ImageManager writes them)
 *   p(2) root/.superlock/     hidden files, sj(path, false); walked by MediaMaster.walkFiles
 *   p(3) root/.superview/     plain copies made by pr(path, true) for the viewers
 * A hidden file is named after a hash of its original path, so sj() finds it from that path.
 * It holds a header and the original bytes XORed with a keystream:
 *   "VCR1" | type (1 byte) | mtime seconds (8, LE) | mtime nanoseconds (4, LE)
 *   | path length (2, LE) | original path (UTF-8) | body
 * fi() reads the header back as (char) type + original path.
 * Every call sets the error code that e() returns: 0 on success, else an errno value.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define MAX_PATH 4096
#define CHUNK 65536

static const char *const DIRS[] = {"", ".superthumb/", ".superlock/", ".superview/"};
static const unsigned char MAGIC[4] = {'V', 'C', 'R', '1'};

static char root[MAX_PATH];
static __thread int last_error;

typedef struct {
    int type;
    int64_t sec;
    uint32_t nsec;
    char path[MAX_PATH];
} Header;

static int fail(int err) {
    last_error = err;
    return 0;
}

/* Java string -> UTF-8, surrogate pairs joined. Returns 0 on failure. */
static int to_utf8(JNIEnv *env, jstring s, char *out) {
    if (s == NULL) return fail(EINVAL);
    jsize n = (*env)->GetStringLength(env, s);
    const jchar *c = (*env)->GetStringChars(env, s, NULL);
    if (c == NULL) return fail(ENOMEM);
    size_t o = 0;
    for (jsize k = 0; k < n; k++) {
        uint32_t u = c[k];
        if (u >= 0xD800 && u < 0xDC00 && k + 1 < n && c[k + 1] >= 0xDC00 && c[k + 1] < 0xE000) {
            u = 0x10000 + ((u - 0xD800) << 10) + (c[++k] - 0xDC00);
        }
        if (o + 4 >= MAX_PATH) break;
        if (u < 0x80) {
            out[o++] = (char) u;
        } else if (u < 0x800) {
            out[o++] = (char) (0xC0 | u >> 6);
            out[o++] = (char) (0x80 | (u & 0x3F));
        } else if (u < 0x10000) {
            out[o++] = (char) (0xE0 | u >> 12);
            out[o++] = (char) (0x80 | (u >> 6 & 0x3F));
            out[o++] = (char) (0x80 | (u & 0x3F));
        } else {
            out[o++] = (char) (0xF0 | u >> 18);
            out[o++] = (char) (0x80 | (u >> 12 & 0x3F));
            out[o++] = (char) (0x80 | (u >> 6 & 0x3F));
            out[o++] = (char) (0x80 | (u & 0x3F));
        }
    }
    (*env)->ReleaseStringChars(env, s, c);
    out[o] = 0;
    if (o + 4 >= MAX_PATH) return fail(ENAMETOOLONG);
    return 1;
}

/* UTF-8 -> Java string, with an optional first char (prefix >= 0). */
static jstring to_jstring(JNIEnv *env, const char *s, int prefix) {
    size_t n = strlen(s);
    jchar *buf = malloc((n + 1) * 2 * sizeof(jchar));
    if (buf == NULL) return NULL;
    jsize o = 0;
    if (prefix >= 0) buf[o++] = (jchar) prefix;
    const unsigned char *p = (const unsigned char *) s;
    while (*p) {
        uint32_t u = *p++;
        int more = u >= 0xF0 ? 3 : u >= 0xE0 ? 2 : u >= 0xC0 ? 1 : 0;
        if (more) u &= 0x3F >> more;
        for (; more > 0 && (*p & 0xC0) == 0x80; more--) u = u << 6 | (*p++ & 0x3F);
        if (u >= 0x10000) {
            buf[o++] = (jchar) (0xD800 + ((u - 0x10000) >> 10));
            buf[o++] = (jchar) (0xDC00 + ((u - 0x10000) & 0x3FF));
        } else {
            buf[o++] = (jchar) u;
        }
    }
    jstring r = (*env)->NewString(env, buf, o);
    free(buf);
    return r;
}

static uint64_t hash(const char *s) {
    uint64_t h = 1469598103934665603ULL;
    for (; *s; s++) h = (h ^ (unsigned char) *s) * 1099511628211ULL;
    return h;
}

/* root + DIRS[dir] + hash of path (+ the path's extension when ext is set). */
static int vault_path(const char *path, int dir, int ext, char *out) {
    if (!root[0]) return fail(ENOENT);
    const char *name = strrchr(path, '/');
    const char *dot = strrchr(name ? name : path, '.');
    int n = snprintf(out, MAX_PATH, "%s%s%016llx%s", root, DIRS[dir],
                     (unsigned long long) hash(path), ext && dot && strlen(dot) < 16 ? dot : "");
    if (n >= MAX_PATH - 16) return fail(ENAMETOOLONG);
    return 1;
}

/* Creates every missing parent directory of path. */
static void make_parents(const char *path) {
    char tmp[MAX_PATH];
    strcpy(tmp, path);
    for (char *s = strchr(tmp + 1, '/'); s; s = strchr(s + 1, '/')) {
        *s = 0;
        mkdir(tmp, 0700);
        *s = '/';
    }
}

static int write_all(int fd, const void *buf, size_t n) {
    const char *p = buf;
    while (n > 0) {
        ssize_t w = write(fd, p, n);
        if (w < 0 && errno == EINTR) continue;
        if (w <= 0) return fail(w < 0 ? errno : EIO);
        p += w;
        n -= (size_t) w;
    }
    return 1;
}

static int read_all(int fd, void *buf, size_t n) {
    char *p = buf;
    while (n > 0) {
        ssize_t r = read(fd, p, n);
        if (r < 0 && errno == EINTR) continue;
        if (r <= 0) return fail(r < 0 ? errno : EINVAL);
        p += r;
        n -= (size_t) r;
    }
    return 1;
}

/* Copies the rest of in to out; with scramble set, XORs with the keystream seeded from seed. */
static int copy_body(int in, int out, int scramble, uint64_t seed) {
    unsigned char *buf = malloc(CHUNK);
    uint32_t x = (uint32_t) (seed ^ seed >> 32) | 1;
    int ok = buf != NULL || fail(ENOMEM);
    while (ok) {
        ssize_t r = read(in, buf, CHUNK);
        if (r < 0 && errno == EINTR) continue;
        if (r <= 0) {
            ok = r == 0 || fail(errno);
            break;
        }
        if (scramble) {
            for (ssize_t k = 0; k < r; k++) {
                x ^= x << 13;
                x ^= x >> 17;
                x ^= x << 5;
                buf[k] ^= (unsigned char) (x >> 24);
            }
        }
        ok = write_all(out, buf, (size_t) r);
    }
    free(buf);
    return ok;
}

/* Closes out, syncing it first; keeps the first error. */
static int finish(int out, int ok) {
    if (ok && fsync(out) != 0) ok = fail(errno);
    if (close(out) != 0 && ok) ok = fail(errno);
    return ok;
}

static void put_le(unsigned char *p, uint64_t v, int n) {
    for (int k = 0; k < n; k++) p[k] = (unsigned char) (v >> (8 * k));
}

static uint64_t get_le(const unsigned char *p, int n) {
    uint64_t v = 0;
    for (int k = n - 1; k >= 0; k--) v = v << 8 | p[k];
    return v;
}

/* Reads the header; the file position is left at the body. */
static int read_header(int fd, Header *h) {
    unsigned char b[19];
    if (!read_all(fd, b, sizeof b)) return 0;
    if (memcmp(b, MAGIC, 4) != 0) return fail(EINVAL);
    h->type = b[4];
    h->sec = (int64_t) get_le(b + 5, 8);
    h->nsec = (uint32_t) get_le(b + 13, 4);
    size_t len = (size_t) get_le(b + 17, 2);
    if (len >= MAX_PATH || !read_all(fd, h->path, len)) return fail(EINVAL);
    h->path[len] = 0;
    return 1;
}

/* Decodes the hidden file of orig into dest (through dest + ".part"), keeping its mtime. */
static int decode_to(const char *orig, const char *dest, int keep_time) {
    char vault[MAX_PATH], part[MAX_PATH + 8];
    Header h;
    if (!vault_path(orig, 2, 0, vault)) return 0;
    int in = open(vault, O_RDONLY | O_CLOEXEC);
    if (in < 0) return fail(errno);
    int ok = read_header(in, &h) && (strcmp(h.path, orig) == 0 || fail(EINVAL));
    if (!ok) {
        close(in);
        return 0;
    }
    snprintf(part, sizeof part, "%s.part", dest);
    make_parents(dest);
    int out = open(part, O_WRONLY | O_CREAT | O_TRUNC | O_CLOEXEC, 0644);
    if (out < 0) {
        close(in);
        return fail(errno);
    }
    ok = finish(out, copy_body(in, out, 1, hash(orig)));
    close(in);
    if (ok && keep_time) {
        struct timespec t[2] = {{h.sec, h.nsec}, {h.sec, h.nsec}};
        utimensat(AT_FDCWD, part, t, 0);
    }
    if (ok && rename(part, dest) != 0) ok = fail(errno);
    if (!ok) unlink(part);
    return ok;
}

/* i(root): sets the root (Configure.rootPath) and removes plain copies left by earlier runs. */
JNIEXPORT void JNICALL Java_com_valvatec_data_media_MediaCore_i(JNIEnv *env, jclass c, jstring s) {
    char path[MAX_PATH];
    if (!to_utf8(env, s, path)) return;
    size_t n = strlen(path);
    if (n == 0 || path[n - 1] != '/') path[n++] = '/', path[n] = 0;
    strcpy(root, path);
    last_error = 0;
    snprintf(path, sizeof path, "%s%s", root, DIRS[3]);
    DIR *d = opendir(path);
    if (d == NULL) return;
    for (struct dirent *e; (e = readdir(d)) != NULL;) {
        if (e->d_name[0] != '.') unlinkat(dirfd(d), e->d_name, 0);
    }
    closedir(d);
}

/* p(int): directory number i of the layout above, ending in '/'; null when unknown or no root. */
JNIEXPORT jstring JNICALL Java_com_valvatec_data_media_MediaCore_p__I(JNIEnv *env, jclass c, jint i) {
    char path[MAX_PATH];
    if (!root[0] || i < 0 || i > 3) return NULL;
    snprintf(path, sizeof path, "%s%s", root, DIRS[i]);
    return to_jstring(env, path, -1);
}

/* p(): every directory of the layout, for MediaCore.prepareDirectories to create. */
JNIEXPORT jobjectArray JNICALL Java_com_valvatec_data_media_MediaCore_p__(JNIEnv *env, jclass c) {
    jclass str = (*env)->FindClass(env, "java/lang/String");
    int n = root[0] ? 4 : 0;
    jobjectArray a = (*env)->NewObjectArray(env, n, str, NULL);
    for (int k = 0; a != NULL && k < n; k++) {
        jstring s = Java_com_valvatec_data_media_MediaCore_p__I(env, c, k);
        (*env)->SetObjectArrayElement(env, a, k, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return a;
}

/* sj(path, thumbnail): where the hidden file (false) or its thumbnail (true) of path lives. */
JNIEXPORT jstring JNICALL Java_com_valvatec_data_media_MediaCore_sj__Ljava_lang_String_2Z(
        JNIEnv *env, jclass c, jstring s, jboolean thumbnail) {
    char path[MAX_PATH], out[MAX_PATH];
    if (!to_utf8(env, s, path) || !vault_path(path, thumbnail ? 1 : 2, 0, out)) return NULL;
    return to_jstring(env, out, -1);
}

/* sj(path): the hidden file of path, as sj(path, false). */
JNIEXPORT jstring JNICALL Java_com_valvatec_data_media_MediaCore_sj__Ljava_lang_String_2(
        JNIEnv *env, jclass c, jstring s) {
    return Java_com_valvatec_data_media_MediaCore_sj__Ljava_lang_String_2Z(env, c, s, JNI_FALSE);
}

/* en(path, type): hides path into the vault under record type `type`; false leaves it in place. */
JNIEXPORT jboolean JNICALL Java_com_valvatec_data_media_MediaCore_en(JNIEnv *env, jclass c, jstring s, jbyte type) {
    char path[MAX_PATH], vault[MAX_PATH], part[MAX_PATH + 8];
    unsigned char head[19];
    struct stat st;
    if (!to_utf8(env, s, path) || !vault_path(path, 2, 0, vault)) return JNI_FALSE;
    if (stat(path, &st) != 0) return fail(errno);
    if (!S_ISREG(st.st_mode)) return fail(EISDIR);
    if (access(vault, F_OK) == 0) return fail(EEXIST);
    int in = open(path, O_RDONLY | O_CLOEXEC);
    if (in < 0) return fail(errno);
    snprintf(part, sizeof part, "%s.part", vault);
    make_parents(vault);
    int out = open(part, O_WRONLY | O_CREAT | O_TRUNC | O_CLOEXEC, 0600);
    if (out < 0) {
        close(in);
        return fail(errno);
    }
    size_t len = strlen(path);
    memcpy(head, MAGIC, 4);
    head[4] = (unsigned char) type;
    put_le(head + 5, (uint64_t) st.st_mtim.tv_sec, 8);
    put_le(head + 13, (uint64_t) st.st_mtim.tv_nsec, 4);
    put_le(head + 17, len, 2);
    int ok = write_all(out, head, sizeof head) && write_all(out, path, len)
             && copy_body(in, out, 1, hash(path));
    ok = finish(out, ok);
    close(in);
    if (ok && rename(part, vault) != 0) ok = fail(errno);
    if (!ok) {
        unlink(part);
        return JNI_FALSE;
    }
    if (unlink(path) != 0) {
        int err = errno;
        unlink(vault);
        return fail(err);
    }
    last_error = 0;
    return JNI_TRUE;
}

/* dd(path, dest): restores the hidden file of path to dest and removes it from the vault. */
JNIEXPORT jboolean JNICALL Java_com_valvatec_data_media_MediaCore_dd(JNIEnv *env, jclass c, jstring s, jstring d) {
    char path[MAX_PATH], dest[MAX_PATH], vault[MAX_PATH], view[MAX_PATH];
    if (!to_utf8(env, s, path) || !to_utf8(env, d, dest) || !vault_path(path, 2, 0, vault)) return JNI_FALSE;
    if (access(dest, F_OK) == 0) return fail(EEXIST);
    if (!decode_to(path, dest, 1)) return JNI_FALSE;
    unlink(vault);
    if (vault_path(path, 3, 1, view)) unlink(view);
    last_error = 0;
    return JNI_TRUE;
}

/* de(path): restores the hidden file of path to path itself. */
JNIEXPORT jboolean JNICALL Java_com_valvatec_data_media_MediaCore_de(JNIEnv *env, jclass c, jstring s) {
    return Java_com_valvatec_data_media_MediaCore_dd(env, c, s, s);
}

/* m(from, to): moves a file (rename, or copy and delete across file systems); never overwrites. */
JNIEXPORT jboolean JNICALL Java_com_valvatec_data_media_MediaCore_m(JNIEnv *env, jclass c, jstring f, jstring t) {
    char from[MAX_PATH], to[MAX_PATH], part[MAX_PATH + 8];
    if (!to_utf8(env, f, from) || !to_utf8(env, t, to)) return JNI_FALSE;
    if (access(from, F_OK) != 0) return fail(errno);
    last_error = 0;
    if (strcmp(from, to) == 0) return JNI_TRUE;
    if (access(to, F_OK) == 0) return fail(EEXIST);
    make_parents(to);
    if (rename(from, to) == 0) return JNI_TRUE;
    if (errno != EXDEV) return fail(errno);
    int in = open(from, O_RDONLY | O_CLOEXEC);
    if (in < 0) return fail(errno);
    snprintf(part, sizeof part, "%s.part", to);
    int out = open(part, O_WRONLY | O_CREAT | O_TRUNC | O_CLOEXEC, 0600);
    int ok = out >= 0 ? finish(out, copy_body(in, out, 0, 0)) : fail(errno);
    close(in);
    if (ok && rename(part, to) != 0) ok = fail(errno);
    if (!ok) {
        unlink(part);
        return JNI_FALSE;
    }
    unlink(from);
    return JNI_TRUE;
}

/* fi(vaultFile): (char) record type followed by the original path; null if not a hidden file. */
JNIEXPORT jstring JNICALL Java_com_valvatec_data_media_MediaCore_fi(JNIEnv *env, jclass c, jstring s) {
    char path[MAX_PATH];
    Header h;
    if (!to_utf8(env, s, path)) return NULL;
    int fd = open(path, O_RDONLY | O_CLOEXEC);
    if (fd < 0) {
        fail(errno);
        return NULL;
    }
    int ok = read_header(fd, &h);
    close(fd);
    if (!ok) return NULL;
    last_error = 0;
    return to_jstring(env, h.path, h.type);
}

/*
 * pr(path, true): a plain copy of the hidden file of path for a viewer (made once, then reused);
 * if it cannot be made, path itself. pr(path, false): deletes that copy. Returns the copy's path.
 */
JNIEXPORT jstring JNICALL Java_com_valvatec_data_media_MediaCore_pr(JNIEnv *env, jclass c, jstring s, jboolean prepare) {
    char path[MAX_PATH], view[MAX_PATH];
    if (!to_utf8(env, s, path) || !vault_path(path, 3, 1, view)) return prepare ? s : NULL;
    last_error = 0;
    if (!prepare) {
        if (unlink(view) != 0) last_error = errno;
    } else if (access(view, F_OK) != 0 && !decode_to(path, view, 0)) {
        return s;
    }
    return to_jstring(env, view, -1);
}

/* e(): the error code of this thread's last call (0 = success, else an errno value). */
JNIEXPORT jint JNICALL Java_com_valvatec_data_media_MediaCore_e(JNIEnv *env, jclass c) {
    return last_error;
}
