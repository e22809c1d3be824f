package com.yn.yjt.view.dialog;

/**更新课程状态dialog点击确定按钮回调接口
 */
public interface DialogCallbackListener<T> {
    /**点击确定按钮回调*/
    public void onConform(T obj);
}
