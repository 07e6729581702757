/*
 * Reads a zip archive on disk: counts its file entries, decodes image entries into bitmaps, reads
 * a text entry line by line, and extracts file entries into an output directory. Each public
 * method opens its own ZipFile into the zipFile field, then tries to close and clear it on every
 * return path, so no handle is meant to outlive a call and the methods can be called in any order.
 * Exceptions and errors mostly become neutral results such as 0, null, an empty string or false.
 * An OutOfMemoryError during bitmap decoding instead triggers a retry at a coarser sample size.
 */
package com.welberix.funnystickers.archive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArchiveReader {
    /**
     * Holds only the archive opened by the current call. Each method sets it at the start and
     * nulls it after a successful close, so between calls it is null unless a close failed.
     */
    private ZipFile zipFile = null;
    private File file = null;
    /**
     * Destination of extractAll. The first constructor calls mkdir, which makes only the last
     * level and whose result is ignored. extractAll later creates any missing parents of each
     * extracted file with mkdirs.
     */
    private File outputDir = null;
    private Activity activity = null;
    boolean enabled = true;

    public ArchiveReader(Activity activity, File file, File outputDir) {
        this.activity = activity;
        this.file = file;
        this.outputDir = outputDir;
        if (!this.outputDir.exists()) {
            this.outputDir.mkdir();
        }
    }

    /**
     * Leaves activity and outputDir null, so instances built here serve countEntries,
     * readEntryText and the two bitmap loaders. extractAll dereferences outputDir and would end in
     * its catch path, returning false.
     */
    public ArchiveReader(File file) {
        this.file = file;
    }

    /**
     * Opens the archive, walks every entry and counts files, skipping directory entries. For
     * entries a.png, b.png, info.txt and folder/, the suffix .png gives 2, and a null or empty
     * suffix gives 3.
     */
    public int countEntries(String suffix) {
        int count = 0;
        try {
            this.zipFile = new ZipFile(this.file);
            Enumeration entries = this.zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                if (!zipEntry.isDirectory()) {
                    // With a non-empty suffix only matching entries are counted
                    if (suffix != null && !suffix.equals("")) {
                        if (zipEntry.getName().endsWith(suffix)) {
                            count++;
                        }
                    } else {
                        count++;
                    }
                }
            }
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception e) {
                }
            }
            return count;
        } catch (Exception e2) {
            count = 0;
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex) {
                    return count;
                }
            }
            return count;
        } catch (Error e2) {
            count = 0;
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex) {
                    return count;
                }
            }
            return count;
        } catch (Throwable th) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }

    /**
     * Decodes one image entry scaled down toward wSize by hSize, returning null when the entry is
     * missing or decoding fails. The sample size comes from the image bounds, which are read in a
     * first pass. It grows by one after each OutOfMemoryError until a decode succeeds.
     */
    public Bitmap loadBitmap(String entryName, int wSize, int hSize) {
        Bitmap bitmap = null;
        try {
            this.zipFile = new ZipFile(this.file);
            ZipEntry entry = this.zipFile.getEntry(entryName);
            Options options = new Options();
            if (entry != null) {
                try {
                    // Two streams are opened on the same entry because the bounds pass consumes
                    // is. The full decode then needs to read the entry again from the start,
                    // through bis.
                    InputStream is = this.zipFile.getInputStream(entry);
                    BufferedInputStream bis = new BufferedInputStream(this.zipFile.getInputStream(entry));
                    // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills
                    // outWidth and outHeight.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    options.inSampleSize = FileUtils.calculateInSampleSize(options.outWidth, options.outHeight, wSize, hSize);
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // RGB_565 stores two bytes per pixel with no alpha. A 1000x500 result
                    // therefore takes 1,000,000 bytes instead of the 2,000,000 that ARGB_8888
                    // would use.
                    options.inPreferredConfig = Config.RGB_565;
                    boolean decoding = true;
                    // Only OutOfMemoryError is caught per attempt, so each retry decodes a fresh
                    // stream with a larger inSampleSize. Any other failure leaves the loop through
                    // the handlers below and returns null.
                    while (decoding) {
                        try {
                            bitmap = BitmapFactory.decodeStream(bis, null, options);
                            decoding = false;
                        } catch (OutOfMemoryError e) {
                            options.inSampleSize++;
                            System.gc();
                            bis.close();
                            bis = new BufferedInputStream(this.zipFile.getInputStream(entry));
                        }
                    }
                    if (this.zipFile != null) {
                        try {
                            this.zipFile.close();
                            this.zipFile = null;
                        } catch (Exception e2) {
                        }
                    }
                    return bitmap;
                } catch (Exception ex) {
                    if (this.zipFile != null) {
                        try {
                            this.zipFile.close();
                            this.zipFile = null;
                        } catch (Exception e3) {
                        }
                    }
                    return null;
                } catch (Error ex) {
                    if (this.zipFile != null) {
                        try {
                            this.zipFile.close();
                            this.zipFile = null;
                        } catch (Exception e4) {
                        }
                    }
                    return null;
                } catch (Throwable th) {
                    if (this.zipFile != null) {
                        try {
                            this.zipFile.close();
                            this.zipFile = null;
                        } catch (Exception e5) {
                        }
                    }
                    throw th;
                }
            } else {
                // A name that is not in the archive gives null without any decoding.
                if (this.zipFile != null) {
                    try {
                        this.zipFile.close();
                        this.zipFile = null;
                    } catch (Exception e6) {
                    }
                }
                return null;
            }
        } catch (Exception ex2) {
            // Failures while opening the archive, such as a missing or corrupt file, also return
            // null.
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex3) {
                    return null;
                }
            }
            return null;
        } catch (Error ex4) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex5) {
                    return null;
                }
            }
            return null;
        } catch (Throwable th2) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception e7) {
                }
            }
            throw th2;
        }
    }

    /**
     * Extracts every file entry under outputDir, overwriting existing files. When deleteArchive is
     * true the archive file is deleted afterwards, on both the success and the failure paths.
     * Returns true only if every entry was processed without an exception or error.
     */
    public boolean extractAll(boolean deleteArchive) {
        // Starts true and is cleared unless deleteArchive is set and the archive still exists.
        // Each exit path repeats this check before deleting.
        boolean delete = true;
        try {
            this.zipFile = new ZipFile(this.file);
            Enumeration entries = this.zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                if (!zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    // The entry name is joined to outputDir as it is, so names with folders such
                    // as set1/a.png land in matching subfolders.
                    String path = this.outputDir.getPath() + File.separator + name;
                    File file = new File(path);
                    // Entries whose resolved path leaves outputDir, such as ../a.png, are skipped
                    // without notice and do not make the result false.
                    if (!isInsideOutputDir(file)) {
                        continue;
                    }
                    InputStream inputStream = this.zipFile.getInputStream(zipEntry);
                    // Every missing parent directory is created. Directory entries are
                    // skipped above, so folders come into being only as parents of files.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // FileOutputStream truncates an existing file, which is how earlier
                    // extractions get overwritten. The finally block closes it even when the copy
                    // fails.
                    FileOutputStream fileOutputStream = new FileOutputStream(path);
                    try {
                        FileUtils.copyStream(inputStream, fileOutputStream);
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                    inputStream.close();
                }
            }
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception e) {
                }
            }
            // The archive is closed first, then deleted only when requested and still present. The
            // result of delete is not checked, so true is returned even if the archive remains.
            if (!(deleteArchive && this.file.exists())) {
                delete = false;
            }
            if (delete) {
                this.file.delete();
            }
            return true;
        } catch (Exception ex) {
            // A failure still deletes the archive when deleteArchive is true, after closing it.
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex2) {
                    if (!(deleteArchive && this.file.exists())) {
                        delete = false;
                    }
                    if (delete) {
                        this.file.delete();
                    }
                    return false;
                }
            }
            if (!(deleteArchive && this.file.exists())) {
                delete = false;
            }
            if (delete) {
                this.file.delete();
            }
            return false;
        } catch (Error ex3) {
            // An Error is handled like an Exception: the archive is closed, deleted if requested,
            // and false is returned.
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex4) {
                    if (!(deleteArchive && this.file.exists())) {
                        delete = false;
                    }
                    if (delete) {
                        this.file.delete();
                    }
                    return false;
                }
            }
            if (!(deleteArchive && this.file.exists())) {
                delete = false;
            }
            if (delete) {
                this.file.delete();
            }
            return false;
        } catch (Throwable th) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception e5) {
                }
            }
            if (!(deleteArchive && this.file.exists())) {
                delete = false;
            }
            if (delete) {
                this.file.delete();
            }
            throw th;
        }
    }

    /**
     * Resolves both paths canonically, which removes .. segments and follows symbolic links, and
     * checks that the target lies strictly below outputDir. An IOException from resolving
     * propagates to the catch in extractAll, which returns false.
     */
    private boolean isInsideOutputDir(File target) throws java.io.IOException {
        String basePath = this.outputDir.getCanonicalPath();
        // The trailing separator stops a sibling folder from matching by prefix. With outputDir
        // /data/st, the target /data/st2/a.png does not start with /data/st/ and is rejected.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns the entry's text in the platform default charset, with each line trimmed and
     * followed by the platform line separator. A missing or empty entry gives an empty string. For
     * the lines "  a " and "b", the result is a, separator, b, separator.
     */
    public String readEntryText(String entryName) {
        String content = "";
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            this.zipFile = new ZipFile(this.file);
            ZipEntry entry = this.zipFile.getEntry(entryName);
            if (entry != null) {
                try {
                    inputStream = this.zipFile.getInputStream(entry);
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    while (true) {
                        String currentLine = reader.readLine();
                        if (currentLine == null) {
                            break;
                        }
                        content = content + currentLine.trim() + System.getProperty("line.separator");
                    }
                } catch (Exception ex2) {
                    // A failed read keeps the text collected so far
                } catch (Error ex3) {
                    // An Error while reading closes both streams and is rethrown. The outer Error
                    // handler then closes the archive and returns an empty string.
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    throw ex3;
                } catch (Throwable th) {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    throw th;
                }
                // On success, or after a swallowed Exception, the streams are closed here. An
                // IOException from close goes to the outer handler, which discards the text and
                // returns an empty string.
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }

        } catch (Exception e7) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception e9) {
                }
            }
            return "";
        } catch (Error e8) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception e10) {
                }
            }
            return "";
        } catch (Throwable th2) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception e13) {
                }
            }
            throw th2;
        }
        // Reached only on the normal path, including a missing entry. The archive is closed before
        // the collected text is returned.
        if (this.zipFile != null) {
            try {
                this.zipFile.close();
                this.zipFile = null;
            } catch (Exception e) {
            }
        }
        return content;
    }

    /**
     * Decodes one image entry at full size and moves to larger sample sizes only after an
     * OutOfMemoryError. Returns null for a missing entry or a failed decode.
     */
    public Bitmap loadBitmapUnscaled(String entryName) {
        Bitmap bitmap = null;
        try {
            this.zipFile = new ZipFile(this.file);
            ZipEntry entry = this.zipFile.getEntry(entryName);
            Options options = new Options();
            if (entry != null) {
                try {
                    InputStream is = this.zipFile.getInputStream(entry);
                    BufferedInputStream bis = new BufferedInputStream(this.zipFile.getInputStream(entry));
                    // Starting at 1 decodes every pixel. The options otherwise match loadBitmap,
                    // except that no bounds pass is made and the start size is fixed.
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Config.RGB_565;
                    boolean decoding = true;
                    while (decoding) {
                        try {
                            bitmap = BitmapFactory.decodeStream(bis, null, options);
                            decoding = false;
                        } catch (OutOfMemoryError e) {
                            // The decoder rounds the sample size down to a power of two, so 3 acts
                            // like 2. A sample size of 2 turns a 2000x1000 image into 1000x500.
                            // The retry reads the entry from a fresh stream.
                            options.inSampleSize++;
                            System.gc();
                            bis.close();
                            bis = new BufferedInputStream(this.zipFile.getInputStream(entry));
                        }
                    }
                    if (this.zipFile != null) {
                        try {
                            this.zipFile.close();
                            this.zipFile = null;
                        } catch (Exception e2) {
                        }
                    }
                    return bitmap;
                } catch (Exception ex1) {
                    if (this.zipFile != null) {
                        try {
                            this.zipFile.close();
                            this.zipFile = null;
                        } catch (Exception ex) {
                        }
                    }
                    return null;
                } catch (Error ex2) {
                    if (this.zipFile != null) {
                        try {
                            this.zipFile.close();
                            this.zipFile = null;
                        } catch (Exception ex) {
                        }
                    }
                    return null;
                } catch (Throwable th) {
                    if (this.zipFile != null) {
                        try {
                            this.zipFile.close();
                            this.zipFile = null;
                        } catch (Exception ex) {
                        }
                    }
                    throw th;
                }
            } else {
                if (this.zipFile != null) {
                    try {
                        this.zipFile.close();
                        this.zipFile = null;
                    } catch (Exception e6) {
                    }
                }
                return null;
            }
        } catch (Exception ex4) {
            // Opening failures, such as a missing or invalid archive, return null like the other
            // failure paths.
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex3) {
                    return null;
                }
            }
            return null;
        } catch (Error ex5) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex7) {
                    return null;
                }
            }
            return null;
        } catch (Throwable th2) {
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                    this.zipFile = null;
                } catch (Exception ex) {
                }
            }
            throw th2;
        }
    }
}
