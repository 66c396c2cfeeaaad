/*
 * Collects table-of-contents screen settings from the TocViewController section of the shared
 * behavior object, together with app-wide UI values. The superclass is built first from the same
 * object and section name. The constructor then reads flags, timing, and the legal-info and
 * sponsor sub-configurations, and copies tab and header styling from
 * Constants.AppCommonUIBehavior. Any JSONException is logged and rethrown as
 * ResourceNotFoundOrCorruptException, so a partly read section never produces an instance.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TocViewBehaviour extends HeaderBehavior{
	
	public static final String TOC_VIEW_CONTROLLER = "TocViewController";
	public static final String TOC_VIEW = "TocView";

	public static final String STICKER_ON_SINGLE_TOC = "stickerOnSingleToc";
	public static final String TAB_ON_SINGLE_TOC = "tabOnSingleToc";
	public static final String SHOW_DEFAULT_SCREEN_FOR_SECONDS = "ShowDefaultScreenForSeconds";
	
	private boolean tabOnSingleToc;
	
	private boolean stickerOnSingleToc;

	/**
	 * Kept in seconds, as read. getSplashScreenTimeout converts it to milliseconds.
	 */
	private int splashScreenTimeout;
	
	private boolean expandButton;

	private SponsarImageBehavior sponsorImageConf;
	
	private LegalInfoSplash legalInfoSplashBehavior;
	
	/**
	 * The constructor does not assign these public fields: GuidelineOrder, No_of_Guideline,
	 * tocViewTitle, the title-bar font family and text color, every content-button field except
	 * its text, and every tool-button field except its text, plus tocListControllerType. They keep
	 * their defaults (empty for GuidelineOrder, null or zero for the rest) unless a caller writes
	 * them directly.
	 */
	public String GuidelineOrder = "";

	public int No_of_Guideline;
	
	public String tocViewTitle;
	
	public String tocTitleBarFontFamily;
	
	public int tocTitleBarFontSize;
	
	public String tocTitleBarTextColor;
	
	public int[] tocHeaderBarBgColor;
	
	public int[] contentBtnBgColor;
	
	public String contentBtnText;
	
	public String contentBtnTextColor;
	
	public String contentBtnTextSize;
	
	public String contentBtnTextFontFamily;

	public int[] toolBtnColor;
	
	public String toolBtnText;
	
	public String toolBtnTextColor;
	
	public String toolBtnTextSize;
	
	public String tocListControllerType;
	
	public String isShowDefaultContinueButton;
	
	public long ShowDefaultScreenForSeconds;
	
	/**
	 * These three finals are assigned only inside the try. That compiles only because the catch
	 * always throws, so a catch path that returns normally would break definite assignment.
	 */
	private final int TabTitleSize;
	public String TabTitleFont;

	public int[] TabSelectedColor;
	private final int TabSelectTextColor;
	public int[] TabDeselectedColor;
	private final int TabDeselectTextColor;
	
	public int[] openedTocHighlightedColor;

	public TocViewBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, TOC_VIEW_CONTROLLER);

			try {
				JSONObject jsonTocObject = Constants.BehavioralFileObject.getJSONObject(TOC_VIEW_CONTROLLER);
				// optBoolean gives false when the key is absent. stickerOnSingleToc, just below,
				// uses getBoolean, so that key is required.
				tabOnSingleToc = jsonTocObject.optBoolean(TAB_ON_SINGLE_TOC);
				stickerOnSingleToc = jsonTocObject.getBoolean(STICKER_ON_SINGLE_TOC);
				// The same key is read again as a long into ShowDefaultScreenForSeconds further
				// down, so both fields hold the same number of seconds.
				splashScreenTimeout = jsonTocObject.getInt(SHOW_DEFAULT_SCREEN_FOR_SECONDS);
				jsonTocObject.optJSONObject("ClientIcon");
				// expandButton starts as false and becomes true only when getClientIconInfo
				// returns null. Nothing here sets it back to false.
				if (getClientIconInfo() == null){
					expandButton = true;
				}
				legalInfoSplashBehavior = LegalInfoSplash.init(jsonTocObject);
				
				// Constants.AppCommonUIBehavior must be set before this constructor runs, because
				// every value in this block is read from it.
				tocHeaderBarBgColor = Constants.AppCommonUIBehavior.getTocHeaderColor();
				TabTitleSize = Constants.AppCommonUIBehavior.getTabTitleSize();
				TabTitleFont = Constants.AppCommonUIBehavior.getTabTitleFontFamily();
				TabSelectedColor = Constants.AppCommonUIBehavior.getSelectedTabColor();			
				TabSelectTextColor = Constants.AppCommonUIBehavior.getSelectedTabTextColor();			
				TabDeselectedColor = Constants.AppCommonUIBehavior.getDeselectedTabColor();			
				TabDeselectTextColor = Constants.AppCommonUIBehavior.getDeselectedTabTextColor();			
				contentBtnText = Constants.AppCommonUIBehavior.getContentTabTitle();
				toolBtnText = Constants.AppCommonUIBehavior.getToolTabTitle();
				// Kept as the raw string rather than parsed to a boolean, so callers must
				// interpret the text themselves.
				isShowDefaultContinueButton = jsonTocObject.getString("ShowDefaultContinueButton");
				ShowDefaultScreenForSeconds = jsonTocObject.getLong("ShowDefaultScreenForSeconds");
				sponsorImageConf = SponsarImageBehavior.init(jsonTocObject);
				
				// This section is optional. When it is absent, openedTocHighlightedColor stays
				// null, so callers must check for null.
				JSONObject jsonQjh = jsonTocObject.optJSONObject("QuickJumpFromHome");
				if(jsonQjh != null){
					int[] color = getColor(jsonQjh);
					openedTocHighlightedColor = color;
				}
				tocTitleBarFontSize = Constants.AppCommonUIBehavior.getTitleSize();

			} catch (JSONException e) {
				LogCatManager.printLog(e);
				throw new ResourceNotFoundOrCorruptException(e.getMessage());
			}
	}

	public String getIsShowDefaultContinueButton() {
		return isShowDefaultContinueButton;
	}

	public void setIsShowDefaultContinueButton(
			String isShowDefaultContinueButton) {
		this.isShowDefaultContinueButton = isShowDefaultContinueButton;
	}

	/**
	 * Returns the seconds value read from the file. setSplashScreenTimeout does not change it.
	 */
	public long getShowDefaultScreenForSeconds() {
		return ShowDefaultScreenForSeconds;
	}

	public void setShowDefaultScreenForSeconds(
			long showDefaultScreenForSeconds) {
		ShowDefaultScreenForSeconds = showDefaultScreenForSeconds;
	}

	public int getNo_of_Guideline() {
	    return No_of_Guideline;
    }


	public String getGuidelineOrder() {
	    return GuidelineOrder;
    }


	public String getTocViewTitle() {
	    return tocViewTitle;
    }


	public String getTocTitleBarFontFamily() {
	    return tocTitleBarFontFamily;
    }


	public int getTocTitleBarFontSize() {
	    return tocTitleBarFontSize;
    }


	public String getTocTitleBarTextColor() {
	    return tocTitleBarTextColor;
    }


	public int[] getTocHeaderBarBgColor() {
	    return tocHeaderBarBgColor;
    }


	public String getContentBtnText() {
	    return contentBtnText;
    }


	public String getContentBtnTextColor() {
	    return contentBtnTextColor;
    }


	public String getContentBtnTextSize() {
	    return contentBtnTextSize;
    }


	public String getContentBtnTextFontFamily() {
	    return contentBtnTextFontFamily;
    }


	public String getToolBtnText() {
	    return toolBtnText;
    }


	public String getToolBtnTextColor() {
	    return toolBtnTextColor;
    }


	public String getToolBtnTextSize() {
	    return toolBtnTextSize;
    }


	public int getTabTitleSize() {
	    return TabTitleSize;
    }


	public String getTabTitleFont() {
	    return TabTitleFont;
    }


	public int[] getTabSelectedColor() {
	    return TabSelectedColor;
    }


	public int getTabSelectTextColor() {
	    return TabSelectTextColor;
    }


	public int[] getTabDeselectedColor() {
	    return TabDeselectedColor;
    }


	public int getTabDeselectTextColor() {
	    return TabDeselectTextColor;
    }


	public boolean isExpandButton() {
		return expandButton;
	}

	public void setExpandButton(boolean expandButton) {
		this.expandButton = expandButton;
	}

	public int[] getOpenedTocHighlightedColor() {
		return openedTocHighlightedColor;
	}

	public void setOpenedTocHighlightedColor(int[] openedTocHighlightedColor) {
		this.openedTocHighlightedColor = openedTocHighlightedColor;
	}

	public boolean isTabOnSingleToc() {
		return tabOnSingleToc;
	}

	public void setTabOnSingleToc(boolean tabOnSingleToc) {
		this.tabOnSingleToc = tabOnSingleToc;
	}

	public boolean isStickerOnSingleToc() {
		return stickerOnSingleToc;
	}

	public void setStickerOnSingleToc(boolean stickerOnSingleToc) {
		this.stickerOnSingleToc = stickerOnSingleToc;
	}

	/**
	 * Converts the stored seconds to milliseconds, so a stored 3 returns 3000. The int product
	 * overflows for values above 2147483 seconds.
	 */
	public int getSplashScreenTimeout() {
		return splashScreenTimeout * 1000;
	}

	/**
	 * Takes seconds, the stored unit, not the milliseconds the getter returns.
	 * ShowDefaultScreenForSeconds is left unchanged.
	 */
	public void setSplashScreenTimeout(int splashScreenTimeout) {
		this.splashScreenTimeout = splashScreenTimeout;
	}

	public SponsarImageBehavior getSponsorImageConf() {
		return sponsorImageConf;
	}

	public void setSponsorImageConf(SponsarImageBehavior sponsorImageConf) {
		this.sponsorImageConf = sponsorImageConf;
	}

	public LegalInfoSplash getLegalInfoSplashBehavior() {
		return legalInfoSplashBehavior;
	}

	public void setLegalInfoSplashBehavior(
			LegalInfoSplash legalInfoSplashBehavior) {
		this.legalInfoSplashBehavior = legalInfoSplashBehavior;
	}

}
