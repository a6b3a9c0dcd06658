/*
 * Turns raw PCM chunks into Speex frames on a dedicated looper thread. run() creates a
 * PreprocessHandler and registers it with MainProcess, which then posts message 0 carrying short
 * arrays and message 1 to abort. In auto-stop mode each chunk first passes through the Detectwav
 * voice detector to drop silence. The encoded bytes are then forwarded to MainProcess's local
 * handler as MSG_RECEIVE_SPEEX_VOICE, and failures are sent there as MSG_ERROR. Once the detector
 * reports the end of speech, the task queues its own abort, which quits the looper and frees the
 * native encoder.
 */
package com.evrovan.speech.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrovan.speech.framework.CoreControl;
import com.evrovan.speech.framework.MainProcess;
import com.evrovan.speech.settings.ISampleRate;
import com.evrovan.speech.settings.ISettingUtils;
import com.evrovan.speech.utils.Detectwav;
import com.evrovan.speech.utils.LogUtil;
import com.sohu.inputmethod.voice.encode.SpeexIMEInterface;

public class PreprocessTask implements ISettingUtils, ISampleRate, Runnable {
    private MainProcess mainProcess;
    private Handler localHandler;
    private Handler preprocessHandler;
    private boolean isNarrowband = false;
    private Detectwav wavDetector;
    private int sampleRate;
    /**
     * Number of samples in 20 ms: 160 at 8000 Hz, 320 at 16000 Hz; passed to getoutPartWav.
     */
    private int frameSize;
    /**
     * Set from the detector result in trimSilence; once true, later raw chunks are ignored and an
     * abort is queued.
     */
    private boolean voiceEnded;
    private Detectwav.detectVadRes vadResult;
    SpeexIMEInterface speexEncoder = null;
    private boolean vadFailed = false;
    private boolean invalidFlag = false;
    private boolean encodeFailed = false;
    /**
     * True only from the start of run() until an abort message; processMessage drops every message
     * while it is false.
     */
    private boolean running = false;
    private int dspMode;

    public PreprocessTask(int samplerate, MainProcess mainProcess) {
        this.mainProcess = mainProcess;
        this.localHandler = mainProcess.getLocalHandler();
        this.speexEncoder = SpeexIMEInterface.getInterface();
        // Any non-zero rate code selects 16000 Hz; only 0 selects 8000 Hz.
        if (samplerate == 0)
            this.sampleRate = 8000;
        else
            this.sampleRate = 16000;
        this.frameSize = (int) (0.02 * sampleRate);
        this.voiceEnded = false;
        this.wavDetector = new Detectwav(16, sampleRate,
                (int) (0.025 * sampleRate), (int) (0.01 * sampleRate), 8192,
                2048, 0.8, 0.995, 0.96, 0.99, 2.2, 2.5, 3.0, 4.0, 512, 8, 300,
                this.mainProcess.isAutoStop());

        // init speexEncoder
        this.speexEncoder.open(4, 0, 7,
                1);
        // Narrowband (8000 Hz) uses DSP mode 0 and narrowband Speex sizes; wideband uses mode 1.
        this.dspMode = 1;
        if (8000 == sampleRate) {
            this.dspMode = 0;
            this.isNarrowband = true;
        }
        this.speexEncoder.dspOpen(this.dspMode);
        running = false;
    }

    void processMessage(Message msg) {
        if (!this.running) {
            return;
        }
        switch (msg.what) {
            case 1: // abort voice rec
                // Quitting lets Looper.loop() in run() return after this message; release then
                // frees the native encoder and unregisters the handler from MainProcess.
                Looper.myLooper().quit();
                this.running = false;
                release();
                break;

            case 0: // handle raw voice data
                if (voiceEnded) {// 已结束录音，静音结束，或time out停止或主线程的stop
                } else {
                    short[] rawdata = (short[]) msg.obj;
                    LogUtil.log("PreprocessTask, MSG_RAW_VOICE, rawdata.length:"
                            + (rawdata == null ? 0 : rawdata.length));
                    // encodePcm may set voiceEnded through the detector, so the checks below see
                    // the state after this chunk.
                    byte[] speexdata = encodePcm(rawdata);
                    LogUtil.log("PreprocessTask, MSG_RAW_VOICE, speexdata.length:"
                            + (speexdata == null ? 0 : speexdata.length));
                    if (speexdata != null) {
                        if (localHandler != null && mainProcess != null
                                && mainProcess.isThreadRunning()) {
                            Message hmsg = localHandler
                                    .obtainMessage(MainProcess.MSG_RECEIVE_SPEEX_VOICE);
                            hmsg.obj = speexdata;
                            hmsg.arg1 = msg.arg1;
                            // arg1 from the sender is passed through, but a positive value is
                            // negated when this chunk ended the speech, so 5 becomes -5 and the
                            // receiver sees a negative arg1.
                            if (hmsg.arg1 > 0) {
                                if (voiceEnded)
                                    hmsg.arg1 = -hmsg.arg1;
                            }
                            hmsg.sendToTarget();
                        }
                    } else {
                        // With no encoded output the cause is reported: a detector rejection only
                        // when arg1 is negative, otherwise an encoding failure as preprocess error
                        // 4. A trimmed chunk that came back empty reaches encodeFrames with length
                        // 0 and lands in the encodeFailed case.
                        if (vadFailed && msg.arg1 < 0) {
                            LogUtil.loge("mVadFail:" + vadFailed);
                            sendVadError();
                        } else if (invalidFlag) {
                            sendErrorCode(4);
                        } else if (encodeFailed) {
                            sendErrorCode(4);
                        }
                    }
                    if (voiceEnded) {// 结束之后没有数据了，就不用再发
                        // Queued raw chunks are removed before the abort is posted, so the abort
                        // runs next.
                        preprocessHandler.removeMessages(0);
                        preprocessHandler.obtainMessage(1).sendToTarget();
                    }
                }
                break;

            default:
                break;
        }
    }

    private byte[] encodePcm(short[] rawdata) {
        // The flags are cleared for each chunk so processMessage reads only this chunk's failure.
        // Trimming runs only in auto-stop mode; a null trim sets vadFailed and a null encode sets
        // encodeFailed. Null input returns null with all flags false.
        byte[] speexdata = null;
        vadFailed = false;
        invalidFlag = false;
        encodeFailed = false;
        if (rawdata != null) {// 有数据才进行编码
            if (this.mainProcess.isAutoStop()) {
                rawdata = trimSilence(rawdata);// 去掉静音进行编码
                if (rawdata == null) {
                    vadFailed = true;
                    return speexdata;
                }
            }

            speexdata = encodeFrames(rawdata, rawdata.length);
            if (speexdata == null) {
                encodeFailed = true;
            }
        }
        return speexdata;
    }

    private byte[] encodeFrames(short[] frame, int length) {
        byte[] encodedFrame = null;
        if (frame != null && length != 0) {
            // The output buffer is sized by the encoder from the sample count and band, then
            // filled in one call; null or zero-length input yields null.
            int destSize = speexEncoder.getDestSize(this.isNarrowband, length);
            encodedFrame = new byte[destSize];
            speexEncoder.encodeToRaw(frame, encodedFrame, this.isNarrowband);
        }
        return encodedFrame;
    }

    private void release() {
        this.wavDetector = null;
        this.vadResult = null;

        // dspClose runs before destroy, and the handler is cleared in MainProcess so nothing more
        // is posted to the quit looper.
        this.speexEncoder.dspClose();
        this.speexEncoder.destroy();
        this.speexEncoder = null;
        mainProcess.setPreprocessHandler(null);
        this.mainProcess = null;
        this.localHandler = null;
        this.preprocessHandler = null;
    }

    /**
     * 去掉静音进行编码
     */
    private short[] trimSilence(short[] rawdata) {
        short[] speexdata = null;
        if (rawdata == null) {
            LogUtil.loge("-->vad , rawdata == null");
            return speexdata;
        }
        int length = rawdata.length;
        // The detector result decides the outcome. End of speech stops listening in MainProcess.
        // Silence-only input reports a speech timeout and returns null. Otherwise the part the
        // detector keeps is fetched with frameSize as its argument.
        vadResult = wavDetector.detect(rawdata, length);
        voiceEnded = vadResult.m_voiceEnded;

        if (voiceEnded) {
            mainProcess.stopListening();
        }
        if (vadResult.m_quit_silently) {// no voice
            sendVadError();
            return speexdata;
        } else {
            speexdata = wavDetector.getoutPartWav(frameSize);// 去掉静音段进行编码
            boolean isTmpDataEmpty = (speexdata == null || speexdata.length == 0);
            if (isTmpDataEmpty) {
                LogUtil.loge("-->isTmpDataEmpty:" + isTmpDataEmpty);
            }
        }
        return speexdata;
    }

    private void sendVadError() {
        // Reports ERROR_SPEECH_TIMEOUT only while a result handler exists and the MainProcess
        // thread is running; otherwise the error is dropped.
        if (localHandler != null && mainProcess != null
                && mainProcess.isThreadRunning()) {
            Message msg = localHandler.obtainMessage(MainProcess.MSG_ERROR);
            msg.arg1 = CoreControl.ERROR_SPEECH_TIMEOUT;
            msg.sendToTarget();
        }
    }

    public void sendErrorCode(int errorCode) {
        // Uses the same guard as sendVadError; arg1 is ERROR_PREPROCESS and arg2 carries the
        // detail code, which is 4 for the encoding failures here.
        if (localHandler != null && mainProcess != null
                && mainProcess.isThreadRunning()) {
            Message msg = localHandler.obtainMessage(MainProcess.MSG_ERROR);
            msg.arg1 = CoreControl.ERROR_PREPROCESS;
            msg.arg2 = errorCode;
            msg.sendToTarget();
        }
    }

    public void setResultHandler(Handler resultHandler) {
        // Replaces the target for encoded audio and errors; release() later clears it.
        this.localHandler = resultHandler;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void run() {// 开始线程
        // running is set before the looper starts so the first message is processed.
        // Looper.prepare needs a thread that has no looper yet, so this must run on its own
        // thread. MainProcess receives the handler only here, and loop() blocks until the abort
        // message quits it.
        this.running = true;
        Looper.prepare();
        preprocessHandler = new PreprocessHandler(this, Looper.myLooper());
        this.mainProcess.setPreprocessHandler(preprocessHandler);
        Looper.loop();
    }
}
