/*
 * Shows a glossary HTML page in a WebView with an A–Z list beside it, and styles the header from
 * GlossarBehavior. Tapping a letter scrolls the page by calling its `scrollTop` JavaScript
 * function. The same tap flashes the letter in a floating TextView that is added straight to the
 * window manager. The overlay is attached in a posted Runnable, which sets `mReady`; taps are
 * ignored until then. A shared RemoveWindow Runnable hides the overlay 500 ms after the last tap.
 * `onDestroyView` cancels pending callbacks and detaches the overlay, and `onAttach` must have
 * supplied both listeners before any click or history save.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.GlossarBehavior;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.ImageGenerator;
import com.brimemex.utils.io.LogCatManager;

public class Glossar extends BaseFragment implements View.OnClickListener
{
    private WebView				webview;
    private OnHomeClickListener	homeClickListener;
    private OnSaveHistoryListener	historyListener;

    /**
     * Adapter data for the side list; its order must match `alphaPos` below, because the click
     * handler indexes that array by list position.
     */
    public String alphabets[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private TextView				mDialogText;
    /**
     * `mShowing` is true while the overlay is visible; `mReady` is true from the moment the
     * overlay is handed to the window manager until `onDestroyView` removes it.
     */
    private boolean				mShowing;
    private boolean				mReady;
    /**
     * One shared instance, so `removeCallbacks` can cancel a pending hide before a new one is
     * scheduled.
     */
    private RemoveWindow			mRemoveWindow	= new RemoveWindow();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    Handler						mHandler1		= new Handler();
    private WindowManager			mWindowManager;
    /**
     * Starts as char 0, which equals no letter, so the first tap on any letter passes the show
     * test.
     */
    private char					mPrevLetter		= (char) 0;
    ListView listSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState)
    {
       View v = inflater.inflate(R.layout.layout_imprint, container, false);
       init(v);
       return v;
    }

    @Override
    public void onDestroyView()
    {
       // Cancels both a pending overlay attach and a pending hide, so neither runs against a
       // torn-down view; if the attach never ran, `mReady` is still false and `removeView` is
       // skipped.
       mHandler1.removeCallbacksAndMessages(null);
       if (mReady)
       {
          mReady = false;
          mShowing = false;
          mWindowManager.removeView(mDialogText);
       }
       super.onDestroyView();
    }

    /**
     * Only hides the overlay; it stays attached to the window until `onDestroyView`.
     */
    private void removeWindow()
    {
       if (mShowing)
       {
          mShowing = false;
          mDialogText.setVisibility(View.INVISIBLE);
       }
    }

    private class RemoveWindow implements Runnable
    {
       public void run()
       {
          removeWindow();
       }
    }

    private void init(View v)
    {
       mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
       // Inflated with no parent because the window manager, not this layout, becomes its parent;
       // it starts invisible until a tap.
       mDialogText = (TextView) ((LayoutInflater) getActivity().getSystemService(
             Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_position, null);
       mDialogText.setVisibility(View.INVISIBLE);

       // The letter overlay can only be attached once the window is ready
       mHandler1.post(new Runnable()
       {
                     public void run()
                     {
                        mReady = true;
                        // Wrap-content size, with not-touchable and not-focusable flags so touches
                        // and keys reach the list underneath; TRANSLUCENT allows a see-through
                        // background.
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                              WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                              WindowManager.LayoutParams.TYPE_APPLICATION,
                              WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        mWindowManager.addView(mDialogText, lp);
                     }
       });

       RelativeLayout header = (RelativeLayout) v.findViewById(R.id.rlHeaderBar);
       ImageView back = (ImageView) v.findViewById(R.id.imgImprintBack);
       ImageView expandCollapse = (ImageView) v.findViewById(R.id.imgExpandCollapse);

       back.setOnClickListener(this);
       expandCollapse.setOnClickListener(this);

       TextView title = (TextView) v.findViewById(R.id.txtImprintHeader);

       webview = (WebView) v.findViewById(R.id.webViewImprint);

       // JavaScript must be on for the `javascript:scrollTop(...)` calls made from the list
       // clicks.
       webview.getSettings().setJavaScriptEnabled(true);
       webview.setWebViewClient(new WebViewClient());
       webview.setVisibility(View.VISIBLE);

       webview.loadUrl(Constants.getGlossarHtmlFilePath(getActivity()));

       listSelect = (ListView) v.findViewById(R.id.listSelect);
       listSelect.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.alphabets,
             alphabets));
       listSelect.setVisibility(View.VISIBLE);
       final String[] alphaPos = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
             "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
       listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener()
       {

                     @Override
                     public void onItemClick(AdapterView<?> parent, View view, int position,
                           long id)
                     {
                        String s = alphaPos[position];
                        // Taps before the overlay is attached do nothing at all, including the
                        // page scroll.
                        if (mReady)
                        {
                           char firstLetter = s.charAt(0);
                           // Example: the first tap on "C" finds `mShowing` false and 'C' != 0, so
                           // the overlay appears. A tap on "D" within 500 ms finds `mShowing`
                           // true, so only the text changes and the timer restarts.
                           if (!mShowing && firstLetter != mPrevLetter)
                           {
                              mShowing = true;
                              mDialogText.setVisibility(View.VISIBLE);
                           }
                           mDialogText.setText(((Character) firstLetter).toString());
                           // Restarting the timer keeps the overlay visible until 500 ms after the
                           // last of several rapid taps.
                           mHandler1.removeCallbacks(mRemoveWindow);
                           mHandler1.postDelayed(mRemoveWindow, 500);
                           mPrevLetter = firstLetter;
                           // Runs `scrollTop('C')` inside the loaded page for a "C" tap; the
                           // glossary HTML has to define that function.
                           webview.loadUrl("javascript:scrollTop('" + firstLetter + "')");
                        }
                     }
       });

       // Any styling failure is only logged, and the view is still returned with whatever was set
       // before the failure.
       try
       {
          GlossarBehavior behavior = new GlossarBehavior();
          ResourceManager.setDrawable(header, behavior.getHeaderColor());
          title.setText(behavior.getTitle());
          title.setTextSize(behavior.getTitleSize());
          if (behavior.getExpandCollapseImg() != null)
          {
             expandCollapse.setImageDrawable(ImageGenerator.generateImage(
                   getActivity(), behavior.getExpandCollapseImg()));
          }
          else
          {
             expandCollapse.setVisibility(View.GONE);
          }

          String imgPath = Constants.getCommonImagesPath(getActivity()) + "/";

          // Types 1 and 0 load the same image and differ only in the tag; any other value hides
          // the button.
          if (behavior.getNavigationLeftButtonType() == 1)
          {
             back.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
                   imgPath + behavior.getNavigationBackButton(), getResources().getInteger(R.integer.icon_height)));
             back.setTag("back");
          }
          else if (behavior.getNavigationLeftButtonType() == 0)
          {
             back.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
                   imgPath + behavior.getNavigationBackButton(), getResources().getInteger(R.integer.icon_height)));
             back.setTag("home");
          }
          else
          {
             back.setVisibility(View.GONE);
          }
       }
       catch (Exception e)
       {
          LogCatManager.printLog(e);
       }
    }

    @Override
    public void onClick(View v)
    {
       // Only the back image is handled here; it passes the fixed code 19 to the activity's home
       // listener.
       if (v.getId() == R.id.imgImprintBack)
       {
          homeClickListener.onHomeClickListener(19);
       }
    }

    @Override
    public void onAttach(Activity activity)
    {
       super.onAttach(activity);
       // The casts throw ClassCastException if the host activity does not implement both
       // interfaces.
       historyListener = (OnSaveHistoryListener) activity;
       homeClickListener = (OnHomeClickListener) activity;
    }

    @Override
    public void saveInHistory()
    {
       // Records this screen in history under the fixed id 132.
       InfoviewHistoryPiece piece = new InfoviewHistoryPiece(132);
       historyListener.onSaveHistory(piece);
    }

}
