/*
 * Shows a single StartApp SDK native ad as a row in the news feed. load asks the SDK for one ad,
 * and its callback copies the first returned ad into this item through bindDetails and marks the
 * item shown. bindView then reuses or replaces a feed row, hides the other ad layouts, fills in
 * image, title and description, and wires clicks to the SDK and analytics. adLoaded, details and
 * impressionSent are shared between the SDK callback and row binding: clicks and the impression go
 * out only after an ad has arrived, and the impression only once per received ad.
 */
package com.melbenex.mobi.classes.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.classes.news.NewsAdFactory;
import com.melbenex.mobi.classes.news.NewsItem;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.proxy.AssetLoader;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.PlatformUtils;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;

import org.json.JSONObject;

public class StartAppNativeAdItem extends AdItem {
	
	private String category;
	private String content; 
	private Bitmap imageBitmap;
	private String installs;
	private String title;
	private float rating;
	private String packageName;
	private String imageUrl;
	private Context context;
	private TextView sponsoredByText;
	private TextView sourceText;
	private Button installButton;
	private StartAppNativeAd startAppAd;
    private NativeAdDetails details;
    private boolean adLoaded;
    private boolean impressionSent;
	
	public StartAppNativeAdItem(JSONObject json) {
		
		super(json);
		
		// Uses the application context, and the SDK object created here is reused by every load
		// call on this item.
		context = KiboApp.getInstance();
		startAppAd = new StartAppNativeAd(context);
		adLoaded = false;

	}

	 /**
	  * Copies the ad's fields; its impression is sent when a row first shows it. details must not
	  * be null.
	  */
	 public void bindDetails(NativeAdDetails details) {
	        // Clearing impressionSent here is what lets each newly received ad send its own
	        // impression on its next bind.
	        this.details = details;
	        impressionSent = false;
	        category = details.getCategory();
	        content = details.getDescription();
	        imageBitmap = details.getImageBitmap();
	        installs = details.getInstalls();
	        title = details.getTitle();
	        rating = details.getRating();
	        packageName = details.getPackacgeName();
	        imageUrl = details.getImageUrl();
	        LoggerProvider.getLogger().debug("test_ads99", "mCategory: " + category + " ,mContent: " + content + " ,mImageBitmap: " + imageBitmap
	        										+ " ,mInstalls: " + installs + " ,mTitle: " + title + " ,mRating: " + rating
	        										+ " ,mPackageName" + packageName + ",mImageUrl: " + imageUrl);
	    }
	


	@Override
	public void load() {
		
		// Requests exactly one ad with 150x150 images, which is why the callback only looks at the
		// first entry.
		NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
        .setAdsNumber(1)
        .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150);
		
		AdEventListener adListener = new AdEventListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {				
				
				ArrayList<NativeAdDetails> nativeAdDetails = startAppAd.getNativeAds();
		        if (nativeAdDetails.size() > 0) {
		            // Loaded only with an ad to show: an empty answer leaves details null.
		            adLoaded = true;
		            NativeAdDetails nativeAdDetail = nativeAdDetails.get(0);
		            bindDetails(nativeAdDetail);
		        }
		        // setShown runs even when the SDK returned no ad, so the shown flag marks a
		        // finished request rather than content; adLoaded is what guards clicks and
		        // impressions.
		        setShown(true);
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {
				
				// A failed load leaves adLoaded false, so clicks and impressions stay disabled.
				AppLog.logError("Startapp native Ad : onFailedToReceiveAd: " + "Error message" + ad.getErrorMessage());
				
			}
		};
		
		// Cleared before each request so the previous ad stops accepting clicks and impressions
		// until the new one arrives; the SDK answers asynchronously through adListener.
		adLoaded = false;
		startAppAd.loadAd(nativeAdPreferences, adListener);
		
	}

	@Override
	public void logImpression() {
		
		// Stores the serialized ad under the NATIVE format; this is separate from the SDK
		// impression sent by trackImpression.
		AdManager.getInstance().saveAd(getId(), toJsonString(), getEndTime(), AdFormat.NATIVE);
		
	}
	
	@Override
	protected View bindView(View newa, NewsItem item) {

		// Rows tagged "google" are replaced with a fresh view from NewsAdFactory instead of being
		// reused.
		if ("google".equals((String)newa.getTag(AppResources.ViewIds.idFeedItemType)))
			newa = NewsAdFactory.createAdView();
		
		// adsLayout is found by id, while the other layouts are read from view tags, so the row
		// must have been built with those tags set; of these, only the ad layout is left visible.
		LinearLayout adsLayout = (LinearLayout) newa.findViewById(AppResources.ViewIds.lo_news_item_ads);
		
		RelativeLayout newsLayout = (RelativeLayout) newa.getTag(AppResources.ViewIds.lorelNewsItemMain);
		RelativeLayout facebookLayout = (RelativeLayout) newa.getTag(AppResources.ViewIds.lorelAdItemMain);
		LinearLayout outbrainLayout = (LinearLayout) newa.getTag(AppResources.ViewIds.lo_ad_outbrain);
		LinearLayout googleLayout = (LinearLayout) newa.getTag(AppResources.ViewIds.lo_news_item_ads);
		
		facebookLayout.setVisibility(View.GONE);
		outbrainLayout.setVisibility(View.GONE);
		newsLayout.setVisibility(View.GONE);
		googleLayout.setVisibility(View.VISIBLE);
		
		// A resource flag picks either a nine-patch image or a shape drawable as the row
		// background.
		final boolean isImage = context.getResources().getBoolean(AppResources.BoolResourceIds.config_news_item_background_is_image);

		if (isImage)
				PlatformUtils.setBackgroundCompat(googleLayout, AssetLoader.getDrawable("news_item_background_image_img.9.png"));
		else
				PlatformUtils.setBackgroundCompat(googleLayout, AssetLoader.getDrawable("new_item_background_shape.xml"));
		
		ImageView adsLogoImage = (ImageView) newa.findViewById(AppResources.ViewIds.imgAdsLogo);
		synchronized (this) {
			// An empty or missing URL skips Glide, so the ImageView keeps whatever the reused row
			// last displayed.
			if (imageUrl != null && !imageUrl.equals("")) {
				Glide.with(context).load(Uri.parse(imageUrl)).dontAnimate().into(adsLogoImage);
			}    				
		}
		
		TextView adTitle =  (TextView)newa.findViewById(AppResources.ViewIds.txtAdsDataTitle);
		adTitle.setText(title);
		
		TextView adContent = (TextView)newa.findViewById(AppResources.ViewIds.txtAdsDataSubTitle);
		adContent.setText(content);
		
		installButton = (Button)newa.findViewById(AppResources.ViewIds.btnAdsDataInstall);
		installButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the button and the whole row route here; the null check covers rows bound
				// before any ad arrived, and handleClick additionally requires adLoaded.
				if (details != null)
					handleClick();
			}
		});
		
		newa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (details != null)
						handleClick();
			
			}
		});
		
		// The source icon, source text and sponsored label are all hidden for this ad type.
		ImageView imgAdSource = (ImageView)newa.findViewById(AppResources.ViewIds.imgAdsDataSource);
		imgAdSource.setVisibility(View.GONE);
		
		sourceText =  (TextView)newa.findViewById(AppResources.ViewIds.txtAdsDataSource);
		sponsoredByText =  (TextView)newa.findViewById(AppResources.ViewIds.txtAdsDataSourceSponsoredBy);
		sponsoredByText.setVisibility(View.GONE);
		sourceText.setVisibility(View.GONE);
		
        LoggerProvider.getLogger().debug("Startapp", "mCategory: " + category + " ,mContent: " + content + " ,mImageBitmap: " + imageBitmap 
        										+ " ,mInstalls: " + installs + " ,mTitle: " + title + " ,mRating: " + rating
        										+ " ,mPackageName" + packageName + ",mImageUrl: "+ imageUrl);
		
		adsLayout.setVisibility(View.VISIBLE);
		
		// The first bind of a loaded ad sends its impression; binding the row again does not.
		trackImpression();
		
		return newa;
		
	}
	
	private void handleClick() {
		
        // Sends the click to the SDK first, then reports it to analytics through
        // BaseAd.reportClick; nothing happens while a reload is pending.
        if (adLoaded) {
            details.sendClick(context);
            reportClick();
        }
    }
	
    /**
     * Example: after load and bindDetails, the first bindView sends one impression and sets the
     * flag, and later binds skip it until bindDetails clears the flag for a new ad.
     */
    private void trackImpression() {
        if (adLoaded && !impressionSent) {
            impressionSent = true;
            details.sendImpression(context);
        }
    }
}
