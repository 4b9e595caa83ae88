package zenmeza.qpos.Controller;

/**
 * 读卡器向 POSManage 上报事件（消息号见 POS 中的常量）
 */
public interface Event {
	void setEvent(int message, Object obj);
}
