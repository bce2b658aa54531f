/*
 * Hosts ad content in a black RelativeLayout, into which the shared video player view held by
 * Player and the web view owned by EventDispatcher are placed according to a list of view names.
 * Settings come from the launching Intent on first creation and from the saved Bundle on
 * re-creation, and onSaveInstanceState writes the same keys back. Views are attached in onResume
 * through setViews, which also detaches or releases any view dropped from the list. Each lifecycle
 * step is forwarded to EventDispatcher as a UnitEvent tagged with activityId.
 */
package mobi.oneway.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.oneway.sdk.video.VideoPlayerView;
import mobi.oneway.sdk.event.UnitEvent;
import mobi.oneway.sdk.event.EventTarget;
import mobi.oneway.sdk.util.Log2;
import mobi.oneway.sdk.util.ViewUtils;
import mobi.oneway.sdk.core.EventDispatcher;
import mobi.oneway.sdk.port.Player;
import mobi.oneway.sdk.port.Unit;

/**
 * Activity which is used to show video advertisement or any other advertisements.<br>
 * <br><br>
 * 此类为显示视频广告的界面
 */
public class AdShowActivity extends Activity {
	/**
	 * The view name identify which view will be created.
	 * 
	 * 用来表示应该创建哪个view
	 */
	private String[] views;
	/**
	 * The key events will be dispatched to core when user press the key.
	 * 
	 * 此类表示播放视频时可以接受的KeyEvent
	 */
	private ArrayList keyEvents;
	/**
	 * Stays unspecified until the Intent or the saved state supplies a value.
	 */
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private int systemUiVisibility;
	/**
	 * Only read back from saved state; the launching Intent never sets it.
	 */
	boolean  keepScreenOn;
	private RelativeLayout contentLayout;
	/**
	 * Stays 0 when the Intent has no "activityId" extra, but becomes -1 when restored from a
	 * Bundle that lacks it.
	 */
	private int activityId;
	
	/**
	 * Set to 1 once an AdShowActivity has been created.
	 */
	public static int activityCount = 0;
	
	public boolean handled = false;

	/**
	 * A view that is not yet a child of contentLayout is detached from any other parent and added
	 * filling the layout, centred, with zero margins and padding. A view already inside is brought
	 * to the front, so the order of names decides which view ends up on top.
	 */
	private void addViewToLayout(final View view) {
		if (view.getParent() == null || !view.getParent().equals(contentLayout)) {
			
			ViewUtils.detachFromParent(view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.setMargins(0, 0, 0, 0);
			view.setPadding(0, 0, 0, 0);
			
			contentLayout.addView(view, params);
			
		} else {
			contentLayout.bringChildToFront(view);
		}
	}
	
	private void ensureLayout() {
		if (contentLayout == null) {
			contentLayout = new RelativeLayout(this);
			contentLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			ViewUtils.setBackground(contentLayout, new ColorDrawable(Color.BLACK));
		}
	}

	/**
	 * The player view is a single static held by Player, so an existing one, even from an earlier
	 * activity, is reused instead of being created with this context.
	 */
	private void ensureVideoPlayer() {
		if (Player.getVideoPlayerView() == null) {
			Player.setVideoPlayerView(new VideoPlayerView(this));
		}
	}

	/**
	 * Detaches the view before stopping and releasing it, and clears the slot even when it was
	 * already empty, so the next ensureVideoPlayer builds a new one.
	 */
	private void releaseVideoPlayer() {
		if (Player.getVideoPlayerView() != null) {
			ViewUtils.detachFromParent(Player.getVideoPlayerView());			
			Player.getVideoPlayerView().stopPlayback();
			Player.getVideoPlayerView().release();
		}
		Player.setVideoPlayerView(null);
	}
	
	/**
	 * Set which direction should this Activity showed in.
	 * 
	 * 用于设置此Activity的显示方向，方向的值应该传入{@link ActivityInfo}中定义的常量，和{@link Activity#setRequestedOrientation(int)}是同一个方法
	 * 
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		setRequestedOrientation(orientation);
	}
	
	/**
	 * Set which key of the keyboard and virtual keyboard will be responded by the program of core.
	 * 
	 * 设置在此页面中触屏键及键盘应该对程序的哪些操作进行响应
	 * 
	 * @param keyEvents 使用的key值定义在{@link KeyEvent}里
	 */
	public void setKeyEvents(ArrayList keyEvents) {
		this.keyEvents = keyEvents;
	}

	/**
	 * Set what kind of views should be put in this Activity.
	 * view name list:<br>
	 * <li>videoplayer</li>
	 * <li>webview</li>
	 * 
	 * 用于设置哪类view应该被放在此Activity中显示，参数为代表view的字符串常量
	 * 
	 * @param views 传递view的参数名
	 * 
	 */
	public void setViews(String[] views) {
		// A null list is treated as empty, which removes every current view.
		if (views == null) {
			views = new String[0];
		}

		ArrayList newViews = new ArrayList(Arrays.asList(views));

		if (this.views == null) {
			this.views = new String[0];
		}

		ArrayList oldViews = new ArrayList(Arrays.asList(this.views));

		// Leaves only the names that were shown before but are absent now. For example, old
		// {videoplayer, webview} and new {webview} leave {videoplayer}, so the player is released
		// and the web view stays.
		oldViews.removeAll(newViews);

		for (Object view : oldViews) {
			// Removal compares names ignoring case, while the adding loop below requires an exact
			// match.
			if (((String) view).equalsIgnoreCase("videoplayer")) {
				releaseVideoPlayer();
			} else if (((String) view).equalsIgnoreCase("webview")) {
				ViewUtils.detachFromParent(EventDispatcher.getInstance().getWebView());
			}
		}
		
		// When the argument was null, this stores the empty array rather than null.
		this.views = views;

		for (String view : this.views) {
			if (view == null) {
				continue;
			}
			if (view.equals("videoplayer")) {
				ensureVideoPlayer();
				addViewToLayout(Player.getVideoPlayerView());
			} else if (view.equals("webview")) {
				// With no dispatcher there is no web view to add, so this logs and throws.
				if (EventDispatcher.getInstance() == null) {
					Log2.error("create webview error!");
					throw new NullPointerException();
				}
				addViewToLayout(EventDispatcher.getInstance().getWebView());
			}
		}
	}

	/**
	 * Set whether this Activity keep the screen light.
	 * 
	 * 用于设置是否要保持屏幕常明，原理为在Activity的window中添加{@link WindowManager.LayoutParams#FLAG_KEEP_SCREEN_ON}
	 * 
	 * @param keepScreenOn 是否保持常明
	 * @return 设置是否成功，true为成功，否则false
	 */
	public boolean setKeepScreenOn(boolean keepScreenOn) {
		this.keepScreenOn = keepScreenOn;
		// The setting is stored first, so it is still saved and re-applied even when no window
		// exists yet and false is returned.
		if (getWindow() == null) {
			return false;
		}
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		return true;
	}

	/**
	 * Fetch the views list on current activity.
	 * 
	 * 获取当前activity中包含的view列表
	 * 
	 * @return 字符串数组，每一个元素和{@link AdShowActivity#setViews(String[])}中要求传递的view参数中的元素对应
	 * 
	 */
	public String[] getViews() {
		return views;
	}

	/**
	 * 通知商店页已关闭
	 */
	public void notifyStoreClosed() {
		EventDispatcher.getInstance().dispatch(EventTarget.UNIT, UnitEvent.ON_STORE_CLOSE, isFinishing(), activityId);
	}
	
	/**
	 * 用于支持在android3.0以上版本中使用{@link View#setSystemUiVisibility(int)}方法
	 * <li>具体的参数设置参看{@link View#setSystemUiVisibility(int)}</li>
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean setSystemUiVisibility2(int systemUiVisibility) {
		this.systemUiVisibility = systemUiVisibility;
		// Below API 11 the value is only stored and false is returned; an exception from the decor
		// view also gives false.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
			} catch (Exception e) {
				
				Log2.error("set setSystemUiVisibility error", e);
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityCount = 1;

		Unit.setAdShowActivity(this);
		
		ensureLayout();
		
		ViewUtils.detachFromParent(contentLayout);
		// The layout is added with its own fill-parent params, after being detached from any
		// earlier parent.
		addContentView(contentLayout, contentLayout.getLayoutParams());
		
		UnitEvent eventName;
		// A null Bundle means a fresh start, read from the Intent and reported as ON_CREATE.
		// Otherwise the saved values are restored, keep-screen-on is re-applied, and ON_RESTORE is
		// reported.
		if (savedInstanceState == null) {
			views = getIntent().getStringArrayExtra("views");
			keyEvents = getIntent().getIntegerArrayListExtra("keyEvents");
			if (getIntent().hasExtra("orientation")) {
				orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			if (getIntent().hasExtra("systemUiVisibility")) {
				systemUiVisibility = getIntent().getIntExtra("systemUiVisibility", 0);
			}
			if (getIntent().hasExtra("activityId")) {
				activityId = getIntent().getIntExtra("activityId", -1);
			}
			eventName = UnitEvent.ON_CREATE;
		} else {
			views = savedInstanceState.getStringArray("views");
			orientation = savedInstanceState.getInt("orientation",
					ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			systemUiVisibility = savedInstanceState.getInt("systemUiVisibility", 0);
			keyEvents = savedInstanceState.getIntegerArrayList("keyEvents");
			keepScreenOn = savedInstanceState.getBoolean("keepScreenOn");
			activityId = savedInstanceState.getInt("activityId", -1);
			setKeepScreenOn(keepScreenOn);
			eventName = UnitEvent.ON_RESTORE;
		}
		// Applied after either branch, so both sources go through the same setters and are
		// recorded for the next save.
		setOrientation(orientation);
		setSystemUiVisibility2(systemUiVisibility);
		
		// Only makes sure the player exists; it is attached later, in onResume.
		if (views != null && Arrays.asList(views).contains("videoplayer")) {
			ensureVideoPlayer();
		}

		EventDispatcher.getInstance().dispatch(EventTarget.UNIT, eventName, activityId);
	    
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getInstance().dispatch(EventTarget.UNIT, UnitEvent.ON_DESTROY, isFinishing(), activityId);
		
		// Clears the registration only if no newer instance has replaced it, so destroying an old
		// activity after a new one's onCreate leaves the new one registered.
		if (Unit.getCurrentAdShowActivityId() == activityId) {
			Unit.setAdShowActivity(null);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key codes in the list are forwarded and consumed by returning true; any other key
		// returns false without calling the superclass.
		if (keyEvents != null && keyEvents.contains(keyCode)) {
			EventDispatcher.getInstance().dispatch(EventTarget.UNIT, UnitEvent.KEY_DOWN,
					keyCode, event.getEventTime(),
					event.getDownTime(), event.getRepeatCount(), activityId);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the activity is finishing, the shared web view and player are freed here, before
		// the pause event is sent.
		if (this.isFinishing()) {
			ViewUtils.detachFromParent(EventDispatcher.getInstance().getWebView());
			releaseVideoPlayer();
		}
		EventDispatcher.getInstance().dispatch(EventTarget.UNIT, UnitEvent.ON_PAUSE, isFinishing(), activityId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applying the same list releases nothing, since old minus new is empty, and it
		// attaches each listed view or brings it to the front.
		setViews(views);
		EventDispatcher.getInstance().dispatch(EventTarget.UNIT, UnitEvent.ON_RESUME, activityId);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("orientation", orientation);
		outState.putInt("systemUiVisibility", systemUiVisibility);
		outState.putIntegerArrayList("keyEvents", keyEvents);
		outState.putBoolean("keepScreenOn", keepScreenOn);
		outState.putStringArray("views", views);
		outState.putInt("activityId", activityId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventDispatcher.getInstance().dispatch(EventTarget.UNIT, UnitEvent.ON_START, activityId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventDispatcher.getInstance().dispatch(EventTarget.UNIT, UnitEvent.ON_STOP, activityId);
	}
}
