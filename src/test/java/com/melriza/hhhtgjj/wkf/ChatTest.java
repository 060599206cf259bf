package com.melriza.hhhtgjj.wkf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wkf.ZxzxBean;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.wkf.ZxkfActivity;
import com.quanovik.hhhtgjj.IMqttService;
import com.quanovik.hhhtgjj.MqttService;

import net.tsz.afinal.FinalDb;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The chat against the broker of @string/mqtt_broker (mosquitto, started before the tests); tall enough for a conversation. */
@Config(qualifiers = "h1200dp")
public class ChatTest extends WkfTestBase {
	private static final String USER = "150102198503120037";
	private IMqttService service;

	/** The system's part of bindService: ZxkfActivity gets MqttService's binder. */
	@Before
	public void bindService() {
		Application app = RuntimeEnvironment.getApplication();
		service = (IMqttService) Robolectric.setupService(MqttService.class).onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.asBinder());
	}

	@After
	public void disconnect() throws Exception {
		service.disconnect();
	}

	/** The agent's side: a reply, or (msg_cmd=score) the rating request, posted to the stand-in. */
	private static void agent(String fields) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + gateway.port() + "/wkf/agent?userid=" + USER + "&" + fields).openConnection();
		c.setRequestMethod("POST");
		assertEquals(200, c.getResponseCode());
	}

	/** 首页 → 在线咨询 (grid position 7), connected and with its history shown. */
	private static ZxkfActivity chat() {
		MainActivity main = main(0);
		GridView grid = main.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		ZxkfActivity chat = follow(main, ZxkfActivity.class);
		waitForText(chat, "您好，很高兴为您服务，请问有什么可以帮您？");
		return chat;
	}

	@Test
	public void askGetAnswerAndRate() throws Exception {
		loginPerson(USER);
		ZxkfActivity chat = chat();
		type(chat, R.id.formclient_text, "提取公积金需要什么材料？");
		click(chat, R.id.formclient_btsend);
		waitForToast("发送成功！");
		Map<String, Object> sent = gateway.table("wkf_msg").get(gateway.table("wkf_msg").size() - 1);
		assertEquals("app2org 提取公积金需要什么材料？", sent.get("msg_type") + " " + sent.get("msg_data"));
		agent("msg_data=" + URLEncoder.encode("请携带身份证和购房合同。", StandardCharsets.UTF_8));
		waitForText(chat, "提取公积金需要什么材料？\n");
		waitForText(chat, "请携带身份证和购房合同。\n");
		// the service keeps the chat in the app's database
		assertTrue(FinalDb.create(RuntimeEnvironment.getApplication(), "hhhtgjj_zxzx.db", false).findAllByWhere(ZxzxBean.class, null, "id ASC")
				.stream().anyMatch(m -> "IN".equals(m.getMsgfrom()) && "请携带身份证和购房合同。".equals(m.getMsg())));
		// the agent asks for a rating: 满意
		agent("msg_cmd=score");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ListView scores = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.scoreListview);
		scores.performItemClick(null, 1, 1);
		waitForDialog("感谢您对我们服务的支持！");
		Map<String, Object> rating = gateway.table("wkf_rating").get(gateway.table("wkf_rating").size() - 1);
		assertEquals(sent.get("chat_id") + " 4", rating.get("chat_id") + " " + rating.get("score"));
		// opened again, the history holds the whole conversation
		ZxkfActivity again = chat();
		for (String m : new String[]{"提取公积金需要什么材料？", "请携带身份证和购房合同。", "请您对我的服务做出评价", "我已完成评价"}) {
			waitForText(again, m + "\n");
		}
	}

	/** The wkf broadcasts the service has sent so far. */
	private static List<Intent> broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.quanovik.hhhtgjj.ui.wkf.RECEIVER".equals(i.getAction())).collect(Collectors.toList());
	}

	@Test
	public void emptyMessageAndDroppedConnection() throws Exception {
		loginPerson(USER);
		ZxkfActivity chat = chat();
		click(chat, R.id.formclient_btsend);
		waitForToast("发送消息不能为空!");
		// another client takes the session's id over: the service gets new parameters, connects again and still receives
		Application app = RuntimeEnvironment.getApplication();
		int n = broadcasts().size();
		MqttClient other = new MqttClient(app.getString(R.string.mqtt_broker),
				app.getSharedPreferences("spn_gjj", Context.MODE_PRIVATE).getString("clientId", ""), new MemoryPersistence());
		other.connect();
		other.disconnect();
		waitUntil(() -> broadcasts().size() > n);
		assertEquals(100, broadcasts().get(n).getIntExtra("type", 0));
		agent("msg_data=" + URLEncoder.encode("连接已恢复。", StandardCharsets.UTF_8));
		waitForText(chat, "连接已恢复。\n");
	}
}
