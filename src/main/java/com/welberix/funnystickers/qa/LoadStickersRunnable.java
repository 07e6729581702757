package com.welberix.funnystickers.qa;

import android.graphics.Bitmap;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.ArchiveReader;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

class LoadStickersRunnable implements Runnable{
	final LoadStickersRunnableOwner unused = null;
}
