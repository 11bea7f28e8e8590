/*
 * Plain holder of one request's settings, filled by the caller and read by HttpClient and
 * RequestManager.
 */
package com.talvalio.sdk.net;

/**
 * One request's settings; T is the type of its reply.
 */
public class RequestBase<T> {

    private String params, method, dataType, urlString;

    /**
     * In milliseconds. HttpClient uses it as both the connect and the read timeout, and 0 means
     * wait without limit.
     */
    private int timeOut;

    /**
     * When true, RequestManager logs any reply outside 2xx, including the -1 of a failed request.
     */
    private boolean reportFailed;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isReportFailed() {
        return reportFailed;
    }

    public void setReportFailed(boolean reportFailed) {
        this.reportFailed = reportFailed;
    }
}
