/*
 * Lays sub-action views out on an arc around a main view, adding them to the activity's content
 * frame and removing them again. A click on the main view toggles between open and close through
 * the shared open flag. open computes each item's place from the main view's centre. close
 * animates the items back to that centre before RemoveRunnable takes them off, unless the menu was
 * opened again in the meantime. The listener hears each open, and each close that found the menu
 * open.
 */
package com.evtafen.ulib.circularfloatingactionmenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-action views that a click on the main button lays out on an arc round it (angles in degrees,
 * clockwise from the right, as on the screen), over the activity's content, and that a second click
 * or close() takes away.
 */
public class FloatingActionMenu {

	public interface MenuStateChangeListener {
		void onMenuOpened(FloatingActionMenu menu);

		void onMenuClosed(FloatingActionMenu menu);
	}

	private static final int DURATION = 300;
	private final View mainActionView;
	private final int startAngle;
	private final int endAngle;
	private final int radius;
	private final List<View> subActionViews;
	private final MenuStateChangeListener stateChangeListener;
	/**
	 * Package-visible so that the click listener and RemoveRunnable can read it.
	 */
	boolean open;

	public FloatingActionMenu(View mainActionView, int startAngle, int endAngle, int radius,
			List<View> subActionViews, MenuStateChangeListener stateChangeListener) {
		this.mainActionView = mainActionView;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.radius = radius;
		this.subActionViews = subActionViews;
		this.stateChangeListener = stateChangeListener;
		mainActionView.setOnClickListener(new ToggleClickListener(this));
	}

	public boolean isOpen() {
		return open;
	}

	public void open(boolean animated) {
		ViewGroup content = content();
		int[] center = center(content);
		int count = subActionViews.size();
		// On a whole circle the last item would cover the first.
		int divisions = count == 1 || Math.abs(endAngle - startAngle) >= 360 ? count : count - 1;
		open = true;
		for (int i = 0; i < count; i++) {
			View item = subActionViews.get(i);
			// Screen y grows downward, so rising angles turn clockwise, and 270 lies straight
			// above the centre.
			double angle = Math.toRadians(startAngle + (endAngle - startAngle) * i / (double) divisions);
			int x = center[0] + (int) Math.round(radius * Math.cos(angle));
			int y = center[1] + (int) Math.round(radius * Math.sin(angle));
			// Each item needs layout params with its width and height in pixels before opening;
			// they are used to centre it on its point.
			ViewGroup.LayoutParams size = item.getLayoutParams();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.width, size.height,
					Gravity.TOP | Gravity.LEFT);
			params.setMargins(x - size.width / 2, y - size.height / 2, 0, 0);
			// Stops a close animation still running on the item; should its end action run, it
			// finds the menu open and leaves the view in place.
			item.animate().cancel();
			// A view can have only one parent, so an item that is still attached is taken off
			// before being added again.
			if (item.getParent() != null) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			content.addView(item, params);
			if (animated) {
				// Starts at the main view's centre, invisible, and slides out to its place.
				item.setTranslationX(center[0] - x);
				item.setTranslationY(center[1] - y);
				item.setAlpha(0);
				item.animate().translationX(0).translationY(0).alpha(1).setDuration(DURATION);
			} else {
				item.setTranslationX(0);
				item.setTranslationY(0);
				item.setAlpha(1);
			}
		}
		if (stateChangeListener != null) {
			stateChangeListener.onMenuOpened(this);
		}
	}

	public void close(boolean animated) {
		// Closing twice does nothing; open has no such check and lays the items out again.
		if (!open) {
			return;
		}
		open = false;
		int[] center = center(content());
		for (View item : subActionViews) {
			if (animated) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
				// Moves the item back to the centre, using the margins that open set; removal
				// waits for the animation's end.
				item.animate().translationX(center[0] - params.leftMargin - params.width / 2)
						.translationY(center[1] - params.topMargin - params.height / 2).alpha(0)
						.setDuration(DURATION).withEndAction(new RemoveRunnable(this, item));
			} else {
				content().removeView(item);
			}
		}
		if (stateChangeListener != null) {
			stateChangeListener.onMenuClosed(this);
		}
	}

	private ViewGroup content() {
		return (ViewGroup) ((Activity) mainActionView.getContext()).findViewById(android.R.id.content);
	}

	/** The main button's centre, in the content's coordinates. */
	private int[] center(ViewGroup content) {
		// The screen positions of both views, subtracted, give the main view's place in the
		// content; it must be laid out, or its size counts as zero.
		int[] main = new int[2];
		int[] origin = new int[2];
		mainActionView.getLocationOnScreen(main);
		content.getLocationOnScreen(origin);
		return new int[] {main[0] - origin[0] + mainActionView.getWidth() / 2,
				main[1] - origin[1] + mainActionView.getHeight() / 2};
	}

	static class ToggleClickListener implements View.OnClickListener {
		final FloatingActionMenu menu;

		ToggleClickListener(FloatingActionMenu menu) {
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			if (menu.open) {
				menu.close(true);
			} else {
				menu.open(true);
			}
		}
	}

	static class RemoveRunnable implements Runnable {
		final FloatingActionMenu menu;
		final View item;

		RemoveRunnable(FloatingActionMenu menu, View item) {
			this.menu = menu;
			this.item = item;
		}

		@Override
		public void run() {
			// A reopen while the animation ran keeps the item in place.
			if (!menu.open && item.getParent() != null) {
				((ViewGroup) item.getParent()).removeView(item);
			}
		}
	}

	public static class Builder {
		private final Context context;
		private final List<View> subActionViews = new ArrayList<View>();
		/**
		 * By default the arc runs from the left of the button to straight above it.
		 */
		private int startAngle = 180;
		private int endAngle = 270;
		private int radius;
		private View actionView;
		private MenuStateChangeListener stateChangeListener;

		public Builder(Context context) {
			this.context = context;
			// 72 density-independent pixels by default.
			radius = Math.round(72 * context.getResources().getDisplayMetrics().density);
		}

		public Builder addSubActionView(View subActionView) {
			subActionViews.add(subActionView);
			return this;
		}

		public Builder setStateChangeListener(MenuStateChangeListener listener) {
			stateChangeListener = listener;
			return this;
		}

		public Builder setRadius(int radius) {
			this.radius = radius;
			return this;
		}

		public Builder setStartAngle(int startAngle) {
			this.startAngle = startAngle;
			return this;
		}

		public Builder setEndAngle(int endAngle) {
			this.endAngle = endAngle;
			return this;
		}

		public Builder attachTo(View actionView) {
			this.actionView = actionView;
			return this;
		}

		public FloatingActionMenu build() {
			// attachTo must be called first, as the menu sets its click listener on that view; the
			// builder's own list is passed on, so views added to the builder later also join the
			// menu.
			return new FloatingActionMenu(actionView, startAngle, endAngle, radius, subActionViews, stateChangeListener);
		}
	}
}
