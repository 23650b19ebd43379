/*
 * Collects media and document files into Folder groups from three sources: MediaStore queries for
 * images and videos, a walk over record files that also rebuilds a History, and a recursive scan
 * of Configure.rootPath that sorts files by extension. Results go into public maps and sparse
 * arrays that callers read directly, and each ensure method runs its load only while its target is
 * still empty. Both walks first run cleanupSuperlock, which acts only when a ".superlock"
 * directory exists under Configure.basePath. The constructor fixes the extension categories: 3
 * audio, 4 text, 5 office, 6 archive, 7 apk.
 */
package com.valvatec.data.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import com.valvatec.common.datatype.SInt;
import com.valvatec.data.Configure;
import com.valvatec.data.media.History.WalkHistory;

import java.io.FileFilter;
import java.util.HashMap;

public class MediaMaster {
    /**
     * Each holds the record count of the last walk. The first is used when history.isMedia() is true
     * and the second otherwise.
     */
    public static final SInt mediaWalkCount= new SInt("_mm_smc_",0);
    public static final SInt fileWalkCount= new SInt("_mm_sfc_",0);
    /**
     * Hidden entries are filtered out in scanDirectory, so hidden directories are never descended
     * and hidden files never categorized.
     */
    private static final FileFilter visibleFileFilter= new FileFilter() {
        public boolean accept(java.io.File file) { return !file.isHidden(); }
    };

    /**
     * Both maps are keyed by parent directory path and filled by queryMedia, which clears the
     * matching map before each query.
     */
    public HashMap videoFolders;
    public HashMap imageFolders;
    /**
     * Keyed by folder path and filled by addWalkFile; record type 0 lands in imageWalkFolders and
     * any other type in videoWalkFolders.
     */
    public HashMap videoWalkFolders;
    public HashMap imageWalkFolders;
    /**
     * Maps an extension to a boxed Integer category; the lookup in categorizeFile is
     * case-sensitive, so "PDF" does not match "pdf".
     */
    public HashMap extensionCategories;
    /**
     * One Folder per record type, keyed by that type.
     */
    public SparseArray fileWalkFolders;
    /**
     * One Folder per extension category, keyed by the category number.
     */
    public SparseArray scanCategoryFolders;

    public MediaMaster() {
        this.videoFolders= new HashMap();
        this.imageFolders= new HashMap();
        this.videoWalkFolders= new HashMap();
        this.imageWalkFolders= new HashMap();
        this.extensionCategories= new HashMap();
        this.fileWalkFolders= new SparseArray();
        this.scanCategoryFolders= new SparseArray();
        // Categories 0 and 1 are not registered here; readCursor uses them as the image and video
        // file types.
        registerExtensions(textExtensions(),4);
        registerExtensions(officeExtensions(),5);
        registerExtensions(archiveExtensions(),6);
        registerExtensions(audioExtensions(),3);
        registerExtensions(apkExtensions(),7);
    }

    /**
     * Same effect as calling queryMedia with the same flag.
     */
    public void loadMedia(boolean isVideo, ContentResolver resolver) {
        if (isVideo) {
            queryMedia(true,resolver);
        } else {
            queryMedia(false,resolver);
        }
    }

    public void queryMedia(boolean isVideo, ContentResolver resolver) {
        // readCursor reads these columns by position (0 id, 1 bucket name, 2 path, 3 modification
        // time), so this order must stay fixed.
        String[] projection=new String[] {"_id","bucket_display_name","_data","date_modified"};
        Cursor query=null;
        if (isVideo) {
            // Clearing before the query means a failed or empty query leaves an empty map, not
            // stale folders.
            videoFolders.clear();
            query=resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,projection,null,null,null);
            readCursor(query,1,videoFolders);
        } else {
            imageFolders.clear();
            query=resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,null,null,null);
            readCursor(query,0,imageFolders);
        }
    }

    /**
     * Rows are grouped by the parent directory of _data, and the first row seen for a folder
     * becomes its cover. An exception stops reading but keeps the rows already added. The cursor
     * is closed on every path, including the empty one; a null cursor (no media provider) reads as
     * no rows.
     */
    private void readCursor(Cursor cursor, int fileType, HashMap folders) {
        try {
            assert cursor!=null;
            if (cursor.getCount()==0) return;
            cursor.moveToFirst();
            do {
                String currentPath=cursor.getString(2);
                // For "/sdcard/DCIM/a.jpg" the folder key is "/sdcard/DCIM"; a path with no '/'
                // makes substring throw, which ends reading through the catch below.
                String folderPath=currentPath.substring(0,currentPath.lastIndexOf('/'));
                Folder currentFolder=(Folder) folders.get(folderPath);
                if (currentFolder==null) {
                    currentFolder=new Folder();
                    currentFolder.selected=false;
                    currentFolder.coverPath=currentPath;
                    currentFolder.path=folderPath;
                    currentFolder.name=cursor.getString(1);
                    folders.put(folderPath,currentFolder);
                }
                File currentFile=new File();
                currentFile.checked=false;
                currentFile.name=currentPath.substring(currentPath.lastIndexOf('/')+1);
                currentFile.path=currentPath;
                // date_modified is in seconds, the same unit toFileEntry produces from
                // lastModified.
                currentFile.dateModified=(int) cursor.getLong(3);
                currentFile.type=fileType;
                currentFile.mediaId=cursor.getLong(0);
                currentFolder.addFile(currentFile);
            } while (cursor.moveToNext());
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor!=null)
                cursor.close();
        }
    }

    /**
     * Checks both maps because walkMediaHistory fills both of them in one pass.
     */
    public void ensureMediaWalked() {
        if (imageWalkFolders.size()==0&&videoWalkFolders.size()==0) {
            walkMediaHistory();
        }
    }

    public void walkMediaHistory() {
        imageWalkFolders.clear();
        videoWalkFolders.clear();
        // Count rises after each record, so addWalkFile receives the record's position in the walk
        // (0, 1, 2, ...) as dateModified rather than a timestamp.
        WalkHistory walkHistory=new WalkHistory() {
            int count = 0;

            @Override
            public void onRecord(int type, String recordPath) {
                addWalkFile(count,type,recordPath);
                count++;
            }

            @Override
            public int getCount() {
                return count;
            }
        };
        // Cleanup runs before the walk because it recreates the history that walkWithHistory then
        // reads.
        cleanupSuperlock();
        walkWithHistory(walkHistory, History.get(true));
    }

    public static void cleanupSuperlock() {
        // basePath is joined to ".superlock" without adding a separator.
        java.io.File superlock=new java.io.File(com.valvatec.data.Configure.basePath+".superlock");
        if (superlock.exists()) {
            moveSuperlockFiles(superlock);
            // The directory is removed only if moving emptied it; otherwise it stays and the next
            // walk tries again.
            deleteIfEmpty(superlock);
            History.getComHistory().recreateFile();
            History.get(true).recreateFile();
        }
    }

    /**
     * A null listing, as for a plain file or an unreadable directory, also leads to delete.
     */
    public static void deleteIfEmpty(java.io.File dir) {
        String[] files=dir.list();
        if (files==null||files.length==0) dir.delete();
    }

    private void walkWithHistory(WalkHistory walkHistory, History history) {
        // Records come from the stored history only when it is valid and its walk returns true; in
        // every other case the record directory is read again through walkFiles.
        if (history.isValid()) {
            if (!history.walk(walkHistory)) walkFiles(history,walkHistory);
        } else walkFiles(history,walkHistory);
        // The count is stored under mediaWalkCount or fileWalkCount, chosen by isMedia.
        if (history.isMedia()) mediaWalkCount.setValue(walkHistory.getCount());
        else fileWalkCount.setValue(walkHistory.getCount());
    }

    public void walkFileHistory() {
        fileWalkFolders.clear();
        WalkHistory walkHistory=new WalkHistory() {
            int count = 0;

            @Override
            public void onRecord(int type, String recordPath) {
                addFileWalkEntry(count,type,recordPath);
                count++;
            }

            @Override
            public int getCount() {
                return count;
            }
        };
        cleanupSuperlock();
        walkWithHistory(walkHistory, History.get(false));
    }

    /**
     * Depth-first: each subdirectory's contents are handled before deleteIfEmpty tries to remove
     * it.
     */
    public static void moveSuperlockFiles(java.io.File superlock) {
        java.io.File[] files=superlock.listFiles();
        if (files!=null) for (java.io.File file: files) {
            if (file.isDirectory()) {
                moveSuperlockFiles(file);
                deleteIfEmpty(file);
            } else {
                String fromPath=file.getAbsolutePath();
                // String.replace swaps every occurrence, so ".../.superlock/.superlock/x" becomes
                // ".../.superlock/x"; a path without the doubled segment is passed on unchanged.
                String cpPath=fromPath.replace(".superlock/.superlock",".superlock");
                // The result of MediaCore.m is only logged; nothing here depends on it.
                Log.e("haha","cp result "+MediaCore.m(fromPath,cpPath));
            }
        }
    }

    /**
     * The history is recreated and written only when the directory can be listed. The first char
     * of each file is the record type. Types 0, 1 and 127 (stored as 0) are kept only for the media
     * history, and every other type only for the other history. A record is written only when its
     * resolved file exists. A failure on one file skips just that file.
     */
    public static void walkFiles(History history, WalkHistory walkHistory) {
        // Each entry directly under MediaCore.p(2) is read as one record.
        java.io.File root = new java.io.File(MediaCore.p(2));
        java.io.File[] files=root.listFiles();
        if (files!=null) {
            // The old history is recreated before the writer opens, so it ends up holding only the
            // records written in this pass.
            history.recreateFile();
            history.openWriter();
            for (java.io.File file: files) {
                try {
                    if (file.length()==0) continue;
                    String fileContent = MediaCore.fi(file.getAbsolutePath());
                    // The first char is compared as a code value, so the cases match chars 0, 1
                    // and 127.
                    char fileType = fileContent.charAt(0);
                    switch (fileType) {
                        case 1:
                        case 0:
                            break;
                        case 127:
                            // recorded as type 0
                            fileType = 0;
                            break;
                        default:
                            // A record read for a non-media history stores its first char
                            // unchanged as the type.
                            if (!history.isMedia()) {
                                String realPath = fileContent.substring(1);
                                String fullPath = MediaCore.sj(realPath, false);
                                java.io.File realFile = new java.io.File(fullPath);
                                if (realFile.exists()) {
                                    history.writeRecord(fileType,realPath);
                                    walkHistory.onRecord(fileType, realPath);
                                }
                            }
                            // Skips the media branch below, so types other than 0, 1 and 127 never
                            // reach the media history.
                            continue;
                    }
                    if (history.isMedia()) {
                        String realPath = fileContent.substring(1);
                        String fullPath = MediaCore.sj(realPath, false);
                        java.io.File realFile = new java.io.File(fullPath);
                        if (realFile.exists()) {
                            history.writeRecord(fileType, realPath);
                            walkHistory.onRecord(fileType, realPath);
                        }
                    }
                } catch(Exception | Error exception) {
                    // Error is caught as well, so even an Error raised while reading one file
                    // skips only that file.
                    exception.printStackTrace();
                }
            }
            history.closeWriter();
        }
    }

    private void addFileWalkEntry(int dateModified, int fileType, String path) {
        // The Folder is named after the parent directory of the first path seen for that type;
        // later paths of the same type from other directories join the same Folder.
        Folder folder=(Folder) fileWalkFolders.get(fileType);
        if (folder==null) {
            folder=new Folder();
            folder.selected=true;
            folder.name=path.substring(0,path.lastIndexOf('/'));
            folder.type=fileType;
            fileWalkFolders.put(fileType,folder);
        }
        File newFile=new File();
        newFile.path=path;
        newFile.type=fileType;
        newFile.name=path.substring(path.lastIndexOf('/')+1);
        newFile.dateModified=dateModified;
        newFile.checked=true;
        folder.addFile(newFile);
    }

    /**
     * walkMediaHistory passes its running count as dateModified.
     */
    final void addWalkFile(int dateModified, int fileType, String path) {
        String folderPath=path.substring(0,path.lastIndexOf('/'));
        // Only type 0 counts as image; every other type, including 1, goes to the video map.
        HashMap folders=fileType==0?imageWalkFolders: videoWalkFolders;
        Folder folder=(Folder) folders.get(folderPath);
        if (folder==null) {
            folder=new Folder();
            folder.selected=true;
            folder.path=folderPath;
            // The name is the last path segment, for example "Camera" for "/sdcard/DCIM/Camera".
            folder.name=folderPath.substring(folderPath.lastIndexOf('/')+1);
            folders.put(folderPath,folder);
        }
        File newFile=new File();
        String name=path.substring(path.lastIndexOf('/')+1);
        newFile.checked=true;
        newFile.type=fileType;
        newFile.name=name;
        newFile.path=path;
        newFile.dateModified=dateModified;
        folder.addFile(newFile);
    }

    private void registerExtensions(String[] extensionArray, int type) {
        for (String extension: extensionArray) {
            extensionCategories.put(extension,type);
        }
    }

    private String[] textExtensions() {
        return new String[]{"txt","pdf","epub"};
    }

    private String[] officeExtensions() {
        return new String[]{"doc","ppt","xls","docx","xlsx","pptx","rtf"};
    }

    private String[] archiveExtensions() {
        return new String[]{"rar","zip","gz","bz2"};
    }

    private String[] apkExtensions() {
        return new String[]{"apk"};
    }

    private String[] audioExtensions() {
        return new String[]{"mp3","mid","flac","wav"};
    }

    public void scanFile(java.io.File file) {
        categorizeFile(file);
    }

    public void scanRoot() {
        scanDirectory(new java.io.File(Configure.rootPath),0);
    }

    private void scanDirectory(java.io.File directory, int depth) {
        java.io.File[] children=directory.listFiles(visibleFileFilter);
        if (children==null) return;
        // Children are visited from last to first, so files join their Folder in reverse listing
        // order.
        int i=children.length-1;
        for (;i>=0;i--) {
            java.io.File child=children[i];
            if (child.isDirectory()) {
                // The root is depth 0, so directories down to five levels below it are listed and
                // anything deeper is skipped.
                if (depth<5) scanDirectory(child,depth+1);
            } else categorizeFile(child);
        }
    }

    private void categorizeFile(java.io.File from) {
        String filename=from.getName();
        int dotIdx=filename.lastIndexOf('.');
        // dotIdx>0 skips names with no dot and names whose only dot is first, such as ".zip"; for
        // "a.tar.gz" the extension is "gz".
        if (dotIdx>0) {
            String extension=filename.substring(dotIdx+1);
            if (extensionCategories.containsKey(extension)) {
                int category=(Integer) extensionCategories.get(extension);
                Folder folder=(Folder) scanCategoryFolders.get(category);
                if (folder==null) {
                    folder=new Folder();
                    // The Folder takes the parent directory of the first file in its category;
                    // later files of that category join it whatever their directory.
                    folder.name=from.getParent();
                    folder.type=category;
                    scanCategoryFolders.put(category,folder);
                }
                folder.addFile(toFileEntry(from,filename,category));
            }
        }
    }

    private File toFileEntry(java.io.File file, String filename, int category) {
        File result=new File();
        result.path=file.getAbsolutePath();
        result.type=category;
        result.name=filename;
        // Milliseconds become seconds to match readCursor's unit.
        result.dateModified=(int) (file.lastModified()/1000);
        result.checked=false;
        return result;
    }

    public void ensureFilesScanned() {
        // A scan that found nothing leaves the array empty, so the next call scans again.
        if (scanCategoryFolders.size()==0) scanRoot();
    }

    public void ensureFileHistoryWalked() {
        if (fileWalkFolders.size()==0) walkFileHistory();
    }
}
