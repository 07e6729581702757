/*
 * Download kinds; each picks request fields, target folder, default name and validation.
 */
package com.welberix.funnystickers.update;

enum DownloadType{
	ZIPVDOFILE, ZIPIMGFILE, ZIPPNGFILE, ZIPVDOPACKAGE, ZIPIMGPACKAGE, ZIPPNGPACKAGE, PFMP4PREVIEW, PFIMGPREVIEW, PFPNGPREVIEW, ZIPACTFILE
}
