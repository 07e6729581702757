/*
 * Main-thread task that ThumbnailLoader posts when it built no file list for a folder. It fills
 * the row with the folder's name, zero for position and count, and no thumbnail path.
 */
package com.welberix.funnystickers.galleryportal;

import java.io.File;

class EmptyThumbnailPost implements Runnable {	
        final ThumbnailLoader loader;
        private final GalleryItemHolder holder;
        private final File file;
        
        EmptyThumbnailPost(ThumbnailLoader loader,GalleryItemHolder holder,File file) {
            this.loader=loader;
            this.holder=holder;
            this.file=file;
        }

        public void run() {
        	this.holder.bind(0, file.getName(),0, null,this.loader.adapter.fileType);
        }
    }
