/*
 * Single-method callback fired when cell data collection has finished.
 */
package cn.jiguang.cell;

/**
 * 小区信息采集完成
 */
public interface CellResultCallback {
    void onCellsReady();
}
