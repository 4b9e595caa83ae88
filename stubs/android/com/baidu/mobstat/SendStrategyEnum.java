/*
 * Stand-in for the Baidu mobile statistics SDK's log-sending strategy, which no registry serves:
 * only the strategy the app picks.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
