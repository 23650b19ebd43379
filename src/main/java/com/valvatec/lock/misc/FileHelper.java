/*
 * Resolves paths under external storage and the app's files directory, and creates the
 * Android/ivythemes folder on demand. writeFile writes into that folder without creating it, so
 * getThemeDir must have run first or the writers fail.
 */
package com.valvatec.lock.misc;

import android.content.Context;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class FileHelper {

        private String filesDir;
        private String storageRoot;
        File themeDir;
        private Context context;

        public FileHelper(Context context) {
            this.context = context;
            this.storageRoot = Environment.getExternalStorageDirectory() + "/";
            filesDir = this.context.getFilesDir().getPath();
        }

        public File getThemeDir() {
            // The path is rebuilt and stored in themeDir on every call.
            this.themeDir = new File(storageRoot + "Android/ivythemes");
            if (!themeDir.exists()) {
                // mkdir creates only the last level, so storageRoot/Android must already exist.
                themeDir.mkdir();
            }
            return themeDir;
        }

        public void writeFile(String content,String name) {
            try {
                // Two files come out of one call: name.txt holds content, and a second file named
                // just name holds a binary record.
                FileWriter fos = new FileWriter(storageRoot + "/Android/ivythemes/"+name+".txt");
                File testfile = new File(storageRoot + "/Android/ivythemes/"+name);
                fos.write(content);
                FileOutputStream fs = new FileOutputStream(testfile);
                DataOutputStream dos = new DataOutputStream(fs);
                // writeShort(2) followed by writeUTF("") gives four bytes, 00 02 00 00, because an
                // empty UTF string is written as a zero length.
                dos.writeShort(2);
                dos.writeUTF("");
                dos.close();
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
        }

        public boolean isStorageMounted() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
}
