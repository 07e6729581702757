/*
 * Background job for one gallery row. It lists a folder's files of the adapter's type, or takes an
 * ACT pack as its own source, then counts the images. It posts at most one content task to the
 * adapter's handler: an empty binding, a removal, a thumbnail update, or an item removal after an
 * exception. It always finishes by posting a click binder.
 */
package com.welberix.funnystickers.galleryportal;

import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;

class ThumbnailLoader implements Runnable {		

	final PortalListAdapter adapter;
	private final File file;
	private final GalleryItemHolder holder;
	private final int position;
	
    ThumbnailLoader(PortalListAdapter adapter,File file,GalleryItemHolder holder,int position) {
    	this.adapter=adapter;    	
        this.file=file;
        this.holder=holder;
        this.position=position;
    }

    public void run() 
    {
    	File[] thumb=null;
    	Integer count=null;

    	try {
    		// JPG, PNG and MP4 list the folder; an ACT pack is its own thumbnail source. Any other
    		// type leaves thumb null.
    		if (adapter.fileType.equals(GalleryType.ACT)) {
    			thumb = new File[] { file };
    		}
    		if (adapter.fileType.equals(GalleryType.JPG)) {
    			thumb = FileUtils.listFilesByExtension(file, false, ".jpg");
    		}
    		if (adapter.fileType.equals(GalleryType.PNG)) {
    			thumb = FileUtils.listFilesByExtension(file, false, ".png");
    		} else {
    			if (adapter.fileType.equals(GalleryType.MP4)) {
    				thumb = FileUtils.listFilesByExtension(file, false, ".mp4");
    			}
    		}
    		
			if (thumb==null) {
				this.adapter.handler.post(new EmptyThumbnailPost(this, holder, file));
			} else {
					// For an ACT pack the count comes from its image entries, so a pack with no
					// entries is removed like an empty folder.
					if (adapter.fileType.equals(GalleryType.ACT)) {
						count = new StickerPack().countImageEntries(file);
					} else {
						count = thumb.length;
					}
					
					// A folder with no matching files ends here, for example a thumb array of
					// length 0, and the row is dropped from the list.
					if(count == null||count.equals(0)){
						this.adapter.handler.post(new ThumbnailPostRemover(this, holder, position, file, count));
					} else {
							// The first listed file is the thumbnail source, and the count is
							// shown with it; for example, three .png files give count 3 and the
							// first file's path.
							String originalFilePath = thumb[0].getPath();
								adapter.handler.post(new ThumbUpdateTask(this,holder, position, file,count, originalFilePath));
					}
			}
    	} catch (Exception e) {
    		// Any exception removes the row. An Error is swallowed without posting a content task.
    		this.adapter.handler.post(new RemoveItemTask(this,holder, position, file));
    	} catch (Error e) {
		}
    	
    	// Posted last through the same handler, so on the main thread the click handling is bound
    	// after the row's content task has run.
    	this.adapter.handler.post(new ItemClickBinder(this,holder));
    }
}
