/*
 * Shows the local imprint page in a JavaScript-enabled WebView whose client reroutes links. A
 * "Settings_View" link asks the activity for fragment 10, web links go to fragment 1006 with the
 * URL, and mailto links open a send-mail intent. An optional expand/collapse button calls the
 * page's `showAll` or `hideAll`. The constructor's `expandFrom` URL is loaded each time a page
 * finishes, if it contains "expandInformation". Header styling comes from ImprintBehavior, and the
 * three activity callbacks are cast in `onAttach`.
 */
package com.brimemex.infoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

public class Imprint extends BaseFragment implements View.OnClickListener
{
   private OnHomeClickListener	homeClickListener;
   
   private WebView				webview;
   private ImageView			expandCollapse;
   private Drawable			expandBtn;
   private Drawable			collapseBtn;
   /**
    * False means the page is collapsed and the expand icon is showing; `onClick` flips it.
    */
   private boolean				expand;

   private OnSaveHistoryListener	historyListener;
   private OnLoadFragment        loadFragment;
   /**
    * Empty by default, so the "expandInformation" check fails for the no-argument constructor.
    */
   String expandFrom="";
 
   public Imprint()
   {
      super();
   }
   
   /**
    * Only this constructor sets `expandFrom`; an instance the system re-creates through the empty
    * constructor gets the empty string.
    */
   public Imprint(String expandFrom)
   {
      this.expandFrom=expandFrom;
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState)
   {
      View v = inflater.inflate(R.layout.layout_imprint, container, false);
      init(v);
      return v;
   }

   @SuppressLint("SetJavaScriptEnabled")
   private void init(View v)
   {
      RelativeLayout header = (RelativeLayout) v.findViewById(R.id.rlHeaderBar);
      ImageView back = (ImageView) v.findViewById(R.id.imgImprintBack);

      expandCollapse = (ImageView) v.findViewById(R.id.imgExpandCollapse);

      back.setOnClickListener(this);
      expandCollapse.setOnClickListener(this);

      TextView title = (TextView) v.findViewById(R.id.txtImprintHeader);

      webview = (WebView) v.findViewById(R.id.webViewImprint);
      webview.getSettings().setJavaScriptEnabled(true);
      
      webview.setVisibility(View.VISIBLE);
      webview.setWebViewClient(new WebViewClient()
      {
         public void onPageFinished(WebView view, String url)
         {
        	 // if opened from an "expandInformation" link, load that url once the page is ready
	         if (expandFrom.contains("expandInformation"))
	         {
	            webview.loadUrl(expandFrom);
	         }
	         super.onPageFinished(view, url);
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url)
         {
            // Checked first, so a URL containing both "Settings_View" and "http" takes this
            // branch; it does not return, so after the fragment request it falls through to the
            // default handling at the end.
            if(url.contains("Settings_View"))
            {
               loadFragment.onLoadFragment(10);
            }
            else if(url.contains("http") || url.contains("www"))
            {
               loadFragment.onLoadFragment(1006 , url);
               return true;
            }
            else if(url.contains("mailto:"))
            {
               // Keeps everything after the first colon, so any `?subject=` part stays in the
               // address string.
               String email = url.substring(url.indexOf(":")+1);
               Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
               emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
               emailIntent.setType("text/plain");
               emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
               // When no mail app exists the failure is only logged; true is still returned, so
               // the WebView never tries to load the mailto URL.
               try {
                  startActivity(emailIntent);
               } catch (ActivityNotFoundException e) {
                  LogCatManager.printLog(e);
               }
               return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
         };
      });
      // The page is the imprint HTML base path plus "/impressum.html".
      webview.loadUrl(Constants.getImpressumHtmlFilePath(getActivity()) + "/impressum.html");

      try
      {
         ImprintBehavior behavior = new ImprintBehavior();
         
         ResourceManager.setDrawable(header, behavior.getHeaderColor());
         
         title.setText(behavior.getTitle());
         title.setTextSize(behavior.getTitleSize());
         title.setTextColor(behavior.getTitleColor());

         if (behavior.isExpandButton())
         {
            // Both drawables are decoded once here so that `onClick` only swaps them.
            expandBtn = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getCommonImagesPath(getActivity()) + "/" + Constants.AppCommonUIBehavior.getExpandButtonImage(), getResources().getInteger(R.integer.icon_height));
            collapseBtn = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getCommonImagesPath(getActivity()) + "/" + Constants.AppCommonUIBehavior.getCollapseButtonImage(), getResources().getInteger(R.integer.icon_height));
            
            expandCollapse.setImageDrawable(expandBtn);
            expandCollapse.setVisibility(View.VISIBLE);
            expand = false;
         }
         else
         {
            expandCollapse.setVisibility(View.GONE);
         }
         
         // Type 1 shows the back image and type 0 the home image, with a tag recording which; any
         // other value hides the button.
         if(behavior.getNavigationLeftButtonType() == 1)
         {
            back.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getCommonImagesPath(getActivity()) + "/" + behavior.getBackButtonImg(), getResources().getInteger(R.integer.icon_height)));
            back.setTag("back");
         }
         else if(behavior.getNavigationLeftButtonType() == 0)
         {
            back.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getCommonImagesPath(getActivity()) + "/" + behavior.getHomeButtonImg(), getResources().getInteger(R.integer.icon_height)));
            back.setTag("home");
         }
         else
         {
            back.setVisibility(View.GONE);
         }
      }
      catch (ResourceNotFoundOrCorruptException e)
      {
         LogCatManager.printLog(e);
      }
   }

   @Override
   public void onClick(View v)
   {
      if (v.getId() == R.id.imgExpandCollapse)
      {
         // Collapses when expanded and expands otherwise, keeping the icon, the flag and the
         // page's visible sections in step.
         if (expand)
         {
            expandCollapse.setImageDrawable(expandBtn);
            expand = false;
            webview.loadUrl("javascript:hideAll()");
         }
         else
         {
            expandCollapse.setImageDrawable(collapseBtn);
            expand = true;
            webview.loadUrl("javascript:showAll()");
         }
      }
      else if (v.getId() == R.id.imgImprintBack)
      {
         // Passes the fixed code 19 to the activity's home listener, whichever tag the button has.
         homeClickListener.onHomeClickListener(19);
      }
   }

   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);
      // Each cast throws ClassCastException if the activity does not implement that interface.
      historyListener = (OnSaveHistoryListener) activity;
      homeClickListener = (OnHomeClickListener) activity;
      loadFragment = (OnLoadFragment) activity;
   }

   @Override
   public void saveInHistory()
   {
      // Records this screen in history under the fixed id 111.
      InfoviewHistoryPiece piece = new InfoviewHistoryPiece(111);
      historyListener.onSaveHistory(piece);
   }
}
