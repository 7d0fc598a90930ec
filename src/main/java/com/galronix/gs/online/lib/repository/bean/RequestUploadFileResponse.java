/*
 * Plain holder for upload settings: four credential-named strings (key id, secret, expiration,
 * token) plus a bucket name, callback URL, directory name and host. Each field is a String read
 * and written through a matching getter and setter with no checks, so any of them is null until
 * set.
 */
package com.galronix.gs.online.lib.repository.bean;

public class RequestUploadFileResponse {

    /**
     * These four fields start with a capital letter, unlike the rest; their setters assign them
     * without this. because the lowercase parameter names do not shadow them.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Expiration is held as raw text; nothing here parses it or compares it with the current time.
     */
    private String Expiration;
    private String SecurityToken;

    private String bucketName;

    private String callbackUrl;

    private String dirName;
    private String host;


    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getDirName() {
        return dirName;
    }

    public String getExpiration() {
        return Expiration;
    }


    public String getHost() {
        return host;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }


    public void setHost(String host) {
        this.host = host;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
