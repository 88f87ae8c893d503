/*
 * Keeps one XMPP session in static fields shared by the whole app and passes chat traffic to a UI
 * Handler. Login connects and logs in on a worker thread, then registers the chat listener and
 * opens FeedbackActivity2. Incoming chat messages and successfully sent ones all go through
 * sendhandlemsg to the Handler as a Bundle. activity and handler must be set before these methods
 * run. chatManager exists only after a successful login.
 */
package com.dratevan.dev.im;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.ui.activity.FeedbackActivity2;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.UtilMethod;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ConnectManager {

	public static ChatManager chatManager;
	public static Chat chat;
	public static String User;
	public static XMPPConnection xmppConnection;
	public static ConnectionConfiguration connConfig;
	public static BaseSwipActivity activity;
	public static String UserId;
	public static MultiUserChat curmultchat;
	public static PacketListener curroomListener;
	public static Handler handler;

	public static void Login(String ServerIP, int serverport,
			final String Username, final String Password, final String userid) {
		UserId = userid;
		User = Username;
		MyLog.d("ConnectManager userid:" + userid);
		connConfig = new ConnectionConfiguration(ServerIP, serverport);
		connConfig.setSASLAuthenticationEnabled(true);
		// The new connection is published at once, and the previous one is disconnected later on
		// the worker thread, before the new connect.
		final XMPPConnection old = xmppConnection;
		final XMPPConnection conn = new XMPPConnection(connConfig);
		xmppConnection = conn;

		new Thread() {
			public void run() {
				if (old != null) {
					old.disconnect();
				}
				try {
					conn.connect();
					conn.login(Username, Password);
					RegisterMessageListener();
					// The activity is started only after login and listener registration have both
					// succeeded.
					activity.startActivity(new Intent(activity,
							FeedbackActivity2.class));
				} catch (Exception e) {
					// On failure xmppConnection still refers to this failed connection; a later
					// Login will disconnect it again as "old".
					conn.disconnect();
					ToastHelper.ShowToast("连接失败");
				}
			};
		}.start();
	}

	protected static void RegisterMessageListener() {
		chatManager = xmppConnection.getChatManager();
		chatManager.addChatListener(new ChatManagerListener() {
			@Override
			public void chatCreated(Chat chat, boolean createdLocally) {
				// Every chat gets a message listener, whether it was created locally or remotely,
				// so incoming bodies reach the handler with issend false.
				chat.addMessageListener(new MessageListener() {
					@Override
					public void processMessage(Chat chat, Message message) {

						String msg = message.getBody();
						// Messages without a body are dropped.
						if (msg == null) {
							return;
						}
						if (msg.contains("\u03a3\ufffd\ufffd")) {
						}
						sendhandlemsg(message.getFrom(), msg, false);
					}
				});
			}
		});

	}

	public static void semdmessage(final String msg, final String msgto) {
		// No listener is passed here; replies arrive through the listener added in
		// RegisterMessageListener's chatCreated callback.
		final Chat sendChat = chatManager.createChat(msgto, null);
		chat = sendChat;
		new Thread() {
			@Override
			public void run() {
				try {

					sendChat.sendMessage(msg);
					// The sent text is echoed to the handler only after sendMessage succeeds; on
					// an XMPPException nothing reaches the handler.
					sendhandlemsg(User, msg, true);
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static void semdrommessage(final String msg, final String msgto) {
		final Message message=new Message();
		message.setBody(msg);
		message.setFrom(User);
		message.setTo(msgto);
		// Room messages are built as raw groupchat packets and sent on the connection directly,
		// without a Chat.
		message.setType(Message.Type.groupchat);
		new Thread() {
			@Override
			public void run() {
				// The device details are read on the worker thread and attached as packet
				// properties. px is width and height joined by "&".
				message.setProperty("carrier",UtilMethod.getSimOperatorInfo(activity));
				message.setProperty("network",UtilMethod.connectivityType(activity));
				message.setProperty("devicetype",android.os.Build.MODEL );
				message.setProperty("px",GlobalInfo.getInstance(activity).deviceWidth+"&"+GlobalInfo.getInstance(activity).deviceHeight);
				message.setProperty("ostype",0);
				message.setProperty("os_version",android.os.Build.VERSION.RELEASE);
				try {
					  message.setProperty("app_version",activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				xmppConnection.sendPacket(message);
				sendhandlemsg(User, msg, true);
			}
		}.start();
	}

	/**
	 * Worker threads hand results to the thread bound to the handler through this method. The
	 * handler reads the Bundle keys name, message and issend.
	 */
	public static void sendhandlemsg(String name, String message, boolean issend) {
		android.os.Message msg = new android.os.Message();
		Bundle bundle = new Bundle();  
        bundle.putString("name", name); 
        bundle.putString("message", message);  
        bundle.putBoolean("issend", issend); 
        msg.setData(bundle);  
        handler.sendMessage(msg);
	}

}
