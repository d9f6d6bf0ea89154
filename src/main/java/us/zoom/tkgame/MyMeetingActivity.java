/*
 * Runs the in-meeting screen on top of the SDK's MeetingActivity, adding a tab bar, a leave
 * button, an audio toggle and a row of stream buttons. onCreate wires the views and registers this
 * activity as both a meeting and an in-meeting listener, and onDestroy removes it again. The
 * stream buttons start hidden, and only the all-streams button is shown again, once the meeting
 * reports it is in progress and is not a webinar. Stream buttons and number keys start a
 * ChangeChannel task, which posts the channel number to a server, pins the video of the user id in
 * the reply and then marks the chosen button as selected. Tabs other than the meeting tab hand
 * control back to MainActivity through an intent, and MainActivity's static STREAM_FLAG decides
 * whether keypad stream switching is allowed.
 */
package us.zoom.tkgame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.InMeetingUserList;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

public class MyMeetingActivity extends MeetingActivity implements
        MeetingServiceListener, InMeetingServiceListener {

    private Button btnTabPage2;
    private Button btnTabWelcome;
    private Button btnTabMeeting;
    /**
     * allMeeting switches back to the all-streams view through showAll, and btnLeaveZoomMeeting
     * opens the leave dialog.
     */
    private ImageButton btnLeaveZoomMeeting, allMeeting;
    /**
     * one to five each start a ChangeChannel for channels 1 to 5, and btnChangepass opens
     * MainActivity's second tab.
     */
    private ImageButton btnAudio, one, two, three, four, five,btnChangepass;
    private LinearLayout tabs;
    private MeetingService meetingService;
    private InMeetingService inMeetingService;
    private int ALL_IN_ONE_FLAG = 2 ;
    /**
     * Compared with MainActivity.STREAM_FLAG in onKeyUp; while the two are equal, the stream keys
     * 0 to 4 do nothing.
     */
    private int MAIN_EVENT_FLAG = 1;
    /**
     * Filled once the meeting status reaches in-meeting, then used to build and apply the new
     * display name.
     */
    private Long userID;
    /**
     * String.replace swaps every literal occurrence, not a regex match, so "0" in "100" is
     * replaced twice.
     */
    public String replace(String text, String replace, String with) {
        return text.replace(replace, with);
    }
    /**
     * Maps each decimal digit to a fixed letter, with the case picked at random once per digit
     * value, so every occurrence of one digit gets the same case within a call. For example, 1203
     * may become "hIgA" or "HiGa", and two calls for the same id can differ. Replacing digits one
     * after another cannot chain, because no replacement is itself a digit. userId must not be
     * null, since toString is called on it.
     */
    public String encodeUserId(Long userId) {
        String data_str = userId.toString();
        // A new Random per call, so the chosen cases are not repeatable between calls.
        Random rand = new Random();

        data_str = replace(data_str,"0", rand.nextBoolean() ? "G":"g");
        data_str = replace(data_str,"1", rand.nextBoolean() ? "h":"H");
        data_str = replace(data_str,"2", rand.nextBoolean() ? "I":"i");
        data_str = replace(data_str,"3", rand.nextBoolean() ? "A":"a");
        data_str = replace(data_str,"4", rand.nextBoolean() ? "S":"s");
        data_str = replace(data_str,"5", rand.nextBoolean() ? "O":"o");
        data_str = replace(data_str,"6", rand.nextBoolean() ? "L":"l");
        data_str = replace(data_str,"7", rand.nextBoolean() ? "E":"e");
        data_str = replace(data_str,"8", rand.nextBoolean() ? "U":"u");
        data_str = replace(data_str,"9", rand.nextBoolean() ? "R":"r");

        return data_str;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // selectTab inside marks the meeting tab as current. The tab buttons must be found
        // first, or selectTab dereferences null fields.
        setupTabs();
        dismissAllTips();
        dismissTempTips();
        // Listeners are added here and must stay paired with the removal in onDestroy.
        registerMeetingServiceListener();

        // Bring tabs to the front
        tabs = findViewById(R.id.tabs);
        // Posting defers bringToFront until the view's message queue runs, after the current
        // layout work.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                tabs.bringToFront();
            }
        });

        btnLeaveZoomMeeting = findViewById(R.id.btnLeaveZoomMeeting);
        btnAudio = findViewById(R.id.btnAudio);
        one = findViewById(R.id.one);
        two = findViewById(R.id.two);
        three = findViewById(R.id.three);
        four = findViewById(R.id.four);
        five = findViewById(R.id.five);
        allMeeting = findViewById(R.id.allMeeting);
        btnChangepass = findViewById(R.id.changePass);

        // one to five stay hidden here; allMeeting is made visible later, in
        // onMeetingStatusChanged.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        five.setVisibility(View.GONE);
        four.setVisibility(View.GONE);
        allMeeting.setVisibility(View.GONE);

        // Goes through selectTab, so the click starts MainActivity on tab page 2.
        btnChangepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(MainActivity.TAB_PAGE_2);
            }
        });
        allMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAll();
            }
        });

        // Each click builds a new ChangeChannel, because an AsyncTask instance can be executed
        // only once.
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChangeChannel().execute("5");
            }
        });

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChangeChannel().execute("1");
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChangeChannel().execute("2");
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChangeChannel().execute("3");
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChangeChannel().execute("4");
            }
        });

        btnLeaveZoomMeeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLeaveDialog();
            }
        });

        // Both branches mute; only the icon depends on whether audio is already connected.
        if(!isAudioConnected()){
            btnAudio.setImageResource(R.drawable.audio_disabled);
            muteAudio(true);
        }
        else{
            btnAudio.setImageResource(R.drawable.audio_enabled);
            muteAudio(true);
        }

        btnAudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles audio: if not connected it connects VoIP and shows the enabled icon,
                // otherwise it disconnects and shows the disabled icon; the 8 key in onKeyUp runs
                // the same steps.
                if (!isAudioConnected()) {
                    btnAudio.setImageResource(R.drawable.audio_enabled);
                    connectVoIP();
                    muteAudio(true);
                }
                else{
                    disconnectAudio();
                    btnAudio.setImageResource(R.drawable.audio_disabled);
                    muteAudio(true);
                }
            }
        });
    }

    /**
     * Key 0 shows all streams, 1 to 4 switch channel, 7 is swallowed, 8 toggles audio, 9 opens the
     * leave dialog, and any other key goes to the base class. The stream keys return true even
     * when STREAM_FLAG blocks them, so the key is consumed either way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A task is built for every key event, but only keys 1 to 4 execute it; for the other keys
        // it is simply dropped.
        ChangeChannel changeChannel = new ChangeChannel();
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                if (MainActivity.STREAM_FLAG != MAIN_EVENT_FLAG) {
                    showAll();
                }
                return true;
            case KeyEvent.KEYCODE_1:
                if (MainActivity.STREAM_FLAG != MAIN_EVENT_FLAG) {
                    changeChannel.execute("1");
                }
                return true;
            case KeyEvent.KEYCODE_2:
                if (MainActivity.STREAM_FLAG != MAIN_EVENT_FLAG) {
                    changeChannel.execute("2");
                }
                return true;
            case KeyEvent.KEYCODE_3:
                if (MainActivity.STREAM_FLAG != MAIN_EVENT_FLAG) {
                    changeChannel.execute("3");
                }
                return true;
            case KeyEvent.KEYCODE_4:
                if (MainActivity.STREAM_FLAG != MAIN_EVENT_FLAG) {
                    changeChannel.execute("4");
                }
                return true;
            case KeyEvent.KEYCODE_7:
                return true;
            case KeyEvent.KEYCODE_8:
                if(!isAudioConnected()){
                    btnAudio.setImageResource(R.drawable.audio_enabled);
                    connectVoIP();
                    muteAudio(true);
                }
                else{
                    disconnectAudio();
                    btnAudio.setImageResource(R.drawable.audio_disabled);
                    muteAudio(true);
                }
                return true;
            case KeyEvent.KEYCODE_9:
                showLeaveDialog();
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Both services come from the SDK singleton, and both listeners are attached only when the
     * meeting service is present.
     */
    private void registerMeetingServiceListener() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        meetingService = zoomSDK.getMeetingService();
        inMeetingService = zoomSDK.getInMeetingService();
        if (null != meetingService) {
            meetingService.addListener(this);
            inMeetingService.addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same null check as registration, so removal mirrors what was added.
        if (null != meetingService) {
            meetingService.removeListener(this);
            inMeetingService.removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * The panel click at index 1 happens before the null check, so the scene still switches when
     * the toast is shown. With a user list, allMeeting is marked selected and buttons one to four
     * are reset.
     */
    private void showAll() {
        ((LinearLayout) findViewById(R.id.panelSwitchSceneButtons)).getChildAt(1).performClick();

        ZoomSDK zoomSdk = ZoomSDK.getInstance();
        InMeetingUserList lst = zoomSdk.getInMeetingService()
                .getInMeetingUserList();

        if (lst == null) {
            Toast.makeText(getApplicationContext(),"No Streaming is Active. Please try again later.",Toast.LENGTH_SHORT).show();
        }
        else {

            allMeeting.setImageResource(R.drawable.all_stream_selected);
            one.setImageResource(R.drawable.stream_one);
            two.setImageResource(R.drawable.stream_two);
            three.setImageResource(R.drawable.stream_three);
            four.setImageResource(R.drawable.stream_four);
        }
    }

    /**
     * Clicks the first child of the same scene panel that showAll clicks at index 1, then pins the
     * given user's video.
     */
    private void pinVideo(Long uid) {
        ((LinearLayout) findViewById(R.id.panelSwitchSceneButtons)).getChildAt(0).performClick();
        ZoomSDK.getInstance().getInMeetingService().getInMeetingVideoController().pinVideo(true,uid);
    }

    /**
     * Pins the first user whose trimmed name starts with name. For example, "2." matches a user
     * named "  2. Stage" and ends the loop. Exactly one button's icon is marked selected, or none
     * for an unknown name.
     */
    private void switchStreaming(String name) {
        ((LinearLayout) findViewById(R.id.panelSwitchSceneButtons)).getChildAt(0).performClick();
        ZoomSDK zoomSdk = ZoomSDK.getInstance();
        InMeetingUserList lst = zoomSdk.getInMeetingService()
                .getInMeetingUserList();

        if (lst == null) {
            Toast.makeText(getApplicationContext(),"No Streaming is Active. Please try again later.",Toast.LENGTH_SHORT).show();
        }
        else {
            boolean exist = false;
            int i = 0;
            // A do-while, so index 0 is tried before the user count is checked.
            do {
                // A stream is matched by the first two characters of the user name, e.g. "1."
                boolean matches;
                // A trimmed name shorter than two characters makes substring throw
                // StringIndexOutOfBoundsException, a subclass of the caught type, and counts as no
                // match.
                try {
                    matches = lst.getUserInfoByIndex(i)
                            .getUserName().trim().substring(0, 2).equals(name);
                } catch (IndexOutOfBoundsException e) {
                    matches = false;
                }
                if (matches) {
                    try {
                        ZoomSDK.getInstance().getInMeetingService().getInMeetingVideoController().pinVideo(true, lst.getUserInfoByIndex(i).getUserId());
                        switch (name) {
                            case "1.":
                                four.setImageResource(R.drawable.stream_four);
                                allMeeting.setImageResource(R.drawable.all_stream);
                                one.setImageResource(R.drawable.stream_one_selected);
                                two.setImageResource(R.drawable.stream_two);
                                three.setImageResource(R.drawable.stream_three);
                                break;
                            case "2.":
                                four.setImageResource(R.drawable.stream_four);
                                allMeeting.setImageResource(R.drawable.all_stream);
                                one.setImageResource(R.drawable.stream_one);
                                two.setImageResource(R.drawable.stream_two_selected);
                                three.setImageResource(R.drawable.stream_three);
                                break;
                            case "3.":
                                four.setImageResource(R.drawable.stream_four);
                                allMeeting.setImageResource(R.drawable.all_stream);
                                one.setImageResource(R.drawable.stream_one);
                                two.setImageResource(R.drawable.stream_two);
                                three.setImageResource(R.drawable.stream_three_selected);
                                break;
                            case "4.":
                                four.setImageResource(R.drawable.stream_four_selected);
                                allMeeting.setImageResource(R.drawable.all_stream);
                                one.setImageResource(R.drawable.stream_one);
                                two.setImageResource(R.drawable.stream_two);
                                three.setImageResource(R.drawable.stream_three);
                                break;
                            default:
                                four.setImageResource(R.drawable.stream_four);
                                allMeeting.setImageResource(R.drawable.all_stream);
                                one.setImageResource(R.drawable.stream_one);
                                two.setImageResource(R.drawable.stream_two);
                                three.setImageResource(R.drawable.stream_three);
                        }
                    } catch (IndexOutOfBoundsException e2) {
                    }
                    // Set even if pinning threw, so the loop still stops at the first match.
                    exist = true;
                }
                i++;
            } while (i < lst.getUserCount() && !exist);
            // Only reached with no match after every index has been tried.
            if (exist == false)
                Toast.makeText(getApplicationContext(),"Selected Stream Number "+name+" isn't active.",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Layout resource given to the base MeetingActivity; it must contain every id that onCreate
     * and setupTabs look up.
     */
    @Override
    protected int getLayout() {
        return R.layout.my_meeting_layout;
    }

    @Override
    protected boolean isAlwaysFullScreen() {
        return true;
    }

    @Override
    protected boolean isSensorOrientationEnabled() {
        return true;
    }

    /**
     * setFlags changes only the bits in the mask, so passing the complement as the value with
     * FLAG_FULLSCREEN as the mask clears that one flag and leaves the others as they were.
     */
    private void disableFullScreenMode() {
        // Disable full screen since we need to show our tabs
        getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Runs from onCreate before the other views are looked up, because selectTab touches all three
     * tab buttons.
     */
    private void setupTabs() {

        // Setup tabs
        btnTabWelcome = findViewById(R.id.btnTabWelcome);
        btnTabMeeting = findViewById(R.id.btnTabMeeting);
        btnTabPage2 = findViewById(R.id.btnTabPage2);
        selectTab(MainActivity.TAB_MEETING);

        btnTabMeeting.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectTab(MainActivity.TAB_MEETING);
            }
        });

        btnTabWelcome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(MainActivity.TAB_WELCOME);
            }
        });

        btnTabPage2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(MainActivity.TAB_PAGE_2);
            }
        });
    }

    /**
     * The meeting tab is this screen. Any other tab hands control to MainActivity.
     */
    private void selectTab(int tabId) {
        // Only the selected state changes here; this activity stays in front.
        if (tabId == MainActivity.TAB_MEETING) {
            btnTabWelcome.setSelected(false);
            btnTabPage2.setSelected(false);
            btnTabMeeting.setSelected(true);
        } else {
            switchToMainActivity(tabId);
        }
    }

    /**
     * REORDER_TO_FRONT brings a running MainActivity forward instead of stacking a new one, and
     * EXTRA_TAB_ID tells it which tab to show. This activity is not finished and stays behind it.
     */
    private void switchToMainActivity(int id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(MainActivity.ACTION_RETURN_FROM_MEETING);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(MainActivity.EXTRA_TAB_ID, id);
        startActivity(intent);
    }

    /**
     * The audio button state is refreshed on every resume, and overridePendingTransition(0, 0)
     * removes the transition animation when the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateButtonsStatus();
        overridePendingTransition(0, 0);
    }

    //    退出对话弹窗
    @Override
    public void onBackPressed() {
        // Back opens the leave dialog instead of finishing the activity directly.
        showLeaveDialog();
    }

    @Override
    protected void onMeetingConnected() {
        // Once connected, the audio button can become enabled.
        updateButtonsStatus();
    }

    /**
     * This callback and the other empty ones below are required by the listener interfaces and
     * ignore their events.
     */
    @Override
    public void onChatMessageReceived(InMeetingChatMessage arg0) {
    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long arg0) {
    }

    @Override
    public void onActiveVideoUserChanged(long arg0) {
    }

    @Override
    public void onHostAskStartVideo(long arg0) {
    }

    @Override
    public void onHostAskUnMute(long arg0) {
    }

    @Override
    public void onMeetingActiveVideo(long arg0) {
    }

    @Override
    public void onMeetingCoHostChanged(long arg0) {
    }

    @Override
    public void onMeetingFail(int arg0, int arg1) {

    }

    @Override
    public void onMeetingHostChanged(long arg0) {
    }

    @Override
    public void onMeetingLeaveComplete(long arg0) {

    }

    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler arg0) {
    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean arg0, boolean arg1,
            InMeetingEventHandler arg2) {
    }

    @Override
    public void onMeetingSecureKeyNotification(byte[] arg0) {
    }


    @Override
    public void onMeetingUserJoin(List<Long> arg0) {
    }

    @Override
    public void onMeetingUserLeave(List<Long> arg0) {
    }

    @Override
    public void onMeetingUserUpdated(long arg0) {
    }



    @Override
    public void onUserAudioStatusChanged(long arg0) {
    }

    @Override
    public void onUserAudioTypeChanged(long arg0) {
    }

    @Override
    public void onUserNetworkQualityChanged(long arg0) {
    }

    @Override
    public void onUserVideoStatusChanged(long arg0) {
    }

    @Override
    public void onFreeMeetingReminder(boolean arg0, boolean arg1, boolean arg2) {
    }

    @Override
    public void onSilentModeChanged(boolean inSilentMode) {
        // Entering silent mode disables the audio button, and leaving it enables the button again
        // if the meeting is connected.
        updateButtonsStatus();
    }

    /**
     * Called from onResume, onMeetingConnected and onSilentModeChanged.
     */
    private void updateButtonsStatus() {
        // Enable/Disable "Open Audio" button
        boolean enabled = isMeetingConnected() && !isInSilentMode();
        btnAudio.setEnabled(enabled);
    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long arg0, boolean arg1) {
        // Any hand status change for any user makes this client raise its own hand.
        inMeetingService.raiseMyHand();
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus,
            int errorCode, int internalErrorCode) {
        // On entering the meeting, this user is renamed to DISPLAY_NAME, an underscore and the
        // encoded id; for example, "Guest" with id 1203 may become "Guest_hIgA".
        if(meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING){
            userID = ZoomSDK.getInstance().getInMeetingService().getMyUserInfo().getUserId();
            String displayName = MainActivity.DISPLAY_NAME +"_"+encodeUserId(userID);
            ZoomSDK.getInstance().getInMeetingService().changeName(displayName,userID);
            // The all-streams button appears only in regular meetings, and stays hidden in
            // webinars.
            if(!inMeetingService.isWebinarMeeting())
                allMeeting.setVisibility(View.VISIBLE);
        }
        if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING) {
        }
        if (meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
        }
    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError arg0) {
    }

    @Override
    public void onMyAudioSourceTypeChanged(int arg0) {
    }

    @Override
    public void onSinkAllowAttendeeChatNotification(int arg0) {

    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int arg0) {

    }

    @Override
    public void onSpotlightVideoChanged(boolean arg0) {

    }

    @Override
    public void onWebinarNeedRegister() {
    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
         // Webinar registration uses the display name as the name and builds the email from it.
         handler.setRegisterWebinarInfo(MainActivity.DISPLAY_NAME,MainActivity.DISPLAY_NAME+"@meetingapp.example",false);
    }
    /**
     * onPreExecute disables buttons one to five on the UI thread, doInBackground posts the channel
     * request off the UI thread, and onPostExecute pins the returned user and updates the icons
     * before enabling the buttons again. The fields written in the background are read in
     * onPostExecute, and AsyncTask orders those two steps.
     */
    class ChangeChannel extends AsyncTask {

        JSONObject json;
        JSONParser jsonParser;
        String channel;
        JSONObject newResult;

        @Override
        protected Object doInBackground(Object[] params) {
            // Kept in a field because onPostExecute switches on it to choose the selected icon.
            channel = (String) params[0];

            final List<NameValuePair> p = new ArrayList<NameValuePair>();
            // The request body carries a single pair with an empty name and an empty value.
            p.add(new BasicNameValuePair("", ""));



            jsonParser = new JSONParser();

            // The channel is appended as a path segment, so channel "3" posts to the channel URL
            // followed by "/3".
            json = jsonParser.makeHttpRequest(BaseURL.getChannelURL() + "/" + channel, "POST", p);
            return json;
        }

        @Override
        protected void onPreExecute() {
            one.setEnabled(false);
            two.setEnabled(false);
            three.setEnabled(false);
            four.setEnabled(false);
            five.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {

            try{
                // A null result is parsed as "{}", so getInt("id") throws JSONException, which is
                // caught; no video is pinned, but the icons below still update.
                newResult = new JSONObject(o == null ? "{}" : o.toString());
                // The int id is widened to Long for pinVideo, so ids beyond the int range make
                // getInt throw JSONException instead of pinning.
                pinVideo(Long.valueOf(newResult.getInt("id")));

            } catch(JSONException e) {
                e.printStackTrace();
            }

            // Marks the button for the requested channel as selected and resets the others,
            // including allMeeting; any other value resets all of them.
            switch (channel) {
                case "1":
                    four.setImageResource(R.drawable.stream_four);
                    allMeeting.setImageResource(R.drawable.all_stream);
                    one.setImageResource(R.drawable.stream_one_selected);
                    two.setImageResource(R.drawable.stream_two);
                    three.setImageResource(R.drawable.stream_three);
                    five.setImageResource(R.drawable.stream_five);
                    break;
                case "2":
                    four.setImageResource(R.drawable.stream_four);
                    allMeeting.setImageResource(R.drawable.all_stream);
                    one.setImageResource(R.drawable.stream_one);
                    two.setImageResource(R.drawable.stream_two_selected);
                    three.setImageResource(R.drawable.stream_three);
                    five.setImageResource(R.drawable.stream_five);
                    break;
                case "3":
                    four.setImageResource(R.drawable.stream_four);
                    allMeeting.setImageResource(R.drawable.all_stream);
                    one.setImageResource(R.drawable.stream_one);
                    two.setImageResource(R.drawable.stream_two);
                    three.setImageResource(R.drawable.stream_three_selected);
                    five.setImageResource(R.drawable.stream_five);
                    break;
                case "4":
                    four.setImageResource(R.drawable.stream_four_selected);
                    allMeeting.setImageResource(R.drawable.all_stream);
                    one.setImageResource(R.drawable.stream_one);
                    two.setImageResource(R.drawable.stream_two);
                    three.setImageResource(R.drawable.stream_three);
                    five.setImageResource(R.drawable.stream_five);
                    break;
                case "5":
                    four.setImageResource(R.drawable.stream_four);
                    allMeeting.setImageResource(R.drawable.all_stream);
                    one.setImageResource(R.drawable.stream_one);
                    two.setImageResource(R.drawable.stream_two);
                    three.setImageResource(R.drawable.stream_three);
                    five.setImageResource(R.drawable.stream_five_selected);
                    break;
                default:
                    four.setImageResource(R.drawable.stream_four);
                    allMeeting.setImageResource(R.drawable.all_stream);
                    one.setImageResource(R.drawable.stream_one);
                    two.setImageResource(R.drawable.stream_two);
                    three.setImageResource(R.drawable.stream_three);
                    five.setImageResource(R.drawable.stream_five);
            }
            // Runs after every result, failed or not, so the buttons never stay disabled after a
            // finished task.
            one.setEnabled(true);
            two.setEnabled(true);
            three.setEnabled(true);
            four.setEnabled(true);
            five.setEnabled(true);
        }
    }
}
