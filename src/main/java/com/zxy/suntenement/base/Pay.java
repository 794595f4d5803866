/*
 * Holder for a payment response: a success flag, public and private key strings, charset, partner,
 * seller id, sign type and order fields. Its field names match the parameter names AliPay writes
 * into its request, while PayInfo uses other names for several of them (seller_email, orderId,
 * goodsName, money, notifyURL). Nothing here converts one type into the other.
 */
package com.zxy.suntenement.base;

public class Pay {

    private boolean succ;

    private String public_key;

    /**
     * Held as plain text; AliPay later decodes a private key as Base64 PKCS#8 once it is placed in
     * a PayInfo.
     */
    private String private_key;

    /**
     * The accessors are get_input_charset and set_input_charset, keeping the leading underscore.
     */
    private String _input_charset;

    private String partner;

    private String seller_id;

    private String sign_type;

    private String out_trade_no;

    private String subject;

    /**
     * Kept as text, so the amount's format passes through unchanged.
     */
    private String total_fee;

    private String notify_url;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    public void set_input_charset(String _input_charset) {
        this._input_charset = _input_charset;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
