/*
 * Substring filter that accepts exactly what the inherited patterns accept.
 */
package com.welberix.funnystickers.archive;

import java.io.File;

class DefaultNameFilter extends SubstringFilter {
	@Override
	public boolean accept(File dir, String filename) {
		return super.accept(dir, filename);
	}
}
