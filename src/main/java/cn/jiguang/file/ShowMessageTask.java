/*
 * Runnable that shows message as a long Toast. It must run on a thread with a Looper, such as the
 * main thread, for the Toast to work.
 */
package cn.jiguang.file;

import android.content.Context;
import android.widget.Toast;

/**
 * 在主线程提示一条消息
 */
class ShowMessageTask implements Runnable {
    private final Context context;
    private final String message;

    ShowMessageTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
