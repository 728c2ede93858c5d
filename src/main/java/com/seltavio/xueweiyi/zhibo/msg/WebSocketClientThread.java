/*
 * Runs a WebSocket chat connection on its own thread and turns each incoming JSON text frame into
 * a TCChatEntity posted to the Handler with what = 1. Callers set the url, handler, login text and
 * heartbeat text before start(). run() opens the socket, sends the login text once onOpen fires,
 * then polls every second and sends the heartbeat text. mWebSocket is set only in onOpen, so
 * sendMsg drops messages until the connection is open.
 */
package com.seltavio.xueweiyi.zhibo.msg;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketClientThread extends Thread {


    private OkHttpClient mOkHttpClient;
    private Handler handler;
    private String url;
    private Gson gson = new Gson();
    /**
     * Written by cancel() on the caller's thread and read by the loop in run(), hence volatile.
     */
    private volatile boolean stop = false;

    private WebSocket mWebSocket;
    private String loginTxt;
    private String heartbeatTxt;
    /**
     * Starting at 0 makes the first loop pass send a heartbeat at once, since now minus 0 exceeds
     * 35000; that send is dropped if onOpen has not run yet.
     */
    private long timeMillis = 0;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public void run() {
        super.run();


        mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();

        // Listener callbacks run on OkHttp threads, not this thread, and read the handler field
        // there.
        WebSocket socket = mOkHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);

                mWebSocket = webSocket;

                Log.d("wys", "loginTxt " + loginTxt);
                webSocket.send(loginTxt);

            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);


                Log.d("wys", "onMessage " + text);
                if (handler != null) {
                    Message message = new Message();
                    message.what = 1;


                    TCChatEntity chatEntity = new TCChatEntity();
                    chatEntity.setType(0);
                    try {
                        WSReceiveBean receiveBean = gson.fromJson(text, WSReceiveBean.class);


                        // When parsing yields null or an unrecognised type, the entity is still
                        // posted with only its type set.
                        if (receiveBean != null) {

                            if ("send_to_group".equals(receiveBean.getType())) {
                                // A missing from, info or data object throws here, and the catch
                                // below turns it into a parse-failure notice.
                                chatEntity.setSenderName(receiveBean.getFrom().getInfo().getName());
                                chatEntity.setContent(receiveBean.getData().getContent());

                            } else if ("login".equals(receiveBean.getType())) {
                                chatEntity.setSenderName("系统提示:");

                                WSReceiveBean.FromBean from = receiveBean.getFrom();

                                if (from != null && "users".equals(from.getTags())) {
                                    chatEntity.setContent(StringUtils.null2Length0(from.getInfo().getName()) + " 进入直播间");
                                } else {
                                    chatEntity.setContent("连接成功");
                                }


                            }else if ("ping".equals(receiveBean.getType())) {
                                // Ping frames return before sendMessage, so they never reach the
                                // chat list.
                                return;
                            }

                        }
                    } catch (Exception e) {
                        // Any exception during parsing, including malformed JSON, replaces the
                        // entity's fields with a system notice.
                        chatEntity.setSenderName("系统提示:");
                        chatEntity.setContent("消息解析失败");
                    }

                    message.obj = chatEntity;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary frames are only logged and never forwarded to the handler.
                Log.d("wys", "onMessage " + bytes.base64());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable e, Response response) {
                super.onFailure(webSocket, e, response);

                // A failed connect or a dropped connection posts one system notice; nothing
                // reconnects.
                if (handler != null) {
                    Message message = new Message();
                    message.what = 1;
                    TCChatEntity chatEntity = new TCChatEntity();
                    chatEntity.setSenderName("系统提示:");
                    chatEntity.setContent("连接失败");
                    chatEntity.setType(0);
                    message.obj = chatEntity;

                    handler.sendMessage(message);
                }

            }
        });
        // Shutting down the dispatcher's executor stops it accepting new calls while already
        // queued work continues.
        mOkHttpClient.dispatcher().executorService().shutdown();

        // send a heartbeat every 35 seconds until the thread is interrupted or cancelled
        while (true) {
            // An interrupt or cancel() ends this loop and the thread.
            if (isInterrupted() || stop) {
                break;
            }
            long time = System.currentTimeMillis();

            // With one-second sleeps, each heartbeat goes out 35 to about 36 seconds after the
            // previous one.
            if (time - timeMillis >= 35000) {
                sendMsg(heartbeatTxt);
                timeMillis = time;
            }
            try {
                // An interrupt during this sleep lands in the catch and ends the loop.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Also closes a socket that has not opened yet.
        socket.close(1000, null);

    }


    /**
     * The loop notices the flag within about one second, on its next pass.
     */
    public void cancel() {
        stop = true;
    }


    public void loginTxt(String loginTxt) {

        this.loginTxt = loginTxt;
    }

    public void heartbeatTxt(String heartbeatTxt) {
        this.heartbeatTxt = heartbeatTxt;

    }

    /**
     * Does nothing when the socket is not yet open or msg is null; run() calls it for heartbeats
     * and other threads may call it directly.
     */
    public void sendMsg(String msg) {

        if (null != mWebSocket && null != msg)
            mWebSocket.send(msg);
    }
}
