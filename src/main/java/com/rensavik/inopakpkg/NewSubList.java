/*
 * Shows a list of channels read from one of three sources, chosen by the "key" extra: an XML feed,
 * a web page scraped with Jsoup, or a Parse query. Each loader fills the static parallel arrays
 * channelList, linksList and proList. It then sets a NewListHelper adapter, hides the progress bar
 * and installs a click listener. With a connection, a click on an entry with a positive pro value
 * opens a market URI. Otherwise the click tries an AdColony video, then a Vungle ad, and if
 * neither can play it starts NewTvPlay at once; the ad callbacks also start NewTvPlay. On back
 * press the activity finishes first and then loads a Facebook interstitial, which shows itself
 * once loaded.
 */
package com.rensavik.inopakpkg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.rensavik.indopak.R;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The activity-level AdColony callbacks are empty; each click builds its own AdColony listener,
 * and the Facebook interstitial reports to this activity.
 */
public class NewSubList extends Activity implements AdColonyAdListener, InterstitialAdListener {
	
	ListView listView;
	String link, key;
	AlertDialog.Builder builder;
	Intent rateAppIntent = null;
	/**
	 * Set by a click just before vunglePub.playAd() and read in onAdEnd, so the stream opened
	 * after a Vungle ad is the last link that was clicked.
	 */
	private static String currentLink;
	final VunglePub vunglePub = VunglePub.getInstance();
	/**
	 * Parallel arrays indexed by list position, rewritten by whichever loader runs; they are
	 * static, so every instance of this activity shares them.
	 */
	static String[] channelList = null;
    static String[] linksList = null;
 	static int[] proList = null;
 	
 	// xml variables
 	
 	NodeList nodelist;
 	/**
 	 * Filled by splitting link in loadChannelsListFromParse and read by DownloadXML; nodelist
 	 * stays null if the download or parse fails.
 	 */
 	String objectTagName, token, nameTagName, urlTagName, typeTag, typeValue;
 	
 	// web variables
 	
 	String webUrl, webUrlTagName;
 	/**
 	 * Written on the DownloadWEB background thread and read in onPostExecute; null there means the
 	 * fetch failed.
 	 */
 	Elements webLinks;
 	
 	private ProgressBar bar;
 	private InterstitialAd interstitialAd;
	/**
	 * Registered in onCreate and removed in onDestroy; onAdEnd opens NewTvPlay with currentLink
	 * whatever the value of wasSuccessfulView.
	 */
	private final EventListener vungleListener = new EventListener() { 
	  @Override
	  public void onAdEnd(final boolean wasSuccessfulView) {
	    // The user's view of the ad is complete
		  
		  final Bundle mBundle = new Bundle();
		  mBundle.putString("url", currentLink);
		  final Intent it = new Intent(NewSubList.this, NewTvPlay.class);
		  it.putExtras(mBundle);
		  startActivity(it);
	  }
	  
	  @Override 
	  public void onAdPlayableChanged(final boolean isAdPlayable) {
	    // Called when the video ad is available (caching SUCCESS) or unavailable (caching FAILED or ad
	    // expired)
	  }
		
	  @Override 
	  public void onAdStart() {
	    // Called before playing an ad
	  }

	  @Override 
	  public void onAdUnavailable(final String reason) {
	    // Called when VunglePub.playAd() was called but no ad were available
	  }

	  @Override
	  public void onVideoView(final boolean isCompletedView,
	                          final int watchedMillis,
	                          final int videoDurationMillis) {
	    // Called when the video view is completed and the user has a chance to see their reward. 
	  }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_color)));    		
    	// The app name is wrapped in a font tag so the action bar title renders white.
    	getActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>"));
		setContentView(R.layout.new_data_list);
		
		// Threading policy
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {					
        	// Replaces the thread policy with one that permits every operation, network access on
        	// the main thread included.
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();					
        	StrictMode.setThreadPolicy(policy);				
        } 
         
        bar = findViewById(R.id.progressBar);
        
        // Registered before the list exists, so the listener is in place before any click can call
        // playAd.
        vunglePub.setEventListeners(vungleListener);
        
        // get bundle
        Bundle extras = getIntent().getExtras(); 
        // The activity must be started with extras; link and key are decoded in
        // loadChannelsListFromParse to pick the source.
        link = extras.getString("link");
        key = extras.getString("key");
			
		listView = findViewById(R.id.channels_list);		
		listView.setClickable(true);
        
		// With no connection no load is attempted, and the dialog's OK button finishes the
		// activity.
		if (hasConnection()) {
        	// load channels list
 			loadChannelsListFromParse();
        } else {
        	// show internet connection error
        	bar.setVisibility(View.GONE);
        	showInternetError();
        }
	}
	
	@Override
    protected void onResume() {		
		super.onResume();						
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Unregisters the listener so a Vungle ad ending later cannot start NewTvPlay from this
	    // destroyed activity.
	    vunglePub.removeEventListeners(vungleListener);
	    if(builder != null) {
	    	builder = null;
	    }
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity before the interstitial load starts, so the ad
		// appears over whatever screen comes next.
		super.onBackPressed();
		loadInterstitialAd();
	}
	
    /**
     * Its OK button finishes the activity; it is used for a missing connection at startup and for
     * failed Parse or web loads.
     */
    private void showInternetError() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Internet Connection Error!");
    	builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   finish();    	        	   
    	           }
    	       });
    	builder.show();
    }
    
    private void loadChannelsListFromParse () {
    	
    
    	Log.d("game", "start");
    	// A key such as "xml-abc" becomes key "xml" with token "abc"; split keeps only the text
    	// between the first and any second "xml-".
    	if (key != null && key.contains("xml-")) { 
    		Log.d("game", "in");
    		token = key.split("xml-")[1];
    		key = "xml";
    	} else {
    		token = null;
    	}
    	
    	if (key != null && key.equals("xml")) {
    		/*------------ Downloading XML  ------------*/
    		String[] arr = link.split(",");
    		link = arr[0];
    		objectTagName = arr[1];
    		nameTagName = arr[2];
    		urlTagName = arr[3];
    		// Six or more parts add a type filter; for example the extra parts ",kind,hidden" make
    		// DownloadXML drop every object whose kind text is "hidden".
    		if (arr.length > 5) {
    			typeTag = arr[4];
    			typeValue = arr[5];
    		} else {
    			typeTag = null;
    			typeValue = null;
    		}
    		new DownloadXML().execute(link);
    	} else if (key.equals("website")) {
    		// For "website" the link is "page URL,CSS selector".
    		String[] arr = link.split(",");
    		webUrl = arr[0];
    		webUrlTagName = arr[1];
    		new DownloadWEB().execute(webUrl);
    	} else {
	    	// In the remaining case link names a Parse class. Its rows are filtered by the "key"
	    	// column, sorted ascending by "position" and capped at 500.
	    	ParseQuery<ParseObject> query = ParseQuery.getQuery(link);
	        query.whereEqualTo("key", key);
	        query.orderByAscending("position");
	        query.setLimit(500);
	        
	        query.findInBackground(new FindCallback<ParseObject>() {
	        	
			  @Override  
			  public void done(List<ParseObject> channelsList, ParseException e) {  
			   if (e == null) {   			    
				    
			    	// All three arrays are sized to the result, so index i in each refers to the
			    	// same row: its name, stream and type columns.
			    	channelList = new String[channelsList.size()];
			    	linksList = new String[channelsList.size()];
			    	proList = new int[channelsList.size()];
				    for (int i=0; i< channelsList.size(); i++) {    	
				    	channelList[i] = channelsList.get(i).getString("name");
				    	linksList[i] = channelsList.get(i).getString("stream");
				    	proList[i] = channelsList.get(i).getNumber("type").intValue();		    	
				    }	    
				    listView.setAdapter(new NewListHelper(NewSubList.this, channelList));
				    bar.setVisibility(View.GONE);
				    
				    // position indexes the arrays filled above, which line up with the adapter's
				    // rows.
				    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		    	@Override
		                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
		                {
		                	// Send user to rate the app if it's pro
							if (hasConnection()) {
				                try{
				                	// A positive type marks an entry whose link holds a package id
				                	// for the store page, not a stream.
				                	if (proList[position] > 0) {			         
					                	// Opens the rating activity and sends user to the google play store
					                	Uri uri = Uri.parse("market://details?id=" + linksList[position]);
					                	rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);	    	    		        										
					               		startActivity(rateAppIntent);				
					                 	
					                } else {
					                	// When the AdColony attempt finishes, whether watched or
					                	// not, the listener opens NewTvPlay with the clicked link.
					                	AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID").withListener(new AdColonyAdListener() {

										@Override
										public void onAdColonyAdAttemptFinished(
												AdColonyAd ad) {
											
											final Bundle mBundle = new Bundle();											
											mBundle.putString("url", linksList[position]);
											final Intent it = new Intent(NewSubList.this, NewTvPlay.class);
											it.putExtras(mBundle);
											startActivity(it);
												
										}
										@Override
										public void onAdColonyAdStarted(
												AdColonyAd ad) {
										}
							        	
							        });
					                // Fallback order: a ready AdColony video, then a playable
					                // Vungle ad, then direct playback with no ad.
					                if (ad.isReady()) {							      											       		
					                       ad.show(); 										                    
					                } else if (vunglePub.isAdPlayable()) {
					                	// Stashes the link in the static field that onAdEnd reads,
					                	// because the Vungle listener has no access to position.
					                	currentLink = linksList[position];
					                	vunglePub.playAd();									                	 								                	
									} else {
						                // load the link for streaming
										final Bundle mBundle = new Bundle();											
										mBundle.putString("url", linksList[position]);
										final Intent it = new Intent(NewSubList.this, NewTvPlay.class);											
										it.putExtras(mBundle);											
										startActivity(it);
									}
					                }			                
					               
				                } catch(Exception ex) {
				                	// Any exception while launching is shown as a toast rather
				                	// than crashing. One example is an ActivityNotFoundException
				                	// when nothing handles the market URI.
				                	Toast.makeText(NewSubList.this, "Can't open this channel: " + ex.getMessage(), Toast.LENGTH_LONG).show();
				                }
							} else {
								// This dialog's OK button only dismisses it and leaves the user on
								// the list, unlike showInternetError.
								AlertDialog.Builder builder = new AlertDialog.Builder(NewSubList.this);
					 			builder.setTitle("Internet Connection Error!");
					        	builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
					        	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					        	           public void onClick(DialogInterface dialog, int id) {
					        	           }
					        	       });
					        	builder.show();
							}
							
		                }   			    	
			    	});
				    
			    
			  }     
		      else {	
		    	  // A Parse failure is reported with the same connection dialog, which closes the
		    	  // activity.
		    	  bar.setVisibility(View.GONE);		    	  
		    	  showInternetError();
		    	  Log.d("channels", "Error: " + e.getMessage());
		      }
			  
			  }});
    	}
	     
	}
    
	/**
	 * Checks Wi-Fi, then mobile data, then whatever network is active, and returns true at the
	 * first one that is connected.
	 */
	public boolean hasConnection() {
	    ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    // check for wifi
	    
	    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);		    
		    if (wifiNetwork != null && wifiNetwork.isConnected()) {
		    	return true;
		    }
	    
	    // check for mobile data
		    
		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);		    
		    if (mobileNetwork != null && mobileNetwork.isConnected()) {
		    	return true;
		    }
		
	    // check if there is any active network
		    
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		    if (activeNetwork != null && activeNetwork.isConnected()) {
		        return true;
		    }

		    return false;
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
	}
	
	/**
	 * Copies the non-null entries in their order into a new array, for example {"A", null, "B"}
	 * becomes {"A", "B"}; an empty or all-null input gives an empty array.
	 */
	public String[] removeNull (String[] firstArray) {
	 	 List<String> list = new ArrayList<String>();
	 	 
	 	 for(String s : firstArray) {
	 	 if(s != null) {
	 	 list.add(s);
	 	 }
	 	 }
	 	 firstArray = list.toArray(new String[list.size()]);
	 	return firstArray;
	 	}
    
    // -------- parsing xml -------- // 
    
    private class DownloadXML extends AsyncTask<String, Void, Void>
    {
    	@Override
        protected void onPreExecute() {
     	   super.onPreExecute();
     	   
        }

        @Override
     	protected Void doInBackground(String... Url) {

            // try-with-resources closes the stream on both success and failure. On any exception
            // nodelist is left unassigned and onPostExecute treats that as a failure.
            try (InputStream in = new URL( Url[0]).openStream()) {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                org.w3c.dom.Document doc = db.parse(new InputSource(in));
                // normalize merges adjacent text nodes, so getNode reads an element's whole text
                // as a single first child.
                doc.getDocumentElement().normalize();
    			nodelist = doc.getElementsByTagName(objectTagName);
    			

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
 			return null;
     	}

        @Override
     	protected void onPostExecute(Void args) {
        	
        	// download or parsing failed
        	if (nodelist == null) {
        		bar.setVisibility(View.GONE);
        		finish();
        		return;
        	}
        	
        	channelList = new String[nodelist.getLength()];
			linksList = new String[nodelist.getLength()];
			proList = new int[nodelist.getLength()];
         
			for (int temp = 0; temp < nodelist.getLength(); temp++) {
				Node nNode = nodelist.item(temp);
				Element eElement = (Element) nNode;
				
				// The type is read only when a filter was configured; otherwise type stays null
				// and every object is kept.
				String type = null;
				if (typeTag != null) {
					type = getNode(typeTag, eElement);
				}
				
				// A matching object is nulled in both name and link arrays at the same index, so
				// removeNull later drops both and the arrays stay aligned.
				if (type != null && type.equals(typeValue)) {
					channelList[temp] = null;
			        linksList[temp] = null;
					} else {
					channelList[temp] = getNode(nameTagName, eElement);
					// A token turns the link into "ebound-" + URL + token text. With URL "u" and
					// token "Xtokenn-Y" the result is "ebound-uXtokenn-Y", and with token "Z" it
					// is "ebound-uZ".
					if (token != null) {						
						if (token.contains("tokenn-")) {
							linksList[temp] = "ebound-" + getNode(urlTagName, eElement) + token.split("tokenn-")[0] + "tokenn-" +  token.split("tokenn-")[1];  
						} else {
							linksList[temp] = "ebound-" + getNode(urlTagName, eElement) + token;  
						}
					} else {
						linksList[temp] = getNode(urlTagName, eElement);
					}				
				}
				// proList keeps its full length and every entry is 0, so any position in the
				// compacted list reads 0 and goes down the ad or stream path.
				proList[temp] = 0;	
		    		
		    }
			
			// Compaction runs after the loop so that indices into nodelist stay fixed while the
			// arrays fill.
			channelList = removeNull(channelList);
			linksList = removeNull(linksList);
					    
		    listView.setAdapter(new NewListHelper(NewSubList.this, channelList));
		    bar.setVisibility(View.GONE);
		    
		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		    	@Override
	                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	                {
	                	// Send user to rate the app if it's pro
						if (hasConnection()) {
			                try{
			                	if (proList[position] > 0) {			         
				                	// Opens the rating activity and sends user to the google play store
				                	Uri uri = Uri.parse("market://details?id=" + linksList[position]);
				                	rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);	    	    		        										
				               		startActivity(rateAppIntent);				
				                 	
				                } else {
				                	AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID").withListener(new AdColonyAdListener() {

									@Override
									public void onAdColonyAdAttemptFinished(
											AdColonyAd ad) {
										
										final Bundle mBundle = new Bundle();											
										mBundle.putString("url", linksList[position]);
										final Intent it = new Intent(NewSubList.this, NewTvPlay.class);
										it.putExtras(mBundle);
										startActivity(it);
											
									}
									@Override
									public void onAdColonyAdStarted(
											AdColonyAd ad) {
									}
						        	
						        });
				                if (ad.isReady()) {							      											       		
				                       ad.show(); 										                    
				                } else if (vunglePub.isAdPlayable()) {
				                	currentLink = linksList[position];
				                	vunglePub.playAd();									                	 								                	
								} else {
					                // load the link for streaming
									final Bundle mBundle = new Bundle();											
									mBundle.putString("url", linksList[position]);
									final Intent it = new Intent(NewSubList.this, NewTvPlay.class);											
									it.putExtras(mBundle);											
									startActivity(it);
								}
				                }			                
				                
			                } catch(Exception ex) {
			                	Toast.makeText(NewSubList.this, "Can't open this channel: " + ex.getMessage(), Toast.LENGTH_LONG).show();
			                }
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(NewSubList.this);
				 			builder.setTitle("Internet Connection Error!");
				        	builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
				        	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				        	           public void onClick(DialogInterface dialog, int id) {
				        	           }
				        	       });
				        	builder.show();
						}
						
	                }   			    	
		    	});
			    
     	}
     }

	 /**
	  * Returns the text of the first child of the first descendant named sTag. For example
	  * <title>News</title> gives "News".
	  */
	 private static String getNode(String sTag, Element eElement) {
					
			Node nTag = eElement.getElementsByTagName(sTag).item(0);
			// a missing or empty element reads as an empty value
			if (nTag == null || !nTag.hasChildNodes()) {
				return "";
			}
			NodeList nlList = nTag.getChildNodes();					
			Node nValue = nlList.item(0);					
			
			return nValue.getNodeValue();
	  }
	 
		/**
		 * The placement id comes from the application object; null or the value "no" disables the
		 * interstitial.
		 */
		private void loadInterstitialAd() {									
			 String unitId = ((NewGlobalVariables) getApplication()).getFbPlacementID();		 
			 
			 if (unitId != null && !unitId.equals("no")) {
				interstitialAd = new InterstitialAd(this, unitId);
					
				interstitialAd.setAdListener(this);
					
				interstitialAd.loadAd();		
			 }
		}

		@Override
		public void onAdClicked(Ad ad) {
			
		}

		@Override
		public void onAdLoaded(Ad ad) {
			// Shows the ad as soon as it loads, since it was requested only on back press.
			interstitialAd.show();
		}

		@Override
		public void onError(Ad ad, AdError error) {
			
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			
		}
		
		/**
		 * Scrapes one page: each element matched by the selector becomes a list entry.
		 */
		private class DownloadWEB extends AsyncTask<String, Void, Void>
	    {
	    	@Override
	        protected void onPreExecute() {
	     	   super.onPreExecute();
	     	   
	        }


	        @Override
	     	protected Void doInBackground(String... Url) {
	     	    try {
	     	        // Jsoup fetches and parses the page; any failure leaves webLinks null for
	     	        // onPostExecute.
	     	        Document doc = Jsoup.connect(Url[0]).get();
	     	        // Get the links matching the configured selector
	     	        webLinks = doc.select(webUrlTagName);
	     	    } catch (Exception e) {
	     	        e.printStackTrace();
	     	    }
	     	    return null;
	     	}

	        @Override
	     	protected void onPostExecute(Void args) {

	        	// download failed
	        	if (webLinks == null) {
	        		bar.setVisibility(View.GONE);
	        		showInternetError();
	        		return;
	        	}

	        	channelList = new String[webLinks.size()];
				linksList = new String[webLinks.size()];
				proList = new int[webLinks.size()];
	         
				for (int temp = 0; temp < webLinks.size(); temp++) {					
					// The entry's label is the matched element's inner HTML, not its plain text.
					channelList[temp] = webLinks.get(temp).html();
					linksList[temp] = "web_3_" + webUrl + "_3_" + webUrlTagName + "_3_" + temp;
					proList[temp] = 0;
			    }
					    
			    listView.setAdapter(new NewListHelper(NewSubList.this, channelList));
			    bar.setVisibility(View.GONE);
			    
			    // The same click handling as the other loaders, working on the web arrays, whose
			    // indices match the selector's match order.
			    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		    	@Override
		                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
		                {
		                	// Send user to rate the app if it's pro
							if (hasConnection()) {
				                try{
				                	if (proList[position] > 0) {			         
					                	// Opens the rating activity and sends user to the google play store
					                	Uri uri = Uri.parse("market://details?id=" + linksList[position]);
					                	rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);	    	    		        										
					               		startActivity(rateAppIntent);				
					                 	
					                } else {
					                	// Built on every click; the listener opens NewTvPlay with
					                	// this row's packed link once the attempt finishes.
					                	AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID").withListener(new AdColonyAdListener() {

										@Override
										public void onAdColonyAdAttemptFinished(
												AdColonyAd ad) {
											
											final Bundle mBundle = new Bundle();											
											mBundle.putString("url", linksList[position]);
											final Intent it = new Intent(NewSubList.this, NewTvPlay.class);
											it.putExtras(mBundle);
											startActivity(it);
												
										}
										@Override
										public void onAdColonyAdStarted(
												AdColonyAd ad) {
										}
							        	
							        });
					                if (ad.isReady()) {							      											       		
					                       ad.show(); 										                    
					                } else if (vunglePub.isAdPlayable()) {
					                	// Stored for the Vungle onAdEnd callback, which starts
					                	// NewTvPlay with it.
					                	currentLink = linksList[position];
					                	vunglePub.playAd();									                	 								                	
									} else {
						                // load the link for streaming
										final Bundle mBundle = new Bundle();											
										mBundle.putString("url", linksList[position]);
										final Intent it = new Intent(NewSubList.this, NewTvPlay.class);											
										it.putExtras(mBundle);											
										startActivity(it);
									}
					                }			                
					                
				                } catch(Exception ex) {
				                	Toast.makeText(NewSubList.this, "Can't open this channel: " + ex.getMessage(), Toast.LENGTH_LONG).show();
				                }
							} else {
								// On a lost connection the dialog only dismisses, so the user can
								// retry the click.
								AlertDialog.Builder builder = new AlertDialog.Builder(NewSubList.this);
					 			builder.setTitle("Internet Connection Error!");
					        	builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
					        	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					        	           public void onClick(DialogInterface dialog, int id) {
					        	           }
					        	       });
					        	builder.show();
							}
							
		                }   			    	
			    	});
				    
	     	} 
	     }
		
	
}
