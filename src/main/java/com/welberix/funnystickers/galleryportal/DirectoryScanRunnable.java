/*
 * Scans storage on a worker thread to build the entry list for the portal's gallery type, and
 * passes every UI change to the portal's handler. Entry names are filtered by suffix into count
 * records. The JPG and PNG records are saved, and the records are then resolved to File objects.
 * The posts follow a fixed order: first an empty alarm or a list reset, then one add per accepted
 * entry with notifications in between, and last the progress hide.
 */
package com.welberix.funnystickers.galleryportal;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.gallery.GalleryLists;
import com.welberix.funnystickers.gallery.CountRecord;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class DirectoryScanRunnable implements Runnable
{
	final BHBGalleryPortalList portal;

	DirectoryScanRunnable(BHBGalleryPortalList portal)
	{
		this.portal = portal;
	}

public void run()
  {
    // ACT lists the redeem directory. JPG, PNG and MP4 all list the app root.
    String[] entryArray = null;
    if (this.portal.galleryType.equals("JPG")) {
      entryArray = AppConfig.appRootDir.list();
    } else if (this.portal.galleryType.equals("PNG")) {
      entryArray = AppConfig.appRootDir.list();
    } else if (this.portal.galleryType.equals("ACT")) {
      entryArray = AppConfig.redeemDir.list();
    } else if (this.portal.galleryType.equals("MP4")) {
      entryArray = AppConfig.appRootDir.list();
    }

    List<File> listOfFiles = new ArrayList();
    List<CountRecord> listOfRecords = new ArrayList();

    // For JPG and PNG this is the shared saved list itself, so new names are appended after the
    // earlier ones in place. MP4 and ACT start from an empty list on every run.
    if (this.portal.galleryType.equals("JPG")) {
      listOfRecords = GalleryLists.jpgList;
    } else if (this.portal.galleryType.equals("PNG")) {
      listOfRecords = GalleryLists.pngList;
    }
    // A missing saved list is replaced with an empty one so the adds below have a target.
    if (listOfRecords == null) {
      listOfRecords = new ArrayList();
    }
    for (String fileName : entryArray) {

      // Names ending in .nomedia, .bg, .fnt or .txt are never gallery entries.
      if ((!fileName.endsWith(".nomedia")) && (!fileName.endsWith(".bg")) && (!fileName.endsWith(".fnt")) && (!fileName.endsWith(".txt")))
      {
        // A _Vdos name counts only for MP4. For any other type it is dropped and does not fall
        // through to the checks below.
        if (fileName.endsWith("_Vdos")) {
          if (this.portal.galleryType.equals("MP4")) {
            CountRecord rec = new CountRecord(fileName, Integer.valueOf(0));
            listOfRecords.add(rec);
          }
        }
        else if (!fileName.endsWith("temp"))
        {
          // _Png folders go to PNG. _Pics folders and new-year pack names, compared in lower case,
          // go to JPG. CountRecord.find stops a name that is already recorded from being added a
          // second time.
          if (fileName.endsWith("_Png")) {
            if ((this.portal.galleryType.equals("PNG")) && (!CountRecord.find(listOfRecords, fileName))) {
              CountRecord rec = new CountRecord(fileName, Integer.valueOf(0));
              listOfRecords.add(rec);
            }
          }
          else if ((fileName.endsWith("_Pics")) || (AppConfig.newYearPackNames.contains(fileName.toLowerCase(Locale.getDefault())))) {
            if ((this.portal.galleryType.equals("JPG")) && (!CountRecord.find(listOfRecords, fileName))) {
              CountRecord rec = new CountRecord(fileName, Integer.valueOf(0));
              listOfRecords.add(rec);
            }
          } else if (this.portal.galleryType.equals("ACT")) {
            // Under ACT every remaining name is a candidate; whether it is a zip is checked later.
            CountRecord rec = new CountRecord(fileName, Integer.valueOf(0));
            listOfRecords.add(rec);
          }
        }
      }
    }
    if (this.portal.galleryType.equals("JPG")) {
      GalleryLists.saveList(listOfRecords, FileUtils.childFile(AppConfig.filesDir, GalleryLists.jpgListName + "." + GalleryLists.listExtension).getPath(), false);
    }
    else if (this.portal.galleryType.equals("PNG")) {
      GalleryLists.saveList(listOfRecords, FileUtils.childFile(AppConfig.filesDir, GalleryLists.pngListName + "." + GalleryLists.listExtension).getPath(), false);
    }
    // Each name is resolved against the directory it was listed from: redeem for ACT, root
    // otherwise.
    for (CountRecord rec : listOfRecords) {
      if (this.portal.galleryType.equals("JPG")) {
        File file = FileUtils.childFile(AppConfig.appRootDir, rec.name);
        listOfFiles.add(file);
      } else if (this.portal.galleryType.equals("PNG")) {
        File file = FileUtils.childFile(AppConfig.appRootDir, rec.name);
        listOfFiles.add(file);
      } else if (this.portal.galleryType.equals("MP4")) {
        File file = FileUtils.childFile(AppConfig.appRootDir, rec.name);
        listOfFiles.add(file);
      } else if (this.portal.galleryType.equals("ACT")) {
        File file = FileUtils.childFile(AppConfig.redeemDir, rec.name);
        listOfFiles.add(file);
      }
    }

    if ((listOfFiles == null) || (listOfFiles.size() == 0)) {
      this.portal.handler.post(new EmptyAlarmRunnable(this));
      return;
    }

    // The handler runs posts in the order they were sent, so the adapter list is cleared before
    // any add arrives.
    this.portal.handler.post(new ResetListRunnable(this));

    // Each add carries the count so far, so the title reads 1, 2, 3 as entries land.
    int fileCount = 0;
    for (File folder : listOfFiles) {
      if (folder.isDirectory()) {
        File[] listFiles = null;
        if (this.portal.galleryType.equals("JPG"))
          listFiles = FileUtils.listFilesByExtension(folder, false, ".jpg");
        else if (this.portal.galleryType.equals("MP4"))
          listFiles = FileUtils.listFilesByExtension(folder, false, ".mp4");
        else if (this.portal.galleryType.equals("PNG"))
          listFiles = FileUtils.listFilesByExtension(folder, false, ".png");
        else if (this.portal.galleryType.equals("ACT")) {
        }

        // A folder under ACT leaves listFiles null and is skipped.
        if (listFiles != null && listFiles.length > 0) {
          // Sizes are summed only until one non-empty file is found; for example, sizes 0, 0, 512
          // stop at the third file with 512.
          int fileLength = 0;
          for (File file : listFiles) {
            if (file.isFile())
              fileLength = (int) (fileLength + file.length());
            if (fileLength > 0)
              break;
          }

          // skip folders that hold only empty files
          if (fileLength == 0) {
            continue;
          }
          fileCount++;
          this.portal.handler.post(new AddImageRunnable(this, folder, fileCount));
        }
      }
      else if ((folder.isFile()) && (this.portal.galleryType.equals("ACT")) && StickerPack.isZipFile(folder)) {
        // ACT accepts only plain files that StickerPack recognises as zip archives.
        fileCount++;
        this.portal.handler.post(new AddActRunnable(this, folder, fileCount));
      }

      // Posted once per candidate, whether or not it was accepted.
      this.portal.handler.post(new NotifyAdapterRunnable(this));
    }

    this.portal.handler.post(new HideProgressRunnable(this));
  }
}
