/*
 * A history entry for one product page string and a scroll offset, always built with type 136; its
 * equals adds a comparison of the page string to the base check.
 */
package com.brimemex.history;

public class ProductPageHistoryPiece extends HistoryBase {

	private String ProductPage;
	private int ScrollY;

	public ProductPageHistoryPiece(String ProductPge)
	{
		super(136);
		ProductPage = ProductPge;
	}

	public ProductPageHistoryPiece(String ProductPge, int ScrollY)
	{
		super(136);
		ProductPage = ProductPge;
		this.ScrollY = ScrollY;
	}

	public String getProductPage() {
		return ProductPage;
	}

	public int getScrollY() {
		return ScrollY;
	}

	public void setProductPage(String ProductPage) {
		this.ProductPage = ProductPage;
	}

	public void setScrollY(int ScrollY) {
		this.ScrollY = ScrollY;
	}


	@Override
	public boolean equals(Object o) {
		if(super.equals(o))
		{
			// This is reached only when the base comparison accepts o. The pieces match when both
			// page strings are equal or both are null: "abc" vs "abc" is true, null vs null is
			// true, and null vs "abc" is false. ScrollY plays no part.
			ProductPageHistoryPiece obj = (ProductPageHistoryPiece)o;
			if((obj.getProductPage() != null) && (obj.getProductPage().equals(ProductPage)))
				return true;
			else if((ProductPage == null) && (obj.getProductPage() == null))
				return true;
		}
		return false;
	}
}
