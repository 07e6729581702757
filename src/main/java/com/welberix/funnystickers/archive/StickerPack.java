/*
 * Reads sticker archive files whose bytes are decrypted before use, and holds descriptive text
 * fields for one pack. Every reader first calls readFileBytes, which loads the whole file through
 * FileUtils and passes it to decodeBytes, then checks that the result is detected as a zip. Only
 * then does it walk the entries with a ZipInputStream over the in-memory bytes, to decode one
 * image, copy one entry, count images or read the list file. The decryption keys live in static
 * fields on Crypto, and decodeBytes sets them just before each decryption, so one caller's keys
 * are never left in place for the next.
 */
package com.welberix.funnystickers.archive;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class StickerPack {

    /**
     * Every metadata field starts as an empty string; the constructor then overwrites twelve of
     * them through setFields, so tags, the dates, sourcePath and the other remaining fields stay
     * empty until set directly.
     */
    public String name = "";
    public String author = "";
    public String version = "";
    public String description = "";
    public String category = "";
    public String license = "";
    public String website = "";
    public String email = "";
    public String tags = "";

    public String icon = "";
    public String url = "";
    public String coverImage = "";

    public String checksum = "";

    public String createdDate = "";
    public String updatedDate = "";

    public String sourcePath = "";
    public String language = "";
    public String region = "";
    public String keywords = "";
    public String notes = "";

    // 擴充欄位
    public String extra1 = "";
    public String extra2 = "";
    public String extra3 = "";
    public String extra4 = "";
    public String extra5 = "";
    public String extra6 = "";
    public String extra7 = "";
    public String extra8 = "";
    public String extra9 = "";
    public String extra10 = "";
    public String extra11 = "";
    public String extra12 = "";

    /**
     * Fills the twelve setFields slots with "無法讀取" or "0", so a pack whose metadata was never
     * loaded shows these values instead of empty strings.
     */
    public StickerPack() {
        setFields(
                "無法讀取",           // name
                "無法讀取",              // author
                "0",              // version
                "0",              // description
                "無法讀取",              // category
                "無法讀取",              // license
                "無法讀取",              // website
                "無法讀取",              // email
                "無法讀取",              // icon
                "0",              // url
                "0",              // coverImage
                "0"       // checksum
        );
    }

    /**
     * The check runs on the decrypted content, not on the raw file bytes, so it agrees with what
     * the entry readers below will actually open.
     */
    public static boolean isZipFile(File file) {
        byte[] bytes = readFileBytes(file);
        return isZipBytes(bytes);
    }

    /**
     * The key assignments must come before Crypto.decrypt, because decrypt reads the shared static
     * fields; setting them on every call means keys changed elsewhere in the program cannot carry
     * over into this decryption.
     */
    public static byte[] decodeBytes(byte[] bytes) {
        Crypto.primaryKey = "PRIMARY_KEY_PLACEHOLDER";
        Crypto.secondaryKey = "SECONDARY_KEY_PLACEHOLDER";
        return Crypto.decrypt(bytes);
    }

    /**
     * The detected type name is compared ignoring case, so "ZIP" and "zip" both pass.
     */
    public static boolean isZipBytes(byte[] bytes) {
        String type = FileUtils.detectFileType(bytes);
        return type.equalsIgnoreCase("zip");
    }

    /**
     * Each reader calls this on its own, so every call re-reads and re-decrypts the whole file and
     * holds it fully in memory.
     */
    public static byte[] readFileBytes(File file) {
        byte[] bytes = FileUtils.readFileBytes(file);
        return StickerPack.decodeBytes(bytes);
    }

    /**
     * Decodes the entry whose name matches exactly, case included, and returns null when the data
     * is not a zip, no entry matches, or any Exception or Error occurs.
     */
    public Bitmap loadBitmapEntry(File file, String name) {
        Bitmap bm = null;
        byte[] bytes = readFileBytes(file);
        if (isZipBytes(bytes)) {
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(new ByteArrayInputStream(bytes));
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    String entryName = ze.getName();
                    if (entryName.equals(name)) {
                        // Reading stops at -1, which marks the end of the current entry; a
                        // 5000-byte entry arrives as 2048, 2048 and 904 bytes.
                        final int READ_SIZE = 2048;
                        byte[] data = new byte[READ_SIZE];
                        ByteArrayBuffer baf = new ByteArrayBuffer(READ_SIZE);
                        int size = 0;
                        while ((size = zis.read(data, 0, READ_SIZE)) != -1) {
                            baf.append(data, 0, size);
                        }
                        InputStream is = new ByteArrayInputStream(baf.toByteArray());
                        bm = FileUtils.decodeStream(is); // you can discard "is" then
                        // The bitmap is tagged as medium (mdpi) density whatever the device.
                        bm.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                        is.close();
                        zis.closeEntry();
                        zis.close();
                        // Clearing the reference after closing tells the finally block that
                        // nothing is left to close.
                        zis = null;
                        break;
                    } else {
                        zis.closeEntry();
                    }
                }
            } catch (Exception e) {
                // Error is caught as well, so an OutOfMemoryError while decoding a large image
                // returns null instead of propagating to the caller.
                bm = null;
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            } catch (Error e) {
                bm = null;
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            } finally {
                // Closes the stream on every path that left it open: no match found, an exception,
                // or an Error.
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            }
        }
        return bm;
    }

    // tags is left unchanged
    public void setFields(
            String name,
            String author,
            String version,
            String description,
            String category,
            String license,
            String website,
            String email,
            String icon,
            String url,
            String coverImage,
            String checksum
    ) {
        // Arguments are assigned by position, so passing two of the twelve strings in swapped
        // order silently stores each under the other field.
        this.name = name;
        this.author = author;
        this.version = version;
        this.description = description;
        this.category = category;
        this.license = license;
        this.website = website;
        this.email = email;
        this.icon = icon;
        this.url = url;
        this.coverImage = coverImage;
        this.checksum = checksum;
    }

    /**
     * Returns the whole entry as an in-memory stream, so the caller never depends on the zip
     * stream, which is closed before returning; the result is null when nothing matches, and
     * failures are swallowed without any signal.
     */
    public InputStream openEntry(File file, String name) {
        InputStream is = null;
        byte[] bytes = readFileBytes(file);
        ZipInputStream zis = null;
        if (isZipBytes(bytes)) {
            try {
                zis = new ZipInputStream(new ByteArrayInputStream(bytes));
                ZipEntry zipEntry = null;
                while ((zipEntry = zis.getNextEntry()) != null) {
                    String entryName = zipEntry.getName();
                    if (entryName.equals(name)) {
                        final int READ_SIZE = 2048;
                        byte[] data = new byte[READ_SIZE];
                        ByteArrayBuffer baf = new ByteArrayBuffer(READ_SIZE);
                        int size = 0;
                        while ((size = zis.read(data, 0, READ_SIZE)) != -1) {
                            baf.append(data, 0, size);
                        }
                        is = new ByteArrayInputStream(baf.toByteArray());
                        break;
                    } else {
                        zis.closeEntry();
                    }
                }
            } catch (Exception e) {

            } catch (Error e) {

            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {

                    }
                }
            }
        }
        return is;
    }

    // Decodes the first entry that is neither a directory nor a text file
    public Bitmap loadFirstBitmap(File file) {
        Bitmap bm = null;
        byte[] bytes = readFileBytes(file);
        if (isZipBytes(bytes)) {
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(new ByteArrayInputStream(bytes));
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    String name = ze.getName();
                    // Directories and names ending in ".txt" are skipped; the suffix test is
                    // case-sensitive, so an entry named "notes.TXT" would be decoded as an image.
                    if (ze.isDirectory()) {
                        zis.closeEntry();
                        continue;
                    } else if (name.endsWith(".txt")) {
                        zis.closeEntry();
                        continue;
                    }
                    final int READ_SIZE = 2048;
                    byte[] data = new byte[READ_SIZE];
                    ByteArrayBuffer baf = new ByteArrayBuffer(READ_SIZE);
                    int size = 0;
                    while ((size = zis.read(data, 0, READ_SIZE)) != -1) {
                        baf.append(data, 0, size);
                    }
                    InputStream is = new ByteArrayInputStream(baf.toByteArray());
                    bm = FileUtils.decodeStream(is); // you can discard "is" then
                    // Same mdpi density tagging as in loadBitmapEntry, so images from either
                    // method are scaled alike.
                    bm.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                    is.close();
                    zis.closeEntry();
                    zis.close();
                    // Nulled after closing so the finally block does not close the stream again.
                    zis = null;
                    break;
                }
            } catch (Exception e) {
                bm = null;
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            } catch (Error e) {
                bm = null;
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            }
        }
        return bm;
    }

    /**
     * Counts the entries that are neither directories nor ".txt" files; for "a/", "0_list.txt",
     * "1.png" and "2.png" the result is 2. Any Exception or Error resets the count to 0,
     * discarding a partial tally.
     */
    public int countImageEntries(File file) {
        int count = 0;
        byte[] bytes = readFileBytes(file);
        if (isZipBytes(bytes)) {
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(new ByteArrayInputStream(bytes));
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    String name = ze.getName();
                    if (ze.isDirectory()) {
                        // ignore
                    } else if (name.endsWith(".txt")) {
                        // ignore
                    } else {
                        count++;
                    }
                    // Every entry is closed, counted or not, so getNextEntry can move on to the
                    // next one.
                    zis.closeEntry();
                }
            } catch (Exception e) {
                count = 0;
            } catch (Error e) {
                count = 0;
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {

                    }
                }
            }
        }
        return count;
    }

    /**
     * Twenty fixed Chinese prompt strings, shared as one static array.
     */
    public static String[] questions = {
            "我最喜歡的食物？",
            "我最討厭的食物？",
            "我(曾)就讀的國小？",
            "母親的姓氏？",
            "父親的生日？",
            "母親的生日？",
            "我發生過最糗的事情？",
            "我養的寵物名字？",
            "我最喜歡的一首歌？",
            "我最喜歡的一本書？",
            "我最喜歡的電視節目？",
            "我最喜歡的國家？",
            "我最喜歡的卡通？",
            "我最喜歡居住的城市？",
            "我最好的朋友？",
            "我最害怕的東西？",
            "我最想要的生日禮物？",
            "我最喜歡的休閒活動？",
            "我的夢想是？",
            "我印象最深刻的老師？",
    };

    /**
     * The pattern gives fourteen digits from year down to second, followed by an RFC 822 zone
     * offset such as +0800. The default locale is captured once, when the class loads.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.getDefault());

    /**
     * Looks for the entry named "0_list.txt", in any letter case, and splits its content into
     * lines with FileUtils.readLines. Returns null when the data is not a zip, the entry is
     * missing, or reading fails.
     */
    public String[] readEntryList(File file) {
        String[] lines = null;
        byte[] bytes = readFileBytes(file);
        if (isZipBytes(bytes)) {
            ZipInputStream zis = null;
            ZipEntry ze = null;
            try {
                zis = new ZipInputStream(new ByteArrayInputStream(bytes));
                while ((ze = zis.getNextEntry()) != null) {
                    String entryName = ze.getName();
                    // ignore case sensitive
                    if (entryName.equalsIgnoreCase("0_list.txt")) {
                        // The entry is copied in full before being split into lines, so readLines
                        // works on an in-memory stream and never touches the zip stream.
                        final int READ_SIZE = 2048;
                        byte[] data = new byte[READ_SIZE];
                        ByteArrayBuffer baf = new ByteArrayBuffer(READ_SIZE);
                        int size = 0;
                        while ((size = zis.read(data, 0, READ_SIZE)) != -1) {
                            baf.append(data, 0, size);
                        }
                        InputStream is = new ByteArrayInputStream(baf.toByteArray());
                        lines = FileUtils.readLines(is, true);
                        zis.closeEntry();
                        zis.close();
                        break;
                    } else {
                        zis.closeEntry();
                        continue;
                    }
                }
            } catch (Exception e) {
                lines = null;
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            } catch (Error e) {
                lines = null;
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception | Error error) {}
                }
            }
        }
        return lines;
    }
}
