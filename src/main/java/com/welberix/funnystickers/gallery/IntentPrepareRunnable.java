/*
 * Prepares the picked file for the caller and then posts a UI step to the gallery handler. With an
 * ad loaded, the path is stored and the message options are saved before SetResultOkRunnable runs.
 * Without one, ACT entries are extracted and the gallery just finishes, while other files are
 * copied and SetResultRunnable runs.
 */
package com.welberix.funnystickers.gallery;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;

class IntentPrepareRunnable implements Runnable {
	final BHBGallery gallery;
	private final File file;

	IntentPrepareRunnable(final BHBGallery g, final File f) {
		gallery = g;
		file = f;
	}

	@Override
	public void run() {
		if (!AppConfig.tempDownloadDir.exists()) {
			AppConfig.tempDownloadDir.mkdir();
		}

		// The copy keeps the source file name, so two picked files with the same name target the
		// same temp path.
		final File targetFile = new File(
				AppConfig.tempDownloadDir.getAbsolutePath()
						+ File.separator + file.getName());
		final StickerPack pack = new StickerPack();
		if (gallery.adLoaded) {
			// ACT entries live inside the sticker pack at redeemDir/folderName, so they are
			// extracted to the temp copy; other types store the original path without copying.
			if (gallery.type.equals("ACT")) {
				FileUtils
						.copyStreamToFile(
								pack
										.openEntry(
												new File(
														AppConfig.redeemDir
																.getAbsolutePath()
																+ File.separator
																+ gallery.folderName),
												file.getPath()),
								targetFile);
				AppConfig.mainPrefsEditor.putString(
						"BHBGALLERYTEMPINTENTFP", targetFile
								.getAbsolutePath());
			}
			else {
				AppConfig.mainPrefsEditor
						.putString("BHBGALLERYTEMPINTENTFP",
								file.getAbsolutePath());
			}
			// Exceptions and Errors from the checkbox or text field are swallowed, so the commit
			// and the result step still run.
			try {
				AppConfig.mainPrefsEditor.putBoolean(
						"BHBGALLERYISLEFTMESSAGE",
						gallery.leftMessageCheckBox.isChecked());
				AppConfig.mainPrefsEditor
						.putString(
								"BHBGALLERYMESSAGE",
								gallery.messageEdit
										.getEditableText()
										.toString());
			}
			catch (final Exception e) {
			}
			catch (final Error e) {
			}
			AppConfig.mainPrefsEditor.commit();
			gallery.handler.post(new SetResultOkRunnable(this));
		}
		else if (gallery.type.equals("ACT")) {
			FileUtils
					.copyStreamToFile(
							pack
									.openEntry(
											new File(
													AppConfig.redeemDir
															.getAbsolutePath()
															+ File.separator
															+ gallery.folderName),
											file.getPath()),
							targetFile);
			gallery.handler
					.post(new FinishActivityRunnable(this));
		}
		else {
			FileUtils.copyFile(file, targetFile);
			AppConfig.mainPrefsEditor.putString(
					"BHBGALLERYTEMPINTENTFP", targetFile
							.getAbsolutePath());
			AppConfig.mainPrefsEditor.commit();
			gallery.handler.post(new SetResultRunnable(this));
		}
	}

}
