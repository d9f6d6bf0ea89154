/*
 * Drives a login-and-stream flow. At start, AttemptAppKeys fetches SDK credentials from a server
 * and initializes the Zoom SDK, and only then is sign-in enabled. AttemptLogin first finds a
 * reachable server through getPortal, which fills BaseURL, then posts the credentials and builds
 * matchlist; each entry's id and password pass through decodeMatchId and decodeMatchPass. Tapping
 * an active entry stores it in selectedMatchData, and selectTab(TAB_MEETING) joins that meeting
 * and starts sessionChecker on the shared single-thread scheduler. RefreshList, ChangePass and
 * AutoSessionChecker all post to BaseURL.getURL(), so they rely on getPortal having set it during
 * login.
 */
package us.zoom.tkgame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MobileRTCVideoUnitRenderInfo;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class MainActivity extends Activity implements Constants , MeetingServiceListener ,ZoomSDKInitializeListener{
	
	/**
	 * Intent action recognised by onNewIntent; the EXTRA_TAB_ID extra then chooses which tab
	 * selectTab shows, defaulting to TAB_PAGE_2.
	 */
	public static final String ACTION_RETURN_FROM_MEETING = "us.zoom.tkgame.action.ReturnFromMeeting";
	private static final String TAG = "Zoom SDK Example";
	
    public static final String EXTRA_TAB_ID = "tabId";
    /**
     * Tab identifiers accepted by selectTab; any other value changes STREAM_FLAG but no view.
     */
    public static final int TAB_WELCOME = 1;
    public static final int TAB_MEETING = 2;
    public static final int TAB_PAGE_2 = 3;
    
    private View viewTabWelcome;
    private View viewTabMeeting;
    private View viewTabPage2;
    
    private Button btnTabWelcome;
    private Button btnTabMeeting;
    private Button btnTabPage2;
    private Button btnSignin;
    private Button refreshMatchlist;
    private Button submitChangepass;
    private Button back2streaming;
    
    private EditText uname;
    private EditText pass;
    private EditText newpass;
    
    private TextView expiryDateTv;
    private ListView datalist;
    private CustomAdapter customAdapter;
    
    /**
     * Entries are built by AttemptLogin and RefreshList with the keys matchid, pass, name, active
     * and schedule. The list is replaced, not appended to, on each response, and the adapter is
     * rebuilt around the new list.
     */
    private ArrayList < HashMap<String, String> > matchlist;
    /**
     * The entry whose matchid and pass startMeeting joins with; it stays null until an active list
     * item is tapped.
     */
    private HashMap < String, String > selectedMatchData;
    
    private SessionManagement session;
    private ScheduledExecutorService service;
    
    /**
     * Polling interval for sessionChecker, taken from the svrnum value of a successful login
     * response; it stays 0 until then.
     */
    private int sessionCheckSeconds;
    
    private LinearLayout changepassLayout;
    private ImageButton showHideChangePassLayout;

    private final static int STYPE = 99;
    private LinearLayout linProgress;
    private TextView loadingTxt;
    private Button maineventbtn;
    /**
     * Stream flag of the most recent selectTab call, kept in a static so it outlives this
     * instance.
     */
    public static int STREAM_FLAG;
    private Button allinonebtn;
    private TextView svrMsg;
    /**
     * Name shown in the meeting; login replaces it with "TSL_" plus username and account manager,
     * e.g. "ab" and "cd" give "TSL_ab_cd".
     */
    public static String DISPLAY_NAME = "ZoomUS SDK";
    
    /**
     * Filled from the app-key response in AttemptAppKeys.onPostExecute and passed to
     * ZoomSDK.initialize.
     */
    private String DYN_APPKEY;
    private String DYN_APPSECRET;
    private AttemptAppKeys attemptAppKeys ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	 	  // The progress overlay and its text are looked up here, before setupTabs, so the
	 	  // AsyncTasks started below can show them at once.
	 	  linProgress = findViewById(R.id.linProgress);
	 	  loadingTxt = findViewById(R.id.loadingTxt);
        setupTabs();
        
        Log.e("APPKEYS", "\n"+ DYN_APPKEY +"\n"+ DYN_APPSECRET);
        
        // Get SDK instance
		ZoomSDK mZoomSDK = ZoomSDK.getInstance();
		
		loadingTxt.setText("Initializing... Please wait... \nIf it takes more than 20 seconds, check your internet connection.");
        linProgress.setVisibility(View.VISIBLE);
        
		// Sign-in stays disabled until SDK initialization succeeds, re-enabled either in
		// onZoomSDKInitializeResult or in AttemptAppKeys when the SDK was already initialized.
		btnSignin.setEnabled(false);
		// The saved state is passed along so the SDK is initialized only on a fresh start, not
		// when the activity is recreated.
		attemptAppKeys = new AttemptAppKeys(savedInstanceState  , mZoomSDK) ;
		attemptAppKeys.execute();
       
       
	    btnSignin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login is attempted only when both fields are non-empty; otherwise the tap does
				// nothing, with no message.
				if(!(uname.getText().toString().equals("") || pass.getText().toString().equals("")))
				{
					if(ZoomSDK.getInstance().isInitialized())
					{
						AttemptLogin attemptLogin = new AttemptLogin();
						// The device UUID is sent with the login so the server can tie the session
						// to this device, the same value AutoSessionChecker later reports.
						DeviceUuidFactory uuid = new DeviceUuidFactory(getApplicationContext());
						attemptLogin.execute(uname.getText().toString() , pass.getText().toString() , uuid.getDeviceUuid().toString());
					}
					else
					{
						Toast.makeText(getApplicationContext(), "SDK Not initialized. Please restart application...", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
    }
    
    /**
     * Binds every view, creates the session store and the scheduler, and wires the click handlers;
     * it must run before anything touches these fields, which is why onCreate calls it first.
     */
    private void setupTabs() {
        viewTabWelcome = findViewById(R.id.viewTabWelcome);
        viewTabMeeting = findViewById(R.id.viewTabMeeting);
        viewTabPage2 = findViewById(R.id.viewTabPage2);
        btnTabWelcome = findViewById(R.id.btnTabWelcome);
        btnTabMeeting = findViewById(R.id.btnTabMeeting);
        btnTabPage2 = findViewById(R.id.btnTabPage2);
        btnSignin = findViewById(R.id.signin);
        uname = findViewById(R.id.username);
        pass = findViewById(R.id.password);
        session = new SessionManagement(getApplicationContext());
        newpass = findViewById(R.id.newpass);
        back2streaming = findViewById(R.id.backToStream);
        svrMsg = findViewById(R.id.svrMsg);
        expiryDateTv = findViewById(R.id.expiryDateTV);
        datalist = findViewById(R.id.matchlist);
        refreshMatchlist = findViewById(R.id.refreshMatchlist);
        service = Executors.newSingleThreadScheduledExecutor();
        submitChangepass = findViewById(R.id.submitChangePass);
        // A saved login pre-fills both fields, so the user only has to press sign in.
        if(session.isLoggedIn())
        {
        	uname.setText(session.getUserDetails().get("username"));
        	pass.setText(session.getUserDetails().get("password"));
        	btnSignin.requestFocus();
        }
        
        
        // The app always starts on the welcome tab; STREAM_FLAG is reset to 0.
        selectTab(TAB_WELCOME , 0);
        
        refreshMatchlist.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button is disabled for 10 seconds (10000 ms below) to throttle refreshes;
				// the TimerTask runs on a timer thread, so the re-enable goes through
				// runOnUiThread.
				refreshMatchlist.setEnabled(false);
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								refreshMatchlist.setEnabled(true);
							}
						});
						
					}
				};

				timer.schedule(task, 10000);
				
				// The refresh reuses the credentials stored at login rather than the text fields.
				new RefreshList().execute( session.getUserDetails().get("username")  ,
						session.getUserDetails().get("password") );
			}
		});
        back2streaming.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectTab(TAB_MEETING , 0);
				
			}
		}); 

        btnTabWelcome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(TAB_WELCOME , 0);
            }
        });

        btnTabPage2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(TAB_PAGE_2 , 0);
            }
        });
        
        // The adapter's getItem returns the entry name, so the tapped row is matched back to its
        // map by name; only entries with active "1" are joined.
        datalist.setOnItemClickListener(new OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position,
        			long id) {
        		String comparefield= (String) customAdapter.getItem(position);
        		HashMap<String, String> map = findInHashMap(comparefield);
        		if(map == null)
        		{
        			Log.e("Hash not found." , "Cannot find given string in List.");
        		}
        		else
        		{
        			if(map.get("active").equals("1"))
        			{
        				selectedMatchData = map;
        				selectTab(TAB_MEETING , 1);
        			}
        			else
        			{
        				Toast.makeText(getApplicationContext(), "Selected Stream is not active. Please Refresh and try again.", Toast.LENGTH_LONG).show();
        			}
        		}
        	}
		});        
        

        
    }

    /**
     * Linear search by name ignoring case; with duplicate names the first entry wins. Returns null
     * when nothing matches.
     */
    private HashMap<String, String> findInHashMap(String comparefield) {
		for (int i = 0; i < matchlist.size(); i++)
		{
			if(matchlist.get(i).get("name").equalsIgnoreCase(comparefield))
			{
				return matchlist.get(i);
			}
		}
		return null;
	}

	/**
	 * Shows one of the three tab views and marks its button selected. For TAB_MEETING the view
	 * changes only if a meeting can be joined; an existing meeting is resumed instead.
	 */
	private void selectTab(int tabid , int streamFlag) {
    	STREAM_FLAG = streamFlag;
        if (tabid == TAB_WELCOME) {
            viewTabWelcome.setVisibility(View.VISIBLE);
            viewTabMeeting.setVisibility(View.GONE);
            viewTabPage2.setVisibility(View.GONE);
            btnTabWelcome.setSelected(true);
            btnTabMeeting.setSelected(false);
            btnTabPage2.setSelected(false);
   
        } else if (tabid == TAB_PAGE_2) {
            viewTabWelcome.setVisibility(View.GONE);
            viewTabMeeting.setVisibility(View.GONE);
            viewTabPage2.setVisibility(View.VISIBLE);
            btnTabWelcome.setSelected(false);
            btnTabMeeting.setSelected(false);
            btnTabPage2.setSelected(true);
            // The change-password listener is set each time this tab is shown, replacing the
            // previous one, so it always reads the current session values.
            submitChangepass.setOnClickListener( new OnClickListener( ) {

				@Override
				public void onClick(View v) {

					// Accepts lengths 4 to 10 inclusive, e.g. 3 characters are rejected and 10
					// accepted.
					if(newpass.getText().length() >3 && newpass.getText().length() < 11)
					{
						ChangePass changePass = new ChangePass();
						changePass.execute( session.getUserDetails().get("username") , newpass.getText().toString() ,
								session.getUserDetails().get("password") );
					}
					else
					{
						Toast.makeText(getApplicationContext(), "New Password Length Must be between 4 to 10 characters.", Toast.LENGTH_SHORT).show();
					}
				}
			});
        } else if (tabid == TAB_MEETING) {
     
			ZoomSDK mZoomSDK = ZoomSDK.getInstance();
			
	 		// Each early return leaves the current tab untouched and does not start the session
	 		// checker.
	 		if (!mZoomSDK.isInitialized()) {
	 			Toast.makeText(this, "System has not been initialized successfully", Toast.LENGTH_LONG).show();
	 			return;
	 		}
	 		MeetingService meetingService = mZoomSDK.getMeetingService();
	 		if(meetingService == null)
	 		{
	 			return;
	 		}
	 		MeetingStatus status = meetingService.getMeetingStatus();
	 		// Idle with nothing selected means there is nothing to join, e.g. pressing
	 		// back-to-stream before any list entry was tapped.
	 		if (status == MeetingStatus.MEETING_STATUS_IDLE && selectedMatchData == null) {
	 			return;
	 		}
	 		// Only an idle service starts a new join; any other status, such as already in a
	 		// meeting, brings the existing meeting screen back via returnToMeeting.
	 		if ( status == MeetingStatus.MEETING_STATUS_IDLE) {
	 			viewTabWelcome.setVisibility(View.GONE);
	            viewTabPage2.setVisibility(View.GONE);
	            viewTabMeeting.setVisibility(View.VISIBLE);
	            btnTabWelcome.setSelected(false);
	            btnTabPage2.setSelected(false);
	            btnTabMeeting.setSelected(true);
	 			startMeeting(streamFlag);
	 		}else {
	 			meetingService.returnToMeeting(this);
	 		}
	
          
            overridePendingTransition(0, 0);
            // Each time the meeting tab is reached, another periodic check is scheduled on the
            // same single-thread service.
            sessionChecker();
        }
    }

	/**
	 * Runs the check immediately and then every sessionCheckSeconds after each run ends.
	 * ScheduledExecutorService rejects a delay of zero or less, so this depends on login having
	 * set svrnum.
	 */
	private void sessionChecker() {
		
		service.scheduleWithFixedDelay(new Runnable() {
			
			@Override
			public void run() {
				// A check is sent only while a login session is stored.
				if(session.isLoggedIn())
				{
					AutoSessionChecker sessionchecker = new AutoSessionChecker();
					DeviceUuidFactory uuid = new DeviceUuidFactory(getApplicationContext());
					sessionchecker.execute(session.getUserDetails().get("username") , uuid.getDeviceUuid().toString() );
				}
			}
		}, 0 , sessionCheckSeconds , TimeUnit.SECONDS );
	}
    
    @Override
  	protected void onDestroy() {
  		final ZoomSDK zoomSDK = ZoomSDK.getInstance();

  		// Stops further session checks so the scheduler thread does not outlive the activity.
  		if(!service.isTerminated())
  		{
  			Log.e("Session checker","Session checker shutdown");
  			service.shutdown();
  		}
  		// The listener is removed only when the SDK is initialized, mirroring registration, which
  		// happens only after successful initialization.
  		if (zoomSDK.isInitialized()) {
  			MeetingService meetingService = zoomSDK.getMeetingService();
  			meetingService.removeListener(this);
  		}
  		super.onDestroy();
  	}
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	Toast.makeText(getApplicationContext(), "1", Toast.LENGTH_LONG).show();
    	overridePendingTransition(0, 0);
    	if (ACTION_RETURN_FROM_MEETING.equals(intent.getAction())) {
    		Toast.makeText(getApplicationContext(), "2", Toast.LENGTH_LONG).show();
    		// An intent without the extra falls back to TAB_PAGE_2, the match list.
    		int tabId = intent.getIntExtra(EXTRA_TAB_ID, TAB_PAGE_2);
    		selectTab(tabId , 0);
    	}
    }

	@Override
	public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
		Log.i(TAG, "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
		// On failure the progress overlay stays up and sign-in stays disabled, so the user must
		// restart the app.
		if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
			Toast.makeText(this, "Failed to initialize System SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode,Toast.LENGTH_LONG).show();
		} else {
			btnSignin.setText("Sign in");
			btnSignin.setEnabled(true);
	        linProgress.setVisibility(View.GONE);
			// Registration follows initialization because getMeetingService is used only once the
			// SDK is ready.
			registerMeetingServiceListener();
		}
	}
	
	private void registerMeetingServiceListener() {
		ZoomSDK zoomSDK = ZoomSDK.getInstance();
		MeetingService meetingService = zoomSDK.getMeetingService();
		if(meetingService != null) {
			meetingService.addListener(this);
		}
	}
	
	/**
	 * Joins the meeting stored in selectedMatchData using its decoded matchid and pass. The caller
	 * must have set selectedMatchData, or the get calls throw a NullPointerException. The options
	 * below suppress the SDK's title bar, toolbar, invite, error and webinar dialogs.
	 */
	public void startMeeting( int streamFlag ) {
		
		
		ZoomSDK mZoomSDK = ZoomSDK.getInstance();
		
		if (!mZoomSDK.isInitialized()) {
			Toast.makeText(this, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
			return;
		}
		MeetingService meetingService = mZoomSDK.getMeetingService();
		MobileRTCVideoUnitRenderInfo renderInfo = new MobileRTCVideoUnitRenderInfo(
				0, 0, 50, 50);
		renderInfo.aspect_mode = 1;
		
		JoinMeetingOptions opts = new JoinMeetingOptions();
		opts.no_driving_mode = true;
		opts.no_titlebar = true;
		opts.no_bottom_toolbar = true;
		opts.no_invite = true;
		opts.no_meeting_error_message = true;
		opts.no_webinar_register_dialog = true;
		JoinMeetingParams params = new JoinMeetingParams();
		
		params.password = selectedMatchData.get("pass") ;
		
		params.meetingNo = selectedMatchData.get("matchid") ;
		
		params.displayName = DISPLAY_NAME;
		meetingService.joinMeetingWithParams(getApplicationContext(),params, opts);
		// The settings helper is changed after the join call, hiding join/leave tips and
		// participants without video.
		MeetingSettingsHelper helper = mZoomSDK.getMeetingSettingsHelper();
		helper.setNoUserJoinOrLeaveTipEnabled(true);
		helper.setHideNoVideoUsersEnabled(true);
	}
   
  
    
    
	@Override
	 public void onBackPressed() {
		
		super.onBackPressed();
	}


	@Override
	public void onZoomAuthIdentityExpired() {
		
	}
	
	
	
	/**
	 * An idle or failed status sends the user back to the match list, which covers both leaving
	 * and failing to join.
	 */
	@Override
	public void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
		
		// A failure with error code 4 shows the SDK version toast in addition to the tab change
		// below.
		if(status == MeetingStatus.MEETING_STATUS_FAILED && errorCode == 4)
		{
			Toast.makeText(this, "Version of System SDK is too low!", Toast.LENGTH_LONG).show();
		}
		if (status == MeetingStatus.MEETING_STATUS_IDLE || status == MeetingStatus.MEETING_STATUS_FAILED) {
			selectTab(TAB_PAGE_2, 0);
		}
		if(status == MeetingStatus.MEETING_STATUS_WAITINGFORHOST)
		{
			Toast.makeText(getApplicationContext(), "Stream will begin shortly.. Please Wait... Do not close this page...", Toast.LENGTH_LONG).show();
		}
		
	}
	
	
	
	/**
	 * Reads success and url from the portal reply. success 1 sets the main URL to url +
	 * "/init.php", success 2 to url + "/static.php", and both set the channel URL to url +
	 * "/channel". For example, url "X" with success 1 gives "X/init.php". Any other value, or a
	 * JSON error, leaves BaseURL unchanged.
	 */
	private void setBaseURLs(Object response){
		try {
			     JSONObject json = new JSONObject(response.toString());
			     if(json.getInt("success")==1){
			     BaseURL.setURL(json.getString("url")+"/init.php");
	             BaseURL.setChannelURL(json.getString("url")+"/channel");
			     }
			     else if(json.getInt("success")==2){
					     BaseURL.setURL(json.getString("url")+"/static.php");
				         BaseURL.setChannelURL(json.getString("url")+"/channel");
				     }
			     
		} catch (JSONException e) {
			e.printStackTrace();
		}
     }
	
	
	   /**
	    * Posts a fixed parameter to each host in turn and stops at the first non-null reply, whose
	    * URLs setBaseURLs applies. It returns true even if that reply's success value set nothing,
	    * and false only when all three hosts return null. It blocks, so it runs only inside
	    * doInBackground.
	    */
	   private boolean getPortal(String host1 , String host2 , String host3)
	   {
	      JSONObject json;
		  JSONParser jsonParser = new JSONParser();
		  List<NameValuePair> params = new ArrayList<NameValuePair>();
		  params.add(new BasicNameValuePair("foo" , "bar"));
		  json=jsonParser.makeHttpRequest(host1, "POST", params);
		  if(json!=null){
             setBaseURLs(json);
             return true;
		  }
		  else
		  {
			  json= jsonParser.makeHttpRequest(host2, "POST", params);
			  if(json!=null)
			  {
		            setBaseURLs(json);
		            return true;
			  }
			  else
			  {
				  json= jsonParser.makeHttpRequest(host3, "POST", params);
				  if(json!=null)
				  {
			            setBaseURLs(json);
			            return true;
				  }
				  else
				  {
					  return false;
				  }
			  }
		  }
		   
		   
	   }
	   
	/**
	 * Treats the first digit as a divisor for the remaining digits and puts it back in front of
	 * the quotient, e.g. "3369" gives 3 and 369 / 3 = 123, so "3123". A single-digit or
	 * non-numeric value throws NumberFormatException.
	 */
	private String decodeMatchId(String string) {
		long encodedId = Long.parseLong(string.trim());
		int m1 = Integer.parseInt(Long.toString(encodedId).substring(0, 1));
		long m1div = Long.parseLong(Long.toString(encodedId).substring(1,
				Long.toString(encodedId).length())) / m1;
		return Integer.toString(m1) + Long.toString(m1div);
	}
	
	/**
	 * Divides by 88888 first, then applies the same first-digit rule as decodeMatchId. For
	 * example, 219375584 / 88888 = 2468, whose first digit 2 divides 468 into 234, giving "2234".
	 * A quotient with one digit throws NumberFormatException because the remaining substring is
	 * empty.
	 */
	private String decodeMatchPass(String string1) {
		long encodedPass = Long.parseLong(string1.trim());
		long x = (encodedPass / 88888);

		int m1 = Integer.parseInt(Long.toString(x).substring(0, 1));

		long m2 = (Long.parseLong(Long.toString(x).substring(1,Long.toString(x).length())) / m1);

		return Long.toString(Long.parseLong(Integer.toString(m1)+ Long.toString(m2)));

	}
	
    /**
     * A new adapter is built for every new list, so the ListView always shows the latest matchlist
     * instance.
     */
    private void updateList() {
		customAdapter = new CustomAdapter(matchlist);
		datalist.setAdapter(customAdapter);
	}

    
    /**
     * Adapts the match maps to rows. getItem yields the entry name, which the item click listener
     * uses to find the map again.
     */
    class CustomAdapter extends BaseAdapter {
    	 ArrayList <HashMap<String,String>> arrayList;
    	 int time ;
    	public CustomAdapter(ArrayList <HashMap<String,String>> arrayList) {
    		this.arrayList = arrayList;
		}

    	

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// The name is returned instead of the map; findInHashMap relies on this to resolve
			// taps.
			return arrayList.get(position).get("name");
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date strDate;
			try {
				strDate = sdf.parse(arrayList.get(position).get("schedule"));
			} catch (ParseException e) {
				strDate = new Date();
				e.printStackTrace();
			}
			// A fresh row is inflated on every call instead of reusing convertView.
			View v = getLayoutInflater().inflate(R.layout.customlayout, null);
			TextView matchNameTv = v.findViewById(R.id.matchname);
			TextView scheduleTv = v.findViewById(R.id.schedule);
			ImageView indicatorImg = v.findViewById(R.id.online_indicator);
			TextView timeLeftTv = v.findViewById(R.id.timeleft);
			RelativeLayout matchListView = v.findViewById(R.id.matchlsitview);
			
			// The indicator and status text depend only on active being exactly "1"; any other
			// value is shown as inactive.
			if(arrayList.get(position).get("active").equals("1"))
			{
				
				indicatorImg.setImageResource(R.drawable.online);
				scheduleTv.setText("This Stream is Active...");
				scheduleTv.setTextColor(Color.parseColor("#23ba2d"));
			}
			else
			{
				indicatorImg.setImageResource(R.drawable.offline);
				scheduleTv.setText("This Stream is not Active...");
				scheduleTv.setTextColor(Color.parseColor("#ff2b2b"));
				
			}
			matchNameTv.setText(arrayList.get(position).get("name"));
			
			return v;
		}
    	
    }
    
    /**
     * Performs the login. doInBackground receives username, password and device UUID in that order
     * and returns the server's JSON. onPostExecute fills the match list and switches to it on
     * success 2, opens the returned url in a browser on success 3, and otherwise shows the server
     * message.
     */
    class AttemptLogin extends AsyncTask {

    	JSONParser jsonParser;
		JSONArray matcharray;
		JSONObject json;
	   

		@Override
		protected Object doInBackground(Object[] args) {
		 	
			// Stays 0 when the package version cannot be read, and is then sent as "0".
			int version=0;
		    try {
		        version = getPackageManager().getPackageInfo(
		                getPackageName(), 0).versionCode;
		    } catch (Exception e) {
		    	Log.e("Version fetch", "Exception in version fetching" +e);
		    }

			
			String uuid  = (String) args[2];
			String password  = args[1].toString().trim();
			String username = args[0].toString().trim(); 
			
			// The credentials are saved before the server answers, so a failed login still
			// overwrites the stored ones.
			session.createLoginSession(username,password);
			 List<NameValuePair> params = new ArrayList<NameValuePair>();
	         params.add(new BasicNameValuePair( "username", username));
	         params.add(new BasicNameValuePair( "password" , password));
	         params.add(new BasicNameValuePair ( "uuid" , uuid ));
	         params.add(new BasicNameValuePair ( "version_no" , Integer.toString(version) ));
	         params.add(new BasicNameValuePair ( "device" , "android" ));
	         params.add(new BasicNameValuePair("req" , "login"));
	         params.add(new BasicNameValuePair("appid" , "1"));
		     // Starts empty so that a failed portal lookup reaches onPostExecute as {} and shows
		     // the connectivity message.
		     json = new JSONObject();
		     jsonParser = new JSONParser();
		     
		     // The portal must be resolved first because the login request is posted to the
		     // BaseURL it sets.
		     if(getPortal(getResources().getString(R.string.base_url) ,
		    		 getResources().getString(R.string.base_url2) ,
		    		 getResources().getString(R.string.base_url3) ))
		     {
			     json = jsonParser.makeHttpRequest(
			    		 BaseURL.getURL(), "POST", params);
		     }
		     return json;
		}
	     
		@Override
		protected void onPostExecute(Object response) {
			
			linProgress.setVisibility(View.GONE);
	        loadingTxt.setText("");
			
			try {
				Log.e("RESPONSE", String.valueOf(response));
				// A null response becomes "{}", so an empty object marks any network failure.
				JSONObject json = new JSONObject(response == null ? "{}" : response.toString());
				if(json.length()!=0)
				{
					
					if(json.getInt("success")==2)
					{
						matcharray = json.getJSONArray("matchlist");
						matchlist = new ArrayList<HashMap<String,String>> ();
						for (int i = 0; i < matcharray.length(); i++) {
							HashMap<String, String> mlistdata = new HashMap<String, String>();
							JSONObject match = new JSONObject(matcharray.getString(i));
							String matchid = MainActivity.this.decodeMatchId(match.getString("matchid"));
							String pas= MainActivity.this.decodeMatchPass(match.getString("pass"));
									mlistdata.put("matchid", matchid);
									mlistdata.put("pass", pas);
									mlistdata.put("name", match.getString("name"));
									mlistdata.put("active", match.getString("active"));
									mlistdata.put("schedule", match.getString("schedule"));
									matchlist.add(mlistdata);
						}
						MainActivity.this.updateList();
						// The server-supplied interval is stored here and later used by
						// sessionChecker.
						sessionCheckSeconds = json.getInt("svrnum");
						expiryDateTv.setText("Expiry Date : " + json.getString("expirydate"));
						svrMsg.setText(json.getString("per_msg"));
						DISPLAY_NAME = "TSL_"+json.getString("username")+"_"+json.getString("accmanager");
						// The match list tab is shown only after the list, expiry date and display
						// name are filled in.
						selectTab(TAB_PAGE_2 , 0);
					}
					else if(json.getInt("success")==3)
	                 {
						Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("url")));
						// The browser is started from the application context, which requires
						// FLAG_ACTIVITY_NEW_TASK.
						browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(browserIntent);
	                 }
					else
					{
						Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					}

				}
				else
				{
					Toast.makeText(getApplicationContext(), "Something went wrong... Connectivity issue. Please try again later...", Toast.LENGTH_LONG).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		@Override
		protected void onPreExecute() {
			loadingTxt.setText("Logging in.. Please Wait...");
		    linProgress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	
}
    
    /**
     * Reloads the match list. It expects username and password, then rebuilds matchlist the same
     * way as AttemptLogin. A missing matchlist key throws JSONException, which is caught and only
     * hides the overlay, leaving the old list on screen.
     */
    class RefreshList extends AsyncTask {

    	JSONParser jsonParser;
		JSONArray matcharray;
		

	    /**
	     * Shows the progress overlay while the list is refreshed.
	     * */
	    public RefreshList()
	    {
	           // The constructor runs on the calling UI thread, so it can safely show the overlay
	           // before execute.
	           loadingTxt.setText("Refreshing Matchlist... Please Wait...");
	           linProgress.setVisibility(View.VISIBLE);
	    }

		@Override
		protected Object doInBackground(Object[] args) {	
	     	jsonParser = new JSONParser();
	     	List<NameValuePair> params = new ArrayList<NameValuePair>();
	     	 String password = (String) args[1];
	         String username = (String) args[0];
	         params.add( new BasicNameValuePair( "username",  username));
	         params.add( new BasicNameValuePair( "password" ,  password ));
	         params.add(new BasicNameValuePair("req" , "refresh" ));
	         DeviceUuidFactory uuid = new DeviceUuidFactory(getApplicationContext());
	         // The device UUID is read here, on the worker thread, and sent with the refresh.
	         params.add( new BasicNameValuePair ( "uuid" ,uuid.getDeviceUuid().toString() ));
	         params.add(new BasicNameValuePair ( "device" , "android" ));
	         params.add(new BasicNameValuePair("appid" , "1"));
		     return jsonParser.makeHttpRequest(
		    		 BaseURL.getURL(), "POST", params);
		}
	     
		@Override
		protected void onPostExecute(Object response) {
			JSONObject json;
			try {
				json = new JSONObject(response == null ? "{}" : response.toString());
				matcharray = json.getJSONArray("matchlist");
				matchlist =  new ArrayList<HashMap<String,String>>();
				for (int i = 0; i < matcharray.length(); i++) {
					HashMap<String, String> mlistdata = new HashMap<String, String>();
					JSONObject match = new JSONObject(matcharray.getString(i));
					String matchid = MainActivity.this.decodeMatchId(match.getString("matchid"));
					String pas= MainActivity.this.decodeMatchPass(match.getString("pass"));
							mlistdata.put("matchid", matchid);
							mlistdata.put("pass", pas);
							mlistdata.put("name", match.getString("name"));
							mlistdata.put("active", match.getString("active"));
							mlistdata.put("schedule", match.getString("schedule"));
							matchlist.add(mlistdata);
				}
				MainActivity.this.updateList();
				loadingTxt.setText("Loading...");
                linProgress.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
				linProgress.setVisibility(View.GONE);
			}

		}		
    }

	
	/**
	 * Polls the server about this device's session with username and device UUID. When success is
	 * 0 during a meeting, it leaves the meeting, stops polling and closes the activity; outside a
	 * meeting it does nothing.
	 */
	class AutoSessionChecker extends AsyncTask {
		JSONParser jsonParser;

	    public AutoSessionChecker()
	    {
	    	jsonParser = new JSONParser();
	    	Log.e("Session Checker", "Sessiopn checker running");
	    }
        
        /**
         * Asks the server whether this device's session is still valid.
         * */
        protected Object doInBackground(Object[] args) {

     		
         	List<NameValuePair> params = new ArrayList<NameValuePair>();
         	 String uuid = (String) args[1];
         	 String username = (String) args[0];
             params.add( new BasicNameValuePair( "username",  username));
             params.add( new BasicNameValuePair ( "uuid" , uuid));
             params.add(new BasicNameValuePair("req" , "session"));
             return jsonParser.makeHttpRequest(
     	    		 BaseURL.getURL(), "POST", params);
            
        }
     
        @Override
		protected void onPostExecute(Object response) {
        	try {
				// A null response becomes "{}", which has no success key, so getInt throws
				// JSONException and the check is skipped.
				JSONObject json = new JSONObject(response == null ? "{}" : response.toString());
        		Log.e("SEssion response", json.toString());
				if(json.getInt("success")==0)
				{
					ZoomSDK zoomSDK = ZoomSDK.getInstance();
	 				MeetingService meetingService = zoomSDK.getMeetingService();
	 				if(meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING)
	 				{
		 				// Leaving first and then shutting down the scheduler ensures no further
		 				// checks run for the finished activity.
		 				meetingService.leaveCurrentMeeting(true);
		 				service.shutdown();
		 				MainActivity.this.finish();
	 				}
				}
				else
				{
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
        
        
    }

	
	/**
	 * Sends username, new password and old password, in that argument order. The stored password
	 * is updated only when the server answers success 1, so later refreshes and checks keep using
	 * the old one until then.
	 */
	class ChangePass extends AsyncTask {
        
		JSONParser jsonParser;
		JSONObject json;
        String newpass;

        protected Object doInBackground(Object[] args) {
        	
          String password = args[2].toString().trim(); 
         	 // Kept in a field so onPostExecute can store the same trimmed value that was sent.
         	 newpass = args[1].toString().trim();
         	 String username = args[0].toString().trim();
         	List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair( "username",  username));
            params.add(new BasicNameValuePair( "newpass" ,  newpass));
            params.add(new BasicNameValuePair( "oldpass" ,  password));
            params.add(new BasicNameValuePair("appid" , "1"));
            params.add(new BasicNameValuePair("req" , "changepass"));
   
     	    jsonParser = new JSONParser();
     	   json=jsonParser.makeHttpRequest(
     			   BaseURL.getURL(), "POST", params);
     	    
     	    return json;

        }
     
        
		protected void onPostExecute(Object response) {
			
			try {
				json = new JSONObject(response == null ? "{}" : response.toString());
				Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
				if (json.getInt("success") == 1) {
					session.updateDetails("password", newpass);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

}
	
        /**
         * Fetches the SDK credentials before anything else can run. On success 1 it stores them
         * and initializes the SDK, with onZoomSDKInitializeResult as the callback. If the SDK is
         * already initialized, it enables sign-in and registers the meeting listener directly.
         */
        class AttemptAppKeys extends AsyncTask {

			JSONParser jsonParser;
			JSONArray matcharray;
			JSONObject json;
			Bundle savedInstanceState;
			ZoomSDK zoomSDK;
			Activity act ;

		    

		    /**
		     * The saved state decides whether initialize is called; the SDK instance is passed in
		     * so both steps use the same object.
		     */
		    public AttemptAppKeys( Bundle savedInstanceState , ZoomSDK zoomSDK )
		    {
		    	this.savedInstanceState = savedInstanceState;
		    	this.zoomSDK = zoomSDK; 
		    }
		   

			@Override
			protected Object doInBackground(Object[] args) {

				 JSONParser jsonParser = new JSONParser();
		    	   List<NameValuePair> params = new ArrayList<NameValuePair>();
			         // Sends a fixed token to the app-key endpoint.
			         params.add(new BasicNameValuePair( "token" ,  "YOUR_APPKEY_TOKEN" ));
			       
				     json = jsonParser.makeHttpRequest(
				    		 getResources().getString(R.string.appkey_base_url) , "POST", params);
				     return json;
			}
		     
			@Override
			protected void onPostExecute(Object response) {
				

				try {
					JSONObject json = new JSONObject(response == null ? "{}" : response.toString());
					if(json.length()!=0)
					{
						
						if(json.getInt("success")==1)
						{
							DYN_APPKEY = json.getString("sessid");
							DYN_APPSECRET = json.getString("sesssec");
							  // On a recreated activity the saved state is non-null, so initialize
							  // is skipped and the already-initialized check below enables sign-in
							  // instead.
							  if (savedInstanceState == null) {
							    	// Call initialize only once when activity first creates
							    	zoomSDK.initialize(getApplicationContext(), DYN_APPKEY, DYN_APPSECRET, "zoom.us", MainActivity.this);
								}
						        if (zoomSDK.isInitialized()) {
						            if(btnSignin.isEnabled()==false)
						            {
						    			btnSignin.setEnabled(true);
						            }
									registerMeetingServiceListener();
					    		}
						}
						else 
						{
							// On a failed fetch these fixed strings fill the fields and initialize
							// is never called, so sign-in stays disabled.
							DYN_APPKEY = "ERRR101";
							DYN_APPSECRET = "ERRR202";
							Toast.makeText(getApplicationContext(), "Something went wrong... Token fetch was unsuccessful....", Toast.LENGTH_LONG).show();
						}
						

					}
					else
					{
						// An empty object means the request returned null, since onPostExecute
						// turns a null response into "{}".
						Toast.makeText(getApplicationContext(), "Something went wrong... Connectivity issue. Please try again later...", Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			@Override
			protected void onPreExecute() {
				 // Repeats the message onCreate already set, so the overlay is visible for the
				 // whole background fetch.
				 loadingTxt.setText("Initializing... Please wait... \nIf it takes more than 20 seconds, check your internet connection.");
			     linProgress.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

		
	}

	
}
