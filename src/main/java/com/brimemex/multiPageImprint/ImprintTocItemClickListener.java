/*
 * Callback the host activity implements to receive the node of the chapter row tapped on the
 * imprint TOC screen.
 */
package com.brimemex.multiPageImprint;

import com.brimemex.toclib.TreeViewNode;

public interface ImprintTocItemClickListener {

	void onImprintTocItemClick(TreeViewNode node);
}
