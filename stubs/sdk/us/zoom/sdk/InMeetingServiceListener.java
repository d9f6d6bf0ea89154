// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

import java.util.List;

/**
 * Declares the in-meeting callbacks a listener implements for users, audio, video, chat, host
 * changes, failures and webinars; three of them hand over an InMeetingEventHandler.
 */
public interface InMeetingServiceListener {
    void onChatMessageReceived(InMeetingChatMessage message);
    void onActiveSpeakerVideoUserChanged(long userId);
    void onActiveVideoUserChanged(long userId);
    void onHostAskStartVideo(long userId);
    void onHostAskUnMute(long userId);
    void onMeetingActiveVideo(long userId);
    void onMeetingCoHostChanged(long userId);
    void onMeetingFail(int errorCode, int internalErrorCode);
    void onMeetingHostChanged(long userId);
    void onMeetingLeaveComplete(long ret);
    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler);
    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);
    void onMeetingSecureKeyNotification(byte[] key);
    void onMeetingUserJoin(List<Long> userList);
    void onMeetingUserLeave(List<Long> userList);
    void onMeetingUserUpdated(long userId);
    void onUserAudioStatusChanged(long userId);
    void onUserAudioTypeChanged(long userId);
    void onUserNetworkQualityChanged(long userId);
    void onUserVideoStatusChanged(long userId);
    void onFreeMeetingReminder(boolean isOriginalHost, boolean canUpgrade, boolean isFirstGift);
    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);
    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);
    void onMyAudioSourceTypeChanged(int type);
    void onSinkAllowAttendeeChatNotification(int privilege);
    void onSinkAttendeeChatPriviledgeChanged(int privilege);
    void onSpotlightVideoChanged(boolean on);
    void onWebinarNeedRegister();
    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);
}
