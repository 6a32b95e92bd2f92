/*
 * Defines the contract for hiding and showing system bars on an activity's decor view, driven by
 * bit flags, with a listener told of each visibility change. The create factory always returns the
 * immersive subclass. Subclasses implement setup, show, hide and isShown, and toggle chooses show
 * or hide from isShown.
 */
package app.util2;

import android.app.Activity;
import android.view.View;

public abstract class FullscreenController {
    /**
     * A shared no-op listener keeps listener from ever being null, so subclasses can call it
     * without checks.
     */
    private static FullscreenController.VisibilityListener noopListener = new VisibilityListener() {
		public void onVisibilityChanged(boolean visible) {}
    };
	public static final int MODE_STATUS_BAR = 1;
	public static final int MODE_FULLSCREEN = 2;
	public static final int MODE_FULL_IMMERSIVE = 2|4;
	
	public Activity activity;
	public View view;
	public int flags;
	
	public FullscreenController.VisibilityListener listener = noopListener;

	public FullscreenController (Activity activity, View decorView, int flags) {
		this.activity = activity;
		this.view = decorView;
		this.flags = flags;
	}
	
	public static FullscreenController create (Activity activity, View decorView, int flags) {
		return new ImmersiveFullscreenController(activity, decorView, flags);
	}
	
	
	public void setListener (FullscreenController.VisibilityListener listener) {
		if (listener != null) {
			this.listener = listener;
		} else {
			this.listener = noopListener;
		}
	}
	
	public abstract void setup ();
	public abstract void show ();
	public abstract void hide ();
	public abstract boolean isShown ();
	
	public void toggle () {
		if (isShown()) {
			hide();
		} else {
			show();
		}
	}
	
	
	public interface VisibilityListener {
		/**
		 * @param visible True if visible, false otherwise.
		 */
		public void onVisibilityChanged (boolean visible);
	}
	
}
