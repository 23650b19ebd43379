/*
 * Singleton holding import, delete and move check hooks whose bodies are empty, so each call
 * returns without effect.
 */
package com.valvatec.domain.media;

public class FileChecker {

    private static final FileChecker instance = new FileChecker();

    public static FileChecker getInstance () {
        return instance;
    }

    public void checkBeforeImport (String path) {
    }

    public void checkBeforeDelete (String path) {
    }

    public void checkMove (String src, String dest) {
    }
}
