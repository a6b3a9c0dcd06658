/*
 * Uploads one encoded audio packet to the recognition server by HTTP POST on its own thread and
 * feeds the reply into MainProcess's per-packet DecodeSpeech slots. The sign of the packet number
 * marks the final packet, and its absolute value is a 1-based slot index. After parsing, the
 * thread that fills the slot MainProcess is waiting for delivers results in order while holding
 * the mainProcess lock. Intermediate slots go out as partial results; the final slot goes out as
 * the full result or a no-match status. Failures are retried a bounded number of times, then
 * logged to the network error file and reported to the result handler as MSG_ERROR codes.
 */
package com.evrovan.speech.service;

import android.os.Handler;
import android.os.Message;

import com.evrovan.speech.framework.CoreControl;
import com.evrovan.speech.framework.MainProcess;
import com.evrovan.speech.settings.ISettingUtils;
import com.evrovan.speech.utils.CommonUtils;
import com.evrovan.speech.utils.DecodeSpeech;
import com.evrovan.speech.utils.LogUtil;
import com.evrovan.speech.utils.UploadErrorLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

public class SpeechUploadTask implements Runnable, ISettingUtils {
    private MainProcess mainProcess;
    private Handler resultHandler;
    private String deviceId = "";
    private String appKey = "";
    /**
     * In milliseconds; used as the read timeout for non-final packets and as the wait before a
     * delayed send.
     */
    private int readTimeout;
    /**
     * Negative for the final packet; its absolute value is the 1-based index into MainProcess's
     * decode slots, so -3 means slot 2 and last.
     */
    private int absSequenceNo;
    /**
     * run does nothing when this is negative; otherwise it is sent to the server as the vl cookie
     * field.
     */
    private int recognitionLevel;
    private int delayBeforeSend; //1: 延迟发送
    private byte[] audioData;
    private String inputMode;
    private String sessionType;
    /**
     * When true, the response body is never read or parsed, and a non-200 status after retries is
     * not reported.
     */
    private boolean silentMode;

    public SpeechUploadTask() {

    }

    public SpeechUploadTask(String DeviceID, String key, String inputMode,
                            String sessionType, int absSequenceNo, int recognitionLevel,
                            byte[] audioData, boolean silentMode,
                            MainProcess mainProcess, int delayBeforeSend) {
        // The result handler and read timeout are taken from mainProcess once, here, so later
        // changes in MainProcess do not reach this task.
        this.mainProcess = mainProcess;
        this.resultHandler = mainProcess.getLocalHandler();
        this.deviceId = DeviceID;
        this.appKey = key;
        this.readTimeout = mainProcess.getReadTimeout();
        this.inputMode = inputMode;
        this.sessionType = sessionType;
        this.absSequenceNo = absSequenceNo;
        this.recognitionLevel = recognitionLevel;
        this.audioData = audioData;
        this.delayBeforeSend = delayBeforeSend;
        this.silentMode = silentMode;
    }

    private String readStream(InputStream iStrm, String decode)
            throws IOException {

        // Reads the whole reply in 2600-char chunks with the given charset until end of stream,
        // then closes the reader, which also closes the stream.
        StringBuilder buffer = new StringBuilder();

        InputStreamReader isr = new InputStreamReader(iStrm, decode);
        char[] cbuff = new char[2600];
        int read;

        while ((read = isr.read(cbuff)) != -1) {
            buffer.append(cbuff, 0, read);
        }
        isr.close();
        return buffer.toString();
    }

    private HttpURLConnection openConnection(URL url, int absSequenceNo,
                                             int recognitionType) throws IOException {
        // The connect timeout is fixed at 20 s, and the final packet also gets a 20 s read timeout
        // while others use the configured one. Redirects are not followed, and the reply is
        // requested uncompressed in GBK.
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");

        connection.setConnectTimeout(20000);
        if (absSequenceNo < 0) {
            connection.setReadTimeout(20000);
        } else {
            connection.setReadTimeout(readTimeout);
        }
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(false);
        connection.addRequestProperty("Accept-Charset", "GBK");
        connection.addRequestProperty("Accept-Encoding", "identity");
        // recognitionType is the attempt count from run (sendTimes + reTryTimes), so rt is 0 on
        // the first try and higher on each retry. Province and city are URL-encoded, and the
        // assembled string passes through getSyncEncScookie before it goes into the S-COOKIE
        // header.
        String origCookie = "id=" + this.deviceId + "&key=" + this.appKey
                + "&in=" + this.inputMode + "&st=" + this.sessionType + "&sn="
                + absSequenceNo + "&rt=" + recognitionType + "&vl="
                + recognitionLevel + "&nt=" + mainProcess.getNetType() + "&c="
                + mainProcess.getContinuousFlag() + "&v=6024" +
                "&province=" + URLEncoder.encode(mainProcess.getProvince()) +
                "&city=" + URLEncoder.encode(mainProcess.getCity());

        LogUtil.log("originalCookie:" + origCookie, true);
        connection.addRequestProperty("S-COOKIE",
                mainProcess.getSyncEncScookie(origCookie));
        connection.connect();
        return connection;
    }

    /**
     * 上传错误数据 网络识别服务
     */
    private void uploadErrorLogIfWifi() {
        //when wifi,send record log
        String netType = this.mainProcess.getNetType();
        // The error file is uploaded only on wifi and only once it holds at least 10240 bytes, on
        // a separate thread so result delivery is not held up.
        long fileSize = CommonUtils
                .getFileSize(CommonUtils.sNetworkAudioErrFilePath);
        if ((netType.equals("wifi"))
                && (fileSize >= 10240)) {
            new Thread(new UploadErrorLog(CommonUtils.sNetworkAudioErrFilePath,
                    this.mainProcess)).start();
        }
    }

    private void sendStatus(int status){
        // All three senders drop the message unless the handler exists and the MainProcess thread
        // is running. Errors travel as MSG_ERROR with the code in arg1.
        if (resultHandler != null && mainProcess!=null && mainProcess.isThreadRunning()) {
            Message msg = resultHandler.obtainMessage(MainProcess.MSG_ERROR);
            msg.arg1 = status;
            msg.sendToTarget();
        }
    }

    /**
     * The decoded list is attached as obj, and type selects a final or partial result.
     */
    private void sendResult(List<List<String>> result,int type){
        if (resultHandler != null && mainProcess!=null && mainProcess.isThreadRunning()) {
            Message msg = resultHandler.obtainMessage(type);
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * A no-match that follows partial results is sent as MSG_QUIT_QUIETLY instead of MSG_ERROR.
     */
    private void sendPartialStatus(int status){
        if (resultHandler != null && mainProcess!=null && mainProcess.isThreadRunning()) {
            Message msg2 = resultHandler.obtainMessage(MainProcess.MSG_QUIT_QUIETLY);
            msg2.arg1 = status;
            msg2.sendToTarget();
        }
    }

    public void run() {
        // The first final packet to run records its absolute number as the final slot, so -7 sets
        // 7; a later one finds the value non-zero and leaves it.
        if (absSequenceNo < 0) {
            int lastSequenceNo = mainProcess.getFinalAbsSequenceNo();
            if (lastSequenceNo == 0) {
                mainProcess.setFinalAbsSequenceNo(Math
                        .abs(absSequenceNo));
            }
        }
        if (recognitionLevel >= 0) {
            // A delayed send waits readTimeout ms and is dropped if the final packet's HTTP status
            // has been stored in the meantime; an interrupt also cancels it.
            if (delayBeforeSend == 1) {// 延迟发送
                try {
                    Thread.sleep(readTimeout);
                    if (mainProcess.getHttpStatus() != 0) { // 已经收到header
                        return;
                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    return;
                }
            }
            URL url = null;
            DataOutputStream dataOutStream = null;
            int sendTimes = 0; // 非200响应和读超时的重试次数
            int reTryTimes = 0;
            // Each pass opens a fresh connection. Non-200 replies and read timeouts share
            // sendTimes (up to 3 retries, 4 tries in all); other I/O errors use reTryTimes (up to
            // 2 retries with a 500 ms pause).
            while (true) {
                try {

                    url = new URL("http://recognizer.example/index");
                    HttpURLConnection connection = openConnection(url, absSequenceNo, sendTimes + reTryTimes);
                    dataOutStream = new DataOutputStream(connection.getOutputStream());
                    // A null audio array sends an empty body.
                    if (audioData != null) {
                        dataOutStream.write(audioData);
                    }
                    dataOutStream.flush();
                    dataOutStream.close();

                    int response = connection.getResponseCode();

                    // Only the final packet records its status, which delayed sends check before
                    // uploading.
                    if (absSequenceNo < 0) {
                        mainProcess.setHttpStatus(response);
                    }

                    if (response != HttpURLConnection.HTTP_OK) {
                        // Non-200 replies are retried without a pause. After the fourth, the
                        // status is logged as error type 2 and reported unless silentMode is set.
                        if(sendTimes < 3){
                            connection.disconnect();
                            sendTimes++;
                            continue;
                        }
                        if (!silentMode) {
                            if (resultHandler != null
                                    && mainProcess != null
                                    && mainProcess.isThreadRunning()) {
                                Message msg = resultHandler
                                        .obtainMessage(MainProcess.MSG_ERROR);
                                msg.arg1 = CoreControl.ERROR_NETWORK_STATUS_CODE;
                                String errInfo = "status code:" + response + " and send again over 3times";;
                                CommonUtils.writeErrorLog(
                                        CommonUtils.sNetworkAudioErrFilePath,
                                        2, inputMode, sessionType,
                                        absSequenceNo, errInfo);
                                msg.sendToTarget();
                            }
                        }
                        return;
                    } else {
                        // silentMode skips the body entirely, so nothing is parsed or delivered
                        // for this packet.
                        if (!silentMode) {
                            InputStream istream = connection.getInputStream();
                            String result = readStream(istream, "GBK");

                            //服务器每返回一包数据，都会在log的Content中出现
                            LogUtil.log("replyContent:" + result, true);

                            istream.close();
                            connection.disconnect();
                            DecodeSpeech[] eachCombinedContent = mainProcess
                                    .getEachCombinedContent();
                            // The slot index is the packet number's absolute value minus one, so
                            // -3 and 3 both give 2. A packet number of 0 is never parsed, and that
                            // first test also keeps index -1 from being read. Parsing happens only
                            // while the slot still holds -65, the same status the delivery loop
                            // stops at.
                            int absNumNo = Math.abs(absSequenceNo) - 1;
                            if ((absSequenceNo != 0)
                                    && (eachCombinedContent[absNumNo]
                                    .getDecodeStatus() == -65)
                            ) {
                                eachCombinedContent[absNumNo]
                                        .parseDecodeSpeech(result);

                                if (eachCombinedContent[absNumNo]
                                        .getDecodeStatus() < 0) {

                                    // A negative status after parsing ends this packet with
                                    // ERROR_SERVER and no delivery.
                                    sendStatus(CoreControl.ERROR_SERVER);

                                    return;
                                }
                                // Holding the mainProcess lock makes checking and advancing the
                                // wanted number atomic across upload threads. Only the thread
                                // whose slot is the next wanted one delivers; other threads just
                                // leave their parsed slot. Example: wanted is 2 and packet 3
                                // finishes first, so it only stores. When packet 2 finishes, it
                                // delivers slots 1 and 2 (packets 2 and 3) and moves wanted to 4.
                                synchronized (mainProcess) {
                                    if (absNumNo + 1 == mainProcess
                                            .getWantedAbsSequenceNo()) {
                                        int i = absNumNo;
                                        do {
                                            int finalAbsSequenceNo = mainProcess
                                                    .getFinalAbsSequenceNo();
                                            boolean hasResult = mainProcess
                                                    .isHasResult();
                                            // On the final slot, a usable decode (status above 1
                                            // and at least one item) is sent as the full result.
                                            // Otherwise a no-match is reported, quietly if partial
                                            // results were already sent. The loop ends in both
                                            // cases.
                                            if ((finalAbsSequenceNo > 0)
                                                    && (i == finalAbsSequenceNo - 1)) {
                                                if ((eachCombinedContent[i]
                                                        .getDecodeStatus() > 1)
                                                        && (eachCombinedContent[i]
                                                        .getDecodeAmount() > 0)) {
                                                    sendResult(eachCombinedContent[i].getDecodeContent(), MainProcess.MSG_RECEIVE_RESULT);
                                                    uploadErrorLogIfWifi();
                                                } else {
                                                    if (hasResult) {
                                                        sendPartialStatus(CoreControl.ERROR_NO_MATCH);
                                                    } else {
                                                        sendStatus(CoreControl.ERROR_NO_MATCH);
                                                    }
                                                }
                                                break;
                                            } else {
                                                if ((eachCombinedContent[i]
                                                        .getDecodeStatus() > 1)
                                                        && (eachCombinedContent[i]
                                                        .getDecodeAmount() > 0)) {
                                                    // hasResult records that partial output reached the
                                                    // listener, which changes how a later no-match is
                                                    // reported.
                                                    if (!mainProcess.isHasResult()) {
                                                        mainProcess.setHasResult(true);
                                                    }

                                                    sendResult(eachCombinedContent[i].getDecodeContent(), MainProcess.MSG_RECEIVE_PART_RESULT);
                                                }
                                                // The wanted number advances past each slot walked,
                                                // usable or not, so an empty intermediate decode
                                                // does not hold up later ones.
                                                i++;
                                                mainProcess
                                                        .setWantedAbsSequenceNo(i + 1); // 更新WantedAbsSequenceNo
                                                // The walk stops before reading index 300, or at the
                                                // first slot whose reply is not parsed yet; that
                                                // slot's own thread resumes the walk when its reply
                                                // arrives.
                                                if (i == 300) {
                                                    break;
                                                }
                                                if (eachCombinedContent[i]
                                                        .getDecodeStatus() == -65) {
                                                    break;
                                                }
                                            }
                                        } while (true);
                                    }
                                }
                            }
                        }
                        return;
                    }
                } catch (MalformedURLException mue) {
                    mue.printStackTrace();
                    sendStatus(CoreControl.ERROR_SERVER);
                    return;
                } catch (SocketTimeoutException ste) {
                    // Read timeouts share sendTimes with non-200 replies; once retries run out,
                    // they are logged as type 1 and reported as ERROR_NETWORK_TIMEOUT.
                    if (sendTimes < 3) {
                        sendTimes++;
                        continue;
                    } else {
                        ste.printStackTrace();
                        CommonUtils.writeErrorLog(
                                CommonUtils.sNetworkAudioErrFilePath,
                                1, inputMode, sessionType,
                                absSequenceNo, ste);
                        sendStatus(CoreControl.ERROR_NETWORK_TIMEOUT);
                        return;
                    }
                } catch (ProtocolException pe) {
                    pe.printStackTrace();
                    CommonUtils.writeErrorLog(
                            CommonUtils.sNetworkAudioErrFilePath,
                            12, inputMode, sessionType,
                            absSequenceNo, pe);
                    sendStatus(CoreControl.ERROR_NETWORK_PROTOCOL);
                    return;
                } catch (UnsupportedEncodingException uee) {
                    sendStatus(CoreControl.ERROR_SERVER);
                    uee.printStackTrace();
                    return;
                } catch (IOException ioe) {
                    // Other I/O failures are retried twice after a 500 ms pause, and an
                    // interrupted pause still retries.
                    if (reTryTimes < 2) {
                        reTryTimes++;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {
                        //ERROR CODE 13
                        ioe.printStackTrace();
                        CommonUtils.writeErrorLog(
                                CommonUtils.sNetworkAudioErrFilePath,
                                13, inputMode,
                                sessionType, absSequenceNo, ioe);
                        sendStatus(CoreControl.ERROR_NETWORK_IO);
                        return;
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    sendStatus(CoreControl.ERROR_SERVER);
                    return;
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    sendStatus(CoreControl.ERROR_SERVER);
                    return;
                }
            }
        }
    }
}
