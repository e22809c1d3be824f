/*
 * Single-method callback fired when cell data has been collected through the signal-callback path.
 */
package cn.jiguang.cell;

/**
 * 小区信息采集完成（信号回调方式）
 */
public interface CellFallbackCallback {
    void onCellsCollected();
}
