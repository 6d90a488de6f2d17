/*
 * Models an Alipay app payment result: a nested trade response plus a signature and its type. The
 * field names keep the underscore style of that payload. The static nested class carries the trade
 * details. Both classes only read and write their fields, with no checks or conversions.
 */
package com.velvira.ivcamera.bean;

public class AliPayResult {

    /**
     * Stays null until it is set, so callers must check the getter's result before they read the
     * trade details.
     */
    public AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;
    /**
     * The signature and its type are kept as plain strings and are not checked here.
     */
    public String sign;
    public String sign_type;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return this.alipay_trade_app_pay_response;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSign_type() {
        return this.sign_type;
    }

    public void setAlipay_trade_app_pay_response(AlipayTradeAppPayResponseBean alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    /**
     * Static, so an instance can be created without an enclosing AliPayResult.
     */
    public static class AlipayTradeAppPayResponseBean {
        public String app_id;
        public String auth_app_id;
        public String charset;
        /**
         * The result code is kept as text, so any comparison with a status value has to be a
         * string comparison.
         */
        public String code;
        public String msg;
        /**
         * Two separate order numbers are kept, and nothing here derives one from the other.
         */
        public String out_trade_no;
        public String seller_id;
        /**
         * The timestamp is stored as unparsed text.
         */
        public String timestamp;
        /**
         * The amount is a string, not a number, so callers must parse it before doing any
         * arithmetic.
         */
        public String total_amount;
        public String trade_no;

        public String getApp_id() {
            return this.app_id;
        }

        public String getAuth_app_id() {
            return this.auth_app_id;
        }

        public String getCharset() {
            return this.charset;
        }

        public String getCode() {
            return this.code;
        }

        public String getMsg() {
            return this.msg;
        }

        public String getOut_trade_no() {
            return this.out_trade_no;
        }

        public String getSeller_id() {
            return this.seller_id;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public String getTotal_amount() {
            return this.total_amount;
        }

        public String getTrade_no() {
            return this.trade_no;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setAuth_app_id(String auth_app_id) {
            this.auth_app_id = auth_app_id;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }
    }
}
