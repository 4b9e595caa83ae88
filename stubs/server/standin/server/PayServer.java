/*
 * Stands in for the payment server, which can't be had. A small HTTP server on 127.0.0.1 (free port) that
 * speaks the app's protocol: form fields funCode/rpid/secretData/secretKey in, the DES key unwrapped with the
 * RSA private key beside this file, the DES data undone, the MD5 sign of money requests checked with the
 * merchant's merSeed, and an XML answer computed from the state it keeps in memory, seeded from
 * /payserver-seed.txt. It also serves the update download (without a length while payserver.chunked is set).
 *
 * Cards are read as the card-reader stand-in writes them: track 2 under the reader's TDK, the ISO format-0 PIN
 * block under its TPK (3DES, keys per reader serial in the seed data).
 * A merchant registered through 101014 logs in with its mobile and, as initial password, the SMS check code
 * it registered with (the server also "sends" that by SMS).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayServer {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
	/** Every parameter name the app sends. The app escapes neither '&' nor '=' in values, so a piece of the plain
	 *  text that does not start with one of these names belongs to the value before it. */
	private static final Set<String> PARAMS = new HashSet<String>(Arrays.asList(("aplLawName aplSource appId area "
			+ "bankCardNo bankCardPassword bankCardType businessCode buyerMobile buyerMp buyerName buyerQQ cardBank "
			+ "cardMac cardTrack channelId checkCode checkType cityName clientType clientVersion dateType detailLocation "
			+ "feedbacktext flag foreignCurAmount foreignCurOrderId foreignCurType gpsLit gpsLon icInfo icType imei imsi "
			+ "label language loginName loginPassword merId merMobileNo merSNNo merType mobileType newLoginPassword "
			+ "operatorMp operatorName operatorNo operatorPwd orderId outTradeNo provinceCode prvName queryBeginDate "
			+ "queryDateOfMonth queryEndDate queryLastOrderId queryMonth queryMp queryPageNum queryPageSize queryType "
			+ "queryYear realFee remark runRange sellerMp sendEmail sign signType signaturePic snType sysTime "
			+ "systemVersion terminalId totalFee tradeTime tradeType type userType").split(" ")));
	/** The money requests, signed with the merchant's merSeed. */
	private static final Set<String> SIGNED = new HashSet<String>(Arrays.asList(
			"101005", "101020", "101022", "101023", "101025", "102006", "102007"));
	private static final String[] MERCHANT = { "merSeed", "merName", "merId", "merMobileNo", "merSNNo",
			"merSettleCycle", "merDealFeeRate", "merBankCardNo", "merBankName", "merCreditcardLimit",
			"merDebitcardLimit", "terminalId", "merAnotherName", "merType", "merCurrencyType", "sendEmail", "merSNType" };
	private static final String SUCCESS = "2000", REVOKED = "2020";

	private final HttpServer http;
	private final PrivateKey key;
	private final SecureRandom random = new SecureRandom();
	/** All state: records (name -> value) by kind, as in the seed file, plus order, topup, quote, code, sms, ... */
	private Map<String, List<Map<String, String>>> db;
	private int seq;
	/** The funCode whose next answer is lost (loseAnswer). */
	private String lost;
	/** The request being answered, and its time. */
	private Map<String, String> req;
	private LocalDateTime now;

	/** A refusal: its code and message go into the reply's header. */
	static class Fail extends Exception {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private PayServer() throws Exception {
		String pem = read("/rsa_private_key.pem");
		pem = pem.substring(pem.indexOf("KEY-----") + 8, pem.indexOf("-----END"));
		key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
		reset();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static PayServer start() {
		try {
			return new PayServer();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The check code last "sent" by SMS to this mobile, or null. */
	public synchronized String lastSmsCode(String mobile) {
		List<Map<String, String>> sms = all("sms");
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (mobile.equals(sms.get(i).get("to")) && sms.get(i).get("code") != null) {
				return sms.get(i).get("code");
			}
		}
		return null;
	}

	/** Copies of the records of a kind (order, sms, mail, ...), oldest first. */
	public synchronized List<Map<String, String>> records(String kind) {
		List<Map<String, String>> copies = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : all(kind)) {
			copies.add(new HashMap<String, String>(r));
		}
		return copies;
	}

	/** The next answer to this funCode is lost on its way back (the request is still carried out). */
	public synchronized void loseAnswer(String funCode) {
		lost = funCode;
	}

	/** Back to the seed state. */
	public synchronized void reset() {
		db = new HashMap<String, List<Map<String, String>>>();
		seq = 0;
		lost = null;
		// State lives only in memory and is rebuilt from the seed on every reset and at start, so
		// nothing a run changes outlives the process or a reset, unlike a live payment server,
		// which keeps its merchants, orders and balances.
		for (String line : read("/payserver-seed.txt").split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			Map<String, String> r = new HashMap<String, String>();
			for (int i = 1; i < f.length; i++) {
				r.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
			}
			all(f[0]).add(r);
		}
		for (Map<String, String> m : all("merchant")) {
			m.put("password", md5(m.get("password")));
			m.put("merSeed", md5(UUID.randomUUID().toString()));
		}
		for (Map<String, String> o : all("operator")) {
			o.put("password", md5(o.get("password")));
		}
		String version = System.getProperty("payserver.versionCode");
		if (version != null) {
			all("release").get(0).put("versionCode", version);
		}
		List<Map<String, String>> sales = new ArrayList<Map<String, String>>(all("order"));
		all("order").clear();
		for (Map<String, String> s : sales) {
			Map<String, String> m = find("merchant", "terminalId", s.get("terminalId"));
			LocalDateTime t = LocalDate.now().minusDays(Long.parseLong(s.get("daysAgo")))
					.atTime(LocalTime.parse(s.get("time"), DateTimeFormatter.ofPattern("HHmmss")));
			Map<String, String> o = newOrder(m, find("card", "pan", s.get("pan")), new BigDecimal(s.get("amount")), t);
			o.put("merSNNo", m.get("merSNNo"));
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "text/xml; charset=UTF-8";
		int status = 200;
		String path = ex.getRequestURI().getPath();
		synchronized (this) {
			now = LocalDateTime.now();
			Map<String, String> release = all("release").get(0);
			if ("POST".equals(ex.getRequestMethod())) {
				String answer = api(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
				status = answer == null ? 504 : 200;
				out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/apk/" + release.get("file"))) {
				type = "application/vnd.android.package-archive";
				// The download body is one line of text naming the version, not an installable
				// package, although it is sent with the APK content type, so an app that tries to
				// install it gets no real update.
				out = ("update " + release.get("versionName") + " (" + release.get("versionCode") + ")")
						.getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, Boolean.getBoolean("payserver.chunked") ? 0 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** Undoes the envelope, answers the funCode, wraps the answer in xmlMobile with its header. */
	private String api(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String piece : body.split("&")) {
			int i = piece.indexOf('=');
			if (i > 0) {
				try {
					form.put(URLDecoder.decode(piece.substring(0, i), "UTF-8"), URLDecoder.decode(piece.substring(i + 1), "UTF-8"));
				} catch (Exception e) {
					// a field that doesn't decode is left out
				}
			}
		}
		String fun = form.getOrDefault("funCode", ""), code = "0000", msg = "成功", answer = "";
		try {
			req = unpack(form.get("secretKey"), form.get("secretData"));
			if (SIGNED.contains(fun)) {
				Map<String, String> sign = new TreeMap<String, String>(req);
				String given = sign.remove("sign");
				if (sign.containsKey("gpsLon") && (p("gpsLon").isEmpty() || p("gpsLit").isEmpty())) {
					sign.put("gpsLon", "");
					sign.put("gpsLit", "");
				}
				if (!sign(sign, merchant()).equalsIgnoreCase(given == null ? "" : given)) {
					throw new Fail("200010", "签名校验失败");
				}
			}
			answer = answer(fun);
		} catch (Fail f) {
			code = f.code;
			msg = f.getMessage();
		} catch (RuntimeException e) { // answered, so that the app doesn't take it for a lost reply
			e.printStackTrace();
			code = "000001";
			msg = "系统错误";
		}
		System.out.println("[PayServer] " + fun + " -> " + code + " " + msg);
		if (fun.equals(lost)) {
			lost = null;
			System.out.println("[PayServer] " + fun + " answer lost");
			return null;
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlMobile><retCode>" + code + "</retCode><retMsg>" + esc(msg)
				+ "</retMsg><rpid>" + esc(form.getOrDefault("rpid", "")) + "</rpid><accessType>1</accessType>" + answer
				+ "</xmlMobile>";
	}

	/** RSA-unwraps the 8-character DES key, DES-decrypts the data and splits it into parameters (first value of a name kept). */
	private Map<String, String> unpack(String secretKey, String secretData) throws Fail {
		String text;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, key);
			String des = new String(rsa.doFinal(Base64.getMimeDecoder().decode(secretKey)), StandardCharsets.US_ASCII);
			if (!des.matches("[0-9A-Za-z]{8}")) {
				throw new IllegalArgumentException(des);
			}
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(des.getBytes(StandardCharsets.US_ASCII), "DES"));
			text = new String(c.doFinal(Base64.getMimeDecoder().decode(secretData)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Fail("000001", "报文解密失败");
		}
		Map<String, String> q = new LinkedHashMap<String, String>();
		String last = null;
		for (String piece : text.split("&", -1)) {
			int i = piece.indexOf('=');
			String name = i > 0 ? piece.substring(0, i) : null;
			if (name != null && PARAMS.contains(name)) {
				last = q.containsKey(name) ? null : name;
				if (last != null) {
					q.put(name, piece.substring(i + 1));
				}
			} else if (last != null) {
				q.put(last, q.get(last) + "&" + piece);
			}
		}
		return q;
	}

	private String answer(String fun) throws Fail {
		StringBuilder b = new StringBuilder();
		Map<String, String> m, o;
		String today = now.format(DAY);
		switch (fun) {
		case "101001": // client init
			o = p("imei").isEmpty() ? null : find("device", "imei", p("imei"));
			if (o == null) {
				o = add("device", "imei", p("imei"), "terminalId", String.valueOf(60000001 + all("device").size()));
			}
			tag(b, "terminalId", p("terminalId").isEmpty() ? o.get("terminalId") : p("terminalId"));
			tag(b, "newClientType", all("release").get(0).get("versionCode"));
			release(b);
			break;
		case "101002": // login (merchant, operator, or password check before a revoke)
			m = find("merchant", "merMobileNo", p("merMobileNo"));
			if (m == null) {
				throw new Fail("100002", "用户名或密码错误");
			}
			o = p("operatorNo").isEmpty() ? m : operator(m, p("operatorNo"));
			if (!o.get("password").equalsIgnoreCase(p("loginPassword"))) {
				throw new Fail("100002", "用户名或密码错误");
			}
			// The app reads the server date as yyyyMMdd and warns when it is not today.
			tag(b, "systemTime", now.format(DAY));
			b.append("<merchantInfo>");
			put(b, m, MERCHANT);
			tag(b, "authority", o == m ? "1" : o.get("flag"));
			b.append("</merchantInfo>");
			break;
		case "101003": // check the SMS code before a password reset
			o = useCode(p("merMobileNo"), "2", p("checkCode"));
			tag(b, "errorTimes", o.get("errors"));
			tag(b, "merMobileNo", p("merMobileNo"));
			break;
		case "101004": // SMS: check code (find password, registration) or receipt
			sendSms(b, p("merMobileNo"), p("businessCode"));
			break;
		case "101005": // card sale
			consume(b, merchant());
			break;
		case "101006": // transaction list
			transactions(b, merchant());
			break;
		case "101007": // transaction detail
			put(b, order(p("orderId")), "serialNo", "merSNNo", "totalFee", "merName", "orderDate", "merId", "signaturePic",
					"bankCardNo", "gpsLon", "gpsLit", "orderStatus", "foreignCurAmount", "foreignCurType", "merType");
			break;
		case "101008": { // days of a month with sales
			m = merchant();
			YearMonth ym = month(p("queryDateOfMonth"));
			StringBuilder r = new StringBuilder();
			for (int d = 1; d <= ym.lengthOfMonth(); d++) {
				boolean any = false;
				for (Map<String, String> x : orders(m)) {
					any |= x.get("orderDate").startsWith(ym.atDay(d).format(DAY));
				}
				r.append(d > 1 ? "|" : "").append(d).append(any ? "=Y" : "=N");
			}
			tag(b, "queryResult", r);
			break;
		}
		case "101009": { // card limits used today
			m = get("merchant", "merMobileNo", p("merMobileNo"), "商户不存在");
			BigDecimal debit = total(m, today, "debit")[0], credit = total(m, today, "credit")[0];
			tag(b, "debtCardLimitRemain", money(new BigDecimal(m.get("merDebitcardLimit")).subtract(debit).max(BigDecimal.ZERO)));
			tag(b, "debtCardLimitUsed", money(debit));
			tag(b, "bankCardType", p("bankCardType"));
			tag(b, "credCardLimitRemain", money(new BigDecimal(m.get("merCreditcardLimit")).subtract(credit).max(BigDecimal.ZERO)));
			tag(b, "credCardLimitUsed", money(credit));
			break;
		}
		case "101010": // settlement records
			settlement(b, merchant());
			break;
		case "101011": // version check
			if (number(p("clientVersion"), 0) >= number(all("release").get(0).get("versionCode"), 0)) {
				throw new Fail("00000013", "已是最新版本");
			}
			release(b);
			break;
		case "101012": { // signature upload, once per order and trade type
			o = order(p("orderId"));
			String name = "1".equals(p("tradeType")) ? "revokeSignaturePic" : "signaturePic";
			if (!o.getOrDefault(name, "").isEmpty()) {
				throw new Fail("200016", "签名已上传");
			}
			if (p("signaturePic").isEmpty()) {
				throw new Fail("100001", "签名为空");
			}
			o.put(name, p("signaturePic"));
			break;
		}
		case "101013": // feedback
			if (p("feedbacktext").isEmpty()) {
				throw new Fail("100001", "反馈内容为空");
			}
			add("feedback", "merMobileNo", p("merMobileNo"), "text", p("feedbacktext"), "time", now.format(TIME));
			break;
		case "101014": // registration
			register();
			break;
		case "101015": // change password
			o = user(p("merMobileNo"));
			if (!o.get("password").equalsIgnoreCase(p("loginPassword"))) {
				throw new Fail("100002", "原密码错误");
			}
			setPassword(o);
			break;
		case "101016": { // reset password after 101003
			Map<String, String> c = code(p("merMobileNo"), "2");
			if (c == null || !"1".equals(c.get("verified"))) {
				throw new Fail("100002", "请先验证短信验证码");
			}
			setPassword(user(p("merMobileNo")));
			all("code").remove(c);
			tag(b, "errorTimes", c.get("errors"));
			tag(b, "merMobileNo", p("merMobileNo"));
			break;
		}
		case "101017": // turnover per day of a month or per month of a year
			dateStatistic(b, merchant());
			break;
		case "101018": // dashboard
			statistic(b, merchant());
			break;
		case "101019": // cities of a province
			tag(b, "cityName", get("city", "provinceCode", p("provinceCode"), "没有该省份的城市").get("names").replace(',', '|'));
			break;
		case "101020": { // revoke a sale with the same card
			m = merchant();
			o = revocable(own(m, order(p("orderId"))));
			Map<String, String> card = card(m);
			if (!card.get("pan").equals(o.get("bankCardNo"))) {
				throw new Fail("200021", "请刷原交易的银行卡");
			}
			card.put("balance", money(new BigDecimal(card.get("balance")).add(new BigDecimal(o.get("totalFee")))));
			o.put("orderStatus", REVOKED);
			o.put("revokeSerialNo", now.format(DateTimeFormatter.ofPattern("yyyyMMddHH")) + String.format("%06d", ++seq));
			o.put("revokeDate", now.format(TIME));
			trade(b, m, o, o.get("revokeSerialNo"), o.get("revokeDate"));
			break;
		}
		case "101021": // can it be revoked
			revocable(order(p("orderId")));
			break;
		case "101022": // reverse a sale that got no answer (idempotent; a late sale of that number is refused)
			m = merchant();
			add("reversal", "key", m.get("merId") + "/" + p("outTradeNo"));
			for (Map<String, String> x : orders(m)) {
				if (p("outTradeNo").equals(x.get("outTradeNo"))) {
					if (SUCCESS.equals(x.get("orderStatus"))) {
						refund(x, 1);
					}
					x.put("reversed", "1");
				}
			}
			break;
		case "101023": // reverse a revoke that got no answer (idempotent)
			m = merchant();
			o = find("order", "orderId", p("orderId"));
			if (o != null && o.get("merId").equals(m.get("merId")) && REVOKED.equals(o.get("orderStatus"))) {
				refund(o, -1);
				o.put("orderStatus", SUCCESS);
			}
			break;
		case "101025": { // card balance
			Map<String, String> card = card(merchant());
			add("inquiry", "pan", card.get("pan"), "tradeTime", p("tradeTime"));
			tag(b, "balance", card.get("balance"));
			tag(b, "tradeTime", p("tradeTime"));
			tag(b, "finishTime", now.format(TIME));
			tag(b, "bankCardNo", card.get("pan"));
			break;
		}
		case "101026": { // add an operator
			m = terminal();
			int last = 0, count = 0;
			for (Map<String, String> x : all("operator")) {
				if (x.get("terminalId").equals(m.get("terminalId"))) {
					last = Math.max(last, Integer.parseInt(x.get("operatorNo")));
					count++;
				}
			}
			if (count >= 10) {
				throw new Fail("100003", "操作员数量已达上限");
			}
			if (p("operatorName").isEmpty() || !p("operatorMp").matches("1\\d{10}") || p("operatorPwd").isEmpty()) {
				throw new Fail("100001", "操作员信息不完整");
			}
			o = add("operator", "terminalId", m.get("terminalId"), "operatorNo", String.format("%03d", last + 1),
					"operatorName", p("operatorName"), "operatorMp", p("operatorMp"), "password",
					p("operatorPwd").toLowerCase(), "flag", "1");
			put(b, o, "terminalId", "operatorName", "operatorMp", "operatorNo", "flag");
			break;
		}
		case "101027": // modify an operator: the fields sent non-empty
			o = operator(terminal(), p("operatorNo"));
			for (String name : new String[] { "operatorName", "operatorMp", "flag" }) {
				if (!p(name).isEmpty()) {
					o.put(name, p(name));
				}
			}
			if (!p("operatorPwd").isEmpty()) {
				o.put("password", p("operatorPwd").toLowerCase());
			}
			break;
		case "101028": // operators of a merchant
			m = terminal();
			for (Map<String, String> x : all("operator")) {
				if (x.get("terminalId").equals(m.get("terminalId"))) {
					b.append("<operator>");
					put(b, x, "operatorName", "operatorNo", "flag");
					b.append("</operator>");
				}
			}
			break;
		case "101029": // one operator
			put(b, operator(terminal(), p("operatorNo")), "terminalId", "operatorName", "operatorMp", "operatorNo", "flag");
			break;
		case "102002": // carrier and area of a mobile number, with its top-up products
			o = phone(p("queryMp"));
			put(b, o, "area", "areaName", "type");
			for (Map<String, String> x : all("product")) {
				if (x.get("type").equals(o.get("type"))) {
					b.append("<mobileProduct>");
					put(b, x, "originalPrice", "discountPrice");
					b.append("</mobileProduct>");
				}
			}
			break;
		case "102004":
			topups(b, "mobile", "CallsOrderInfo", "orderBuyerMp");
			break;
		case "102009":
			topups(b, "qq", "qbOrderInfo", "orderBuyerQQ");
			break;
		case "102005":
		case "102010":
			o = get("topup", "orderId", p("orderId"), "订单不存在");
			put(b, o, "orderDate", "orderId", "orderAmount", "orderFee", "orderStatus", "orderBuyerMp", "orderBuyerQQ",
					"orderProduct");
			break;
		case "102006": // mobile top-up paid by card
			m = merchant();
			o = phone(p("buyerMp"));
			if (!o.get("area").equals(p("area")) || !o.get("type").equals(p("type"))) {
				throw new Fail("100001", "号码归属地不符");
			}
			BigDecimal face = amount(p("totalFee")), price = null;
			for (Map<String, String> x : all("product")) {
				if (x.get("type").equals(o.get("type")) && new BigDecimal(x.get("originalPrice")).compareTo(face) == 0) {
					price = new BigDecimal(x.get("discountPrice"));
				}
			}
			if (price == null || amount(p("realFee")).compareTo(price) != 0) {
				throw new Fail("100001", "充值面值或金额不符");
			}
			o = topup(m, card(m), "mobile", face, price, "orderBuyerMp", p("buyerMp"), "话费" + money(face) + "元");
			put(b, o, "orderBuyerMp", "orderAmount");
			break;
		case "102007": { // Q-coin top-up paid by card
			m = merchant();
			int coins = number(p("totalFee"), 0);
			BigDecimal cost = new BigDecimal(all("qq").get(0).get("priceParam")).multiply(new BigDecimal(coins))
					.setScale(2, RoundingMode.HALF_UP);
			if (coins < 1 || coins > 5000 || !p("buyerQQ").matches("[1-9][0-9]{4,11}")) {
				throw new Fail("100001", "QQ号或充值数量错误");
			}
			if (amount(p("realFee")).compareTo(cost) != 0) {
				throw new Fail("100001", "支付金额不符");
			}
			o = topup(m, card(m), "qq", new BigDecimal(coins), cost, "orderBuyerQQ", p("buyerQQ"), coins + "Q币");
			put(b, o, "orderId", "orderBuyerQQ", "orderAmount");
			break;
		}
		case "102008":
			tag(b, "priceParam", all("qq").get(0).get("priceParam"));
			break;
		case "102011": { // quote a foreign amount in yuan; 101005 uses the quote once
			m = merchant();
			BigDecimal foreign = amount(p("foreignCurAmount")), rate = new BigDecimal(
					get("rate", "currency", p("foreignCurType"), "不支持的币种").get("rate"));
			o = add("quote", "foreignCurOrderId", "FX" + now.format(TIME) + String.format("%04d", ++seq), "merId",
					m.get("merId"), "foreignCurType", p("foreignCurType"), "foreignCurAmount", money(foreign), "totalFee",
					money(foreign.multiply(rate)));
			put(b, o, "foreignCurOrderId", "totalFee");
			break;
		}
		case "102012": // e-mail receipt
			o = order(p("orderId"));
			if (!p("sendEmail").contains("@")) {
				throw new Fail("100001", "邮箱地址错误");
			}
			// The receipt is only kept as a mail record that records("mail") returns, and no
			// e-mail goes to the address; the address is checked for nothing beyond containing an
			// @.
			add("mail", "to", p("sendEmail"), "text", receipt(o));
			break;
		default:
			throw new Fail("000001", "未知的交易 " + fun);
		}
		return b.toString();
	}

	private void release(StringBuilder b) {
		Map<String, String> r = all("release").get(0);
		put(b, r, "versionName", "description");
		tag(b, "android-url", url() + "/apk/" + r.get("file"));
	}

	private void sendSms(StringBuilder b, String mobile, String business) throws Fail {
		if ("2".equals(business) || "3".equals(business)) {
			boolean merchant = find("merchant", "merMobileNo", mobile) != null;
			if ("2".equals(business) && !merchant && find("operator", "operatorMp", mobile) == null) {
				throw new Fail("100001", "该手机号未注册");
			}
			if ("3".equals(business) && (merchant || !mobile.matches("1\\d{10}"))) {
				throw new Fail("100003", merchant ? "该手机号已注册" : "手机号错误");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			all("code").remove(code(mobile, business));
			add("code", "mobile", mobile, "purpose", business, "code", code, "errors", "0");
			sms(mobile, "验证码" + code + ("2".equals(business) ? "，用于找回密码。" : "，用于商户注册。"), code);
		} else {
			Map<String, String> o = own(get("merchant", "merMobileNo", mobile, "商户不存在"), order(p("orderId")));
			for (String to : p("buyerMobile").split(",")) {
				if (!to.trim().isEmpty()) {
					sms(to.trim(), receipt(o), null);
				}
			}
		}
		tag(b, "msgCodeNo", all("sms").size());
	}

	/**
	 * The message is only stored as an sms record and printed to standard output, and nothing
	 * reaches a phone, so a run reads the code back through lastSmsCode or records("sms") instead
	 * of from a handset.
	 */
	private void sms(String to, String text, String code) {
		add("sms", "to", to, "text", text, "code", code);
		System.out.println("[PayServer] SMS to " + to + ": " + text);
	}

	private String receipt(Map<String, String> o) {
		return "【签购单】" + o.get("merName") + " 订单号" + o.get("orderId") + " 金额" + o.get("totalFee") + "元 卡号"
				+ mask(o.get("bankCardNo")) + " 时间" + o.get("orderDate") + (REVOKED.equals(o.get("orderStatus")) ? " 已撤销" : "");
	}

	/** The newest check code of a mobile for a purpose (2 find password, 3 registration), checked against the one typed. */
	private Map<String, String> useCode(String mobile, String purpose, String typed) throws Fail {
		Map<String, String> c = code(mobile, purpose);
		if (c == null) {
			throw new Fail("100001", "请先获取验证码");
		}
		int errors = Integer.parseInt(c.get("errors"));
		if (errors >= 5) {
			throw new Fail("100002", "验证码错误次数过多，请重新获取");
		}
		if (!c.get("code").equals(typed)) {
			c.put("errors", String.valueOf(errors + 1));
			throw new Fail("100002", "验证码错误");
		}
		c.put("verified", "1");
		return c;
	}

	private Map<String, String> code(String mobile, String purpose) {
		for (Map<String, String> c : all("code")) {
			if (c.get("mobile").equals(mobile) && c.get("purpose").equals(purpose)) {
				return c;
			}
		}
		return null;
	}

	/** A new merchant, active at once; its initial password is the check code it registered with. */
	private void register() throws Fail {
		String mobile = p("loginName");
		if (find("merchant", "merMobileNo", mobile) != null) {
			throw new Fail("100003", "该手机号已注册");
		}
		String code = p("checkCode");
		all("code").remove(useCode(mobile, "3", code));
		int n = all("merchant").size() + 1;
		add("merchant", "merId", String.valueOf(888000000000000L + n), "merMobileNo", mobile, "password", md5(code),
				"merName", p("aplLawName"), "merAnotherName", "", "merType", "0001", "merCurrencyType", "CNY", "merSNNo", "",
				"merSNType", "", "terminalId", String.valueOf(30000000 + n), "merSettleCycle", "1001", "merDealFeeRate",
				"0.78%", "merBankCardNo", "", "merBankName", "", "merDebitcardLimit", "50000.00", "merCreditcardLimit",
				"20000.00", "sendEmail", "", "city", p("cityName"), "province", p("prvName"), "runRange", p("runRange"),
				"detailLocation", p("detailLocation"), "merSeed", md5(UUID.randomUUID().toString()));
		sms(mobile, "商户入网成功，登录账号为本手机号，初始密码为注册验证码" + code + "，请登录后修改。", null);
	}

	/** The merchant (userType 0) or operator (userType 1) of a mobile. */
	private Map<String, String> user(String mobile) throws Fail {
		return "1".equals(p("userType")) ? get("operator", "operatorMp", mobile, "操作员不存在")
				: get("merchant", "merMobileNo", mobile, "商户不存在");
	}

	private void setPassword(Map<String, String> user) throws Fail {
		if (p("newLoginPassword").isEmpty()) {
			throw new Fail("100001", "新密码为空");
		}
		user.put("password", p("newLoginPassword").toLowerCase());
	}

	private void consume(StringBuilder b, Map<String, String> m) throws Fail {
		String no = p("outTradeNo");
		if (find("reversal", "key", m.get("merId") + "/" + no) != null) {
			throw new Fail("100003", "该交易已冲正");
		}
		for (Map<String, String> x : all("order")) {
			if (x.get("merId").equals(m.get("merId")) && no.equals(x.get("outTradeNo"))) {
				throw new Fail("100003", "订单号重复");
			}
		}
		BigDecimal amount = amount(p("totalFee"));
		Map<String, String> quote = null;
		if ("0002".equals(m.get("merType"))) {
			quote = get("quote", "foreignCurOrderId", p("foreignCurOrderId"), "汇率报价无效");
			if (!quote.get("merId").equals(m.get("merId")) || quote.containsKey("used")
					|| new BigDecimal(quote.get("totalFee")).compareTo(amount) != 0) {
				throw new Fail("100003", "汇率报价无效");
			}
		}
		Map<String, String> card = card(m);
		String limit = "credit".equals(card.get("type")) ? "merCreditcardLimit" : "merDebitcardLimit";
		if (total(m, now.format(DAY), card.get("type"))[0].add(amount).compareTo(new BigDecimal(m.get(limit))) > 0) {
			throw new Fail("100003", "超出当日交易限额");
		}
		pay(card, amount);
		Map<String, String> o = newOrder(m, card, amount, now);
		o.put("outTradeNo", no);
		o.put("merSNNo", p("merSNNo"));
		o.put("gpsLon", p("gpsLon"));
		o.put("gpsLit", p("gpsLit"));
		if (quote != null) {
			quote.put("used", "1");
			o.put("foreignCurAmount", quote.get("foreignCurAmount"));
			o.put("foreignCurType", quote.get("foreignCurType"));
		}
		trade(b, m, o, o.get("serialNo"), o.get("orderDate"));
	}

	/** A successful sale. */
	private Map<String, String> newOrder(Map<String, String> m, Map<String, String> card, BigDecimal amount, LocalDateTime t) {
		int n = ++seq;
		BigDecimal rate = new BigDecimal(m.get("merDealFeeRate").replace("%", "")).movePointLeft(2);
		String id = t.format(TIME) + String.format("%04d", n);
		return add("order", "orderId", id, "outTradeNo", id, "merId", m.get("merId"), "merName", m.get("merName"), "merType",
				m.get("merType"), "totalFee", money(amount), "fee", money(amount.multiply(rate)), "bankCardNo",
				card.get("pan"), "cardType", card.get("type"), "orderDate", t.format(TIME), "serialNo",
				t.format(DateTimeFormatter.ofPattern("yyyyMMddHH")) + String.format("%06d", n), "orderStatus", SUCCESS,
				"gpsLon", "", "gpsLit", "", "foreignCurAmount", "", "foreignCurType", "");
	}

	/** The answer of a sale or revoke, signed like the requests. */
	private void trade(StringBuilder b, Map<String, String> m, Map<String, String> o, String serialNo, String date) {
		Map<String, String> r = new TreeMap<String, String>();
		for (String name : new String[] { "merId", "totalFee", "merSNNo", "outTradeNo", "orderId", "orderStatus", "merName",
				"bankCardNo", "foreignCurAmount", "foreignCurType", "merType" }) {
			r.put(name, o.get(name));
		}
		r.put("serialNo", serialNo);
		r.put("orderDate", date);
		r.put("sign", sign(r, m));
		put(b, r, r.keySet().toArray(new String[0]));
	}

	private void pay(Map<String, String> card, BigDecimal amount) throws Fail {
		BigDecimal balance = new BigDecimal(card.get("balance"));
		if (balance.compareTo(amount) < 0) {
			throw new Fail("100003", "卡内余额不足");
		}
		card.put("balance", money(balance.subtract(amount)));
	}

	/** Gives a sale's amount back to its card (1), or takes it again (-1). */
	private void refund(Map<String, String> o, int sign) {
		Map<String, String> card = find("card", "pan", o.get("bankCardNo"));
		BigDecimal amount = new BigDecimal(o.get("totalFee"));
		card.put("balance", money(new BigDecimal(card.get("balance")).add(sign > 0 ? amount : amount.negate())));
	}

	private Map<String, String> revocable(Map<String, String> o) throws Fail {
		if (!SUCCESS.equals(o.get("orderStatus"))) {
			throw new Fail("100003", "该交易已撤销");
		}
		if (!o.get("orderDate").startsWith(now.format(DAY))) {
			throw new Fail("100003", "只能撤销当日的交易");
		}
		return o;
	}

	/** The card swiped on the merchant's reader: track 2 under the reader's TDK, PIN block under its TPK. */
	private Map<String, String> card(Map<String, String> m) throws Fail {
		// Card balances and PINs are the seed's card records, checked and debited here in memory,
		// and no card network or issuing bank is asked; the decryption keys come from the seed's
		// reader record whose tid matches the merchant's merSNNo.
		Map<String, String> reader = find("reader", "tid", m.get("merSNNo"));
		Map<String, String> card = null;
		String pin = null;
		try {
			byte[] data = hex(p("cardTrack"));
			String track = new String(des3(reader.get("tdk"), Arrays.copyOfRange(data, 1, 1 + (data[0] & 0xff))),
					StandardCharsets.US_ASCII).replace("\0", "");
			String pan = track.split("[=D]")[0];
			card = find("card", "pan", pan);
			byte[] block = des3(reader.get("tpk"), Arrays.copyOf(hex(p("bankCardPassword")), 8));
			byte[] panBlock = hex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
			for (int i = 0; i < 8; i++) {
				block[i] ^= panBlock[i];
			}
			String h = hex(block);
			pin = h.substring(2, 2 + Character.digit(h.charAt(1), 16));
		} catch (Exception e) {
			// an unreadable track or PIN block leaves card or pin unset
		}
		if (card == null) {
			throw new Fail("200021", "无法识别该银行卡，请换卡或重新刷卡");
		}
		if (!card.get("pin").equals(pin)) {
			throw new Fail("020002", "密码错误，请重新输入");
		}
		return card;
	}

	private static byte[] des3(String key, byte[] data) throws Exception {
		byte[] k = hex(key + key.substring(0, 16));
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
		return c.doFinal(data);
	}

	private void transactions(StringBuilder b, Map<String, String> m) {
		String from = p("queryBeginDate"), to = p("queryEndDate");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : orders(m)) {
			String day = o.get("orderDate").substring(0, 8);
			if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
				list.add(o);
			}
		}
		String day = null;
		for (Map<String, String> o : page(list, p("queryLastOrderId"))) {
			if (!o.get("orderDate").startsWith(String.valueOf(day))) {
				if (day != null) {
					b.append("</orderTotalList>");
				}
				day = o.get("orderDate").substring(0, 8);
				BigDecimal[] sum = total(m, day, null, listed(m));
				b.append("<orderTotalList>");
				tag(b, "orderDate", day);
				tag(b, "orderDateTotalAmount", money(sum[0]));
				tag(b, "orderDateTotalCount", sum[1].intValue());
				tag(b, "orderWeekDay", LocalDate.parse(day, DAY).getDayOfWeek().getValue());
			}
			b.append("<orderInfo>");
			tag(b, "orderId", o.get("orderId"));
			tag(b, "orderPayAmount", o.get(listed(m)));
			tag(b, "orderStatus", o.get("orderStatus"));
			tag(b, "orderPayBankCardNo", mask(o.get("bankCardNo")));
			tag(b, "orderPayTime", o.get("orderDate"));
			b.append("</orderInfo>");
		}
		if (day != null) {
			b.append("</orderTotalList>");
		}
	}

	/** Newest first, the page after the record lastId (queryPageSize long). */
	private List<Map<String, String>> page(List<Map<String, String>> list, String lastId) {
		list.sort(Comparator.comparing((Map<String, String> o) -> o.get("orderDate") + o.get("orderId")).reversed());
		int start = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("orderId").equals(lastId)) {
				start = i + 1;
			}
		}
		return list.subList(start, Math.min(list.size(), start + number(p("queryPageSize"), 20)));
	}

	private void topups(StringBuilder b, String kind, String group, String buyer) throws Fail {
		Map<String, String> m = merchant();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : all("topup")) {
			if (t.get("kind").equals(kind) && t.get("merId").equals(m.get("merId"))) {
				list.add(t);
			}
		}
		String month = null;
		for (Map<String, String> t : page(list, p("queryLastOrderId"))) {
			if (!t.get("orderDate").startsWith(String.valueOf(month))) {
				b.append(month == null ? "" : "</" + group + ">").append('<').append(group).append('>');
				month = t.get("orderDate").substring(0, 6);
				tag(b, "orderMonth", month);
			}
			b.append("<order>");
			put(b, t, "orderDate", "orderId", "orderAmount", "orderStatus", buyer);
			b.append("</order>");
		}
		b.append(month == null ? "" : "</" + group + ">");
	}

	/** A top-up paid from the card; the top-up itself is done at once (status 0004). */
	private Map<String, String> topup(Map<String, String> m, Map<String, String> card, String kind, BigDecimal face,
			BigDecimal price, String buyer, String target, String product) throws Fail {
		pay(card, price);
		return add("topup", "kind", kind, "merId", m.get("merId"), "orderId", "R" + now.format(TIME) + String.format("%04d", ++seq),
				"orderDate", now.format(TIME), "orderAmount", money(face), "orderFee", money(price), "orderStatus", "0004",
				buyer, target, "orderProduct", product, "bankCardNo", card.get("pan"));
	}

	/** T+N settlement (N = merSettleCycle - 1000): each day's successful sales less fees, paid N days later. */
	private void settlement(StringBuilder b, Map<String, String> m) {
		int days = Integer.parseInt(m.get("merSettleCycle")) - 1000;
		boolean month = "1".equals(p("dateType"));
		Map<String, BigDecimal> settled = new TreeMap<String, BigDecimal>(Comparator.reverseOrder());
		for (Map<String, String> o : orders(m)) {
			LocalDate date = LocalDate.parse(o.get("orderDate").substring(0, 8), DAY).plusDays(days);
			if (SUCCESS.equals(o.get("orderStatus")) && !date.isAfter(now.toLocalDate())) {
				settled.merge(date.format(month ? MONTH : DAY),
						new BigDecimal(o.get("totalFee")).subtract(new BigDecimal(o.get("fee"))), BigDecimal::add);
			}
		}
		int size = number(p("queryPageSize"), 20), skip = (Math.max(1, number(p("queryPageNum"), 1)) - 1) * size;
		for (Map.Entry<String, BigDecimal> e : settled.entrySet()) {
			if (skip-- <= 0 && size-- > 0) {
				b.append("<settleRecord>");
				tag(b, "settleDate", e.getKey());
				tag(b, "settleAmount", money(e.getValue()));
				b.append("</settleRecord>");
			}
		}
	}

	private void dateStatistic(StringBuilder b, Map<String, String> m) throws Fail {
		boolean day = !p("queryMonth").isEmpty();
		String period = day ? p("queryMonth") : p("queryYear");
		int last;
		if (day) {
			YearMonth ym = month(period);
			last = ym.isAfter(YearMonth.from(now)) ? 0 : ym.equals(YearMonth.from(now)) ? now.getDayOfMonth() : ym.lengthOfMonth();
		} else {
			int year = number(period, 0);
			last = year > now.getYear() ? 0 : year == now.getYear() ? now.getMonthValue() : 12;
		}
		StringBuilder r = new StringBuilder();
		for (int i = 1; i <= last; i++) {
			String piece = String.format("%02d", i);
			r.append(i > 1 ? "|" : "").append(piece).append('=').append(money(total(m, period + piece, null)[0]));
		}
		BigDecimal[] sum = total(m, period, null);
		tag(b, "statInfo", r);
		tag(b, "queryType", p("queryType"));
		tag(b, "totalFee", money(sum[0]));
		tag(b, "totalCount", sum[1].intValue());
	}

	private void statistic(StringBuilder b, Map<String, String> m) {
		BigDecimal[] all = total(m, "", null);
		int others = 0, beaten = 0;
		for (Map<String, String> x : all("merchant")) {
			if (x != m && String.valueOf(x.get("city")).equals(m.get("city"))) {
				others++;
				beaten += total(x, "", null)[0].compareTo(all[0]) < 0 ? 1 : 0;
			}
		}
		tag(b, "totalFee", money(all[0]));
		tag(b, "totalCount", all[1].intValue());
		tag(b, "cityName", m.get("city"));
		tag(b, "cityRankPer", others == 0 ? 100 : beaten * 100 / others);
		compare(b, "lastDay", total(m, now.minusDays(1).format(DAY), null), total(m, now.minusDays(2).format(DAY), null));
		compare(b, "lastMonth", total(m, now.minusMonths(1).format(MONTH), null), total(m, now.minusMonths(2).format(MONTH), null));
	}

	private void compare(StringBuilder b, String name, BigDecimal[] last, BigDecimal[] before) {
		tag(b, name + "Trade", money(last[0]));
		tag(b, name + "TradeIncrease", last[0].compareTo(before[0]));
		tag(b, name + "Count", last[1].intValue());
		tag(b, name + "CountIncrease", last[1].compareTo(before[1]));
	}

	/** Sum and count of a merchant's successful sales whose time starts with prefix (of one card type, if given). */
	private BigDecimal[] total(Map<String, String> m, String prefix, String cardType) {
		return total(m, prefix, cardType, "totalFee");
	}

	/** The amount that the transaction lists show: a foreign-currency (0002) merchant's in its own currency. */
	private static String listed(Map<String, String> m) {
		return "0002".equals(m.get("merType")) ? "foreignCurAmount" : "totalFee";
	}

	/** As total(m, prefix, cardType), of the amount under the given name. */
	private BigDecimal[] total(Map<String, String> m, String prefix, String cardType, String amount) {
		BigDecimal[] sum = { BigDecimal.ZERO, BigDecimal.ZERO };
		for (Map<String, String> o : orders(m)) {
			if (SUCCESS.equals(o.get("orderStatus")) && o.get("orderDate").startsWith(prefix)
					&& (cardType == null || cardType.equals(o.get("cardType")))) {
				sum[0] = sum[0].add(new BigDecimal(o.get(amount)));
				sum[1] = sum[1].add(BigDecimal.ONE);
			}
		}
		return sum;
	}

	/** A merchant's orders, reversed ones left out. */
	private List<Map<String, String>> orders(Map<String, String> m) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : all("order")) {
			if (o.get("merId").equals(m.get("merId")) && !o.containsKey("reversed")) {
				list.add(o);
			}
		}
		return list;
	}

	private Map<String, String> order(String id) throws Fail {
		Map<String, String> o = find("order", "orderId", id);
		if (o == null || o.containsKey("reversed")) {
			throw new Fail("100001", "订单不存在");
		}
		return o;
	}

	private Map<String, String> own(Map<String, String> m, Map<String, String> o) throws Fail {
		if (!o.get("merId").equals(m.get("merId"))) {
			throw new Fail("100001", "订单不存在");
		}
		return o;
	}

	private Map<String, String> merchant() throws Fail {
		return get("merchant", "merId", p("merId"), "商户不存在");
	}

	private Map<String, String> terminal() throws Fail {
		return get("merchant", "terminalId", p("terminalId"), "商户不存在");
	}

	private Map<String, String> operator(Map<String, String> m, String no) throws Fail {
		for (Map<String, String> o : all("operator")) {
			if (o.get("terminalId").equals(m.get("terminalId")) && o.get("operatorNo").equals(no)) {
				return o;
			}
		}
		throw new Fail("100002", "操作员不存在");
	}

	/** The number-prefix entry (longest match) of a mobile number. */
	private Map<String, String> phone(String mobile) throws Fail {
		Map<String, String> best = null;
		for (Map<String, String> x : all("phone")) {
			if (mobile.startsWith(x.get("prefix")) && (best == null || x.get("prefix").length() > best.get("prefix").length())) {
				best = x;
			}
		}
		if (best == null || !mobile.matches("1\\d{10}")) {
			throw new Fail("100001", "无法识别该手机号码");
		}
		return best;
	}

	private YearMonth month(String s) throws Fail {
		try {
			return YearMonth.parse(s, MONTH);
		} catch (Exception e) {
			throw new Fail("100001", "日期错误");
		}
	}

	private BigDecimal amount(String s) throws Fail {
		try {
			BigDecimal a = new BigDecimal(s);
			if (a.signum() > 0 && a.scale() <= 2) {
				return a;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Fail("100001", "金额错误");
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	/** A request parameter; absent or the app's literal "null" is "". */
	private String p(String name) {
		String v = req.get(name);
		return v == null || v.equals("null") ? "" : v;
	}

	/** MD5 of "k=v&..." in key order, followed by the merchant's merSeed. */
	private static String sign(Map<String, String> sorted, Map<String, String> m) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return md5(s + m.get("merSeed"));
	}

	private List<Map<String, String>> all(String kind) {
		return db.computeIfAbsent(kind, k -> new ArrayList<Map<String, String>>());
	}

	private Map<String, String> add(String kind, Object... nameValues) {
		Map<String, String> r = new HashMap<String, String>();
		for (int i = 0; i < nameValues.length; i += 2) {
			r.put((String) nameValues[i], (String) nameValues[i + 1]);
		}
		all(kind).add(r);
		return r;
	}

	private Map<String, String> find(String kind, String name, String value) {
		for (Map<String, String> r : all(kind)) {
			if (value != null && value.equals(r.get(name))) {
				return r;
			}
		}
		return null;
	}

	private Map<String, String> get(String kind, String name, String value, String msg) throws Fail {
		Map<String, String> r = find(kind, name, value);
		if (r == null) {
			throw new Fail("100001", msg);
		}
		return r;
	}

	private static void put(StringBuilder b, Map<String, String> r, String... names) {
		for (String name : names) {
			tag(b, name, r.get(name));
		}
	}

	private static void tag(StringBuilder b, String name, Object value) {
		b.append('<').append(name).append('>').append(esc(value == null ? "" : value.toString())).append("</")
				.append(name).append('>');
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String mask(String pan) {
		return pan.length() > 10 ? pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4) : pan;
	}

	private static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))).toLowerCase();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x));
		}
		return s.toString();
	}

	private static String read(String resource) {
		try (InputStream in = PayServer.class.getResourceAsStream(resource)) {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
