/*
 * Acts as the merchant-side façade: it keeps local recharge phone numbers, a Bluetooth device
 * record and messages through DAOs built per call from the given Context, and forwards network
 * requests to the shared TransceiverEngine. Request methods fill merchant id, terminal id, seller
 * mobile, sn type and key from StaticData.mMerchantInfo when it is set, and pass null for them
 * otherwise. Each request hands its IManagerCommunicate and Handler unchanged to the matching
 * TransceiverEngine call. Callers obtain the single instance through getInstance.
 */
package com.ixrirel.boxpay.model.engine.busi.mertchant;

import android.content.Context;
import android.os.Handler;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MessageSql;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.RechargeSql;
import com.ixrirel.boxpay.model.base.spec.communication.IManagerCommunicate;
import com.ixrirel.boxpay.model.base.spec.enums.BankCardType;
import com.ixrirel.boxpay.model.base.spec.enums.CardType;
import com.ixrirel.boxpay.model.base.spec.enums.DateType;
import com.ixrirel.boxpay.model.base.spec.enums.QueryDateType;
import com.ixrirel.boxpay.model.engine.busi.sql.BluetoothDao;
import com.ixrirel.boxpay.model.engine.busi.sql.MessageDao;
import com.ixrirel.boxpay.model.engine.busi.sql.RechargeDao;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransceiverEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;

import java.util.ArrayList;

public class MerchantEngine {

	/**
	 * Holds the instance that getInstance creates on its first call.
	 */
	public static MerchantEngine mEngine;
	/**
	 * Taken once in the constructor and used by every request method below.
	 */
	private TransceiverEngine mDataRequest;
	
	private MerchantEngine()
	{
		if (mDataRequest == null)
		{
			mDataRequest = TransceiverEngine.getInstance();
		}
	}
	
	/**
	 * The first call builds the instance, and later calls return that same object.
	 */
	public static MerchantEngine getInstance()
	{
		if(mEngine==null)
		{
			mEngine = new MerchantEngine();
		}
		return mEngine;
	}
	
	/**
	 * Reads the row count first and then requests that many rows from offset 0, so the list holds
	 * every stored row for userid; for example, a count of 2 gives getScrollData(userid, 0, 2).
	 */
	public ArrayList<RechargeSql> getPhoneList(Context context,String userid) {
		RechargeDao mDao = new RechargeDao(context);
		ArrayList<RechargeSql> list = new ArrayList<RechargeSql>();
		long count = mDao.getCount(userid);
		LogOut.E("count:" + count);
		list = mDao.getScrollData(userid, 0, (int) count);
		return list;
	}
	
	/**
	 * Adds or refreshes an entry: an existing (userid, phone) pair only gets a new timestamp, and
	 * a new pair is inserted after the per-user cap is enforced.
	 */
	public void addPhone(Context context,RechargeSql msg){
		RechargeDao mDao = new RechargeDao(context);
		RechargeSql temp = mDao.Find(msg.getUserid(), msg.getPhone());
		if (temp == null) {
			long count = mDao.getCount(msg.getUserid());
			// Only a count of exactly 3 triggers a delete: the list's entry at index 2 is removed,
			// leaving 2 rows, and the insert below brings it back to 3. A count above 3 deletes
			// nothing.
			if (count == 3) {// 单用户3条,最大
				ArrayList<RechargeSql> list = new ArrayList<RechargeSql>();
				list = mDao.getScrollData(msg.getUserid(), 0, (int) count);
				RechargeSql del = list.get((int) count - 1);
				mDao.detele(del.getId());
			}
			// The new id is the table's max id plus one, read after any delete; for example, a max
			// of 7 gives 8.
			int id = mDao.getMaxId();
			msg.setId(id + 1);
			// The same timestamp pattern is used on both branches and in updatePhone.
			msg.setDate(DateUtil.GetNowDate("yyyy-MM-dd HH:mm:ss"));
			mDao.Add(msg);
		} else {
			temp.setDate(DateUtil.GetNowDate("yyyy-MM-dd HH:mm:ss"));
			mDao.Update(temp);
		}
	}
	
	//根据id更新
	public void updatePhone(Context context,RechargeSql msg){
		RechargeDao mDao = new RechargeDao(context);
		// Any date already carried by msg is replaced with the current time before the row is
		// written.
		msg.setDate(DateUtil.GetNowDate("yyyy-MM-dd HH:mm:ss"));
		mDao.Update(msg);
	}
	
	public void deletePhone(Context context,int id){
		RechargeDao mDao = new RechargeDao(context);
		mDao.detele(id);
	}
	
	public void deleteAllPhone(Context context,String userid){
		RechargeDao mDao = new RechargeDao(context);
		mDao.deteleAll(userid);
	}

	/**
	 * Unlike addPhone there is no lookup first, so adding the same device twice stores two rows
	 * with consecutive ids.
	 */
	public void AddBluetooth(Context context,BluetoothSql mDevice) {
		BluetoothDao mDao = new BluetoothDao(context);
		int id = mDao.getMaxId();
		LogOut.E("id:" + id);
		mDevice.setId(id + 1);
		mDao.Add(mDevice);
	}
	
	//更新连接信息
	public void UpdateBluetooth(Context context,BluetoothSql mDevice) {
		BluetoothDao mDao = new BluetoothDao(context);
		mDao.Update(mDevice);
	}
	
	//设置连接状态
	public void SetDeviceStatus(Context context,BluetoothSql msg,boolean isBlue) {
		BluetoothDao mDao = new BluetoothDao(context);
		// The flag is stored as the string "1" for true and "0" for false.
		String status = "";
		if (isBlue) {
			status = "1";
		} else {
			status = "0";
		}
		// The passed object is itself changed, so the caller's copy shows the new status after the
		// update.
		msg.setStatus(status);
		mDao.Update(msg);
	}
	
	/**
	 * The lookup is by user id alone, with no device field in the query.
	 */
	public BluetoothSql GetBlueDecice(Context context,String userid) {
		BluetoothDao mDao = new BluetoothDao(context);
		return mDao.Find(userid);
	}
	
	/**
	 * Works like getPhoneList but has no user filter, so it reads the count and then every message
	 * from offset 0.
	 */
	public ArrayList<MessageSql> GetMessageList(Context context) {
		MessageDao mDao = new MessageDao(context);
		ArrayList<MessageSql> list = new ArrayList<MessageSql>();
		long count = mDao.getCount();
		LogOut.E("count:" + count);
		list = mDao.getScrollData(0, (int) count);
		return list;
	}
	
	public void AddMessage(Context context,MessageSql msg) {
		MessageDao mDao = new MessageDao(context);
		// The count is cast to int before being widened back into the long.
		long count = (int) mDao.getCount();
		// 处理数据库，如果消息达到30条删除最后一条
		if (count == 30) {// 最大30
			ArrayList<MessageSql> list = new ArrayList<MessageSql>();
			list = mDao.getScrollData(0, (int) count);
			MessageSql del = list.get((int) count - 1);
			mDao.detele(del.getId());
		}
		// The max id is read after the delete, so if the removed row held the highest id, that id
		// is given out again.
		int id = mDao.getMaxId();
		msg.setId(id + 1);
		mDao.Add(msg);
	}
	
	/**
	 * Object variant: it sets the status on msg, so the caller sees it, and then writes the whole
	 * object back.
	 */
	public void SetMessageStatus(Context context,MessageSql msg,boolean haveLook) {
		MessageDao mDao = new MessageDao(context);
		String status = "";
		if(haveLook)
		{
			status="1";
		}
		else
		{
			status="0";
		}
		msg.setStatus(status);
		mDao.Update(msg);
	}
	
	/**
	 * Id variant: it writes only the status string for that id, without building a MessageSql; it
	 * uses the same "1"/"0" encoding.
	 */
	public void SetMessageStatus(Context context,int id,boolean haveLook) {
		MessageDao mDao = new MessageDao(context);
		String status = "";
		if(haveLook)
		{
			status="1";
		}
		else
		{
			status="0";
		}
		mDao.Update(id,status);
	}
	
	
	/**
	 * The varargs array is passed straight through; a call with no ids passes an empty array.
	 */
	public void DeleteMessageList(Context context,Integer... id)
	{
		MessageDao mDao = new MessageDao(context);
		mDao.detele(id);
	}
	
	/**
	 * Returns the DAO's row count across all messages, with no user filter.
	 */
	public long MessageCount(Context context)
	{
		MessageDao mDao = new MessageDao(context);
		return mDao.getCount();
	}
	
	public void requestMerchantAuota(IManagerCommunicate mCommunicate, Handler mHandler,BankCardType bankCardType) 
	{
		// Unlike the other requests, the merchant identifier sent here is the merchant mobile
		// number, not getMerId.
		String merId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			merId=StaticData.mMerchantInfo.getMerMobileNo();
		}
		mDataRequest.GetMerchantAuota(mCommunicate, mHandler,merId,bankCardType.getValue());
	}

	public void requestMerchantAmount(IManagerCommunicate mCommunicate, Handler mHandler,DateType dateType,int size,int page)
	{
		
		String merType=null;
		String merId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			merType=StaticData.mMerchantInfo.getMerType();
			merId=StaticData.mMerchantInfo.getMerId();
		}
		// Size and page are sent as decimal strings; for example, 20 and 1 become "20" and "1".
		// The merchant type goes last.
		mDataRequest.GetMerchantAmount(mCommunicate, mHandler, merId,dateType.getValue(),""+size,""+page,merType);
	}
	
	public void RequestFeedBack(IManagerCommunicate mCommunicate, Handler mHandler, String mobileNo,String text) 
	{
		// Needs no merchant info; the mobile number comes from the caller.
		mDataRequest.GetFeedBack(mCommunicate, mHandler, mobileNo,text);
	}
	
	//获取首页信息
	public void requestStatistic(IManagerCommunicate mCommunicate, Handler mHandler)
	{
		// Both ids stay null while merchant info is not loaded, and are forwarded as null.
		String merId=null;
		String terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			terminalId=StaticData.mMerchantInfo.getTerId();
			merId=StaticData.mMerchantInfo.getMerId();
		}
		mDataRequest.GetStatistic(mCommunicate, mHandler, terminalId,merId);
	}
	
	//根据日期获取统计信息
	public void requestDateStatistic(IManagerCommunicate mCommunicate, Handler mHandler,QueryDateType type,String date) 
	{
		String merId=null;
		String terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			terminalId=StaticData.mMerchantInfo.getTerId();
			merId=StaticData.mMerchantInfo.getMerId();
		}
		//根据查询日期，分为天和月
		if(type==QueryDateType.Day)
		{
			// Only QueryDateType.Day goes to the day call, and every other type goes to the month
			// call. The type's value is forwarded in both cases.
			mDataRequest.GetDayStatistic(mCommunicate, mHandler, terminalId, merId,type.getValue(),date);
		}
		else
		{
			mDataRequest.GetMonthStatistic(mCommunicate, mHandler, terminalId, merId,type.getValue(),date);
		}
	}

	//添加操作员 
	public void requestAddOperator(IManagerCommunicate mCommunicate, Handler mHandler, 
			String name, String phone, String pwd) 
	{
		// Operator add, list and detail send only the terminal id from the merchant info, never
		// the merchant id.
		String terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			terminalId=StaticData.mMerchantInfo.getTerId();
		}
		mDataRequest.AddOperator(mCommunicate, mHandler, terminalId, name, phone, pwd);
	}

	//修改操作员
	public void requestModifyOperator(IManagerCommunicate mCommunicate, Handler mHandler, 
			String no, String name, String phone, String pwd,String flag) 
	{
		String terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			terminalId=StaticData.mMerchantInfo.getTerId();
		}
		// The flag is passed through unchanged alongside the operator number and new details.
		mDataRequest.ModifyOperator(mCommunicate, mHandler, terminalId, no, name, phone, pwd,flag);
	}

	//获取操作员列表
	public void requestOperatorArray(IManagerCommunicate mCommunicate, Handler mHandler)
	{
		String terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			terminalId=StaticData.mMerchantInfo.getTerId();
		}
		mDataRequest.GetOperatorArray(mCommunicate, mHandler, terminalId);
	}

	//获取操作员详情
	public void requestOperatorDetail(IManagerCommunicate mCommunicate, Handler mHandler, String no)
	{
		String terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			terminalId=StaticData.mMerchantInfo.getTerId();
		}
		mDataRequest.GetOperatorDetail(mCommunicate, mHandler, terminalId, no);
	}

	//获取运营商相关信息
	public void RequestGetTelephoneOwnerShip(IManagerCommunicate mCommunicate, Handler mHandler, String queryMp)
	{
		// Sends only the queried number, with no merchant info.
		mDataRequest.GetTelephoneOwnerShip(mCommunicate, mHandler, queryMp);
	}
	
	//发起订单支付
	public void RequestAddMobilePos(IManagerCommunicate mCommunicate, Handler mHandler, 
			String totalFee, String realFee, String merSNNo,
			String cardTrack, String bankCardNo, String bankCardPassword,
			String gpsLon, String gpsLit,
			String buyerMp,String buyerName,String remark,
			String area,String areaType,CardType cardType,String icInfo)
	{
		// The key sent is the merchant seed. Card track, card number and password are forwarded
		// unchanged from the caller.
		String merId=null;
		String sellerMp=null;
		String terminalId=null;
		String key=null;
		String snType=null;
		if(StaticData.mMerchantInfo!=null)
		{
			merId=StaticData.mMerchantInfo.getMerId();
			sellerMp=StaticData.mMerchantInfo.getMerMobileNo();
			terminalId=StaticData.mMerchantInfo.getTerId();
			snType = StaticData.mMerchantInfo.getSnType();
			key = StaticData.mMerchantInfo.getMerSeed();
		}
		
		// All arguments are positional Strings, so swapping two of them still compiles. The card
		// type is turned into its value here.
		mDataRequest.AddMobilePos(mCommunicate, mHandler, merId, sellerMp, totalFee, realFee, merSNNo, terminalId, cardTrack, bankCardNo, bankCardPassword,
				gpsLon, gpsLit, snType, key, buyerMp, buyerName, remark, area, areaType,cardType.getValue(),icInfo);
	}
	
	//获取订单列表
	public void RequestGetMobileOrderArray(IManagerCommunicate mCommunicate, Handler mHandler,String queryPageSize,String queryLastOrderId) 
	{
		// Paging uses a page size plus the last order id already shown, both as strings.
		String merId=null;
		String terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			merId=StaticData.mMerchantInfo.getMerId();
			terminalId=StaticData.mMerchantInfo.getTerId();
		}
		mDataRequest.GetMobileOrderArray(mCommunicate, mHandler, merId, terminalId, queryPageSize, queryLastOrderId);
	}
	
	//获取订单详情
	public void RequestGetMobileOrder(IManagerCommunicate mCommunicate, Handler mHandler,String orderId)
	{
		mDataRequest.GetMobileOrder(mCommunicate, mHandler, orderId);
	}
	
	//qq充值
	public void RequestAddQQRecharge(IManagerCommunicate mCommunicate, Handler mHandler, 
			String totalFee, String realFee, String merSNNo,
			String cardTrack, String bankCardNo, String bankCardPassword,
			String gpsLon, String gpsLit,
			String qq,String remark,CardType cardType,String icInfo)
	{
		// Reads the same five merchant fields as RequestAddMobilePos.
		String merId=null;
		String sellerMp=null;
		String terminalId=null;
		String snType=null;
		String key=null;
		if(StaticData.mMerchantInfo!=null)
		{
			merId=StaticData.mMerchantInfo.getMerId();
			sellerMp=StaticData.mMerchantInfo.getMerMobileNo();
			terminalId=StaticData.mMerchantInfo.getTerId();
			snType=StaticData.mMerchantInfo.getSnType();
			key = StaticData.mMerchantInfo.getMerSeed();
		}
		
		// The argument order differs from AddMobilePos: key follows qq and remark here instead of
		// following snType.
		mDataRequest.AddQQRecharge(mCommunicate, mHandler, merId, sellerMp, totalFee, realFee, merSNNo, terminalId, cardTrack, bankCardNo, bankCardPassword,
				gpsLon, gpsLit, snType, qq, remark,key,cardType.getValue(),icInfo);
	}
	
	//获取qq优惠政策
	public void RequestQQDiscount(IManagerCommunicate mCommunicate, Handler mHandler)
	{
		// Needs no merchant info or parameters.
		mDataRequest.GetQQDiscount(mCommunicate, mHandler);
	}
	
	//获取qq订单列表
	public void RequestQQRechargeArray(IManagerCommunicate mCommunicate, Handler mHandler,String queryPageSize,String queryLastOrderId) 
	{
		String merId=null;
		String terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			merId=StaticData.mMerchantInfo.getMerId();
			terminalId=StaticData.mMerchantInfo.getTerId();
		}
		// Same paging scheme as RequestGetMobileOrderArray: page size plus last order id, with
		// merchant and terminal ids from merchant info.
		mDataRequest.GetQQRechargeArray(mCommunicate, mHandler, merId, terminalId, queryPageSize, queryLastOrderId);
	}
	
	//获取qq订单详情
	public void RequestQQRechargeDetail(IManagerCommunicate mCommunicate, Handler mHandler,String orderId)
	{
		// Looks up a single order by its id alone.
		mDataRequest.GetQQRechargeDetail(mCommunicate, mHandler, orderId);
	}

}
