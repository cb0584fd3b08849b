package net.peldavia.engine.bean;

/**
 * 加速度传感器数据容器
 *
 */
public class Accelerometer extends BaseSensor {
}
