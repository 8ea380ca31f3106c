/*
 * Hosts a web app in a WebView and surrounds it with full-screen ads, banners, rating, sharing,
 * e-mail and video playback. onCreate builds the start URL from resource strings plus device and
 * network parameters, shows a local loading page, then loads the main page with a JavaScript
 * bridge named "Android". Through that bridge the page picks ad networks, keywords, exit
 * behaviour, sharing and YouTube playback. Ad state lives in shared fields: activeNetwork and
 * activeExitNetwork for preloaded networks, pendingAdNetwork for the next full ad, and
 * contentCounter and backCounter, which are checked against first and cadency thresholds. After
 * each ad, exitAllowed stays false for adConfig.pauseMillis, and during that time further ads are
 * blocked.
 */
package com.pelrorex.foosball.tips1510416870;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
	/**
	 * webView shows the remote site; loadingWebView shows a local asset page while the remote site
	 * loads.
	 */
	private WebView webView,loadingWebView;
	/**
	 * Holds whichever settings object was configured last: the loading view's first, then the main
	 * view's once loadMainPage runs.
	 */
	private WebSettings webSettings;
	private LinearLayout mainLayout;
	/**
	 * customView is non-null exactly while a full-screen view from ChromeClient is attached; back
	 * and key handling check it before anything else.
	 */
	private View customView, adBannerView;
	private FrameLayout customViewContainer;
	/**
	 * Set only when the full-screen view's focused child is a VideoView; onBackPressed and
	 * onHideCustomView take a separate teardown path when it is set.
	 */
	private VideoView videoView;
	/**
	 * Must be invoked whenever the full-screen view is torn down, so the WebView can restore its
	 * own state.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	private ChromeClient chromeClient;
	Context context;
	boolean debugMode;
	StartAppHelper startAppHelper;
	/**
	 * Created at the start of onCreate; several entry points return early while it is null.
	 */
	AdConfig adConfig;
	public String pendingNetwork="";  // banner network currently drawn, to be hidden when the banner is switched
	public String activeNetwork="";  // network active for normal ads
	/**
	 * Network preloaded for exit ads; it stays empty until scheduleExitAd's timer or the bridge
	 * sets it.
	 */
	public String activeExitNetwork="";
	public String networkParams=""; // extra information passed to the server
	public String keywords="";
	/**
	 * Set by the first back press at the root that starts an exit ad, so a second press does not
	 * start another; the exit dialogs and the "later" button clear it.
	 */
	public boolean exitPending= false;
	public boolean backPressedHandled= false;
	public boolean leadboltShown= false;
	public boolean adsLoaded = false;
	public boolean adsEnabled = false;
	/**
	 * Network whose full ad is due on the current content event; empty means none, and it is
	 * cleared right after display.
	 */
	public String pendingAdNetwork = "";
	private boolean adsContentEnabled= false;  // if true, full ads are shown after content and back events
	private int adsAfterContentFirst;  // count of content events before the first full ad
	private int adsAfterContentCadency; // after the first, a full ad is shown every this many content events
	private int adsAfterBackFirst;  // count of back presses before the first full ad
	private int adsAfterBackCadency; // after the first, a full ad is shown every this many back presses
	/**
	 * Both counters are reset to 0 by displayAdForNetwork after every ad, so the cadency is
	 * counted from the last ad shown.
	 */
	private int contentCounter=0;
	private int backCounter=0;
	/**
	 * False during adConfig.pauseMillis after an ad; while false, displayAdForNetwork shows no ads
	 * and onBackPressed skips the exit-network path.
	 */
	private boolean exitAllowed = true;
	static boolean debugFlagOne=true;
	static boolean debugFlagTwo=false;
	static boolean debugFlagThree=true;
	static boolean debugFlagFour=false;
	/**
	 * Constructed with the activity during field initialisation; displayAdForNetwork calls showAd
	 * and loadAd on it, and onResume forwards to it.
	 */
	private StartAppAd startAppAd= new StartAppAd(this);
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);

	 // Only the text "true", in any letter case, turns debug mode on.
	 debugMode = getString(R.string.debug).equalsIgnoreCase("true");
	 // Initial script URL; the bridge can replace it, and MainWebViewClient injects it after each
	 // page when it is non-empty.
	 postLoadScriptUrl = getString(R.string.postLoadScript);
		 adConfig= new AdConfig();
		 // init must run before anything below reads adConfig, including startNetwork and the
		 // timer set by scheduleExitAd.
		 adConfig.init(this);
		 String layout =getString(R.string.defaultLayout);

		  // requestWindowFeature has to come before setContentView, or the framework throws.
		  requestWindowFeature(Window.FEATURE_LEFT_ICON);
		  // The layout is looked up by its resource name at runtime, so the defaultLayout string
		  // must name an existing layout.
		  setContentView(getResources().getIdentifier(layout, "layout", getPackageName()));
		  mainLayout = (LinearLayout)findViewById(R.id.mainView);
		  webView = (WebView)findViewById(R.id.fbwebView);
		  setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.ic_launcher);

		  // Dialog callbacks and inner classes use this field for the activity.
		  context = this;
		  try
		  {
			  // When offline, only an alert is shown, and onCreate returns before the progress
			  // bar, ChromeClient and ad thresholds are set up.
			  if(isNetworkAvailable()) {
				  // The resource is in seconds; for example, "3" schedules the banner and
				  // exit-network setup after 3000 ms, and "0" switches the banner immediately.
				  scheduleExitAd(Integer.parseInt(getString(R.string.secondsToLoadDefaultAds)) * 1000);
				  String domain = getString(R.string.domain);
					String subDir = getString(R.string.subDir);
					// The app's versionCode goes to the server as the v parameter.
					int appCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					String extras = getString(R.string.webExtrasUrl);
					String extraParams;

					// A non-empty forceLanguage replaces the device locale's language code in the
					// lang parameter.
					if (getString(R.string.forceLanguage).length() >0)
					{
						currentUrl = getString(R.string.webUrl, domain , subDir);
						extraParams = "lang="+getString(R.string.forceLanguage)+"&v="+appCode;
					} else {
						currentUrl = getString(R.string.webUrl, domain , subDir);
						extraParams = ("lang="+Locale.getDefault().getLanguage()+"&v="+appCode);
					}
					extraParams+="&sdk="+Build.VERSION.RELEASE;
					extraParams +="&framework="+getString(R.string.frameworkVersion);
					extraParams+="&ytube=1";
					extraParams+="&otube=1";
					// On first launch networkParams is empty, so it is computed here before being
					// appended.
					if (networkParams.length()==0)
					{
						refreshNetworkParams();
					}
					
					// Turns the comma list into query pairs; for example,
					// "wifi:yes,package:p,mcc:310,mnc:26" becomes
					// "wifi=yes&package=p&mcc=310&mnc=26".
					extraParams+="&"+networkParams.replace(",", "&").replace(":", "=");
					
					// webExtrasUrl, when set, goes before all generated parameters.
					if (!extras.isEmpty()) 
						extraParams=extras+"&"+extraParams;
					DeviceInfo deviceInfo = new DeviceInfo();
					extraParams+="&install="+deviceInfo.getInstallId(this);
					
					// Joins with "?" or "&" depending on whether the webUrl template already has a
					// query.
					if (!currentUrl.contains("?"))
						currentUrl+="?";
					else
						currentUrl=currentUrl+"&";
						
					currentUrl+=extraParams;
					// The loading page is started first so something is visible while the remote
					// page loads; customViewContainer must be found before ChromeClient ever shows
					// a full-screen view.
					loadLoadingPage();
					customViewContainer = (FrameLayout)findViewById(R.id.customViewContainer);
					loadMainPage(currentUrl);
					String userAgent = getString(R.string.defaultUserAgent);
					// An empty defaultUserAgent keeps the WebView's default agent.
					if (userAgent.length() > 0) webView.getSettings().setUserAgentString(userAgent);
					// The "startapp" start network creates the helper, which initialises the SDK,
					// and shows its splash; any other name goes through displayAdForNetwork as a
					// normal ad.
					if (adConfig.startNetwork != null && adConfig.startNetwork.length()>0 )
					{
						if (adConfig.startNetwork.equals("startapp")) {
							if (startAppHelper==null)  startAppHelper=new StartAppHelper();
						    StartAppAd.showSplash(this,savedInstanceState);  //to initiate and start the splash
						 }
						else
						displayAdForNetwork(adConfig.startNetwork,"normal");
					}
			  }else {
					AlertHelper.show(context, "", getString(R.string.internetConnection));
					return;
			  }
		  } catch (Exception e)
		  {
			  // Any exception above, such as a non-numeric resource, ends up here; execution then
			  // continues with the setup below.
			  AlertHelper.show(context, "Ooops!", "Something failed. Please restart the application.");
		  }
	   // Set up after the try block, so these exist even when online setup threw.
	   pageProgress = (ProgressBar)findViewById(R.id.progressbar_Horizontal);
       chromeClient=new ChromeClient();
	
		webView.setWebChromeClient(chromeClient);
		
		// Only the exact value "1" enables ads after content and back events.
		adsContentEnabled = getString(R.string.adsContentSet).equals("1");

		
		if (adsContentEnabled)
		{
			// These parse without a catch, so non-numeric resources end onCreate with an
			// exception.
			adsAfterContentFirst = Integer.parseInt(getString(R.string.adsAftercontentFirst));
			adsAfterContentCadency = Integer.parseInt(getString(R.string.adsAftercontentCadency));
			adsAfterBackFirst = Integer.parseInt(getString(R.string.adsAfterbackFirst));
			adsAfterBackCadency = Integer.parseInt(getString(R.string.adsAfterbackCadency));
		}
		//Rate app
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setMessage(getString(R.string.myCustomMessage))
		.setIcon(R.drawable.ic_launcher)
		.setTitle(getString(R.string.voteTitleMessage))
		.setPositiveButton(getString(R.string.positiveButton), null)
	   .setNegativeButton( getString(R.string.negativeButton), null)
	   .setNeutralButton(getString(R.string.neutralButton), null);
	
		// Receives the rating dialog builder, 0L, and the launch count parsed from
		// launchesToFirstAppRate.
		new com.a.a.a(this)
			.a (builder)
			.b (0L)
			.a(Integer.parseInt(getString(R.string.launchesToFirstAppRate)))
			.a ();		
}
	/**
	 * Shows a full ad in the "normal" or "exit" context. It first preloads the network through
	 * setActiveNetwork if it differs from the active one. "startapp" shows an ad and loads the
	 * next one, "leadbolt" shows nothing, and any other name only shows the exit dialog in the
	 * exit context. "just_a_dummy_network" skips display but still resets the counters and starts
	 * the pause.
	 */
	public void displayAdForNetwork(String network, String type)	
	 {
		
		if (adConfig==null) return;
		// During the pause an exit request still gets the confirm dialog, but no ad, and the
		// counters are left as they are.
		if (!exitAllowed && type.equals("exit"))
		{
			showExitDialog();
		}
		if (!exitAllowed) return;
		
		if (type.equals("exit"))
		{
			if (!activeExitNetwork.equals(network))
             {
            	 setActiveNetwork(network, "exit");
             }
		}
		else
		 {
			 if (!activeNetwork.equals(network))
            {     
				setActiveNetwork(network, "normal");
            }
		}
		
		if (!network.equals("just_a_dummy_network"))
		{
		 if (network.equals("startapp"))
		  {
			 startAppAd.showAd();
			 // Loading right after showing gets the next ad ready for the following trigger.
			 startAppAd.loadAd();
			 if (type.equals("exit"))
			  {
				
				// For exit ads, the confirm dialog is shown on top of the ad just requested.
				showExitDialog();
			  }
		  }
		 else
		if (network.equals("leadbolt")) {
			// leadbolt ads are not shown here
		}
		 else if (type.equals("exit"))
		  {
			
			showExitDialog();
		  }
		}
		// Resetting both counters makes the next cadency count start from this ad.
		contentCounter=0;
		backCounter=0;
		// For example, pauseMillis 30000 blocks further ads and the exit-network path for 30
		// seconds; 0 or less applies no pause.
		if (adConfig.pauseMillis>0)
		{
			// no further ad is shown until the pause is over
			exitAllowed=false;
			new Handler().postDelayed(new Runnable()
			{
				 @Override
				 public void run()
				 {
					 exitAllowed=true;
				 }
			}, adConfig.pauseMillis);
		}
		
	 }
	
	/**
	 * An empty name is ignored; otherwise the exit network is replaced by adConfig.resolve applied
	 * to the name, 1 and the current exit network.
	 */
	public void setExitNetwork(String networkName )
	{
		if (adConfig!=null && networkName.length()!=0)
			adConfig.exitNetwork =adConfig.resolve(networkName, 1, adConfig.exitNetwork);
			
	}
	/**
	 * An empty name resolves against the current content network itself.
	 */
	public void setContentCloseNetwork(String closeNetwork)
	{
		String priorityNetwork = closeNetwork;
		if (closeNetwork.length()==0)
		{
			priorityNetwork = adConfig.contentNetwork;
		}
		adConfig.contentNetwork = adConfig.resolve(priorityNetwork, 1, adConfig.contentNetwork);
		
		
	}
	/**
	 * Only "leadbolt" finishes the activity; every other name, including "mobilecore", does
	 * nothing.
	 */
	public void finishForNetwork(String network)
	{
		if (!network.equals("mobilecore") && network.equals("leadbolt"))
		{
			finish();
		}
	}
	/**
	 * Returns at once when activeNet already matches the stored network for that context. Only
	 * "startapp" and "leadbolt" are recorded. Any other name leaves the fields unchanged, so the
	 * same check runs again on the next call.
	 */
	public void setActiveNetwork(String activeNet, String adContext)
	//given in which context the event is required, store the network that should be active 
	{
		boolean mustUpdate = true;
		String testNetwork =null;
		if (adContext.equals("exit"))
		{
			testNetwork = activeExitNetwork;
		}
		else
		{
			testNetwork = activeNetwork;
		}
		
		if (testNetwork.equals(activeNet))
		{
			mustUpdate = false;
		}
		if (!mustUpdate)
			return;
		if (!activeNet.equals("just_a_dummy_network"))
		{
			if (activeNet.equals("startapp"))
			{
				// The helper's constructor initialises the SDK, so it is created at most once
				// across all the lazy checks.
				if ((startAppHelper==null))
				startAppHelper=new StartAppHelper();
				if (adContext.equals("exit")) 
					activeExitNetwork = "startapp";
				else
					activeNetwork = "startapp";

			}
			else if (activeNet.equals("leadbolt")) {
				activeNetwork = "leadbolt";
				if (adContext.equals("exit")) 
					activeExitNetwork = "leadbolt";
				else
					activeNetwork = "leadbolt";
			}
		}
	}

	/**
	 * With delayMillis 0, the banner is switched now and the exit network is set after 5 seconds.
	 * Otherwise both happen after delayMillis; for example, 3000 waits 3 seconds before
	 * switchBannerNetwork("") and setActiveNetwork.
	 */
	public void scheduleExitAd(final int delayMillis)
	{
		int postDelay;
		if (delayMillis == 0)
		{
			switchBannerNetwork("");
			postDelay = 5000;
		}
		else
		{
			postDelay = delayMillis;
		}
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Skipped when delayMillis is 0, because the banner was already switched before
				// posting.
				if (adConfig != null && delayMillis != 0)
				{
					switchBannerNetwork("");
				}
				// A network that the bridge has already preloaded for exit is left in place.
				if (activeExitNetwork.length() == 0)
				{
					setActiveNetwork(adConfig.exitNetwork, "exit");
				}
			}
		}, postDelay);
	}
	
	/**
	 * Rebuilds networkParams as comma-separated key:value pairs: wifi state, package name, then
	 * mcc and mnc from the network operator string, then the raw keywords.
	 */
	public void refreshNetworkParams()
	{
		networkParams="";
		String operatorString = "";
		TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		operatorString = manager.getNetworkOperator();
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The Wi-Fi NetworkInfo is assumed non-null here.
		if (wifiNetwork.isConnected())
		{
			networkParams+="wifi:yes";
		}
		else
		{
			networkParams+="wifi:no";
		}
		//to convert: replace , with &, and : with =
		networkParams+=","+"package:"+getApplicationContext().getPackageName();
		// The operator string is the MCC (3 digits) followed by the MNC. For example, "310260"
		// gives mcc 310 and mnc 260, and "310026" gives mnc 26 because parseInt drops leading
		// zeros.
		if (operatorString!=null && operatorString.length()>2 )
		{
			// mnc stays 999 when the operator string has only three digits.
			int mcc=0,mnc=999;
			mcc = Integer.parseInt(operatorString.substring(0,3));
			if (operatorString.length()>3)
				mnc = Integer.parseInt(operatorString.substring(3));
			networkParams+=","+"mcc:"+mcc+","+"mnc:"+mnc; 
		}
		if (keywords.length()>0)
		{
			// Keywords are appended exactly as given, with no comma inserted before them.
			networkParams+=keywords;
		}
	}
	/**
	 * Only networkParams is refreshed; the URL already loaded is not rebuilt.
	 */
	public void setKeywords(String listOfKeywords)
	{
		keywords=listOfKeywords;
		refreshNetworkParams();
	}
	

	@Override
	protected void onDestroy() {
		  Log.d("App", "OnDestroy Method.");
		  super.onDestroy();
		}
	public boolean hasCustomView(){ return customView != null; }
	public void hideCustomView(){ chromeClient.onHideCustomView(); }
	
	@Override 
	protected void onPause(){
		
		super.onPause();
		  // Forwarding pause and resume lets the WebView suspend and restart its page activity
		  // along with the activity.
		  webView.onPause();
		}
	
	@Override 
	protected void onResume(){
		
		super.onResume();
		webView.onResume();
		        startAppAd.onResume();
		       
			}
	@Override
	protected void onStop() {
	    super.onStop();

	    // Leaves full-screen mode when the activity stops, so it returns to the normal layout.
	    if(hasCustomView())
	    	hideCustomView();
	}
	
	
	
	/**
	 * The back key with web history goes back a page and counts the press for ads. Without
	 * history, handling passes to super, which leads to onBackPressed. For example, with first=2
	 * and cadency=3: press 2 shows an ad and resets the counter, press 2 after that preloads, and
	 * press 3 shows the next ad.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// An open full-screen view consumes any key by closing itself.
		if(hasCustomView()){ hideCustomView(); return true; }
		else if ((customView == null) && (keyCode == KeyEvent.KEYCODE_BACK) )
		{
			if (webView.canGoBack())
			{				
				if (adsContentEnabled)
				{
					backCounter++;
					//check if we should apply the cadency (if is on a valid value) and its a cadency trigger to show a full ad
					if (  (adsAfterBackCadency != 0) && (backCounter % adsAfterBackCadency == 0))
					{
						pendingAdNetwork = adConfig.contentNetwork;
						displayAdForNetwork(pendingAdNetwork,"normal");
						// Clearing the first threshold leaves only the cadency rule in force after
						// the first ad.
						adsAfterBackFirst=0;  //no longer applied, only the cadency is applied
					}
					else
					if (adsAfterBackFirst==backCounter)
					{
						pendingAdNetwork = adConfig.contentNetwork;
						displayAdForNetwork(pendingAdNetwork,"normal");
						adsAfterBackFirst=0;
					} //one event before the cadency trigger, preload the network to be shown.
					else 
						if ( (adsAfterBackCadency != 0) && (backCounter % adsAfterBackCadency == adsAfterBackCadency-1))
						{
							// One press before the cadency trigger, the content network is
							// preloaded so the ad is ready.
							setActiveNetwork(adConfig.contentNetwork,"normal");
						}
				}
				webView.goBack(); 
			}
			else
				return super.onKeyDown(keyCode, event);
			// Returning true consumes the key event.
			return true;  //the super method is not called
			
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles three cases in order: an open full-screen view, web history, and the root page. At
	 * the root, the exit network and exitPending decide between an exit ad, finishing, or a
	 * confirm dialog.
	 */
	@Override
	public void onBackPressed()
	{
		if (customViewContainer != null && hasCustomView())
		{
			if (videoView == null)
			{
				customViewContainer = null;
			}
			else
			{
				// Stops the video and detaches it, notifies the WebView, and re-sets mainLayout as
				// the content view.
				videoView.stopPlayback();
				customViewContainer.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				customViewContainer.removeView(videoView);
				videoView = null;
				customViewContainer.setVisibility(View.GONE);
				customViewCallback.onCustomViewHidden();
				setContentView(mainLayout);
				mainLayout.setVisibility(View.VISIBLE);
				customViewContainer = null;
			}
			// Closing a full-screen view counts as a content event; for example, with cadency 4,
			// the 4th close marks the content network as pending.
			if (adsContentEnabled)
			{
				contentCounter++;
				if ((adsAfterContentCadency != 0) && (contentCounter % adsAfterContentCadency == 0))
				{
					pendingAdNetwork = adConfig.contentNetwork;
				}
				else if (adsAfterContentFirst == contentCounter)
				{
					pendingAdNetwork = adConfig.contentNetwork;
					adsAfterContentFirst = 0;
				}
			}
			// A pending network may also come from earlier events, and it is shown and cleared
			// here.
			if (pendingAdNetwork.length() > 0)
			{
				displayAdForNetwork(pendingAdNetwork, "normal");
				pendingAdNetwork = "";
			}
		}
		else if (webView.canGoBack())
		{
			webView.goBack();
		}
		else if (adConfig.exitNetwork.length() > 0 && exitAllowed)
		{
			// For networks other than "mobilecore" and "leadbolt", the first root press sets
			// exitPending, shows an exit ad (except for "admob"), and empties exitNetwork, so
			// later root presses fall through to the confirm dialog.
			if (!adConfig.exitNetwork.equals("mobilecore") && !adConfig.exitNetwork.equals("leadbolt"))
			{
				if (exitPending && adConfig.exitNetwork.equals("leadbolthtml"))
				{
					// "leadbolthtml" with an exit already pending shows the dialog that also
					// offers a "Back" button.
					showBackExitDialog();
				}
				else if (!exitPending)
				{
					exitPending = true;
					if (!adConfig.exitNetwork.equals("admob"))
					{
						displayAdForNetwork(adConfig.exitNetwork, "exit");
					}
					adConfig.exitNetwork = "";
				}
			}
			else if (!exitPending)
			{
				// For "mobilecore" and "leadbolt", the first root press goes to finishForNetwork,
				// which finishes only for "leadbolt".
				exitPending = true;
				finishForNetwork(adConfig.exitNetwork);
			}
		}
		else
		{
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(R.string.closingActivity))
			.setMessage(getString(R.string.areYouSure))
			.setPositiveButton(getString(R.string.yesButtonText), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((Activity)context).finish();
				}
			})
			.setNegativeButton(getString(R.string.noButtonText), null)
			.show();
		}
	}

	
    /**
     * Launches the first clock app found in a table of known package and activity names; if none
     * is installed, nothing happens. getActivityInfo throws NameNotFoundException for absent
     * components, which moves the loop to the next entry; the vendor label is used only in the
     * log.
     */
    private void launchAlarmClock() {
        final PackageManager pm = getPackageManager();
        final Intent alarmClockIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // manufacturer names and the matching activity
        String[][] alarmClocks = {
                {"HTC", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
                {"Standard", "com.android.deskclock", "com.android.deskclock.AlarmClock"},
                {"Froyo", "com.google.android.deskclock", "com.android.deskclock.DeskClock"},
                {"Motorola", "com.motorola.blur.alarmclock",  "com.motorola.blur.alarmclock.AlarmClock"},
                {"Sony Ericsson","com.sonyericsson.alarm","com.sonyericsson.alarm.Alarm"},
                {"Samsung","com.sec.android.app.clockpackage","com.sec.android.app.clockpackage.ClockPackage"}
        };
        
        boolean foundClock = false;
        
        for (String[] clock : alarmClocks) {
            String vendor = clock[0];
            String pckg = clock[1];
            String clsName = clock[2];
            
            try {
                ComponentName cn = new ComponentName(pckg, clsName);
                pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
                alarmClockIntent.setComponent(cn);
                foundClock = true;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("ALARM", "Alarm clock " + vendor + " not found");
            }
        }
        
        if (foundClock) {
            // The intent is started outside the current task.
            alarmClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(alarmClockIntent);
        }
    }
   String currentUrl;
   @SuppressWarnings("deprecation")
private void loadMainPage(String webUrl)
	{
    	bannerProgress= (ProgressBar)findViewById(R.id.progressBar12);
    	bannerProgress.setVisibility(View.VISIBLE);
    	webView = (WebView)findViewById(R.id.fbwebView);
    	webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true); 
		// JavaScript must be enabled before the bridge is usable from the page.
		webView.addJavascriptInterface(new JsBridge(this), "Android");
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setBuiltInZoomControls(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.loadUrl(webUrl);
		// A new client is built on each call, which also re-reads secondsBeforeShowResult.
		webView.setWebViewClient(new MainWebViewClient());	
	}

 // loads the local loading page into the loading web view
    @SuppressLint("SetJavaScriptEnabled")
    private void loadLoadingPage(){ 	
    	// PageLoadClient keeps every link followed from the loading page inside this view.
    	loadingWebView = (WebView)findViewById(R.id.loadingWebview);
    	loadingWebView.getSettings().setJavaScriptEnabled(true);
		webSettings = loadingWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setBuiltInZoomControls(true);
		loadingWebView.loadUrl("file:///android_asset/loading.html");
		loadingWebView.setWebViewClient(new PageLoadClient());
     	
    	
    }
    
    /**
     * Reveals the main content frame and hides the loading frame; showLoadingContent does the
     * reverse.
     */
    private void showMainContent(String url)
    {
 		FrameLayout frameLayout= (FrameLayout)findViewById(R.id.frameLayoutLoading);
 		FrameLayout frameLayout1= (FrameLayout)findViewById(R.id.frameLayout1);
 		frameLayout1.setVisibility(View.VISIBLE);
 		frameLayout.setVisibility(View.GONE);

    }
    private void showLoadingContent()
    {
 		FrameLayout frameLayout= (FrameLayout)findViewById(R.id.frameLayoutLoading);
 		FrameLayout frameLayout1= (FrameLayout)findViewById(R.id.frameLayout1);
 		frameLayout1.setVisibility(View.GONE);
 		frameLayout.setVisibility(View.VISIBLE);
 		    	
    	
    }
	 /**
	  * Toggles the page menu by calling the page's showMenu or hideMenu functions; menuHidden
	  * starts true, so the first tap shows it. Failures are ignored.
	  */
	 public void btnSearch(View view) {
		 try
		 {
		 if (menuHidden) 
			{
				webView.loadUrl("javascript:(showMenu())");
				menuHidden=false;
			}
			else
			{					
				webView.loadUrl("javascript:(hideMenu())");
				menuHidden=true;
			}
		 } catch (Exception ex)
		 {
		 }
	 }
   /**
    * Opens the vote dialog with the default message.
    */
   public  void btnRating(View view) {
   
	   try
	   {
		   showVoteDialog(null,null);
	   } catch (Exception ex)
	   {
	   }
	 }
   /**
    * secondaryRates, when not null, replaces the default vote message.
    */
   public  void rateApp(View view, String secondaryRates) {
	   
	   try
	   {
		   showVoteDialog(null,secondaryRates);
	   } catch (Exception ex)
	   {
	   }
	 }

		/**
		 * Builds a non-cancelable vote dialog. The positive button opens the Play Store app
		 * through a market: URI when it is installed, otherwise a web URL built from urlGooglePlay
		 * and nomPaquet. The negative button clears exitPending.
		 */
		protected void showVoteDialog(String title, String secondaryRates ) {
			String messageText = secondaryRates != null? secondaryRates : getString(R.string.voteMsg);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(messageText)
			.setCancelable(false)
			.setTitle(R.string.voteTitleMessage)
			.setIcon(R.drawable.ic_launcher)
		       .setPositiveButton(getString(R.string.voteUs), new DialogInterface.OnClickListener() {            
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   if (isMarketInstalled(context))
						{
		        	   try {
		        		   String packageName = getPackageName(); // package name of the app
		        		   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET));
	        		   } finally {
		        		   dialog.cancel();
		        	   }
						}
		        	   else
		        	   {
	        		   dialog.cancel();
		        		   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlGooglePlay)+getString(R.string.nomPaquet)));
	        		       startActivity(intent);
		        	   }
		        	   dialog.cancel();
		           }
		       })
		       .setNegativeButton(getString(R.string.laterMsg), new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   exitPending = false;
		        	   dialog.cancel();
		        	   
		           }
		       });
			 
			 
			AlertDialog alertDialog = builder.create();
		   alertDialog.show();
		}

	  /**
	   * Reports the store as installed only when the com.android.vending package exists and its
	   * label is not "Market".
	   */
	  public static boolean isMarketInstalled(Context context)
		{
		  PackageManager packageManager = context.getPackageManager();
		  try
		  {
		      String  name = (String)packageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES).applicationInfo.loadLabel(packageManager);
		      if (null != name && !name.equals("Market"))
		      {
		        return true;
		      }
		      else
		    	  return false;
		  } catch (PackageManager.NameNotFoundException e)
		  {
			//Play Store is not installed
			return false;
		  }
		}
	
    /**
     * Shares text through a chooser with one SEND intent per app that handles text/plain. Packages
     * whose name contains "facebook" receive only the store link or the raw data; the others get
     * the composed text. With "##data##", the part before it is the data and the part after it is
     * the title; for example, "Tip##data##Title" shares "Title - Tip ".
     */
    public void shareText(View view, String shareData)
    {
    	List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");			       
        
        String shareText;
        if (shareData.length()==0 )
        {
        	shareText =getString(R.string.app_name)+ " - " + getString(R.string.eMailDetails) + getString(R.string.nomPaquet) +" ";
        }
        else
        {
        	if (shareData.contains("##data##"))
        	{
        		String[] extras = shareData.split("##data##");
        		 shareData =extras[0];
        		 shareText =extras[1] + " - "+ shareData +" ";        	
        	}
        	//else just share basic information
        	else
        	{
        		 shareText =getString(R.string.app_name) + " - "+shareData +" ";        
        	}
        }

        List<ResolveInfo> resInfo = view.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
    			if (packageName.contains("facebook")) {
    				if (shareData.length()==0)  // share high rate app
        			 {
        				 targetedShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.urlGooglePlay)+getString(R.string.nomPaquet));
        			 }
    				 else
    					 targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareData);
    			}
                
                else
                {
                	targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                }
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
            // The first targeted intent becomes the chooser's main intent and the rest become
            // initial intents; remove(0) needs at least one app in the list.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.shareBy));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
            startActivity(chooserIntent);
    }
	 /** Called when the user clicked the btnShare button */
    public  void btnShare(View view) {
    		shareText(view,"");

     }
	 /**
	  * Reloads the base webUrl without the lang, v and device parameters that onCreate appended.
	  */
	 public  void btnHome(View view) {
		 try
		 {
			 String domain = getString(R.string.domain);
			 String subDir = getString(R.string.subDir);
			 bannerProgress= (ProgressBar)findViewById(R.id.progressBar12);
				loadMainPage(getString(R.string.webUrl, domain , subDir));
		 } catch (Exception ex)
		 {
		 }
	 }
	 	/**
	 	 * Opens urlSend with a lang parameter in an external viewer; if starting it throws, the
	 	 * same URL is loaded in the WebView instead. currentUrl is overwritten either way.
	 	 */
	 	public  void btnPictures(View view) {
	 		try
			 {
	 			String domain = getString(R.string.domain);
				String subDir = getString(R.string.subDir);
				if (getString(R.string.forceLanguage).length() >0)
				{
					currentUrl = getString(R.string.urlSend, domain , subDir) +"&lang="+getString(R.string.forceLanguage);
				} else {
					currentUrl = getString(R.string.urlSend, domain , subDir) +"&lang="+Locale.getDefault().getLanguage();
									
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl)));
			 } catch (Exception ex)
			 {
				 loadMainPage(currentUrl);
			 }
			
		 }
	 	/**
	 	 * The recipient array holds one empty address, so the user fills in the recipient in the
	 	 * mail app.
	 	 */
	 	public  void btnEmailSuggest(View view) {
		 		Intent email = new Intent(Intent.ACTION_SEND);
		 		email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});		          
		 		email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.eMailSubject));
		 		email.putExtra(Intent.EXTRA_TEXT, getString(R.string.eMailDetails) + getString(R.string.nomPaquet));

		 		email.setType("message/rfc822");
		 		startActivity(Intent.createChooser(email, getString(R.string.emailClient)));
			 }
	 	
	 	/**
	 	 * Without any app to handle the chooser, only a toast is shown.
	 	 */
	 	public  void btnEmail(View view) {
			 		
	 			Intent sendEmail = new Intent(Intent.ACTION_SEND);
			 	sendEmail.setType("message/rfc822");
			 	sendEmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ getString(R.string.companyEmail)});
			 	sendEmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.eMailSubject));
			 	sendEmail.putExtra(Intent.EXTRA_TEXT, getString(R.string.bodyEmail));
			     try {
			    	 startActivity(Intent.createChooser(sendEmail, getString(R.string.sendEmail)));
			} catch (ActivityNotFoundException ex) {
					Toast.makeText(MainActivity.this, getString(R.string.emailClient), Toast.LENGTH_SHORT).show();
					}
			 }
	 /**
	  * Restarts the activity with its launch intent, so onCreate rebuilds the start URL and the ad
	  * state.
	  */
	 public  void btnBack(View view) {
		finish();  //closes current activity, where is called
		startActivity(getIntent());
	 }
	 
	 
	 /**
	  * Loads the urlPrinter page; failures are ignored.
	  */
	 public  void btnPrint(View view) {
		 
		 try
		 {
			String domain = getString(R.string.domain);
			 String subDir = getString(R.string.subDir);
			 bannerProgress= (ProgressBar)findViewById(R.id.progressBar12);
				loadMainPage(getString(R.string.urlPrinter, domain , subDir));
		 } catch (Exception ex)
		 {
		 }
	 }
	 /**
	  * Loads the urlOptions page; failures are ignored.
	  */
	 public   void btnOptions(View view) {
		 
		 try
		 {
			String domain = getString(R.string.domain);
			 String subDir = getString(R.string.subDir);
				loadMainPage(getString(R.string.urlOptions, domain , subDir));
		 } catch (Exception ex)
		 {
		 }
	 }	
	 
	  
	
	/**
	 * A connection that is still connecting also counts as available.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	/**
	 * Clears exitPending, then asks for confirmation; "Yes" finishes the activity and "No" only
	 * dismisses.
	 */
	public void showExitDialog()
	{
		exitPending=false;
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(getString(R.string.closingActivity))
        .setMessage(getString(R.string.areYouSure))
        .setPositiveButton(getString(R.string.yesButtonText), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	 ((Activity)context).finish();    
            }

        })
        .setNegativeButton(getString(R.string.noButtonText), null)
        .show();		
	}
	
	public void justExit(View view)
	{
		this.finish();
	}
	/**
	 * Like showExitDialog, plus a "Back" button that hides the exit frame, shows the main frame
	 * and re-applies the banner remembered in pendingNetwork.
	 */
	public void showBackExitDialog()
	{
		exitPending=false;
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(getString(R.string.closingActivity))
        .setMessage(getString(R.string.areYouSure))
        .setPositiveButton(getString(R.string.yesButtonText), new DialogInterface.OnClickListener()        
           {@Override
            public void onClick(DialogInterface dialog, int which)
            {                 	
            	((Activity)context).finish();
            }
        })
        .setNeutralButton(getString(R.string.noButtonText), null)
        .setNegativeButton("Back", new DialogInterface.OnClickListener()
        { @Override
          public void onClick(DialogInterface dialog, int which)
          { exitPending = false;
       	    FrameLayout frameLayoutExit= (FrameLayout)findViewById(R.id.frameLayoutExit);
	   		FrameLayout frameLayoutMain= (FrameLayout)findViewById(R.id.frameLayout1);
            frameLayoutExit.setVisibility(View.GONE);
            String tempBanner = pendingNetwork;
            // With pendingNetwork cleared, switchBannerNetwork treats no banner as drawn; an empty
            // tempBanner then falls back to adConfig.bannerNetwork.
            pendingNetwork = "";  //so there is no pending banner to be replaced
            switchBannerNetwork(tempBanner);
	   		frameLayoutMain.setVisibility(View.VISIBLE);     
          }
        })
        .show();		
	}
	

	/**
	 * Methods called from page JavaScript run off the UI thread. Most post their work through
	 * runOnUiThread, because they touch views or create Handlers. storeImage, addAlarm and
	 * sendMessage run directly on the calling thread.
	 */
	public class JsBridge {
		Context activity;
		JsBridge(Context activity) {
			this.activity = activity;
		}
		
		@JavascriptInterface
		public void adsDisplay(final String adsNetwork) {
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
				   ((MainActivity) activity).displayAdForNetwork(adsNetwork, "normal");
				}});
		}
		
		@JavascriptInterface
		public void adsDisplay() {
			// The no-argument form uses the configured content network and does nothing while
			// adConfig is null.
			if (adConfig!=null)
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
				((MainActivity) activity).displayAdForNetwork(adConfig.contentNetwork, "normal");
				}});
		}
		
		@JavascriptInterface
		public void adsPreload(final String adsNetwork) {
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
				   ((MainActivity) activity).setActiveNetwork(adsNetwork, "normal");
				}});
		}
		
		@JavascriptInterface
		public void adsPreload() {
			if (adConfig!=null)
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
				((MainActivity) activity).setActiveNetwork(adConfig.contentNetwork, "normal");
				}});
		}
		
		/**
		 * When isPreload is true, the network is also made active for exit before the exit network
		 * is replaced.
		 */
		@JavascriptInterface
		public void adsSetExit(final String adsNetwork, final boolean isPreload) {
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
			if (isPreload)
				((MainActivity) activity).setActiveNetwork(adsNetwork, "exit");
			((MainActivity) activity).setExitNetwork(adsNetwork);
				}});
		}
		
		@JavascriptInterface
		public void adsSetCloseContent(final String adsNetwork) {
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
			((MainActivity) activity).setContentCloseNetwork(adsNetwork);
				}});
		}
		
		@JavascriptInterface
		public void adsSetCloseContent() {
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
			((MainActivity) activity).setContentCloseNetwork("");
				}});
		}
		
		/**
		 * ImageStorer receives the path exactly as the page sent it.
		 */
		@JavascriptInterface
		public void storeImage(String imagePath) {
			ImageStorer storer = new ImageStorer(context);
			storer.save(imagePath);
		}
		
		@JavascriptInterface
		public void adsSetKeywords(final String keywordList)
		{
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
			((MainActivity) activity).setKeywords(keywordList);
				}});
		}

		@JavascriptInterface
		public void adsSetNetworkId(final String network, final String id, final int type) {
				if (adConfig!=null)
				{
				((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
					adConfig.setNetworkId(network,id,type);
				}});
				}
		}
		
		@JavascriptInterface
		public void adsSetBannerNetwork(final String banner) {
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
				((MainActivity) activity).switchBannerNetwork(banner);
				}});
		}
		
		
		@JavascriptInterface
		public void addAlarm(String title) {
			
			launchAlarmClock();
		}
		
		/**
		 * The new script URL applies from the next page load onward.
		 */
		@JavascriptInterface
		public void setPostloadScriptURL(final String url) {
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
			 postLoadScriptUrl = url;
			 }});
		}
		
		@JavascriptInterface
		public void setUserAgent(final String userAgent) {
			((MainActivity) activity).runOnUiThread(new Runnable() { public void run() {
				((MainActivity) activity).webView.getSettings().setUserAgentString(userAgent);
			}});
			
			
		}
		
		@JavascriptInterface
		public void sendMessage(String msg) {
			try
			 {
			// Unknown schemes such as "youtube" or "rate" make the constructor throw
			// MalformedURLException, which sends the text to the command handling below.
			new URL(msg); // url constructor will validate the url
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
			startActivity(intent);
			 }
			 catch (MalformedURLException e) {
				//not a normal url, internally handled
				 if ( msg.startsWith("youtube://") ) {
					 String videoId = msg.replaceAll("youtube://", "");
					 playYouTube(videoId);
				 }
				 
				 if(msg.equals("email")){
					 btnEmail(webView);
				 }
				 //rate with stars- no extras passed
				 if(msg.equals("rate")){
					 btnRating(webView);
					 //user is asking to provide ratings for aspects. rating will be opened with extra data
				 } else if (msg.startsWith("rate://")) {
					 String rateText = msg.replaceAll("rate://", "");
					 if (rateText!=null && rateText.length()>0)  //user is giving extra information for the rates
					 {
					 rateApp(webView, rateText);
					 }
					 else
					 { //in this case, just open simple stars rating
						 btnRating(webView);
					 }
				 }
				 // share without extras
				 if(msg.equals("share")){
					 btnShare(webView);
				 }
				 //share with extra data
				 if(msg.startsWith("share://")){
					 String shareData = msg.replaceAll("share://", "");
					 shareText(webView,shareData);
				 }
			 
			 }
		}
	}

	/**
	* Chrome client handling full screen custom views and page progress.
	*/

	private class ChromeClient
	extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
	{
		/**
		 * Inflated on first request and then reused for every later video.
		 */
		private View loadingView; //initial view for video (this view will show a progress bar)
		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback){
		// The older callback ignores the requested orientation and delegates.
		onShowCustomView(view, callback);
		}
		
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
		{
			// Only one full-screen view is allowed; a second request is refused by reporting it
			// hidden straight away.
			if (customView != null){
				
				
				callback.onCustomViewHidden();
				return;
			}
			customView = view;
			webView.setVisibility(View.GONE);
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);
			customViewCallback = callback;	
			// When the view is a FrameLayout whose focused child is a VideoView, completion and
			// error listeners are attached so the view can close itself.
			if (view instanceof FrameLayout && ((FrameLayout)view).getFocusedChild() instanceof VideoView)
			{
				videoView = (VideoView)((FrameLayout)view).getFocusedChild();
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
			}
			
			if (adsContentEnabled)
			{

				// Preloads one content event before the cadency trigger; for example, with cadency
				// 3 and counter 2, the close of this view raises the counter to 3 and the ad is
				// shown.
				if (  (adsAfterContentCadency != 0) && (contentCounter % adsAfterContentCadency == adsAfterContentCadency-1))
				{
					setActiveNetwork(adConfig.contentNetwork,"normal");
				}
			}
		}
		@Override
		public View getVideoLoadingProgressView() {
			if (loadingView == null) { //only once
                LayoutInflater inflater = LayoutInflater.from(context);
                loadingView = inflater.inflate(R.layout.video_progress, null);
            }
			return loadingView;
		  }
		 @Override
		 public void onProgressChanged(WebView view, int progress){
			super.onProgressChanged(view, progress);
			pageProgress.setProgress(progress);
			// The bar disappears at 100 and reappears for any lower value.
			if (progress==100)
				pageProgress.setVisibility(View.GONE);					
			else
				pageProgress.setVisibility(View.VISIBLE);		    	
		}

		/**
		 * Removes the full-screen view and shows the WebView again; on the non-video path, a call
		 * with nothing showing returns early.
		 */
		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			if (videoView == null) //custom view content was hidden
			{
				if (customView == null) {
					return;
				}
				webView.setVisibility(View.VISIBLE);
				customViewContainer.setVisibility(View.GONE);
				customView.setVisibility(View.GONE);
				customViewContainer.removeView(customView);
				customViewCallback.onCustomViewHidden();
				customView=null;
			}
			else   //full screen playing ended: reset display to normal
			{
		    		videoView.setVisibility(View.GONE);
		    		customViewContainer.removeView(videoView);
		    		videoView=null;
		    		customViewContainer.setVisibility(View.GONE);
		    		customViewCallback.onCustomViewHidden();
		    		mainLayout.setVisibility(View.VISIBLE);
		    		customViewContainer.removeView(customView);
		    		customView=null;
		    		webView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onCompletion(MediaPlayer mp) { // Video ends
			   // Stops the player, closes the full-screen view, and re-sets mainLayout as the
			   // content view.
			   mp.stop();
			   customViewContainer.setVisibility(View.GONE);
	    		
			   onHideCustomView();
			   	setContentView(mainLayout);
		   }
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) { //video play fails
			onHideCustomView();
			setContentView(mainLayout);
			// Returning true marks the error as handled.
			return true;
		}

	} //chrome client


	/**
	 * True only when at least one activity resolves the intent.
	 */
	private boolean hasActivityFor (Intent intent) {
	    List<ResolveInfo> l = getPackageManager().queryIntentActivities(intent, 0);
	    return l != null && !l.isEmpty();
	}

	/**
	 * Accepts a full URL or a bare id; from a URL the "v" query parameter is taken, for example
	 * ".../watch?v=abc" gives "abc". The standalone player is used when an API id is configured
	 * and resolvable, otherwise the built-in activity with a ytv: URI. Each call then counts as a
	 * content event for ads.
	 */
	public void playYouTube (String youtubeId) {


		Intent intent=null;
		String key=youtubeId;
		try {
			new URL(youtubeId);
			Uri u=Uri.parse(youtubeId);
			key = u.getQueryParameter("v");
		} catch (MalformedURLException e) {
			key = youtubeId;
		}
		String apiID=getResources().getString(R.string.youTubeApiID);
		if (apiID != null && !apiID.isEmpty() )
		{
			intent = YouTubeStandalonePlayer.createVideoIntent(this, apiID,key, 0, true, false);
			if (intent != null) {
			    if (hasActivityFor(intent)) {
			        // Request code 1 starts the standalone player for a result.
			        startActivityForResult(intent, 1);  
			    } else {
			        // Could not launch the intent (YouTube app is probably disabled),              	
			        // try with the OpenYouTubePlayerActivity
			        startActivity(new Intent(null, Uri.parse("ytv://"+key), this, OpenYouTubePlayerActivity.class));
			    }
			}
		}
		else
		
		{
			startActivity(new Intent(null, Uri.parse("ytv://"+key), this, OpenYouTubePlayerActivity.class));
		}

		
		// For example, with first=1 the first video already marks the content network as pending;
		// afterwards every cadency-th video does.
		if (adsContentEnabled)
		{
			contentCounter++;
			
			//check if we should apply the cadency (if is on a valid value) and its a cadency trigger to show a full ad
			if (  (adsAfterContentCadency != 0) && (contentCounter % adsAfterContentCadency == 0))
			{
				pendingAdNetwork = adConfig.contentNetwork;
			}
			else
			if (adsAfterContentFirst==contentCounter)
			{
				pendingAdNetwork = adConfig.contentNetwork;
				adsAfterContentFirst=0;
			}
		}
		// The ad is requested right after the player intent is started.
		if (pendingAdNetwork.length()>0)
		{
			displayAdForNetwork(pendingAdNetwork,"normal");
			pendingAdNetwork="";
		}


	}

	
	/**
	 * 
	 * WebViewClient of the loading page
	 *
	 */
	@SuppressWarnings("deprecation")
	private class PageLoadClient  extends WebViewClient {
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL is loaded inside the loading view itself.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}
		
		
	}

	/**
	 * pendingRunnable and handler hold the delayed reveal for the last finished page, so the next
	 * page start can cancel it.
	 */
	private class MainWebViewClient extends WebViewClient {
		Runnable pendingRunnable=null;
		Handler handler=null;
		
		/**
		 * Read when the client is constructed; a non-numeric value throws inside loadMainPage.
		 */
		int resultDelaySeconds = Integer.parseInt(getString(R.string.secondsBeforeShowResult));
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// pages of other sites open in the browser, so that only the app's site gets the bridge
			if (URLUtil.isNetworkUrl(url) && !Uri.parse("http://"+getString(R.string.domain)).getHost().equalsIgnoreCase(Uri.parse(url).getHost()))
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			else
			view.loadUrl(url);
			return true;
		}
		@Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            // Only with a post-load script configured: the previous reveal is cancelled, the
            // loading frame is shown when there is a delay, and the URL is recorded.
            if (!postLoadScriptUrl.isEmpty() && URLUtil.isValidUrl(url)) {
                // cancel the pending switch to the main content of the previous page
                if (pendingRunnable != null && handler!=null)
                {
                	handler.removeCallbacks(pendingRunnable);
                	
                }
                if (resultDelaySeconds > 0) showLoadingContent();
            	currentPageUrl = url;
            }

        }
		@Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            
            if (!postLoadScriptUrl.isEmpty() && URLUtil.isValidUrl(url)) {
            // Backslashes are escaped before quotes so the added escapes are not doubled; for
            // example, a'b becomes a\'b inside the single-quoted JavaScript string.
            String scriptUrl = postLoadScriptUrl.replace("\\", "\\\\").replace("'", "\\'");
            String alteredScript = 
            		          "var s = document.createElement('script');"+
            		          "s.src = '"+scriptUrl+"';"+
            		          "s.async = false;"+                       
            		          "document.documentElement.appendChild (s);";
            // async=false makes the injected script execute in insertion order.
            view.loadUrl("javascript:" + alteredScript);
            handler = new Handler();
            pendingRunnable=new Runnable() {
    			 @Override
    			 public void run()
    			 {
    				 showMainContent(url);
    			 }
    		};
    		// The main frame is revealed after the delay; for example, 2 becomes 2000 ms, and 0
    		// posts it immediately.
    		handler.postDelayed(pendingRunnable,resultDelaySeconds*1000);
            }
            // The banner progress bar is hidden after every page, whether or not a script was
            // injected.
            bannerProgress.setVisibility(View.GONE);
        }
        @Override
        public void onReceivedError(WebView view, final int errorCode, String description, String failingUrl) 
        {
            // Any reported load error replaces the content with the local missing page.
            view.loadUrl("file:///android_asset/missing.html");
        }
		
		
	}//end of webview client
	ProgressBar bannerProgress, pageProgress;
	String currentPageUrl="";
	/**
	 * Starts true, so the first btnSearch tap shows the menu.
	 */
	boolean menuHidden=true;
	  /**
	   * Its constructor initialises the SDK with adConfig.startAppId, so adConfig must exist
	   * before the first instance is created.
	   */
	  private class StartAppHelper
	 	{  //used to encapsulate initialization and banner
	
		private Banner banner;
		public boolean initialized  = false;
		  public StartAppHelper() {

			  StartAppSDK.init((Activity)context, adConfig.startAppId, true);
		  }
		  
		  /**
		   * Each call creates a new Banner and appends it to the mainView layout.
		   */
		  void showBanner(Context context)
		  {

			  LinearLayout lin = (LinearLayout)findViewById(R.id.mainView);
			  banner = new Banner(context);
			  RelativeLayout.LayoutParams bannerParameters =
			    		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			  bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			  bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			  lin.addView(banner,bannerParameters );
		  }

	}
	 /**
	  * pendingNetwork records the banner network currently drawn. An empty name with no banner
	  * drawn falls back to adConfig.bannerNetwork; for example, "" then becomes "startapp". That
	  * recursion ends because the configured name is non-empty. "none" hides the current banner,
	  * and "startapp" replaces the previous banner with a new one.
	  */
	 public void switchBannerNetwork(String networkName )
	 {	
		
		if (adConfig==null) return;
		if (networkName.length()==0 && pendingNetwork.length()==0)  //empty banner network means use the configured banner network 
		{
			if (adConfig.bannerNetwork.length()>0)
			{
				switchBannerNetwork(adConfig.bannerNetwork);
				return;
			}
		}
		
		 if (networkName.equals("none"))
		 {
			 hideStartAppBanner(pendingNetwork);
			 return;
		 }
		 if (networkName.equals("just_a_dummy_network"))  return;
		 if (networkName.equals("startapp"))
		  {
		
			 hideStartAppBanner(pendingNetwork);
				pendingNetwork = networkName;
			if (startAppHelper==null)  startAppHelper=new StartAppHelper();
		    
				if (!startAppHelper.initialized)
					startAppHelper.showBanner(this);  // draws the banner when the helper is not initialized
		 
		  }
		 else
		if (networkName.equals("leadbolt")) {
			if (pendingNetwork.equals("leadolt")) return;
		}
			
	 }

	 	/**
	 	 * Acts only when the given name is "startapp"; pendingNetwork itself is not cleared here.
	 	 */
	 	public void hideStartAppBanner(String pending) {
		 if (pending.length()==0) return;
		 if (pending.equals("startapp"))	{
			 if (startAppHelper!=null)
			  startAppHelper.banner.setVisibility(View.GONE);
			 adBannerView=null;
		 }	
		 
	 }

	 /**
	  * An empty value disables both the script injection and the delayed reveal in
	  * MainWebViewClient.
	  */
	 String postLoadScriptUrl="";

}
