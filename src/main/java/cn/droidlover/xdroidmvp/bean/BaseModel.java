package cn.droidlover.xdroidmvp.bean;

/**
 * Envelope of every API reply, filled by Gson from the JSON keys of the same names. code 200 is
 * success for most calls, 0 for the upload. url is set by the upload; uuid and img (a bare base64
 * image) by the captcha call.
 */
public class BaseModel<T> {
    public int code;
    public String msg;
    public T data;
    public String url;
    public String uuid;
    public String img;
}
