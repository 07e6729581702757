/*
 * Filters file names by substring. With matchAll it accepts names containing every pattern;
 * otherwise it accepts names containing at least one.
 */
package com.welberix.funnystickers.archive;

import java.io.File;
import java.io.FilenameFilter;

public class SubstringFilter implements FilenameFilter {
	
	public String[] patterns = null;
	public boolean matchAll = false;
	
	public SubstringFilter() {
		patterns = null;
		matchAll = false;
	}
	
	public void setPatterns(String... patterns) {
		this.patterns = patterns;
	}
	
	@Override
	public boolean accept(File dir, String filename) {
		int patIdx = 0;
		boolean valid = false;
		// patterns must be set first. An empty array accepts every name under matchAll and rejects
		// every name otherwise.
		if (matchAll) {
			for (patIdx = 0; patIdx < patterns.length; patIdx++) {
				if (filename.indexOf(patterns[patIdx]) == -1) {
					return false;
				}
			}
			return true;
		} else {
			for (patIdx = 0; patIdx < patterns.length; patIdx++) {
				if (filename.indexOf(patterns[patIdx]) != -1) {
					valid = true;
					break;
				}
			}
			return valid;
		}
	}
}
