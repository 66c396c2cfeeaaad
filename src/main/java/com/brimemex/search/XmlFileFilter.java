/*
 * Accepts a name only when it ends with ".xml", case-sensitively, ignoring the directory.
 */
package com.brimemex.search;

import java.io.File;
import java.io.FilenameFilter;

public class XmlFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".xml");

	}

}
