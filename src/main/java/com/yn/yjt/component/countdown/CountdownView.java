/*
 * TextView that shows the time left as HH:mm:ss. start fixes an end time, and a Runnable then
 * reposts itself every second, recomputing the remaining time from the clock until it reaches
 * zero; detaching the view from its window cancels the loop.
 */
package com.yn.yjt.component.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：start(毫秒) 后每秒刷新“时:分:秒”
 */
public class CountdownView extends TextView {

	private long endTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long remain = endTime - System.currentTimeMillis();
			show(remain);
			if (remain > 0) {
				postDelayed(this, 1000);
			}
		}
	};

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(long millis) {
		// Removing any pending tick first means a restart never runs two loops at once.
		removeCallbacks(tick);
		endTime = System.currentTimeMillis() + millis;
		show(millis);
		if (millis > 0) {
			postDelayed(tick, 1000);
		}
	}

	private void show(long millis) {
		// A negative remainder shows as 00:00:00; for example, 3725000 ms gives s=3725, shown as
		// 01:02:05. Hours are not capped at 24.
		long s = millis > 0 ? millis / 1000 : 0;
		setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(tick);
	}
}
