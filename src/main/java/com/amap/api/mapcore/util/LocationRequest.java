/*
 * Holds the settings of one location-service request and hands them to BinaryRequest through its
 * overridden getters: URL, IPv6 URL, headers, params, body bytes, platform query and two flags.
 * Callers fill it through the setters before the superclass reads it. The constructor clears body,
 * query, params and both flags, so a fresh request has no body and neither compression nor
 * encryption until enableCompression or enableEncryption is called.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

import java.util.Map;

/**
 * 位置服务请求
 * 
 * 提供向定位服务发送请求使用的配置参数
 * 封装请求的URL、参数和请求头等信息
 * 
 */
public final class LocationRequest extends BinaryRequest{

    /**
     * 请求头信息映射
     */
    Map<String, String> requestHeaders = null;
    /**
     * The field is private and no method here assigns it, so getIPDNSName always returns its
     * initial value.
     */
    private String ipDnsName = "";
    /**
     * 默认的 URL
     */
    String url = "";
    
    /**
     * IPv6的URL
     */
    String ipv6Url = "";
    
    byte[] bodyBytes;
    /**
     * The constructor sets this to null and no setter here changes it; getCompressData returns the
     * field as it is.
     */
    byte[] compressData;
    boolean compressed;
    String platformQuery;
    Map<String, String> params;
    boolean encrypted;
    
    
    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param requestInfo 平台信息
     */
    public LocationRequest(Context context, PlatformInfo requestInfo) {
        super(context, requestInfo);
        bodyBytes = null;
        compressData = null;
        compressed = false;
        platformQuery = null;
        params = null;
        encrypted = false;
    }
    
    // 重写父类方法
    @Override
    public final byte[] getRawData() {
        // Returns the same array reference that setBodyBytes stored, so later changes a caller
        // makes to that array show up in the request.
        return bodyBytes;
    }

    @Override
    public final byte[] getCompressData() {
        return compressData;
    }

    @Override
    public final String getPlatformQuery() {
        return platformQuery;
    }

    @Override
    public final boolean shouldSendContext() {
        // Reports the compressed flag, so this becomes true only after enableCompression, and no
        // method here turns it off again.
        return compressed;
    }
    
    @Override
    protected final boolean isEncrypted() {
        return encrypted;
    }
    
    /**
     * 设置平台查询串
     * 
     * @param platformQuery 平台查询串
     */
    public final void setPlatformQuery(final String platformQuery) {
        this.platformQuery = platformQuery;
    }
    
    /**
     * 设置请求体字节数组
     * 
     * @param bytes 请求体字节数组
     */
    public final void setBodyBytes(final byte[] bytes) {
        this.bodyBytes = bytes;
    }
    
    /**
     * 设置请求参数
     * 
     * @param params 请求参数
     */
    public final void setParams(final Map<String, String> params) {
        this.params = params;
    }
    
    /**
     * 设置请求URL
     * 
     * @param url 请求URL
     */
    public final void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * 设置请求头
     * 
     * @param headers 请求头映射
     */
    public final void setRequestHeaders(Map<String, String> headers) {
        this.requestHeaders = headers;
    }
    
    /**
     * 启用请求压缩
     */
    public final void enableCompression() {
        this.compressed = true;
    }
    
    /**
     * 设置IPv6 URL
     * 
     * @param ipv6Url IPv6请求URL
     */
    public final void setIpv6Url(final String ipv6Url) {
        this.ipv6Url = ipv6Url;
    }
    
    /**
     * 启用请求加密
     */
    public final void enableEncryption() {
        this.encrypted = true;
    }
    
    @Override
    public final String getIPDNSName() {
        return ipDnsName;
    }


    @Override
    public final String getIPV6URL() {
        return ipv6Url;
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final Map<String, String> getRequestHead() {
        return requestHeaders;
    }

    @Override
    public final String getSDKName() {
        // Constant name returned for every request of this type.
        return "loc";
    }

    @Override
    public final String getURL() {
        return url;
    }
}
