/*
 * Supplies the push agent's default runtime with this app's user, device and channel details, and
 * handles incoming push events. The identity getters read the current user info, shared
 * preferences or system utilities on each call, and return 0 or an empty string when user data is
 * missing. A received message whose content has the tag vsingernotify triggers a message-list
 * refresh event and a data report keyed by its sub type. A clicked notification opens either the
 * splash screen or the main screen, depending on whether any activity is alive, and passes the
 * push message along.
 */
package com.zaltatro.composesinger.push;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.dfid.UpdateDeviceIdModel;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.splash.SplashActivity;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.ApplicationListener;
import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.utils.rxbus.RxBus;
import com.zaltatro.composesinger.utils.rxbus.event.RefreshMessageEvent;
import com.zaltatro.composesinger.vo.MessageEntity;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;
import com.zaltatro.composesinger.vo.converter.MessageConvertHelper;
import com.zaltatro.datacollect.log.DataCollectLogger;
import com.zaltatro.datacollect.util.TaskExecutor;
import com.zaltatro.sdk.external.base.push.agent.KGPushRuntime;
import com.zaltatro.sdk.external.base.push.service.KGPushMessage;
import com.zaltatro.sdk.push.websocket.entity.PushMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public final class PushRuntime extends KGPushRuntime.AbsDefaultRuntime {

  @Override
  public long getKuGouId() {
    // Returns 0 when there is no user or no user id; an id that is not numeric makes
    // Long.parseLong throw NumberFormatException out of this method.
    UserInfo u = ChannelVirtualSingerKt.getUserInfo();
    long id = 0;
    if (u != null) {
      String userId = u.getUserId();
      if (userId != null) {
        id = Long.parseLong(userId);
      }
    }
    return id;
  }

  @Override
  public String getKuGouToken() {
    UserInfo u = ChannelVirtualSingerKt.getUserInfo();
    String token = "";
    if (u != null) {
      String token2 = u.getToken();
      if (token2 != null) {
        token = token2;
      }
    }
    return token;
  }

  @Override
  public String getDeviceId() {
    return SystemUtil.getIMEI(ComposeSingerApp.Companion.getInstance());
  }

  @Override
  public String getDfid() {
    return UpdateDeviceIdModel.getDefaultDfid();
  }

  @Override
  public String getUUID() {
    // Falls back to an empty string if the stored value comes back null, so callers never see
    // null.
    String sharedString = AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", "");
    return sharedString != null ? sharedString : "";
  }

  @Override
  public String getAndroidId() {
    return SystemUtil.getMid(ComposeSingerApp.Companion.getInstance());
  }

  @Override
  public void postTaskToIOThread(Runnable runnable) {
    TaskExecutor.getInstance().post(runnable);
  }

  @Override
  public String getChannel() {
    return "3305";
  }

  @Override
  public int getVersion() {
    return 1;
  }

  @Override
  public void onReceiveMessage(Context p0, KGPushMessage p1, boolean afterOpen) {
    // The content is parsed here only to check the tag; any other tag, or a null parse result,
    // skips straight to the log line at the end.
    MessageRemoteEntity fromJson = JsonUtils.fromJson(p1.getContent(), MessageRemoteEntity.class);
    if (fromJson != null && "vsingernotify".equals(fromJson.getTag())) {
      // The refresh event is posted before conversion, so listeners refresh even when the
      // conversion below returns null and the report is skipped.
      RxBus.getInstance().post(new RefreshMessageEvent());
      MessageRemoteEntity entity = JsonUtils
          .fromJson(p1.getContent(), MessageRemoteEntity.class);
      if (entity != null) {
        MessageEntity messageEntity =
            MessageConvertHelper.INSTANCE.convert(entity);
        if (messageEntity == null) {
          return;
        }

        // The report map carries a readable label in svar1, chosen by sub type 1 to 6, and the
        // message id in svar2. For example, sub type 2 puts the AI song synthesis result label in
        // svar1. For any other sub type svar1 is left out and only svar2 is sent.
        HashMap<String, Object> map = new HashMap<>();
        switch (messageEntity.getSubType()) {
          case 1:
            map.put("svar1", "创作作品审核结果");
            break;
          case 2:
            map.put("svar1", "歌曲AI合成结果");
            break;
          case 3:
            map.put("svar1", "申请虚拟歌手结果");
            break;
          case 4:
            map.put("svar1", "一键写歌生成结果");
            break;
          case 5:
            map.put("svar1", "一键写歌发布结果");
            break;
          case 6:
            map.put("svar1", "节日歌曲上线");
            break;
          default:
            break;
        }
        map.put("svar2", messageEntity.getId());

        BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_36(), map);
      }
    }

    // Every received message, whatever its tag, is logged here.
    DataCollectLogger.log("push", "onReceiveMessage: " + p1);
  }

  @Override
  public void onNotificationMessageClicked(Context p0, KGPushMessage p1) {
    DataCollectLogger.log("push", "onNotificationMessageClicked: " + p1);
    // Nothing happens when the context is null. An empty activity list is taken to mean the app is
    // not running, so the splash screen is launched; otherwise the main screen is opened directly.
    if (p0 != null) {
      if (ApplicationListener.getInstance().getActivityList().isEmpty()) {
        DataCollectLogger.log("push", "应用没启动");
        Intent intent = new Intent(p0, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both target screens receive the whole push message under the DATA key, cast to
        // Serializable for the intent extra.
        intent.putExtra("DATA", (Serializable) p1);
        p0.startActivity(intent);
      } else {
        DataCollectLogger.log("push", "应用已启动");
        Intent intent = new Intent(p0, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DATA", (Serializable) p1);
        p0.startActivity(intent);
      }
    }
  }

  @Override
  public void onReceiveChatMessage(Context p0, String p1, List<PushMessage> p2, long p3) {

  }
}
