/*
 * Main-thread task for a row whose folder had no countable images. It binds the row once with the
 * name and count, then takes the folder out of the adapter's list and refreshes the adapter so the
 * row disappears.
 */
package com.welberix.funnystickers.galleryportal;

import java.io.File;

class ThumbnailPostRemover implements Runnable {
        final ThumbnailLoader loader;
        private final GalleryItemHolder holder;
        private final int position;
        private final File file;
        private final int count;
        
        ThumbnailPostRemover(ThumbnailLoader loader,GalleryItemHolder holder, int position,File file,int count) {
            this.loader=loader;
            this.holder=holder;
            this.position=position;
            this.file=file;
            this.count=count;
        }

        public void run() {
        	this.holder.bind(position, file.getName(),this.count, null,this.loader.adapter.fileType);
			
			// Any failure while removing or refreshing is swallowed, and the row simply stays
			// listed.
			try
			{   
				// Removal is by file, since earlier removals shift the indexes.
				this.loader.adapter.files.remove(file);					
				this.loader.adapter.notifyDataSetChanged();
			}
			catch(Exception ignored){}
			catch(Error ignored){}
			
        }
    }
