/*
 * Queues touches on the UI thread and hands them to the game loop in batches. onTouch turns each
 * MotionEvent into a TouchEvent for the pointer that changed, and getTouchEvents takes everything
 * queued since its last call. The list is guarded by this object's lock, because the two sides run
 * on different threads.
 */
package framework;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches of a view; x and y are in surface pixels, y growing downwards.
 */
public class Input implements View.OnTouchListener {

	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
	}

	final List<TouchEvent> pending = new ArrayList<TouchEvent>();

	public Input(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TouchEvent touch = new TouchEvent();
		// For ACTION_MOVE the action index is 0, so only the first pointer's moves are recorded.
		int pointer = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			touch.type = TouchEvent.TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			touch.type = TouchEvent.TOUCH_DRAGGED;
			break;
		// ACTION_UP, ACTION_POINTER_UP, ACTION_CANCEL and any other action all count as TOUCH_UP.
		default:
			touch.type = TouchEvent.TOUCH_UP;
		}
		touch.x = (int) event.getX(pointer);
		touch.y = (int) event.getY(pointer);
		synchronized (this) {
			pending.add(touch);
		}
		// Returning true claims the gesture, so the view keeps receiving its moves and its up.
		return true;
	}

	/**
	 * Hands over the events that arrived since the last call, each once.
	 */
	public synchronized List<TouchEvent> getTouchEvents() {
		// A copy goes out and the queue empties, so each event is handed over only once.
		List<TouchEvent> events = new ArrayList<TouchEvent>(pending);
		pending.clear();
		return events;
	}

	/**
	 * Drops the events not yet handed over.
	 */
	public synchronized void clearEvents() {
		pending.clear();
	}
}
