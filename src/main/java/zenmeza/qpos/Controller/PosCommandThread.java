/*
 * Runs one command exchange with a POS off the caller's thread. It writes the frame, or with no
 * data starts card swiping, then optionally polls for a matching reply. It stores the outcome in
 * pos.status and pos.response and reports success through pos.onCommandResult. The finally block
 * always wakes threads waiting on caller's monitor, even after an exception.
 */
package zenmeza.qpos.Controller;

import zenmeza.qpos.Record.L;
import zenmeza.qpos.Record.Lw;

import java.util.Arrays;

//命令线程
final class PosCommandThread extends Thread {
	private Thread caller;
	private POS pos;
	private boolean resultFlag;
	private byte data[];
	private int timeoutSeconds;//超时设置
	private byte[] expected; //预期的命令类型
	private int verifyMode;
	private boolean needResponse;

	public PosCommandThread(POS pos, Thread caller, byte[] data,
			int timeoutSeconds, byte[] expected, int VerifyMode,
			boolean resultFlag, boolean needResponse) {

		this.pos = pos;
		this.caller = caller;
		this.data = data;
		this.timeoutSeconds = timeoutSeconds;
		this.expected = expected;
		this.verifyMode = VerifyMode;
		this.resultFlag = resultFlag;
		this.needResponse = needResponse;
	}

	//读取返回数据
	private final byte[] readResponse(int timeoutSeconds,
			final byte[] expected, int VerifyMode) {

		byte[] response = null;
		int Loop = 0;
		// Polling runs every 100 ms. With timeoutSeconds 1, the 11th empty try ends the loop with
		// util.IntToHex(9990) after ten sleeps, about one second. Replies discarded for a wrong
		// command count as tries too.
		int nLoopTime = timeoutSeconds * 10;
		while (null == response) {
			response = this.pos.read();

			if (null == response || response.length == 0) {
				response = null;
			} else {
				L.e("Verify:" + util.byteArray2Hex(response));
				if (VerifyMode != Packet.NO_Verify_NO_LENGTH) {//进行数据完整性的校验
					/** 0x4D+LL+LL+00+OPCODE1+OPCODE2+PosStatus+Datalength+Data[…]+MAC[*4]+CRC[*1] **/
					if (!Packet.ValidLength(response)) {
						//长度不合法且不是9988时，返回不合法的包数据格式
						if (util.byteArrayToInt(response) != 9988) {
							response = util.IntToHex(9991);
						}
					} else {
						// A reply with a nonzero status byte is returned as-is, without comparing
						// the command or checking the trailer.
						if (response[6] != 0) {
							// 状态码非0，直接返回该响应
						} else {
							if (!Arrays.equals(Packet.Command(response), expected)) {
								//返回命令不一致，丢弃后继续读取
								response = null;
							} else {
								byte[] valid = Packet.VerifyValid(response,
										VerifyMode);
								if (!Arrays.equals(valid, util.IntToHex(0)))
									response = valid;
							}
						}
					}

				}
			}

			if (null != response && response.length > 0) {
				break;
			} else {
				Loop++;
				if (Loop > nLoopTime) {
					response = util.IntToHex(9990);
					L.e("Receive time out");
					break;
				}
				if (!pos.sleep_ms(100)) {
					response = util.IntToHex(9989);
					break;
				} // 10*100毫秒=1秒
			}
		}

		this.pos.cancelSwipeCard(); //命令完成，结束取消刷卡
		String hexde = util.byteArray2Hex(response);
		pos.listener.setEvent(3075, hexde);
		Lw.WriteLog(pos.context, "读取的数据："+hexde);
		
		L.e("读取的数据:" + hexde);
		return response;
	}

	@Override
	public final void run() {
		try {
			if (null != data && data.length > 0) {
				String hex = util.byteArray2Hex(data);
				pos.listener.setEvent(3074, hex);
				Lw.WriteLog(pos.context, "写入的数据："+hex);
				
				L.e("Length:" + hex.length()+ "~写入的数据:"
						+ hex);
				pos.status = pos.write(data, verifyMode, timeoutSeconds, false); //写入数据
			} else {
				//data无意义
				pos.status = 0;
				pos.startSwipeCard(); 
			}

			if (pos.status == 0 && needResponse) {
				// The command succeeds only if the reply has at least HEADEROPCODE_LEN bytes and a
				// zero status byte.
				pos.response = readResponse(timeoutSeconds, expected, verifyMode); //取数据，以期待状态码的方式验证是否执行成功
				//验证格式，正确，则执行次操作
				pos.onCommandResult(
						pos.response.length < Packet.HEADEROPCODE_LEN ? false
								: (pos.response[6] == 0) ? true
										: false, resultFlag);
			} else {
				// For status 9990 the response is set but onCommandResult is not called.
				if (pos.status == 9990) {
					pos.response = util.IntToHex(pos.status);
				} else {

					pos.response = util.IntToHex(pos.status);
					//通知执行结果
					pos.onCommandResult(
							(pos.status == 0 ? true : false),
							resultFlag);
				}
			}
		} catch (Exception e) {
			// Thread.interrupted() also clears the interrupt flag. An interrupt gives 9989, and
			// any other exception gives 9986.
			if (Thread.interrupted()) {

				pos.status = 9989;
				pos.response = util.IntToHex(pos.status);
			} else {

				pos.status = 9986;
				pos.response = util.IntToHex(pos.status);
			}
			L.e( "发送数据唤醒App子线程异常！");
		} finally // 不管异常与否，均执行此段代码
		{
			// notifyAll needs caller's monitor to be held, hence the synchronized block.
			synchronized (caller) {
				caller.notifyAll();
			}
		}

	}
}
