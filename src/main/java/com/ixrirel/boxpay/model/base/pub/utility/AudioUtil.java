package com.ixrirel.boxpay.model.base.pub.utility;

/**
 * <p>
 * <b>类说明：<b>音频工具（收银计算器中只作类型引用）
 * <p>
 */
public class AudioUtil {
}
