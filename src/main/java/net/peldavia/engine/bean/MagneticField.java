package net.peldavia.engine.bean;

/**
 * 磁场传感器数据容器
 *
 */
public class MagneticField extends BaseSensor {
}
