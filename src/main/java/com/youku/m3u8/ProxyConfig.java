/*
 * Holds process-wide settings for a local M3U8 proxy as public static fields: the loopback host
 * and port, the I/O buffer size, timeouts written as seconds times 1000, retry counts, switches
 * for rewriting TS segments and discontinuity tags, and CDN domain names. Only a few fields are
 * final, so any code can change the rest at runtime and every later reader sees the new value.
 */
package com.youku.m3u8;

public class ProxyConfig {
	
	public static final String localHost = "127.0.0.1";

    public static int localPort = 8191;

    /**
     * 50 * 1024 gives 51,200 per buffer.
     */
    public static int IO_BUFFER_SIZE = 50 * 1024;

    public static int socketTimeout = 50 * 1000;
    
    public static int tsModifyUrlConnTimeout = 5 * 1000;
    
    public static int connTimeout = 6 * 1000;

    public static int readTimeout = 15 * 1000;

    public static int tsTryCount = 2;

    public static int reTrySleepMilliSecond = 1000;

    public static int m3u8Keyframe = -1;
    
    public static boolean m3u8TransferEncodingChunked = false;
    
    public static boolean usePreLoad = false;
    
    public static boolean ignoreADDiscontinuityTag = true;
    
    public static boolean modifyADTS = true;
    
    public static boolean ignoreDiscontinuityTag = true;
    
    /**
     * 188 is the fixed packet length of an MPEG-2 transport stream.
     */
    public static final int tsPackageSize = 188;
    
    public static boolean modifyTS = true;
    
    public static int modifyTSCount = 200;
    
    public static long tsTimeStampOffsetMS = -2000L;
    
    public static boolean roundTSDuration = true;

    public static boolean canModifyCDN = true;
    
    public static boolean useDispatchMessageSendSTART = true; 
    
    public static int maxRedirectCount = 1;
    
    public static String YOUKU_DOMAIN = "pl.youku.com";
    public static String CIBN_DOMAIN = "pl.cp31.ott.cibntv.net";
    /**
     * Starts as null and stays null until some code assigns it.
     */
    public static String CDN_DISPATCH_IP = null;
    
    public static String YOUKU_DOMAIN2 = "pl2.youku.com";
    public static String CIBN_DOMAIN2 = "pl2.cp31.ott.cibntv.net";
    
    public final static int cdnModifyInterval = 2;
    public final static int cdnRedirectTimeout = 2000;
}
