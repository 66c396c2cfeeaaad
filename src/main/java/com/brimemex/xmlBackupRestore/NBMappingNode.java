/*
 * Holds a chapter tree view in one public field.
 */
package com.brimemex.xmlBackupRestore;

import com.brimemex.guideline_toc.TreeView;

public class NBMappingNode {
	
	public TreeView chapterTreeView;
	
}
