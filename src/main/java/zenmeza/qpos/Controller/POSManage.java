/*
 * Drives one card reader at a time over FSK audio, PSK audio, X audio or Bluetooth, kept in the
 * static thePOS and chosen by a mode constant. A caller must first obtain the singleton with
 * getInstance(int), register a StatusListener with setListener, and then issue commands. Each
 * command method builds a request body, wraps it with Packet.CompositionPacket using a command
 * pair and a timeout, sends it through thePOS.SendData and turns the reply into an int status. A
 * successful reply (at least 9 bytes with status 0) is cached in a per-command byte-array field,
 * and a matching getter later slices that field into hex text. Corporation settings loaded from an
 * XML asset decide how trade amounts are formatted and where the terminal-id, password and MAC
 * fields are sliced from trade replies. Trades flow from doTrade or doAgainTrade, then through
 * waitUser, into tradeResponse, which the trade-result getters read.
 */
package zenmeza.qpos.Controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import zenmeza.qpos.PosAudio.QposAudio.QPOSFsk;
import zenmeza.qpos.PosAudio.QposAudio.QPOSPsk;
import zenmeza.qpos.PosAudio.XAudio.XPOSAudio;
import zenmeza.qpos.PosBlueTooth.DeviceBean;
import zenmeza.qpos.PosBlueTooth.POSBluetooth;
import zenmeza.qpos.Record.L;
import zenmeza.qpos.Record.Lw;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Several fields are static (thePOS, readerMode, debugMode, currency, Tidlength, tmpData), so
 * their values are shared by every caller and are not tied to one instance; Destroy resets
 * readerMode and thePOS, but currency, Tidlength and debugMode keep their last values.
 */
public final class POSManage {
    /**
     * Default timeout handed to both CompositionPacket and SendData by most commands; the test
     * commands use 56 instead, doIcCardDataPwd waits 80 for its reply and the final security step
     * uses 32.
     */
    public  static final          int            timeout         = 8;
    /**
     * Holds the active mode constant, or 0 when no reader is selected; createReader compares
     * against it, so asking for the mode already in use yields no new reader.
     */
    private static                int            readerMode      = 0;
    /**
     * Singleton slot, assigned only inside getInstance(int) and cleared by Destroy.
     */
    private static                POSManage      instance        = null;
    /**
     * Gates the traffic and timing callbacks in dispatchMessage; status, plug and Bluetooth
     * callbacks are delivered whatever its value.
     */
    static                        boolean        debugMode       = false;
    static final                  byte[]         emptyBytes      = new byte[0];

    /**
     * Stored by setListener and cleared by CancelListener; it is null while the constructor runs,
     * because the constructor executes before any setListener call.
     */
    private              Context  context;

    /**
     * Target of every callback in dispatchMessage; while it is null, posted messages are silently
     * dropped.
     */
    StatusListener statusListener;
    /**
     * Started only when the constructing thread has no Looper; Destroy interrupts it and drops the
     * reference.
     */
    private              ManageLooperThread               workerThread;
    /**
     * Created directly on the caller's Looper when one exists; otherwise this constructor leaves
     * it null and starts workerThread instead.
     */
    Handler                                               handler = null;
    private              android.os.Looper                looper;
    /**
     * One sender is built per manager and handed to each reader through setListener, so reader
     * events reach dispatchMessage through this manager whichever transport is active.
     */
    private              Event                            eventListener = new ManageEventSender(this);

    // opcode pair of the last trade request, reused when waiting for the user
    private              byte[]                           lastHeader = null;
    /**
     * Final trade reply, set by waitUser or, in X audio mode, directly by the trade methods; every
     * trade-result getter, the card-type check and the terminal-id getters read it, and the
     * terminal-id getters prefer it over terminalData.
     */
    private              byte[]                           tradeResponse = null;
    /**
     * Filled by doGetTerminalID and by non-X-audio trade calls; the terminal-id getters use it
     * only when tradeResponse is null.
     */
    private              byte[]                           terminalData = null;
    private              byte[]                           icCardTestData = null;
    private              byte[]                           icCardPwdData = null;

    /**
     * The four mode values accepted by getInstance(int) and changeReader; createReader returns
     * null for any other number.
     */
    public  final          static int     FSKMODE             = 161;
    public  final          static int     PSKMODE             = 162;
    public  final          static int     BLUETOOTHMODE       = 177;
    public  final          static int     XAUDIOHMODE         = 163;
    /**
     * Byte length of the terminal-id field, overwritten by setCorporationSchema; it sets both the
     * slice length and the offset arithmetic in the terminal-id getters.
     */
    public static			int Tidlength	   = 10;


    /**
     * Called only from getInstance(int), after thePOS has been assigned, so the final setListener
     * call reaches the new reader; configuration is loaded first so the schema settings exist
     * before any command runs.
     */
    private POSManage() {

        loadConfiguration();

        // Looper.myLooper returns the calling thread's Looper or null, and that result decides
        // whether a handler can be built on the spot.
        looper = android.os.Looper.myLooper();
        if (looper == null) {
            workerThread = new ManageLooperThread(this, (byte) 0);
            workerThread.start();
        } else {
            handler = new ManageMessageHandler(this);
        }

        // Reapplies the static debug flag so a newly created reader and the logging switches match
        // the current setting.
        setDebugMode(debugMode);

        if (thePOS != null) {
            thePOS.setListener(context, eventListener);
        }
    }

    /**
     * Returns a fresh transport for a known mode, or null when the mode is unknown or equals the
     * current readerMode. Callers treat null as "nothing to change": getInstance(int) then builds
     * no instance and changeReader returns false. For example, with readerMode 177,
     * changeReader(177) gets null and keeps the existing Bluetooth reader. Bluetooth reuses
     * POSBluetooth.getInstance() rather than constructing a new object.
     */
    private static POS createReader(int mode) {
        POS reader = null;
        if (readerMode != mode) {
            if (mode == FSKMODE) {
                reader = new QPOSFsk();
            } else if (mode == PSKMODE) {
                reader = new QPOSPsk();
            } else if (mode == XAUDIOHMODE) {
                reader = new XPOSAudio();
            } else if (mode == BLUETOOTHMODE) {
                reader = POSBluetooth.getInstance();
            }
        }
        return reader;
    }

    // Forwards a posted message to the status listener; traffic and timing events only in debug mode
    static void dispatchMessage(POSManage manage, Message message) {
        try {
            if (manage.statusListener != null) {
                switch (message.what) {
                    // Message codes 3073 to 3080 each map to one listener callback, and any other
                    // code falls through to onStatus, which also expects an Integer obj.
                    case 3073:
                        manage.statusListener.onStatus((Integer) message.obj);
                        break;
                    case 3074:
                        if (debugMode) {
                            manage.statusListener.onSendData((String) message.obj);
                        }
                        break;
                    case 3075:
                        if (debugMode) {
                            manage.statusListener.onReceiveData((String) message.obj);
                        }
                        break;
                    case 3076:
                        manage.statusListener.onPlug((Boolean) message.obj);
                        break;
                    case 3077:
                        manage.statusListener.LocalBTNameChanged((String) message.obj);
                        break;
                    case 3078:
                        manage.statusListener.RemoteBTDevice((DeviceBean) message.obj);
                        break;
                    case 3079:
                        if (debugMode) {
                            manage.statusListener.onConnTimeConsuming((Long) message.obj);
                        }
                        break;
                    case 3080:
                        if (debugMode) {
                            manage.statusListener.onCommTimeConsuming((Long) message.obj);
                        }
                        break;
                    default:
                        manage.statusListener.onStatus((Integer) message.obj);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception from a listener callback or from casting message.obj is logged here
            // and not rethrown, so one bad message does not stop the dispatching thread.
            L.e("\u56de\u8c03\u53d1\u751f\u5f02\u5e38\uff0c\u8fd9\u79cd\u60c5\u51b5\u53ea\u6709Event\u88ab\u7f6e\u7a7a\u6216\u8005obj\u5411\u4e0b\u8f6c\u578b\u9519\u8bef");
            e.printStackTrace();
        }
    }

    /**
     * Destroys the current transport and drops every cached reply, so each getter falls back to
     * its 10001-based string until a new command succeeds. readerMode goes back to 0, which lets
     * createReader accept any mode afterwards; thePOS itself is not cleared here, and changeReader
     * depends on that, because it replaces the reference right after this call.
     */
    private void releaseResources() {
        if (thePOS != null) {
            thePOS.Destroy();
        }
        terminalData = null;
        tradeResponse = null;
        uidData = null;
        cpu0Data = null;
        cpu1Data = null;
        swipeTestData = null;
        icCardTestData = null;
        bankIcCardReversalData = null;
        reversalFlagData = null;
        icCardPwdData = null;
        bankIcCardScriptData = null;
        bankIcCardBalanceData = null;
        icCardNumData = null;
        readerMode = 0;
    }

    /**
     * One Configuration per corporation tag that has a non-blank schema, in document order;
     * getCorporationList and setCorporationSchema search this list, and its first entry is applied
     * at load time.
     */
    private ArrayList configurations = new ArrayList();
    /**
     * These defaults (random on, cent amounts on, ASCII extra encoding, password length 12) stay
     * in force when no configuration can be applied.
     */
    private StringBuilder corporationSchema = new StringBuilder();
    private boolean randomEnabled = true;
    private boolean tradeCentEnabled = true;
    private StringBuilder extraEncoding = new StringBuilder("ASCII");
    private int pwdLength = 12;
    /**
     * Pull-parses the bundled XML resource and turns each corporation start tag into a
     * Configuration. A tag whose numeric attributes fail to convert is dropped by the inner catch,
     * without affecting other tags. After the document ends, the first entry's schema is applied
     * through setCorporationSchema. A missing resource, a parse error or an empty list lands in
     * the outer catch, which leaves the field defaults unchanged.
     */
    private void loadConfiguration() {
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream("/assets/QPOS3_0_config.xml");

            XmlPullParserFactory pf = XmlPullParserFactory.newInstance();
            pf.setNamespaceAware(true);
            XmlPullParser xpp = pf.newPullParser();

            // A null stream from getResourceAsStream makes setInput throw, which the outer catch
            // absorbs.
            xpp.setInput(is, "UTF-8");
            Configuration config = null;
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        try {
                            String tagName = xpp.getName();

                            if ("corporation".equals(tagName)) {

                                String schema = xpp.getAttributeValue(null, "schema");
                                String tidLength = xpp.getAttributeValue(null, "Tidlength");
                                String random = xpp.getAttributeValue(null, "isRandom");
                                String tradecents = xpp.getAttributeValue(null, "isTradeCent");
                                String extra = xpp.getAttributeValue(null, "ExtraEncoding");
                                String pwdlength = xpp.getAttributeValue(null, "");
                                if (schema != null && schema.trim().length() > 0) {
                                    // Integer.valueOf throws on a null or non-numeric attribute,
                                    // while Boolean.valueOf maps null or any text other than
                                    // "true" to false; only the former rejects the tag.
                                    config = new Configuration(schema, Integer.valueOf(tidLength), Boolean.valueOf(random), Boolean.valueOf(tradecents), extra, Integer.valueOf(pwdlength));
                                    configurations.add(config);
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;

                }
                eventType = xpp.next();
            }

            // get(0) throws when no tag produced a configuration; that case is silently swallowed
            // below, leaving the defaults in place.
            String schema = ((Configuration) configurations.get(0)).getSchema();
            setCorporationSchema(schema);
        } catch (Exception ex) {
        } finally {
            // The stream is closed in finally, so it is released on both the success and the
            // failure path.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Hex form of the whole last trade reply, written only by getData55 and read back by
     * getTMPData.
     */
    private static String tmpData = null;

    /**
     * Returns null until getInstance(int) has succeeded, and null again after Destroy.
     */
    public synchronized static POSManage getInstance() {
        return instance;
    }

    /**
     * Builds the singleton only on the first successful call; later calls return the existing
     * instance and ignore rm, so switching transports needs changeReader. An unknown rm leaves
     * instance null, and null is returned.
     */
    public synchronized static POSManage getInstance(int rm) {
        if (instance == null) {
            POS newReader = createReader(rm);
            if (newReader != null) {
                thePOS = newReader;
                readerMode = rm;
                instance = new POSManage();
            }
        }
        return instance;
    }

    /**
     * After this, dispatchMessage drops every message, and setListener must be called again to
     * restore callbacks and the context.
     */
    public final void CancelListener() {
        if (thePOS != null) {
            thePOS.CancelListener();
        }
        context = null;
        statusListener = null;
    }

    /**
     * Closes the transport but keeps thePOS, so commands still pass the null check afterwards;
     * clearing isRunning is left to this method rather than the reader.
     */
    public final void Close() {
        if (thePOS != null) {
            thePOS.Close();
            thePOS.isRunning = false;
        }
    }


    /**
     * Requires a reader to exist, but the key itself is handed to the static Packet, so it applies
     * to packets built for any transport.
     */
    public final  boolean setDesKey(byte[] key){
    	if(thePOS==null){
    		return false;
    	}
    	return Packet.setDesKey(key);
    }
    /**
     * releaseResources must run before thePOS is nulled, because it calls Destroy on the reader;
     * clearing instance lets the next getInstance(int) build a fresh manager.
     */
    public final void Destroy() {
        releaseResources();

        thePOS = null;
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
        instance = null;
    }

    public final boolean OpenBT() {
        return (thePOS == null) ? false : thePOS.OpenBT();
    }

    public final boolean SetBlueToothAddress(String blueToothAddress) {
        return (thePOS == null) ? false : thePOS.SetBlueToothAddress(blueToothAddress);
    }

    /**
     * Sends caller-supplied bytes as a single command with a 240 timeout. Unless dataType is -1,
     * the first two data bytes become the reply header to wait for; with -1 that header stays two
     * zero bytes. Empty data, or fewer than two bytes for types 2, 3 and 4, returns 9985 without
     * sending anything.
     */
    public final int TestComm(boolean requiresEncryption, byte[] data, int dataType) {
        int status = 9985;
        final byte[] badPacket = util.IntToHex(9987);
        boolean sendDataError = false;

        if (thePOS == null) {
            return 7684;
        }
        if (data == null || data.length == 0) {
            sendDataError = true;
        } else if ((dataType == 3 || dataType == 4 || dataType == 2) && data.length < 2) {
            sendDataError = true;
        }

        if (sendDataError)
            return status;


        byte[] packedPacket = Packet.CompositionPacket(requiresEncryption, data, dataType);
        // CompositionPacket reports failure by returning util.IntToHex(9987) instead of a frame;
        // the bytes are compared and returned as that int, a pattern repeated in every command
        // below.
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = null;
        byte[] myHeader = new byte[2];
        // Data type 3 is sent to the transport as type 2; every other type passes through
        // unchanged.
        int headerOpcode = (dataType == 3) ? 2 : dataType;
        if (dataType != -1)
            System.arraycopy(data, 0, myHeader, 0, myHeader.length);
        response = thePOS.SendData(packedPacket, 240, myHeader, headerOpcode);
        // A reply under 9 bytes is treated as a status the transport encoded itself and is
        // converted with util.byteArrayToInt; a longer reply is a full packet whose status
        // Packet.getPacketStatus extracts. For example, a 2-byte reply is converted directly,
        // while a 20-byte reply is parsed.
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);

        return status;
    }

    public final boolean cancelBTDiscovery() {

        return (thePOS == null) ? false : thePOS.cancelBTDiscovery();
    }

    /**
     * Swaps transports inside the existing instance. It returns false and touches nothing when the
     * mode is unknown or already active. Otherwise the old reader is destroyed and every cache
     * cleared, and the new reader gets the current debug flag, the stored context and this
     * manager's event sender. The println output is only informational.
     */
    public final boolean changeReader(int rm) {
        System.out.println("mode:" + rm);
        boolean result = false;

        POS newReader = createReader(rm);
        if (newReader != null) {
            releaseResources();

            thePOS = newReader;
            readerMode = rm;

            setDebugMode(debugMode);
            thePOS.setListener(context, eventListener);
            result = true;
        }

        return result;
    }

    public final boolean closeBT() {

        return (thePOS == null) ? false : thePOS.CloseBT();
    }

    /**
     * Builds a second-round trade body: trade type, then four fields each prefixed by a one-byte
     * length (random digits, amount, other amount, flag), plus a time field for trade type 1. It
     * uses sub-command -119 (X audio: 9). For example, type 0, random "123", amount "1.00" and
     * nothing else gives 12 bytes: 0, 3, '1','2','3', 4, '1','.','0','0', 0, 0.
     */
    public final int doAgainTrade(String amount, String otherAmount,
            int tradeType, String randomData,
            String flag, int timeout) {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        byte[] tags = new byte[] {};
        if (amount != null && !(amount.toString()).trim().equals("")) {
            String showText = amount.replaceAll("", "$1");
            if (showText.equals("0") || (!showText.matches("")))
                return 9985;
            // With cent amounts disabled, the digit string gets two fraction digits: "5" becomes
            // "0.05", "12" becomes "0.12", "1234" becomes "12.34".
            if (!tradeCentEnabled) {
                if (showText != null && showText.length() == 1) {
                    showText = "0.0" + showText;
                } else if (showText != null && showText.length() == 2) {
                    showText = "0." + showText;
                } else if (showText != null && showText.length() > 2) {

                    showText = showText.substring(0, showText.length() - 2) + "." + showText.substring(showText.length() - 2, showText.length());
                }
            }

            tags = showText.trim().getBytes();
            // An amount longer than 12 bytes after formatting rejects the whole call with 9985
            // before anything is sent.
            if (tags.length > 12)
                return 9985;
        }
        byte[] remainTags = new byte[] {};
        if (otherAmount != null && !(otherAmount.toString()).trim().equals("")) {
            String showText = otherAmount.replaceAll("", "$1");
            if (showText.equals("0") || (!showText.matches("")))
                return 9985;
            if (!tradeCentEnabled) {
                if (showText != null && showText.length() == 1) {
                    showText = "0.0" + showText;
                } else if (showText != null && showText.length() == 2) {
                    showText = "0." + showText;
                } else if (showText != null && showText.length() > 2) {

                    showText = showText.substring(0, showText.length() - 2) + "." + showText.substring(showText.length() - 2, showText.length());
                }
            }

            remainTags = showText.trim().getBytes();
            if (remainTags.length > 12)
                return 9985;
        }

        byte[] randomTags = new byte[] {};
        // A random value is included only when random mode is on and the trimmed text is exactly
        // three digits; anything else is not rejected but sent as an empty field with length 0.
        if (randomEnabled && randomData != null) {
            if (randomData.trim().matches("^[0-9]{3}$")) {
                randomTags = randomData.trim().getBytes();
            }
        }
        byte[] flagTags = new byte[] {};
        // When extraEncoding is empty, the flag is parsed as hex text (for example "0A1B" becomes
        // two bytes); otherwise the trimmed text is sent as bytes in the platform default charset.
        if (flag != null && !flag.trim().equals("") && flag.length() > 0) {
            if (extraEncoding.toString().equals("")) {
                flagTags = util.HexStringToByteArray(flag.trim());
            } else {
                flagTags = flag.trim().getBytes();
            }
        }

        // The buffer is exactly the sum of the four fields plus their five lead bytes, so pos ends
        // at header.length when the copies below finish.
        byte[] header = new byte[1 + 1 + randomTags.length + 1 + tags.length + 1 + remainTags.length + 1 + flagTags.length];

        int pos = 0;
        header[pos++] = (byte) tradeType;

        header[pos++] = (byte) randomTags.length;
        System.arraycopy(randomTags, 0, header, pos, randomTags.length);
        pos += randomTags.length;

        header[pos++] = (byte) tags.length;
        System.arraycopy(tags, 0, header, pos, tags.length);
        pos += tags.length;

        header[pos++] = (byte) remainTags.length;
        System.arraycopy(remainTags, 0, header, pos, remainTags.length);
        pos += remainTags.length;

        header[pos++] = (byte) flagTags.length;
        System.arraycopy(flagTags, 0, header, pos, flagTags.length);
        pos += flagTags.length;

        if (tradeType == 1) {
            // IC trade: append a length-prefixed 6-byte time field
            byte[] temp = new byte[header.length + 7];
            System.arraycopy(header, 0, temp, 0, header.length);
            header = temp;
            SimpleDateFormat formatter1;
            formatter1 = new SimpleDateFormat("");
            Date date1 = new Date();
            int pos1 = 0;
            pos1 = header.length - 6 - 1;
            header[pos1++] = 6;
            System.arraycopy(util.HexStringToByteArray(formatter1.format(date1)), 0, header, pos1, 6);
        }

        // -119 is byte 0x89 in two's complement; the pair stored in lastHeader lets waitUser ask
        // for the outcome of this same request.
        int headerOpcode = -119;
        if (readerMode == XAUDIOHMODE)
            headerOpcode = 9;
        lastHeader = new byte[] {
                2, (byte) headerOpcode
        };

        byte[] response = null;

        byte[] packedPacket = Packet.CompositionPacket(2, headerOpcode, timeout, header, 3);
        if (Arrays.equals(packedPacket, util.IntToHex(9987))) {
            return util.byteArrayToInt(packedPacket);
        }

        // The reply to wait for is {2, 0} on most transports but {2, 9} on X audio, so the awaited
        // header differs from the request pair outside X audio.
        int replyOpcode = (readerMode == XAUDIOHMODE) ? 9 : 0;
        response = thePOS.SendData(packedPacket, timeout, new byte[] {
                2, (byte) replyOpcode
        }, 2, false, true);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        // On X audio, a successful reply is already the final trade result, so the reader is
        // stopped and the reply goes straight into tradeResponse. Other transports store it in
        // terminalData, and waitUser must then run to fetch the result.
        if (response.length >= 9 && status == 0) {
            if (readerMode == XAUDIOHMODE) {
                thePOS.Stop();
                tradeResponse = response;
                status = 0;
            } else {
                terminalData = response;
            }
        }

        return status;
    }
    
    /**
     * Same behaviour as doAgainTrade with identical arguments.
     */
    public final int doAgainTradeUnit(String amount, String otherAmount,
            int tradeType, String randomData,
            String flag, int timeout) {
         return doAgainTrade(amount, otherAmount, tradeType, randomData, flag, timeout);
    }

    /**
     * Sends command pair 7/4 with no body and an empty expected header; a successful reply is kept
     * for getBankIcCardBalance.
     */
    public final int doBankIcCardBalance() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(7, 4, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            bankIcCardBalanceData = response;
        }
        return status;

    }

    /**
     * Sends 7/0 and waits for a reply headed 7, 0; on success getBankIcCardReversalInfo reads the
     * cached reply.
     */
    public final int doBankIcCardReversalInfo() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(7, 0, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {
                7, 0
        }, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            bankIcCardReversalData = response;
        }
        return status;

    }

    /**
     * Joins the two hex script parts, treating a null second part as empty, and rejects blank or
     * odd-length text because each byte needs two hex characters; for example "9F1A" plus "01"
     * becomes three bytes sent with pair 3/4.
     */
    public final int doBankIcCardScript(String scriptData1, String scriptData2) {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }

        final byte[] badPacket = util.IntToHex(9987);

        String script = scriptData1 + (scriptData2 == null ? "" : scriptData2);
        if (script == null || script.trim().equals("") || script.length() % 2 != 0) {
            return status;
        }
        byte[] response = null;

        byte[] packedPacket = Packet.CompositionPacket(3, 4, timeout, util.HexStringToByteArray(script), 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }
        response = thePOS.SendData(packedPacket, timeout, new byte[] {
                3, 4
        }, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            bankIcCardScriptData = response;
        }
        return status;

    }

    /**
     * Sends 10/1 with no body; the cached reply is sliced by getCPU0Version.
     */
    public final int doGetCPU0Version() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(10, 1, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            cpu0Data = response;
        }
        return status;

    }

    /**
     * Same as doGetCPU0Version but with sub-command 2; its reply is cached separately for
     * getCPU1Version.
     */
    public final int doGetCPU1Version() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(10, 2, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            cpu1Data = response;
        }
        return status;

    }

    /**
     * Sends the amount text, as raw bytes, with pair 2/153 for display on the device. A null or
     * blank amount, or one over 12 bytes, returns 9985 unsent; the reply is not cached, and only
     * its status is returned.
     */
    public final int doGetShowBalance(String amount) {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);
        byte[] tags = new byte[] {};
        if (amount != null && !(amount.toString()).trim().equals("")) {

            if (!amount.matches("")) {
                return status;
            }
            tags = amount.getBytes();
            if (tags.length > 12)
                return status;
        } else {
            return status;
        }

        byte[] packedPacket = Packet.CompositionPacket(2, 153, timeout, tags, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        return status;

    }

    /**
     * Sends 2/0 and waits for a 2, 0 reply; success fills terminalData, which the terminal-id
     * getters use whenever no trade reply is held.
     */
    public final int doGetTerminalID() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(2, 0, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {
                2, 0
        }, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            terminalData = response;
        }
        return status;

    }

    /**
     * Sends 10/0 with a 10, 0 reply header; success is cached for getUID.
     */
    public final int doGetUID() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(10, 0, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {
                10, 0
        }, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            uidData = response;
        }
        return status;

    }


    /**
     * Device self-test with pair 7/252, packet type 2 and the longer 56 wait; a successful reply
     * is kept for getICCardTest.
     */
    public final int doICCardTest() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(7, 252, 56, null, 2);

        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, 56, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            icCardTestData = response;
        }
        return status;
    }

    /**
     * Sends an amount and two six-digit PINs with pair 7/2 and waits 80 for the reply. If any
     * input fails validation, nothing is sent and 9985 is returned. A successful reply feeds
     * getIcCardDataPwd55 and getIcCardDataPwdPin.
     */
    public final int doIcCardDataPwd(String amount, String pin1, String pin2) {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        if (amount != null && !amount.trim().equals("") && amount.trim().matches("") && pin1 != null && !pin1.trim().equals("") && pin1.trim().matches("^[0-9]{6}$") && pin2 != null && !pin2.trim().equals("") && pin2.trim().matches("^[0-9]{6}$")) {

            amount = amount.trim();
            // Normalises the amount to two decimals before the dot is removed: ".5" becomes "0.50"
            // and then "050", "12" becomes "1200", "3." becomes "300", "3.5" becomes "350".
            if (amount.lastIndexOf(".") == 0)
                amount = "0" + amount;
            if (amount.lastIndexOf(".") == -1 || amount.lastIndexOf(".") == amount.length() - 1) {
                amount += "00";
            } else if (amount.lastIndexOf(".") == amount.length() - 2) {
                amount += "0";
            }

            byte[] data1 = amount.replace(".", "").replaceAll("", "$1").getBytes();
            // Each PIN is hex-packed by util.HexStringToByteArray rather than sent as text.
            byte[] data2 = util.HexStringToByteArray(pin1.trim());
            byte[] data3 = util.HexStringToByteArray(pin2.trim());

            // Layout: amount length, amount bytes, then one byte holding the combined PIN length,
            // followed by both PINs back to back.
            byte[] data = new byte[1 + data1.length + 1 + data2.length + data3.length];
            int pos = 0;
            data[pos++] = (byte) data1.length;
            System.arraycopy(data1, 0, data, pos, data1.length);
            pos += data1.length;
            data[pos++] = (byte) (data2.length + data3.length);
            System.arraycopy(data2, 0, data, pos, data2.length);
            pos += data2.length;
            System.arraycopy(data3, 0, data, pos, data3.length);
            pos += data3.length;

            byte[] packedPacket = Packet.CompositionPacket(7, 2, timeout, data, 3);

            if (Arrays.equals(packedPacket, util.IntToHex(9987))) {
                return util.byteArrayToInt(packedPacket);
            }
            byte[] response = thePOS.SendData(packedPacket, 80, new byte[] {}, 2);
            status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
            if (response.length >= 9 && status == 0) {
                icCardPwdData = response;
            }
        }

        return status;
    }

    /**
     * Sends 7/5 with no body; the one cached reply serves both getIcCardNum and getIcCardNumNo55,
     * which slice it at different offsets.
     */
    public final int doIcCardNum() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(7, 5, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            icCardNumData = response;
        }
        return status;

    }

    /**
     * Test command 7/254 with the 56 wait; only the status is returned, and nothing is cached.
     */
    public final int doKeyboardTest() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(7, 254, 56, null, 2);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, 56, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);

        return status;
    }

    /**
     * Downloads a key block in 128-byte chunks with pair 13/0, then queries status with 13/3 and,
     * if that returns 0, sends 13/1 with a 32 wait. The data length must be a non-zero multiple of
     * 256, otherwise 9985 is returned. The first failing step returns immediately, so chunks
     * already sent stay on the device.
     */
    public final int doSecurityCommand(byte[] extraParmas) {
        int status = 9985;
        if (POSManage.thePOS == null)
            return 7684;

        if (extraParmas == null || extraParmas.length == 0 || extraParmas.length % 256 != 0)
            return status;


        // download in 128-byte blocks, each prefixed with its 2-byte position
        int counter = extraParmas.length / 128;
        for (int i = 0; i < counter; i++) {
            byte[] pureData = new byte[128 + 2];
            int pos = 0;
            // The position field advances by 8 per 128-byte chunk while the source offset advances
            // by i << 7; for 512 bytes, chunks 0 to 3 carry positions 0, 8, 16, 24 and offsets 0,
            // 128, 256, 384.
            int position = (i << 3);
            // When util.IntToHex gives a single byte, it becomes the low byte after a zero high
            // byte, so the position field is always two bytes.
            if (util.IntToHex(position).length > 1) {
                pureData[pos++] = util.IntToHex(position)[0];
                pureData[pos++] = util.IntToHex(position)[1];
            } else {
                pureData[pos++] = 0;
                pureData[pos++] = util.IntToHex(position)[0];
            }

            System.arraycopy(extraParmas, (i << 7), pureData, pos, 128);
            pos += 128;
            final byte[] badPacket = util.IntToHex(9987);
            byte[] response = null;
            byte[] packedPacket = Packet.CompositionPacket(13, 0, timeout, pureData, 3);
            if (Arrays.equals(packedPacket, badPacket)) {
                return util.byteArrayToInt(packedPacket);
            }
            response = thePOS.SendData(packedPacket, timeout, new byte[] {
                    13, 0
            }, 2, false, true);
            if (response.length < 9) {
                return util.byteArrayToInt(response);
            }
            status = Packet.getPacketStatus(response);

            if (status != 0) {
                return status;
            }
        }

        final byte[] badPacket = util.IntToHex(9987);

        byte[] response = null;
        byte[] packedPacket = Packet.CompositionPacket(13, 3, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }
        response = thePOS.SendData(packedPacket, timeout, new byte[] {}, 2, false, true);
        if (response.length < 9) {
            return util.byteArrayToInt(response);
        }
        status = Packet.getPacketStatus(response);

        if (status == 0) {
            packedPacket = Packet.CompositionPacket(13, 1, 32, null, 3);
            if (Arrays.equals(packedPacket, badPacket)) {
                return util.byteArrayToInt(packedPacket);
            }
            response = thePOS.SendData(packedPacket, 32, new byte[] {}, 2);
            if (response.length < 9) {
                return util.byteArrayToInt(response);
            }
            status = Packet.getPacketStatus(response);
        }

        return status;
    }

    /**
     * Sends the same 13/3 query that doSecurityCommand uses after its chunks, but on its own, and
     * returns just the status.
     */
    public final int doSecurityCommandStatus() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(13, 3, timeout, null, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);

        return status;
    }

    /**
     * The selector is hex text parsed into the body of pair 13/15; only null is rejected up front.
     */
    public final int doSignIn(String whichone) {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);
        if (whichone == null)
            return status;

        byte[] packedPacket = Packet.CompositionPacket(13, 15, timeout, util.HexStringToByteArray(whichone), 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {
                13, 15
        }, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);

        return status;
    }

    /**
     * Test command 7/255 with the 56 wait; a successful reply is kept for getSwipeTest.
     */
    public final int doSwipeTest() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(7, 255, 56, null, 2);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, 56, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            swipeTestData = response;
        }
        return status;

    }

    /**
     * Test command 7/253 with the 56 wait; the status is returned without caching.
     */
    public final int doSwitchScreenTest() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);

        byte[] packedPacket = Packet.CompositionPacket(7, 253, 56, null, 2);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, 56, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);

        return status;
    }
    /**
     * Written by setCurrency even when no reader is present; zero selects the three-field doTrade
     * body, and any other value adds the other-amount field.
     */
    private static int currency = 0x00;

    /**
     * Starts a trade with sub-command -120 (0x88), or 8 on X audio, and records that pair in
     * lastHeader for waitUser. The flag field is always tagA followed by tagB, parsed as hex,
     * whatever extraEncoding is set to. The two branches below differ only in whether an
     * other-amount field is sent.
     */
    public final int doTrade(String amount, String otherAmount,
                             int tradeType, String randomData,
                             String flag, int timeout,String tagA,String tagB) {
    	int status=9985;
        if (currency == 0) {
            if (thePOS == null) {
                return 7684;
            }
            String tags1 = tagA+tagB;
            byte[] tags = new byte[] {};
            if (amount != null && !(amount.toString()).trim().equals("")) {
                String showText = amount.replaceAll("", "$1");
                if (!showText.matches(""))
                    return 9985;
                if (!tradeCentEnabled) {
                    if (showText != null && showText.length() == 1) {
                        showText = "0.0" + showText;
                    } else if (showText != null && showText.length() == 2) {
                        showText = "0." + showText;
                    } else if (showText != null && showText.length() > 2) {
                        showText = showText.substring(0, showText.length() - 2) + "." + showText.substring(showText.length() - 2, showText.length());
                    }
                }

                tags = showText.trim().getBytes();
                if (tags.length > 12)
                    return 9985;
            }

            byte[] randomTags = new byte[] {};
            if (randomEnabled && randomData != null) {
                if (randomData.trim().matches("^[0-9]{3}$")) {
                    randomTags = randomData.trim().getBytes();
                }
            }
            byte[] flagTags = new byte[] {};
            if (tags1 != null && !tags1.trim().equals("") && tags1.length() > 0) {
            	flagTags = util.HexStringToByteArray(tags1.trim());
            }

            // Currency-0 layout: type, random field, amount field, flag field, each field with a
            // one-byte length; for example type 0, no random, amount "100" and tags "9F02" give 0,
            // 0, 3, '1','0','0', 2, 0x9F, 0x02.
            byte[] header = new byte[1 + 1 + randomTags.length + 1 + tags.length + 1 + flagTags.length];

            int pos = 0;
            header[pos++] = (byte) tradeType;
            header[pos++] = (byte) randomTags.length;
            System.arraycopy(randomTags, 0, header, pos, randomTags.length);
            pos += randomTags.length;
            header[pos++] = (byte) tags.length;
            System.arraycopy(tags, 0, header, pos, tags.length);
            pos += tags.length;
            header[pos++] = (byte) flagTags.length;
            System.arraycopy(flagTags, 0, header, pos, flagTags.length);
            pos += flagTags.length;

            int headerOpcode = -120;
            if (readerMode == XAUDIOHMODE)
                headerOpcode = 8;
            lastHeader = new byte[] {
                    2, (byte) headerOpcode
            };

            byte[] response = null;

            byte[] packedPacket = Packet.CompositionPacket(2, headerOpcode, timeout, header, 3);
            if (Arrays.equals(packedPacket, util.IntToHex(9987))) {
                return util.byteArrayToInt(packedPacket);
            }

            int replyOpcode = (readerMode == XAUDIOHMODE) ? 8 : 0;
            response = thePOS.SendData(packedPacket, timeout, new byte[] {
                    2, (byte) replyOpcode
            }, 2, false, true);
            // Success handling matches doAgainTrade: X audio stops the reader and fills
            // tradeResponse, while other transports fill terminalData and rely on waitUser.
            status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
            if (response.length >= 9 && status == 0) {
                if (readerMode == XAUDIOHMODE) {
                    thePOS.Stop();
                    tradeResponse = response;
                    status = 0;
                } else {
                    terminalData = response;
                }
            }

        } else {
            if (thePOS == null) {
                return 7684;
            }
            String tags1 = tagA+tagB;
            byte[] tags = new byte[] {};
            if (amount != null && !(amount.toString()).trim().equals("")) {
                String showText = amount.replaceAll("", "$1");
                if (!showText.matches(""))
                    return 9985;
                if (!tradeCentEnabled) {
                    if (showText != null && showText.length() == 1) {
                        showText = "0.0" + showText;
                    } else if (showText != null && showText.length() == 2) {
                        showText = "0." + showText;
                    } else if (showText != null && showText.length() > 2) {
                        showText = showText.substring(0, showText.length() - 2) + "." + showText.substring(showText.length() - 2, showText.length());
                    }
                }

                tags = showText.trim().getBytes();
                if (tags.length > 12)
                    return 9985;
            }
            byte[] remainTags = new byte[] {};
            if (otherAmount != null && !(otherAmount.toString()).trim().equals("")) {
                String showText = otherAmount.replaceAll("", "$1");
                if (!showText.matches(""))
                    return 9985;
                if (!tradeCentEnabled) {
                    if (showText != null && showText.length() == 1) {
                        showText = "0.0" + showText;
                    } else if (showText != null && showText.length() == 2) {
                        showText = "0." + showText;
                    } else if (showText != null && showText.length() > 2) {
                        showText = showText.substring(0, showText.length() - 2) + "." + showText.substring(showText.length() - 2, showText.length());
                    }
                }

                remainTags = showText.trim().getBytes();
                if (remainTags.length > 12)
                    return 9985;
            }
            byte[] randomTags = new byte[] {};
            if (randomEnabled && randomData != null) {
                if (randomData.trim().matches("^[0-9]{3}$")) {
                    randomTags = randomData.trim().getBytes();
                }
            }
            byte[] flagTags = new byte[] {};
            if (tags1 != null && !tags1.trim().equals("") && tags1.length() > 0) {
            	flagTags = util.HexStringToByteArray(tags1.trim());
            }

            // Non-zero currency layout adds the other-amount field between the amount and the
            // flag, each with its own one-byte length.
            byte[] header = new byte[1 + 1 + randomTags.length + 1 + tags.length + 1 + remainTags.length + 1 + flagTags.length];

            int pos = 0;
            header[pos++] = (byte) tradeType;
            header[pos++] = (byte) randomTags.length;
            System.arraycopy(randomTags, 0, header, pos, randomTags.length);
            pos += randomTags.length;
            header[pos++] = (byte) tags.length;
            System.arraycopy(tags, 0, header, pos, tags.length);
            pos += tags.length;
            header[pos++] = (byte) remainTags.length;
            System.arraycopy(remainTags, 0, header, pos, remainTags.length);
            pos += remainTags.length;
            header[pos++] = (byte) flagTags.length;
            System.arraycopy(flagTags, 0, header, pos, flagTags.length);
            pos += flagTags.length;

            int headerOpcode = -120;
            if (readerMode == XAUDIOHMODE)
                headerOpcode = 8;
            lastHeader = new byte[] {
                    2, (byte) headerOpcode
            };

            byte[] response = null;

            byte[] packedPacket = Packet.CompositionPacket(2, headerOpcode, timeout, header, 3);
            if (Arrays.equals(packedPacket, util.IntToHex(9987))) {
                return util.byteArrayToInt(packedPacket);
            }

            int replyOpcode = (readerMode == XAUDIOHMODE) ? 8 : 0;
            response = thePOS.SendData(packedPacket, timeout, new byte[] {
                    2, (byte) replyOpcode
            }, 2, false, true);
            status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
            if (response.length >= 9 && status == 0) {
                if (readerMode == XAUDIOHMODE) {
                    thePOS.Stop();
                    tradeResponse = response;
                    status = 0;
                } else {
                    terminalData = response;
                }
            }
        }

        return status;
    }

    /**
     * Writes the reversal flag with pair 7/1, sending 0 on success and 1 otherwise; the reply is
     * kept for getrw_BankIcCardReversalFlag.
     */
    public final int dorw_BankIcCardReversalFlag(boolean issucess) {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        final byte[] badPacket = util.IntToHex(9987);
        byte[] data = new byte[1];
        if (issucess) {
            data[0] = 0;
        } else {
            data[0] = 1;
        }

        byte[] packedPacket = Packet.CompositionPacket(7, 1, timeout, data, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response = thePOS.SendData(packedPacket, timeout, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            reversalFlagData = response;
        }
        return status;

    }

    /**
     * Returns an empty list, never null, when no reader exists.
     */
    public final ArrayList getBTBondedDevices() {

        return (thePOS == null) ? new ArrayList() : thePOS.getBTBondedDevices();
    }

    public final String getBTVersion() {

        return (thePOS == null) ? null : thePOS.getBTVersion();
    }

    private byte[] bankIcCardBalanceData = null;

    /**
     * Returns the hex of util.IntToHex(10001) both when no balance reply is cached and when
     * slicing throws; otherwise Packet.getPacketData at index 0 gives the length and
     * Packet.getSkipHEADEROPCODE takes that many bytes from index 1.
     */
    public final String getBankIcCardBalance() {
        String response = null;
        if (bankIcCardBalanceData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 1;
                int len = Packet.getPacketData(bankIcCardBalanceData, 0);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(bankIcCardBalanceData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    private byte[] bankIcCardReversalData = null;

    /**
     * Same slicing as getBankIcCardBalance, applied to the cached reversal reply.
     */
    public final String getBankIcCardReversalInfo() {
        String response = null;
        if (bankIcCardReversalData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 1;
                int len = Packet.getPacketData(bankIcCardReversalData, 0);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(bankIcCardReversalData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    private byte[] bankIcCardScriptData = null;

    /**
     * Same slicing as getBankIcCardBalance, applied to the script reply; unlike its siblings, it
     * prints the stack trace before falling back.
     */
    public final String getBankIcCardScript() {
        String response = null;
        if (bankIcCardScriptData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 1;
                int len = Packet.getPacketData(bankIcCardScriptData, 0);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(bankIcCardScriptData, pos, len));
            } catch (Exception e) {
                e.printStackTrace();
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    private byte[] cpu0Data = null;

    /**
     * Takes the whole data field from index 0, with its length from Packet.getDataFieldLength, and
     * falls back to the 10001 string on failure.
     */
    public final String getCPU0Version() {
        String response = null;
        if (cpu0Data == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 0;
                int len = Packet.getDataFieldLength(cpu0Data);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(cpu0Data, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    private byte[] cpu1Data = null;

    public final String getCPU1Version() {
        String response = null;
        if (cpu1Data == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {
                int pos = 0;
                int len = Packet.getDataFieldLength(cpu1Data);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(cpu1Data, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }
    
    /**
     * Reads hex characters 6 and 7 of the trade reply and maps "01" to 0, "11" to 1 and "21" to 2;
     * any other value, or no reply, gives -1. getData55 and the card-info and password getters
     * branch on this result.
     */
    public final int getCardType(){
   	 if(tradeResponse!=null){
   	 String tr =util.byteArray2Hex(tradeResponse).substring(6, 8);
   	 System.out.println("" + tr);
   	 if(tr.equals("01")){
   		 return 0;
   	 }else if(tr.equals("11")){
   		 return 1;
   	 }else if(tr.equals("21")){
   		 return 2;
   	 }
   	 }
   	 return -1;
   }

    /**
     * Lists the schema names in file order, the same strings setCorporationSchema accepts.
     */
    public final ArrayList getCorporationList() {
        ArrayList list = new ArrayList();
        int len = configurations.size();
        for (int i = 0; i < len; i++) {
            list.add(((Configuration) configurations.get(i)).getSchema());
        }
        return list;
    }

    /**
     * Empty until a schema has been applied successfully.
     */
    public final String getCorporationSchema() {
        return corporationSchema.toString();
    }

    /**
     * Only for card type 1. Four hex characters at 14 to 17 give a length; the result is the text
     * from character 18 spanning length × 2 − 52 characters. For length "0040" (64), that is 76
     * characters, ending at 94. It also stores the full reply hex in tmpData; other card types get
     * "".
     */
    public final String getData55(){
    	String Data55 = "";
    	if((tradeResponse!=null)&&(getCardType()==1)){
    		tmpData = util.byteArray2Hex(tradeResponse);
    		String tr =tmpData.substring(14, 18);
    		System.out.println("" + tr);
    		Data55 = tmpData.substring(18, 18+Integer.parseInt(tr, 16)*2-52);
    	}
    	return Data55;
    }
    /**
     * The length comes from raw reply byte 9 and is passed with start 1 to
     * Packet.getSkipHEADEROPCODE; an exception or empty cache gives the 10001 string.
     */
    public final String getICCardTest() {
    	 String response = null;
         if (icCardTestData == null) {
             response = util.byteArray2Hex(util.IntToHex(10001));
         } else {
             try {
                 int pos = 1;
                 int len = util.byteArrayToInt(icCardTestData[9]);
                 response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(icCardTestData, pos, len));
             } catch (Exception e) {
                 response = util.byteArray2Hex(util.IntToHex(10001));
             }
         }
         return response;
    }

    /**
     * Returns the first length-prefixed field of the PIN reply, with its length at index 0 and the
     * data from index 1.
     */
    public final String getIcCardDataPwd55() {
        String response = null;
        if (icCardPwdData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {
                int pos = 1;
                int len = Packet.getPacketData(icCardPwdData, 0);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(icCardPwdData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    /**
     * Skips the first field to reach the second: with a first length of 4, pos is 6 and the second
     * length is read at index 5.
     */
    public final String getIcCardDataPwdPin() {
        String response = null;
        if (icCardPwdData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {
                int pos = Packet.getPacketData(icCardPwdData, 0) + 2;
                int len = Packet.getPacketData(icCardPwdData, pos - 1);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(icCardPwdData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    private byte[] icCardNumData = null;

    /**
     * Reads the length at index 2 and the data from index 3, so it skips two leading bytes that
     * getIcCardNumNo55 keeps.
     */
    public final String getIcCardNum() {
        String response = null;
        if (icCardNumData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 3;
                int len = Packet.getPacketData(icCardNumData, 2);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(icCardNumData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    /**
     * Reads the same cached reply as getIcCardNum but from the start, with the length at index 0
     * and the data from index 1.
     */
    public final String getIcCardNumNo55() {
        String response = null;
        if (icCardNumData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 1;
                int len = Packet.getPacketData(icCardNumData, 0);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(icCardNumData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    public final DeviceBean getLocalBTDevice() {

        return (thePOS == null) ? null : thePOS.getLocalBTDevice();
    }

    /**
     * Returns 0 after Destroy, and otherwise the mode constant last applied.
     */
    public final int getMode() {
        return readerMode;
    }

    /**
     * Takes the hex of the whole script reply and drops the first 9 bytes and the last 5; a
     * 20-byte reply yields characters 18 to 29, which are bytes 9 to 14. It returns "" when
     * nothing is cached.
     */
    public final String getOnlineResultData() {
        String response = "";
        if (bankIcCardScriptData != null) {
            String ssg = util.byteArray2Hex(bankIcCardScriptData);
            response = ssg.substring(9 * 2, ssg.length() - 5 * 2);
        }
        return response;
    }

    /**
     * Raw byte 9 gives the card-info length; that field, its length byte and pwdLength password
     * bytes are skipped to reach the next length-prefixed field. With card info 20 and password
     * 12, pos is 33, the length sits at raw byte 42 and the data starts at pos 34. A zero length
     * passes null to util.byteArray2Hex.
     */
    public final String getPBOCTradeMessage() {
        String response = null;
        if (tradeResponse == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int len = util.byteArrayToInt(tradeResponse[9]);
                int pos = len + 1 + pwdLength;
                len = util.byteArrayToInt(tradeResponse[pos + 9]);
                byte[] data = null;
                if (len > 0)
                    data = Packet.getSkipHEADEROPCODE(tradeResponse, ++pos, len);
                response = util.byteArray2Hex(data);
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }

        return response;
    }

    /**
     * Walks one field further than getPBOCTradeMessage: continuing that example with a 10-byte
     * message field, pos becomes 44, the next length is at raw byte 53 and the data starts at 45.
     */
    public final String getPBOCTradeNo55() {
        String response = null;
        if (tradeResponse == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int len = util.byteArrayToInt(tradeResponse[9]);
                int pos = len + 1 + pwdLength;
                len = util.byteArrayToInt(tradeResponse[pos + 9]);
                pos = pos + 1 + len;
                len = util.byteArrayToInt(tradeResponse[pos + 9]);
                byte[] data = null;
                if (len > 0)
                    data = Packet.getSkipHEADEROPCODE(tradeResponse, ++pos, len);
                response = util.byteArray2Hex(data);
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    public final String getSDKVersion() {

        return "1.1.1.16";

    }

    private byte[] swipeTestData = null;

    /**
     * Same slicing as getICCardTest, with the length taken from byte 9 of the swipe reply.
     */
    public final String getSwipeTest() {
        String response = null;
        if (swipeTestData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 1;
                int len = util.byteArrayToInt(swipeTestData[9]);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(swipeTestData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    /**
     * Stays null until getData55 has run on a type-1 card reply.
     */
    public final String getTMPData() {
   	 return tmpData;
   }
    /**
     * With a trade reply, the 8-byte PID sits just before the terminal id, which sits just before
     * the 8-byte MAC; for a 100-byte reply with Tidlength 10, MAC starts at 78, TID at 68 and PID
     * at 60. Without one, the first 8 bytes of terminalData are used.
     */
    public final String getTerminalIDPid() {
        String response = null;
        if (tradeResponse != null) {

            int len = 8;
            int pos = tradeResponse.length - 9 - 5 - 8 - Tidlength - 8;
            response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(tradeResponse, pos, len));
        } else {
            try {

                if (terminalData == null) {
                    response = util.byteArray2Hex(util.IntToHex(10001));
                } else {
                    int pos = 0;
                    int len = 8;
                    response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(terminalData, pos, len));
                }
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    /**
     * Applies the same tail arithmetic as getTerminalIDPid, one field later; from terminalData, it
     * takes Tidlength bytes after the 8-byte PID.
     */
    public final String getTerminalIDTid() {
        String response = null;
        if (tradeResponse != null) {

            int len = Tidlength;
            int pos = tradeResponse.length - 9 - 5 - 8 - len;
            response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(tradeResponse, pos, len));
        } else {
            try {
                if (terminalData == null) {
                    response = util.byteArray2Hex(util.IntToHex(10001));
                } else {
                    int pos = 8;
                    int len = Tidlength;
                    response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(terminalData, pos, len));
                }
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    /**
     * For card type 0, it returns the card-info field including its own length byte (len + 1 bytes
     * from 0); other card types defer to getData55.
     */
    public final String getTradeResultCardInfo() {
        String response = null;
        if (tradeResponse == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 9;
                int len = util.byteArrayToInt(tradeResponse[pos]);
                if(getCardType()==0){
                	response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(tradeResponse, 0, len+1));
                }else{
                	response = getData55();
                }
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }

        return response;
    }

    /**
     * Password bytes, pwdLength long, follow the card-info field for card type 0 and start at
     * position 2 for other card types.
     */
    public final String getTradeResultCardPwd() {
        String response = null;
        if (tradeResponse == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int pos = 9;
                int len = util.byteArrayToInt(tradeResponse[pos]);
                if(getCardType()==0){
                len++;
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(tradeResponse, len, pwdLength));
                }else{
                	response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(tradeResponse, 2, pwdLength));
                }
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    /**
     * The MAC is the 8 bytes just before the 5-byte tail, using the same position base as the
     * terminal-id getters.
     */
    public final String getTradeResultMacString() {
        String response = null;
        if (tradeResponse == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {

                int len = 8;
                int pos = tradeResponse.length - 9 - 5 - len;
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(tradeResponse, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    private byte[] uidData = null;

    /**
     * Returns the whole UID data field, whose length comes from Packet.getDataFieldLength.
     */
    public final String getUID() {
        String response = null;
        if (uidData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {
                int pos = 0;
                int len = Packet.getDataFieldLength(uidData);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(uidData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    private byte[] reversalFlagData = null;

    /**
     * Returns the whole data field of the reversal-flag reply, sliced the same way as getUID.
     */
    public final String getrw_BankIcCardReversalFlag() {
        String response = null;
        if (reversalFlagData == null) {
            response = util.byteArray2Hex(util.IntToHex(10001));
        } else {
            try {
                int pos = 0;
                int len = Packet.getDataFieldLength(reversalFlagData);
                response = util.byteArray2Hex(Packet.getSkipHEADEROPCODE(reversalFlagData, pos, len));
            } catch (Exception e) {
                response = util.byteArray2Hex(util.IntToHex(10001));
            }
        }
        return response;
    }

    /**
     * Sends a fixed seven-byte body on the trade command pair (0x88, or 8 on X audio) with timeout
     * 8. It goes through thePOS.write rather than SendData, so no reply is parsed or cached and
     * the status is whatever write returns. The packet's hex form is passed to Lw.WriteLog and
     * L.e.
     */
    public final int giveup() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        byte[] data = new byte[] {
                -1, 0x03, 0x31, 0x32, 0x33, 0x00, 0x00
        };
        final byte[] badPacket = util.IntToHex(9987);
        int headerOpcode = (readerMode == XAUDIOHMODE) ? 8 : -120;

        byte[] packedPacket = Packet.CompositionPacket(2, headerOpcode, 8, data, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }
        String s = util.byteArray2Hex(packedPacket);
        Lw.WriteLog(context, "写入的数据：" + s);
        L.e("" + s);
        status = thePOS.write(packedPacket, 2, timeout, true);

        return status;
    }
    /**
     * Sends the same packet as giveup, but through SendData with an empty expected header,
     * deriving the status from the reply in the usual way.
     */
    public final int giveupTest() {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        byte[] data = new byte[] {
                -1, 0x03, 0x31, 0x32, 0x33, 0x00, 0x00
        };
        final byte[] badPacket = util.IntToHex(9987);
        int headerOpcode = (readerMode == XAUDIOHMODE) ? 8 : -120;

        byte[] packedPacket = Packet.CompositionPacket(2, headerOpcode, 8, data, 3);
        if (Arrays.equals(packedPacket, badPacket)) {
            return util.byteArrayToInt(packedPacket);
        }

        byte[] response =  thePOS.SendData(packedPacket, timeout, new byte[] {}, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);

        return status;
    }


    public final boolean isBTDiscovering() {

        return (thePOS == null) ? false : thePOS.isBTDiscovering();
    }

    public final boolean isBTEnabled() {

        return (thePOS == null) ? false : thePOS.isBTEnabled();
    }

    /**
     * True only when a reader exists and its getState() equals 8195.
     */
    public final boolean isConnected() {
        return (thePOS!=null) && (thePOS.getState() == 8195);
    }

    /**
     * Builds a 240-byte frame by hand: 'M', 0, 236, 0xFF, then counting bytes 1, 2, and onwards,
     * which wrap past 127 to -128. The last byte is then replaced by Packet.calCRC over bytes 3 to
     * 238. The frame is sent with no expected header and type -1; it succeeds with 0 only if the
     * reply is exactly 240 bytes, and otherwise returns 7682.
     */
    public final int multiplePackageTest() {

        if (thePOS == null) {
            return 7684;
        }
        byte[] packet = new byte[240];
        packet[0] = 'M';
        packet[1] = 0x00;
        packet[2] = (byte) (240 - 4);
        packet[3] = (byte) 0xFF;
        int pos = 4;
        byte index = 0;
        for (int i = pos; i < packet.length; i++)
            packet[i] = ++index;
        byte[] tmpBytes = new byte[packet.length - 4];
        System.arraycopy(packet, 3, tmpBytes, 0, tmpBytes.length);
        packet[packet.length - 1] = Packet.calCRC(tmpBytes);
        byte[] response = thePOS.SendData(packet, 8, null, -1);

        if (response != null && response.length == packet.length)
            return 0;

        return 7682;
    }

    /**
     * The reader's power-off reply is converted straight to an int with util.byteArrayToInt,
     * without packet parsing.
     */
    public final int powerOff() {

        return (thePOS == null) ? 7684 : util.byteArrayToInt(thePOS.powerOff());
    }

    public final boolean removeAllBonded() {

        return (thePOS == null) ? false : thePOS.removeAllBonded();
    }

    public final boolean removeBonded(String s) {

        return (thePOS == null) ? false : thePOS.removeBonded(s);
    }

    public final void setBTAccept(boolean flag) {
        if (thePOS != null) {
            thePOS.setBTAccept(flag);
        }
    }

    public final boolean setConnectTimer(int seconds) {

        return (thePOS == null) ? false : thePOS.setConnectTimer(seconds);
    }

    /**
     * Matching is exact and case-sensitive after trimming, and the first matching entry wins. On a
     * match, the schema, Tidlength, random mode, cent formatting, password length and extra
     * encoding are copied over. Blank or unknown names return false and leave every setting as it
     * was.
     */
    public final boolean setCorporationSchema(String schema) {

        if (schema == null || schema.trim().length() <= 0)
            return false;
        int len = configurations.size();
        schema = schema.trim();
        for (int i = 0; i < len; i++) {
            if (((Configuration) configurations.get(i)).getSchema().equals(schema)) {
                corporationSchema.setLength(0);
                corporationSchema.append(((Configuration) configurations.get(i)).getSchema());
                Tidlength = ((Configuration) configurations.get(i)).getTidlength();
                randomEnabled = ((Configuration) configurations.get(i)).isRandom();
                tradeCentEnabled = ((Configuration) configurations.get(i)).isTradeCent();
                pwdLength = ((Configuration) configurations.get(i)).getPwdlength();
                extraEncoding.setLength(0);
                extraEncoding.append(((Configuration) configurations.get(i)).getExtraEncoding());
                System.out.println(corporationSchema.toString() + ":" + Tidlength + ":" + randomEnabled + ":" + tradeCentEnabled + ":" + extraEncoding.toString() + ":" + pwdLength + "");
                return true;
            }
        }
        return false;
    }

    /**
     * currency is stored before the reader check, so doTrade changes layout even when this returns
     * false. The one-byte body goes with pair 2/32; true only when the derived status is 0.
     */
    public final boolean setCurrency(int cur) {
        currency = cur;
        if (thePOS == null) {
            return false;
        }
        byte[] data = new byte[1];
        data[0] = (byte) cur;
        byte[] packet = Packet.CompositionPacket(2, 32, 8, data, 2);
        byte[] response = thePOS.SendData(packet, 8, new byte[] {
                2, 32
        }, 2);
        return (((response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response)) == 0);
    }

    /**
     * Sets the static flag and passes it on to L.isOpenLog and Lw.setWrite; the reader, if any, is
     * called with setDebugMode(0).
     */
    public final void setDebugMode(boolean on) {
        debugMode = on;

        L.isOpenLog(on);
        Lw.setWrite(on);
        if (thePOS != null) {
            thePOS.setDebugMode(0);
        }
    }

    /**
     * Null arguments return false without changing anything. Otherwise the context and listener
     * are stored first, so dispatchMessage can use them even when there is no reader and this
     * returns false.
     */
    public final boolean setListener(Context context, StatusListener listener) {

        if (context == null || listener == null) {
            return false;
        }

        this.context = context;
        statusListener = listener;
        return (thePOS != null) ? thePOS.setListener(this.context, this.eventListener) : false;
    }

    /**
     * Hex text becomes a two-byte value: one parsed byte is padded as 0x00, b (so "3C" gives 00
     * 3C), and with more, the first two bytes are used ("012C" gives 01 2C). It is sent with pair
     * 9/17; invalid text returns 9985.
     */
    public final int setSleepTime(String sleepTime) {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }

        final byte[] badPacket = util.IntToHex(9987);
        byte[] data = new byte[2];
        if (sleepTime != null && !sleepTime.trim().equals("") && sleepTime.matches("")) {
            byte[] cache = util.HexStringToByteArray(sleepTime);
            if (cache.length == 1) {
                data[0] = (byte) 0x00;
                data[1] = cache[0];
            } else {
                data[0] = cache[0];
                data[1] = cache[1];
            }
        } else {
            return status;
        }

        byte[] packet = Packet.CompositionPacket(9, 17, timeout, data, 3);
        if (Arrays.equals(packet, badPacket)) {
            return util.byteArrayToInt(packet);
        }

        byte[] response = thePOS.SendData(packet, timeout, new byte[] {
                9, 17
        }, 2);
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        return status;
    }

    public final boolean startBTDiscovery() {

        return (thePOS == null) ? false : thePOS.startBTDiscovery();
    }

    /**
     * Shared transport used by every command; getInstance(int) and changeReader assign it and
     * Destroy clears it, and each command returns 7684 while it is null.
     */
    public static POS thePOS = null;


    /**
     * Must follow doTrade or doAgainTrade. On X audio, no I/O happens: the status of the already
     * cached trade reply is returned, or 9985 when there is none. Other transports send no packet,
     * wait for a reply carrying the pair stored in lastHeader, and cache a successful one as
     * tradeResponse for the result getters.
     */
    public final int waitUser(int timeout) {
        int status = 9985;
        if (thePOS == null) {
            return 7684;
        }
        byte[] response = null;
        if (readerMode == XAUDIOHMODE) {
            response = tradeResponse;
            if (response == null) {
                return status;
            }
        } else {
            response = thePOS.SendData(null, timeout, lastHeader, 2);

        }
        status = (response.length < 9) ? util.byteArrayToInt(response) : Packet.getPacketStatus(response);
        if (response.length >= 9 && status == 0) {
            tradeResponse = response;
        }

        return status;
    }

}
