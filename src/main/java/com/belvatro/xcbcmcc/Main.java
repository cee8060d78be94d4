/*
 * Runs a Cocos2d-x game activity that checks for OpenGL ES 2.0, plays an opening animation and
 * then replaces it with the GL surface layout. Any caller posts an integer code through
 * sendMessage into the shared static msg. A 20 ms timer task passes a nonzero code to the handler
 * and clears it. The handler builds the GL view for 2, shows the exit view for 3 and opens a
 * billing view for 100 and above. Results go back to native code through nativeSendMessage, and
 * the static fields instance, mGLView, billingView and exitView are shared between these
 * callbacks.
 */
package com.belvatro.xcbcmcc;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamebilling.view.BillingView;
import cn.emagsoftware.gamebilling.view.GameExitView;
import cn.emagsoftware.gamebilling.view.OpeningAnimation;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class Main extends Cocos2dxActivity{
	/**
	 * Holds one pending code, and zero means nothing is pending; a second sendMessage before the
	 * next timer tick overwrites the first, so only the latest code is delivered.
	 */
	public static int msg = 0;  //内部消息
	
	public static Cocos2dxGLSurfaceView mGLView = null;
	public static Main instance = null;
	public static GameExitView exitView = null;
	public static BillingView billingView = null;
	/**
	 * Keeps the last two digits of the purchase code so that onBillingSuccess can report
	 * billingIndex+100 to native code after the handler call has returned.
	 */
	public static int billingIndex = 0;
	private OpeningAnimation openAnim;
	private Timer timer;
	public static Main appPtr;
	
	protected Intent serviceIntent;
    private boolean detectOpenGLES20() {
        ActivityManager am =
            (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower
        // 16, so 0x20000 is 2.0; a 3.0 device (0x30000) passes and a 1.1 device (0x10001) fails.
        return (info.reqGlEsVersion >= 0x20000);
    }

	static {
		// Runs when the class loads, so the native methods sendEnv and nativeSendMessage are bound
		// before onStart or any callback calls them.
		System.loadLibrary("helloworld");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		
		super.onCreate(savedInstanceState);
		if (detectOpenGLES20()) {
			super.setPackageName(getApplication().getPackageName());
			String xcbFilePath;

			// 找到SD卡的路径
			xcbFilePath = Environment.getExternalStorageDirectory().getPath() + "/xcbcmcc/";
			Log.i("main",Environment.getExternalStorageDirectory().getPath());
			// 检查路径是否存在,不存在则创建
			File xcbFileDir = new File(xcbFilePath);
			if (!xcbFileDir.exists()) {
				Log.i("main","xcb is not exist!");
				if (xcbFileDir.mkdirs()) {
					Log.i("main","md ok!");
				}
			}

			// Must be set before the opening animation can finish, because the handler and the
			// billing and exit callbacks use instance as their context.
			instance = this;
			GameInterface.initializeApp(this);
			Log.i("main","GameInterface.initializeApp");
			openAnim = new OpeningAnimation(this,
					true,
					new GameInterface.AnimationCompleteCallback() {
						@Override
						public void onAnimationCompleted(boolean isSoundEnable) {
							if (isSoundEnable) {
								Main.setBackgroundMusicVolume(1.0f);
								Main.setEffectsVolume(1.0f);
							} else {
								Main.setBackgroundMusicVolume(0.0f);
								Main.setEffectsVolume(0.0f);
							}

							// Queues code 2 rather than building the view here, so the layout swap
							// happens in the handler.
							sendMessage(2);
						}
					});
			Log.i("main","openAnim");
			setContentView(openAnim);
			 
	        TimerTask task = new TimerTask(){  
	            public void run() {  
	            	// Uses the same monitor as the static synchronized sendMessage, so the read,
	            	// the dispatch and the reset happen as one step; without it a code posted
	            	// between sendEmptyMessage and msg = 0 would be wiped out.
	            	synchronized (Main.class) {
	            		if(msg>0){
	            			handler.sendEmptyMessage(msg);
	            			msg = 0;
	            		}
	            	}
	            }  
	        };
	        timer = new Timer();
	        // Starts at once and repeats every 20 ms, which is the longest delay before a posted
	        // code reaches the handler.
	        timer.schedule(task,0,20);
			
	        new AlertDialog.Builder(this).setTitle("欢迎您")
	        .setMessage("祝您游戏愉快！")
	        .setPositiveButton("确定", null).show();
			
		}else {
            Log.d("activity", "don't support gles2.0");
            // The timer and the animation are never created on this path, and onDestroy
            // null-checks both before releasing them.
            finish();
        }
	
	}
	

	//关闭退出
	@Override
	protected  void onDestroy() {
		super.onDestroy();
		
        if (mGLView != null) {
            mGLView.destroyDrawingCache();
            mGLView = null;
        }
        if (openAnim != null) {
            openAnim.destroySplash();
            openAnim = null;
        }
        if (timer != null) {
            // Cancelling stops the task from posting codes to the handler after the activity is
            // gone.
            timer.cancel();
            timer = null;
        }
        Log.i("main","onDestroy");
	}
	//系统暂停
    protected void onPause() {
        super.onPause();
        if (mGLView != null) {
            mGLView.onPause();
        }
    }
	//系统打开
    protected void onResume() {
        super.onResume();

        if (mGLView != null) {
            mGLView.onResume();
        }
    }
    
    protected void onStart() {
        super.onStart();
        appPtr =this;
        FlurryAgent.setReportLocation(false);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Runs on every onStart, after the session start, so native code receives the environment
        // again each time the activity returns to the foreground.
        sendEnv();
    }

    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    private static native void sendEnv();
	private static native void nativeSendMessage(int msg);
	public static synchronized void sendMessage(int message){
		msg = message;
	}
	
	/**
	 * Created while the activity is constructed, so the handler is bound to that thread's looper
	 * and handleMessage runs there.
	 */
	public  Handler handler = new Handler(){
		
		
		
		 public void handleMessage(Message msg) {   
			 super.handleMessage(msg);
			 Log.i("main", "handleMessage : "+msg.what);
             // For example, 105 gives billingIndex 5 and payCode "005", and 112 gives 12 and
             // "0012".
             if(msg.what >= 100){  //付费
            	 Log.i("main", "begin buy ： "+msg.what);
            	 // While a billing view is open, further purchase codes are dropped rather than
            	 // queued.
            	 if (billingView == null) {
            			billingIndex = msg.what % 100;
						String payCode = "00"
								+ (msg.what  % 100);
						
						billingView = GameInterface.getBillingView(instance,
								0, true, new GameInterface.BillingViewCallBack() {

									// 计费成功的回调
									@Override
									public void onBillingSuccess() {
										if (billingView != null) {
											billingView.setVisibility(View.GONE);
											billingView = null;
										}
										
										// Native code receives 100 plus the stored index, for
										// example 105 for code 105.
										nativeSendMessage(billingIndex+100);
									}

									// 计费确认中用户点击界面取消
									@Override
									public void onUserOperCancel() {
										// Only the positive button hides the billing view; the
										// negative button closes the dialog and leaves the billing
										// view open.
										new AlertDialog.Builder(instance)
												.setTitle(
														R.string.gc_billing_dialog_information)
												.setMessage(
														R.string.gc_billing_require)
												.setPositiveButton(
														R.string.gc_billing_dialog_reject,
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																if (billingView != null) {
																	billingView
																			.setVisibility(View.GONE);
																	billingView = null;
																}
																// 取消计费
																Log.d("main", "onUserOperCancel");
																
															}

														})
												.setNegativeButton(
														R.string.gc_billing_dialog_cancel,
														null).show();
									}

									// 计费失败回调
									@Override
									public void onUserOperError(int errorCode) {
										// Only error codes 6, 7 and 8 show a toast, but the view
										// is hidden for every code.
										switch (errorCode) {
										case 6:
											Toast.makeText(instance,"短信激活失败", Toast.LENGTH_LONG).show();
											break;
										case 7:
											Toast.makeText(instance, "联网错误",Toast.LENGTH_LONG).show();
											break;
										case 8:
											Toast.makeText(instance, "计费失败了",Toast.LENGTH_LONG).show();
											break;
										}

										if (billingView != null) {
											billingView.setVisibility(View.GONE);
											billingView = null;
										}

									}

									// 计费完成或者发现已经计费成功的回调
									@Override
									public void onBillingFinish() {
										if (billingView != null) {
											billingView.setVisibility(View.GONE);
											billingView = null;
										}
									}
								}, payCode);

						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						
						instance.addContentView(billingView, layoutParams);
            	 }
             }else if(msg.what == 2){
            	 Log.i("main", "setContentView");
            	 

					instance.setContentView(R.layout.helloworld_demo);	

					
					mGLView = findViewById(R.id.helloworld_gl_surfaceview);
					mGLView.setActivity(instance);

					mGLView.setTextField(findViewById(R.id.textField));

					
					// GLSurfaceView requires the client version to be set before a renderer is
					// attached, so this call must stay ahead of setCocos2dxRenderer.
					mGLView.setEGLContextClientVersion(2);
					mGLView.setCocos2dxRenderer(new Cocos2dxRenderer(mGLView));
					Log.i("main", "setContentView ok");

             }else if(msg.what == 3){
            	 // At most one exit view is shown; the field is cleared again only by
            	 // onCancelExit.
            	 if (exitView == null) {
						exitView = new GameExitView(instance,
								new GameInterface.GameExitCallback() {

									@Override
									public void onCancelExit() {
										exitView.setVisibility(View.GONE);
										exitView = null;
									}

									@Override
									public void onConfirmExit() {
										// Confirming releases the GL view and the animation and
										// then sends code 1 to native code; the activity itself is
										// not finished here.
										if (mGLView != null) {
								            mGLView.destroyDrawingCache();
								            mGLView = null;
								        }
								        if (openAnim != null) {
								            openAnim.destroySplash();
								            openAnim = null;
								        }
								        nativeSendMessage(1);
									}
								});

						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						instance.addContentView(exitView, layoutParams);
						Log.i("main", "addContentView");
				}
             }
		 } 
	};

	@Override
    public void onSurfaceCreated() {
        // Only logs; nothing else happens when the surface is ready.
        Log.i("main","loading over");
    }
	
              
}
