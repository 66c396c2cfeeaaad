/*
 * Callbacks that a host activity implements to handle home-screen item, interactive and
 * folder-icon clicks.
 */
package com.brimemex.home_association;

public interface OnHomeItemClickListener {

	 public abstract void onHomeItemClick(String name);

	 public abstract void onHomeInteractiveClick(int guidelineNo, int layoutId,String link_folderId);

	public void handleHomeFolderIconsClick(String name);
}
